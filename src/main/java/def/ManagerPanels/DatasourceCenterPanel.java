/*
 * Lays out and coordinates the datasource manager's main screen. It has a header row with an icon,
 * a title and a close button, a datasource list on the left, and a column of preview sections on
 * the right: info, filters, joins and virtual columns. Selecting an entry in the list reaches
 * onChange, which calls openPreviewPanel. That stores the item in currentItem, loads it into every
 * section and shows them. refreshPreviewPanel re-reads filters, joins and virtual columns from
 * currentItem, so it needs an item to have been opened first. The constructor records each new
 * panel as the static instance, which other panels reach through getInstance.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.Panels.DataSourceFilterPanel;
import def.Panels.JoinFilterPanel;
import def.Panels.VirtualColumnPanel;
import def.Popups.JoinFilterItemEditPopUp;
import j2me.AppController;
import j2me.listeners.ChangeListener;
import j2me.datasource.DataSourceItem;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DatasourceCenterPanel extends CustomImagePanel implements ChangeListener, ActionListener {
    public int PANEL_WIDTH = 1417;
    public int PANEL_HEIGHT = 757;
    /**
     * Height of the header strip. Child rows start below it, and 22-pixel header widgets are
     * centred in it at y = (44 - 22) / 2 = 11.
     */
    private static int HEADER_HIGHT = 44;
    private CustomImage imgIcon;
    private CustomLabel header;
    private CustomButton btnClose;
    /**
     * Overwritten by every constructor call, so getInstance returns the most recently built panel,
     * which need not be one that getInstance created.
     */
    private static DatasourceCenterPanel instance;

    public DatasourceListPanel listPanel;
    public DatasourceInfoPanel infoPanel;
    public DataSourceFilterPanel filterPanel;
    public JoinFilterPanel joinPanel;
    public VirtualColumnPanel virtualColumnPanel;
    public JoinFilterItemEditPopUp joinFilterItemEditPopUp;

    public DataSourceItem currentItem;

    public DatasourceCenterPanel() {
        super("/data/datasource/genel_zemin.png");
        setLayout(null);
        instance = this;

        initHeader();

        imgIcon = new CustomImage();
        initSperator(imgIcon, "/data/datasource/icon_anabaslik.png");

        btnClose = new CustomButton("");
        initButton(btnClose, "/data/resources/close.png", "/data/resources/close_basili.png");

        // Added before the other sections, so it gets z-order index 0 and paints above them when
        // made visible.
        joinFilterItemEditPopUp = new JoinFilterItemEditPopUp();
        add(joinFilterItemEditPopUp);
        joinFilterItemEditPopUp.setVisible(false);

        listPanel = new DatasourceListPanel();
        listPanel.setListener(this);
        add(listPanel);

        infoPanel = new DatasourceInfoPanel();
        add(infoPanel);

        filterPanel = new DataSourceFilterPanel();
        add(filterPanel);

        joinPanel = new JoinFilterPanel();
        add(joinPanel);

        virtualColumnPanel = new VirtualColumnPanel();
        add(virtualColumnPanel);
        // Stays hidden until openPreviewPanel shows it together with the other preview sections.
        virtualColumnPanel.setVisible(false);

        addMouseListener(new DatasourceCenterPanelMouseListener(this));
    }

    /**
     * Creates a panel lazily only when none has been constructed yet.
     */
    public static DatasourceCenterPanel getInstance() {
        if (instance == null)
            instance = new DatasourceCenterPanel();
        return instance;
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // Only this panel's own bounds pass through ScaleManager. The child offsets below are
        // computed from the unscaled w and h.
        super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y), ScaleManager.getInstance().scale(w), ScaleManager.getInstance().scale(h));

        if (header != null)
            header.setBounds(55, (HEADER_HIGHT - 22) / 2, w - 36, 22);

        if (imgIcon != null)
            imgIcon.setBounds(18, (HEADER_HIGHT - 22) / 2, 25, 22);

        // Right-aligns the close button with an 18-pixel margin: with w = 1417 it lands at x =
        // 1417 - 18 - 22 = 1377.
        if (btnClose != null)
            btnClose.setBounds(w - 18 - 22, (HEADER_HIGHT - 22) / 2, 22, 22);

        // popup is centered on the panel, shifted up a little
        if (joinFilterItemEditPopUp != null)
            joinFilterItemEditPopUp.setBounds((PANEL_WIDTH - joinFilterItemEditPopUp.PANEL_WIDTH) / 2, (PANEL_HEIGHT - joinFilterItemEditPopUp.PANEL_HEIGHT) / 2 - 90, joinFilterItemEditPopUp.PANEL_WIDTH, joinFilterItemEditPopUp.PANEL_HEIGHT);

        // The list fills the left column below the header with a 10-pixel bottom margin: h = 757
        // gives 757 - 44 - 10 = 703.
        if (listPanel != null)
            listPanel.setBounds(5, HEADER_HIGHT, listPanel.PANEL_WIDTH, h - HEADER_HIGHT - 10);

        // The right-hand sections start where the list ends (x = 337) and take the remaining
        // width: 1417 - 337 = 1080.
        if (infoPanel != null)
            infoPanel.setBounds(listPanel.PANEL_WIDTH, HEADER_HIGHT, w - listPanel.PANEL_WIDTH, DatasourceInfoPanel.PREVIEW_HIGHT);

        if (filterPanel != null)
            filterPanel.setBounds(listPanel.PANEL_WIDTH, HEADER_HIGHT + DatasourceInfoPanel.PREVIEW_HIGHT, w - listPanel.PANEL_WIDTH, DataSourceFilterPanel.PREVIEW_HIGHT);

        if (joinPanel != null)
            joinPanel.setBounds(listPanel.PANEL_WIDTH, HEADER_HIGHT + DatasourceInfoPanel.PREVIEW_HIGHT + DataSourceFilterPanel.PREVIEW_HIGHT, w - listPanel.PANEL_WIDTH, JoinFilterPanel.PREVIEW_HIGHT);

        if (virtualColumnPanel != null) {
            // Each section's y is the header plus the fixed heights of the sections above it. The
            // virtual column section takes whatever height is left, minus the same 10-pixel
            // margin.
            int generalPaneHeight = HEADER_HIGHT + DatasourceInfoPanel.PREVIEW_HIGHT + DataSourceFilterPanel.PREVIEW_HIGHT + JoinFilterPanel.PREVIEW_HIGHT;
            virtualColumnPanel.setBounds(listPanel.PANEL_WIDTH, generalPaneHeight, w - listPanel.PANEL_WIDTH, h - generalPaneHeight - 10);
        }
    }

    public void refreshList() {
        if (listPanel != null)
            listPanel.refreshList();
    }

    public void initHeader() {
        header = new CustomLabel(Theme.DATASOURCE_MANAGER_TITLE);
        header.setFont(new Font(Theme.FONT_NAME, 0, ScaleManager.getInstance().scaleFont(14)));
        header.setForeground(Theme.HEADER_TEXT_COLOR);
        header.setHorizontalAlignment(2);
        header.setVerticalAlignment(0);
        add(header);
    }

    public void initSperator(CustomImage img, String imageName) {
        img.setImage(imageName);
        add(img);
    }

    public void initButton(CustomButton btn, String imageName, String imageOverName) {
        btn.setImage(imageName);
        btn.setImageSelected(imageOverName);
        btn.addActionListener(this);
        // Initial position only. For btnClose it is replaced each time this panel's setBounds
        // runs.
        btn.setBounds(10, 10, 45, 35);
        add(btn);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The close button hides the whole datasource manager through AppController rather than
        // just this panel.
        if (e.getSource().equals(btnClose)) {
            AppController.hideDatasourceManager();
        }
    }

    /**
     * Dereferences currentItem directly, so calling this before any item is opened throws a
     * NullPointerException. The info panel calls it after a table change so that filters, joins
     * and virtual columns follow the new table.
     */
    public void refreshPreviewPanel() {
        filterPanel.setDataSource(currentItem.getFilters(), currentItem.getTable(), currentItem.getJoins(), true);
        joinPanel.setDataSource(currentItem.getJoins(), currentItem.getTable());
        virtualColumnPanel.setDataSource(currentItem.getVirtualColumns());
    }

    public void openPreviewPanel(DataSourceItem item) {
        // A null selection leaves the previous preview and currentItem untouched.
        if (item == null)
            return;

        currentItem = item;
        // The info panel is loaded first. The other sections are then filled from the same
        // currentItem.
        infoPanel.setItem(currentItem);

        refreshPreviewPanel();

        infoPanel.setVisible(true);
        filterPanel.setVisible(true);
        joinPanel.setVisible(true);
        virtualColumnPanel.setVisible(true);
    }

    /**
     * Hides the sections but keeps currentItem, so refreshPreviewPanel still works afterwards.
     */
    public void closePreviewPanel() {
        if (infoPanel != null)
            infoPanel.setVisible(false);
        if (filterPanel != null)
            filterPanel.setVisible(false);
        if (joinPanel != null)
            joinPanel.setVisible(false);
        if (virtualColumnPanel != null)
            virtualColumnPanel.setVisible(false);
    }

    @Override
    public void onChange(Object obj) {
        // Reacts only to changes coming from the list. The selected object is cast to
        // DataSourceItem, and a null selection is absorbed by openPreviewPanel.
        if ((obj != null) && (obj.equals(listPanel))) {
            openPreviewPanel((DataSourceItem) listPanel.selectedItem);
        }
    }

    @Override
    public void onDoubleClicked(Object obj) {
    }
}
