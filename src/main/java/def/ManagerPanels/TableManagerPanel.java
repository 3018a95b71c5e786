/*
 * Full-window backdrop for the table manager that holds one TableCenterPanel. It places that panel
 * at a fixed size and reloads its lists each time it is shown.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;

public class TableManagerPanel extends CustomImagePanel {

    private static TableManagerPanel instance;
    public Object currentObject;
    private TableCenterPanel tableCenterPanel;

    public TableManagerPanel() {
        super("/data/newItems/alp_bg.png");

        setLayout(null);

        instance = this;

        addMouseListener(new TableManagerMouseHandler(this));

        tableCenterPanel = new TableCenterPanel();
        add(tableCenterPanel);
    }

    public static TableManagerPanel getInstance() {
        if (instance == null) {
            instance = new TableManagerPanel();
        }
        return instance;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        if (tableCenterPanel != null) {
            // Places the centre panel 10 from the left at its own PANEL_WIDTH by PANEL_HEIGHT,
            // regardless of this panel's size.
            tableCenterPanel.setBounds(10, 0, tableCenterPanel.PANEL_WIDTH, tableCenterPanel.PANEL_HEIGHT);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        // Only showing triggers a reload, so each time the manager opens, both table lists reflect
        // current data.
        if (visible) {

            if (tableCenterPanel != null) {
                tableCenterPanel.refreshList();
            }
        }
    }
}
