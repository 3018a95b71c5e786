package j2me.undo;

import j2me.items.ItemBase;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An item moved to another place in its page's item order (paint and outline order). Undo moves
 * it back to its old position, redo to the new one.
 */
public class ChangeIndexUndoAction extends AbstractUndoableEdit {
	private ItemBase ownerItem, currentItem;
	private int oldPosition, newPosition;

	public void setUndoData(ItemBase ownerItem, ItemBase currentItem, int oldPosition, int newPosition) {
		this.ownerItem = ownerItem;
		this.currentItem = currentItem;
		this.oldPosition = oldPosition;
		this.newPosition = newPosition;
	}

	public void setRedoData(ItemBase ownerItem, ItemBase currentItem, int oldPosition, int newPosition) {
		setUndoData(ownerItem, currentItem, oldPosition, newPosition);
	}

	@Override
	public void undo() {
		ownerItem.page.changeItemsIndex(ownerItem, currentItem, oldPosition, false);
	}

	@Override
	public void redo() {
		ownerItem.page.changeItemsIndex(ownerItem, currentItem, newPosition, false);
	}
}
