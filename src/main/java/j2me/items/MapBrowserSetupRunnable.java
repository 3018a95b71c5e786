/*
 * Runnable that prepares the map's embedded browser by hiding its status bar and enabling
 * JavaScript, then registers the MapObject's browser listeners.
 */
package j2me.items;

class MapBrowserSetupRunnable implements Runnable {
	final MapObject mapObject;
	
	MapBrowserSetupRunnable(MapObject mapObject) {
		this.mapObject = mapObject;
	}
	
	public void run() {
		mapObject.webBrowser.setStatusBarVisible(false);			
        mapObject.webBrowser.setJavascriptEnabled(true);                
        mapObject.setWebBrowserListeners();
	}
}
