package j2me.action;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Test;

import j2me.Action;
import j2me.AppController;
import j2me.Event;
import j2me.ScreenManager;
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
			Field f = AppController.simulatorPopUp.getClass().getDeclaredField(field);
			f.setAccessible(true);
			((JButton) f.get(AppController.simulatorPopUp)).doClick();
			return null;
		});
	}

	private static boolean open() {
		return AppController.simulatorPopUp.isVisible() && ScreenManager.instance == AppController.previewScreenManager;
	}

	@Test
	public void playRunsTheProjectAndItsButtonsCloseBackAndRestart() throws Exception {
		Page page = Sim.blank();
		ItemBase[] it = Sim.edt(() -> {
			ItemBase label = Sim.add(page, ItemBase.LABEL);
			ItemBase set = Sim.add(page, ItemBase.BUTTON);
			Sim.ref(Sim.on(set, Event.ON_TOUCH, Sim.action(Action.CHANGE_VALUE, "Source", "Hello")), "Assign", label, ItemBase.PROPERTY_TEXT);
			ItemBase quit = Sim.add(page, ItemBase.BUTTON);
			Sim.on(quit, Event.ON_TOUCH, Sim.action(Action.CLOSE_APPLICATION));
			ItemBase restart = Sim.add(page, ItemBase.BUTTON);
			Sim.on(restart, Event.ON_TOUCH, Sim.action(Action.RESTART_APPLICATION));
			Sim.ref(Sim.on(page, Event.ON_BACK_BUTTON_PRESSED, Sim.action(Action.CHANGE_VALUE, "Source", "Back")), "Assign", label, ItemBase.PROPERTY_TEXT);
			return new ItemBase[] { label, set, quit, restart };
		});
		Sim.play();
		assertTrue(open());
		Sim.edt(() -> Sim.live(it[1]).performEvent(Event.ON_TOUCH));
		assertEquals("Hello", ((Label) Sim.live(it[0])).getText());
		assertTrue(Sim.log(), Sim.log().contains("Hello"));
		assertEquals("LABEL", ((Label) it[0]).getText());

		press("btnBack");
		assertEquals("Back", ((Label) Sim.live(it[0])).getText());

		Sim.edt(() -> Sim.live(it[3]).performEvent(Event.ON_TOUCH));
		assertTrue(open());
		assertEquals("LABEL", ((Label) Sim.live(it[0])).getText());

		press("btnClose");
		assertFalse(AppController.simulatorPopUp.isVisible());
		assertSame(AppController.screenManager, ScreenManager.instance);
		assertTrue(AppController.screenManager.isVisible());

		Sim.play();
		Sim.edt(() -> {
			AppController.simulatorPopUp.dispatchEvent(new MouseEvent(AppController.simulatorPopUp, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			return null;
		});
		assertFalse(open());

		Sim.play();
		Sim.edt(() -> Sim.live(it[2]).performEvent(Event.ON_TOUCH));
		assertFalse(open());
		assertSame(AppController.screenManager, ScreenManager.instance);
	}
}
