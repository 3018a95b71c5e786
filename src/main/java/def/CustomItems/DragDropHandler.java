package def.CustomItems;

import def.CustomPanels.BaseViewPanel;

import javax.swing.JComponent;

/**
 * Despite its name, the hover feedback of a file drop: while files are dragged over a tile, the
 * tile shows its selected background. It registers itself on the component, where the
 * component's DoubleClickHandler (the drop target) finds it.
 */
public class DragDropHandler {
    final JComponent component;

    public DragDropHandler(JComponent component) {
        this.component = component;
        component.putClientProperty(DragDropHandler.class, this);
    }

    /**
     * Leaving restores the background that matches the tile's selection.
     */
    void setHover(boolean hover) {
        if (component instanceof BaseViewPanel) {
            BaseViewPanel panel = (BaseViewPanel) component;
            panel.setImage(hover || panel.isSelected ? panel.getBgSelected() : panel.getBgNormal());
        }
    }
}
