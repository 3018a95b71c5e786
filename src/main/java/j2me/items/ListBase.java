/*
 * Base for controls whose content is a vector of items; it tracks how many items fit the height
 * and which one is focused. The focused index is firstItemIndex plus expItemIndex, and the
 * getSelected methods read the ListItem at that index.
 */
package j2me.items;

import j2me.datasource.TableRow;
import j2me.modules.ListItem;

import java.util.Vector;

public abstract class ListBase extends ItemBase {

	public Vector items;

	protected int maxDisplayItem = 0;

	protected int displayItemCount;

	protected int firstItemIndex;

	public int expItemIndex = 0;

	public ListBase(int id, Page page, int x, int y, int width, int height) {

		super(id, page);

		this.firstItemIndex = 0;
		this.displayItemCount = 0;
		super.setPosition(x, y, width, height);
		// Called while items is still null, so the count is not yet limited by the number of
		// items.
		setDisplayItemCount();
	}

	public void addItem() {
		if (items == null)
			items = new Vector();

		// The count grows only up to maxDisplayItem, which stays 0 unless a subclass sets it.
		if (this.displayItemCount < maxDisplayItem) {
			displayItemCount++;
		}
	}

	public void removeAllItems() {
		items = new Vector();
		this.displayItemCount = 0;
	}

	protected void setDisplayItemCount() {
		// Example: height 100 and itemHeight 20 give 5, cut to 3 if only 3 items exist.
		this.displayItemCount = this.height / this.itemHeight;
		if (items != null && this.displayItemCount > items.size())
			this.displayItemCount = items.size();
	}

	@Override
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
	}

	@Override
	public void setPosition(int x, int y, int width, int height) {
		super.setPosition(x, y, width, height);
		setDisplayItemCount();
	}

	public int getFocusedIndex() {
		return firstItemIndex + expItemIndex;
	}

	public TableRow getSelectedTableRow() {
		int focusedIndex = getFocusedIndex();
		// An index past the end returns null, and elements must be ListItem. A negative index
		// passes this check and throws from the Vector.
		if (this.items != null && this.items.size() > focusedIndex) {
			ListItem listItem = (ListItem) this.items.elementAt(focusedIndex);

			return listItem.tableRow;
		}

		return null;
	}

	public String getSelectedText() {
		int focusedIndex = getFocusedIndex();
		if (items != null && items.size() > focusedIndex) {
			ListItem listItem = (ListItem) items.elementAt(focusedIndex);
			return listItem.Text;
		}

		return "";
	}

	public String getSelectedValue() {
		int focusedIndex = getFocusedIndex();
		if (items != null && items.size() > focusedIndex) {
			ListItem listItem = (ListItem) items.elementAt(focusedIndex);
			return listItem.Value;
		}

		return "";
	}
}
