/*
 * Edits the cell spacing of a Tree or CheckBox item through two CustomPixel fields, writing
 * straight into the item's public cellSpaceWidth and cellSpaceHeight. setItem loads the two
 * values, and onChange writes back the field that changed and then repaints. Any other item type
 * is neither loaded nor written.
 */
package def.CustomPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;

import j2me.items.CheckBox;
import j2me.items.ItemBase;
import j2me.items.Tree;
import j2me.managers.Theme;

public class CellSpacePanel extends BasePanel {
    private CustomLabel header;
    private CustomImage imgHorizontalIcon;
    private CustomImage imgVerticalIcon;
    private CustomPixel cpHorizontal;
    private CustomPixel cpVertical;

    /**
     * Uses the same layout coordinates as AlignmentPanel, with pixel fields in place of combo
     * boxes.
     */
    public CellSpacePanel() {
        super("/data/properties/panel_bg_medium.png");
        PANEL_HEIGHT = 85;
        header = new CustomLabel(Theme.CELL_SPACE_TITLE);
        initHeader(header, CustomLabel.LEFT);

        imgHorizontalIcon = new CustomImage();
        initSperator(imgHorizontalIcon, "/data/properties/cellspace_h.png");
        imgVerticalIcon = new CustomImage();
        initSperator(imgVerticalIcon, "/data/properties/cellspace_v.png");

        cpHorizontal = new CustomPixel();
        initCustomPixel(cpHorizontal);
        cpVertical = new CustomPixel();
        initCustomPixel(cpVertical);
    }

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
        super.setItem(component);
        ItemBase currentItem = getCurrentItem();

        // An item that is neither a Tree nor a CheckBox leaves both fields showing their previous
        // values.
        if (currentItem != null) {
            if (currentItem instanceof Tree) {
                Tree tree = (Tree) currentItem;
                cpHorizontal.setValue(tree.cellSpaceWidth);
                cpVertical.setValue(tree.cellSpaceHeight);
            } else if (currentItem instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) currentItem;
                cpHorizontal.setValue(checkBox.cellSpaceWidth);
                cpVertical.setValue(checkBox.cellSpaceHeight);
            }

        } else {
            // With no item bound, both fields are cleared to empty text.
            cpHorizontal.setValue("");
            cpVertical.setValue("");
        }
    }

    public void onChange(Object source) {
        ItemBase currentItem = getCurrentItem();
        if (source == null || currentItem == null)
            return;
        if (currentItem instanceof Tree) {
            Tree tree = (Tree) currentItem;
            if (source.equals(cpHorizontal)) {
                tree.cellSpaceWidth = cpHorizontal.getValue();
            } else if (source.equals(cpVertical)) {
                tree.cellSpaceHeight = cpVertical.getValue();
            }
        } else if (currentItem instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) currentItem;
            if (source.equals(cpHorizontal)) {
                checkBox.cellSpaceWidth = cpHorizontal.getValue();
            } else if (source.equals(cpVertical)) {
                checkBox.cellSpaceHeight = cpVertical.getValue();
            }
        }

        // Repaints even when the item is neither type and nothing was written.
        currentItem.repaint();
    }
}
