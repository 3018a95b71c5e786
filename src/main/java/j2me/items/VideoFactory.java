/*
 * A non-visible item that holds video-capture settings (a duration limit, camera and gallery
 * switches and their strings) and a local file path. Project XML stores the settings under the
 * names DurationLimit, UseCamera and so on, while the property setter and getter match the
 * PROPERTY_* constants. getVideoData registers the path with the project file manager under a
 * "[*!"-prefixed key and returns that key; getDataJson strips the prefix, reads the file and
 * returns its Base64 text in a JSON payload with a fixed name. A touch inside the bounds fires
 * ON_TOUCH.
 */
package j2me.items;

import j2me.Event;
import j2me.Base64;
import j2me.managers.Messages;
import j2me.managers.ScaleManager;
import j2me.managers.ProjectFileManager;

import java.awt.Graphics;
import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

public class VideoFactory extends ItemBase {
	/**
	 * The Boolean settings are written as "true" or "false" and read back with parseBoolean, so
	 * any other text reads as false.
	 */
	@Property(Name = "Duration Limit", Category = CategoryType.Custom, Description = "Duration Limit", Type = PropertyType.nothing)
	public String durationLimit = "10";
	@Property(Name = "Use Camera", Category = CategoryType.Custom, Description = "Use Camera")
	public Boolean useCamera = true;
	@Property(Name = "Camera String", Category = CategoryType.Custom, Description = "Camera String", Type = PropertyType.nothing)
	public String cameraString = "";
	@Property(Name = "Use Gallery", Category = CategoryType.Custom, Description = "Use Gallery")
	public Boolean useGallery = false;
	@Property(Name = "Gallery String", Category = CategoryType.Custom, Description = "Gallery String", Type = PropertyType.nothing)
	public String galleryString = "";

	/**
	 * Null until setVideoData runs; null and empty are both treated as having no data.
	 */
	private String localFilePath = null;

	/**
	 * Hides styling, data-source and visibility properties from the grid, marks the item as not
	 * visible, then sets its bounds.
	 */
	public VideoFactory(int id, Page p, int x, int y, int w, int h) {
		super(id, p);
		hiddenPropertyList = new String[] { "Opacity", "Margin Top", "Margin Left", "Margin Right", "Margin Bottom",  "TextColor", "Type", "CSS", "Bg Resource","Datasource Id","Visible", "Enable", "Occupy","Occupier"};
		objectType = ItemBase.VIDEO_RECORD;
		isVisibleObject = false;
		super.setPosition(x, y, w, h);
	}

	public String getTypeDescription() {
		return Messages.videoRecordTypeDescription;
	}

	public void setUseCamera(boolean useCamera) {
		this.useCamera = useCamera;
	}

	public void setUseGallery(boolean useGallery) {
		this.useGallery = useGallery;
	}

	/**
	 * Nothing is drawn for this item.
	 */
	public void paint(Graphics g, int scrollX, int scrollY) {

	}


	/**
	 * Each PROPERTY goes to the base reader first, then is matched against the five names written
	 * by createPropertiesXML; other names are handled by the base only.
	 */
	public void readPropertiesXML(Node properties) {
		NodeList childs = properties.getChildNodes();
		for (int i = 0; i < childs.getLength(); i++) {
			Node chNode = childs.item(i);
			if (chNode.getNodeName().compareTo("PROPERTY") == 0) {
				String pname = chNode.getAttributes().getNamedItem("Name").getNodeValue();
				String pvalue = chNode.getAttributes().getNamedItem("Value").getNodeValue();
				super.readPropertiesXML(chNode);
				if (pname.compareTo("DurationLimit") == 0) {
					durationLimit = pvalue;
				} else if (pname.compareTo("UseCamera") == 0) {
					useCamera = Boolean.parseBoolean(pvalue);
				} else if (pname.compareTo("UseGallery") == 0) {
					useGallery = Boolean.parseBoolean(pvalue);
				} else if (pname.compareTo("CameraString") == 0) {
					cameraString = pvalue;
				} else if (pname.compareTo("GalleryString") == 0) {
					galleryString = pvalue;
				}

			}

		}
	}

	/**
	 * ON_TOUCH fires when the point is inside the item, but the result is false whether it hit or
	 * not.
	 */
	public boolean pointerReleased(int x, int y) {		
		if (super.isPointed(x, y) == true) {
			performEvent(Event.ON_TOUCH);
			return false;
		}
		return false;
	}

	public void setVideoData(String videoPath) {
		this.localFilePath = videoPath;
	}

	/**
	 * Example: path "/tmp/a.mp4" gives the key "[*!/tmp/a.mp4", stored as an attribute whose value
	 * is the plain path; the attribute is set again on every call.
	 */
	public String getVideoData() {

		if (localFilePath == null || localFilePath.compareTo("") == 0) {
			return "";
		}
		ProjectFileManager.currentInstance.putAttribute("[*!" + localFilePath, localFilePath);
		return "[*!" + localFilePath;
	}

	/**
	 * The names written here match those readPropertiesXML looks for, and string values are
	 * written as they are, so an empty camera string stays empty.
	 */
	public Element createPropertiesXML(Document doc, Element node) {
		Element properties = super.createPropertiesXML(doc, node);
		Element returnElement = null;

		returnElement = doc.createElement("PROPERTY");
		returnElement.setAttribute("Name", "DurationLimit");
		returnElement.setAttribute("Value", durationLimit);
		properties.appendChild(returnElement);
		returnElement = doc.createElement("PROPERTY");
		returnElement.setAttribute("Name", "UseCamera");
		returnElement.setAttribute("Value", useCamera + "");
		properties.appendChild(returnElement);

		returnElement = doc.createElement("PROPERTY");
		returnElement.setAttribute("Name", "UseGallery");
		returnElement.setAttribute("Value", useGallery + "");
		properties.appendChild(returnElement);

		returnElement = doc.createElement("PROPERTY");
		returnElement.setAttribute("Name", "CameraString");
		returnElement.setAttribute("Value", cameraString);
		properties.appendChild(returnElement);

		returnElement = doc.createElement("PROPERTY");
		returnElement.setAttribute("Name", "GalleryString");
		returnElement.setAttribute("Value", galleryString);
		properties.appendChild(returnElement);
		return properties;

	}

	/**
	 * Appends the data and URL names, then the five setting names, after the base list.
	 */
	public void initPropertyList() {
		super.initPropertyList();
		propertyList.add(PROPERTY_DATA);
		propertyList.add(PROPERTY_URL);
		propertyList.add(PROPERTY_Duration_Limit);
		propertyList.add(PROPERTY_Use_Camera);
		propertyList.add(PROPERTY_Use_Gallery);
		propertyList.add(PROPERTY_Camera_String);
		propertyList.add(PROPERTY_Gallery_String);

	}

	/**
	 * The base setter is tried first; only names it rejects are matched here. URL is readable
	 * through getPropertyValue but is not matched in this setter.
	 */
	public boolean setPropertyValue(String pname, String pvalue) {
		if (super.setPropertyValue(pname, pvalue) == false) {
			if (pname.compareTo(PROPERTY_DATA) == 0) {
				setVideoData(pvalue);
				return true;
			} else if (pname.compareTo(PROPERTY_Duration_Limit) == 0) {
				durationLimit = pvalue;
				return true;
			} else if (pname.compareTo(PROPERTY_Use_Camera) == 0) {
				setUseCamera(Boolean.parseBoolean(pvalue));
				return true;
			} else if (pname.compareTo(PROPERTY_Use_Gallery) == 0) {
				setUseGallery(Boolean.parseBoolean(pvalue));
				return true;
			} else if (pname.compareTo(PROPERTY_Camera_String) == 0) {
				cameraString = pvalue;
				return true;
			} else if (pname.compareTo(PROPERTY_Gallery_String) == 0) {
				galleryString = pvalue;
				return true;
			}
		}
		return false;
	}

	public String getPropertyValueForDB(String pname) {

		if (pname.compareTo(ItemBase.PROPERTY_RESOURCE) == 0 && pname.compareTo(ItemBase.PROPERTY_DATA) == 0) {
			return getVideoData();
		} else {
			return super.getPropertyValueForDB(pname);
		}
	}

	/**
	 * Consulted only when the base returns null: URL gives the raw path, while DATA gives the
	 * prefixed key and registers it.
	 */
	public String getPropertyValue(String pname) {
		String rs = super.getPropertyValue(pname);
		if (rs == null) {
			if (pname == null) {
				return rs;
			}
			if (pname.compareTo(PROPERTY_DATA) == 0) {
				return getVideoData();
			} else if (pname.compareTo(PROPERTY_URL) == 0) {
				return localFilePath;
			} else if (pname.compareTo(PROPERTY_Duration_Limit) == 0) {
				return durationLimit;
			} else if (pname.compareTo(PROPERTY_Use_Camera) == 0) {
				return useCamera + "";
			} else if (pname.compareTo(PROPERTY_Use_Gallery) == 0) {
				return useGallery + "";
			} else if (pname.compareTo(PROPERTY_Camera_String) == 0) {
				return cameraString;
			} else if (pname.compareTo(PROPERTY_Gallery_String) == 0) {
				return galleryString;
			}
		}
		return rs;
	}
	/**
	 * A read or encode failure leaves content empty, so the payload has both fields either way; a
	 * key such as "[*!/v.mp4" is read from "/v.mp4".
	 */
	@Override
	public  com.google.gson.JsonObject getDataJson() {
		String dataSrc = getVideoData();
		String b64 = "";
		if(dataSrc!=null){
			String path = dataSrc;
			if(dataSrc.startsWith("[*!"))
				path = dataSrc.substring("[*!".length());
			try {
				File file = new File(path);
				byte[] imageBytes = ScaleManager.getInstance().readFileBytes(file);
				byte[] cryptogram = Base64.encode(imageBytes);
				b64 = new String(cryptogram);
			} catch (Exception e) {
			}
		}
		com.google.gson.JsonObject payload = new com.google.gson.JsonObject();
		payload.addProperty("name", "video.mp4");
		payload.addProperty("content", b64);
		return payload;
	}
}
