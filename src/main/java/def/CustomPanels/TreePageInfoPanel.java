/*
 * Edits three integer settings of a Tree item, cellCount, maxItemSize and pagingSize, each in an
 * edit box under its own header. The panel is split into three 114-pixel columns. setItem writes
 * the tree's values into the boxes as text. onChange reads only the box that changed with
 * getValueByInt, stores the result on the tree and repaints. Both skip the boxes and the tree when
 * the current item is not a Tree.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;

import j2me.items.ItemBase;
import j2me.items.Tree;
import j2me.managers.Theme;

public class TreePageInfoPanel extends BasePanel
{
    private CustomLabel headerCellCount, headerMaxItemSize, headerPagingSize;
    private NewCustomEditBox textCellCount, textMaxItemSize, textPagingSize;

    public TreePageInfoPanel()
    {
        super("/data/properties/panel_bg_66.png");

        this.PANEL_HEIGHT = 66;

        this.initHeader(this.headerCellCount = new CustomLabel(Theme.textCellCount), 0);
        this.initHeader(this.headerMaxItemSize = new CustomLabel(Theme.textMaxItemSize), 0);
        this.initHeader(this.headerPagingSize = new CustomLabel(Theme.textPagingSize), 0);

        this.initTextBox(this.textCellCount = new NewCustomEditBox(), 0);
        this.initTextBox(this.textMaxItemSize = new NewCustomEditBox(), 0);
        this.initTextBox(this.textPagingSize = new NewCustomEditBox(), 0);
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);

        if (this.headerCellCount != null)
        {
            // The headers fill their columns edge to edge at x 0, 114 and 228.
            this.headerCellCount.setBounds(0, 4, 114, 25);
        }

        if (this.headerMaxItemSize != null)
        {
            this.headerMaxItemSize.setBounds(114, 4, 114, 25);
        }

        if (this.headerPagingSize != null)
        {
            this.headerPagingSize.setBounds(228, 4, 114, 25);
        }

        if (this.textCellCount != null)
        {
            // Each 72-wide box is centered in its column: (114 - 72) / 2 = 21, so the boxes start
            // at 21, 135 and 249.
            this.textCellCount.setBounds(21, 28, 72, 30);
        }

        if (this.textMaxItemSize != null)
        {
            this.textMaxItemSize.setBounds(135, 28, 72, 30);
        }

        if (this.textPagingSize != null)
        {
            this.textPagingSize.setBounds(249, 28, 72, 30);
        }
    }

    @Override
    public void setItem(ItemBase item)
    {
        super.setItem(item);

        ItemBase currentItem = this.getCurrentItem();

        // For an item that is not a Tree, the boxes keep the text of the previous item.
        if ((currentItem != null) && (currentItem instanceof Tree))
        {
            Tree tree = (Tree) currentItem;

            // Concatenating with an empty string turns each int into its decimal text.
            this.textCellCount.setText("" + tree.cellCount);
            this.textMaxItemSize.setText("" + tree.maxItemSize);
            this.textPagingSize.setText("" + tree.pagingSize);
        }
    }

    @Override
    public void onChange(Object obj)
    {
        ItemBase currentItem = this.getCurrentItem();

        if ((obj != null) && (currentItem != null) && (currentItem instanceof Tree))
        {
            Tree tree = (Tree) currentItem;

            if (obj.equals(this.textCellCount))
            {
                tree.cellCount = this.textCellCount.getValueByInt();
            }
            else if (obj.equals(this.textMaxItemSize))
            {
                tree.maxItemSize = this.textMaxItemSize.getValueByInt();
            }
            else if (obj.equals(this.textPagingSize))
            {
                tree.pagingSize = this.textPagingSize.getValueByInt();
            }

            currentItem.repaint();
        }
    }
}
