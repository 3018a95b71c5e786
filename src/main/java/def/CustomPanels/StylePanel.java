/*
 * Shows and edits a style reference stored in a PropertyField as an integer id, where -1 means no
 * style. setItem fills the header from the field's title and then calls reloadItems. reloadItems
 * looks the id up in CssManager and writes the style's name, "Default" or a not-found text into
 * the value label. The select button opens the style manager with this panel, setCssItem stores a
 * chosen style's id, and the delete button writes -1. Both setCssItem and the delete button then
 * repaint the item and reload the label.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;

import j2me.AppController;
import j2me.CssItem;
import j2me.PropertyField;
import j2me.items.ItemBase;
import j2me.managers.CssManager;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;

public class StylePanel extends BasePanel
{
    private CustomLabel header, value;
    private CustomButton btnDelete;
    private CustomButton btnSelect;

    public StylePanel(PropertyField propertyField)
    {
        super("/data/properties/panel_bg_small.png");

        // This panel type has a fixed height, but the buttons are placed from whatever height
        // setBounds receives.
        this.PANEL_HEIGHT = 56;

        this.propertyField = propertyField;

        this.initHeader(this.header = new CustomLabel(Theme.textStyle), 2);
        this.initValueHeader(this.value = new CustomLabel(""));

        this.initButton(this.btnDelete = new CustomButton(""), "/data/properties/btn_delete_pasif.png", "/data/properties/btn_delete_aktif.png");
        this.initButton(this.btnSelect = new CustomButton(""), "/data/properties/btn_select_pasif.png", "/data/properties/btn_select_aktif.png");
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);

        if (this.header != null)
        {
            this.header.setBounds(16, 6, width - 32, 20);
        }

        if (this.value != null)
        {
            this.value.setBounds(16, 30, width - 90, 20);
        }

        if (this.btnDelete != null)
        {
            // Both buttons are 28 by 27 and sit 5 pixels above the bottom edge, with select 34
            // pixels left of delete; width 350 and height 56 put delete at x 316, y 24 and select
            // at x 282.
            this.btnDelete.setBounds(width - 34, height - 27 - 5, 28, 27);
        }

        if (this.btnSelect != null)
        {
            this.btnSelect.setBounds(width - 68, height - 27 - 5, 28, 27);
        }
    }

    @Override
    public void setItem(ItemBase item)
    {
        super.setItem(item);

        this.header.setText(this.propertyField.getTitle());
        this.reloadItems();
    }

    /**
     * Without a current item, or with id -1, the label reads "Default" in the normal color.
     */
    public void reloadItems()
    {
        if (this.getCurrentItem() != null)
        {
            // The field value must be an Integer; any other type fails this cast.
            int id = ((Integer) this.propertyField.getValue()).intValue();

            if (id != -1)
            {
                CssItem cssItem = CssManager.instance.getCss(id);

                if (cssItem != null)
                {
                    this.value.setForeground(Theme.colorNormal);

                    // Only a style whose scope is exactly "ALL" is shown by name; a found style
                    // with any other scope is shown as "Default".
                    if (cssItem.scope.compareTo("ALL") == 0)
                    {
                        this.value.setText(cssItem.getName());
                    }
                    else
                    {
                        this.value.setText("Default");
                    }
                }
                else
                {
                    // The id matches no style in CssManager, so the label shows the not-found text
                    // in the error color.
                    this.value.setForeground(Theme.colorError);
                    this.value.setText(Theme.textNotFound);
                }
            }
            else
            {
                this.value.setForeground(Theme.colorNormal);
                this.value.setText("Default");
            }
        }
        else
        {
            this.value.setForeground(Theme.colorNormal);
            this.value.setText("Default");
        }
    }

    /**
     * A null style is ignored, and any exception along the way is printed rather than passed on.
     */
    public void setCssItem(CssItem cssItem)
    {
        if (cssItem != null)
        {
            try
            {
                ItemBase item = this.getCurrentItem();

                if (this.propertyField != null)
                {
                    this.propertyField.setValue(Integer.valueOf(cssItem.id));
                }

                if (item != null)
                {
                    item.repaint();
                }

                this.reloadItems();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource().equals(this.btnSelect))
        {
            AppController.instance.showStyleManager(this);
        }
        else if (e.getSource().equals(this.btnDelete))
        {
            // Writes -1, the id reloadItems treats as no style, then repaints, relabels and
            // refreshes the outline panel; exceptions on this path are dropped silently.
            try
            {
                ItemBase item = this.getCurrentItem();

                if (this.propertyField != null)
                {
                    this.propertyField.setValue(Integer.valueOf(-1));
                }

                if (item != null)
                {
                    item.repaint();
                }

                this.reloadItems();
                AppController.systemPanelManager.refreshOutlinePanel();
            }
            catch (Exception e2)
            {
            }
        }
    }

    @Override
    public void onChange(Object obj)
    {
        ItemBase item = this.getCurrentItem();

        if (obj != null && item != null)
        {
            if (obj.equals(this.btnSelect))
                ;

            item.repaint();
        }
    }
}
