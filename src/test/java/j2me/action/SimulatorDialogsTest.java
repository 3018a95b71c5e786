package j2me.action;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Test;

import def.Popups.SimulatorPopUp;
import j2me.Action;
import j2me.Event;
import j2me.items.ComboBox;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.Page;

public class SimulatorDialogsTest {
	@After
	public void tearDown() throws Exception {
		Sim.close();
	}

	private static Action said(ItemBase label, String text) {
		return Sim.setText(label, Sim.action(Action.CONCATENATE, "A", text));
	}

	private static String text(ItemBase label) throws Exception {
		return ((Label) Sim.live(label)).getText();
	}

	/** Clicks the dialog's button that shows this text. */
	private static void answer(String button) throws Exception {
		Sim.edt(() -> {
			for (Component c : SimulatorPopUp.dialogPopup.getComponents())
				if (c instanceof AbstractButton && c.isVisible() && button.equals(((AbstractButton) c).getText()))
					((AbstractButton) c).doClick();
			return null;
		});
	}

	private static AbstractButton find(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			if (k instanceof Container && find((Container) k, text) != null)
				return find((Container) k, text);
		}
		return null;
	}

	@Test
	public void dialogsProgressComboPopupAndDatePickerAnswerThroughEvents() throws Exception {
		Page page = Sim.blank();
		ItemBase[] it = Sim.edt(() -> {
			ItemBase answer = Sim.add(page, ItemBase.LABEL);
			ItemBase ok = Sim.add(page, ItemBase.BUTTON);
			Action dialog = Sim.on(ok, Event.ON_TOUCH, Sim.action(Action.OPEN_DIALOG_OK, "Title", "Note", "Message", "Saved", "ButtonName", "Fine"));
			Sim.on(dialog, Event.ON_POSITIVE_CLICK, said(answer, "fine"));
			ItemBase ask = Sim.add(page, ItemBase.BUTTON);
			Action yesNo = Sim.on(ask, Event.ON_TOUCH, Sim.action(Action.OPEN_DIALOG_YES_NO, "Title", "Sure?", "Message", "Delete all",
					"Positive ButtonName", "Yes", "Negative ButtonName", "No"));
			Sim.on(yesNo, Event.ON_POSITIVE_CLICK, said(answer, "yes"));
			Sim.on(yesNo, Event.ON_NEGATIVE_CLICK, said(answer, "no"));
			ItemBase busy = Sim.add(page, ItemBase.BUTTON);
			Sim.on(busy, Event.ON_TOUCH, Sim.action(Action.START_PROGRESS, "Source", "Loading"));
			ItemBase done = Sim.add(page, ItemBase.BUTTON);
			Sim.on(done, Event.ON_TOUCH, Sim.action(Action.STOP_PROGRESS));
			ItemBase date = Sim.add(page, ItemBase.DATETIME);
			date.setTopRelation(ItemBase.CUSTOM, null, "400%w", 0, "");
			Action picked = Sim.action(Action.CHANGE_VALUE);
			Sim.ref(picked, "Source", date, ItemBase.PROPERTY_DATE);
			Sim.ref(picked, "Assign", answer, ItemBase.PROPERTY_TEXT);
			Sim.on(date, Event.ON_CHANGE, picked);
			ComboBox combo = (ComboBox) Sim.add(page, ItemBase.COMBOBOX);
			combo.setHeader("[{\"Text\":\"red\",\"Value\":\"1\"},{\"Text\":\"green\",\"Value\":\"2\"},{\"Text\":\"blue\",\"Value\":\"3\"}]");
			Action chosen = Sim.action(Action.CHANGE_VALUE);
			Sim.ref(chosen, "Source", combo, ItemBase.PROPERTY_SELECTED_TEXT);
			Sim.ref(chosen, "Assign", answer, ItemBase.PROPERTY_TEXT);
			Sim.on(combo, Event.ON_SELECTED, chosen);
			return new ItemBase[] { answer, ok, ask, busy, done, date, combo };
		});
		Sim.play();
		Sim.edt(() -> Sim.live(it[1]).performEvent(Event.ON_TOUCH));
		assertTrue(SimulatorPopUp.dialogPopup.isVisible());
		answer("Fine");
		assertEquals("fine", text(it[0]));
		assertFalse(SimulatorPopUp.dialogPopup.isVisible());
		Sim.edt(() -> Sim.live(it[2]).performEvent(Event.ON_TOUCH));
		answer("No");
		assertEquals("no", text(it[0]));
		Sim.edt(() -> Sim.live(it[2]).performEvent(Event.ON_TOUCH));
		answer("Yes");
		assertEquals("yes", text(it[0]));

		Sim.edt(() -> Sim.live(it[3]).performEvent(Event.ON_TOUCH));
		assertTrue(SimulatorPopUp.progressDialog.isVisible());
		Sim.edt(() -> Sim.live(it[4]).performEvent(Event.ON_TOUCH));
		assertFalse(SimulatorPopUp.progressDialog.isVisible());

		Sim.click(it[6]);
		assertTrue(SimulatorPopUp.comboItemsPopUp.isVisible());
		Sim.edt(() -> {
			Field f = SimulatorPopUp.comboItemsPopUp.getClass().getDeclaredField("list");
			f.setAccessible(true);
			JList list = (JList) f.get(SimulatorPopUp.comboItemsPopUp);
			java.awt.Rectangle cell = list.getCellBounds(2, 2);
			list.setSelectedIndex(2);
			for (java.awt.event.MouseListener l : list.getMouseListeners())
				l.mouseReleased(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		assertTrue(Sim.until(() -> "blue".equals(text(it[0]))));
		assertTrue(Sim.until(() -> !SimulatorPopUp.comboItemsPopUp.isVisible()));

		Sim.click(it[5]);
		Sim.edt(() -> {
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			JPopupMenu picker = (JPopupMenu) path[0];
			find(picker, "15").doClick();
			return null;
		});
		assertTrue(text(it[0]), text(it[0]).startsWith("15"));
	}
}
