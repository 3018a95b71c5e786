/*
 * Bridges a named browser-side JavaScript function to the map: each call makes the MapObject add
 * its items to overlays, ignores the arguments and returns an empty string.
 */
package j2me.items;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserFunction;

class AddOverlaysFunction extends WebBrowserFunction {
	final MapObject mapObject;
	
	AddOverlaysFunction(MapObject mapObject, String function) {
		super(function);
		this.mapObject = mapObject;
	}
	
	public Object invoke(final JWebBrowser webBrowser, final Object... args) {			
		mapObject.addItemsToOverlays();
		return "";
	}
}
