/*
 * Drives the studio end to end for media and interactive items. Each test opens a blank project,
 * adds items from the components palette and sets their properties on the Swing thread through
 * Studio.onEdt, then opens the simulator and works with the simulator's own copies of those items.
 * Helpers put an action on events, run actions as an event would, read log entries back per item,
 * paint items into an image to sample pixel colours, and send mouse events to the simulator
 * canvas. A local HTTP server and a chat server on free ports supply downloads and message relays,
 * and each is stopped in a finally block.
 */
package j2me.items;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

import def.ManagerPanels.ResourceDragDropPanel;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserFunction;
import chatserver.ChatServer;
import def.Popups.SimulatorPopUp;
import j2me.ResourceItem;
import j2me.managers.CanvasManager;
import java.awt.event.MouseEvent;
import j2me.chat.Message;
import j2me.chat.MessageStore;
import j2me.datasource.DataSourceItem;
import j2me.datasource.DataSourceTable;
import j2me.managers.DataSourceRegistry;
import j2me.managers.DatasourceManager;
import j2me.managers.ResourceManager;

import org.junit.After;
import org.junit.Test;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.Event;
import j2me.Flexapp;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.managers.LogManager;
import j2me.modules.Log;

/** Media, web view, map, chat, ad and picture items designed in the studio and run in the simulator. */
public class MediaJobsTest {

	/**
	 * Runs after every test, but closes the simulator only when the active screen manager is the
	 * preview's, so a test that never opened it leaves the studio as it is.
	 */
	@After
	public void closeSimulator() throws Exception {
		Studio.onEdt(() -> {
			if (ScreenManager.instance == AppController.previewScreenManager)
				AppController.closeSimulator();
			return null;
		});
	}

	/** Opens a fresh project and adds a view (as the page list's "add view" does); returns its id. */
	static int newView() throws Exception {
		// Writes a blank project and opens it, so every test starts from an empty design.
		Studio.open(Studio.write(Studio.blankProject()));
		return Studio.onEdt(() -> {
			Flexapp.outlinePanel.pageListPanel.addNewView();
			return ScreenManager.instance.currentPage.getId();
		});
	}

	/** Adds a component of the type to the current page from the components palette. */
	@SuppressWarnings("unchecked")
	static <T extends ItemBase> T add(String type) throws Exception {
		return (T) Studio.onEdt(() -> {
			// The palette leaves the new component as the page's focused item, which is returned;
			// the cast is unchecked, so a wrong type fails only at the caller's assignment.
			AppController.systemPanelManager.componentsPanel.addComponent(type);
			return ScreenManager.instance.currentPage.focusedItem;
		});
	}

	/** Puts a plain action on the item's event, so the simulator logs each time the event fires. */
	static void watch(ItemBase item, String... events) throws Exception {
		Studio.onEdt(() -> {
			// Any action type would do here: logged() matches entries by owner and event type, not
			// by the action.
			for (String e : events)
				item.getEvent(e).addAction(item, Action.createAction(0, Action.TRIM), false, -1);
			return null;
		});
	}

	/** Opens the simulator on the view; returns the simulator's copy of the item. */
	@SuppressWarnings("unchecked")
	static <T extends ItemBase> T simulate(int viewId, ItemBase item) throws Exception {
		return (T) Studio.onEdt(() -> {
			// The log is cleared first so that logged() sees only entries from this simulator run,
			// not from design-time work.
			LogManager.getInstance().clear();
			AppController.openSimulator();
			ScreenManager.instance.openPage(viewId);
			// The item is looked up by id because the simulator's page holds its own item objects;
			// the design-time item only supplies the id.
			return ScreenManager.instance.currentPage.getItem(item.getId());
		});
	}

	/** Runs an action of the type on the item as its event would (Source = the item). */
	static String perform(String type, ItemBase source) throws Exception {
		// Shorthand for a single "Source" property that points at the item itself.
		return perform(type, source, "Source", source);
	}

	/** Runs an action of the type with its parameters as name, value pairs (an item value is a reference to it). */
	static String perform(String type, ItemBase owner, Object... params) throws Exception {
		return Studio.onEdt(() -> {
			Action a = Action.createAction(0, type);
			// Parameters are read two at a time, name then value; an odd count throws
			// ArrayIndexOutOfBoundsException, and a value that is neither an item nor a String
			// throws ClassCastException.
			for (int i = 0; i < params.length; i += 2) {
				ActionProperty p = params[i + 1] instanceof ItemBase ? new ActionProperty((ItemBase) params[i + 1])
						: new ActionProperty((String) params[i + 1]);
				p.name = (String) params[i];
				a.addActionProperty(p);
			}
			a.setOwnerItembase(owner, 0);
			// Returns the text performForLog gives, which the distance check searches.
			return a.performForLog();
		});
	}

	/** The events the simulator logged for the item, in order. */
	static List<String> logged(ItemBase item) throws Exception {
		return Studio.onEdt(() -> {
			List<String> l = new ArrayList<String>();
			// Entries are matched to the item by its toString text, so two items with equal text
			// would share entries.
			for (Object o : LogManager.getInstance().getLogs())
				if (item.toString().equals(((Log) o).owner))
					l.add(((Log) o).event.getEventType());
			return l;
		});
	}

	/**
	 * Reports whether a sound device can supply a Clip line; any exception counts as no device,
	 * and the line is closed at once so it is not held.
	 */
	static boolean hasClip() {
		try {
			AudioSystem.getLine(new Line.Info(Clip.class)).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void audioPlaysPausesResumesAndStopsAChosenFile() throws Exception {
		File wav = File.createTempFile("tone", ".wav");
		// 8000 samples per second, 8-bit signed, mono, little-endian, so the 16000 bytes below
		// last 2 seconds.
		AudioFormat f = new AudioFormat(8000, 8, 1, true, false);
		byte[] pcm = new byte[16000];
		for (int i = 0; i < pcm.length; i++)
			pcm[i] = (byte) (100 * Math.sin(i / 3.0));
		AudioSystem.write(new AudioInputStream(new java.io.ByteArrayInputStream(pcm), f, pcm.length),
				AudioFileFormat.Type.WAVE, wav);

		int view = newView();
		AudioObject audio = add(ItemBase.AUDIO);
		Studio.onEdt(() -> audio.setPropertyValue("Url", wav.toURI().toString()));
		watch(audio, Event.ON_START, Event.ON_PAUSE, Event.ON_RESUME, Event.ON_STOP, Event.ON_ERROR);
		AudioObject sim = simulate(view, audio);
		assertEquals(wav.toURI().toString(), sim.getUrl());

		perform(Action.START_AUDIO, sim);
		// Start is performed in both branches, but the pause and resume events are awaited only
		// where a Clip line exists, since playback needs a device.
		if (hasClip()) {
			Studio.waitFor(() -> logged(sim).contains(Event.ON_START), "the audio logs its start");
			perform(Action.PAUSE_AUDIO, sim);
			Studio.waitFor(() -> logged(sim).contains(Event.ON_PAUSE), "the audio logs its pause");
			perform(Action.RESUME_AUDIO, sim);
			Studio.waitFor(() -> logged(sim).contains(Event.ON_RESUME), "the audio logs its resume");
		} else {
			// no sound device here: the item's own error path
			assertEquals(List.of(Event.ON_ERROR), logged(sim));
		}
		// Stop is expected to log On Stop whether or not playback ran.
		perform(Action.STOP_AUDIO, sim);
		Studio.waitFor(() -> logged(sim).contains(Event.ON_STOP), "the audio logs its stop");
		// recording needs a microphone; the action hands itself to the item and the studio goes on
		perform(Action.AUDIO_RECORD_START, sim);
		perform(Action.AUDIO_RECORD_STOP, sim);
		// The simulator popup must still be shown after record start and stop, meaning the studio
		// carried on.
		assertTrue(AppController.simulatorPopUp.isVisible());
	}

	@Test
	public void videoPlaysAndRecordingWithoutACameraLeavesTheStudioGoing() throws Exception {
		int view = newView();
		VideoObject video = add(ItemBase.VIDEO);
		// Only the copied property value and the play actions' completion are checked; nothing
		// here depends on that address answering.
		Studio.onEdt(() -> video.setPropertyValue("Url", "http://127.0.0.1:9/clip.mp4"));
		VideoObject sim = simulate(view, video);
		assertEquals("http://127.0.0.1:9/clip.mp4", sim.getPropertyValue("Url"));
		for (String type : new String[] { Action.START_VIDEO, Action.PAUSE_VIDEO, Action.RESUME_VIDEO, Action.STOP_VIDEO })
			perform(type, sim);
		// no capture device: JMF finds none, the item's own catch ends the recording at once
		long t = System.currentTimeMillis();
		// The record action is built by hand rather than through perform so that the test keeps
		// the Action object, which is later matched against log entries by identity.
		Action record = Studio.onEdt(() -> {
			Action a = Action.createAction(0, Action.VIDEO_RECORD_START);
			ActionProperty p = new ActionProperty(sim);
			p.name = "Source";
			a.addActionProperty(p);
			// CONCATENATE is put on the record action's own On Error event, so the error event has
			// an action to run when it fires.
			a.getEvent(Event.ON_ERROR).addAction(sim, Action.createAction(0, Action.CONCATENATE), false, -1);
			a.setOwnerItembase(sim, 0);
			a.performForLog();
			return a;
		});
		perform(Action.VIDEO_RECORD_STOP, sim);
		// Record start and stop together must finish within 4 seconds, timed from before the
		// record action was built.
		assertTrue(System.currentTimeMillis() - t < 4000);
		// and the record action raises its On Error
		assertTrue(LogManager.getInstance().getLogs().stream().anyMatch(o -> ((Log) o).action == record && Event.ON_ERROR.equals(((Log) o).event.getEventType())));
		// Two pixels in from the video area's corner, the paint must be white after the failed
		// recording.
		BufferedImage shot = paint(sim);
		assertEquals(Color.WHITE.getRGB(), shot.getRGB(sim.getPaintPositionX() + 2, sim.getPaintPositionY() + 2));
	}

	/** Paints the simulator's current page as the preview does. */
	static BufferedImage paint(ItemBase item) throws Exception {
		return Studio.onEdt(() -> {
			// The image is twice the canvas size in each direction, so an item anywhere on the
			// canvas lands inside it.
			BufferedImage img = new BufferedImage(ScreenManager.canvasWidth * 2, ScreenManager.canvasHeight * 2, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setClip(0, 0, img.getWidth(), img.getHeight()); // as the screen's paint gives it
			// Only this item is painted, at offset 0,0, so pixel positions equal the item's paint
			// positions.
			item.paint(g, 0, 0);
			return img;
		});
	}

	static File png(Color c) throws Exception {
		// A 40×40 image of a single colour, so any pixel read back from it gives that colour.
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 40, 40);
		File f = File.createTempFile("pic", ".png");
		ImageIO.write(img, "png", f);
		return f;
	}

	static int centre(ItemBase item) throws Exception {
		BufferedImage img = paint(item);
		// The centre is the paint position plus half the paint size. getRGB returns ARGB, and the
		// mask drops the alpha byte: pure red reads 0xffff0000, and 0xffff0000 & 0xffffff =
		// 0xff0000, which compares with a plain RGB constant.
		return Studio.onEdt(() -> img.getRGB(item.getPaintPositionX() + item.getPaintWidth() / 2,
				item.getPaintPositionY() + item.getPaintHeight() / 2)) & 0xffffff;
	}

	@Test
	public void picturesShowAResourceAUrlOrTheirErrorImageAndASnapshotBecomesAResource() throws Exception {
		File blue = png(Color.BLUE);
		// Port 0 lets the system pick a free port, read back through getAddress below; the second
		// 0 asks for the default backlog.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", x -> {
			// Only /pic.png is found; every other path, such as /none.png, gets a 404.
			boolean found = x.getRequestURI().getPath().equals("/pic.png");
			byte[] b = found ? Files.readAllBytes(blue.toPath()) : new byte[0];
			// For a 404 the length -1 means no body, so writing the empty array sends nothing.
			x.sendResponseHeaders(found ? 200 : 404, found ? b.length : -1);
			x.getResponseBody().write(b);
			x.close();
		});
		http.start();
		try {
			String base = "http://127.0.0.1:" + http.getAddress().getPort();
			int view = newView();
			ResourceItem red = Studio.onEdt(() -> new ResourceDragDropPanel().addResource(png(Color.RED)));
			ResourceItem green = Studio.onEdt(() -> new ResourceDragDropPanel().addResource(png(Color.GREEN)));
			PictureObject fromResource = add(ItemBase.PICTURE);
			PictureObject fromUrl = add(ItemBase.PICTURE);
			PictureObject broken = add(ItemBase.PICTURE);
			ImageFactory snapshot = add(ItemBase.IMAGEFACTORY);
			Studio.onEdt(() -> {
				// A resource-backed picture stores "RESOURCE;" followed by the id and a trailing
				// semicolon; the other two pictures store plain URLs.
				fromResource.setPropertyValue(ItemBase.PROPERTY_RESOURCE, "RESOURCE;" + red.getId() + ";");
				fromUrl.setPropertyValue(ItemBase.PROPERTY_RESOURCE, base + "/pic.png");
				broken.setPropertyValue(ItemBase.PROPERTY_RESOURCE, base + "/none.png");
				// The green resource is what the broken picture must show once its URL answers
				// 404.
				broken.setErrorResourceId(green.getId());
				return null;
			});
			PictureObject simResource = simulate(view, fromResource);
			PictureObject simUrl = Studio.onEdt(() -> (PictureObject) ScreenManager.instance.currentPage.getItem(fromUrl.getId()));
			PictureObject simBroken = Studio.onEdt(() -> (PictureObject) ScreenManager.instance.currentPage.getItem(broken.getId()));
			// The resource picture is red from its first paint, with no download needed.
			assertEquals(0xff0000, centre(simResource));
			// a press on a picture that is not being cropped
			mouse(simResource, simResource.getPaintWidth() / 2, simResource.getPaintHeight() / 2, PRESS, RELEASE);
			centre(simUrl);
			centre(simBroken); // painting starts the downloads
			// The waits poll by repainting, since the downloads finish on their own time.
			Studio.waitFor(() -> centre(simUrl) == 0x0000ff, "the downloaded blue picture shows");
			Studio.waitFor(() -> centre(simBroken) == 0x00ff00, "the broken picture shows its green error image");

			// snapshot: the capture dialog's chosen picture becomes a resource of the item
			ImageFactory simShot = Studio.onEdt(() -> (ImageFactory) ScreenManager.instance.currentPage.getItem(snapshot.getId()));
			File chosen = png(Color.RED);
			// The capture action runs on its own thread because it waits on the file dialog, and
			// the test thread must stay free to answer it. Exceptions there are dropped, so a
			// failure shows only as the wait below never holding.
			new Thread(() -> {
				try {
					perform(Action.SCREEN_CAPTURE, simShot);
				} catch (Exception e) {
				}
			}).start();
			// the user picks the file in the capture dialog
			Studio.answerFileDialog(chosen);
			// A resource id above 0 marks that the snapshot has been given a resource.
			Studio.waitFor(() -> simShot.getResourceId() > 0, "the chosen picture becomes the snapshot's resource");
			ResourceItem shot = ResourceManager.getResource(simShot.getResourceId());
			assertEquals(0xff0000, Studio.onEdt(() -> {
				// The resource image is drawn into a fresh 40×40 RGB image, so its centre pixel
				// reads as plain RGB whatever type the resource image has.
				BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
				img.getGraphics().drawImage(shot.getImage(), 0, 0, null);
				return img.getRGB(20, 20) & 0xffffff;
			}).intValue());
		} finally {
			// Stops the HTTP server with no delay, even when an assertion failed.
			http.stop(0);
		}
	}

	/** The browser calls back the function the item registered under the name. */
	static void callBack(JWebBrowser browser, String name) throws Exception {
		Studio.onEdt(() -> {
			// Finds the first registered function with the name and invokes it as the page would;
			// when no function matches, the test fails with an AssertionError.
			for (WebBrowserFunction f : browser.functions)
				if (f.getFunctionName().equals(name))
					return f.invoke(browser);
			throw new AssertionError("no function " + name);
		});
	}

	@Test
	public void webViewAndMapHandTheirPagesAndScriptsToTheBrowser() throws Exception {
		int view = newView();
		Webview web = add(ItemBase.WEBVIEW);
		Webview html = add(ItemBase.WEBVIEW);
		MapObject map = add(ItemBase.MAP);
		Studio.onEdt(() -> {
			web.setPropertyValue(ItemBase.PROPERTY_TEXT, "http://127.0.0.1:9/page.html");
			html.setPropertyValue(ItemBase.PROPERTY_TEXT, "<b>Hello</b>");
			// A two-row table with text columns Lat and Lng; the map's "[Lat]" and "[Lng]"
			// properties bind each marker to those columns.
			DataSourceTable places = new DataSourceTable(0, "Places", true);
			places.addField("Lat", "String", "", false);
			places.addField("Lng", "String", "", false);
			places.addRow(new String[] { "41.01", "28.97" });
			places.addRow(new String[] { "39.93", "32.86" });
			DataSourceRegistry.instance.addTable(places);
			DataSourceItem source = new DataSourceItem(places);
			DatasourceManager.instance.add(source);
			map.setPropertyValue("ItemLatitude", "[Lat]");
			map.setPropertyValue("ItemLongitude", "[Lng]");
			map.setDataSourceId(source.getId());
			return null;
		});
		Webview simWeb = simulate(view, web);
		Webview simHtml = Studio.onEdt(() -> (Webview) ScreenManager.instance.currentPage.getItem(html.getId()));
		MapObject simMap = Studio.onEdt(() -> (MapObject) ScreenManager.instance.currentPage.getItem(map.getId()));
		// Both web views are painted before their browsers are read.
		paint(simWeb);
		paint(simHtml);
		assertEquals("http://127.0.0.1:9/page.html", simWeb.webBrowser.getResourceLocation());
		assertTrue(simHtml.webBrowser.getHTMLContent().contains("<b>Hello</b>"));

		// the map page loads, then calls back: the map initialises and its markers are added
		JWebBrowser b = simMap.webBrowser;
		Studio.waitFor(() -> b.getResourceLocation() != null && b.functions.size() > 0, "the map page loads");
		// The callbacks are made in page order, load first and then map initialised, and the first
		// executed script must be initialize.
		callBack(b, MapObject.JSMethod_onHtmlLoad);
		callBack(b, MapObject.JSMethod_onMapInitilized);
		assertTrue(b.executedScripts.get(0).startsWith("javascript:initialize("));
		List<String> markers = new ArrayList<String>();
		for (String js : b.executedScripts)
			if (js.startsWith("javascript:addMarker("))
				markers.add(js.substring(0, js.indexOf("','", 30)));
		assertEquals(List.of("javascript:addMarker('41.01','28.97", "javascript:addMarker('39.93','32.86"), markers);

		// Points are given as "lat;lng" text and come out as drawroute's four numbers in the same
		// order.
		perform(Action.DRAW_ROUTE, simMap, "Source", simMap, "Point Start", "41.01;28.97", "Point Stop", "39.93;32.86");
		assertEquals("javascript:drawroute(41.01,28.97,39.93,32.86)", b.executedScripts.lastElement());
		// The polyline reads the bound data source. GeoJSON puts longitude first, so the row
		// 41.01/28.97 becomes [28.97,41.01], and the backslashes leave \" in the script so the
		// quotes survive inside the single-quoted JavaScript string.
		perform(Action.DRAW_POLYLINE, simMap, "Map", simMap, "Data Source", simMap, "Column Latitude", "Lat", "Column Longitude", "Lng");
		assertEquals("javascript:drawgeojson(JSON.parse('{\\\"type\\\":\\\"LineString\\\",\\\"coordinates\\\":[[28.97,41.01],[32.86,39.93]]}'))",
				b.executedScripts.lastElement());
		// Here Url holds the GeoJSON text itself.
		perform(Action.DRAW_GEOJSON, simMap, "Source", simMap, "Url", "{\"type\":\"Point\"}");
		assertTrue(b.executedScripts.lastElement().startsWith("javascript:drawgeojson(JSON.parse('"));
		// one degree of longitude on the equator
		assertTrue(perform(Action.CALCULATE_DISTANCE, simMap, "Point Start", "0;0", "Point Stop", "0;1").contains(" 111195 "));
	}

	@Test
	public void twoChatsExchangeAMessageThroughTheChatServer() throws Exception {
		// Port 0 gives a free port, and open returns only after the server's onStart, so the chats
		// below can connect at once.
		ChatServer server = new ChatServer(0);
		server.open();
		// The device token is saved and restored in finally because the test sets it for each
		// chat.
		String token = AppController.deviceToken;
		try {
			int view = newView();
			Chat alice = add(ItemBase.CHAT);
			Chat bob = add(ItemBase.CHAT);
			Studio.onEdt(() -> {
				for (Chat c : new Chat[] { alice, bob })
					c.setPropertyValue(ItemBase.PROPERTY_URL, "127.0.0.1:" + server.getPort());
				// Receiver ids carry a "P" prefix; the server drops it to find the connection
				// whose token is "bob" or "alice".
				alice.setPropertyValue(ItemBase.PROPERTY_RECEIVER_ID, "Pbob");
				bob.setPropertyValue(ItemBase.PROPERTY_RECEIVER_ID, "Palice");
				return null;
			});
			watch(alice, Event.ON_OPEN, Event.ON_MESSAGE);
			watch(bob, Event.ON_OPEN, Event.ON_MESSAGE);
			new MessageStore();
			// the simulator's page load connects the first chat, as device "alice"
			AppController.deviceToken = "alice";
			Chat simAlice = simulate(view, alice);
			Chat simBob = Studio.onEdt(() -> (Chat) ScreenManager.instance.currentPage.getItem(bob.getId()));
			Studio.waitFor(() -> logged(simAlice).contains(Event.ON_OPEN), "alice's chat opens");
			// A simulator holds one chat connection (Chat.webSocketClient is shared), so the second
			// device's connection is started with the first one set aside, in one step on the Swing
			// thread so that no page load reconnects the first chat in between.
			org.java_websocket.client.WebSocketClient bobClient = Studio.onEdt(() -> {
				org.java_websocket.client.WebSocketClient aliceClient = Chat.webSocketClient;
				Chat.webSocketClient = null;
				AppController.deviceToken = "bob";
				Action start = Action.createAction(0, Action.START_CHAT);
				ActionProperty source = new ActionProperty(simBob);
				source.name = "Source";
				start.addActionProperty(source);
				start.setOwnerItembase(simBob, 0);
				start.performForLog();
				org.java_websocket.client.WebSocketClient started = Chat.webSocketClient;
				Chat.webSocketClient = aliceClient;
				return started;
			});
			Studio.waitFor(() -> bobClient.isOpen(), "bob's chat connection opens");

			// The server acks this send, gives it a server id such as S1 as both ack_s and ack_c,
			// sets sender to "alice" and relays it to bob's connection.
			perform(Action.SEND_CHAT_COORDINATE, simAlice, "Source", simAlice, "Data", "41.01;28.97");
			Studio.waitFor(() -> logged(simBob).contains(Event.ON_MESSAGE), "bob receives the message");
			// On bob's side the message is filed under "P" plus the sender token, hence "Palice";
			// a coordinate send gives it type MAP.
			Message got = MessageStore.getInstance().getMessages("Palice").get(0);
			assertEquals("41.01;28.97", got.getValue());
			assertEquals("MAP", got.getType());
			// bob's receipt reaches alice: her message is marked delivered
			Message sent = MessageStore.getInstance().getMessages("Pbob").get(0);
			// Bob's receipt goes back through the server, which swaps the server id for alice's
			// own ack_c, so her copy filed under "Pbob" changes status.
			Studio.waitFor(() -> Message.STATUS_CLIENT_RECEIVED.equals(sent.getStatus()), "alice's message is marked delivered");
			// bob answers on his own connection; each chat item then holds both messages
			Studio.onEdt(() -> {
				// The same swap as above: bob's client stands in for the shared one while his send
				// runs, and then the first client is put back.
				org.java_websocket.client.WebSocketClient aliceClient = Chat.webSocketClient;
				Chat.webSocketClient = bobClient;
				perform(Action.SEND_CHAT_COORDINATE, simBob, "Source", simBob, "Data", "40.0;29.0");
				Chat.webSocketClient = aliceClient;
				return null;
			});
			Studio.waitFor(() -> logged(simAlice).contains(Event.ON_MESSAGE), "alice receives the answer");
			// Both chats run in one process and read one MessageStore, so each conversation key,
			// "Pbob" for alice and "Palice" for bob, holds the sent message first and the answer
			// second.
			for (Chat c : new Chat[] { simAlice, simBob }) {
				List<String> shown = new ArrayList<String>();
				for (Message m : MessageStore.getInstance().getMessages(c.getReceiverId()))
					shown.add(m.getValue());
				assertEquals(List.of("41.01;28.97", "40.0;29.0"), shown);
			}
			// The attachment action is only run; nothing is asserted about it beyond its
			// returning.
			perform(Action.OPEN_CHAT_ATTACHMENT, simBob, "Source", simBob, "Attachment Type", "IMAGE");
		} finally {
			// The token is restored first and the simulator is closed before the server stops.
			AppController.deviceToken = token;
			closeSimulator();
			server.stop();
		}
	}

	@Test
	public void anAdShowsItsPlaceholderWithItsUnitIds() throws Exception {
		int view = newView();
		AdMob ad = add(ItemBase.ADMOB);
		Studio.onEdt(() -> {
			ad.setPropertyValue(ItemBase.PROPERTY_Ad_Android, "ca-app-pub-1/1");
			ad.setPropertyValue(ItemBase.PROPERTY_Ad_IOS, "ca-app-pub-1/2");
			ad.setPropertyValue(ItemBase.PROPERTY_VERTICAL_ALIGNMENT, "Top");
			ad.setPropertyValue(ItemBase.PROPERTY_HORIZONTAL_ALIGNMENT, "Left");
			return null;
		});
		AdMob sim = simulate(view, ad);
		// The simulator copy keeps both unit ids and the alignments, which are read through
		// vertical and horizantal as they stand.
		assertEquals("ca-app-pub-1/1", sim.getAdAndroid());
		assertEquals("ca-app-pub-1/2", sim.getAdIOS());
		assertEquals("Top", sim.vertical);
		assertEquals("Left", sim.horizantal);
		// The placeholder's centre paints white.
		assertEquals(0xffffff, centre(sim));
	}

	/** The mouse on the simulator's screen at a point of the item. */
	static void mouse(ItemBase item, int dx, int dy, int... ids) throws Exception {
		Studio.onEdt(() -> {
			CanvasManager c = AppController.previewScreenManager;
			// Converts a point of the item into canvas coordinates: page origin, paint position,
			// relative layout position and offset are summed, scaled by the zoom percentage, and
			// then the canvas origin is added. At zoom 150 a sum of 40 becomes originX + 60, and
			// the integer division truncates.
			int x = CanvasManager.originX + (item.page.originX + item.getPaintPositionX() + item.getRalativeLayoutPositionX() + dx) * c.zoomLevel / 100;
			int y = CanvasManager.originY + (item.page.originY + item.getPaintPositionY() + item.getRalativeLayoutPositionY() + dy) * c.zoomLevel / 100;
			// Every id is sent at the same point with button 1 and click count 1, in the order
			// given; PRESS then RELEASE makes a click.
			for (int id : ids)
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	static final int PRESS = MouseEvent.MOUSE_PRESSED, RELEASE = MouseEvent.MOUSE_RELEASED, DRAG = MouseEvent.MOUSE_DRAGGED;

	/** Adds a view with one component of the type; returns the view's id and the item. */
	static Object[] viewWith(String type) throws Exception {
		// Unlike newView, no project is opened, so several views collect in the current project.
		int id = Studio.onEdt(() -> {
			Flexapp.outlinePanel.pageListPanel.addNewView();
			return ScreenManager.instance.currentPage.getId();
		});
		return new Object[] { id, add(type) };
	}

	/** Opens the view in the simulator; returns the simulator's copy of the item. */
	@SuppressWarnings("unchecked")
	static <T extends ItemBase> T open(Object[] view) throws Exception {
		T item = (T) Studio.onEdt(() -> {
			// Switches an already open simulator to the view, so simulate must have run first.
			ScreenManager.instance.openPage((Integer) view[0]);
			return ScreenManager.instance.currentPage.getItem(((ItemBase) view[1]).getId());
		});
		paint(item);
		return item;
	}

	@Test
	public void sliderCheckBoxBlackboardTreeAndComboBoxAreUsedWithTheMouse() throws Exception {
		// Opens a fresh project; its first view plays no further part.
		newView();
		Object[] slider = viewWith(ItemBase.SLIDER), check = viewWith(ItemBase.CHECKBOX), board = viewWith(ItemBase.BLACKBOARD),
				combo = viewWith(ItemBase.COMBOBOX), tree = viewWith(ItemBase.TREE);
		Studio.onEdt(() -> {
			((ComboBox) combo[1]).data = "[{\"Text\":\"Red\",\"Value\":\"r\"},{\"Text\":\"Blue\",\"Value\":\"b\"}]";
			DataSourceTable rows = new DataSourceTable(0, "Rows", true);
			rows.addField("Name", "String", "", false);
			// 25 rows with paging on; the tree's item count is checked as 25 below.
			for (int i = 0; i < 25; i++)
				rows.addRow(new String[] { "row" + i });
			DataSourceRegistry.instance.addTable(rows);
			DataSourceItem source = new DataSourceItem(rows);
			DatasourceManager.instance.add(source);
			((Tree) tree[1]).setDataSourceId(source.getId());
			((Tree) tree[1]).setPropertyValue(ItemBase.PROPERTY_PAGING, "true");
			return null;
		});
		watch((ItemBase) slider[1], Event.ON_CHANGE);
		watch((ItemBase) check[1], Event.ON_CHANGE);
		watch((ItemBase) combo[1], Event.ON_SELECTED);
		watch((ItemBase) tree[1], Event.ON_ITEM_SELECTED);
		// Only opens the simulator, and its returned item is unused; open() then switches to each
		// view in turn.
		simulate((Integer) slider[0], (ItemBase) slider[1]);

		Slider simSlider = open(slider);
		mouse(simSlider, 5, 5, PRESS, RELEASE);
		assertEquals(List.of(Event.ON_CHANGE), logged(simSlider));

		CheckBox simCheck = open(check);
		mouse(simCheck, 5, 5, PRESS, RELEASE);
		// After a click, the first entry's check reads "1".
		assertEquals("1", simCheck.items.get(0).getCheck());
		assertEquals(List.of(Event.ON_CHANGE), logged(simCheck));

		BlackBoard simBoard = open(board);
		// blank is the colour at 25,20, read before anything is drawn; that point lies on the
		// first stroke.
		int x = simBoard.getPaintPositionX(), y = simBoard.getPaintPositionY(), blank = paint(simBoard).getRGB(x + 25, y + 20);
		// Two strokes 50 apart, 10,10→25,20→40,30 and 10,60→25,70→40,80, each with its own press
		// and release.
		for (int stroke = 0; stroke <= 50; stroke += 50) {
			mouse(simBoard, 10, 10 + stroke, PRESS);
			mouse(simBoard, 25, 20 + stroke, DRAG);
			mouse(simBoard, 40, 30 + stroke, DRAG, RELEASE);
		}
		BufferedImage drawn = paint(simBoard);
		// 32,25 lies on the first stroke's second segment (from 25,20 to 40,30, where y ≈ 24.7 at
		// x 32), and 32,75 lies on the second stroke.
		assertNotEquals(blank, drawn.getRGB(x + 32, y + 25));
		assertNotEquals(blank, drawn.getRGB(x + 32, y + 75));
		assertEquals(blank, drawn.getRGB(x + 32, y + 50)); // each press starts its own stroke

		ComboBox simCombo = open(combo);
		mouse(simCombo, 5, 5, PRESS, RELEASE);
		assertTrue(SimulatorPopUp.comboItemsPopUp.isVisible());
		Studio.onEdt(() -> {
			// The popup's list is reached through its scroll pane's viewport; cell 1 is the second
			// entry.
			javax.swing.JList<?> list = (javax.swing.JList<?>) ((javax.swing.JScrollPane) SimulatorPopUp.comboItemsPopUp.getComponent(0)).getViewport().getView();
			java.awt.Rectangle row = list.getCellBounds(1, 1);
			for (int id : new int[] { PRESS, RELEASE })
				list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), 0, row.x + 5, row.y + 5, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		// The pick, the popup closing and the selection entry are each awaited rather than
		// asserted at once.
		Studio.waitFor(() -> simCombo.getFocusedIndex() == 1, "the picked entry is the combo's item");
		Studio.waitFor(() -> !SimulatorPopUp.comboItemsPopUp.isVisible(), "the popup closes");
		Studio.waitFor(() -> logged(simCombo).contains(Event.ON_SELECTED), "the combo logs the selection");

		Tree simTree = open(tree);
		assertEquals(25, simTree.items.size());
		// A click near the tree's top corner must log exactly one item selection.
		mouse(simTree, 5, 5, PRESS, RELEASE);
		assertEquals(List.of(Event.ON_ITEM_SELECTED), logged(simTree));
	}
}
