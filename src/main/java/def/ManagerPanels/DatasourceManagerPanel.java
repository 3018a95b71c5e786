/*
 * Acts as the outer backdrop of the datasource manager. It holds one DatasourceCenterPanel, placed
 * at (10, 0) at that panel's fixed size, and reloads the panel's list each time it is shown. It
 * also keeps the BasePanel, set through setBasePanel, whose property value the list focuses after
 * a refresh. Because DatasourceCenterPanel's constructor records itself as that class's instance,
 * the one created here is what DatasourceCenterPanel.getInstance returns unless another is built
 * later.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;
import def.CustomPanels.BasePanel;
import j2me.datasource.DataSourceItem;

public class DatasourceManagerPanel extends CustomImagePanel {
    private static DatasourceManagerPanel instance;
    private DatasourceCenterPanel datasourceCenterPanel;
    public BasePanel basePanel;
    public Object currentObject;

    public DatasourceManagerPanel() {
        super("/data/newItems/alp_bg.png");
        setLayout(null);

        instance = this;

        addMouseListener(new DatasourceManagerPanelMouseListener(this));

        datasourceCenterPanel = new DatasourceCenterPanel();
        add(datasourceCenterPanel);
    }

    public static DatasourceManagerPanel getInstance() {
        if (instance == null)
            instance = new DatasourceManagerPanel();
        return instance;
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);

        if (datasourceCenterPanel != null)
            datasourceCenterPanel.setBounds(10, 0, datasourceCenterPanel.PANEL_WIDTH, datasourceCenterPanel.PANEL_HEIGHT);
    }

    public void setBasePanel(BasePanel panel) {
        basePanel = panel;
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        // The list is reloaded only when the panel is shown, not when it is hidden.
        if (b) {
            if (datasourceCenterPanel != null)
                datasourceCenterPanel.refreshList();
        }
    }

    public void openPreviewPanel(DataSourceItem item) {
        if (datasourceCenterPanel != null)
            datasourceCenterPanel.openPreviewPanel(item);
    }
}
