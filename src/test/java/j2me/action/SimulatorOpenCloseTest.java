/*
 * Checks that play opens the simulator popup on the preview screen manager and that actions change
 * only the running items, not the designed ones. It also checks that Back raises the page's
 * back-button event and that restart brings the label back to its designed text. Closing by the
 * Close button, by a click on the popup or by the close application action leaves the simulator
 * closed. After Close and after close application, ScreenManager.instance is the editor's screen
 * manager again.
 */
package j2me.action;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Test;

import j2me.Action;
import j2me.AppController;
import j2me.Event;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.Page;

public class SimulatorOpenCloseTest {
	@After
	public void tearDown() throws Exception {
		Sim.close();
	}

	private static void press(String field) throws Exception {
		Sim.edt(() -> {
			((JButton) Studio.get(AppController.simulatorPopUp, field)).doClick();
			return null;
		});
	}

	private static boolean open() {
		// Both must hold: the popup is visible and the preview manager is the active one.
		return AppController.simulatorPopUp.isVisible() && ScreenManager.instance == AppController.previewScreenManager;
	}

	@Test
	public void playRunsTheProjectAndItsButtonsCloseBackAndRestart() throws Exception {
		Page page = Sim.blank();
		ItemBase[] it = Sim.edt(() -> {
			ItemBase label = Studio.add(page, ItemBase.LABEL);
			ItemBase set = Studio.add(page, ItemBase.BUTTON);
			Sim.ref(Sim.on(set, Event.ON_TOUCH, Sim.action(Action.CHANGE_VALUE, "Source", "Hello")), "Assign", label, ItemBase.PROPERTY_TEXT);
			ItemBase quit = Studio.add(page, ItemBase.BUTTON);
			Sim.on(quit, Event.ON_TOUCH, Sim.action(Action.CLOSE_APPLICATION));
			ItemBase restart = Studio.add(page, ItemBase.BUTTON);
			Sim.on(restart, Event.ON_TOUCH, Sim.action(Action.RESTART_APPLICATION));
			Sim.ref(Sim.on(page, Event.ON_BACK_BUTTON_PRESSED, Sim.action(Action.CHANGE_VALUE, "Source", "Back")), "Assign", label, ItemBase.PROPERTY_TEXT);
			return new ItemBase[] { label, set, quit, restart };
		});
		Sim.play();
		assertTrue(open());
		Sim.touch(it[1]);
		assertEquals("Hello", Sim.text(it[0]));
		assertTrue(Sim.log(), Sim.log().contains("Hello"));
		// The designed label still reads LABEL, so the change reached only the item that Sim.text
		// reads.
		assertEquals("LABEL", ((Label) it[0]).getText());

		press("btnBack");
		// Back raises the page's back-button event, whose change value writes Back.
		assertEquals("Back", Sim.text(it[0]));

		Sim.touch(it[3]);
		assertTrue(open());
		// Restart leaves the simulator open and brings the label back to its designed text, LABEL.
		assertEquals("LABEL", Sim.text(it[0]));

		press("btnClose");
		assertFalse(AppController.simulatorPopUp.isVisible());
		assertSame(AppController.screenManager, ScreenManager.instance);
		assertTrue(AppController.screenManager.isVisible());

		Sim.play();
		Sim.edt(() -> {
			// A plain mouse click at (5, 5) on the popup itself is enough to close the simulator.
			AppController.simulatorPopUp.dispatchEvent(new MouseEvent(AppController.simulatorPopUp, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			return null;
		});
		assertFalse(open());

		Sim.play();
		Sim.touch(it[2]);
		assertFalse(open());
		assertSame(AppController.screenManager, ScreenManager.instance);
	}
}
