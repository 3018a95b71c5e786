package j2me.undo;

import j2me.items.ItemBase;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An item added to its page (new component or paste). Undo takes it off the page again, redo puts
 * it back with its page and layout unchanged.
 */
public class AddItemAction extends AbstractUndoableEdit {
	private ItemBase item;

	public void setUndoItem(ItemBase item) {
		this.item = item;
	}

	public void setRedoItem(ItemBase item) {
		this.item = item;
	}

	@Override
	public void undo() {
		item.page.removeItemWithoutUndoredoaction(item);
	}

	@Override
	public void redo() {
		item.page.addItemOnlyBase(item, -1);
	}
}
