package j2me.undo;

import j2me.RelativeConstraints;
import j2me.items.ItemBase;
import j2me.items.Page;

import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A move, resize or relation edit. Each side is kept as the list RelativeConstraints gives
 * (type, reference id, margin, percent, property); undo and redo put the four rules back and
 * place the item again.
 */
public class PositionChangeAction extends AbstractUndoableEdit {
	/** Set once a drag has really moved the item, so a plain click records nothing. */
	public boolean changed = false;
	private ItemBase item;
	private Vector[] before, after;

	public void setUndoPosition(ItemBase item, Vector left, Vector top, Vector right, Vector bottom) {
		this.item = item;
		before = new Vector[] { left, top, right, bottom };
	}

	public void setRedoPosition(ItemBase item, Vector left, Vector top, Vector right, Vector bottom) {
		this.item = item;
		after = new Vector[] { left, top, right, bottom };
	}

	@Override
	public void undo() {
		apply(before);
	}

	@Override
	public void redo() {
		apply(after);
	}

	private void apply(Vector[] rules) {
		set(item.relativeLeft, rules[0], false);
		set(item.relativeTop, rules[1], true);
		set(item.relativeRight, rules[2], false);
		set(item.relativeBottom, rules[3], true);
		item.reloadPosition();
		if (item instanceof Page)
			((Page) item).setNewSize();
		else
			item.sizeChanged();
	}

	private static void set(RelativeConstraints c, Vector rule, boolean vertical) {
		String type = (String) rule.elementAt(0), margin = (String) rule.elementAt(2), property = (String) rule.elementAt(4);
		int targetId = Integer.parseInt((String) rule.elementAt(1)), percent = Integer.parseInt((String) rule.elementAt(3));
		if (vertical)
			c.setVerticalRelation(type, targetId, margin, percent, property);
		else
			c.setHorizontalRelation(type, targetId, margin, percent, property);
	}
}
