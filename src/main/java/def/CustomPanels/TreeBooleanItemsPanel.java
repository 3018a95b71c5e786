/*
 * Edits four boolean flags of a Tree item with checkboxes laid out in a two-by-two grid. setItem
 * copies indicatorEnable, keepSelection, paging and scrollBarVisible from the tree into the boxes.
 * onChange writes back only the box that fired and then repaints the item. Both methods leave the
 * tree fields alone when the current item is not a Tree.
 */
package def.CustomPanels;

import def.CustomItems.CustomCheckBox;

import j2me.items.ItemBase;
import j2me.items.Tree;
import j2me.managers.Theme;

public class TreeBooleanItemsPanel extends BasePanel
{
    private CustomCheckBox chbFlying, chbKeepSelection, chbPaging, chbScrollBarVisible;

    /**
     * Passes no background image path to the base panel.
     */
    public TreeBooleanItemsPanel()
    {
        this.PANEL_HEIGHT = 90;

        this.initCheckBox(this.chbFlying = new CustomCheckBox(Theme.textFlying));
        this.initCheckBox(this.chbKeepSelection = new CustomCheckBox(Theme.textKeepSelection));
        this.initCheckBox(this.chbPaging = new CustomCheckBox(Theme.textPaging));
        this.initCheckBox(this.chbScrollBarVisible = new CustomCheckBox(Theme.textScrollBarVisible));
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);

        if (this.chbFlying != null)
        {
            // The left column is at x 16 and the right at x 155, with rows at y 6 and 51; the
            // 90-pixel height leaves 7 pixels under the second row.
            this.chbFlying.setBounds(16, 6, 120, 32);
        }

        if (this.chbKeepSelection != null)
        {
            this.chbKeepSelection.setBounds(155, 6, 171, 32);
        }

        if (this.chbPaging != null)
        {
            this.chbPaging.setBounds(16, 51, 120, 32);
        }

        if (this.chbScrollBarVisible != null)
        {
            this.chbScrollBarVisible.setBounds(155, 51, 171, 32);
        }
    }

    @Override
    public void setItem(ItemBase item)
    {
        super.setItem(item);

        ItemBase currentItem = this.getCurrentItem();

        if ((currentItem != null) && (currentItem instanceof Tree))
        {
            Tree tree = (Tree) currentItem;

            // The Flying box mirrors the tree's indicatorEnable field.
            this.chbFlying.setSelected(tree.indicatorEnable);
            this.chbKeepSelection.setSelected(tree.keepSelection);
            this.chbPaging.setSelected(tree.paging);
            this.chbScrollBarVisible.setSelected(tree.scrollBarVisible);
        }
        else
        {
            // Only the Flying box is cleared here; the other three keep their previous state when
            // the item is not a Tree.
            this.chbFlying.setSelected(false);
        }
    }

    @Override
    public void onChange(Object obj)
    {
        ItemBase currentItem = this.getCurrentItem();

        if ((obj != null) && (currentItem != null) && (currentItem instanceof Tree))
        {
            Tree tree = (Tree) currentItem;

            // Only the box that raised the change is written back, so the other flags stay as the
            // tree holds them.
            if (obj.equals(this.chbFlying))
            {
                tree.indicatorEnable = this.chbFlying.isSelected();
            }
            else if (obj.equals(this.chbKeepSelection))
            {
                tree.keepSelection = this.chbKeepSelection.isSelected();
            }
            else if (obj.equals(this.chbPaging))
            {
                tree.paging = this.chbPaging.isSelected();
            }
            else if (obj.equals(this.chbScrollBarVisible))
            {
                tree.scrollBarVisible = this.chbScrollBarVisible.isSelected();
            }

            currentItem.repaint();
        }
    }
}
