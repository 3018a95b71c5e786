/*
 * Defines a slider item that draws a track image and a centered thumb image. It builds them from
 * three media resources and keeps minimum, maximum and current values as strings. Each
 * setXResourceId method looks up a cached image and derives a scale percentage from the paint box.
 * Each loadXResourceImage method reloads the image, either directly or by URL through the media
 * manager with this item as download listener. paint recomputes all ratios through sizeChanged,
 * reloads the images and then draws. Properties round-trip through XML PROPERTY elements and
 * through name lookups, where the normal and selected resource names map to the left and right
 * resources.
 */
package j2me.items;

import j2me.Event;
import j2me.MediaResource;
import j2me.ScreenManager;
import j2me.listeners.DownloadListener;
import j2me.datasource.TableRow;
import j2me.managers.CanvasManager;
import j2me.managers.ImageManager;
import j2me.managers.ResourceManager;

import java.awt.Graphics;
import java.awt.Image;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

public class Slider extends ItemBase implements DownloadListener{
	
	/**
	 * Images for the three resources, replaced by the set and load methods and read by paint and
	 * the wrap-content sizes.
	 */
	public Image leftImage;
	public Image rightImage;
	public Image thumbImage;
	
	@Property(Category = CategoryType.Custom, Description = "Left Resource", Type = PropertyType.resource)
	public MediaResource leftResource;
	
	@Property(Category = CategoryType.Custom, Description = "Right Resource", Type = PropertyType.resource)
	public MediaResource rightResource;
	
    @Property(Category = CategoryType.Custom, Description = "Thumb Resource", Type = PropertyType.resource)
    public MediaResource thumbResource;
    
    /**
     * Bounds and position are kept as the text given; nothing in this class parses or range-checks
     * them.
     */
    @Property(Category = CategoryType.Custom, Description = "Minimum", Type = PropertyType.property)
    public String minimum = "0";
    
    @Property(Category = CategoryType.Custom, Description = "Maximum", Type = PropertyType.property)
    public String maximum = "100";
    
    @Property(Category = CategoryType.Custom, Description = "Current", Type = PropertyType.property)
    public String current = "100";
    
	/**
	 * Scale percentages set by the setXResourceId methods: the smaller of paint width over image
	 * width and paint height over image height, times 100, capped at 100 so images are only ever
	 * shrunk.
	 */
	public int ratioLeft;
	public int ratioRight;
	public int ratioThumb;
	
	/**
	 * All three resources start with id -1, the same value the id getters return for none.
	 */
	public Slider(int index, Page page, int x, int y, int width, int height) {
		super(index, page);
		hiddenPropertyList = new String[] {"TextColor","Type"};
		leftResource = new MediaResource(-1);
		rightResource = new MediaResource(-1);
		thumbResource = new MediaResource(-1);
		super.setPosition(x, y, width, height);
		this.objectType = ItemBase.SLIDER;
	}
	
	/**
	 * Stores the id and takes the image from the image manager; ratioLeft is only updated when an
	 * image is found. For a 200x40 paint box and a 50x20 image, rw = 400 and rh = 200, so the
	 * ratio is 200, capped to 100. A 400x80 image gives 50 and 50, so 50. The integer division
	 * drops fractions.
	 */
	public void setLeftResourceId(int id){
		leftResource.setResourceId(id);
		leftImage = ImageManager.instance.getImage(leftResource.resourceId);
		if(leftImage != null){
    		int imagew = leftImage.getWidth(null);
    		int imageh = leftImage.getHeight(null);
    		int rw = (getPaintWidth()* 100 / imagew);
            int rh = (getPaintHeight()* 100 / imageh);
            ratioLeft = (rw < rh ? rw : rh);
            if(ratioLeft > 100)
            	ratioLeft = 100;
    	}
	}
	
	/**
	 * Resource-typed media load directly. Any other type goes to the media manager with this item
	 * as listener, so downloadFinished can reload the image when a URL image arrives. A null
	 * resource clears the image.
	 */
	public void loadLeftResourceImage(){
		if (leftResource != null){
    		if(leftResource.getType() == MediaResource.TYPE_RESOURCE)
    			leftImage = leftResource.loadImage();
    		else{
    			leftImage = ScreenManager.mediaManager.loadImage(leftResource.getUrl(), this);
    		}
    	}else
    		leftImage = null;
	}
	
	/**
	 * Returns -1 for a null resource or for one that is not resource-typed, so URL media never
	 * match a real id in isThereResource or isTherePropertyError.
	 */
	public int getLeftResourceId() {
		if (leftResource != null) {
			if (leftResource.type == MediaResource.TYPE_RESOURCE)
				return leftResource.resourceId;
			else
				return -1;
		}else
			return -1;
	}
	
	/**
	 * Same scaling as setLeftResourceId, written to ratioRight.
	 */
	public void setRightResourceId(int id){
		rightResource.setResourceId(id);
		rightImage = ImageManager.instance.getImage(rightResource.resourceId);
		if(rightImage != null){
    		int imagew = rightImage.getWidth(null);
    		int imageh = rightImage.getHeight(null);
    		int rw = (getPaintWidth()* 100 / imagew);
            int rh = (getPaintHeight()* 100 / imageh);
            ratioRight = (rw < rh ? rw : rh);
            if(ratioRight > 100)
            	ratioRight = 100;
    	}
	}
	
	/**
	 * Same loading rules as loadLeftResourceImage, for the right image.
	 */
	public void loadRightResourceImage(){
		if (rightResource != null){
    		if(rightResource.getType() == MediaResource.TYPE_RESOURCE)
    			rightImage = rightResource.loadImage();
    		else{
    			rightImage = ScreenManager.mediaManager.loadImage(rightResource.getUrl(), this);
    		}
    	}else
    		rightImage = null;
	}
	
	public int getRightResourceId() {
		if (rightResource != null) {
			if (rightResource.type == MediaResource.TYPE_RESOURCE)
				return rightResource.resourceId;
			else
				return -1;
		} else
			return -1;
	}
    
    /**
     * Same scaling as setLeftResourceId, written to ratioThumb.
     */
    public void setThumbResourceId(int id){
    	thumbResource.setResourceId(id);
		thumbImage = ImageManager.instance.getImage(thumbResource.resourceId);
		if(thumbImage != null){
    		int imagew = thumbImage.getWidth(null);
    		int imageh = thumbImage.getHeight(null);
    		int rw = (getPaintWidth()* 100 / imagew);
            int rh = (getPaintHeight()* 100 / imageh);
            ratioThumb = (rw < rh ? rw : rh);
            if(ratioThumb > 100)
            	ratioThumb = 100;
    	}
    }
    
    /**
     * Same loading rules as loadLeftResourceImage, for the thumb image.
     */
    public void loadThumbResourceImage(){
    	if (thumbResource != null){
    		if(thumbResource.getType() == MediaResource.TYPE_RESOURCE)
    			thumbImage = thumbResource.loadImage();
    		else{
    			thumbImage = ScreenManager.mediaManager.loadImage(thumbResource.getUrl(), this);
    		}
    	}else
    		thumbImage = null;
	}
    
    /**
     * Unlike the left and right getters, this returns the stored id whatever the resource type.
     */
    public int getThumbResourceId(){
		if (thumbResource == null)
			return -1;
		return thumbResource.resourceId;
    }
    
    /**
     * Plain assignments; setPropertyValue adds the repaint.
     */
    public void setMinimum(String value){
    	minimum = value;
    }
    
    public void setMaximum(String value){
    	maximum = value;
    }
    
    public void setCurrent(String value){
    	current = value;
    }
    
    /**
     * True when the base item or any of the three resource ids equals imageId. An imageId of -1
     * also matches a left or right resource that is null or not resource-typed.
     */
    public boolean isThereResource(int imageId){
		if(super.isThereResource(imageId)){
			return true;
		}
		if(getLeftResourceId() == imageId){
			return true;
		}
		if(getRightResourceId() == imageId){
			return true;
		}
		if(getThumbResourceId() == imageId){
			return true;
		}
    	return false;
    }
    
	/**
	 * The resource ids are only checked when the base reports no error. Each id above zero is
	 * looked up in the resource manager, and the first missing one returns true. Ids of 0 or -1
	 * are skipped.
	 */
	public boolean isTherePropertyError() {
        boolean result = super.isTherePropertyError();
        
        if (!result){
        	if (getLeftResourceId() > 0) {
				if (ResourceManager.instance.getResource(getLeftResourceId()) == null)
					return true;
			}
			if (getRightResourceId() > 0) {
				if (ResourceManager.instance.getResource(getRightResourceId()) == null)
					return true;
			}
			if (getThumbResourceId() > 0) {
				if (ResourceManager.instance.getResource(getThumbResourceId()) == null)
					return true;
			}
        }
        return result;
    }
	
	@Override
	public void loadWithTableRow(TableRow row) {
		// After the base loads the row, only the left image is reloaded.
		super.loadWithTableRow(row);
		loadLeftResourceImage();
	}
	
	@Override
	public int getWrapContentWidth() {
		// Wrap size follows the left image, or 20 pixels when none is loaded.
		if (leftImage != null)
			return leftImage.getWidth(null);
		return 20;
	}

	@Override
	public int getWrapContentHeight() {
		if (leftImage != null)
			return leftImage.getHeight(null);
		return 20;
	}
	
	@Override
	public void sizeChanged(){
    	// Reapplies each current id so the ratios match the new paint size.
    	if (this.leftResource != null) {
    		setLeftResourceId(this.leftResource.resourceId);
		}
    	if (this.rightResource != null) {
    		setRightResourceId(this.rightResource.resourceId);
		}
    	if (this.thumbResource != null) {
    		setThumbResourceId(this.thumbResource.resourceId);
		}
    }
	
	@Override
	public void paint(Graphics g, int offx, int offy) {
		super.paint(g, offx, offy);
		g.setColor(this.getTextColor());
        g.setFont(font);
        int ix = 0, iy = 0;
        int tx = 0, ty = 0;
        // Ratios and images are refreshed on every paint, so a size or resource change shows up
        // without further calls.
        sizeChanged();
		
		loadRightResourceImage();
		loadLeftResourceImage();
		loadThumbResourceImage();
		
		// The right image is stretched to the full paint width at its scaled height and centered
		// vertically. With a paint height of 40 and a scaled height of 20, it starts 10 pixels
		// down.
		if (rightImage != null) {
			int iw = rightImage.getWidth(null) * ratioRight / 100;
			int ih = rightImage.getHeight(null) * ratioRight / 100;
			ix = offx + this.getPaintPositionX();
			iy = offy + this.getPaintPositionY() + (getPaintHeight() - ih) / 2;
			g.drawImage(rightImage, ix, iy, getPaintWidth(), ih, null);
		}
		// The thumb is drawn at its scaled size in the middle of the paint box. A paint width of
		// 200 and a scaled width of 30 give an x offset of (200 - 30) / 2 = 85.
		if (thumbImage != null) {
			int iw = thumbImage.getWidth(null) * ratioThumb / 100;
			int ih = thumbImage.getHeight(null) * ratioThumb / 100;
			ix = offx + this.getPaintPositionX()+ ((getPaintWidth() - iw) / 2);
			iy = offy + this.getPaintPositionY()+ ((getPaintHeight() - ih) / 2);
			g.drawImage(thumbImage, ix, iy, iw, ih, null);
		}
		// Drawn last, so the layout lines sit on top of the images.
		paintRelativeLayoutLines(g, offx, offy);
	}
	
	@Override
	protected boolean keyPressed(int keyCode) {
		// The select key is consumed here and never reaches the base handler.
		if (keyCode == CanvasManager.SELECTKEY) {
			return true;
		}

		return super.keyPressed(keyCode);
	}
	
	 public boolean pointerPressed(int x, int y) {
		if (super.pointerPressed(x, y)) {
	        return true;
		}
		return false;
	}
	
	public boolean pointerReleased(int x, int y) {
		// When the base accepts a release, ON_CHANGE is raised only in preview mode, but the
		// release is reported as handled in either case.
		if (super.pointerReleased(x, y)) {
			if(ScreenManager.instance.isPreviewMode)
		    	performEvent(Event.ON_CHANGE);
			return true;
		}
		return false;
	}
	
	@Override
    public void readPropertiesXML(Node node) {
    	// Only PROPERTY children are handled, and each must carry Name and Value attributes. Every
    	// one is passed to the base reader before the slider names are checked.
    	NodeList list = node.getChildNodes();
    	for(int i = 0; i < list.getLength(); i++){
    		Node n = list.item(i);
    		if(n.getNodeName().compareTo("PROPERTY") == 0){
    			String propertyName = n.getAttributes().getNamedItem("Name").getNodeValue();
    			String propertyValue = n.getAttributes().getNamedItem("Value").getNodeValue();
    			super.readPropertiesXML(n);
    			if(propertyName.compareTo("LeftResourceId") == 0){
    				// The id is applied first, which loads the image and ratio. The resource then
    				// reads the rest of its data from the same element.
    				setLeftResourceId(Integer.parseInt(propertyValue));
    				leftResource.readXML(n);
    			}else if(propertyName.compareTo("RightResourceId") == 0){
    				setRightResourceId(Integer.parseInt(propertyValue));
    				rightResource.readXML(n);
    			}else if(propertyName.compareTo("ThumbResourceId") == 0){
    				setThumbResourceId(Integer.parseInt(propertyValue));
    				thumbResource.readXML(n);
    			}else if(propertyName.compareTo(PROPERTY_Minimum) == 0){
    				// Range values are stored as read, with no parsing.
    				minimum = propertyValue;
    			}else if(propertyName.compareTo(PROPERTY_Maximum) == 0){
    				maximum = propertyValue;
    			}else if(propertyName.compareTo(PROPERTY_Current) == 0){
    				current = propertyValue;
    			}
    		}
    	}
    }
    
    @Override
	public Element createPropertiesXML(Document d, Element parent) {
		// Writes the three resource ids and then minimum, maximum and current, each as a PROPERTY
		// element with Name and Value. Resource details are nested inside each id element by
		// writeXML, and readPropertiesXML reads the same names back.
		Element elem =  super.createPropertiesXML(d, parent);
		
		Element prop = d.createElement("PROPERTY");
		prop.setAttribute("Name", "LeftResourceId");
		prop.setAttribute("Value",String.valueOf(getLeftResourceId()));
		
		if (leftResource != null) {
			leftResource.writeXML(d, prop);
		}
		elem.appendChild(prop);
		
		prop = d.createElement("PROPERTY");
		prop.setAttribute("Name", "RightResourceId");
		prop.setAttribute("Value",String.valueOf(getRightResourceId()));
		
		if (rightResource != null) {
			rightResource.writeXML(d, prop);
		}
		elem.appendChild(prop);
		
		prop = d.createElement("PROPERTY");
		prop.setAttribute("Name", "ThumbResourceId");
		prop.setAttribute("Value",String.valueOf(getThumbResourceId()));
		
		if (thumbResource != null) {
			thumbResource.writeXML(d, prop);
		}
		elem.appendChild(prop);
		
		prop = d.createElement("PROPERTY");
		prop.setAttribute("Name", PROPERTY_Minimum);
		prop.setAttribute("Value",minimum);
		elem.appendChild(prop);
		
		prop = d.createElement("PROPERTY");
		prop.setAttribute("Name", PROPERTY_Maximum);
		prop.setAttribute("Value",maximum);
		elem.appendChild(prop);
		
		prop = d.createElement("PROPERTY");
		prop.setAttribute("Name", PROPERTY_Current);
		prop.setAttribute("Value",current);
		elem.appendChild(prop);
        return elem;
    }
    
    /**
     * Only names the base rejects are handled here. Resource values go to the left or right
     * resource, and then the position is reloaded before the repaint.
     */
    public boolean setPropertyValue(String propertyName, String propertyValue){
    	if(!super.setPropertyValue(propertyName, propertyValue)){
    		if(propertyName.compareTo(ItemBase.PROPERTY_NORMAL_RESOURCE) == 0){
	    		leftResource.setValue(propertyValue);
	    		reloadPosition();
				repaint();
	    		return true;
	    	}else if(propertyName.compareTo(ItemBase.PROPERTY_SELECTED_RESOURCE) == 0){
    			rightResource.setValue(propertyValue);
    			reloadPosition();
				repaint();
	    		return true;
    		}else if(propertyName.compareTo(ItemBase.PROPERTY_Minimum) == 0){
				setMinimum(propertyValue);
				repaint();
	    		return true;
	    	}else if(propertyName.compareTo(ItemBase.PROPERTY_Maximum) == 0){
	    		setMaximum(propertyValue);
				repaint();
	    		return true;
	    	}else if(propertyName.compareTo(ItemBase.PROPERTY_Current) == 0){
	    		setCurrent(propertyValue);
				repaint();
	    		return true;
	    	}
    	}
    	// False when this class does not handle the name, including a name the base item took.
    	return false;
    	
    }
    
    /**
     * A non-null value from the base wins. Only the normal and selected resource names, mapped to
     * the left and right resources, and the three range names are answered here. The thumb
     * resource has no name, and a null resource gives null.
     */
    public String getPropertyValue(String propertyName){
    	String value = super.getPropertyValue(propertyName);
    	if(value == null && propertyName != null){
	    	if(propertyName.compareTo(ItemBase.PROPERTY_NORMAL_RESOURCE) == 0){
	    		if(this.leftResource != null)
	    			return this.leftResource.getValue();
	    	}else if(propertyName.compareTo(ItemBase.PROPERTY_SELECTED_RESOURCE) == 0){
    			if(this.rightResource != null)
    	    		return this.rightResource.getValue();
    		}else if(propertyName.compareTo(ItemBase.PROPERTY_Minimum) == 0){
	    		return minimum;
	    	}else if(propertyName.compareTo(ItemBase.PROPERTY_Maximum) == 0){
	    		return maximum;
	    	}else if(propertyName.compareTo(ItemBase.PROPERTY_Current) == 0){
	    		return current;
	    	}
    	}
    	return value;
    }
    
    @Override
    public void initPropertyList(){
		// The slider's names are added after the base list.
		super.initPropertyList();
		propertyList.add(PROPERTY_NORMAL_RESOURCE);
		propertyList.add(PROPERTY_SELECTED_RESOURCE);
		propertyList.add(PROPERTY_Minimum);
		propertyList.add(PROPERTY_Maximum);
		propertyList.add(PROPERTY_Current);
    }
    
    @Override
    public void initEvents() {
    	// Adds change, touch start and touch stop to the base events; pointerReleased raises
    	// ON_CHANGE.
    	super.initEvents();
    	Event onEvent = new Event(Event.ON_CHANGE);
        events.add(onEvent);
        onEvent = new Event(Event.ON_TOUCH_START);
        events.add(onEvent);
        onEvent = new Event(Event.ON_TOUCH_STOP);
        events.add(onEvent);
    }
    
    /**
     * Called when a URL image arrives; only the left image is reloaded here, while paint reloads
     * all three.
     */
    public void downloadFinished() {
		loadLeftResourceImage();
	}

	/**
	 * A failed download leaves the current images unchanged.
	 */
	public void downloadCanceled(String errorMessage) {
	}
}
