/*
 * Drives the simulator's popups through the page events they raise: an OK dialog, a yes/no dialog,
 * a progress dialog, the combo box item list and the date picker. Each action's click, select,
 * change, open and close events write into the answer or state label. The test clicks the popup
 * controls on the event thread and then reads the labels. The combo is opened twice, closed once
 * by Back and once by picking an item, and the date pick is checked not to touch the combo's
 * state. A last step checks that a day set directly survives a repaint.
 */
package j2me.action;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Test;

import def.Popups.SimulatorPopUp;
import j2me.Action;
import j2me.AppController;
import j2me.Event;
import j2me.Studio;
import j2me.items.ComboBox;
import j2me.items.ItemBase;
import j2me.items.Page;

public class SimulatorDialogsTest {
	@After
	public void tearDown() throws Exception {
		Sim.close();
	}

	/** Clicks the dialog's button that shows this text. */
	private static void answer(String button) throws Exception {
		// Clicks only visible buttons whose text matches; if none match, nothing is clicked and
		// the label check that follows fails.
		Sim.edt(() -> {
			for (Component c : SimulatorPopUp.dialogPopup.getComponents())
				if (c instanceof AbstractButton && c.isVisible() && button.equals(((AbstractButton) c).getText()))
					((AbstractButton) c).doClick();
			return null;
		});
	}

	@Test
	public void dialogsProgressComboPopupAndDatePickerAnswerThroughEvents() throws Exception {
		Page page = Sim.blank();
		ItemBase[] it = Sim.edt(() -> {
			ItemBase answer = Studio.add(page, ItemBase.LABEL);
			ItemBase ok = Studio.add(page, ItemBase.BUTTON);
			Action dialog = Sim.on(ok, Event.ON_TOUCH, Sim.action(Action.OPEN_DIALOG_OK, "Title", "Note", "Message", "Saved", "ButtonName", "Fine"));
			Sim.on(dialog, Event.ON_POSITIVE_CLICK, Sim.said(answer, "fine"));
			ItemBase ask = Studio.add(page, ItemBase.BUTTON);
			Action yesNo = Sim.on(ask, Event.ON_TOUCH, Sim.action(Action.OPEN_DIALOG_YES_NO, "Title", "Sure?", "Message", "Delete all",
					"Positive ButtonName", "Yes", "Negative ButtonName", "No"));
			Sim.on(yesNo, Event.ON_POSITIVE_CLICK, Sim.said(answer, "yes"));
			Sim.on(yesNo, Event.ON_NEGATIVE_CLICK, Sim.said(answer, "no"));
			ItemBase busy = Studio.add(page, ItemBase.BUTTON);
			Sim.on(busy, Event.ON_TOUCH, Sim.action(Action.START_PROGRESS, "Source", "Loading"));
			ItemBase done = Studio.add(page, ItemBase.BUTTON);
			Sim.on(done, Event.ON_TOUCH, Sim.action(Action.STOP_PROGRESS));
			ItemBase date = Studio.add(page, ItemBase.DATETIME);
			date.setTopRelation(ItemBase.CUSTOM, null, "400%w", 0, "");
			Action picked = Sim.action(Action.CHANGE_VALUE);
			Sim.ref(picked, "Source", date, ItemBase.PROPERTY_DATE);
			Sim.ref(picked, "Assign", answer, ItemBase.PROPERTY_TEXT);
			Sim.on(date, Event.ON_CHANGE, picked);
			ComboBox combo = (ComboBox) Studio.add(page, ItemBase.COMBOBOX);
			// Three entries given as a JSON array of Text and Value pairs; the picker list keeps
			// this order, so index 2 is blue.
			combo.setHeader("[{\"Text\":\"red\",\"Value\":\"1\"},{\"Text\":\"green\",\"Value\":\"2\"},{\"Text\":\"blue\",\"Value\":\"3\"}]");
			Action chosen = Sim.action(Action.CHANGE_VALUE);
			// The answer label gets the selected entry's text, not its Value.
			Sim.ref(chosen, "Source", combo, ItemBase.PROPERTY_SELECTED_TEXT);
			Sim.ref(chosen, "Assign", answer, ItemBase.PROPERTY_TEXT);
			Sim.on(combo, Event.ON_SELECTED, chosen);
			ItemBase state = Studio.add(page, ItemBase.LABEL);
			Sim.on(combo, Event.ON_OPEN, Sim.said(state, "opened"));
			// Open replaces the state text while close appends to it, so each open and close cycle
			// reads opened closed.
			Sim.on(combo, Event.ON_CLOSE, Sim.append(state, " closed"));
			return new ItemBase[] { answer, ok, ask, busy, done, date, combo, state };
		});
		Sim.play();
		Sim.touch(it[1]);
		assertTrue(SimulatorPopUp.dialogPopup.isVisible());
		answer("Fine");
		assertEquals("fine", Sim.text(it[0]));
		// Answering also hides the dialog.
		assertFalse(SimulatorPopUp.dialogPopup.isVisible());
		Sim.touch(it[2]);
		answer("No");
		assertEquals("no", Sim.text(it[0]));
		Sim.touch(it[2]);
		answer("Yes");
		assertEquals("yes", Sim.text(it[0]));

		Sim.touch(it[3]);
		assertTrue(SimulatorPopUp.progressDialog.isVisible());
		Sim.touch(it[4]);
		assertFalse(SimulatorPopUp.progressDialog.isVisible());

		Sim.click(it[6]);
		assertTrue(SimulatorPopUp.comboItemsPopUp.isVisible());
		// On Open is polled with waitFor rather than read at once.
		Studio.waitFor(() -> "opened".equals(Sim.text(it[7])), "the combo's On Open runs");
		Sim.edt(() -> {
			((AbstractButton) Studio.get(AppController.simulatorPopUp, "btnBack")).doClick();
			return null;
		});
		Studio.waitFor(() -> "opened closed".equals(Sim.text(it[7])), "Back runs the combo's On Close");
		assertFalse(SimulatorPopUp.comboItemsPopUp.isVisible());
		Sim.click(it[6]);
		Studio.waitFor(() -> "opened".equals(Sim.text(it[7])), "the combo's On Open runs again");
		Sim.edt(() -> {
			JList list = Studio.get(SimulatorPopUp.comboItemsPopUp, "list");
			// A click is simulated by selecting row 2 and calling each mouse listener's
			// mouseReleased at a point 2 pixels inside that row's cell.
			java.awt.Rectangle cell = list.getCellBounds(2, 2);
			list.setSelectedIndex(2);
			for (java.awt.event.MouseListener l : list.getMouseListeners())
				l.mouseReleased(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		Studio.waitFor(() -> "blue".equals(Sim.text(it[0])), "the label shows the chosen blue");
		Studio.waitFor(() -> !SimulatorPopUp.comboItemsPopUp.isVisible(), "the combo popup closes");
		Studio.waitFor(() -> "opened closed".equals(Sim.text(it[7])), "a pick runs the combo's On Close");

		Sim.click(it[5]);
		Sim.edt(() -> {
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			// The date picker is the first entry of the current menu selection path.
			JPopupMenu picker = (JPopupMenu) path[0];
			Studio.button(picker, "15").doClick();
			return null;
		});
		// The label starts with the picked day 15; the rest of the text is not fixed by this test.
		assertTrue(Sim.text(it[0]), Sim.text(it[0]).startsWith("15"));
		// The state text is the same as after the combo pick, so the date click neither opened nor
		// closed the combo.
		assertEquals("the pick closes the combo once", "opened closed", Sim.text(it[7]));

		// a day set by Change Value outlasts the next paint
		assertEquals("20", Sim.edt(() -> {
			Sim.live(it[5]).setPropertyValue(ItemBase.PROPERTY_DAY, "20");
			// Paints the preview once onto an offscreen 1000 by 1000 image to see whether painting
			// resets the day.
			AppController.previewScreenManager.paint(new java.awt.image.BufferedImage(1000, 1000, java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics());
			return Sim.live(it[5]).getPropertyValue(ItemBase.PROPERTY_DAY);
		}));
	}
}
