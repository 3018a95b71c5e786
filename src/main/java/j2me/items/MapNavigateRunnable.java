/*
 * Runnable that points the MapObject's embedded browser at the fixed map page address.
 */
package j2me.items;

class MapNavigateRunnable implements Runnable {
	final MapObject mapObject;
	
	MapNavigateRunnable(MapObject mapObject) {
		this.mapObject = mapObject;
	}
	
	public void run() {
		mapObject.webBrowser.navigate("http://app.maps.example/mapscript/map10.html");
	}
}
