/*
 * Property-sheet row for an item's data-source id. The label shows the name of the matching data
 * source from DatasourceManager, the select button opens the data-source manager for this panel,
 * and delete sets the id to -1. setDatasource receives the chosen DataSourceItem, stores its id on
 * the item and reloads the label; reloadItems is the shared refresh used after each change.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;

import j2me.datasource.DataSourceItem;
import j2me.items.ItemBase;
import j2me.AppController;
import j2me.managers.DatasourceManager;
import j2me.managers.Theme;
import j2me.PropertyField;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;

public class DatasourcePanel extends BasePanel{
	
	 private CustomLabel header;
	 private CustomLabel value;
	 private CustomButton btnSelect;
	 private CustomButton btnDelete;

	public DatasourcePanel(PropertyField field){
		super("/data/properties/panel_bg_small.png");
		PANEL_HEIGHT=56;
		propertyField=field;
		header =new CustomLabel(Theme.defaultHeaderText);
		initHeader(header,JLabel.LEFT);
		
	
		
		this.value=new CustomLabel("");
		initValueHeader(this.value);
		
		
		btnDelete=new CustomButton("");
		initButton(btnDelete,"/data/properties/btn_delete_pasif.png","/data/properties/btn_delete_aktif.png");
		
		btnSelect=new CustomButton("");
		initButton(btnSelect,"/data/properties/btn_select_pasif.png","/data/properties/btn_select_aktif.png");	
		
		
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if(header!=null)
			header.setBounds(16, 6, width-32, 20);
		// The label width leaves room for the two buttons on the right.
		if(value!=null)
			value.setBounds(16, 30, width-90, 20);
		
		
		
		
		if(btnDelete!=null)
			btnDelete.setBounds(width-34, height-27-5, 28, 27);
		if(btnSelect!=null)
			btnSelect.setBounds(width-34-27-7, height-27-5, 28, 27);
	}

	@Override
	public void setItem(ItemBase item){
		
		super.setItem(item);
		header.setText(propertyField.getTitle());
		reloadItems();
	
		
	}
	public void reloadItems(){
		ItemBase item=this.getCurrentItem();
		if(item!=null){
			// Hides both buttons for sub-objects; nothing in this class makes them visible again.
			if(item.isSubObject){
				this.btnDelete.setVisible(false);
				this.btnSelect.setVisible(false);
			}
			// The field value is unboxed as an Integer.
			int id =(Integer)this.propertyField.getValue();
			DataSourceItem dsItem=DatasourceManager.instance.getDataSource(id);
			if(dsItem!=null){
				value.setForeground(Theme.valueColor);
				value.setText(dsItem.getName());
			}else{
				// An id with no matching data source shows an error text in the error color when
				// positive; zero or below, such as the -1 that delete stores, shows "..." in the
				// normal color.
				if(id>0){
					value.setForeground(Theme.errorColor);
					value.setText(Theme.missingDatasourceText);
				}else{
					value.setForeground(Theme.valueColor);
					value.setText("...");
				}
			}
		}else{
			// With no item, only the text is reset; the label color stays as it was.
			value.setText("...");
		}
		
	}
	public void setDatasource(DataSourceItem dsItem){
		if(dsItem!=null){
				try{
					ItemBase item=getCurrentItem();
					item.setDataSourceId(dsItem.id);
					if(item!=null)
					item.repaint();
				reloadItems();
				}catch(Exception e){
					e.printStackTrace();
				}
			
		}
		
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnSelect)){
			// The manager receives this panel so a choice can come back through setDatasource.
			AppController.instance.showDatasourceManager(this);
    	}else if(e.getSource().equals(btnDelete)){
    		try{
    			ItemBase item=getCurrentItem();
    			// -1 marks no data source, which reloadItems shows as "..."; the outline panel is
    			// refreshed as well, and any exception is ignored.
    			item.setDataSourceId(-1);
    			if(item!=null)
    			item.repaint();
    			reloadItems();
    			AppController.systemPanelManager.refreshOutlinePanel();
    		}catch(Exception ex){
    			
    		}
		}
	}
	@Override
	public void onChange(Object source){
		ItemBase item=getCurrentItem();
		if(source!=null&&item!=null){
			source.equals(btnSelect);
			item.repaint();
		}
		
	}
}
