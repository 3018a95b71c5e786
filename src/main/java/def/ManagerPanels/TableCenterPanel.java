/*
 * Hosts the table manager's content: a header with an icon and a close button, and two tab buttons
 * that switch between local and dynamic tables. Under the tabs, each kind has a list panel beside
 * an info panel. A selection in a list reaches onChange through the list's listener, which stores
 * the table in currentItem and shows it in the matching info panel. Switching tabs shows only that
 * tab's list and hides both info panels until the next selection. The constructor registers itself
 * as the static instance and starts on the dynamic tab.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BasePanel;

import j2me.AppController;
import j2me.listeners.ChangeListener;
import j2me.datasource.DataSourceTable;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

public class TableCenterPanel extends BasePanel implements ChangeListener, ActionListener {

    /**
     * Set by the constructor, so getInstance returns the most recently built panel, including one
     * built directly by TableManagerPanel.
     */
    private static TableCenterPanel instance;
    /**
     * Height of the header strip. The header, icon and close button are centred in it at (44 - 22)
     * / 2 = 11.
     */
    private static int HEADER_HIGHT = 44;
    /**
     * Fixed size that TableManagerPanel applies to this panel through setBounds.
     */
    public int PANEL_HEIGHT = 757;
    public int PANEL_WIDTH = 1354;
    public DataSourceTable currentItem;
    private CustomImage imgIcon;
    private CustomLabel header;
    private CustomButton btnClose;
    private CustomButton btnLocalTables;
    private CustomButton btnDynamicTables;
    private CustomImage imgBottomLine;
    private LocalTableListPanel localTableListPanel;
    private LocalTableInfoPanel localTableInfoPanel;
    private DynamicTableListPanel dynamicTableListPanel;
    private DynamicTableInfoPanel dynamicTableInfoPanel;

    public TableCenterPanel() {
        super("/data/datasource/genel_zemin.png");

        instance = this;

        setLayout(null);

        initHeader();

        imgIcon = new CustomImage();
        initSperator(imgIcon, "/data/datasource/icon_anabaslik.png");

        btnClose = new CustomButton("");
        initButton(btnClose, "/data/resources/close.png", "/data/resources/close_basili.png");

        btnLocalTables = new CustomButton(Theme.localTablesLabel);
        initButton(btnLocalTables, null, "/data/popups/panel_secili.png");

        btnDynamicTables = new CustomButton(Theme.dynamicTablesLabel);
        initButton(btnDynamicTables, null, "/data/popups/panel_secili.png");

        localTableListPanel = new LocalTableListPanel();
        localTableListPanel.setListener(this);
        add(localTableListPanel);

        dynamicTableListPanel = new DynamicTableListPanel();
        dynamicTableListPanel.setListener(this);
        add(dynamicTableListPanel);

        localTableInfoPanel = new LocalTableInfoPanel();
        add(localTableInfoPanel);

        dynamicTableInfoPanel = new DynamicTableInfoPanel();
        add(dynamicTableInfoPanel);

        imgBottomLine = new CustomImage();
        initSperator(imgBottomLine, "/data/table/yatay_golge.png");

        openDynamicTables();

        addMouseListener(new TableCenterPanelMouseListener(this));
    }

    public static TableCenterPanel getInstance() {
        if (instance == null) {
            instance = new TableCenterPanel();
        }
        return instance;
    }

    /**
     * Only y passes through ScaleManager; x, width and height are used as given. The tab row sits
     * at y 60 and the content starts at y 99, 55 below the header. With height 757 the content
     * area is 757 - 44 - 55 - 10 = 648 high, and each info panel starts where its list's
     * PANEL_WIDTH ends.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);

        if (header != null) {
            header.setBounds(55, (HEADER_HIGHT - 22) / 2, width - 36, 22);
        }

        if (imgIcon != null) {
            imgIcon.setBounds(18, (HEADER_HIGHT - 22) / 2, 25, 22);
        }

        if (btnClose != null) {
            btnClose.setBounds(width - 18 - 22, (HEADER_HIGHT - 22) / 2, 22, 22);
        }

        if (imgBottomLine != null) {
            // Centres the 1331-wide line, so at width 1354 it starts at x 11.
            imgBottomLine.setBounds((width - 1331) / 2, HEADER_HIGHT + 55, 1331, 48);
        }

        if (btnLocalTables != null) {
            // The dynamic tab sits first at x 10, and the local tab follows at 10 + 166 = 176.
            btnLocalTables.setBounds(176, HEADER_HIGHT + 16, 166, 39);
        }

        if (btnDynamicTables != null) {
            btnDynamicTables.setBounds(10, HEADER_HIGHT + 16, 166, 39);
        }

        if (localTableListPanel != null) {
            localTableListPanel.setBounds(0, HEADER_HIGHT + 55, localTableListPanel.PANEL_WIDTH, height - HEADER_HIGHT - 55 - 10);
        }

        if (localTableInfoPanel != null) {
            // The local and dynamic panels cover the same area, so visibility alone decides which
            // pair shows.
            localTableInfoPanel.setBounds(localTableListPanel.PANEL_WIDTH, HEADER_HIGHT + 55, width - localTableListPanel.PANEL_WIDTH, height - HEADER_HIGHT - 55 - 10);
        }

        if (dynamicTableListPanel != null) {
            dynamicTableListPanel.setBounds(0, HEADER_HIGHT + 55, dynamicTableListPanel.PANEL_WIDTH, height - HEADER_HIGHT - 55 - 10);
        }

        if (dynamicTableInfoPanel != null) {
            dynamicTableInfoPanel.setBounds(dynamicTableListPanel.PANEL_WIDTH, HEADER_HIGHT + 55, width - dynamicTableListPanel.PANEL_WIDTH, height - HEADER_HIGHT - 55 - 10);
        }
    }

    /**
     * Reloads both lists no matter which tab is open, so switching tabs later still shows current
     * data.
     */
    public void refreshList() {

        if (localTableListPanel != null) {
            localTableListPanel.refreshList();
        }

        if (dynamicTableListPanel != null) {
            dynamicTableListPanel.refreshList();
        }
    }

    public void initHeader() {
        header = new CustomLabel(Theme.tablesTitle);
        header.setFont(new Font(Theme.fontName, 0, ScaleManager.getInstance().scaleFont(14)));
        header.setForeground(Theme.titleColor);
        header.setHorizontalAlignment(SwingConstants.LEFT);
        header.setVerticalAlignment(SwingConstants.CENTER);
        add(header);
    }

    /**
     * Sets the image from a resource path and adds it as a child; its position is set later in
     * setBounds.
     */
    @Override
    public void initSperator(CustomImage image, String path) {
        image.setImage(path);
        add(image);
    }

    /**
     * Shows only the local list and hides both info panels, so no old details stay visible before
     * the list reports a selection. The selected state of the tab buttons marks the active tab.
     */
    public void openLocalTables() {
        localTableListPanel.setVisible(true);
        localTableInfoPanel.setVisible(false);

        dynamicTableListPanel.setVisible(false);
        dynamicTableInfoPanel.setVisible(false);

        btnLocalTables.setSelected(true);
        btnDynamicTables.setSelected(false);
    }

    public void openDynamicTables() {
        localTableListPanel.setVisible(false);
        localTableInfoPanel.setVisible(false);

        dynamicTableListPanel.setVisible(true);
        dynamicTableInfoPanel.setVisible(false);

        btnLocalTables.setSelected(false);
        btnDynamicTables.setSelected(true);
    }

    public void closePreviewPanel() {
        if (localTableInfoPanel != null) {
            localTableInfoPanel.setVisible(false);
        }
        if (dynamicTableInfoPanel != null) {
            dynamicTableInfoPanel.setVisible(false);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // All three buttons share this listener, so the event source decides the action.
        if (e.getSource().equals(btnClose)) {
            AppController.instance.closeTableManager();
        } else if (e.getSource().equals(btnLocalTables)) {
            openLocalTables();
        } else if (e.getSource().equals(btnDynamicTables)) {
            openDynamicTables();
        }
    }

    /**
     * Called by a list panel after its selection changes. The sender decides which list's
     * selectedItem is read, and the cast requires that item to be a DataSourceTable. A null or
     * unknown sender is ignored.
     */
    @Override
    public void onChange(Object sender) {
        if (sender != null) {
            if (sender.equals(localTableListPanel)) {
                currentItem = (DataSourceTable) (localTableListPanel.selectedItem);
                localTableInfoPanel.setItem(currentItem);
                localTableInfoPanel.setVisible(true);
            } else if (sender.equals(dynamicTableListPanel)) {

                currentItem = (DataSourceTable) (dynamicTableListPanel.selectedItem);
                dynamicTableInfoPanel.setItem(currentItem);
                dynamicTableInfoPanel.setVisible(true);
            }
        }
    }
}
