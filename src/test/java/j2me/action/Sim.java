package j2me.action;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JLabel;

import def.Popups.SimulatorPopUp;
import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.Event;
import j2me.Flexapp;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.Page;
import j2me.managers.IdCategory;

/** Test helper: builds a small project in the design screen and plays it in the simulator. */
final class Sim {
	private Sim() {
	}

	/** Opens a fresh blank project and shows its main page container (design side), which it returns. */
	static Page blank() throws Exception {
		Studio.open(Studio.write(Studio.blankProject()));
		return edt(() -> {
			ScreenManager.instance.openPage(ScreenManager.mainPageContainerId);
			return ScreenManager.instance.getPage(ScreenManager.mainPageContainerId);
		});
	}

	static <T> T edt(Callable<T> job) throws Exception {
		return Studio.onEdt(job);
	}

	/** A new action of the type, its constant parameters given as name, value pairs. */
	static Action action(String type, String... constants) {
		Action a = Action.createAction(ScreenManager.instance.idGenerator.nextId(IdCategory.ACTION), type);
		for (int i = 0; i < constants.length; i += 2)
			a.getActionProperty(constants[i]).setValue(constants[i + 1]);
		return a;
	}

	/** Appends the action to the owner's event (item or action); the owner must offer the event. */
	static Action on(ItemBase owner, String eventType, Action a) {
		Event e = owner.getEvent(eventType);
		if (e == null)
			throw new IllegalArgumentException(owner + " has no " + eventType);
		e.addAction(owner, a, false, -1);
		return a;
	}

	/** A Change Value action: target's Text takes the source action's result. */
	static Action setText(ItemBase target, Action source) {
		Action set = action(Action.CHANGE_VALUE);
		ref(set, "Assign", target, ItemBase.PROPERTY_TEXT);
		ref(set, "Source", source);
		return set;
	}

	/** A Change Value action: label's Text takes the constant text. */
	static Action said(ItemBase label, String text) {
		return setText(label, action(Action.CONCATENATE, "A", text));
	}

	/** A Change Value action: label.Text = label.Text + suffix */
	static Action append(ItemBase label, String suffix) {
		Action join = action(Action.CONCATENATE);
		ref(join, "A", label, ItemBase.PROPERTY_TEXT);
		join.getActionProperty("B").setValue(suffix);
		return setText(label, join);
	}

	/** Makes the action's parameter refer to a property of an item. */
	static void ref(Action a, String name, ItemBase item, String property) {
		a.getActionProperty(name).setValues(ActionProperty.TYPE_PROPERTY, item.page, item, property, null, null);
	}

	/** Makes the action's parameter take the result of another action. */
	static void ref(Action a, String name, Action value) {
		a.getActionProperty(name).setAction(value);
	}

	/** Presses Play in the header tools. */
	static void play() throws Exception {
		edt(() -> {
			((JButton) Studio.get(Flexapp.headerToolsPanel, "btnPlay")).doClick();
			return null;
		});
	}

	/** The preview's copy of a design item. */
	static ItemBase live(ItemBase designItem) throws Exception {
		return edt(() -> {
			Page p = AppController.previewScreenManager.getPage(designItem.page.getId());
			return p.getItem(designItem.getId());
		});
	}

	/** The text the preview's copy of the label shows. */
	static String text(ItemBase label) throws Exception {
		return ((Label) live(label)).getText();
	}

	/** Fires the touch event of the preview's copy of the item. */
	static void touch(ItemBase designItem) throws Exception {
		edt(() -> live(designItem).performEvent(Event.ON_TOUCH));
	}

	/** A left click on the middle of the preview's copy of the item, through the preview canvas. */
	static void click(ItemBase designItem) throws Exception {
		edt(() -> {
			ItemBase i = live(designItem);
			ScreenManager sm = AppController.previewScreenManager;
			int x = i.getPaintPositionX() + i.page.originX + i.getRalativeLayoutPositionX() + i.getPaintWidth() / 2;
			int y = i.getPaintPositionY() + i.page.originY + i.getRalativeLayoutPositionY() + i.getPaintHeight() / 2;
			java.awt.Point at = j2me.Studio.onCanvas(sm, x, y);
			for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED })
				sm.dispatchEvent(new java.awt.event.MouseEvent(sm, id, System.currentTimeMillis(), 0, at.x, at.y, 1, false, java.awt.event.MouseEvent.BUTTON1));
			return null;
		});
	}

	/** live(), for callers on the Swing thread that declare no exception. */
	static ItemBase live0(ItemBase designItem) {
		try {
			return live(designItem);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Text shown by the simulator's log panel. */
	static String log() throws Exception {
		return edt(() -> html(SimulatorPopUp.logListPanel));
	}

	private static String html(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel && ((JLabel) k).getText() != null && ((JLabel) k).getText().startsWith("<html>"))
				return ((JLabel) k).getText();
			if (k instanceof Container) {
				String s = html((Container) k);
				if (s != null)
					return s;
			}
		}
		return null;
	}

	/** How many log entries the event of the preview page or item with this id wrote. */
	static int count(String eventType, int ownerId) {
		int n = 0;
		for (Object o : j2me.managers.LogManager.getInstance().getLogs()) {
			j2me.modules.Log log = (j2me.modules.Log) o;
			if (log.event != null && log.event.getEventType().equals(eventType) && log.owner.equals(ownerName(ownerId)))
				n++;
		}
		return n;
	}

	private static String ownerName(int id) {
		Page p = AppController.previewScreenManager.getPage(id);
		return String.valueOf(p);
	}

	static void close() throws Exception {
		edt(() -> {
			if (AppController.simulatorPopUp.isVisible())
				AppController.closeSimulator();
			return null;
		});
	}
}
