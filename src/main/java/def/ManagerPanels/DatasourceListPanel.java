/*
 * Shows the datasources held by DatasourceManager as a gallery of DatasourceViewPanel tiles,
 * beneath an add button, a caption and a separator line. initItems builds one tile per datasource
 * into objectPanels and the inherited pane. refreshList rebuilds the tiles, hides the center
 * panel's preview, and focuses the entry named by the manager's base panel. addNewDatasource
 * registers a new item, rebuilds, and focuses that item. focusItem matches tiles by id, loads each
 * match and moves to it with gotoXY.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;
import j2me.datasource.DataSourceItem;
import j2me.managers.DatasourceManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class DatasourceListPanel extends GalleryBasePanel {

    /**
     * Reassigned on every construction, so it refers to the most recently built list.
     */
    public static DatasourceListPanel instance;

    public int PANEL_WIDTH = 337;
    private CustomButton btnAddItem;
    private CustomTextPane headerAddItem;
    private CustomImage imgBottomLine;

    public DatasourceListPanel() {
        super(322, 63, 0, 0);
        // Leaves 70 pixels above the tiles for the add row and the separator drawn at y = 64.
        TOP_SPACE = 70;
        LEFT_SPACE = 0;

        instance = this;

        headerAddItem = new CustomTextPane();
        initTextPane(headerAddItem, Theme.LABEL_ADD_DATASOURCE);

        btnAddItem = new CustomButton("");
        initButton(btnAddItem, "/data/action/additem.png", "/data/action/additem.png");

        imgBottomLine = new CustomImage(new Color(0x5DC9C1));
        // The separator is drawn from the colour given above, with no image path.
        initSperator(imgBottomLine, null);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);

        if (btnAddItem != null)
            btnAddItem.setBounds(25, 30, 21, 21);

        if (headerAddItem != null)
            headerAddItem.setBounds(50, 28, w, 26);

        if (imgBottomLine != null)
            imgBottomLine.setBounds(15, 64, w - 30, 1);

    }

    @Override
    public void initTextPane(CustomTextPane pane, String text) {
        pane.setText(text, 16, 0);
        pane.setListener(this);
        add(pane);
    }

    /**
     * obj may be an Integer id or a DataSourceItem; other types match nothing. Every tile with a
     * matching id is loaded, and the view ends at the last match.
     */
    public void focusItem(Object obj) {
        if ((objectPanels == null) || (obj == null))
            return;

        //obj can be integer or datasourceitem
        for (int i = 0; i < objectPanels.size(); i++) {
            BaseViewPanel panel = (BaseViewPanel) objectPanels.elementAt(i);
            if (panel == null)
                continue;

            // Assumes every tile holds a DataSourceItem, as initItems arranges.
            DataSourceItem item = (DataSourceItem) panel.currentItem;
            if (obj instanceof Integer) {
                int id = ((Integer) obj).intValue();
                if (item.getId() == id) {
                    panel.load();
                    gotoXY(panel.getLocation());
                }
            } else if (obj instanceof DataSourceItem) {
                if (item.getId() == ((DataSourceItem) obj).getId()) {
                    panel.load();
                    gotoXY(panel.getLocation());
                }
            }

        }
    }

    @Override
    public void refreshList() {
        super.refreshList();

        // After the rebuild the preview is hidden until a tile is selected again.
        DatasourceCenterPanel.getInstance().closePreviewPanel();

        if (DatasourceManagerPanel.getInstance().basePanel != null) {
            // The base panel's property value is expected to be an id or an item, and is handed to
            // focusItem as is.
            focusItem(DatasourceManagerPanel.getInstance().basePanel.propertyField.getValue());
        }

    }

    @Override
    public void initItems() {
        // A fresh vector on every call. Tiles from the previous build are not kept here.
        objectPanels = new Vector();
        Vector list = DatasourceManager.instance.getDataSources();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DataSourceItem item = (DataSourceItem) list.elementAt(i);
                DatasourceViewPanel v = new DatasourceViewPanel();
                v.setListener(this);
                v.setItem(item);
                objectPanels.add(v);
                pane.add(v);
            }
        }
    }

    public void addNewDatasource() {
        DataSourceItem item = new DataSourceItem(-1, Theme.DEFAULT_DATASOURCE_NAME);
        DatasourceManager.instance.add(item);
        // Calls the inherited refreshList directly, so the preview is not closed. Focus then goes
        // to the new item instead of the base panel's value.
        super.refreshList();
        focusItem(item);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnAddItem)) {
            addNewDatasource();
        }
    }

    @Override
    public void onChange(Object obj) {
        // The inherited handling runs first. A click on the caption text then adds a datasource
        // just as the button does.
        super.onChange(obj);

        if ((obj != null) && (obj.equals(headerAddItem))) {
            addNewDatasource();
        }
    }
}
