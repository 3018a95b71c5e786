package j2me.undo;

import j2me.Action;
import j2me.Event;
import j2me.items.ItemBase;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An action removed from an event. Undo puts it back at its old index, redo removes it again.
 */
public class RemoveActionEdit extends AbstractUndoableEdit {
	private ItemBase item;
	private Event event;
	private Action action;
	private int index;

	public void setUndoData(ItemBase item, Event event, Action action, int index) {
		this.item = item;
		this.event = event;
		this.action = action;
		this.index = index;
	}

	public void setRedoData(ItemBase item, Event event, Action action, int index) {
		setUndoData(item, event, action, index);
	}

	@Override
	public void undo() {
		event.addAction(item, action, false, index <= event.getActionSize() ? index : -1);
	}

	@Override
	public void redo() {
		event.removeAction(item, action, false);
	}
}
