/*
 * Edits an item's horizontal and vertical alignment through two combo boxes, each tied to one of
 * two PropertyField objects given at construction. setItem copies both field values into the boxes
 * and picks matching icons. A user change comes back through onChange, which writes the new choice
 * into its field, refreshes the icons and repaints the item. The combo lists and the strings
 * checked in reloadImages must stay in step.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;

import j2me.PropertyField;
import j2me.items.ItemBase;

import java.util.Vector;

public class AlignmentPanel extends BasePanel {
    /**
     * Choices for the horizontal box; reloadImages matches these exact strings to pick an icon.
     */
    private String[] ARR_HORIZONTAL = {
            "Left", "Center", "Right"
    };
    /**
     * Choices for the vertical box; "Center" appears in both arrays, and each box is checked on
     * its own.
     */
    private String[] ARR_VERTICAL = {
            "Top", "Center", "Bottom"
    };

    private PropertyField propertyFieldVertical;
    private PropertyField propertyFieldHorizontal;

    private CustomLabel header;
    private CustomImage imgHorizontalIcon;
    private CustomImage imgVerticalIcon;
    private CustomCombobox cpHorizontal;
    private CustomCombobox cpVertical;

    /**
     * The vector must hold exactly two fields, horizontal first and vertical second; a null vector
     * or any other size leaves both fields unset.
     */
    public AlignmentPanel(Vector<PropertyField> propertyFields) {
        super("/data/properties/panel_bg_medium.png");
        PANEL_HEIGHT = 85;
        header = new CustomLabel("");
        initHeader(header, CustomLabel.LEFT);

        imgHorizontalIcon = new CustomImage();
        initSperator(imgHorizontalIcon, "/data/properties/content_h.png");
        imgVerticalIcon = new CustomImage();
        initSperator(imgVerticalIcon, "/data/properties/content_v.png");

        cpHorizontal = new CustomCombobox(CustomCombobox.TYPE_ALIGNMENT);
        initComboBox(cpHorizontal, ARR_HORIZONTAL);
        cpVertical = new CustomCombobox(CustomCombobox.TYPE_ALIGNMENT);
        initComboBox(cpVertical, ARR_VERTICAL);

        if (propertyFields != null && propertyFields.size() == 2) {
            propertyFieldHorizontal = propertyFields.elementAt(0);
            propertyFieldVertical = propertyFields.elementAt(1);
        }
    }

    /**
     * Places the horizontal icon and box on the left half and the vertical pair on the right half;
     * for example, the boxes span 60–152 and 230–322 within the 342-wide panel.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        if (header != null)
            header.setBounds(16, 6, width - 36, 20);

        if (imgHorizontalIcon != null)
            imgHorizontalIcon.setBounds(18, 42, 27, 26);

        if (imgVerticalIcon != null)
            imgVerticalIcon.setBounds(188, 42, 26, 27);

        if (cpHorizontal != null)
            cpHorizontal.setBounds(60, 40, 92, 30);

        if (cpVertical != null)
            cpVertical.setBounds(230, 40, 92, 30);
    }

    public void setItem(ItemBase component) {
        // The stored item must be updated first, because getCurrentItem below reads it.
        super.setItem(component);
        // The header shows the horizontal field's title even when no item is set.
        header.setText(propertyFieldHorizontal.getTitle());
        // With no item, the boxes and icons keep whatever they showed before.
        if (getCurrentItem() != null) {
            cpHorizontal.setSelectedItem(propertyFieldHorizontal.getValue());
            cpVertical.setSelectedItem(propertyFieldVertical.getValue());
            reloadImages();
        }
    }

    /**
     * Maps each box's selected string to its icon. A value outside the three known strings leaves
     * the previous icon in place.
     */
    public void reloadImages() {
        if (cpHorizontal != null) {
            String value = (String) cpHorizontal.getSelectedItem();
            if (value.compareTo("Left") == 0) {
                imgHorizontalIcon.setImage("/data/layout/x_align_p_l.png");
            } else if (value.compareTo("Center") == 0) {
                imgHorizontalIcon.setImage("/data/layout/x_center_h.png");
            } else if (value.compareTo("Right") == 0) {
                imgHorizontalIcon.setImage("/data/layout/x_align_p_r.png");
            }
        }
        if (cpVertical != null) {
            String value = (String) cpVertical.getSelectedItem();
            if (value.compareTo("Top") == 0) {
                imgVerticalIcon.setImage("/data/layout/y_align_p_top.png");
            } else if (value.compareTo("Center") == 0) {
                imgVerticalIcon.setImage("/data/layout/y_center_v.png");
            } else if (value.compareTo("Bottom") == 0) {
                imgVerticalIcon.setImage("/data/layout/y_align_p_bottom.png");
            }
        }
    }

    /**
     * Each combo box was registered with this panel as its listener through initComboBox, so user
     * selections arrive here. Only the field of the box that fired is written; exceptions are
     * printed and swallowed, so a failed write skips the icon refresh and repaint.
     */
    public void onChange(Object source) {
        ItemBase component = getCurrentItem();
        if (source == null || component == null)
            return;
        try {
            if (source.equals(cpHorizontal)) {
                propertyFieldHorizontal.setValue(cpHorizontal.getSelectedItem());
            } else if (source.equals(cpVertical)) {
                propertyFieldVertical.setValue(cpVertical.getSelectedItem());
            }

            reloadImages();
            component.repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
