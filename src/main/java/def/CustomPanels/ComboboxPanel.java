/*
 * Property-sheet row that shows a PropertyField as a title plus a combo box filled from the
 * field's items. setItem selects the field's current value, and onChange writes the selected entry
 * back to the field and repaints the item.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomLabel;

import j2me.items.ItemBase;
import j2me.PropertyField;

import javax.swing.JLabel;

public class ComboboxPanel extends BasePanel{
	
	 private CustomLabel header;
	 private CustomCombobox cmbbox;
	 private String currentValue;
	
	
	public ComboboxPanel(PropertyField field){
		super("/data/properties/panel_bg_66.png");
		PANEL_HEIGHT=66;
		propertyField=field;
		
		header =new CustomLabel("");
		initHeader(header,JLabel.LEFT);
		
	
		
		cmbbox =new CustomCombobox(CustomCombobox.TYPE_GENERIC);
		initComboBox(cmbbox,field.getItems());
		
		
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		
		if(header!=null)
			header.setBounds(16, 6, width-36, 20);
		// The combo box is a fixed 305 wide and centred, e.g. width 400 gives x=47.
		if(cmbbox!=null)
			cmbbox.setBounds((width-305)/2, 30, 305, 30);
			
	}

	@Override
	public void setItem(ItemBase item){
		super.setItem(item);
		header.setText(propertyField.getTitle());
		
		if(getCurrentItem()!=null){
		cmbbox.setSelectedItem(propertyField.getValue());
		}
	}
	@Override
	public void onChange(Object source){
		ItemBase item=getCurrentItem();
		// Writes only when an item is being edited; an exception from setValue is printed and the
		// field is left as it was.
		if(source!=null&&item!=null){
			try{
				propertyField.setValue(cmbbox.getSelectedItem());
				item.repaint();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
