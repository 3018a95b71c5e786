/*
 * Shows an image item on a page, drawn from a MediaResource that can be a project resource, a url
 * or a plain color, plus a second error resource used when a url download fails. loadResourceImage
 * fetches the image and stores the percentages that fit it into the item's paint area minus its
 * background margins. paint calls it on every repaint, so those ratios always follow the current
 * size, and the wrap-content sizes read them as well. Url resources load in the background and
 * report back through downloadFinished and downloadCanceled. In preview mode an optional crop
 * overlay is drawn over the image and moved or resized by dragging, and getCropImage maps it back
 * to image pixels. Properties are read and written through XML, the property grid and JSON.
 */
package j2me.items;

import j2me.AppController;
import j2me.Base64;
import j2me.Event;
import j2me.MediaResource;
import j2me.ScreenManager;
import j2me.listeners.DownloadListener;
import j2me.datasource.TableRow;
import j2me.managers.CanvasManager;
import j2me.managers.ImageLoader;
import j2me.managers.ResourceManager;
import j2me.managers.Theme;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

public class PictureObject extends ItemBase implements DownloadListener {

	/**
	 * Screen position of the crop rectangle's top-left corner, recorded by paintCrop and used by
	 * pointerPressedPreview to hit-test the two corner handles.
	 */
	private int cropPositionX = 0;
    private int cropPositionY = 0;
    /**
     * Part of the crop being dragged: 0 moves the whole rectangle, 1 the top-left handle, 2 the
     * bottom-right handle. paintCrop draws the selected part red and the others yellow.
     */
    private int cropType = 0;
    /**
     * Diameter of each round crop handle and side of its square hit area; the free-form default
     * crop is also inset by half of it on every side.
     */
    private static final int HEIGHT_OF_DRAGGER = 40;
    private static final int INITIAL_MARGIN_OF_DRAGGER = 60;
    
    /**
     * Crop area in screen pixels relative to the drawn image's top-left corner. A null value makes
     * the next paintCrop build a default rectangle, and setCropEnable sets it to null.
     */
    private Rectangle cropRectangle;
    /**
     * Size the image had on screen at the last paintCrop; getCropImage divides by these values, so
     * a crop must have been painted before an image is cut.
     */
    private int cropDrawWidth;
    private int cropDrawHeight;
    private boolean isCropEnable = false;
    /**
     * When true, the crop keeps the width-to-height proportion cropRatio (a square only when the
     * ratio is 1); when false, width and height change independently.
     */
    private boolean mKeepSquare = true;
    private double cropRatio = 1;
    
    
	public Image image;
	/**
	 * Shared by all instances and loaded by the first constructor call; drawn inside the
	 * placeholder box for url resources.
	 */
	public static Image dummyImage;
	
	@Property(Category = CategoryType.Custom, Description = "Resource", Type = PropertyType.resource)
	public MediaResource resource;
	public MediaResource errorResource;
	/** The url whose download failed, so paint keeps the error image in its place. */
	private String failedUrl;

	@Property(Category = CategoryType.Custom, Description = "Content Alignment", Type = PropertyType.alignment, Params = { "Left", "Center", "Right" })
	public String horizantal = "Center";

	@Property(Category = CategoryType.Custom, Description = "Content Alignment", Type = PropertyType.alignment, Params = { "Top", "Center", "Bottom" })
	public String vertical = "Center";

	@Property(Category = CategoryType.Custom, Description = "Scale Type", Type = PropertyType.combobox, Params = { "Default", "Center Crop", "Fit XY" })
	public String scaleType = "Default";

	/**
	 * Mirrors scaleType "Fit XY"; setScaleType and setAutoFit update both fields together.
	 */
	public Boolean autoFit = false;
	
	@Property(Category = CategoryType.Custom, Description = "Indicator Enabled")
	public Boolean indicatorEnable = false;
	
	@Property(Category = CategoryType.Custom, Description = "Zooming Enabled")
	public Boolean zoomingEnable = false;
	
	/**
	 * Whole-number percentages set by loadResourceImage: the smaller keeps the whole image inside
	 * the content area, and the larger plus one makes it cover the area for "Center Crop".
	 * Example: area 200x100, image 400x400 gives width 50 and height 25, so min 25 and max 51.
	 */
	public int resizeRatioMin = 100; 
	public double resizeRatioMax = 100;
	
	public PictureObject(int id, Page pageObject, int x, int y, int width,
			int height) {
		// Both resources start with id -1, which the id setters and getResourceId treat as "no
		// project resource".
		super(id, pageObject);
		hiddenPropertyList = new String[] { "CSS",
				"TextColor", "Type", "Enable" };
		resource = new MediaResource(-1);
		errorResource = new MediaResource(-1);
		
		super.setPosition(x, y, width, height);

		objectType = PICTURE;

		// Loaded only once because the field is static.
		if (dummyImage == null) {
			dummyImage = ImageLoader.getInstance().loadImage("/data/dummy.png");
		} 
	}

	public String getTypeDescription() 
	{
		return Theme.pictureDescription;
	}

    /**
     * An id of -1 is ignored, so the current resource and image stay as they are; any other id
     * replaces the resource and reloads the image and ratios.
     */
    public void setResourceId(int id) {
    	if(id == -1)
    		return;
    	resource.setResourceId(id);
    	loadResourceImage();
    }
    

    public void setErrorResourceId(int id) {
    	if(id == -1)
    		return;
    	errorResource.setResourceId(id);
    	loadErrorResourceImage();
    }
    
    /**
     * The ratio text may use a comma as decimal separator, so "1,5" becomes 1.5; text that isn't a
     * number throws NumberFormatException. Clearing the rectangle makes the next paint place a
     * fresh default crop.
     */
    public void setCropEnable(boolean isCropEnable, boolean keepSquare, String ratio) {
    	this.isCropEnable = isCropEnable;
    	mKeepSquare = keepSquare;
    	cropRatio = Double.parseDouble(ratio.replaceAll(",", "."));
    	cropRectangle = null;
    	repaint();
    }
    
    /**
     * Maps the crop rectangle from on-screen size to image pixels using the size the image was
     * last drawn at. Example: a 800 px wide image drawn 200 px wide gives scale 4, so crop x 10
     * becomes pixel 40.
     */
    public Image getCropImage() {
        float scale = (float) (1 * image.getWidth(null) / (double) cropDrawWidth);
        float scaleY = (float) (1 * image.getHeight(null) / (double) cropDrawHeight);
        
        int x = (int) (cropRectangle.x * scale);
        int y = (int) (cropRectangle.y * scaleY);

        int w = (int) (cropRectangle.width * scale);
        int h = (int) (cropRectangle.height * scaleY);

        // A crop hanging past the left edge is shortened by the overhang. Example: x -20 with
        // width 100 becomes x 0 with width 80.
        if (x < 0) {
            w += x;
            x = 0;
        }

        if (y < 0) {
            h += y;
            y = 0;
        }

        // The right and bottom edges are cut back to the image size in the same way.
        if (x + w > image.getWidth(null)) {
            w = image.getWidth(null) - x;
        }

        if (y + h > image.getHeight(null)) {
            h = image.getHeight(null) - y;
        }

        // A crop lying wholly outside the image leaves w or h at zero or below, which
        // BufferedImage rejects with IllegalArgumentException.
        BufferedImage cropImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        if (image != null){
            // Drawing at the negative offset moves the crop's top-left to the buffer origin;
            // everything outside the buffer is dropped.
            cropImage.createGraphics().drawImage(image, -1 * x, -1 * y, null);
        }

        return cropImage;
    }

	/**
	 * Both ratios are reset first, so they stay 0 when no image is found; the wrap-content sizes
	 * then fall back to their default.
	 */
	public void loadResourceImage() {
		resizeRatioMin = 0;
		resizeRatioMax = 0;
		
		if (resource != null){
			image = imageOf(resource);
			// A url whose download failed keeps showing the error image downloadCanceled set.
			if (image == null && resource.getType() == MediaResource.TYPE_URL && resource.getUrl().equals(failedUrl))
				image = imageOf(errorResource);
		}
		else{
			image = null;
		}
			

		if (image != null){
			int bgMarginLeftVal = AppController.instance.toPixels(bgMarginLeft);
			int bgMarginRightVal = AppController.instance.toPixels(bgMarginRight);
			int bgMarginTopVal = AppController.instance.toPixels(bgMarginTop);
			int bgMarginBottomVal = AppController.instance.toPixels(bgMarginBottom);

			try {
				int imgWidth = image.getWidth(null);
				int imgHeight = image.getHeight(null);
				// Whole-number percent of the content area (paint size minus margins) that the
				// image takes along each axis, truncated toward zero.
				int widthRatio = (getPaintWidth()-(bgMarginLeftVal + bgMarginRightVal)) * 100/imgWidth;
				int heightRatio = (getPaintHeight()-(bgMarginTopVal + bgMarginBottomVal)) * 100/imgHeight;
				resizeRatioMin = (int) ((widthRatio < heightRatio) ? widthRatio : heightRatio); ;
				// The +1 makes up for truncation so "Center Crop" still covers the area. Example:
				// area 200x100, image 300x300 gives 66 and 33; max 67 draws 201 px wide, which is
				// at least 200.
				resizeRatioMax = (int) ((widthRatio > heightRatio) ? widthRatio : heightRatio) + 1; ;
			} 
			catch (Exception e) {
				resizeRatioMin = 100;
				resizeRatioMax = 100;
			}
			
		}
	}

    /** A project resource's image, or the image at the reference's url (fetched in the background). */
    private Image imageOf(MediaResource r) {
        return r.getType() == MediaResource.TYPE_RESOURCE ? r.loadImage() : ScreenManager.mediaManager.loadImage(r.getUrl(), this);
    }

    /**
     * Replaces the shown image with the error resource's image. Only resizeRatioMin is recomputed
     * here, from the full paint size without the background margins, and the item is repainted at
     * the end.
     */
    public void loadErrorResourceImage() {
    	resizeRatioMin = 0;
		if (errorResource != null){
			image = imageOf(errorResource);
		}
		else{
			image = null;
		}
		
		if (image != null){
			try{
				int imgWidth = image.getWidth(null);
				int imgHeight = image.getHeight(null);
				int widthRatio = getPaintWidth()*100/imgWidth;
				int heightRatio = getPaintHeight()*100/imgHeight;
				resizeRatioMin = (int) ((widthRatio < heightRatio) ? widthRatio : heightRatio); ;
			}
			catch (Exception e) {
				resizeRatioMin = 100;
			}
			
			
			
		}
		repaint();
	}

    /**
     * Only a TYPE_RESOURCE reference has a project id; url and color references report -1.
     * createPropertiesXML writes this value, and readPropertiesXML relies on resource.readXML to
     * restore the other kinds.
     */
    public int getResourceId() {
    	if (resource != null) {
    		if(resource.type == MediaResource.TYPE_RESOURCE)
            	return resource.resourceId;
    		else
    			return -1;
    	} 
    	else{
    		return -1;
    	}
    }

    public int getErrorResourceId() {
    	if (errorResource != null) {
    		if(errorResource.type == MediaResource.TYPE_RESOURCE)
    			return errorResource.resourceId;
    		else
    			return -1;
    	} 
    	else{
    		return -1;
    	}	
    }
    
    /**
     * True when the base item or either picture resource uses the given project resource id.
     */
    public boolean isThereResource(int resId) {
    	if(super.isThereResource(resId))
    		return true;
    	
    	if(getResourceId() == resId)
    		return true;
    	
    	if(getErrorResourceId() == resId)
    		return true;
    	
    	return false;
    }

	/**
	 * Reports an error when a positive resource id or error-resource id no longer exists in
	 * ResourceManager.
	 */
	public boolean isTherePropertyError(){
    	boolean propertyError = super.isTherePropertyError();
    	if(propertyError)
    		return true;
    	
    	if(getResourceId() > 0) 
            if(ResourceManager.getResource(getResourceId()) == null)
        		return true;
    	
    	if(getErrorResourceId() > 0)
    		if(ResourceManager.getResource(getErrorResourceId()) == null)
    			return true;
    	
    	return false;
    }
    
    /**
     * If the resource has binding text, it is filled in from the row and replaces the stored
     * value. A result that is empty or starts with "http" or "www" becomes the url, and any other
     * text is set as the resource value. The image is then reloaded.
     */
    public void loadWithTableRow(TableRow row){
    	if(row == null)
    		return;
    	
    	String resourceIdStr, resourceIdPropertyName;
		resourceIdStr = resource.getBindingText();
		resourceIdPropertyName = resource.getValue();
		
		if(resourceIdStr != null && resourceIdStr.compareTo("") != 0){
			resourceIdPropertyName = getReplaceStringWithTableRow(row, resource.getBindingText());
		}

		if(resourceIdPropertyName != null){
			if(resourceIdPropertyName.compareTo("") == 0 || resourceIdPropertyName.startsWith("http") || resourceIdPropertyName.startsWith("www"))
			{
				resource.setUrl(resourceIdPropertyName);
				resource.setType(MediaResource.TYPE_URL);
				
			}
			else
				resource.setValue(resourceIdPropertyName);

		}
		loadResourceImage();
    }
    

	/**
	 * Only "Fit XY" turns autoFit on; no repaint happens here.
	 */
	public void setScaleType(String value) {
		scaleType = value;

		if(value.compareTo("Fit XY") == 0)
			autoFit = true;
		else // NORMAL STATE
			autoFit = false;
			
	}	
	
	/**
	 * Repaints only when the flag changes, but scaleType is set on every call, so setting autoFit
	 * to false also turns "Center Crop" into "Default".
	 */
	public void setAutoFit(boolean autoFitParam) {
		if(autoFit.booleanValue() != autoFitParam){
			autoFit = autoFitParam;
			repaint();
		}

		if(autoFitParam)
			scaleType = "Fit XY";
		else
			scaleType = "Default";
	}

	public void setZoomingEnable(boolean zoomingEnableParam) {
		if(zoomingEnable.booleanValue() != zoomingEnableParam){
			zoomingEnable = zoomingEnableParam;
			repaint();
		}
	}

	
	public void setIndicatorEnable(boolean indicatorEnableParam) {
		if(indicatorEnable.booleanValue() != indicatorEnableParam){
			indicatorEnable = indicatorEnableParam;
			repaint();
		}
	}
	
	/**
	 * With no image the item wraps to 20 px. A zero ratio gives twice the natural width; otherwise
	 * the width is scaled by resizeRatioMin. Example: 400 px at 25 percent gives 100.
	 */
	public int getWrapContentWidth() 
	{		
		if (image != null){
			if(resizeRatioMin == 0)
				return (image.getWidth(null) * 2);
			
			return (image.getWidth(null) * resizeRatioMin / 100);
		}

		return 20;
	}

	public int getWrapContentHeight() 
	{
		if (image != null){
			if(resizeRatioMin == 0)
				return (image.getHeight(null) * 2);
				
			return (image.getHeight(null) * resizeRatioMin / 100);
		}

		return 20;
	}

	/**
	 * Calls setResourceId again so the ratios are recomputed for the new size; because -1 ids are
	 * ignored, url and color resources are not reloaded here.
	 */
	public void sizeChanged()
	{
		if (resource != null)
			setResourceId(resource.resourceId);
	}
	
	public void paint(Graphics g, int baseX, int baseY) {
		// Reloading on every paint keeps the image and ratios in step with the current size and
		// download state.
		loadResourceImage();
		Graphics2D g2d = (Graphics2D) g;
  	    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

		super.paint(g2d, baseX, baseY);
		
		int drawRatioMin = resizeRatioMin;
		
		int bgMarginLeftVal = (int) AppController.instance.toPixels(bgMarginLeft);
		int bgMarginRightVal = (int) AppController.instance.toPixels(bgMarginRight);
		int bgMarginTopVal = (int) AppController.instance.toPixels(bgMarginTop);
		int bgMarginBottomVal = (int) AppController.instance.toPixels(bgMarginBottom);
	
		if (image != null) {
			
			// "Default" keeps the aspect ratio and fits inside the area, "Fit XY" stretches to the
			// content area, and "Center Crop" scales by the larger ratio so the image covers the
			// area.
			int drawWidth = image.getWidth(null) * drawRatioMin/100;
			int drawHeight = image.getHeight(null) * drawRatioMin/100;

			if(scaleType.compareTo("Fit XY") == 0){
				int paintWidth = getPaintWidth();
				int paintHeight = getPaintHeight();
				drawWidth = paintWidth-(bgMarginLeftVal+bgMarginRightVal);
				drawHeight = paintHeight-(bgMarginTopVal+bgMarginBottomVal);
			}else if(scaleType.compareTo("Center Crop") == 0){
				drawWidth = (int) ((image.getWidth(null) * resizeRatioMax)/100.0);
				drawHeight = (int) ((image.getHeight(null) * resizeRatioMax)/100.0);
			}
			
			// Nothing is drawn when the scaled size is below one pixel.
			if(drawWidth >= 1 && drawHeight >= 1) {
				// The image is centered by default. Example: content width 200 and draw width 150
				// give an offset of 25 after the left margin.
				int startX = getPaintPositionX() + baseX + bgMarginLeftVal +(getPaintWidth()-(bgMarginLeftVal+bgMarginRightVal)-drawWidth)/2;
				int startY = getPaintPositionY() + baseY + bgMarginTopVal +(getPaintHeight()-(bgMarginTopVal+bgMarginBottomVal)-drawHeight)/2;
				
				// The alignment properties apply only to "Default"; the other scale types always
				// stay centered.
				if(scaleType.compareTo("Default") == 0){
					if(vertical.compareTo("Top") == 0)
						startY = getPaintPositionY() + baseY + bgMarginTopVal;
					else if(vertical.compareTo("Bottom") == 0)
						startY = getPaintPositionY() + baseY + bgMarginTopVal +(getPaintHeight()-(bgMarginTopVal+bgMarginBottomVal)-drawHeight);
					
					if(horizantal.compareTo("Left") == 0)
						startX = getPaintPositionX() + baseX + bgMarginLeftVal;
					else if(horizantal.compareTo("Right") == 0)
						startX = getPaintPositionX() + baseX + bgMarginLeftVal + (getPaintWidth()-(bgMarginLeftVal+bgMarginRightVal)-drawWidth);
				}
				// The clip is narrowed to the content area so the overflow from "Center Crop" and
				// the crop overlay stay inside, then restored so later drawing isn't clipped.
				Shape currentClip = g2d.getClip();
				
				AppController.setClipClamped(g2d, baseX + getPaintPositionX() + bgMarginLeftVal, baseY + getPaintPositionY() + bgMarginTopVal, 
						getPaintWidth()-(bgMarginLeftVal+bgMarginRightVal), getPaintHeight()-(bgMarginTopVal+bgMarginBottomVal));
				
				g2d.drawImage(image, startX, startY, drawWidth, drawHeight, null);
				
				if (isCropEnable) { 
	                paintCrop(g2d, startX, startY, drawWidth, drawHeight);
	            }
				
				g2d.setClip(currentClip);
			}
			
		} 
		else if (resource != null && resource.getType() == MediaResource.TYPE_COLOR) {
			g2d.setColor(resource.getColor());
			g2d.fillRect(baseX + getPaintPositionX() + bgMarginLeftVal, baseY + getPaintPositionY() + bgMarginTopVal, getPaintWidth()-(bgMarginLeftVal+bgMarginRightVal), 
					getPaintHeight()-(bgMarginTopVal+bgMarginBottomVal));
		} 
		
		// Outside preview mode a url resource is drawn as a placeholder box on top of any image: a
		// gray border, a white fill, the shared dummy image, and the url text centered near the
		// bottom.
		if(resource != null && resource.getType() == MediaResource.TYPE_URL && !ScreenManager.instance.isPreviewMode) {
			int drawStartPositionX = baseX + getPaintPositionX()+ bgMarginLeftVal;
			int drawStartPositionY = baseY + getPaintPositionY()+ bgMarginTopVal;
	
			int width = getPaintWidth()-(bgMarginLeftVal+bgMarginRightVal);
			int height = getPaintHeight()-(bgMarginTopVal+bgMarginBottomVal);
				
			g2d.setColor(Color.darkGray);
			g2d.fillRect(drawStartPositionX, drawStartPositionY, width, height);
			g2d.setColor(Color.WHITE);
			g2d.fillRect(drawStartPositionX + 1, drawStartPositionY + 1, width - 2, height - 2);
			g2d.setColor(Color.gray);
			
			Shape currentClip = g2d.getClip();
			if (dummyImage != null) {
				g.drawImage(dummyImage, drawStartPositionX + 1, drawStartPositionY + 1, width - 2, height - 2, null);
			}
			
			// The clip limits the text to the box; the saved clip is restored after the text is
			// drawn.
			AppController.setClipClamped(g2d, drawStartPositionX, drawStartPositionY, width, height);
			g2d.drawString(resource.toString(), drawStartPositionX + ((width - g2d.getFontMetrics().stringWidth(resource.toString())) / 2), drawStartPositionY
						+ height - g2d.getFontMetrics().getHeight() / 2);
				
			g2d.setClip(currentClip);
		}
		
		// Drawn last so the layout guide lines appear above the picture.
		paintRelativeLayoutLines(g2d, baseX, baseY);
	}
	
	/**
	 * The default crop in ratio mode is the largest centered rectangle with cropRatio that fits
	 * the drawn image. Example: 300x200 at ratio 1 takes the first branch, giving 200x200 at x 50,
	 * y 0. In free mode the default is inset by 20 px on each side. The screen position and drawn
	 * size are recorded each time for hit-testing and getCropImage.
	 */
	protected void paintCrop(Graphics2D g2d, int startX, int startY, int w, int h) {
        if (cropRectangle == null) {
            if (mKeepSquare) {
                int cropWidth = w;
                int cropHeight = h;
                if (w > h * cropRatio) {
                    cropWidth = (int) (h * cropRatio);
                } else {
                    cropHeight = (int) (w / cropRatio);
                }
                int x = (w - cropWidth) / 2;
                int y = (h - cropHeight) / 2;

                cropRectangle = new Rectangle(x, y, cropWidth, cropHeight);
            } else { 
                cropRectangle = new Rectangle(HEIGHT_OF_DRAGGER / 2, HEIGHT_OF_DRAGGER / 2, w - HEIGHT_OF_DRAGGER, h - HEIGHT_OF_DRAGGER);
            }
        }

        cropPositionX = startX + cropRectangle.x;
        cropPositionY = startY + cropRectangle.y;
        cropDrawWidth = w;
        cropDrawHeight = h;
        // Four half-transparent strips shade everything outside the crop: full-height strips on
        // the left and right, and top and bottom strips as wide as the crop.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        g2d.setColor(Color.DARK_GRAY);
        
        g2d.fillRect(startX, startY, cropRectangle.x, h);
        g2d.fillRect(startX + cropRectangle.x + cropRectangle.width, startY, w - (cropRectangle.x + cropRectangle.width), h);
        g2d.fillRect(startX + cropRectangle.x, startY, cropRectangle.width, cropRectangle.y);
        g2d.fillRect(startX + cropRectangle.x, startY + cropRectangle.y + cropRectangle.height, cropRectangle.width, h - (cropRectangle.y + cropRectangle.height));
        
        // Restores full opacity before drawing the border and handles.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        
        g2d.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        
        if (cropType == 0) {
            g2d.setColor(Color.RED);
        } else {
            g2d.setColor(Color.YELLOW);
        }
        g2d.drawRect(startX + cropRectangle.x, startY + cropRectangle.y, cropRectangle.width, cropRectangle.height);
        
        if (cropType == 1) {
            g2d.setColor(Color.RED);
        } else {
            g2d.setColor(Color.YELLOW);
        }
        g2d.fillOval(startX + cropRectangle.x - HEIGHT_OF_DRAGGER / 2, startY + cropRectangle.y - HEIGHT_OF_DRAGGER / 2, HEIGHT_OF_DRAGGER, HEIGHT_OF_DRAGGER);
        
        if (cropType == 2) {
            g2d.setColor(Color.RED);
        } else {
            g2d.setColor(Color.YELLOW);
        }
        
        g2d.fillOval(startX + cropRectangle.x + cropRectangle.width - HEIGHT_OF_DRAGGER / 2, startY + cropRectangle.y + cropRectangle.height - HEIGHT_OF_DRAGGER / 2, HEIGHT_OF_DRAGGER, HEIGHT_OF_DRAGGER);

    }
	
	/**
	 * The select key is consumed here and not passed to the base item.
	 */
	protected boolean keyPressed(int keyCode) {

		if(keyCode==CanvasManager.SELECTKEY){
			return true;
		}
		
		else
			return super.keyPressed(keyCode);
	}
	
	public boolean pointerPressed(int px, int py) {
		if(super.pointerPressed(px, py))
			return true;
		
		return false;
	}
	
	/**
	 * In preview mode a press the base item accepts picks the drag mode: a 40 px square centered
	 * on the top-left corner selects handle 1, then the bottom-right corner selects handle 2, and
	 * anything else means move. The top-left check runs first, so it wins where the two overlap.
	 * Handle positions come from the last paintCrop.
	 */
	public boolean pointerPressedPreview(int px, int py) {
        if (ScreenManager.instance.isPreviewMode)
        {
            boolean result = super.pointerPressedPreview(px, py);
            if(result){
                cropType = 0;
               
                if (isPointed(px, py, cropPositionX - HEIGHT_OF_DRAGGER / 2, cropPositionY - HEIGHT_OF_DRAGGER / 2, HEIGHT_OF_DRAGGER, HEIGHT_OF_DRAGGER)) {
                    cropType = 1;
                } else if (cropRectangle != null && isPointed(px, py, cropPositionX + cropRectangle.width - HEIGHT_OF_DRAGGER / 2, cropPositionY + cropRectangle.height - HEIGHT_OF_DRAGGER / 2, HEIGHT_OF_DRAGGER, HEIGHT_OF_DRAGGER)) {
                    cropType = 2;
                }
                
                // When ON_TOUCH has actions, the press is reported as not handled.
                if(getEvent(Event.ON_TOUCH).getActionSize() > 0)            	
                	result = false;
            }
            
            return result;       
        }
        else
        	return super.pointerPressedPreview(px, py);
    }
	
	/**
	 * In preview mode a release reaches the base item only when ON_TOUCH has actions; otherwise it
	 * reports false.
	 */
	public boolean pointerReleased(int px, int py) {
		if(ScreenManager.instance.isPreviewMode){
			if(getEvent(Event.ON_TOUCH).getActionSize() > 0)            	
                return super.pointerReleased(px, py);
			
			return false;
		}
		else
	        return super.pointerReleased(px, py);
	    
	}

	protected boolean pointerDraggedPreview(int px, int py) {
        // The differences are previous minus current, so dragging right or down makes them
        // negative.
        int diffY = pointerY - py;
        int diffX = pointerX - px;
        
        // Moves of 2 px or less are ignored and the stored pointer isn't updated, so small steps
        // add up until they pass the threshold.
        if (cropRectangle != null && (Math.abs(diffX) > 2 || Math.abs(diffY) > 2)) {
            if (cropType == 0) {
                cropRectangle.x = cropRectangle.x - diffX;
                cropRectangle.y = cropRectangle.y - diffY;
            } else {
                // In ratio mode the axis with the larger movement, after scaling by the ratio,
                // sets the other. Example: ratio 2, diffX -10, diffY -2: 10/2 = 5 > 2, so diffY
                // becomes -5.
                if (mKeepSquare) {
                    // if drag overflow X direction
                    if (Math.abs(diffX) / cropRatio > Math.abs(diffY)) {
                        diffY = (int) (diffX / cropRatio);
                    } else {
                        diffX = (int) (diffY * cropRatio);
                    }
                } 
                
                // The top-left handle moves the corner and changes the size by the opposite
                // amount, so the bottom-right corner stays in place; the bottom-right handle
                // changes only the size.
                if (cropType == 1) {
                    cropRectangle.x = cropRectangle.x - diffX;
                    cropRectangle.y = cropRectangle.y - diffY;
                    cropRectangle.width += diffX;
                    cropRectangle.height += diffY;
                } else if (cropType == 2) {
                    cropRectangle.width -= diffX;
                    cropRectangle.height -= diffY;
                } 
            }

            repaint();
            // Storing the new pointer makes the next drag step relative to this one.
            setPointer(px,py);
        }
        return false;
    }

	// Writes the image as PNG to a file and returns its Base64-encoded content.
	public String getImageData() {
        // TYPE_INT_RGB has no alpha, so transparent pixels are not kept in the PNG.
        BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null),
                    BufferedImage.TYPE_INT_RGB);
        
        bufferedImage.createGraphics().drawImage(image, null, null);
        // The file named "test" is resolved against the working directory and overwritten on every
        // call.
        File file = new File("test");
        try {
            ImageIO.write(bufferedImage, "png", file);
            FileInputStream fileIS = null;
            ByteArrayOutputStream bos;
            try {
                fileIS = new FileInputStream(file);
                bos = new ByteArrayOutputStream();

                int c;
                byte[] buf = new byte[1024];
                while ((c = fileIS.read(buf)) != -1) {
                    bos.write(buf, 0, c);
                }

                byte[] bytes = bos.toByteArray();
                bytes = Base64.encode(bytes);
                String s = new String(bytes);
                
                return s;
            } catch (Exception e) {
                return "";
            } finally {
                if (fileIS != null)
                    fileIS.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
	
	}
	
	/**
	 * Each PROPERTY child goes to the base item first, then to the picture's own names. Missing
	 * Name or Value attributes fail on the attribute lookup.
	 */
	public void readPropertiesXML(Node node){
		NodeList nodeList = node.getChildNodes();
		
		for(int i = 0 ; i < nodeList.getLength() ; i++ ){
			Node nodeProperty = nodeList.item(i);
			
			if(nodeProperty.getNodeName().compareTo("PROPERTY")==0){
				String propName = nodeProperty.getAttributes().getNamedItem("Name").getNodeValue();
				String propValue = nodeProperty.getAttributes().getNamedItem("Value").getNodeValue();

				super.readPropertiesXML(nodeProperty);
				
				if( propName.compareTo("ResourceId")==0){
                    // A stored -1 is ignored by setResourceId, and readXML then restores url or
                    // color details from the same node.
                    setResourceId(Integer.parseInt(propValue));
					resource.readXML(nodeProperty);
				}
				else if( propName.compareTo("ErrorResourceId")==0){
					setErrorResourceId(Integer.parseInt(propValue));
					errorResource.readXML(nodeProperty);
				}
				
				else if( propName.compareTo("VerticalAlignment")==0){
					this.vertical = propValue;
				}
				else if( propName.compareTo("HorizontalAlignment")==0){
					this.horizantal = propValue;
				}

				else if( propName.compareTo(PROPERTY_SCALE_TYPE)==0){
					setScaleType(propValue);
				}
				else if( propName.compareTo(PROPERTY_AUTOFIT)==0){
					setAutoFit(Boolean.parseBoolean(propValue));
				}
				else if( propName.compareTo(PROPERTY_INDICATOR_ENABLE)==0){
					setIndicatorEnable(Boolean.parseBoolean(propValue));
				}
				else if( propName.compareTo(PROPERTY_ZOOMINGENABLE)==0){
					setZoomingEnable(Boolean.parseBoolean(propValue));
				}
			}
		}
	}
	
	/**
	 * ResourceId, both alignments and the scale type are always written. The error resource is
	 * written only when it has an id, and each boolean flag only when it is true;
	 * readPropertiesXML leaves an absent flag at its default of false.
	 */
	public Element createPropertiesXML(Document dom, Element parentElement){

		Element propertiesElement = super.createPropertiesXML(dom, parentElement);
		
		Element pictureElement = dom.createElement("PROPERTY");
		pictureElement.setAttribute("Name", "ResourceId");
		pictureElement.setAttribute("Value", ""+getResourceId());
		
		if(resource != null)
			resource.writeXML(dom, pictureElement);
		
		propertiesElement.appendChild(pictureElement);
		
		Element verticalElement = dom.createElement("PROPERTY");
		verticalElement.setAttribute("Name", "VerticalAlignment");
		verticalElement.setAttribute("Value", vertical);
		propertiesElement.appendChild(verticalElement);
		
		Element horizantalElement = dom.createElement("PROPERTY");
		horizantalElement.setAttribute("Name", "HorizontalAlignment");
		horizantalElement.setAttribute("Value", horizantal);
		propertiesElement.appendChild(horizantalElement);

		if(errorResource != null && errorResource.resourceId != -1){
			Element errorPictureElement = dom.createElement("PROPERTY");
			errorPictureElement.setAttribute("Name", "ErrorResourceId");
			errorPictureElement.setAttribute("Value", ""+getErrorResourceId());
			
			if(errorResource != null)
				errorResource.writeXML(dom, errorPictureElement);
			
			propertiesElement.appendChild(errorPictureElement);
		}	
		
		if(autoFit){
			Element autoFitElement = dom.createElement("PROPERTY");
			autoFitElement.setAttribute("Name", PROPERTY_AUTOFIT);
			autoFitElement.setAttribute("Value", ""+autoFit);
			propertiesElement.appendChild(autoFitElement);
		}
		
		if(zoomingEnable){
			Element zoomingElement = dom.createElement("PROPERTY");
			zoomingElement.setAttribute("Name", PROPERTY_ZOOMINGENABLE);
			zoomingElement.setAttribute("Value", ""+zoomingEnable);
			propertiesElement.appendChild(zoomingElement);
		}

		if(indicatorEnable){
			Element indicatorEnableElement = dom.createElement("PROPERTY");
			indicatorEnableElement.setAttribute("Name", PROPERTY_INDICATOR_ENABLE);
			indicatorEnableElement.setAttribute("Value", ""+indicatorEnable);
			propertiesElement.appendChild(indicatorEnableElement);
		}
		
		Element scaleTypeElement = dom.createElement("PROPERTY");
		scaleTypeElement.setAttribute("Name", PROPERTY_SCALE_TYPE);
		scaleTypeElement.setAttribute("Value", scaleType);
		propertiesElement.appendChild(scaleTypeElement);



		return propertiesElement;
	}
	
	/**
	 * The base item gets the first chance at the name. A new resource value also updates the
	 * position and reloads the image, while a new error value only repaints.
	 */
	public boolean setPropertyValue(String propName, String value) {
		
		if(!super.setPropertyValue(propName, value))
		{
			if (propName.compareTo(PROPERTY_RESOURCE) == 0) {
				resource.setValue(value);
				reloadPosition();
				loadResourceImage();
				repaint();
				return true;
			} 
			else if( propName.compareTo("ErrorResourceId")==0){
				errorResource.setValue(value);
				repaint();
				return true;
			}
			else if( propName.compareTo("VerticalAlignment")==0){
				this.vertical = value;
				return true;
			}
			else if( propName.compareTo("HorizontalAlignment")==0){
				this.horizantal = value;
				return true;
			}
			
			else if( propName.compareTo(PROPERTY_AUTOFIT)==0){
				setAutoFit(Boolean.parseBoolean(value));
				return true;
			}
			else if( propName.compareTo(PROPERTY_INDICATOR_ENABLE)==0){
				setIndicatorEnable(Boolean.parseBoolean(value));
				return true;
			}
			else if( propName.compareTo(PROPERTY_ZOOMINGENABLE)==0){
				setZoomingEnable(Boolean.parseBoolean(value));
				return true;
			}

		} else
			return false;

		return false;
	}

	/**
	 * For the resource property, the database value is the resource's data value and not its
	 * display value.
	 */
	public String getPropertyValueForDB(String propName) {
		if (propName.compareTo(PROPERTY_RESOURCE) == 0 && resource != null)
			return resource.getDataValue();
		else
			return super.getPropertyValueForDB(propName);
	}

	public String getPropertyValue(String propName) {
		String super_result = super.getPropertyValue(propName);
		// A non-null base result takes precedence, and a null name returns before any compareTo
		// call.
		if(super_result != null || propName == null)
			return super_result;
		
		if (propName.compareTo(PROPERTY_RESOURCE) == 0) {
			if(resource != null)
				return resource.getValue();
			else
				return null;
		}
		else if (propName.compareTo("ErrorResourceId") == 0) {
			if(errorResource != null)
				return errorResource.getValue();
			else
				return null;
		}
		
		else if( propName.compareTo("VerticalAlignment")==0){
			return vertical;
		}
		else if( propName.compareTo("HorizontalAlignment")==0){
			return horizantal;
		}
		else if( propName.compareTo(PROPERTY_SCALE_TYPE)==0){
			return scaleType;
		}

		else if( propName.compareTo(PROPERTY_AUTOFIT)==0){
			return ""+autoFit;
		}
		else if( propName.compareTo(PROPERTY_INDICATOR_ENABLE)==0){
			return ""+indicatorEnable;
		}
		else if( propName.compareTo(PROPERTY_ZOOMINGENABLE)==0){
			return ""+zoomingEnable;
		}
		return super_result;
	} 
	
	public void initPropertyList() {
		super.initPropertyList();

		propertyList.add(PROPERTY_RESOURCE);
	}

	/**
	 * ON_TOUCH is the event whose action count decides how preview presses and releases are
	 * handled.
	 */
	public void initEvents() {
		super.initEvents();

		Event horizontalScrollChanged = new Event(Event.ON_TOUCH);
		events.add(horizontalScrollChanged);
	}
	
	/**
	 * Reloading picks up the finished download at once; the next paint would reload it as well.
	 */
	public void downloadFinished(){
		loadResourceImage();
	}
	
	public void downloadCanceled(String message){
		// The failed url is stored before the error image is loaded, so later calls to
		// loadResourceImage, one per paint, keep showing the error image while the url stays the
		// same.
		failedUrl = resource.getUrl();
		loadErrorResourceImage();
	}
	
	
	/**
	 * Writes the resource's data value and display value plus the item position.
	 */
	public com.google.gson.JsonObject getDataJson() {
		com.google.gson.JsonObject json = super.getDataJson();
		
		if(resource != null)
			json.addProperty(PROPERTY_DATA, resource.getDataValue());
        

        json.addProperty(PROPERTY_RESOURCE, resource.getValue());
		json.add("Position", getDataJsonPosition());
		
		return json;
	}

	/**
	 * Only the resource value is read back; the image loads on the next paint.
	 */
	public void setDataJson(com.google.gson.JsonObject json) {
		super.setDataJson(json);
	
		if(json.get(PROPERTY_RESOURCE) != null)
			resource.setValue(json.get(PROPERTY_RESOURCE).getAsString());
		
	}

}
