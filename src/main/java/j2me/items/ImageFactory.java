/*
 * An editor item that holds an image taken either from a project resource or from a media URL, and
 * sizes itself to fit that image. A resource change goes through setResourceId or setPropertyValue
 * to loadResourceImage, which sets image and resizeRatio; the wrap-content sizes then read both.
 * getImageData scales the image to the max bounds, saves it as a snapshot file and returns that
 * file's path behind a "[*!" prefix; getBase64 and getDataJson read that file back. Properties
 * round-trip between readPropertiesXML and createPropertiesXML under the same PROPERTY names.
 */
package j2me.items;

import j2me.AppController;
import j2me.Base64;
import j2me.Event;
import j2me.MediaResource;
import j2me.ScreenManager;
import j2me.listeners.DownloadListener;
import j2me.managers.ImageManager;
import j2me.managers.ProjectFileManager;
import j2me.managers.ResourceManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.google.gson.JsonObject;

import propertygrid.Property;

public class ImageFactory
extends ItemBase implements DownloadListener {
	public static String TEMPIMAGENAME = "img.jpeg";
	/**
	 * Stays null until loadResourceImage finds an image; setImageData can clear it again.
	 */
	private Image image = null;
	public MediaResource resource;
	/**
	 * Both max strings are parsed by AppController.parseDimension and only bound the exported
	 * snapshot in getImageData, not the on-screen size.
	 */
	@Property(Category=Property.CategoryType.Custom, Description="Max. Width", Name="Max Width", Type=Property.PropertyType.percentpixel)
	public String maxWidth = "240%w";
	@Property(Category=Property.CategoryType.Custom, Description="Max. Height", Name="Max Height", Type=Property.PropertyType.percentpixel)
	public String maxHeight = "320%w";
	@Property(Category=Property.CategoryType.Custom, Description="Use Camera", Name="Use Camera")
	public Boolean useCamera = true;
	@Property(Category=Property.CategoryType.Custom, Description="Camera String", Name="Camera String", Type=Property.PropertyType.nothing)
	public String cameraString = "";
	@Property(Category=Property.CategoryType.Custom, Description="Use Gallery", Name="Use Gallery")
	public Boolean useGallery = false;
	@Property(Category=Property.CategoryType.Custom, Description="Gallery String", Name="Gallery String", Type=Property.PropertyType.nothing)
	public String galleryString = "";
	/**
	 * Percent scale for the wrap-content sizes, where 0 means natural size; loadResourceImage
	 * recomputes it.
	 */
	public int resizeRatio = 100;
	/**
	 * Hides inherited properties that do not apply to this item, and starts with a MediaResource
	 * of id -1, which getResourceId reports as no resource.
	 */
	public ImageFactory(int id, Page parent, int width, int height, int top, int left) {
		super(id, parent);
		this.hiddenPropertyList = new String[]{"Opacity", "Margin Top", "Margin Left", "Margin Right", "Margin Bottom", "TextColor", "Type", "CSS", "Visible", "Enable", "Occupy", "Occupier", "Datasource Id", "Bg Resource"};
		this.objectType = IMAGEFACTORY;
		this.resource = new MediaResource(-1);
		super.setPosition(width, height, top, left);
	}
	public String getTypeDescription() {
		return Theme.imageFactoryDescription;
	}
	public void setUseCamera(boolean useCamera) {
		this.useCamera = useCamera;
	}
	public void setUseGallery(boolean useGallery) {
		this.useGallery = useGallery;
	}
	/**
	 * An id of -1 is ignored, so the current resource and image are kept; otherwise the resource
	 * is recreated if needed and the image is reloaded at once.
	 */
	public void setResourceId(int id) {
		if (id == -1) {
			return;
		}
		if (this.resource == null) {
			this.resource = new MediaResource(-1);
		}
		this.resource.setResourceId(id);
		this.loadResourceImage();
	}
	/**
	 * The ratio is reset to 0 first, so a failed load leaves natural size. When an image is found,
	 * the item's paint width and height are each taken as percentages of the image, and the
	 * smaller one wins so the image fits both. For example, a 120x80 paint area and a 240x100
	 * image give 50 and 80, so the ratio is 50. A zero dimension throws during the division and
	 * falls back to 100.
	 */
	public void loadResourceImage() {
		this.resizeRatio = 0;
		if (this.resource != null) {
			if (this.resource.getType() == MediaResource.TYPE_RESOURCE) {
				this.image = ImageManager.instance.getImage(this.resource.resourceId);
			} else {
				// Non-resource types load through the media manager with this item as the download
				// listener.
				this.image = ScreenManager.mediaManager.loadImage(this.resource.getUrl(), this);
			}
		}
		if (this.image != null) {
			try {
				int imageWidth = this.image.getWidth(null);
				int imageHeight = this.image.getHeight(null);
				int resizeWidth = this.getPaintWidth() * 100 / imageWidth;
				int resizeHeight = this.getPaintHeight() * 100 / imageHeight;
				this.resizeRatio = resizeWidth < resizeHeight ? resizeWidth : resizeHeight;
			}
			catch (Exception e) {
				this.resizeRatio = 100;
			}
		}
	}
	/**
	 * Example: a 240-pixel-wide image at ratio 50 wraps to 120; at ratio 0 it wraps to 240; with
	 * no image the width is 20.
	 */
	public int getWrapContentWidth() {
		if (this.image != null) {
			if (this.resizeRatio == 0) {
				return this.image.getWidth(null);
			}
			return this.image.getWidth(null) * this.resizeRatio / 100;
		}
		return 20;
	}
	public int getWrapContentHeight() {
		if (this.image != null) {
			if (this.resizeRatio == 0) {
				return this.image.getHeight(null);
			}
			return this.image.getHeight(null) * this.resizeRatio / 100;
		}
		return 20;
	}
	/**
	 * Only a TYPE_RESOURCE media resource yields its id; URL-based or missing resources give -1.
	 */
	public int getResourceId() {
		if (this.resource != null) {
			if (this.resource.type == MediaResource.TYPE_RESOURCE) {
				return this.resource.resourceId;
			}
			return -1;
		}
		return -1;
	}
	public boolean isThereResource(int resId) {
		if (super.isThereResource(resId)) {
			return true;
		}
		if (this.getResourceId() == resId) {
			return true;
		}
		return false;
	}
	/**
	 * Adds an error only when the base class found none and the positive resource id points to no
	 * resource in ResourceManager.
	 */
	public boolean isTherePropertyError() {
		boolean err = super.isTherePropertyError();
		if (!err && this.getResourceId() > 0) {
			if (ResourceManager.instance.getResource(this.getResourceId()) == null) {
				return true;
			}
		}
		return err;
	}
	public void paint(Graphics g, int xx, int yy) {
	}
	/**
	 * Each PROPERTY child must carry Name and Value attributes. Every one is also passed to the
	 * base class before this item matches its own names.
	 */
	public void readPropertiesXML(Node n1) {
		NodeList nl = n1.getChildNodes();
		for (int i = 0; i < nl.getLength(); ++i) {
			Node n = nl.item(i);
			if (n.getNodeName().compareTo("PROPERTY") != 0) continue;
			String name = n.getAttributes().getNamedItem("Name").getNodeValue();
			String value = n.getAttributes().getNamedItem("Value").getNodeValue();
			super.readPropertiesXML(n);
			if (name.compareTo("ResourceId") == 0) {
				// setResourceId loads the image before readXML fills in the rest of the resource
				// from the same node; an id of -1 skips the load but readXML still runs.
				this.setResourceId(Integer.parseInt(value));
				this.resource.readXML(n);
				continue;
			}
			if (name.compareTo("MaxWidth") == 0) {
				this.maxWidth = value;
				continue;
			}
			if (name.compareTo("MaxHeight") == 0) {
				this.maxHeight = value;
				continue;
			}
			if (name.compareTo("UseCamera") == 0) {
				this.useCamera = Boolean.parseBoolean(value);
				continue;
			}
			if (name.compareTo("UseGallery") == 0) {
				this.useGallery = Boolean.parseBoolean(value);
				continue;
			}
			if (name.compareTo("CameraString") == 0) {
				this.cameraString = value;
				continue;
			}
			if (name.compareTo("GalleryString") != 0) continue;
			this.galleryString = value;
		}
	}
	/**
	 * Fires ON_TOUCH when the release falls inside the item; the result is false either way.
	 */
	public boolean pointerReleased(int x, int y) {
		if (super.isPointed(x, y)) {
			this.performEvent(Event.ON_TOUCH);
			return false;
		}
		return false;
	}
	/**
	 * Only null, empty or the text "null" changes anything, by clearing the image; other data
	 * leaves the current image in place.
	 */
	public void setImageData(String data) {
		if (data == null || data.compareTo("") == 0 || data.compareTo("null") == 0) {
			this.image = null;
		}
	}
	public int getMaxWidth() {
		return AppController.parseDimension(this.maxWidth);
	}
	public int getMaxHeight() {
		return AppController.parseDimension(this.maxHeight);
	}
	/**
	 * Each axis ratio is the image size as a percent of its max, and an axis whose max parses to 0
	 * is ignored. For example, a 480x320 image with maxes 240 and 320 gives ratios 200 and 100, so
	 * it is scaled by 100/200 to 240x160. A ratio of 100 or less keeps the image's own size.
	 */
	public String getImageData() {
		if (this.image == null) {
			return "";
		}
		int ratioW = 0;
		int ratioH = 0;
		int w = this.image.getWidth(null);
		int h = this.image.getHeight(null);
		if (AppController.parseDimension(this.maxWidth) != 0) {
			ratioW = w * 100 / AppController.parseDimension(this.maxWidth);
		}
		if (AppController.parseDimension(this.maxHeight) != 0) {
			ratioH = h * 100 / AppController.parseDimension(this.maxHeight);
		}
		int ratio = ratioW > ratioH ? ratioW : ratioH;
		if (ratio > 100) {
			w = w * 100 / ratio;
			h = h * 100 / ratio;
		}
		// Type 2 is BufferedImage.TYPE_INT_ARGB, so transparency survives the redraw.
		BufferedImage bufferedImage = new BufferedImage(w, h, 2);
		Graphics2D bGr = bufferedImage.createGraphics();
		bGr.drawImage(this.image, 0, 0, w, h, null);
		bGr.dispose();
		File file = ProjectFileManager.currentInstance.saveSnapshot(bufferedImage);
		try {
			// Registers the prefixed path as an attribute key that maps to the plain path; any
			// failure here gives an empty result.
			ProjectFileManager.currentInstance.putAttribute("[*!" + file.getAbsolutePath(), file.getAbsolutePath());
			return "[*!" + file.getAbsolutePath();
		}
		catch (Exception e) {
			return "";
		}
	}
	/**
	 * Returns the snapshot file's text as read by AppController.readFileText, or empty when
	 * getImageData gave no prefixed path.
	 */
	public String getBase64() {
		String data = this.getImageData();
		if (!data.startsWith("[*!")) {
			return "";
		}
		File f = new File(data.substring("[*!".length()));
		return AppController.readFileText(f);
	}
	/**
	 * Writes the same PROPERTY names that readPropertiesXML reads. ResourceId comes from
	 * getResourceId, so non-resource types store -1, and the resource adds its own attributes to
	 * that element.
	 */
	public Element createPropertiesXML(Document d, Element parent) {
		Element p = super.createPropertiesXML(d, parent);
		Element e = d.createElement("PROPERTY");
		e.setAttribute("Name", "ResourceId");
		e.setAttribute("Value", "" + this.getResourceId());
		if (this.resource != null) {
			this.resource.writeXML(d, e);
		}
		p.appendChild(e);
		e = d.createElement("PROPERTY");
		e.setAttribute("Name", "MaxWidth");
		e.setAttribute("Value", this.maxWidth);
		p.appendChild(e);
		e = d.createElement("PROPERTY");
		e.setAttribute("Name", "MaxHeight");
		e.setAttribute("Value", this.maxHeight);
		p.appendChild(e);
		e = d.createElement("PROPERTY");
		e.setAttribute("Name", "UseCamera");
		e.setAttribute("Value", "" + this.useCamera);
		p.appendChild(e);
		e = d.createElement("PROPERTY");
		e.setAttribute("Name", "UseGallery");
		e.setAttribute("Value", "" + this.useGallery);
		p.appendChild(e);
		e = d.createElement("PROPERTY");
		e.setAttribute("Name", "CameraString");
		e.setAttribute("Value", this.cameraString);
		p.appendChild(e);
		e = d.createElement("PROPERTY");
		e.setAttribute("Name", "GalleryString");
		e.setAttribute("Value", this.galleryString);
		p.appendChild(e);
		return p;
	}
	public void initPropertyList() {
		super.initPropertyList();
		this.propertyList.add(PROPERTY_RESOURCE);
		this.propertyList.add(PROPERTY_DATA);
		this.propertyList.add(PROPERTY_BASE64);
		this.propertyList.add(PROPERTY_Max_Width);
		this.propertyList.add(PROPERTY_Max_Height);
		this.propertyList.add(PROPERTY_Use_Camera);
		this.propertyList.add(PROPERTY_Use_Gallery);
		this.propertyList.add(PROPERTY_Camera_String);
		this.propertyList.add(PROPERTY_Gallery_String);
	}
	/**
	 * A property the base class accepts makes this return false. Each own property returns true. A
	 * resource change also reloads the image and the position so the wrap size follows.
	 * Boolean.parseBoolean treats anything but "true", in any case, as false.
	 */
	public boolean setPropertyValue(String property, String value) {
		if (super.setPropertyValue(property, value)) {
			return false;
		}
		if (property.compareTo(PROPERTY_RESOURCE) == 0) {
			this.resource.setValue(value);
			this.loadResourceImage();
			this.reloadPosition();
			return true;
		}
		if (property.compareTo(PROPERTY_DATA) == 0) {
			this.setImageData(value);
			return true;
		}
		if (property.compareTo(PROPERTY_Max_Width) == 0) {
			this.maxWidth = value;
			return true;
		}
		if (property.compareTo(PROPERTY_Max_Height) == 0) {
			this.maxHeight = value;
			return true;
		}
		if (property.compareTo(PROPERTY_Use_Camera) == 0) {
			this.setUseCamera(Boolean.parseBoolean(value));
			return true;
		}
		if (property.compareTo(PROPERTY_Use_Gallery) == 0) {
			this.setUseGallery(Boolean.parseBoolean(value));
			return true;
		}
		if (property.compareTo(PROPERTY_Camera_String) == 0) {
			this.cameraString = value;
			return true;
		}
		if (property.compareTo(PROPERTY_Gallery_String) == 0) {
			this.galleryString = value;
			return true;
		}
		return false;
	}
	/**
	 * Only the resource property with a non-null resource is answered here, as the resource's data
	 * value; everything else goes to the base class.
	 */
	public String getPropertyValueForDB(String property) {
		if (property.compareTo(PROPERTY_RESOURCE) == 0) {
			if (this.resource != null) {
				return this.resource.getDataValue();
			}
			if (property.compareTo(PROPERTY_DATA) == 0) {
				return "resim datasi";
			}
		}
		return super.getPropertyValueForDB(property);
	}
	/**
	 * Own values are returned only when the base class gives null. The data and base64 properties
	 * both run getImageData, which writes a snapshot on every read.
	 */
	public String getPropertyValue(String property) {
		String value = super.getPropertyValue(property);
		if (value == null && property != null) {
			if (property.compareTo(PROPERTY_RESOURCE) == 0) {
				return this.resource.getValue();
			}
			if (property.compareTo(PROPERTY_DATA) == 0) {
				return this.getImageData();
			}
			if (property.compareTo(PROPERTY_BASE64) == 0) {
				return this.getBase64();
			}
			if (property.compareTo(PROPERTY_Max_Width) == 0) {
				return this.maxWidth;
			}
			if (property.compareTo(PROPERTY_Max_Height) == 0) {
				return this.maxHeight;
			}
			if (property.compareTo(PROPERTY_Use_Camera) == 0) {
				return this.useCamera + "";
			}
			if (property.compareTo(PROPERTY_Use_Gallery) == 0) {
				return this.useGallery + "";
			}
			if (property.compareTo(PROPERTY_Camera_String) == 0) {
				return this.cameraString;
			}
			if (property.compareTo(PROPERTY_Gallery_String) == 0) {
				return this.galleryString;
			}
		}
		return value;
	}
	public void downloadFinished() {
	}
	public void downloadCanceled(String message) {
	}
	/**
	 * Packs the snapshot as a JSON object named "image.png" whose content is the Base64 of the
	 * file's bytes. Content stays empty when there is no snapshot or reading fails.
	 */
	public JsonObject getDataJson() {
		String cnt = "";
		String base = this.getImageData();
		String fileName = "image.png";
		if (base != null && base.startsWith("[*!")) {
			String filePath = base.substring("[*!".length());
			try {
				File file = new File(filePath);
				// ScaleManager is refreshed before it reads the snapshot bytes.
				ScaleManager.refresh();
				byte[] encodeBase64 = Base64.encode(ScaleManager.readFileBytes(file));
				cnt = new String(encodeBase64);
			}
			catch (Exception exception) {
			}
		}
		JsonObject obj = new JsonObject();
		obj.addProperty("name", fileName);
		obj.addProperty("content", cnt);
		return obj;
	}
}
