/*
 * Browser-callable function that has the MapObject initialise its map each time the page calls it,
 * returning an empty string.
 */
package j2me.items;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserFunction;

class InitMapFunction extends WebBrowserFunction {
	final MapObject mapObject;
	
	InitMapFunction(MapObject mapObject, String function) {
		super(function);
		this.mapObject = mapObject;
	}
	
	public Object invoke(final JWebBrowser webBrowser, final Object... args) {			
		mapObject.initMap();
		return "";
	}
}
