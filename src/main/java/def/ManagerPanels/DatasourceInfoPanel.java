/*
 * Edits the general properties of one DataSourceItem: name, table, expire value, distinct column,
 * order-by column and order direction. setItem copies the item's values into the controls, fills
 * the table choices from DataSourceRegistry, and calls initColumns to build the distinct and
 * order-by choices from the item's columns. Edits come back through onChange, which writes each
 * control's value straight into the stored item. A table change also reloads the item's columns,
 * rebuilds both column lists and asks DatasourceCenterPanel to refresh its other preview sections.
 * onChange uses currentItem without a null check, so setItem must have received an item first.
 */
package def.ManagerPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomToggle;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;
import j2me.listeners.ChangeListener;
import j2me.datasource.DataSourceItem;
import j2me.datasource.DataSourceTable;
import j2me.managers.DataSourceRegistry;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class DatasourceInfoPanel extends BasePanel implements ChangeListener, ActionListener {
    public static int PREVIEW_WIDTH = 1012;
    /**
     * DatasourceCenterPanel uses this height to stack the sections below this one. setBounds also
     * uses it to place the bottom line.
     */
    public static int PREVIEW_HIGHT = 100;
    /**
     * First entry of the distinct and order-by lists. Choosing it stores an empty string in the
     * item.
     */
    private static String NONE = "None";
    private CustomLabel headerName, headerTable, headerExpire, headerDistinct, headerOrderBy, headerOrderType;
    private NewCustomEditBox textName, textExpire;
    private CustomCombobox cmbTable, cmbDistinct, cmbOrderBy;
    private CustomToggle toggleOrderType;
    private CustomImage imgBottomLine, imgPanelBg_1, imgPanelBg_2;
    private DataSourceItem currentItem;

    public DatasourceInfoPanel() {
        super(null);
        setLayout(null);

        headerName = new CustomLabel(Theme.LABEL_NAME);
        initHeader(headerName, 2);
        textName = new NewCustomEditBox("/data/newItems/4-edit-3.png");
        initTextBox(textName, 2);

        headerTable = new CustomLabel(Theme.LABEL_TABLE);
        initHeader(headerTable, 2);
        cmbTable = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 3);
        initComboBox(cmbTable);

        headerExpire = new CustomLabel(Theme.LABEL_EXPIRE);
        initHeader(headerExpire, 0);
        textExpire = new NewCustomEditBox("/data/newItems/3-edit-1.png");
        initTextBox(textExpire, 0);

        headerDistinct = new CustomLabel(Theme.LABEL_DISTINCT);
        initHeader(headerDistinct, 2);
        cmbDistinct = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 3);
        initComboBox(cmbDistinct);

        headerOrderBy = new CustomLabel(Theme.LABEL_ORDER_BY);
        initHeader(headerOrderBy, 2);
        cmbOrderBy = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 3);
        initComboBox(cmbOrderBy);

        headerOrderType = new CustomLabel(Theme.LABEL_ORDER_TYPE);
        initHeader(headerOrderType, 0);
        toggleOrderType = new CustomToggle("", "");
        initToggle(toggleOrderType);
        // Unselected shows descending and selected shows ascending, matching setItem and onChange,
        // which map selected to ORDER_ASC.
        toggleOrderType.setImage("/data/datasource/order_type_desc.png");
        toggleOrderType.setImageSelected("/data/datasource/order_type_asc.png");

        imgBottomLine = new CustomImage();
        initSperator(imgBottomLine, "/data/datasource/aracizgi.png");
        imgBottomLine.autoFit = true;

        imgPanelBg_1 = new CustomImage();
        initSperator(imgPanelBg_1, "/data/datasource/name-table_zemin.png");
        imgPanelBg_2 = new CustomImage();
        initSperator(imgPanelBg_2, "/data/datasource/name-table_zemin.png");

        addMouseListener(new DatasourceInfoPanelMouseListener(this));
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // Only y goes through ScaleManager here. x, w and h are passed on unchanged, and all child
        // positions below are fixed values.
        super.setBounds(x, ScaleManager.getInstance().scale(y), w, h);

        if (imgBottomLine != null)
            imgBottomLine.setBounds(44, PREVIEW_HIGHT - 5, w - 110, 5);

        // The left 432-wide plate (x 65 to 497) sits behind name, table and expire. The right one
        // (x 555 to 987) sits behind distinct, order by and order type.
        if (imgPanelBg_1 != null)
            imgPanelBg_1.setBounds(65, 3, 432, 90);

        if (imgPanelBg_2 != null)
            imgPanelBg_2.setBounds(555, 3, 432, 90);

        if (headerName != null)
            headerName.setBounds(75, 13, 50, 30);

        if (textName != null)
            textName.setBounds(130, 13, 226, 30);

        if (headerTable != null)
            headerTable.setBounds(75, 53, 50, 30);

        if (cmbTable != null)
            cmbTable.setBounds(130, 53, 226, 30);

        if (headerExpire != null)
            headerExpire.setBounds(360, 13, 130, 30);

        if (textExpire != null)
            textExpire.setBounds(375, 40, 100, 30);

        if (headerDistinct != null)
            headerDistinct.setBounds(565, 13, 65, 30);

        if (cmbDistinct != null)
            cmbDistinct.setBounds(630, 13, 226, 30);

        if (headerOrderBy != null)
            headerOrderBy.setBounds(565, 53, 65, 30);

        if (cmbOrderBy != null)
            cmbOrderBy.setBounds(630, 53, 226, 30);

        if (headerOrderType != null)
            headerOrderType.setBounds(865, 13, 100, 30);

        if (toggleOrderType != null)
            toggleOrderType.setBounds(865, 40, 101, 31);
    }

    @Override
    public void initSperator(CustomImage img, String path) {
        img.setImage(path);
        add(img);
    }

    /**
     * A null item is stored, but the controls keep showing the previous item's values.
     */
    public void setItem(DataSourceItem item) {
        currentItem = item;
        if (currentItem == null)
            return;

        textName.setText(item.getName());
        textExpire.setText(item.getExpire() + "");

        // The table model is rebuilt from the registry on every call, then the item's own table is
        // selected in it.
        cmbTable.setModel(new DefaultComboBoxModel(DataSourceRegistry.instance.getTables()));
        cmbTable.setSelectedItem(item.getTable());

        // The column lists must be rebuilt before distinct and order-by are selected, so that the
        // item's values can be found among the choices.
        initColumns();
        cmbDistinct.setSelectedItem(item.getDistinct());
        cmbOrderBy.setSelectedItem(item.getOrderBy());
        // Requires a non-null order type. The toggle is selected only when the type equals
        // ORDER_ASC.
        toggleOrderType.setSelected(item.getOrderType().compareTo(DataSourceItem.ORDER_ASC) == 0);

    }

    public void initColumns() {
        // Returns without touching the lists when no item is set.
        if ((currentItem == null) || !(currentItem instanceof DataSourceItem)) {
            return;
        }

        Vector list = currentItem.getColumns();
        // A null column vector leaves both lists as they were.
        if (list == null)
            return;

        // first entry is "None", followed by the item's columns
        String[] orderChoices = new String[list.size() + 1];
        orderChoices[0] = NONE;
        // Indices shift by one: orderChoices[i] takes column i - 1. For example, columns {id,
        // title} give {None, id, title}.
        for (int i = 1; i < orderChoices.length; i++)
            orderChoices[i] = (String) list.elementAt(i - 1);

        // The same array feeds both combo boxes, so they always offer identical choices.
        cmbDistinct.setList(orderChoices, false);
        cmbOrderBy.setList(orderChoices, false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public void onChange(Object obj) {
        // Null and unrecognised sources are ignored, because no branch matches them.
        if (obj == null)
            return;

        if (obj.equals(textName)) {
            currentItem.setName(textName.getText());
        } else if (obj.equals(cmbTable)) {
            // Acts only when the table really changes or none was set. Reselecting the same table
            // therefore neither reloads columns nor refreshes the preview.
            if ((currentItem.getTable() == null) || (!currentItem.getTable().equals((DataSourceTable) cmbTable.getSelectedItem()))) {
                currentItem.setTable((DataSourceTable) cmbTable.getSelectedItem());
                currentItem.reloadColumns();
                initColumns();

                DatasourceCenterPanel.getInstance().refreshPreviewPanel();
            }
        } else if (obj.equals(cmbDistinct)) {
            String str = (String) cmbDistinct.getSelectedItem();
            // A missing selection and the None entry are both stored as an empty string.
            if ((str == null) || (str.compareTo(NONE) == 0))
                str = "";
            currentItem.setDistinct(str);
        } else if (obj.equals(cmbOrderBy)) {
            String str = (String) cmbOrderBy.getSelectedItem();
            if ((str == null) || (str.compareTo(NONE) == 0))
                str = "";
            currentItem.setOrderBy(str);
        } else if (obj.equals(toggleOrderType)) {
            if (toggleOrderType.isSelected())
                currentItem.setOrderType(DataSourceItem.ORDER_ASC);
            else
                currentItem.setOrderType(DataSourceItem.ORDER_DESC);
        } else if (obj.equals(textExpire)) {
            // The expire value is passed as the raw text from the edit box.
            currentItem.setExpire(textExpire.getText());
        }
    }
}
