/*
 * Wraps a non-visual audio item that plays a sound from a URL through a Java Sound Clip. It
 * exposes url, playback position, duration and a local data file as properties. The url can be a
 * template: urlOrg keeps the unsubstituted form, and loadWithTableRow rebuilds url from it for
 * each table row. One static Clip serves every AudioObject; pause stores the frame position and
 * resume seeks back to it. Failures while opening or starting audio fire ON_ERROR instead of
 * propagating.
 */
package j2me.items;

import com.google.gson.JsonObject;

import j2me.Action;
import j2me.AppController;
import j2me.Base64;
import j2me.Event;
import j2me.datasource.TableRow;
import j2me.managers.ProjectFileManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Graphics;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

public class AudioObject extends ItemBase {

	/**
	 * Shared by all instances; playSound closes it before creating a new one, so starting any
	 * audio item ends whatever was playing.
	 */
	private static Clip clip;

	@Property(Category = CategoryType.Custom, Description = "Url", Type = PropertyType.property)
	public String url = "";

	/**
	 * Holds the url as loaded or edited, possibly with table-row placeholders, while url may hold
	 * the substituted result.
	 */
	public String urlOrg = "";

	private String localFilePath = null;

	AudioInputStream audioInputStream; // reused for playback when set, cleared when the url changes
	int lastClipFrame; // frame position saved on pause

	private Action ownerAction;

	public AudioObject(int id, Page inpage, int x, int y, int w, int h) {
		super(id, inpage);

		hiddenPropertyList = new String[] { "Opacity", "Margin Top", "Margin Left", "Margin Right", "Margin Bottom",
				"TextColor", "Type", "CSS", "Bg Resource", "Visible", "Enable", "Occupy", "Occupier" };
		super.setPosition(x, y, w, h);
		objectType = AUDIO;
		isVisibleObject = false;
	}

	@Override
	public String getTypeDescription() {
		return Theme.AUDIO_TYPE;
	}

	@Override
	public void loadWithTableRow(TableRow tableRow) {
		if (tableRow == null)
			return;
		super.loadWithTableRow(tableRow);

		// A null or empty template leaves nothing to substitute, so the current url is kept.
		if (urlOrg != null && urlOrg.compareTo("") != 0) {
			url = getReplaceStringWithTableRow(tableRow, urlOrg);
		}

	}

	@Override
	public void setPosition(int posX, int posY, int w, int h) {
		// the audio object is not visible, so its position stays fixed
	}

	@Override
	public void paint(Graphics g, int offsetX, int offsetY) {
		// nothing to draw for an invisible audio object
	}

	public void deleteSelf() {
		stop();
	}

	public void setUrl(String u) {
		url = u;
		// Dropping the cached stream makes the next playSound open the new url.
		audioInputStream = null;
	}

	public String getUrl() {
		return url;
	}

	public void start() {
		playSound();
	}

	public void playSound() {
		try {
			if (clip != null)
				clip.close();

			clip = (Clip) AudioSystem.getLine(new Line.Info(Clip.class));

			// A cached stream is rewound before reuse; a failed reset is ignored and open is still
			// attempted, with any failure from open landing in the outer catch.
			if (audioInputStream != null) {
				try {
					audioInputStream.reset();
				} catch (Exception e) {
				}
				clip.open(audioInputStream);
			} else {
				URL u = new URL(url);
				AudioInputStream inputStream = AudioSystem.getAudioInputStream(u);
				try {
					// Clip.open reads the audio data into the clip, so the stream can be closed
					// once open returns.
					clip.open(inputStream);
				} finally {
					inputStream.close();
				}
			}

			clip.addLineListener(new AudioLineListener(this));
			// Playback always starts from the beginning, discarding any saved pause position.
			lastClipFrame = 0;
			clip.start();
		} catch (Exception e) {
			e.printStackTrace();
			performEvent(Event.ON_ERROR);
		}

	}

	/**
	 * With a clip, closing it also clears the pause position; without one, ON_STOP is fired here
	 * directly.
	 */
	public void stop() {
		if (clip != null) {
			lastClipFrame = 0;
			clip.close();
		} else {
			performEvent(Event.ON_STOP);
		}
	}

	public void pause() {
		if (clip != null && clip.isRunning()) {

			lastClipFrame = clip.getFramePosition();
			clip.stop();
		}
	}

	public void resume() {
		// Seeks only when a pause was recorded inside the clip: with 44100 frames and a pause at
		// 22050 it restarts at 22050, while a saved 0 or end position does nothing.
		if (clip != null && lastClipFrame > 0 && lastClipFrame < clip.getFrameLength()) {
			clip.setFramePosition(lastClipFrame);
			clip.start();
		}
	}

	public void startRecord(Action act) {
		ownerAction = act;
	}

	public void stopRecord(Action act) {
		ownerAction = act;
	}

	@Override
	public void readPropertiesXML(Node node) {
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node child = nodeList.item(i);
			if (child.getNodeName().compareTo("PROPERTY") == 0) {
				String name = child.getAttributes().getNamedItem("Name").getNodeValue();
				String value = child.getAttributes().getNamedItem("Value").getNodeValue();

				super.readPropertiesXML(child);
				if (name.compareTo(PROPERTY_URL) == 0) {
					// Loaded urls set both fields, so the template and the playing url start out
					// equal.
					setUrl(value);
					urlOrg = value;
				}

			}
		}
	}

	@Override
	public Element createPropertiesXML(Document doc, Element parent) {
		parent = super.createPropertiesXML(doc, parent);

		Element type = doc.createElement("PROPERTY");
		type.setAttribute("Name", PROPERTY_URL);
		type.setAttribute("Value", url);
		parent.appendChild(type);
		return parent;
	}

	@Override
	public boolean setPropertyValue(String name, String value) {
		if (!super.setPropertyValue(name, value)) {
			if (name.compareTo(PROPERTY_URL) == 0) {
				setUrl(value);
				return true;
			} else if (name.compareTo(PROPERTY_DATA) == 0) {
				setAudioData(value);
				return true;
			}
		}
		return false;
	}

	@Override
	public String getPropertyValue(String name) {
		String value = super.getPropertyValue(name);
		if (value == null) {
			if (name != null) {
				if (name.compareTo(PROPERTY_URL) == 0) {
					return url;
				} else if (name.compareTo(PROPERTY_CURREENTPOSITION) == 0) {
					if (clip != null) {
						// Microseconds are cut to whole seconds before formatting, e.g. 2,750,000
						// becomes 2; with no clip yet the value is an empty string.
						long currentPos = clip.getMicrosecondPosition() / 1000000L;
						return "" + AppController.instance.toSeconds(currentPos);
					}
					return "";
				} else if (name.compareTo(PROPERTY_DURATION) == 0) {
					if (clip != null) {
						long currentPos = clip.getMicrosecondLength() / 1000000L;
						return "" + AppController.instance.toSeconds(currentPos);
					}
					return "";
				} else if (name.compareTo(PROPERTY_DATA) == 0) {
					return getAudioData();
				}
			}

		}
		return value;
	}

	public void setAudioData(String fileLocalPath) {
		localFilePath = fileLocalPath;
	}

	public String getAudioData() {
		if (localFilePath != null && localFilePath.compareTo("") != 0) {
			// Registers the path with the project file manager under the prefixed key and returns
			// that key, which getDataJson strips back to the plain path.
			ProjectFileManager.currentInstance.putAttribute("[*!" + localFilePath, localFilePath);
			return "[*!" + localFilePath;
		}
		return "";
	}

	@Override
	public void firePropertyChange(String name, Object oldValue, Object newValue) {
		super.firePropertyChange(name, oldValue, newValue);

		// A designer edit to Url becomes the new template for later table-row substitution.
		if (name.compareTo("Url") == 0) {
			urlOrg = url;
		}
	}

	@Override
	public void initPropertyList() {
		// A fresh list that skips the base entries, so only these five names are offered.
		propertyList = new Vector<String>();

		propertyList.add(PROPERTY_CURREENTPOSITION);
		propertyList.add(PROPERTY_DURATION);

		propertyList.add(PROPERTY_URL);
		propertyList.add(PROPERTY_DATA);
		propertyList.add(PROPERTY_JSON);
	}

	@Override
	public void initEvents() {
		Event e = new Event(Event.ON_START);
		events.add(e);

		e = new Event(Event.ON_STOP);
		events.add(e);

		e = new Event(Event.ON_FINISH);
		events.add(e);

		e = new Event(Event.ON_PAUSE);
		events.add(e);

		e = new Event(Event.ON_RESUME);
		events.add(e);

		e = new Event(Event.ON_ERROR);
		events.add(e);
	}

	@Override
	public JsonObject getDataJson() {
		String data = getAudioData();
		String audioStr = "";
		if (data != null) {
			String pathF = data;
			if (pathF.startsWith("[*!")) {
				String substr = "[*!";
				pathF = pathF.substring(substr.length());
			}
			try {
				// read the audio file and encode its bytes
				File file = new File(pathF);

				ScaleManager.refresh();

				// The file bytes are Base64-encoded into the content field; any read or encode
				// failure leaves content empty while the name is still set.
				byte[] datas = Base64.encode(ScaleManager.readFileBytes(file));
				audioStr = new String(datas);
			} catch (Exception e) {

			}
		}

		JsonObject j = new JsonObject();
		j.addProperty("name", "audio.m4a");
		j.addProperty("content", audioStr);

		return j;

	}
}
