/*
 * A video item for the designer canvas: it paints a filled box labelled VIDEO, keeps a URL
 * property in project XML, and answers fixed current-position and duration values. startRecord
 * runs a blocking capture through the Java Media Framework: it opens the first capture device,
 * merges it with the first audio device, realizes a processor for AVI output and writes
 * testcam.avi in the working directory. The detected formats and device are kept in static fields
 * shared by all instances. The start, stop, pause and resume controls do nothing.
 */
package j2me.items;

import j2me.Action;
import j2me.Event;
import j2me.managers.Messages;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.DataSink;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Processor;
import javax.media.ProcessorModel;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

public class VideoObject extends ItemBase {
	@Property(Category = CategoryType.Custom, Description = "Url", Type = PropertyType.property)
	public String url = "";

	public String dataSourceUrl;

	/**
	 * Static, so formats and device found by the latest capture run are seen by every instance.
	 */
	static VideoFormat videoFormat;
	static AudioFormat audioFormat;
	static CaptureDeviceInfo videoDevice;
	static CaptureDeviceInfo audioDevice;

	public VideoObject(int id, Page p, int x, int y, int w, int h) {
		super(id, p);
		hiddenPropertyList = new String[] { "Opacity", "Margin Top", "Margin Left", "Margin Right", "Margin Bottom", "TextColor", "Type", "Bg Resource", "CSS", "Enable" };
		super.setPosition(x, y, w, h);
		objectType = ItemBase.VIDEO;
	}

	public String getTypeDescription() {
		return Messages.videoTypeDescription;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void start() {
	}

	public void stop() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void startRecord(Action action) {
		playVideo(action);
	}

	public void stopRecord(Action action) {
	}

	/**
	 * Blocks the caller for about eight seconds; any failure fires ON_ERROR on the given action,
	 * and the finally block closes the sink and processor and disconnects both sources, whichever
	 * step failed.
	 */
	private void playVideo(Action action) { 
		DataSource e1 = null;
		DataSource e2 = null;
		Processor processor = null;
		DataSink con = null;
		try {
			CaptureDeviceInfo di = null;
			Vector devices = CaptureDeviceManager.getDeviceList((Format) null);
			// Takes the first device of any format. An empty device list throws here, and the
			// catch fires the action's On Error.
			di = (CaptureDeviceInfo) devices.firstElement();
			// Scans every format of the first device; the last video format found sets videoFormat
			// and videoDevice, and the last audio format sets audioFormat.
			for (int i = 0, len = di.getFormats().length; i < len; i++) {
				Format format = di.getFormats()[i];
				if (format != null && format instanceof VideoFormat) {
					videoFormat = (VideoFormat) format;
					videoDevice = di;
				}
				if (format != null && format instanceof AudioFormat) {
					audioFormat = (AudioFormat) format;
				}
			}
			e1 = Manager.createDataSource(di.getLocator());

			// A second lookup restricted to audio formats supplies the audio source; an empty list
			// throws into the catch.
			di = (CaptureDeviceInfo) CaptureDeviceManager.getDeviceList(new AudioFormat(null)).firstElement();
			e2 = Manager.createDataSource(di.getLocator());

			DataSource source = null;

			// Merge audio n video
			source = Manager.createMergingDataSource(new DataSource[] { e1, e2 });

			// set the output format
			Format outputFormat[] = { new VideoFormat("yuv"), new AudioFormat(AudioFormat.LINEAR) };
			// The output container is MSVIDEO, with video as "yuv" and audio as linear.
			FileTypeDescriptor outputOutputType = new FileTypeDescriptor(FileTypeDescriptor.MSVIDEO);
			ProcessorModel model = new ProcessorModel(source, outputFormat, outputOutputType);
			processor = Manager.createRealizedProcessor(model);

			// The sink is opened first; after a four-second wait the sink and processor start, so
			// writing begins about four seconds after the call and runs about four more.
			con = Manager.createDataSink(processor.getDataOutput(), new MediaLocator("file:.\\testcam.avi"));

			con.open();
			Thread.sleep(4000);
			con.start();
			processor.start();

			Thread.sleep(4000);
			// The processor is stopped before the sink is stopped; both are closed afterwards.
			processor.stop();
			con.stop();
		} catch (Exception ee) {
			ee.printStackTrace();
			action.performEvent(Event.ON_ERROR);
		} finally {
			if (con != null) {
				con.close();
			}
			if (processor != null) {
				processor.close();
			}
			if (e1 != null) {
				e1.disconnect();
			}
			if (e2 != null) {
				e2.disconnect();
			}
		}

	}

	/**
	 * The base reader runs first, then the URL property is applied through setUrl.
	 */
	public void readPropertiesXML(Node properties) {
		NodeList childs = properties.getChildNodes();
		for (int i = 0; i < childs.getLength(); i++) {
			Node chNode = childs.item(i);
			if (chNode.getNodeName().compareTo("PROPERTY") == 0) {
				String pname = chNode.getAttributes().getNamedItem("Name").getNodeValue();
				String pvalue = chNode.getAttributes().getNamedItem("Value").getNodeValue();
				super.readPropertiesXML(chNode);
				if (pname.compareTo(PROPERTY_URL) == 0) {
					setUrl(pvalue);
				}

			}

		}
	}

	public Element createPropertiesXML(Document doc, Element node) {
		Element properties = super.createPropertiesXML(doc, node);
		Element returnElement = null;
		returnElement = doc.createElement("PROPERTY");
		returnElement.setAttribute("Name", PROPERTY_URL);
		returnElement.setAttribute("Value", url);
		properties.appendChild(returnElement);

		return properties;
	}

	/**
	 * Only URL is set here, and only when the base setter rejects the name.
	 */
	public boolean setPropertyValue(String pname, String pvalue) {
		if (super.setPropertyValue(pname, pvalue) == false) {
			if (pname.compareTo(PROPERTY_URL) == 0) {
				setUrl(pvalue);
				return true;
			}
		}
		return false;
	}

	/**
	 * Current position and duration are fixed strings, for example duration always gives "232";
	 * DATA gives the empty string from getVideoData.
	 */
	public String getPropertyValue(String pname) {
		String rs = super.getPropertyValue(pname);
		if (rs == null) {
			if (pname == null) {
				return rs;
			}
			if (pname.compareTo(PROPERTY_URL) == 0) {
				return url;
			} else if (pname.compareTo(PROPERTY_CURREENTPOSITION) == 0) {
				return "110";
			} else if (pname.compareTo(PROPERTY_DURATION) == 0) {
				return "232";
			} else if (pname.compareTo(PROPERTY_DATA) == 0) {
				return getVideoData();
			}
		}
		return rs;
	}

	public String getVideoData() {
		return "";
	}

	/**
	 * After the base paint, the item bounds are filled and VIDEO is drawn in a darker shade,
	 * centred with x offset (width - textWidth) / 2 and baseline at (height + fontHeight) / 2;
	 * width 100 with text 40 wide puts it 30 in.
	 */
	public void paint(Graphics g, int scrollX, int scrollY) {
		super.paint(g, scrollX, scrollY);
		Color paintColor = new Color(0x00FFFFFF);

		g.setColor(paintColor);
		g.fillRect(scrollX + getPaintPositionX(), scrollY + getPaintPositionY(), width, height);
		g.setColor(paintColor.darker());
		String str = "VIDEO";
		g.drawString(str, scrollX + getPaintPositionX() + (width - g.getFontMetrics().stringWidth(str)) / 2, scrollY + getPaintPositionY() + (height + g.getFontMetrics().getHeight()) / 2);
		paintRelativeLayoutLines(g, scrollX, scrollY);

	}

	/**
	 * Replaces the list rather than extending the base one, so only these four names are offered.
	 */
	public void initPropertyList() {

		propertyList = new Vector();
		propertyList.add(PROPERTY_CURREENTPOSITION);
		propertyList.add(PROPERTY_DURATION);
		propertyList.add(PROPERTY_URL);
		propertyList.add(PROPERTY_DATA);
	}

	/**
	 * These events belong to the item; a capture failure fires ON_ERROR on the Action passed to
	 * startRecord instead.
	 */
	public void initEvents() {
		Event e = new Event(Event.ON_START);
		events.add(e);
		e = new Event(Event.ON_STOP);
		events.add(e);
		e = new Event(Event.ON_PAUSE);
		events.add(e);
		e = new Event(Event.ON_RESUME);
		events.add(e);
		e = new Event(Event.ON_ERROR);
		events.add(e);

	}

}
