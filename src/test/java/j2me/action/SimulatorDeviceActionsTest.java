/*
 * Runs device-facing actions in the simulator from one button touch: call, SMS, share, open file,
 * store, URL, clipboard, contact, notification value, GPS and beacon scan, plus barcode capture
 * from a barcode item. The touch is queued with invokeLater rather than run through Sim.edt,
 * because several actions show dialogs. The loop then finds each showing dialog, records its
 * title, clicks its first button and waits for it to close before looking for the next. After
 * that, the labels fed by success and value events are checked, the barcode panel is driven, and
 * the system page's SMS and call items are read.
 */
package j2me.action;

import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import def.Popups.SimulatorPopUp;
import j2me.Action;
import j2me.Event;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.items.SystemPushNotification;
import j2me.managers.CanvasManager;

public class SimulatorDeviceActionsTest {
	@After
	public void tearDown() throws Exception {
		Sim.close();
	}

	/**
	 * Returns the first showing JDialog in Window.getWindows order, or null if none is up.
	 */
	private static JDialog showing() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return (JDialog) w;
		return null;
	}

	@Test
	public void deviceActionsRunOnTheSimulatorsStandIns() throws Exception {
		Page page = Sim.blank();
		ItemBase[] it = Sim.edt(() -> {
			ItemBase[] labels = new ItemBase[6];
			for (int i = 0; i < labels.length; i++)
				labels[i] = Studio.add(page, ItemBase.LABEL);
			ItemBase go = Studio.add(page, ItemBase.BUTTON);
			Sim.on(go, Event.ON_TOUCH, Sim.action(Action.CALL, "Source", "555"));
			Sim.on(go, Event.ON_TOUCH, Sim.action(Action.SENDSMS, "Number", "555", "Message", "hi"));
			Sim.on(go, Event.ON_TOUCH, Sim.action(Action.SHARE, "Source", "look"));
			Sim.on(go, Event.ON_TOUCH, Sim.action(Action.OPEN_FILE_URL, "Source", "file:///tmp/a.pdf"));
			Sim.on(go, Event.ON_TOUCH, Sim.action(Action.GO_STORE));
			// No browser here: the action's own error path runs and the event goes on.
			Sim.on(go, Event.ON_TOUCH, Sim.action(Action.OPEN_URL, "Source", "127.0.0.1:9/page"));
			Sim.on(go, Event.ON_TOUCH, Sim.action(Action.COPYTOCLIPBOARD, "Source", "copied"));
			Sim.on(go, Event.ON_TOUCH, Sim.setText(labels[0], Sim.action(Action.CLIPBOARDVALUE)));
			Sim.on(Sim.on(go, Event.ON_TOUCH, Sim.action(Action.SELECT_CONTACT)), Event.ON_SUCCESS, Sim.said(labels[1], "contact"));
			Sim.on(go, Event.ON_TOUCH, Sim.setText(labels[2], Sim.action(Action.NOTIFICATION_VALUE, "Source", ItemBase.PROPERTY_TEXT)));
			Action gps = Sim.on(go, Event.ON_TOUCH, Sim.action(Action.START_GPS));
			Sim.ref(gps, "Source", CanvasManager.systemPage.getItem(1), null);
			Sim.on(gps, Event.ON_SUCCESS, Sim.said(labels[3], "located"));
			Action beacon = Sim.on(go, Event.ON_TOUCH, Sim.action(Action.START_BEACON_SCAN));
			Sim.ref(beacon, "Source", CanvasManager.systemPage.getItem(9), null);
			Sim.on(beacon, Event.DID_ENTER_REGION, Sim.said(labels[4], "beacon"));
			ItemBase barcode = Studio.add(page, ItemBase.BARCODE);
			Action scanned = Sim.action(Action.CHANGE_VALUE);
			Sim.ref(scanned, "Source", barcode, ItemBase.PROPERTY_TEXT);
			Sim.ref(scanned, "Assign", labels[5], ItemBase.PROPERTY_TEXT);
			Sim.on(barcode, Event.ON_CAPTURE_BARCODE, scanned);
			ItemBase[] all = java.util.Arrays.copyOf(labels, 7);
			all[6] = go;
			return all;
		});
		Sim.play();
		// Set before the touch so the notification value action reads pushed into the third label.
		SystemPushNotification.instance.setValues("pushed", "p");
		SwingUtilities.invokeLater(() -> Sim.live0(it[6]).performEvent(Event.ON_TOUCH));
		List<String> titles = new ArrayList<String>();
		// Five dialogs come up in the order their actions are attached: call, SMS, share, open
		// file and store, and the last one has an empty title.
		for (int i = 0; i < 5; i++) {
			JDialog[] d = new JDialog[1];
			// The one-element array lets the lambda hand back the dialog it found.
			Studio.waitFor(() -> (d[0] = showing()) != null, "device dialog " + (i + 1) + " shows");
			titles.add(d[0].getTitle());
			Sim.edt(() -> {
				// Clicks the first button found in the dialog's content pane; the wait below
				// expects that click to close the dialog.
				Studio.all(d[0].getContentPane(), AbstractButton.class).get(0).doClick();
				return null;
			});
			// Waiting for the close keeps the next pass from finding this same dialog again.
			Studio.waitFor(() -> !d[0].isShowing(), "the dialog " + d[0].getTitle() + " closes");
		}
		assertEquals("[Calling, Send SMS, Share, Open File Url, ]", titles.toString());
		// The clipboard value action comes after the copy in touch order, so the label is polled
		// until it shows the copied text.
		Studio.waitFor(() -> "copied".equals(Sim.text(it[0])), "the clipboard value is shown");
		// The copy also reaches the system clipboard itself.
		assertEquals("copied", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		assertEquals("contact", Sim.text(it[1]));
		assertEquals("pushed", Sim.text(it[2]));
		Studio.waitFor(() -> "located".equals(Sim.text(it[3])) && "beacon".equals(Sim.text(it[4])), "GPS and beacon scan succeed");

		assertTrue(SimulatorPopUp.barcodeSendPanel.isVisible());
		Sim.edt(() -> {
			// The editbox is filled before btnScan is clicked, since the array order sets the
			// order of the two steps.
			for (String name : new String[] { "editbox", "btnScan" }) {
				Object o = Studio.get(SimulatorPopUp.barcodeSendPanel, name);
				if (o instanceof AbstractButton)
					((AbstractButton) o).doClick();
				else
					((JTextComponent) o).setText("8690000000001");
			}
			return null;
		});
		// The capture event copies the barcode text into the last label through the change value
		// action.
		assertEquals("8690000000001", Sim.text(it[5]));
		// No telephony: the SMS object holds no sender or message, and the call object's line is idle.
		ItemBase sms = CanvasManager.systemPage.getItem(6), call = CanvasManager.systemPage.getItem(7);
		assertEquals("", sms.getPropertyValue(ItemBase.PROPERTY_PHONE));
		assertEquals("", sms.getPropertyValue(ItemBase.PROPERTY_MESSAGE));
		assertEquals("Idle", call.getPropertyValue(ItemBase.PROPERTY_CALL_SATATE));
	}
}
