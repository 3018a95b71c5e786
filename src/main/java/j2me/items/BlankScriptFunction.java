/*
 * Browser-callable function that ignores its arguments and its MapObject and simply returns an
 * empty string to the page.
 */
package j2me.items;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserFunction;

class BlankScriptFunction extends WebBrowserFunction {
	final MapObject mapObject;
	
	BlankScriptFunction(MapObject mapObject, String function) {
		super(function);
		this.mapObject = mapObject;
	}
	
	public Object invoke(final JWebBrowser webBrowser, final Object... args) {			
		return "";
	}
}
