package j2me.undo;

import j2me.items.ItemBase;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An item removed from its page. Undo puts it back at the index it had, redo removes it again.
 */
public class RemoveItemUndoAction extends AbstractUndoableEdit {
	private ItemBase item;
	private int index;

	public void setUndoData(ItemBase item, int index) {
		this.item = item;
		this.index = index;
	}

	public void setRedoData(ItemBase item, int index) {
		setUndoData(item, index);
	}

	@Override
	public void undo() {
		item.page.addItemOnlyBase(item, index <= item.page.getItemSize() ? index : -1);
	}

	@Override
	public void redo() {
		item.page.removeItemWithoutUndoredoaction(item);
	}
}
