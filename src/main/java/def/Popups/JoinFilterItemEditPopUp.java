/*
 * Form for creating or editing one JoinFilterItem: a main table and column and a join table and
 * column, each picked from its own combo. setParams stores the owning panel, the store, the item
 * (null means a new one) and the main table, then reloadForm fills the combos. Picking a table
 * refills that table's column combo, Ok runs save, and Cancel only hides. One static instance is
 * kept: the constructor records itself there, and getInstance creates a popup only when none has
 * been constructed yet.
 */
package def.Popups;

import def.CustomItems.CustomButton;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.BasePanel;
import def.Panels.JoinFilterPanel;

import j2me.datasource.DataSourceTable;
import j2me.datasource.JoinFilterItem;
import j2me.datasource.JoinFilterStore;
import j2me.managers.DataSourceRegistry;
import j2me.managers.Messages;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class JoinFilterItemEditPopUp extends BasePanel
{
     JoinFilterPanel joinFilterPanel;
     JoinFilterStore joinFilter;
     JoinFilterItem joinFilterItem;
     DataSourceTable mainTable;

     StandartCombobox comboBoxMainTable;
     StandartCombobox comboBoxMainTableColumn;
     StandartCombobox comboBoxJoinTable;
     StandartCombobox comboBoxJoinTableColumn;

     private CustomButton btnCancel;
     private CustomButton btnOk;
     private boolean saveSucceeded;
     /**
      * Overwritten by every constructor call, so a popup built with new also becomes the one
      * getInstance returns.
      */
     private static JoinFilterItemEditPopUp instance;

     public JoinFilterItemEditPopUp()
     {
          setBgColor(Messages.baseColor);
          instance = this;

          PANEL_WIDTH = 600;
          PANEL_HEIGHT = 190;


          btnCancel = new CustomButton(Messages.cancelText);
          initButton(btnCancel, "/data/properties/bt_dyn_krm.png", "/data/properties/bt_dyn_krm_o.png");

          btnOk = new CustomButton(Messages.okText);
          initButton(btnOk, "/data/properties/bt_dyn_trk.png", "/data/properties/bt_dyn_trk_o.png");

          comboBoxMainTable = new StandartCombobox();
          initCombobox(comboBoxMainTable, Messages.mainTableText);

          comboBoxMainTableColumn = new StandartCombobox();
          initCombobox(comboBoxMainTableColumn, Messages.mainColumnText);

          comboBoxJoinTable = new StandartCombobox();
          initCombobox(comboBoxJoinTable, Messages.joinTableText);

          comboBoxJoinTableColumn = new StandartCombobox();
          initCombobox(comboBoxJoinTableColumn, Messages.joinColumnText);
     }

     public static JoinFilterItemEditPopUp getInstance()
     {
          if (instance == null)
          {
               instance = new JoinFilterItemEditPopUp();
          }

          return instance;
     }

     @Override
     public void setBounds(int x, int y, int width, int height)
     {
          super.setBounds(x, y, width, height);

          if (comboBoxMainTable != null)
          {
               // Fixed, unscaled pixel layout: two columns at x 16 and 316, each 268 wide, with
               // rows at y 30 and 90.
               comboBoxMainTable.setBounds(16, 30, 268, 50);
          }

          if (comboBoxMainTableColumn != null)
          {
               comboBoxMainTableColumn.setBounds(16, 90, 268, 50);
          }

          if (comboBoxJoinTable != null)
          {
               comboBoxJoinTable.setBounds(316, 30, 268, 50);
          }

          if (comboBoxJoinTableColumn != null)
          {
               comboBoxJoinTableColumn.setBounds(316, 90, 268, 50);
          }

          if (btnOk != null)
          {
               // Buttons are anchored to the bottom-right corner: for width 600 and height 190, Ok
               // sits at (540, 159) and Cancel at (478, 159), both 42 by 22.
               btnOk.setBounds(width - 18 - 42, height - 9 - 22, 42, 22);
          }

          if (btnCancel != null)
          {
               btnCancel.setBounds(width - 80 - 42, height - 9 - 22, 42, 22);
          }
     }

     public void initCombobox(StandartCombobox cmb, String header)
     {
          cmb.setHeaderWidth(85);
          cmb.isLeftSame = true;
          cmb.setHeader(header);
          // The inner JComboBox reports to this panel, which is how a table change reaches
          // actionPerformed.
          cmb.comboBox.addActionListener(this);
          add(cmb);
     }

     public void reloadForm()
     {
          Vector filterTables = joinFilter.getTables();

          // The given main table is added to the store's table vector when missing, so it can be
          // selected in the main-table combo.
          if (!filterTables.contains(mainTable))
          {
               filterTables.add(mainTable);
          }

          comboBoxMainTable.comboBox.setModel(new DefaultComboBoxModel<Object>(filterTables));
          comboBoxMainTable.comboBox.setSelectedItem(mainTable);

          // The join-table choices come from every table in DataSourceRegistry, not only those
          // already in the filter.
          comboBoxJoinTable.comboBox.setModel(new DefaultComboBoxModel<Object>(DataSourceRegistry.instance.getTables()));

          // Column lists are loaded for whichever tables the combos hold now: the main table and,
          // for a new item, the join model's default selection.
          reloadMainTableColumns();
          reloadJoinTableColumns();


          if (joinFilterItem != null)
          {
               // For an existing item each table is selected before its column, so the column can
               // be chosen from that table's names.
               comboBoxMainTable.setSelectedItem(joinFilterItem.getMainTable());
               comboBoxMainTableColumn.setSelectedItem(joinFilterItem.getColumnName());
               comboBoxJoinTable.setSelectedItem(joinFilterItem.getJoinTable());
               comboBoxJoinTableColumn.setSelectedItem(joinFilterItem.getJoinColumnName());
          }
     }

     public void reloadMainTableColumns()
     {
          Object item = comboBoxMainTable.getSelectedItem();
          // When the selection is not a DataSourceTable, including null, the column combo keeps
          // its previous list.
          if (item instanceof DataSourceTable)
          {
               DataSourceTable table = (DataSourceTable) item;
               comboBoxMainTableColumn.comboBox.setModel(new DefaultComboBoxModel<Object>(table.getColumnNames()));
          }
     }

     public void reloadJoinTableColumns()
     {
          Object item = comboBoxJoinTable.getSelectedItem();
          if (item instanceof DataSourceTable)
          {
               DataSourceTable table = (DataSourceTable) item;
               comboBoxJoinTableColumn.comboBox.setModel(new DefaultComboBoxModel<Object>(table.getColumnNames()));
          }
     }

     public void setParams(JoinFilterPanel p, JoinFilterStore _joinFilter, JoinFilterItem _joinFilterItem, DataSourceTable _mainTable)
     {
          joinFilterPanel = p;
          this.joinFilter = _joinFilter;
          this.joinFilterItem = _joinFilterItem;
          this.mainTable = _mainTable;
          reloadForm();
     }

     public void save()
     {
          // Any failure, such as no table selected, is logged. Nothing is stored or refreshed,
          // and Ok leaves the popup open.
          saveSucceeded = false;
          try
          {

               String mainTableName = ((DataSourceTable) comboBoxMainTable.getSelectedItem()).getName();
               String mainColumnName = (String) comboBoxMainTableColumn.getSelectedItem();
               String joinTableName = ((DataSourceTable) comboBoxJoinTable.getSelectedItem()).getName();
               String joinColumnName = (String) comboBoxJoinTableColumn.getSelectedItem();

               // A null item means a new one: it is created and added to the store, and the field
               // then holds it, so a later Ok updates this item rather than adding a second.
               if (joinFilterItem == null)
               {
                    joinFilterItem = new JoinFilterItem(mainTableName, mainColumnName, joinTableName, joinColumnName);
                    joinFilter.addItem(joinFilterItem);
               }
               else
               {
                    joinFilterItem.setProperties(mainTableName, mainColumnName, joinTableName, joinColumnName);
               }

               // If the refresh throws, the item is already stored or changed, but saveSucceeded
               // stays false and the popup stays open.
               joinFilterPanel.refreshTable();
               saveSucceeded = true;
          }
          catch (Exception e)
          {
               e.printStackTrace();
          }

     }

     public void closePopup()
     {
          setVisible(false);
     }

     @Override
     public void actionPerformed(ActionEvent ae)
     {
          // Changing a table reloads its column list. Ok saves and closes once the save succeeds,
          // while Cancel only closes.
          if (ae.getSource().equals(comboBoxMainTable.comboBox))
          {
               reloadMainTableColumns();
          }
          else if (ae.getSource().equals(comboBoxJoinTable.comboBox))
          {
               reloadJoinTableColumns();
          }
          else if (ae.getSource().equals(btnOk))
          {
               save();
               if (saveSucceeded)
               {
                    closePopup();
               }
          }
          else if (ae.getSource().equals(btnCancel))
          {
               closePopup();
          }
     }
}
