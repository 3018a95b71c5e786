/*
 * Edits a CheckBox item's icon width, height and margin through three CustomPixel fields in equal
 * columns. setItem loads the three values, and onChange writes back the field that changed and
 * then calls the item's pokeListener. The item is kept in this panel's own CheckBox field rather
 * than in the base class.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;

import j2me.items.CheckBox;
import j2me.items.ItemBase;
import j2me.managers.Theme;

public class CheckboxIconPanel extends BasePanel {
    /**
     * Keeps the bound item already cast; the base's item is never set, so getCurrentItem on this
     * panel stays unset.
     */
    private CheckBox currentItem;
    private CustomLabel headerIconWidth;
    private CustomLabel headerIconHeight;
    private CustomLabel headerIconMargin;

    private CustomPixel cpIconWidth;
    private CustomPixel cpIconHeight;
    private CustomPixel cpIconMargin;

    public CheckboxIconPanel() {
        super("/data/properties/panel_bg_66.png");
        PANEL_HEIGHT = 66;
        headerIconWidth = new CustomLabel(Theme.HEADER_ICON_WIDTH);
        initHeader(headerIconWidth, CustomLabel.CENTER);
        headerIconHeight = new CustomLabel(Theme.HEADER_ICON_HEIGHT);
        initHeader(headerIconHeight, CustomLabel.CENTER);
        headerIconMargin = new CustomLabel(Theme.HEADER_ICON_MARGIN);
        initHeader(headerIconMargin, CustomLabel.CENTER);

        cpIconWidth = new CustomPixel();
        initCustomPixel(cpIconWidth);
        cpIconHeight = new CustomPixel();
        initCustomPixel(cpIconHeight);
        cpIconMargin = new CustomPixel();
        initCustomPixel(cpIconMargin);
    }

    /**
     * The three 114-wide columns at 0, 114 and 228 fill the 342-wide panel. Each 92-wide field
     * sits 11 units in from its column edge, since 11 + 92 + 11 = 114.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        if (headerIconWidth != null)
            headerIconWidth.setBounds(0, 4, 114, 25);

        if (headerIconHeight != null)
            headerIconHeight.setBounds(114, 4, 114, 25);

        if (headerIconMargin != null)
            headerIconMargin.setBounds(228, 4, 114, 25);

        if (cpIconWidth != null)
            cpIconWidth.setBounds(11, 28, 92, 30);

        if (cpIconHeight != null)
            cpIconHeight.setBounds(125, 28, 92, 30);

        if (cpIconMargin != null)
            cpIconMargin.setBounds(239, 28, 92, 30);
    }

    public void setItem(ItemBase component) {
        // Any item that is not a CheckBox fails this cast, so only CheckBox items may be passed.
        this.currentItem = (CheckBox) component;

        // A null item leaves the fields showing the last values.
        if (component != null) {
            cpIconWidth.setValue(currentItem.iconWidth);
            cpIconHeight.setValue(currentItem.iconHeight);
            cpIconMargin.setValue(currentItem.iconMargin);
        }
    }

    public void onChange(Object source) {
        if (source == null || currentItem == null)
            return;
        if (source.equals(cpIconWidth)) {
            currentItem.iconWidth = cpIconWidth.getValue();
        } else if (source.equals(cpIconHeight)) {
            currentItem.iconHeight = cpIconHeight.getValue();
        } else if (source.equals(cpIconMargin)) {
            currentItem.iconMargin = cpIconMargin.getValue();
        }

        // Notifies the item's listener instead of calling repaint as the other panels do.
        currentItem.pokeListener();
    }
}
