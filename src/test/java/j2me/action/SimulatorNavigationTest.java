/*
 * Checks page and frame navigation in the simulator. A frame layout on the main page switches
 * between two inner pages, goes back and is cleared, and buttons open another page, reload it and
 * go back. The built objects are kept in one array. After each touch the test reads the frame's
 * active page id and the id of ScreenManager's current page.
 */
package j2me.action;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.Event;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.items.FrameLayout;
import j2me.items.ItemBase;
import j2me.items.Page;

public class SimulatorNavigationTest {
	@After
	public void tearDown() throws Exception {
		Sim.close();
	}

	private static Action toPage(String type, Page target) {
		Action a = Sim.action(type);
		// Open frame takes its target from the Page property; the other page actions here use
		// Source.
		a.getActionProperty(type.equals(Action.OPEN_FRAME) ? "Page" : "Source").setValues(ActionProperty.TYPE_PROPERTY, target, null, null, null, null);
		return a;
	}

	private static int frame(ItemBase f) throws Exception {
		// Reads the active page id on the event thread, from the frame returned by Sim.live.
		return Sim.edt(() -> ((FrameLayout) Sim.live(f)).getActivePageId());
	}

	private static int current() {
		return ScreenManager.instance.currentPage.getId();
	}

	@Test
	public void pagesAndFramesOpenGoBackReloadAndClear() throws Exception {
		Page main = Sim.blank();
		Object[] o = Sim.edt(() -> {
			ItemBase frame = Studio.add(main, ItemBase.FRAME_LAYOUT);
			ItemBase toPage = Studio.add(main, ItemBase.BUTTON);
			Page v1 = ScreenManager.instance.createNewEmptyPage();
			Page v2 = ScreenManager.instance.createNewEmptyPage();
			// The frame starts on v1 through its active page id property, given as text.
			frame.setPropertyValue(ItemBase.PROPERTY_ACTIVE_PAGE_ID, "" + v1.getId());
			ItemBase openFrame = Studio.add(v1, ItemBase.BUTTON);
			Sim.on(openFrame, Event.ON_TOUCH, toPage(Action.OPEN_FRAME, v2));
			ItemBase backFrame = Studio.add(v2, ItemBase.BUTTON);
			Sim.ref(Sim.on(backFrame, Event.ON_TOUCH, Sim.action(Action.BACK_FRAME)), "Source", frame, null);
			ItemBase clearFrame = Studio.add(v2, ItemBase.BUTTON);
			Sim.ref(Sim.on(clearFrame, Event.ON_TOUCH, Sim.action(Action.CLEAR_FRAME)), "Source", frame, null);
			Page other = ScreenManager.instance.createNewPageContainer();
			Sim.on(toPage, Event.ON_TOUCH, toPage(Action.OPEN_PAGE, other));
			// The Random action gives the page an On Load handler, whose runs Sim.count reads
			// below.
			Sim.on(other, Event.ON_LOAD, Sim.action(Action.RANDOM));
			ItemBase reload = Studio.add(other, ItemBase.BUTTON);
			Sim.on(reload, Event.ON_TOUCH, toPage(Action.RELOAD_PAGE, other));
			ItemBase back = Studio.add(other, ItemBase.BUTTON);
			Sim.on(back, Event.ON_TOUCH, Sim.action(Action.BACK_PAGE));
			return new Object[] { frame, toPage, v1, v2, openFrame, backFrame, clearFrame, other, reload, back };
		});
		ItemBase frame = (ItemBase) o[0];
		int v1 = ((Page) o[2]).getId(), v2 = ((Page) o[3]).getId(), other = ((Page) o[7]).getId();
		Sim.play();
		// Play starts on the main page container.
		assertEquals(ScreenManager.mainPageContainerId, current());
		assertEquals(v1, frame(frame));

		Sim.touch((ItemBase) o[4]);
		assertEquals(v2, frame(frame));
		// Back frame returns the frame to v1, the page it showed before v2.
		Sim.touch((ItemBase) o[5]);
		assertEquals(v1, frame(frame));
		Sim.touch((ItemBase) o[4]);
		Sim.touch((ItemBase) o[6]);
		// Clear frame leaves no active page, which reads as -1.
		assertEquals(-1, frame(frame));

		Sim.touch((ItemBase) o[1]);
		assertEquals(other, current());
		// Opening the page runs On Load once, and reloading runs it a second time.
		assertEquals(1, Sim.count(Event.ON_LOAD, other));
		Sim.touch((ItemBase) o[8]);
		assertEquals(2, Sim.count(Event.ON_LOAD, other));
		Sim.touch((ItemBase) o[9]);
		assertEquals(ScreenManager.mainPageContainerId, current());
	}
}
