/*
 * Property-sheet row for a Color-valued PropertyField: a swatch, the color as "#rrggbb" text, a
 * delete button and a select button that asks AppController to open the color editor for this
 * panel. setItem loads the field's current color into the swatch and label. setValue is the write
 * path, used both by delete and by the editor: it decodes the string, stores the Color in the
 * field and repaints the edited item.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.items.ItemBase;
import j2me.AppController;
import j2me.managers.Theme;
import j2me.PropertyField;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;

public class ColorPanel extends BasePanel{
	
	 private CustomLabel header;
	 private CustomLabel name;
	 private CustomImagePanel colorPanel;
	 private CustomButton btnSelect;
	 private CustomButton btnDelete;


	public ColorPanel(PropertyField field){
		super("/data/properties/panel_bg_small.png");
		PANEL_HEIGHT=66;
		propertyField=field;
		header =new CustomLabel(Theme.defaultHeaderText);
		initHeader(header,JLabel.LEFT);
		
		name=new CustomLabel("");
		initValueHeader(this.name);
		
		colorPanel=new CustomImagePanel();
		colorPanel.setListener(this);
		add(colorPanel);
		
		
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
		if(name!=null)
			name.setBounds(65, 33, 100, 22);
		if(colorPanel!=null)
			colorPanel.setBounds(16, 33, 40, 22);
		
		if(btnDelete!=null)
			btnDelete.setBounds(width-34, height-27-5, 28, 27);
		if(btnSelect!=null)
			btnSelect.setBounds(width-34-27-7, height-27-5, 28, 27);
	}
	

	@Override
	public void setValue(String value){
		try{
			// Color.decode accepts forms such as "#ff8000"; a bad string throws, which is printed
			// below, and the field is left unchanged.
			Color c_=Color.decode(value);
			ItemBase item=getCurrentItem();
			propertyField.setValue(c_);
			colorPanel.setBgColor(c_);	
			// The label re-reads the stored color through getValue, so "#FF8000" is shown as
			// "#ff8000".
			name.setText(getValue());
			item.repaint();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	@Override
	public String getValue(){
		Color c=(Color)propertyField.getValue();
		if(c!=null){
			// Only RGB is formatted, so any alpha in the stored color is not shown.
			return String.format("#%02x%02x%02x",c.getRed(),c.getGreen(),c.getBlue());
		}else{
			return "";
		}
		
	}
	@Override
	public void setItem(ItemBase item){
		super.setItem(item);
		header.setText(propertyField.getTitle());
		
		if(getCurrentItem()!=null){
			Color co =(Color)propertyField.getValue();
			
			if(co!=null){
				colorPanel.setBgColor(co);
				name.setText(getValue());
			}else{
				// With no value the swatch is white and the label is empty; with no item the
				// label keeps its previous text.
				colorPanel.setBgColor(Color.WHITE);
				name.setText("");
			}
		}else{
			colorPanel.setBgColor(Color.WHITE);
		}
		
	
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnDelete)){
			// Delete stores white rather than clearing the field to null.
			this.setValue("#ffffff");
    	}else if(e.getSource().equals(btnSelect)){
    		AppController.instance.showColorEditor(this);
    	}
    	
	}
	@Override
	public void onChange(Object source){
		ItemBase item=getCurrentItem();

		
	}

}
