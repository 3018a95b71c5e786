/*
 * Hosts the resource manager screen: the center panel on the left and a preview panel to its
 * right, at fixed unscaled positions. Showing the screen hides the preview and refreshes the
 * center panel; hiding it closes the preview. It also stores referancePanel, the object whose
 * current resource ResourceListPanel focuses after each refresh.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;

import j2me.ResourceItem;
import j2me.items.ItemBase;
import j2me.listeners.ChangeListener;

import propertygrid.editor.AbstractPropertyEditor;

public class ResourceManagerPanel extends CustomImagePanel implements ChangeListener {

    /**
     * Set by the constructor, so getInstance returns the panel built last.
     */
    private static ResourceManagerPanel instance;

    private ResourceCenterPanel resourceCenterPanel;
    private ResourcePreviewPanel resourcePreviewPanel;

    public Object referancePanel;

    public ResourceManagerPanel() {
        super("/data/newItems/alp_bg.png");
        setLayout(null);
        instance = this;
        addMouseListener(new ResourceManagerMouseListener(this));
        resourceCenterPanel = new ResourceCenterPanel();
        add(resourceCenterPanel);
        resourcePreviewPanel = new ResourcePreviewPanel();
        add(resourcePreviewPanel);
    }

    public static ResourceManagerPanel getInstance() {
        if (instance == null) {
            instance = new ResourceManagerPanel();
        }
        return instance;
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (resourceCenterPanel != null) {
            // The preview starts 10 px after the center panel's right edge (10 + 1008 + 10 =
            // 1028). Its bottom, 338 + 418, lines up with the center panel's bottom at 756.
            resourceCenterPanel.setBounds(10, 0, 1008, 756);
        }
        if (resourcePreviewPanel != null) {
            resourcePreviewPanel.setBounds(1028, 338, 459, 418);
        }
    }

    public void setPropertyEditor(AbstractPropertyEditor editor, ItemBase base) {
    }

    public void resetForm() {
    }
    
    public void setReferencePanel(Object referancePanel){
        this.referancePanel = referancePanel;
    }

    @Override
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);
        // On show the preview is hidden without clearing the selection, and refreshList then
        // resets the center panel to the image tab.
        if (isVisible) {
            resourcePreviewPanel.setVisible(false);
            if (resourceCenterPanel != null) {
                resourceCenterPanel.refreshList();
            }
        } else {
            closePreviewPanel();
        }
    }

    /**
     * The list selection is cleared before the item is previewed.
     */
    public void openPreviewPanel(ResourceItem item) {
        if (resourcePreviewPanel != null) {
            resourceCenterPanel.resourceListPanel.clearSelected();
            resourcePreviewPanel.setItem(item);
            resourcePreviewPanel.setVisible(true);
        }
    }

    public void closePreviewPanel() {
        if (resourcePreviewPanel != null) {
            resourceCenterPanel.resourceListPanel.clearSelected();
            resourcePreviewPanel.setVisible(false);
        }
    }

    @Override
    public void onDoubleClicked(Object info) {

    }

    @Override
    public void onChange(Object info) {

    }

    public void setSelectedItem(Object item) {

    }
}
