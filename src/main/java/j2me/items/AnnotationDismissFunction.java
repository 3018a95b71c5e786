/*
 * Browser-callable function that raises ON_ANNOTATION_CLOSE on its MapObject each time the page
 * calls it, ignoring any arguments and returning an empty string.
 */
package j2me.items;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserFunction;

import j2me.Event;

class AnnotationDismissFunction extends WebBrowserFunction {
	final MapObject mapObject;
	
	AnnotationDismissFunction(MapObject mapObject, String function) {
		super(function);
		this.mapObject = mapObject;
	}
	
	public Object invoke(final JWebBrowser webBrowser, final Object... args) {			
		mapObject.performEvent(Event.ON_ANNOTATION_CLOSE);
		return "";
	}
}
