package j2me.undo;

import j2me.Action;
import j2me.Event;
import j2me.items.ItemBase;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An action added to an event. Undo takes it out (remembering where it stood), redo puts it back
 * there.
 */
public class AddActionEdit extends AbstractUndoableEdit {
	private ItemBase item;
	private Event event;
	private Action action;
	private int index = -1;

	public void setUndoData(ItemBase item, Event event, Action action) {
		this.item = item;
		this.event = event;
		this.action = action;
	}

	public void setRedoData(ItemBase item, Event event, Action action) {
		setUndoData(item, event, action);
	}

	@Override
	public void undo() {
		index = event.getActionIndex(action);
		event.removeAction(item, action, false);
	}

	@Override
	public void redo() {
		event.addAction(item, action, false, index);
	}
}
