/*
 * Edits one PropertyField as free text. It has a header with the field title, a text area, a
 * delete button that clears the value, and a select button that opens the shared property editor
 * on this panel. setValue stores text into the field, syncs the text area and repaints the current
 * item. getValue reads the field back, which is how the editor loads and saves this panel's value.
 * The panel grows from 66 to 86 high when its text has a line break or is long, and it then asks
 * the item panel manager to lay out again.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextArea;

import j2me.AppController;
import j2me.PropertyField;
import j2me.items.ItemBase;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;

public class PropertyPanel extends BasePanel{				
		
	// header
	private CustomLabel header;
	
	// edit box
	private CustomTextArea editbox;
	
	// buttons
	private CustomButton btnDelete;
	private CustomButton btnSelect;
	
	public PropertyPanel(PropertyField propertyField) {
		super("/data/properties/panel_bg_small.png");
		PANEL_HEIGHT = 66;
		this.propertyField = propertyField;
		
		// create header
		initHeader(header = new CustomLabel(Theme.propertyTitle),CustomLabel.LEFT);
		
		// create text area editbox
		initTextArea(editbox = new CustomTextArea("/data/newItems/4-edit-3.png"));
		
		// create buttons
		initButton(btnDelete = new CustomButton(""),"/data/properties/btn_delete_pasif.png","/data/properties/btn_delete_aktif.png");
		initButton(btnSelect = new CustomButton(""),"/data/properties/btn_select_pasif.png","/data/properties/btn_select_aktif.png");
	}
		
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		
		if(header != null)
			header.setBounds(16, 6, width - 32, 20);
		
		if(editbox != null)
			editbox.setBounds(16, 30, width - 90 , height - 27 - 9);
		
		if(btnDelete != null)
			btnDelete.setBounds(width - 34, height - 27 - 5, 28, 27);
		
		if(btnSelect != null)
			btnSelect.setBounds(width - 68, height - 27 - 5, 28, 27);
	}
		
	@Override
	public void setValue(String value) {
		try{
			ItemBase owner = getCurrentItem();
			
			// The field is stored before the text area is touched, so the value is kept even if a
			// later step throws.
			propertyField.setValue(value);	
			
			// The text area is rewritten only when it differs. A call from onChange, which passes
			// the area's own text, therefore leaves it alone and skips the resize.
			if(editbox.getText().compareTo(value) != 0) {
				editbox.setText(value);
				recalculateSize();
			}
			
			// With no current item this repaint throws. The catch prints the exception, and the
			// field value set above stays.
			owner.repaint();
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public String getValue() {
		return (String)propertyField.getValue();
	}
	
	// recalculate panel height - 2 or more line parameter string - change panel's height
	public void recalculateSize() {
		// set text - calculate new height of panel
		String text = editbox.getText();
		int newH = 66;
		// For example, one line of 26 characters gives 86, while 25 characters with no line break
		// stays at 66.
		if(text.contains("\n") || text.length() > 25)
			newH = 86;			

		// Layout is redone only when the height actually changes, so repeated calls with similar
		// text cost nothing.
		if(PANEL_HEIGHT != newH) {
			PANEL_HEIGHT = newH;
			AppController.itemPanelManager.revalidate(); 
		}
	}
	
	@Override
	public void setItem(ItemBase item) {
		super.setItem(item);
		header.setText(propertyField.getTitle());
		
		if(getCurrentItem() != null) {
			// The field value is cast to String, and a null value is shown as an empty area.
			String value = (String)propertyField.getValue();
			if(value != null)
				editbox.setText(value);
			else
				editbox.setText("");
		}else {
			editbox.setText("");
		}
		
		recalculateSize();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnDelete)) {
			// Clears both the field and the text area. setValue also shrinks the panel back to 66
			// when the old text was tall.
			setValue("");
			editbox.setText("");
		}
		else if(e.getSource().equals(btnSelect)) {
			// The editor loads the value through getValue and writes it back through setValue when
			// OK is pressed.
			AppController.instance.showPropertyEditor(this);
		}
	}

	@Override
	public void onChange(Object obj) {
		ItemBase owner = getCurrentItem();
		if(obj != null && owner != null) {
			// Each edit in the text area is stored in the field only while an item is selected.
			setValue(editbox.getText());
		}
	}
}
