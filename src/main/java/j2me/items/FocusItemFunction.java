/*
 * Browser-callable function that lets the page pick the focused map item and then rebuilds the
 * MapObject's info view.
 */
package j2me.items;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserFunction;

class FocusItemFunction extends WebBrowserFunction {
	final MapObject mapObject;
	
	FocusItemFunction(MapObject mapObject, String function) {
		super(function);
		this.mapObject = mapObject;
	}
	
    public Object invoke(final JWebBrowser webBrowser, final Object... args) {
		if(args != null && args.length == 1){
            // The page sends a 1-based number as a Double, so 3.0 becomes position 2; calls with
            // any other argument count do nothing.
            double index = ((Double) args[0]) - 1;
            int position = (int) index;
            mapObject.setFocusedItemByIndex(position);
            mapObject.initInfoView();
		}
		
        return "";			    
    }
}
