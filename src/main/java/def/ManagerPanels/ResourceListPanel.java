/*
 * Shows the image resources from ResourceManager as a gallery of ResourceViewPanels, keeping only
 * those that pass their own search check. After each refresh it focuses the resource held by the
 * object ResourceManagerPanel currently references, so that item is loaded and scrolled into view.
 * The static instance is set by the constructor, and the header, drop and manager panels call into
 * it.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomPanels.BasePanel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.MediaResource;
import j2me.ResourceItem;
import j2me.managers.ResourceManager;

import java.util.Iterator;
import java.util.Vector;

import propertygrid.cellEditor.ResourceCellEditor;

public class ResourceListPanel extends GalleryBasePanel {

    public static ResourceListPanel instance;

    private CustomImage imgTop;

    public ResourceListPanel() {
        super(226, 154, 18, 12);
        instance = this;
        initSperator(imgTop = new CustomImage(), "/data/resources/ara_golge.png");
    }

    public static ResourceListPanel getInstance() {
        if (instance == null) {
            instance = new ResourceListPanel();
        }
        return instance;
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (imgTop != null) {
            // The shade is centred like the one in the drop strip; the bounds passed to super here
            // are not scaled.
            imgTop.setBounds((w - 987) / 2, 0, 987, 48);
        }
    }

    /**
     * Accepts a MediaResource, matched by resourceId, or a ResourceItem, matched by getId. Any
     * other type, a null item or no panels does nothing. Every panel with a matching id is loaded
     * and scrolled to.
     */
    public void focusItem(Object item) {
        if (objectPanels != null && item != null) {
            
            for (int i = 0; i < objectPanels.size(); i++) {
                BaseViewPanel panel = objectPanels.elementAt(i);
                if (panel != null) {
                    // This cast relies on every panel holding a ResourceItem.
                    ResourceItem resourceItem = (ResourceItem) panel.currentItem;
                    if (item instanceof MediaResource) {
                        MediaResource resource = (MediaResource) item;
                        if (resourceItem.getId() == resource.resourceId) {
                            panel.load();
                            gotoXY(panel.getLocation());
                        }
                    } else if (item instanceof ResourceItem) {
                        ResourceItem resource = (ResourceItem) item;
                        if (resourceItem.getId() == resource.getId()) {
                            panel.load();
                            gotoXY(panel.getLocation());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void refreshList() {
        super.refreshList();
        // The reference is either a BasePanel, whose property field value is focused, or a
        // ResourceCellEditor, whose resource is focused; other types are ignored.
        if (ResourceManagerPanel.getInstance().referancePanel != null) {

            if (ResourceManagerPanel.getInstance().referancePanel instanceof BasePanel) {
                focusItem(((BasePanel) ResourceManagerPanel.getInstance().referancePanel).propertyField.getValue());
            } else if (ResourceManagerPanel.getInstance().referancePanel instanceof ResourceCellEditor) {
                focusItem(((ResourceCellEditor) ResourceManagerPanel.getInstance().referancePanel).getResource());
            }
        }
    }

    @Override
    public void initItems() {
        // The panel vector is rebuilt from scratch on each call.
        objectPanels = new Vector<BaseViewPanel>();
        ResourceItem resourceItem = null;
        ResourceViewPanel resourceRenderer = null;
        Vector<ResourceItem> resourceList = ResourceManager.getResources();
        if (resourceList != null) {
            for (Iterator resources = resourceList.iterator(); resources.hasNext();) {
                resourceItem = (ResourceItem) resources.next();
                resourceRenderer = new ResourceViewPanel();
                resourceRenderer.setListener(this);
                resourceRenderer.setItem(resourceItem);
                // search() runs after the listener and item are set, and its result decides
                // whether the panel is added.
                if (resourceRenderer.search()) {
                    objectPanels.add(resourceRenderer);
                    pane.add(resourceRenderer);
                }
            }
        }
        // Rebuilding closes any preview, which also clears the list selection.
        ResourceManagerPanel.getInstance().closePreviewPanel();
    }

    @Override
    public void onDoubleClick() {
    }

    @Override
    public void onChange(Object obj) {

    }

}
