/*
 * A page item that shows HTML or a web page inside an embedded browser component. In preview mode,
 * paint positions the browser over the item, scaled by the zoom level, and loads either a URL or
 * wrapped HTML built from text; contentText remembers the last loaded text so unchanged text is
 * not reloaded. Outside preview mode the browser is hidden and a labelled placeholder box is
 * painted instead. Text, background colour and font size are read from and written to XML PROPERTY
 * elements and are exposed through the property accessors.
 */
package j2me.items;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import j2me.AppController;
import j2me.Event;
import j2me.ScreenManager;
import j2me.datasource.TableRow;
import j2me.managers.CanvasManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class Webview extends ItemBase {
	
	@Property(Category = Property.CategoryType.Custom, Description="Text", Type=Property.PropertyType.property)
	public String text = "";	
	/**
	 * Template kept from the XML Text property; loadWithTableRow fills it with row values to
	 * produce text.
	 */
	public String dataSourceText;
	
	@Property(Category = Property.CategoryType.Custom, Description="Background Color")
	public Color bgColor = new Color(0xffffff);	
	
	@Property(Category = Property.CategoryType.Custom, Description="Font Size", Name="FontSize", Type=Property.PropertyType.percentpixel)
	public String fontSize = "28%w";
	/**
	 * Time of the last pointer release inside the item, compared by pointerReleased to detect a
	 * double click.
	 */
	public long lastPointerReleaseTime = 0;
	
	/**
	 * Created once per item and added to the screen hidden; only paint in preview mode shows and
	 * positions it.
	 */
	JWebBrowser webBrowser;
	
	public Webview(int id, Page owner, int x, int y, int w, int h, String name) {
		super(id, owner);
		hiddenPropertyList = new String[]{"Opacity", "Margin Top", "Margin Left", "Margin Right", 
				"Margin Bottom", "TextColor", "Type", "Bg Resource", "CSS", "Enable"};		
		
		setPosition(x, y, w, h);
		objectType = WEBVIEW;
		// The minimum height is the height given to setPosition.
		minHeight = getHeight();
		minWidth = 30;
		webBrowser = new JWebBrowser();		
		webBrowser.setBarsVisible(false);
		webBrowser.setOpaque(false);
		webBrowser.setStatusBarVisible(false);
		// JavaScript is switched on by a task that runs later on the Swing event thread.
		SwingUtilities.invokeLater(new WebviewJavascriptRunnable(this));
		ScreenManager.instance.add(webBrowser);
		webBrowser.setVisible(false);		
	}
	
	public String getTypeDescription() {
		return Theme.webviewDescription;
	}
	
	public void setText(String text) {
		this.text = text;	
		repaint();
	}
	
	public void loadWithTableRow(TableRow row) {
		super.loadWithTableRow(row);
		text = getReplaceStringWithTableRow(row, dataSourceText);
		setText(text);
	}
	
	public void unload() {
		super.unload();
		// Unloading hides the browser so it does not stay drawn over other content.
		if (webBrowser != null) webBrowser.setVisible(false);
	}
	
	public void setVisible(boolean v) {
		super.setVisible(v);
		if (webBrowser != null) webBrowser.setVisible(v);
	}

	public void deleteSelf() {
		if (webBrowser != null) webBrowser.setVisible(false);
	}
	
	public String gethtmlText(String body) {
		// A body that already starts with "<html" is returned unchanged; any other body is wrapped
		// in a page that caps image width at the paint width minus 100 pixels and sets the font
		// size from fontSize converted to pixels.
		if(body.startsWith("<html")) return body;
		String style = "<style type=\"text/css\">img{max-width:" + (getPaintWidth() - 100) + "px;height:auto}</style>";
		String html = "<html>  <body style=\"background-color:"+getBgColorForWebView()+"\"> </body>\n</html> ";
		if(body != null) {
			String fSize = fontSize;
			html = "<html>  <meta http-equiv=\"content-type\" content=\"text/html; charset=ISO-8859-1\"/> " + style +" <body  style=\"max-width:" + getPaintWidth() + "px" + ";" + "background-color:"+getBgColorForWebView()+";font-family:'Helvetica';font-weight:400; font-size:" + AppController.instance.toPixels(fSize) + "px; text-align:justify;\"> " + body + " </body> </html> ";
		}	
		
		return html;
	}
	
	public String getUrlText(String body) {
		String style = "<style type=\"text/css\">img{max-width:" + (getPaintWidth()) + "px;height:auto; } h2 { display: inline; }</style>";
		String html = "<html>  <body style=\"background-color:"+getBgColorForWebView()+";" + "color:"+getTextColorByInt()+"\"> </body>\n</html> ";
		// A non-null body is wrapped in a single link element; a null body gives an empty page
		// using the background and text colours.
		if(body != null) {
			html = "<html>" + "<a href=\"http://www.domain.com\">" + body + "</a>" + "</html>";
		}	
		
		return html;
	}
	
	public String getText() {		
		return text;	
	}

	public String getBgColor() {    	
		// Signed hex of the ARGB value: opaque white gives "-1" and opaque black "-1000000", and
		// setBgColor reads both back because Color keeps only the low 24 bits.
		return Integer.toString(bgColor.getRGB(),16);
	}
	
	public String getBgColorForWebView() {    	
		String str = Integer.toHexString(bgColor.getRGB());
		// An 8-digit result carries alpha in its first two digits, which are dropped; opaque white
		// "ffffffff" becomes "#ffffff".
		if(str.length() == 8) {
			str = str.substring(2);
		}
		return "#"+str;
	}
	
	public void setBgColor(String color) {    	
    	try {
    		// Malformed input leaves the previous colour in place.
    		bgColor = new Color(Integer.valueOf(color, 16));
    	} catch (Exception e) {    		
		}		
	}
	
	public void setFontSize(String size) {    	
		try {
			fontSize = size;
			repaint();	    		
		} catch (Exception e) {    		
			
		}		
	}
	
	
	public void paint(Graphics g, int zx, int zy) {		
		super.paint(g, zx, zy);
		
		if (ScreenManager.instance.isPreviewMode) {
			boolean visible = getVisible() && getOwnerVisible();
			// Bounds are recomputed only when the visibility changes, not on every paint.
			if (visible != webBrowser.isVisible()) {				
				// Canvas coordinates are scaled by the zoom percentage and offset by the canvas
				// origin; at zoom 150 an item at x 100 lands 150 pixels right of originX.
				int	browserX = CanvasManager.originX + (zx + getPaintPositionX()) * ScreenManager.instance.zoomLevel / 100;
				int	browserY = CanvasManager.originY + (zy + getPaintPositionY()) * ScreenManager.instance.zoomLevel / 100;				
				int	browserW = getPaintWidth() * ScreenManager.instance.zoomLevel / 100;
				int	browserH = getPaintHeight() * ScreenManager.instance.zoomLevel / 100;
				webBrowser.setBounds(browserX, browserY, browserW, browserH);
				webBrowser.setVisible(visible);
			}			
			boolean loadFromUrl = false;
			// Text beginning with http or www is navigated to unless it ends in .pdf or .doc;
			// everything else is rendered as HTML through gethtmlText.
			if ((text.startsWith("http") || text.startsWith("www")) && !isUrlContainsDocument(text)) {
				loadFromUrl = true;
			}
            try {	                
	            if(loadFromUrl) {
	            	// Content is reloaded only when text differs from the last loaded text, so
	            	// repaints do not reload the page.
	            	if(contentText.compareTo(text) != 0) webBrowser.navigate(text);
	            	contentText = text;
	            } else if(contentText.compareTo(text) != 0){
	            	webBrowser.setHTMLContent(gethtmlText(text));
	            	contentText = text;
	            }
        	} catch (Exception e) {
        		e.printStackTrace();
        	}

		} else {
			// In edit mode the real browser is hidden and a box filled with the background colour,
			// labelled in a darker shade, stands in for it.
			webBrowser.setVisible(false);
			g.setColor(bgColor);
			g.fillRect(zx + getPaintPositionX(), zy + getPaintPositionY(), width, height);
			g.setColor(bgColor.darker());
			g.drawString("WEBVIEW", zx + getPaintPositionX() + (width - g.getFontMetrics().stringWidth("WEBVIEW")) / 2,			
		       zy + getPaintPositionY() + (height + g.getFontMetrics().getHeight()) / 2);
		}
		paintRelativeLayoutLines(g, zx, zy);
	}
	
	/**
	 * Last text pushed into the browser; clearing it forces the next preview paint to reload.
	 */
	private String contentText = "";
	
	public boolean isUrlContainsDocument(String text) {     
		if (text == null) return false;		
		// Only a .pdf or .doc suffix counts as a document.
		if (text.endsWith(".pdf") || text.endsWith(".doc")) { 
			return true;
		}
		return false;
	}
	
    protected boolean keyPressed(int keyCode) {
    	// The select key is handled as a touch.
    	if (keyCode == CanvasManager.SELECTKEY) {
    		performEvent(Event.ON_TOUCH);
    		return true;
    	}
    	return super.keyPressed(keyCode);
    }    
    
    public boolean pointerReleased(int px, int py) {
    	boolean found = super.pointerReleased(px, py);
    	if (found) {
    		ScaleManager.getInstance();
    		// Two hit releases less than 400 apart in ScaleManager.currentTime units fire
    		// ON_DOUBLE_CLICK; the time is stored on every hit release, so each further quick
    		// release fires it again.
    		if (ScaleManager.currentTime() - lastPointerReleaseTime < 400) {
	    		performEvent(Event.ON_DOUBLE_CLICK);
    		}    		    		
    		ScaleManager.getInstance();
    		lastPointerReleaseTime = ScaleManager.currentTime();
    	}
    	return found;
    }
    
	public void readPropertiesXML(Node property) {	
		Node node;
		int i;
		NodeList nodeList;
		String value, name;
		nodeList = property.getChildNodes();	
		for(i = 0; i < nodeList.getLength(); i++) {
            node = nodeList.item(i);
            if (node.getNodeName().compareTo("PROPERTY") == 0) {
            	name = node.getAttributes().getNamedItem("Name").getNodeValue();
            	value = node.getAttributes().getNamedItem("Value").getNodeValue();
            	// Each PROPERTY node also goes to the base class so shared properties are read;
            	// the Text value becomes both the shown text and the template used by
            	// loadWithTableRow.
            	super.readPropertiesXML(node);
	            if (name.compareTo(PROPERTY_TEXT) == 0) {
	            	setText(value);
	            	dataSourceText = value;
            	} else if (name.compareTo(PROPERTY_BG_COLOR) == 0) {
            		setBgColor(value);
            	} else if (name.compareTo(PROPERTY_FONT_SIZE ) == 0) {
            		setFontSize(value);
            	} 
            }           
		}
	}
	
	public Element createPropertiesXML(Document doc, Element parent) {				
		Element element = super.createPropertiesXML(doc, parent);		
		Element property;
		
		property = doc.createElement("PROPERTY");
		property.setAttribute("Name", PROPERTY_TEXT);
		property.setAttribute("Value", getText());
		element.appendChild(property);
		
		property = doc.createElement("PROPERTY");
		property.setAttribute("Name", PROPERTY_BG_COLOR);
		property.setAttribute("Value", getBgColor());
		element.appendChild(property);
	
		property = doc.createElement("PROPERTY");
		property.setAttribute("Name", PROPERTY_FONT_SIZE);
		property.setAttribute("Value", fontSize);
		element.appendChild(property);
		
		return element;
	}
	
	public boolean setPropertyValue(String name, String value) {				
		if (super.setPropertyValue(name, value)) 
			return false;
		else if (name.compareTo(PROPERTY_TEXT) == 0) {
			setText(value);
			return true;
		} if (name.compareTo(PROPERTY_BG_COLOR) == 0) {
			setBgColor(value);	
			// Clearing contentText makes the next preview paint rebuild the HTML with the new
			// colour.
			contentText = "";
			return true;
		}  if (name.compareTo(PROPERTY_FONT_SIZE) == 0) {
			setFontSize(value);
			// Clearing contentText makes the next preview paint rebuild the HTML with the new font
			// size.
			contentText = "";
			repaint();	
			return true;
		} 
		return false;		
	}
	
	public String getPropertyValue(String name) {				
		String value = super.getPropertyValue(name);
		if (value == null && name != null) {
			if (name.compareTo(PROPERTY_TEXT) == 0) {
				value = getText();
			} else if (name.compareTo(PROPERTY_BG_COLOR) == 0) {
				value = getBgColor();	
			} else if (name.compareTo(PROPERTY_FONT_SIZE) == 0) {
				// Font size is reported as the pixel count from toPixels, not as the stored
				// fontSize string.
				value = AppController.instance.toPixels(fontSize) + "";	
			} 				
		}	
		return value;
	}	
	public void initPropertyList() {		
		super.initPropertyList();
		propertyList.add(PROPERTY_TEXT);
		propertyList.add(PROPERTY_BG_COLOR);
		propertyList.add(PROPERTY_FONT_SIZE);
	}
	
	public void initEvents() {		
		super.initEvents();
		events.add(new Event(Event.ON_TOUCH));
		events.add(new Event(Event.ON_DOUBLE_CLICK));
	}	

	public int getWrapContentWidth() {		
		int w = 0;
		if (text != null) {
			// Wrap width is the single-line pixel width of text, never less than minWidth.
			w = fontMetrics.stringWidth(text);
		} 
		return w < minWidth ? minWidth : w;
	}

	public int getWrapContentHeight() {
		// Wrap height is itemHeight, never less than minHeight.
		return itemHeight < minHeight ? minHeight : itemHeight;
	}
}
