/*
 * An editor for one DataSourceTable with a name box, a paging check box, a web-service method
 * combo box, a panel for the chosen method's input parameters and a panel for the table's rows.
 * setItem fills the controls from the table, and edits come back through onChange, which gets the
 * changed control or the parameter panel. onChange writes each edit to the table: name and method
 * changes are also sent to DatasourceManager.updateTable, and other changes call notifyChanged.
 * Mouse input goes to a DynamicTableInfoMouseListener.
 */
package def.ManagerPanels;

import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;
import def.Panels.TableRowsPanel;
import def.Panels.WSMInputParamsPanel;
import j2me.listeners.ChangeListener;
import j2me.datasource.DataSourceOptions;
import j2me.datasource.DataSourceTable;
import j2me.datasource.DataSourceWriter;
import j2me.managers.DatasourceManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.managers.WSMethodManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

public class DynamicTableInfoPanel extends BasePanel implements ChangeListener, ActionListener
{
	public static int PREVIEW_WIDTH = 1012;
	
	private DataSourceTable currentItem;
	
	
	
	private CustomLabel headerWSMethod;
	private CustomCombobox cmbWSMethod;
	
	 private CustomLabel headerName;
	 private NewCustomEditBox textName;
	 
	 private CustomCheckBox chbPagingEnable;
	 
	 private WSMInputParamsPanel wsmInputParamsPanel;
	 private TableRowsPanel tableRowsPanel;
	
	public DynamicTableInfoPanel()
	{
		super();
		
		this.initHeader(headerWSMethod = new CustomLabel(Theme.wsMethodLabel), 2);
		this.initComboBox(cmbWSMethod = new CustomCombobox(CustomCombobox.TYPE_GENERIC ,3));
		
		this.initHeader(headerName = new CustomLabel(Theme.nameLabel), 2);
		this.initTextBox(textName = new NewCustomEditBox("/data/newItems/4-edit-4.png"), 2);
		this.initCheckBox(chbPagingEnable = new CustomCheckBox(Theme.pagingLabel));
		
		wsmInputParamsPanel = new WSMInputParamsPanel(true);
		// With this panel as its listener, parameter edits reach onChange and end in its last
		// branch, which calls notifyChanged.
		wsmInputParamsPanel.setListener(this);
		add(wsmInputParamsPanel);
		
		tableRowsPanel = new TableRowsPanel(true);
		add(tableRowsPanel);
		
		addMouseListener(new DynamicTableInfoMouseListener(this));
	}
	@Override
    public void setBounds(int x, int y, int width, int height) {
		// Only y goes through ScaleManager; x, width and height are passed on unscaled.
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);

		
		if (headerName != null)
			headerName.setBounds(25, 20, 50, 30);
		
		if (textName != null)
			textName.setBounds(80, 20, 285, 30);
		
		if (chbPagingEnable != null)
			chbPagingEnable.setBounds(385, 20, 160, 30);
		
		if (headerWSMethod != null)
			headerWSMethod.setBounds(565, 20, 150, 30);
		
		if (cmbWSMethod != null)
			cmbWSMethod.setBounds(720, 20, 265, 30);
		
		if (wsmInputParamsPanel!=null){
			// With the rows panel visible, the parameter panel has a fixed height of 265 and ends
			// at y 335, above the rows at 350. Otherwise it fills down to 10 px from the bottom: a
			// height of 600 gives 520.
			if (tableRowsPanel!=null && tableRowsPanel.isVisible())
				wsmInputParamsPanel.setBounds(25, 70, width-50, 265);
			else
				wsmInputParamsPanel.setBounds(25, 70, width-50, height-70-10);
		}
		
		if (tableRowsPanel!=null)
			tableRowsPanel.setBounds(25, 350, width-50, height-350-10);
		
	}

	@Override
	public void initSperator(CustomImage img, String path) {
		img.setImage(path);
		add(img);
	}
	
	public void setItem(DataSourceTable item) 
	{
		this.currentItem = item;
		
		if (currentItem != null){
			textName.setText(((DataSourceTable)currentItem).getName());
			chbPagingEnable.setSelected(((DataSourceTable)currentItem).pagingEnabled);
			 
			// When a method is set, the combo is filled with WSMethodManager's methods and the
			// matching one is selected by key without firing the listener, so setItem does not
			// trigger onChange. If findService returns null, the combo keeps its default
			// selection.
			if (((DataSourceTable)currentItem).wsMethod!=null){
				wsmInputParamsPanel.setVisible(true);
				wsmInputParamsPanel.setWSMethod(((DataSourceTable)currentItem).wsMethod);
				cmbWSMethod.setModel(new DefaultComboBoxModel<>(WSMethodManager.instance.getMethods()));
			 	DataSourceOptions ds = WSMethodManager.instance.findService(((DataSourceTable)currentItem).wsMethod.getKey());
			 	if (ds != null)
			 		cmbWSMethod.setSelectedItemWithoutListener(ds.getMethod(((DataSourceTable)currentItem).wsMethod.getKey()));
			 	tableRowsPanel.refreshTable((DataSourceTable)currentItem);
			 } else {
				 // With no method, both sub-panels are hidden and the combo is set to "", so it
				 // shows no choice.
				 wsmInputParamsPanel.setVisible(false);
				 tableRowsPanel.setVisible(false);
				 cmbWSMethod.setModel(new DefaultComboBoxModel<>(WSMethodManager.instance.getMethods()));
				 cmbWSMethod.setSelectedItemWithoutListener("");
			 }
		}
		
		// The panel is made visible even when item is null.
		setVisible(true);
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		
	}

	@Override
	public void onChange(Object o) {
		if(o!=null){
			// A name edit is written straight to the table and saved through updateTable.
			if (o.equals(textName)){
				currentItem.setName(textName.getText());
				DatasourceManager.instance.updateTable(currentItem);
			} else	if(o.equals(cmbWSMethod)){
				if (cmbWSMethod.getSelectedItem() instanceof DataSourceWriter){
					
				 	// The table receives duplicate() of the selected writer rather than the
				 	// combo's own entry.
				 	DataSourceWriter writeDs = ((DataSourceWriter)cmbWSMethod.getSelectedItem()).duplicate();
				 
				 	// keep the parameters of the previously selected method
				 	if (((DataSourceTable)currentItem).wsMethod!=null)
				 		writeDs.setInputParams(((DataSourceTable)currentItem).wsMethod.getInputParams());
				 	
				 	((DataSourceTable)currentItem).setWSMethod(writeDs);
					wsmInputParamsPanel.setWSMethod(writeDs);
					
					((DataSourceTable)currentItem).setName(writeDs.getName());
					textName.setText(((DataSourceTable)currentItem).getName());
					DatasourceManager.instance.updateTable(currentItem);
				} else {
					((DataSourceTable)currentItem).setWSMethod((DataSourceWriter)null);
					tableRowsPanel.setVisible(false);
					wsmInputParamsPanel.setWSMethod(null);
				}
			 }else {
				 // Any other source ends here: only the paging check box changes pagingEnabled,
				 // but every such change calls notifyChanged.
				 if (o.equals(chbPagingEnable) && currentItem != null)
					 ((DataSourceTable)currentItem).pagingEnabled = chbPagingEnable.isSelected();
				 if (currentItem!=null)
				 	((DataSourceTable)currentItem).notifyChanged();
			 }
		}
	}
}
