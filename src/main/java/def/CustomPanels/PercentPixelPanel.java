/*
 * Edits one PropertyField as a pixel value in a single CustomPixel box, under a header that shows
 * the field's title. setItem and setPropertyField load the title and value. onChange stores the
 * box value into the field, repaints the current item, and then passes this panel to the one
 * registered ChangeListener. The field value is cast to String, so it must hold a String or null.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;

import j2me.PropertyField;
import j2me.listeners.ChangeListener;
import j2me.items.ItemBase;

public class PercentPixelPanel extends BasePanel{
	
	// header
	private CustomLabel header;
	private CustomPixel customPixel;
	public ChangeListener listener;
	
	public PercentPixelPanel(PropertyField propertyField) {
		super("/data/properties/panel_bg_66.png");
		PANEL_HEIGHT = 66;
		this.propertyField = propertyField;
		
		// create header
		initHeader(header = new CustomLabel(""),CustomLabel.LEFT);
		
		// create pixel editbox
		initCustomPixel(customPixel = new CustomPixel());
		customPixel.setImage("/data/newItems/4-edit-4.png");
	}
		
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		
		if(header != null)
			header.setBounds(16, 6, width - 36, 20);
		
		if(customPixel != null)
			customPixel.setBounds((width - 305)/2, 30, 305, 30);
	}

	@Override
	public void setListener(ChangeListener listener) {
		// Only one listener is kept, so each call replaces the earlier one.
		this.listener = listener;
	}
	
	@Override
	public void pokeListener() {
		if(listener != null)
			listener.onChange(this);
	}
	
	public void setPropertyField(PropertyField field) {
		propertyField = field;
		
		if(field != null) {
			header.setText(propertyField.getTitle());
			customPixel.setValue(((String)propertyField.getValue()));
		}
	}
	
	@Override
	public void setItem(ItemBase item) {
		super.setItem(item);
		// propertyField must be non-null here, because its title is read before any check.
		header.setText(propertyField.getTitle());
	
		if(getCurrentItem() != null)
			customPixel.setValue(((String)propertyField.getValue()));
	}

	@Override
	public void onChange(Object obj) {
		if(obj != null)
			try{
				// An exception from storing, repainting or notifying is printed and then ignored.
				// The box keeps the typed text, and the listener is skipped if the store failed.
				propertyField.setValue(customPixel.getValue());
				
				ItemBase owner = getCurrentItem();
				if(owner != null)
					owner.repaint();
				
				pokeListener();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
	}
	
}
