/*
 * Edits the thumbDirection value of a Tree item through a two-sided toggle, with a direction icon
 * placed on each side. setItem copies the tree's current direction into the toggle. onChange
 * copies the toggle's value back and repaints the item. Both do nothing when the current item is
 * not a Tree.
 */
package def.CustomPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomToggle;

import j2me.items.ItemBase;
import j2me.items.Tree;
import j2me.managers.Theme;

public class ThumbDirectionPanel extends BasePanel
{
    private CustomLabel header;
    private CustomImage imgHorizontalIcon, imgVerticalIcon;
    private CustomToggle toggle;
    
    public ThumbDirectionPanel()
    {
        super("/data/properties/panel_bg_medium.png");

        this.PANEL_HEIGHT = 85;
        
        this.initHeader(this.header = new CustomLabel(Theme.textThumbDirection), 2);
        
        this.initSperator(this.imgHorizontalIcon = new CustomImage(), "/data/properties/thumb_h.png");
        this.initSperator(this.imgVerticalIcon = new CustomImage(), "/data/properties/thumb_v.png");
        this.initToggle(this.toggle = new CustomToggle(Theme.textThumbVertical, Theme.textThumbHorizontal));
        this.toggle.setImage("/data/properties/thumb_pasif.png");
        this.toggle.setImageSelected("/data/properties/thumb_aktif.png");
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        
        if (this.header != null)
        {
            this.header.setBounds(16, 6, width - 36, 20);
        }
        
        if (this.imgHorizontalIcon != null)
        {
            // The horizontal icon sits 18 pixels from the right edge and the vertical icon 18 from
            // the left; width 350 puts the horizontal icon at x 306.
            this.imgHorizontalIcon.setBounds(width - 26 - 18, 42, 26, 26);
        }
        
        if (this.imgVerticalIcon != null)
        {
            this.imgVerticalIcon.setBounds(18, 38, 26, 26);
        }
        
        if (this.toggle != null)
        {
            // The 260-wide toggle starts at (width - 270) / 2, so width 350 gives x 40.
            this.toggle.setBounds((width - 270) / 2, 49, 260, 17);
        }
    }
    
    @Override
    public void setItem(ItemBase item)
    {
        super.setItem(item);
        
        ItemBase currentItem = this.getCurrentItem();
        
        // For an item that is not a Tree, the toggle keeps the value it held before.
        if ((currentItem != null) && (currentItem instanceof Tree))
        {
            Tree tree = (Tree) currentItem;
            
            this.toggle.setValue(tree.thumbDirection);
        }
    }

    @Override
    public void onChange(Object obj)
    {
        ItemBase currentItem = this.getCurrentItem();
        
        if ((obj != null) && (currentItem != null) && (currentItem instanceof Tree))
        {
            Tree tree = (Tree) currentItem;
            
            if (obj.equals(this.toggle))
            {
                tree.thumbDirection = this.toggle.getValue();
            }
            
            // The repaint runs for any change source on a Tree, not only for the toggle.
            currentItem.repaint();
        }
    }
}
