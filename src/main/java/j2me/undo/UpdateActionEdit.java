package j2me.undo;

import j2me.Action;
import j2me.Event;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An action of an event replaced by an edited one in the same place. Undo swaps the old one back
 * in, redo the new one.
 */
public class UpdateActionEdit extends AbstractUndoableEdit {
	private Event event;
	private Action oldAction, newAction;

	public void setUndoData(Event event, Action oldAction, Action newAction) {
		this.event = event;
		this.oldAction = oldAction;
		this.newAction = newAction;
	}

	public void setRedoData(Event event, Action oldAction, Action newAction) {
		setUndoData(event, oldAction, newAction);
	}

	@Override
	public void undo() {
		event.updateAction(newAction, oldAction, false);
	}

	@Override
	public void redo() {
		event.updateAction(oldAction, newAction, false);
	}
}
