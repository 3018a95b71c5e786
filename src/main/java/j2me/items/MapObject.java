/*
 * Backs a map item in a screen designer: it holds map settings, builds one marker per data-source
 * row, and drives an embedded web browser by running JavaScript calls. In preview mode the browser
 * is placed over the item's canvas area; otherwise a plain "MAP" box is drawn. An inner annotation
 * page (normalPage) is filled from the focused marker's row, painted to a PNG, and sent to the
 * browser as the info-window image. Settings round-trip through PROPERTY XML nodes and
 * setPropertyValue/getPropertyValue, and the annotation page is saved and restored under a
 * SUBOBJECTS node. Loading markers must come before addItemsToOverlays, which reads the items
 * vector.
 */
package j2me.items;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import j2me.AppController;
import j2me.Base64;
import j2me.EmptyPage;
import j2me.Event;
import j2me.MediaResource;
import j2me.ScreenManager;
import j2me.datasource.DataSourceTable;
import j2me.datasource.TableRow;
import j2me.managers.CanvasManager;
import j2me.managers.IdCategory;
import j2me.managers.ProjectFileManager;
import j2me.managers.ResourceManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class MapObject extends ItemBase {

	/**
	 * Callback names that setWebBrowserListeners registers with the browser, one per function
	 * object, so the page's script can call back into Java by these names.
	 */
	public static String JSMethod_onInfoWindowClosed = "onInfoWindowClosed";
	public static String JSMethod_onMapInitilized = "onMapInitilized";
	public static String JSMethod_onMarkerClicked = "onMarkerClicked";
	public static String JSMethod_onHtmlLoad = "onHtmlLoad";
	public static String JSMethod_onInfoWindowOpen = "onInfoWindowOpen";
	public static String JSMethod_onRouteDrawSuccess = "onRouteDrawSuccess";
	public static String JSMethod_onRouteDrawError = "onRouteDrawError";
	public static String JSMethod_onInfoWindowClicked = "onInfoWindowClicked";

	// runtime variables

	public Vector items;
	/**
	 * Not assigned anywhere in this class.
	 */
	public MapMarker centerMapItem;
	/**
	 * Marker whose row feeds the annotation page, table-row lookups and datasource seeking;
	 * loadWithTable sets it to the first marker, and setFocusedItem replaces it.
	 */
	public MapMarker focusedMapItem;

	/**
	 * Same three values as the Map Type combobox parameters.
	 */
	public static String validMapTypes[] = { "SATELLITE", "ROADMAP", "HYBRID" };

	@Property(Category = Property.CategoryType.Custom, Description = "Map Type", Type = Property.PropertyType.combobox, Params = { "SATELLITE", "ROADMAP", "HYBRID" })
	public String mapType = "SATELLITE";

	@Property(Category = Property.CategoryType.Custom, Description = "Item Latitude", Name = "ItemLatitude", Type = Property.PropertyType.property)
	public String itemLatitude = "";
	@Property(Category = Property.CategoryType.Custom, Description = "Item Longitude", Name = "ItemLongitude", Type = Property.PropertyType.property)
	public String itemLongitude = "";

	@Property(Category = Property.CategoryType.Custom, Description = "Marker Resource", Name = "MarkerResource", Type = Property.PropertyType.resource)
	public MediaResource markerResource;
	@Property(Category = Property.CategoryType.Custom, Description = "Marker Width", Name = "MarkerWidth", Type = Property.PropertyType.percentpixel)
	public String markerWidth = "";
	@Property(Category = Property.CategoryType.Custom, Description = "Marker Height", Name = "MarkerHeight", Type = Property.PropertyType.percentpixel)
	public String markerHeight = "";

	@Property(Category = Property.CategoryType.Custom, Description = "Zoom Point", Name = "ZoomPoint", Type = Property.PropertyType.combobox, Params = { "Current Location", "Center" })
	public String zoomPoint = "Current Location";
	/**
	 * Used only when zoomPoint is "Custom" in getZoomingPoint; that choice is not among the
	 * ZoomPoint combobox parameters, so it can only arrive through XML or setPropertyValue.
	 */
	public String zoomLatitude = "";
	public String zoomLongitude = "";
	/**
	 * Parsed with Integer.parseInt on load and set; the 1-20 range in the description is not
	 * checked here.
	 */
	@Property(Category = Property.CategoryType.Custom, Description = "Zoom Level(1-20)", Name = "ZoomLevel", Type = Property.PropertyType.nothing)
	public int zoomLevel = 16;

	@Property(Category = Property.CategoryType.Custom, Description = "Fallow Location", Name = "FallowImageVisible")
	public Boolean fallowImageVisible = true;
	@Property(Category = Property.CategoryType.Custom, Description = "Toogle Map", Name = "TypeToogleVisible")
	public Boolean typeToogleVisible = true;

	// swing components for preview

	JWebBrowser webBrowser;
	/**
	 * Annotation page rendered into the info-window image; it is saved and loaded as this item's
	 * sub-objects.
	 */
	public EmptyPage normalPage;
	/**
	 * Used both as the annotation page name and as the SubObjectMode value that marks annotation
	 * items in layout XML ("Annotation" for child items, "AnnotationPage" for the page itself).
	 */
	public static String STR_DEF = "Annotation";

	public MapObject(int projectId, Page parent, int x, int y, int width, int height) {
		super(projectId, parent);

		// These property names are hidden from the property grid for map items.
		hiddenPropertyList = new String[] { "Opacity", "Margin Top", "Margin Left", "Margin Right", "Margin Bottom", "TextColor",
				"Type", "Bg Resource", "CSS", "Enable"

		};

		super.setPosition(x, y, width, height);
		// Resource id -1 means no marker image; getResourceId also reports -1 and setResourceId
		// ignores -1, so an unset marker survives a save and load.
		markerResource = new MediaResource(-1);
		objectType = MAP;
		// The browser starts hidden and is only shown by paint in preview mode;
		// MapBrowserSetupRunnable is posted to the Swing event thread rather than run inside the
		// constructor.
		webBrowser = new JWebBrowser();
		webBrowser.setBarsVisible(false);
		webBrowser.setOpaque(false);
		SwingUtilities.invokeLater(new MapBrowserSetupRunnable(this));
		ScreenManager.instance.add(webBrowser);
		webBrowser.setVisible(false);
		// The annotation page is created once per map item and reused for every marker.
		normalPage = initPage(STR_DEF, CanvasManager.canvasWidth, 100);
	}

	@Override
	public String getTypeDescription() {
		return Theme.mapDescription;
	}

	/**
	 * Builds the detached annotation page with id Integer.MIN_VALUE, not fixed size, and with
	 * left, top, right and bottom all set as CUSTOM relations to the given expressions.
	 */
	public EmptyPage initPage(String name, int width, int height) {
		EmptyPage emptyPage = new EmptyPage(Integer.MIN_VALUE, 0, 0, width, height, name);
		emptyPage.relativeLayout.isFixSized = false;

		emptyPage.setLeftRelation(ItemBase.CUSTOM, null, "0", 0, "");
		emptyPage.setTopRelation(ItemBase.CUSTOM, null, "0", 0, "");
		emptyPage.setRightRelation(ItemBase.CUSTOM, null, "320%w", 0, "");
		emptyPage.setBottomRelation(ItemBase.CUSTOM, null, "200%w", 0, "");

		return emptyPage;
	}

	/**
	 * Each registration binds one callback name to a function object that holds this map, so
	 * browser events reach this instance; registering the same name twice would replace the
	 * earlier handler.
	 */
	public void setWebBrowserListeners() {
		webBrowser.registerFunction(new AnnotationCloseFunction(this, JSMethod_onInfoWindowClosed));

		webBrowser.registerFunction(new AddOverlaysFunction(this, JSMethod_onMapInitilized));

		webBrowser.registerFunction(new FocusItemFunction(this, JSMethod_onMarkerClicked));

		webBrowser.registerFunction(new InitMapFunction(this, JSMethod_onHtmlLoad));

		webBrowser.registerFunction(new AnnotationOpenFunction(this, JSMethod_onInfoWindowOpen));

		webBrowser.registerFunction(new BlankScriptFunction(this, JSMethod_onRouteDrawSuccess));

		webBrowser.registerFunction(new PlaceholderScriptFunction(this, JSMethod_onRouteDrawError));

		webBrowser.registerFunction(new AnnotationDismissFunction(this, JSMethod_onInfoWindowClicked));

	}

	/**
	 * Order matters: the datasource is pushed to annotation items before markers are built, and
	 * map navigation is queued on the event thread after the markers exist.
	 */
	@Override
	public void load() {
		super.load();
		setDatasourceToAllItems();
		if (getDataSource() != null) {
			loadWithTable(getDataSource().getTable());
		}
		SwingUtilities.invokeLater(new MapNavigateRunnable(this));
	}

	/**
	 * Rebuilds markers from the current table without queuing navigation again; it does nothing
	 * when no datasource is set.
	 */
	@Override
	public void refresh() {
		if (getDataSource() != null) {
			loadWithTable(getDataSource().getTable());

		}
	}

	/**
	 * Only runs in preview mode, since the browser is hidden otherwise. Example: zoomLevel 16,
	 * zoomPoint "Custom", zoomLatitude "40.1", zoomLongitude "29.2", mapType ROADMAP gives
	 * initialize(16,40.1,29.2,'ROADMAP','EXE').
	 */
	public void initMap() {
		if (ScreenManager.instance.isPreviewMode) {
			String jsstring = "javascript:initialize(" + getZoomingPoint() + ",'" + toJavaScriptString(mapType) + "','EXE' )";
			webBrowser.executeJavascript(jsstring);
			initInfoView();
		}
	}

	/**
	 * Fills the annotation page from the focused marker's row, paints it at 100 percent into an
	 * ARGB image, Base64-encodes it as PNG, then closes any open info window before creating a new
	 * one with that image.
	 */
	public void initInfoView() {
		int width = AppController.instance.parseSize("");
		int height = AppController.instance.parseSize("");

		int zoom = 100;

		if (normalPage != null) {
			width = normalPage.getPaintWidth();
			height = normalPage.getPaintHeight();
			// With a page present the zoom argument equals the page's paint width; without it the
			// value stays 100.
			zoom = width;
		}

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();

		if (focusedMapItem != null) {
			loadPageItemsWithTableRow(normalPage, focusedMapItem.row);
		}

		normalPage.paint(image.getGraphics(), 100);
		String encodeToString = encodeToString(image, "png");
		
		webBrowser.executeJavascript("javascript:closeInfoWindow()");

		webBrowser.executeJavascript("javascript:initInfoWindow( 'box'," + width + "," + height + ",'" + encodeToString + "'," + "2" + "," + zoom	+ ")");
	}

	/**
	 * Pushes one table row into every non-null item directly in the page's item list, then fires
	 * the page's ON_LOAD event so load handlers see the new values; a null row leaves the page
	 * untouched and fires nothing.
	 */
	public void loadPageItemsWithTableRow(EmptyPage emptyPage, TableRow row) {
		if (row == null) {
			return;
		}

		Vector items = emptyPage.itemList;

		if (items != null) {
			Enumeration elements = items.elements();
			while (elements.hasMoreElements()) {
				ItemBase itemBase = (ItemBase) elements.nextElement();
				if (itemBase != null) {
					itemBase.loadWithTableRow(row);
				}
			}
		}

		emptyPage.performEvent(Event.ON_LOAD);
	}

	@Override
	public void unload() {
		super.unload();
		if (webBrowser != null) {
			webBrowser.setVisible(false);
		}
	}

	/**
	 * Only hides the browser; the browser stays in the ScreenManager and no other state is
	 * cleared.
	 */
	public void deleteSelf() {
		if (webBrowser != null) {
			webBrowser.setVisible(false);
		}
	}

	/**
	 * Returns 0, not -1, when there is no resource or it is not of TYPE_RESOURCE;
	 * isTherePropertyError relies on this by checking only ids above 0.
	 */
	public int getMarkerResourceId() {
		if (markerResource != null) {
			if (markerResource.type == MediaResource.TYPE_RESOURCE) {
				return markerResource.resourceId;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	@Override
	public boolean isThereResource(int resId) {
		if (super.isThereResource(resId)) {
			return true;
		}
		if (getMarkerResourceId() == resId) {
			return true;
		}

		if (normalPage != null) {
			if (normalPage.getItemsUsedResource(resId).size() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds one check to the base checks: a marker id above 0 that ResourceManager cannot find
	 * counts as an error.
	 */
	@Override
	public boolean isTherePropertyError() {
		boolean errorThere = super.isTherePropertyError();
		if (!errorThere) {
			if (getMarkerResourceId() > 0) {
				ResourceManager resourceManager = ResourceManager.instance;
				if (resourceManager.getResource(getMarkerResourceId()) == null) {
					return true;
				}
			}
		}
		return errorThere;
	}

	/**
	 * Clears all markers, then builds one per row, using the row index as the marker id, for at
	 * most the first 1000 rows. Latitude and longitude come from the itemLatitude/itemLongitude
	 * templates filled from the row; rows whose values fail to parse are dropped, so ids can have
	 * gaps. The first marker, if any, becomes focused without going through setFocusedItem, so no
	 * selection flag or event is set.
	 */
	public void loadWithTable(DataSourceTable table) {
		if (table == null) {
			return;
		}
		int rowCount = table.getRowCount();
		if (rowCount > 1000) {
			rowCount = 1000;
		}

		removeAllItems();
		for (int i = 0; i < rowCount; i++) {
			TableRow row = table.getRow(i);
			if (row != null) {
				MapMarker mapItem = addItem(i, getReplaceStringWithTableRow(row, itemLatitude), getReplaceStringWithTableRow(row, itemLongitude), "");
				if (mapItem != null) {
					mapItem.bindRow(row);
				}
			}
		}

		if (items != null) {
			if (items.size() > 0) {
				focusedMapItem = (MapMarker) items.elementAt(0);
			}
		}

	}

	/**
	 * Sends one addMarker call per marker in order, then, when zoomPoint is "Center", asks the
	 * page to fit all markers. Titles go through HTML formatting, falling back to the raw title if
	 * that throws, and are then escaped for the single-quoted JavaScript literals.
	 */
	public void addItemsToOverlays() {
		for (int i = 0; i < items.size(); i++) {
			MapMarker item = (MapMarker) items.get(i);
			String title = null;
			try {
				title = getFormattedHTMLString(item.getTitle());
			} catch (Exception e) {
				title = item.getTitle();
			}
			
			webBrowser.executeJavascript("javascript:addMarker('" + item.getLatitude() + "','" +
					item.getLongitude() + "','" +
					toJavaScriptString(String.valueOf(item.getIconUrl())) + "','" +
					toJavaScriptString(title) + "'," + 
					item.getWidth() + "," +
					item.getHeight() + ")" );
		}
		
		if(zoomPoint != null){
			if((zoomPoint.compareTo("Center") == 0)){
				webBrowser.executeJavascript("javascript:zoomToFitAllMarkers()");
			}
		}
	}

	/**
	 * Newlines become </br> and carriage returns are dropped. Tags are copied unchanged and only
	 * text between two tags is entity-encoded; text before the first tag and after the last tag is
	 * copied as is. Example: "a<b>x&y<i>z" gives "a<b>x&amp;y<i>z". Input with no complete tag
	 * pair is returned with only the newline changes.
	 */
	public String getFormattedHTMLString(String originalText) {
		originalText = originalText.replaceAll("\n", "</br>");
		originalText = originalText.replaceAll("\r", "");
		
		String wroteText = "";
		int beginIndex = 0;
		int endIndex = 0;
		while(true){
			 beginIndex = originalText.indexOf("<", endIndex);
			 // Searches from endIndex+1 so the '>' found last time is skipped.
			 endIndex = originalText.indexOf(">", endIndex+1);
			 
			 if(beginIndex < 0 || endIndex < 0){
				 break;
			 }
			 
			 // Only on the first tag is the leading text copied; later iterations already have
			 // non-empty output.
			 if(( wroteText.compareTo("") == 0 ) && ( beginIndex >= 0)){
				 wroteText += originalText.substring(0, beginIndex);
			 }
			 
			 
			 String tag = originalText.substring(beginIndex, endIndex+1);
			 tag = getEncodedTag(tag);
			 
			 
			 wroteText += tag;
			 
			 // if term end
			 if(endIndex >= originalText.length()-1){
				 break;
			 }
			 
			 // check next term after >
			 int nextBeginIndex = originalText.indexOf("<", endIndex);
			 if(nextBeginIndex != -1){
				 // there is also tag
				 String tagContent = originalText.substring(endIndex+1, nextBeginIndex);
				 
				 tagContent = getEncodedTagContent(tagContent);
				 
				 wroteText += tagContent;
			 }
			 else{
				 // rest of the text
				 String tagContent = originalText.substring(endIndex+1);
				 wroteText += tagContent;
			 }
			 
			 
			 if(nextBeginIndex == -1){
				 // if no more tag stop loop
				 break;
			 }
			 
			 // The next search starts at the '<' just found, so that '<' becomes the next
			 // beginIndex.
			 endIndex = nextBeginIndex; // check next tags
		
		}
		
		
		if(wroteText.compareTo("") == 0 ){
			return originalText; 
		}
		else{
			return wroteText;
		}
	}

	/**
	 * Replaces & first, so the later entities it inserts are not themselves escaped again; then <
	 * > " ' and / become entities.
	 */
	private String getEncodedTagContent(String tagContent) {
		tagContent = tagContent.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;").replaceAll("'", "&#x27;").replaceAll("/", "&#x2F;");
		return tagContent;
	}

	private String getEncodedTag(String tag) {
		// tags are kept as they are; quoting for javascript happens where the script is built
		return tag;
	}

	private static String toJavaScriptString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
					sb.append(String.format("\\u%04X", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the focused marker's row, or null when nothing is focused, because the resulting
	 * NullPointerException is caught.
	 */
	@Override
	public TableRow getTableRow() {
		try {
			return focusedMapItem.row;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Searches by the marker's id, which loadWithTable sets to its row index, not by position in
	 * the vector.
	 */
	public MapMarker getItem(int itemId) {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				MapMarker item = (MapMarker) items.elementAt(i);
				if (item != null) {
					if (item.id == itemId) {
						return item;
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * An out-of-range index throws inside elementAt and is turned into null.
	 */
	public MapMarker getItemByIndex(int index) {
		if (items != null) {
			try {
				return (MapMarker) items.elementAt(index);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	public void setFocusedItem(int itemId) {
		MapMarker item = getItem(itemId);
		setFocusedItem(item);
	}

	public void setFocusedItemByIndex(int index) {
		MapMarker item = getItemByIndex(index);
		setFocusedItem(item);
	}

	/**
	 * Clears the old marker's selection, then fires ON_ANNOTATION_CLOSE when the new item is not
	 * equal to it, or ON_ITEM_SELECTED when it is equal. No event fires when nothing was focused
	 * before. Passing null leaves no marker focused.
	 */
	public void setFocusedItem(MapMarker item) {
		if (focusedMapItem != null) {
			focusedMapItem.setSelected(false);

			if (!(focusedMapItem.equals(item))) {
				performEvent(Event.ON_ANNOTATION_CLOSE);
			} else {
				performEvent(Event.ON_ITEM_SELECTED);
			}
		}

		if (item != null) {
			item.setSelected(true);
			focusedMapItem = item;
		}
		focusedMapItem = item;
	}

	/**
	 * Unlike getMarkerResourceId, this returns -1 for a missing or non-resource entry; that -1 is
	 * what gets written to XML.
	 */
	public int getResourceId(MediaResource res) {
		if (res != null) {
			if (res.type == MediaResource.TYPE_RESOURCE) {
				return res.resourceId;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}

	public String getResourceParam(MediaResource res) {
		if (res != null) {
			return res.getParam();
		} else {
			return null;
		}
	}

	/**
	 * An id of -1 is ignored, so loading a saved "no resource" value keeps the resource as
	 * created.
	 */
	public void setResourceId(MediaResource res, int resId) {
		if (res == null || resId == -1) {
			return;
		}
		res.setResourceId(resId);
	}

	public void setResourceParam(MediaResource res, String resParam) {
		if (res == null || resParam == null) {
			return;
		}
		res.setParam(resParam);
	}

	@Override
	public void sizeChanged() {
	}

	/**
	 * Commas are turned into dots before parsing, so "41,5" and "41.5" both give 41.5. Any parse
	 * failure, including a null text, returns null and adds nothing.
	 */
	public MapMarker addItem(int id, String latitude, String longitude, String title) {
		try {
			MapMarker item = new MapMarker(this, id, Double.parseDouble(latitude.replace(',', '.')), Double.parseDouble(longitude.replace(',', '.')), title);
			addItem(item);
			return item;
		} catch (Exception e) {
			return null;
		}
	}

	public void addItem(MapMarker item) {
		if (items == null) {
			items = new Vector();
		}
		items.add(item);
	}

	public MapMarker getFirstItem() {
		if (items != null) {
			if (items.size() > 0) {
				return (MapMarker) items.elementAt(0);
			}
		}
		return null;
	}

	/**
	 * Returns the Base64 text of the image in the given ImageIO format, or null after printing the
	 * stack trace when writing fails.
	 */
	public static String encodeToString(BufferedImage image, String type) {
		String imageString = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			ImageIO.write(image, type, bos);
			byte[] imageBytes = Base64.encode(bos.toByteArray());
			imageString = new String(imageBytes);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return imageString;
	}

	/**
	 * Produces the "zoom,lat,lon" argument list for initialize. "Current Location" and "Center"
	 * both use the system page's location; "Custom" uses the stored zoom coordinates; any other
	 * value, or null, gives an empty string.
	 */
	public String getZoomingPoint() {
		String point = "";
		if (zoomPoint != null) {
			if (zoomPoint.compareTo("Current Location") == 0) {
				point = zoomLevel + "," + ScreenManager.systemPage.getLatitude() + "," + ScreenManager.systemPage.getLongitude();
			} else if (zoomPoint.compareTo("Custom") == 0) {
				point = zoomLevel + "," + zoomLatitude + "," + zoomLongitude;
			} else if (zoomPoint.compareTo("Center") == 0) {
				point = zoomLevel + "," + ScreenManager.systemPage.getLatitude() + "," + ScreenManager.systemPage.getLongitude();
			}
		}
		return point;
	}

	/**
	 * Each point is "lat;lon", for example "41.0;29.0". A missing part or a bad number throws, is
	 * printed, and no route is drawn.
	 */
	public void drawRoute(String fromString, String toString) {
		try {
			double fromLatitude;
			double fromLongitude;

			String[] fromList = AppController.splitString(fromString, ';');
			fromLatitude = Double.parseDouble(fromList[0]);
			fromLongitude = Double.parseDouble(fromList[1]);

			double toLatitude;
			double toLongitude;

			String[] toList = AppController.splitString(toString, ';');
			toLatitude = Double.parseDouble(toList[0]);
			toLongitude = Double.parseDouble(toList[1]);

			drawRoute(fromLatitude, fromLongitude, toLatitude, toLongitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawGeoJson(String jsonString) {
		try{
			// The JSON text is escaped into a single-quoted literal; the browser undoes the
			// escapes before JSON.parse, so the parser sees the original text.
			webBrowser.executeJavascript("javascript:drawgeojson(JSON.parse('" + toJavaScriptString(jsonString) + "'))");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawRoute(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
		webBrowser.executeJavascript("javascript:drawroute(" + fromLatitude + "," + fromLongitude + "," + toLatitude + ","
				+ toLongitude + ")");
	}

	/**
	 * Replaces the vector instead of clearing it, so code still holding the old vector keeps the
	 * old markers.
	 */
	public void removeAllItems() {
		items = new Vector();
	}

	@Override
	public int getWrapContentWidth() {
		return 100;
	}

	@Override
	public int getWrapContentHeight() {
		return 100;
	}

	/**
	 * In preview mode the browser is moved over the item's area, scaled by the zoom percentage and
	 * shifted by the canvas origin with integer division. Example: position 10, startX 5, zoom
	 * 200, originX 40 gives x = 15*200/100+40 = 70. Otherwise a white box labelled "MAP" is drawn,
	 * with the text centred horizontally and its baseline at (height + font height) / 2.
	 */
	@Override
	public void paint(Graphics g, int startX, int startY) {
		super.paint(g, startX, startY);

		if (ScreenManager.instance.isPreviewMode) {
			webBrowser.setBounds((getPaintPositionX() + startX) * ScreenManager.instance.zoomLevel / 100 + CanvasManager.originX, (getPaintPositionY() + startY) * ScreenManager.instance.zoomLevel / 100
					+ CanvasManager.originY, getPaintWidth() * ScreenManager.instance.zoomLevel / 100, getPaintHeight() * ScreenManager.instance.zoomLevel / 100);
			webBrowser.setVisible(true);
		} else {
			webBrowser.setVisible(false);
			g.setColor(Color.WHITE);
			g.fillRect(startX + getPaintPositionX(), startY + getPaintPositionY(), width, height);
			g.setColor(Color.BLACK);

			g.drawString("MAP", startX + getPaintPositionX() + (width - g.getFontMetrics().stringWidth("MAP")) / 2, startY + getPaintPositionY() + (height + g.getFontMetrics().getHeight()) / 2);
		}

		paintRelativeLayoutLines(g, startX, startY);
	}

	/**
	 * The select key is consumed here, so the base handler never sees it.
	 */
	@Override
	protected boolean keyPressed(int keyCode) {
		if (keyCode == CanvasManager.SELECTKEY) {
			return true;
		}
		return super.keyPressed(keyCode);
	}

	/**
	 * Reads every PROPERTY child, passing each one to the base reader too, then applies the ones
	 * known to this item. A missing Name or Value attribute or a bad number throws; zoom level and
	 * marker resource ids use Integer.parseInt.
	 */
	@Override
	public void readPropertiesXML(Node n) {
		String propertyName;
		String propertyValue;

		NodeList nodeList;
		Node propertyNode;

		nodeList = n.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			propertyNode = nodeList.item(i);
			if (propertyNode.getNodeName().compareTo("PROPERTY") == 0) {
				propertyName = propertyNode.getAttributes().getNamedItem("Name").getNodeValue();
				propertyValue = propertyNode.getAttributes().getNamedItem("Value").getNodeValue();

				super.readPropertiesXML(propertyNode);

				if (propertyName.compareTo(PROPERTY_MAP_TYPE) == 0) {
					mapType = propertyValue;
				} else if (propertyName.compareTo(PROPERTY_ITEM_LATITUDE) == 0) {
					itemLatitude = propertyValue;
				} else if (propertyName.compareTo(PROPERTY_ITEM_LONGITUDE) == 0) {
					itemLongitude = propertyValue;
				} else if (propertyName.compareTo(PROPERTY_ZOOM_LEVEL) == 0) {
					zoomLevel = Integer.parseInt(propertyValue);
				} else if (propertyName.compareTo(PROPERTY_ZOOM_POINT) == 0) {
					zoomPoint = propertyValue;
				} else if (propertyName.compareTo(PROPERTY_ZOOM_LATITUDE) == 0) {
					zoomLatitude = propertyValue;
				} else if (propertyName.compareTo(PROPERTY_ZOOM_LONGITUDE) == 0) {
					zoomLongitude = propertyValue;
				} else if (propertyName.compareTo(PROPERTY_MARKER_RESOURCE) == 0) {
					// The id is applied first and the resource then reads its own details from the
					// same node.
					setResourceId(markerResource, Integer.parseInt(propertyValue));
					markerResource.readXML(propertyNode);
				} else if (propertyName.compareTo(PROPERTY_MARKER_WIDTH) == 0) {
					markerWidth = propertyValue;
				} else if (propertyName.compareTo(PROPERTY_MARKER_HEIGHT) == 0) {
					markerHeight = propertyValue;
				} else if (propertyName.compareTo(PROPERTY_FALLOW_IMG_VISIBLE) == 0) {
					fallowImageVisible = Boolean.parseBoolean(propertyValue);
				} else if (propertyName.compareTo(PROPERTY_TYPE_TOOGLE_VISIBLE) == 0) {
					typeToogleVisible = Boolean.parseBoolean(propertyValue);
				}
			}
		}
	}

	/**
	 * Writes the same property names that readPropertiesXML reads; booleans are written as
	 * "true"/"false", which Boolean.parseBoolean reads back.
	 */
	@Override
	public Element createPropertiesXML(Document doc, Element itemNode) {
		Element propertiesNode = super.createPropertiesXML(doc, itemNode);
		Element propertyNode;

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_MAP_TYPE);
		propertyNode.setAttribute("Value", mapType);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ITEM_LATITUDE);
		propertyNode.setAttribute("Value", itemLatitude);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ITEM_LONGITUDE);
		propertyNode.setAttribute("Value", itemLongitude);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ZOOM_LEVEL);
		propertyNode.setAttribute("Value", zoomLevel + "");
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ZOOM_POINT);
		propertyNode.setAttribute("Value", zoomPoint);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ZOOM_LATITUDE);
		propertyNode.setAttribute("Value", zoomLatitude);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ZOOM_LONGITUDE);
		propertyNode.setAttribute("Value", zoomLongitude);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_MARKER_RESOURCE);
		// The marker entry stores getResourceId's value, -1 when unset, and the resource then adds
		// its own details to the node.
		propertyNode.setAttribute("Value", getResourceId(markerResource) + "");
		if (markerResource != null) {
			markerResource.writeXML(doc, propertyNode);
		}
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_MARKER_WIDTH);
		propertyNode.setAttribute("Value", markerWidth);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_MARKER_HEIGHT);
		propertyNode.setAttribute("Value", markerHeight);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_FALLOW_IMG_VISIBLE);
		propertyNode.setAttribute("Value", fallowImageVisible + "");
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_TYPE_TOOGLE_VISIBLE);
		propertyNode.setAttribute("Value", typeToogleVisible + "");
		propertiesNode.appendChild(propertyNode);

		return propertiesNode;
	}

	@Override
	public boolean setPropertyValue(String key, String value) {
		if (!super.setPropertyValue(key, value)) {
			if (key.compareTo(PROPERTY_SELECTED_INDEX) == 0) {
				setFocusedItem(Integer.parseInt(value));
				repaint();
				return true;
			} else if (key.compareTo(PROPERTY_SELECTED_COORDINATE) == 0) {
				// With no focused marker the new coordinate is dropped, but the item is still
				// repainted.
				if (focusedMapItem != null) {
					focusedMapItem.setCoordinates(value);
				}
				repaint();
				return true;
			}

			else if (key.compareTo(PROPERTY_MAP_TYPE) == 0) {
				mapType = value;
				return true;
			}

			else if (key.compareTo(PROPERTY_ITEM_LATITUDE) == 0) {
				itemLatitude = value;
				return true;
			} else if (key.compareTo(PROPERTY_ITEM_LONGITUDE) == 0) {
				itemLongitude = value;
				return true;
			} else if (key.compareTo(PROPERTY_ZOOM_LEVEL) == 0) {
				zoomLevel = Integer.parseInt(value);
				return true;
			} else if (key.compareTo(PROPERTY_ZOOM_POINT) == 0) {
				zoomPoint = value;
				return true;
			} else if (key.compareTo(PROPERTY_ZOOM_LATITUDE) == 0) {
				zoomLatitude = value;
				return true;
			} else if (key.compareTo(PROPERTY_ZOOM_LONGITUDE) == 0) {
				zoomLongitude = value;
				return true;
			} else if (key.compareTo(PROPERTY_MARKER_RESOURCE) == 0) {
				setResourceParam(markerResource, value);
				return true;
			} else if (key.compareTo(PROPERTY_MARKER_WIDTH) == 0) {
				markerWidth = value;
				return true;
			} else if (key.compareTo(PROPERTY_MARKER_HEIGHT) == 0) {
				markerHeight = value;
				return true;
			}

		} else {
			return false;
		}
		return false;
	}

	@Override
	public String getPropertyValue(String key) {
		try {
			setDataSourceSeek(this.focusedMapItem.id);
		} catch (Exception e) {
		}

		String value = super.getPropertyValue(key);
		if (value != null || key == null) {
			return value;
		} else {
			if (key.compareTo(PROPERTY_SELECTED_INDEX) == 0) {
				if (focusedMapItem != null) {
					return "" + focusedMapItem.id;
				}
			} else if (key.startsWith(PROPERTY_SELECTED_TABLEROW)) {
				MapMarker item = focusedMapItem;
				if (item == null) {
					item = getFirstItem();
				}
				if (item != null) {
					if (item.row != null) {
						String[] parts = AppController.splitString(key, '|');
						if (parts.length == 2) {
							return item.row.getCellWithColumName(parts[1]);
						}
					}
				}
			} else if (key.compareTo(PROPERTY_SELECTED_COORDINATE) == 0) {
				if (focusedMapItem != null) {
					return focusedMapItem.toCoordinateString();
				} else {
					// Falls back to the first marker and keeps it as the focus, without setting
					// its selection flag or firing events.
					focusedMapItem = getFirstItem();
					if (focusedMapItem != null) {
						return focusedMapItem.toCoordinateString();
					}
				}
			}

			else if (key.compareTo(PROPERTY_MAP_TYPE) == 0) {
				return mapType;
			}

			else if (key.compareTo(PROPERTY_ITEM_LATITUDE) == 0) {
				return itemLatitude;
			} else if (key.compareTo(PROPERTY_ITEM_LONGITUDE) == 0) {
				return itemLongitude;
			} else if (key.compareTo(PROPERTY_ZOOM_LEVEL) == 0) {
				return zoomLevel + "";
			} else if (key.compareTo(PROPERTY_ZOOM_POINT) == 0) {
				return zoomPoint;
			} else if (key.compareTo(PROPERTY_ZOOM_LATITUDE) == 0) {
				return zoomLatitude;
			} else if (key.compareTo(PROPERTY_ZOOM_LONGITUDE) == 0) {
				return zoomLongitude;
			} else if (key.compareTo(PROPERTY_MARKER_RESOURCE) == 0) {
				return getResourceParam(markerResource);
			} else if (key.compareTo(PROPERTY_MARKER_WIDTH) == 0) {
				return markerWidth;
			} else if (key.compareTo(PROPERTY_MARKER_HEIGHT) == 0) {
				return markerHeight;
			} else if (key.compareTo(PROPERTY_CENTER) == 0) {
				return "41.046314;29.007246";
			} else if (key.compareTo(PROPERTY_CENTER_LATITUDE) == 0) {
				return "41.046314";
			} else if (key.compareTo(PROPERTY_CENTER_LONGITUDE) == 0) {
				return "29.007246";
			}
		}
		return value;
	}

	/**
	 * Adds the annotation page's layout under a SUBOBJECTS child after the base layout.
	 */
	@Override
	public Element createLayoutXML(Document doc, Element parentOfNode) {
		Element thisNode = super.createLayoutXML(doc, parentOfNode);

		// annotation
		createSubObjectsLayoutXML(doc, thisNode, "SUBOBJECTS");

		return thisNode;
	}

	@Override
	public Element createDataXML(Document doc, Element parentOfNode) {
		Element thisNode = super.createDataXML(doc, parentOfNode);

		// annotation
		createSubObjectsDataXML(doc, thisNode, "SUBOBJECTS");

		return thisNode;
	}

	/**
	 * The page is written under the STR_DEF name, which readSubObjectsLayoutXML matches through
	 * SubObjectMode.
	 */
	public void createSubObjectsLayoutXML(Document doc, Element parentOfSubObject, String tagName) {
		// creating subobjects node
		Element subObjectNode = doc.createElement(tagName);
		ProjectFileManager.currentInstance.appendPageXml(doc, subObjectNode, STR_DEF, normalPage);
		parentOfSubObject.appendChild(subObjectNode);
	}

	public void createSubObjectsDataXML(Document doc, Element parentOfSubObject, String tagName) {
		// creating subobjects node
		Element subObjectNode = doc.createElement(tagName);
		ProjectFileManager.currentInstance.appendPageDataXml(doc, subObjectNode, normalPage);
		parentOfSubObject.appendChild(subObjectNode);
	}

	@Override
	public void readSubObjectsDataXML(Node subObjectsNode) {
		NodeList nodeList = subObjectsNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {

			Node node = nodeList.item(i);

			int id = Integer.parseInt(node.getAttributes().getNamedItem("Id").getNodeValue());
			id = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM, id);

			ItemBase item = null;

			item = normalPage.getItem(id);
			if ((item == null) && normalPage.getId() == id) {
				item = normalPage;
			}

			if (item == null) {
				continue;
			}

			item.readDataXML(node);
			item.setDataSourceId(dataSourceId);

		}
		normalPage.refreshRelationItemIds();

	}

	@Override
	public void readSubObjectsLayoutXML(Node subObjectsNode) {
		NodeList nodeList = subObjectsNode.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {

			Node nd = nodeList.item(i);

			int id = Integer.parseInt(nd.getAttributes().getNamedItem("Id").getNodeValue());
			String name = nd.getAttributes().getNamedItem("Name").getNodeValue();
			int relativeLayout = Integer.parseInt(nd.getAttributes().getNamedItem("RelativeLayoutId").getNodeValue());
			String type = nd.getAttributes().getNamedItem("Type").getNodeValue();
			String objectString = "";
			if (nd.getAttributes().getNamedItem("SubObjectMode") != null) {
				objectString = nd.getAttributes().getNamedItem("SubObjectMode").getNodeValue();
			}

			ItemBase item = null;

			if (objectString.compareTo(STR_DEF) == 0) {
				item = normalPage.initAndAddObject(id, type, nd);
			} else if (objectString.compareTo(STR_DEF + "Page") == 0) {
				normalPage.id = id;
				normalPage.readLayoutXML(nd);
				reCalculatetActivePage(normalPage);
			}

			if (item != null) {
				// Layout is applied only to items that have a relative layout; others are added
				// but keep their defaults.
				if (item.relativeLayout != null) {
					item.setRelativeLayoutId(relativeLayout);
					item.readLayoutXML(nd);
				}
			}

		}
		normalPage.refreshRelationItemIds();
	}

	/**
	 * The page position is reloaded before relative placement is recomputed from it; the page is
	 * set not fixed size first, as initPage does.
	 */
	public void reCalculatetActivePage(EmptyPage page) {
		page.reloadPosition();
		page.relativeLayout.isFixSized = false;
		page.relativeLayout.reloadPositionWithPagePosition();
	}

	/**
	 * A change to "Datasource Id" is passed on to the annotation page so its items read from the
	 * same source.
	 */
	@Override
	public void firePropertyChange(String propertyName, Object value1, Object value2) {
		super.firePropertyChange(propertyName, value1, value2);
		if (propertyName.compareTo("Datasource Id") == 0) {
			setDatasourceToAllItems();
		}
	}

	/**
	 * Only the page and the items directly in its item list get the id; nothing happens without a
	 * page or a datasource.
	 */
	public void setDatasourceToAllItems() {
		if (normalPage != null) {

			if (getDataSource() != null) {
				normalPage.setDataSourceId(getDataSource().id);

				Vector items = normalPage.itemList;

				if (items != null) {
					for (int i = 0; i < items.size(); i++) {
						ItemBase item = (ItemBase) items.elementAt(i);
						item.setDataSourceId(getDataSource().id);
					}
				}
			}
		}
	}

	/**
	 * Replaces any earlier list, so only these keys are listed for a map item, in this order.
	 */
	@Override
	public void initPropertyList() {
		propertyList = new Vector();
		propertyList.add(PROPERTY_VISIBLE);
		propertyList.add(PROPERTY_DATASOURCE);
		propertyList.add(PROPERTY_DATASOURCE_ID);
		propertyList.add(PROPERTY_DATASOURCE_SEEK);

		propertyList.add(PROPERTY_MARKER_WIDTH);
		propertyList.add(PROPERTY_MARKER_HEIGHT);
		propertyList.add(PROPERTY_MARKER_RESOURCE);

		propertyList.add(PROPERTY_ZOOM_LEVEL);
		propertyList.add(PROPERTY_ZOOM_POINT);
		propertyList.add(PROPERTY_ZOOM_LATITUDE);
		propertyList.add(PROPERTY_ZOOM_LONGITUDE);

		propertyList.add(PROPERTY_ITEM_LATITUDE);
		propertyList.add(PROPERTY_ITEM_LONGITUDE);

		propertyList.add(PROPERTY_FALLOW_IMG_VISIBLE);
		propertyList.add(PROPERTY_TYPE_TOOGLE_VISIBLE);

		propertyList.add(PROPERTY_SELECTED_INDEX);
		propertyList.add(PROPERTY_SELECTED_TABLEROW);
		propertyList.add(PROPERTY_SELECTED_COORDINATE);

		propertyList.add(PROPERTY_MAP_TYPE);

		propertyList.add(PROPERTY_CENTER);
		propertyList.add(PROPERTY_CENTER_LATITUDE);
		propertyList.add(PROPERTY_CENTER_LONGITUDE);

	}

	/**
	 * Adds the three map events after the base events.
	 */
	@Override
	public void initEvents() {
		super.initEvents();
		Event event;
		event = new Event(Event.ON_ANNOTATION_OPEN);
		events.add(event);

		event = new Event(Event.ON_ANNOTATION_CLOSE);
		events.add(event);

		event = new Event(Event.ON_MARKER_TOUCH);
		events.add(event);
	}

}
