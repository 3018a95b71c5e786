/*
 * Edits a string property with a header label and a single edit box. setPropertyField and setItem
 * copy the field's value into the box. onChange writes the box text back to the field, repaints
 * the current item and notifies the registered listener.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;

import j2me.PropertyField;
import j2me.listeners.ChangeListener;
import j2me.items.ItemBase;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class StringPanel extends BasePanel
{
	public ChangeListener listener;

	private CustomLabel header;
	private NewCustomEditBox editbox;

	public StringPanel(PropertyField propertyField)
	{
		super("/data/properties/panel_bg_66.png");

		PANEL_HEIGHT = 66;
		this.propertyField = propertyField;
		initHeader(header = new CustomLabel(""), JLabel.LEFT);
		initTextBox(editbox = new NewCustomEditBox("/data/newItems/4-edit-4.png"), JTextField.LEFT);
	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		if (header != null)
		{
			header.setBounds(16, 6, w - 36, 20);
		}

		if (editbox != null)
		{
			// Centers the 305-pixel box; for w = 343 the box starts at x = 19.
			int center_x = (w - 305) / 2;
			editbox.setBounds(center_x, 30, 305, 30);
		}
	}

	public void setListener(ChangeListener listener)
	{
		this.listener = listener;
	}

	public void pokeListener()
	{
		if (listener != null)
		{
			listener.onChange(this);
		}
	}

	public void setPropertyField(PropertyField propertyField)
	{
		this.propertyField = propertyField;

		if (propertyField != null)
		{
			header.setText(this.propertyField.getName());
			// The field value is cast to String, so this panel expects string-typed fields.
			editbox.setText((String) propertyField.getValue());
		}
	}

	public void setItem(ItemBase item)
	{
		super.setItem(item);

		// Uses propertyField without a null check, so a field must have been set before an item is
		// assigned.
		header.setText(this.propertyField.getName());

		if (getCurrentItem() != null)
		{
			editbox.setText((String) propertyField.getValue());
		}
	}

	public void onChange(Object obj)
	{
		// Any non-null source triggers a write of the whole box text. A failure in setValue is
		// printed, and the repaint and listener call are then skipped.
		if (obj != null)
		{
			try
			{			

				propertyField.setValue(editbox.getText());			
				ItemBase contentItem = getCurrentItem();

				if (contentItem != null)
				{
					contentItem.repaint();
				}
				pokeListener();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
	}

}
