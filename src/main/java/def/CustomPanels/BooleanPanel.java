/*
 * Edits one boolean PropertyField with a single checkbox labelled with the field's title.
 */
package def.CustomPanels;

import def.CustomItems.CustomCheckBox;

import j2me.PropertyField;
import j2me.items.ItemBase;

public class BooleanPanel extends BasePanel {
    private CustomCheckBox chbVisible;

    /**
     * Uses BasePanel's no-argument constructor, so the panel has no background image.
     */
    public BooleanPanel(PropertyField propertyField) {
        PANEL_HEIGHT = 28;

        this.propertyField = propertyField;

        this.chbVisible = new CustomCheckBox(propertyField.getTitle());
        initCheckBox(this.chbVisible);
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        // Centres the 26-tall checkbox vertically; for example, a height of 28 gives y = 1.
        if (this.chbVisible != null)
            this.chbVisible.setBounds(16, (height - 26) / 2, 250, 26);
    }

    public void setItem(ItemBase component) {
        super.setItem(component);

        if (getCurrentItem() != null) {
            // The field's value is cast to Boolean and unboxed, so it must hold a Boolean.
            this.chbVisible.setSelected((Boolean)this.propertyField.getValue());
        } else {
            this.chbVisible.setSelected(false);
        }
    }

    public void onChange(Object source) {
        ItemBase component = getCurrentItem();
        if (source == null || component == null)
            return;
        try {
            // Only one control exists, so the source is not checked; any non-null source writes
            // the checkbox state.
            this.propertyField.setValue(Boolean.valueOf(this.chbVisible.isSelected()));
            component.repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
