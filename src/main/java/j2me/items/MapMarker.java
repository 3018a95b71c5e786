/*
 * Represents one map marker: its coordinates, title and pixel size, plus an optional table row
 * whose values are substituted into the owning MapObject's title, size and icon templates. The
 * constructor takes or generates a marker id and reserves it with the shared id generator. Width
 * and height stay 0 until bindRow has run with a non-null row.
 */
package j2me.items;

import j2me.AppController;
import j2me.ScreenManager;
import j2me.datasource.TableRow;
import j2me.managers.IdCategory;
import j2me.MediaResource;

public class MapMarker {
	public double latitude = 0;
	public double longitude = 0;
	public String title;
	public MapObject owner;
	public int id;
	private boolean selected = false;
	
	TableRow row;	
	private int width = 0, height = 0;
	
	public MapMarker (MapObject owner, int id, double latitude, double longitude, String title) {
		// An id of -1 asks the generator for a fresh marker id; any other value is kept as given
		// and then reserved.
		if (id == -1) {
			id = ScreenManager.instance.idGenerator.nextId(IdCategory.MARKER);
		} 
		this.owner = owner;
		this.id = id;
		ScreenManager.instance.idGenerator.reserveId(IdCategory.MARKER, id);
		this.latitude = latitude;
		this.longitude = longitude;
		this.title = title;		
	}
	
	public void bindRow(TableRow row) {		
		if (row == null) return;	
		this.row = row;
		// Width and height come from the owner's templates filled with this row's values, then
		// converted to pixels.
		String markerWidth = owner.getReplaceStringWithTableRow(row, owner.markerWidth);		
		this.width = AppController.instance.toPixels(markerWidth);		
		String markerHeight = owner.getReplaceStringWithTableRow(row, owner.markerHeight);		
		this.height = AppController.instance.toPixels(markerHeight);
	}

	public String toCoordinateString() {		
		return latitude + ";" + longitude;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;	
	}
	
	public int getWidth() {		
		return width;
	}
	public int getHeight() {		
		return height;
	}
	
	public String getTitle() {
		return owner.getReplaceStringWithTableRow(row, title);
	}
		
	public String getIconUrl() {
		try {
			MediaResource r = owner.markerResource;			
			String str = r.getBindingText();
			String url = r.getUrl();
			// A non-empty binding text replaces the resource URL with that text filled from the
			// row.
			if (str != null && str.compareTo("") != 0) {
				url = owner.getReplaceStringWithTableRow(row, r.getBindingText());
			}
			if (url != null) {
				// Empty values and ones starting with http or www are stored as the URL, the
				// latter also typed TYPE_URL; anything else is stored as the resource value. Any
				// exception makes the method return null.
				if (url.compareTo("") == 0 || url.startsWith("http") || url.startsWith("www")) {				
					r.setUrl(url);				
					if (url.startsWith("http") || url.startsWith("www")) {
						r.setType(MediaResource.TYPE_URL);
					}
				} else {
					r.setValue(url);
				}								
			}			
			return r.getUrl();
		} catch (Exception e) {

		}
		return null;
	}
	
	public void setCoordinates(String str) {
		try {
			String s[] = AppController.splitString(str, ';');			
			if (s.length == 2) {
				double lat = Double.parseDouble(s[0]);
				longitude = Double.parseDouble(s[1]);
				// For input such as "48.1;11.5" both fields are set; a parse failure in either
				// part leaves both coordinates as they were, and input without exactly two parts
				// is ignored.
				latitude = lat;
			}
		} catch (Exception e) {
			
		}
	}
	
	public void setSelected(boolean v) {
		this.selected = v;		
	}

	public void setTitle(String str) {
		this.title = str;
	}
}
