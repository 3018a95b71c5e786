/*
 * Edits an int property: a header shows the property name, and a centred edit box shows the value
 * and writes edits back through the PropertyField.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;

import j2me.PropertyField;
import j2me.items.ItemBase;

public class IntegerPanel extends BasePanel {

	private CustomLabel header;
	private NewCustomEditBox editbox;

	public IntegerPanel(PropertyField pd) {
		super("/data/properties/panel_bg_66.png");

		PANEL_HEIGHT = 66;
		propertyField = pd;

		initHeader(header = new CustomLabel(""), 2);
		initTextBox(editbox = new NewCustomEditBox("/data/newItems/4-edit-4.png"), 2);
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		if (header != null) {
			header.setBounds(16, 6, width - 36, 20);
		}

		if (editbox != null) {
			// The 305-pixel box is centred horizontally, so a width of 380 gives x = 37.
			editbox.setBounds((width - 305) / 2, 30, 305, 30);
		}
	}

	public void setItem(ItemBase itemBase) {
		super.setItem(itemBase);
		header.setText(propertyField.getName());

		ItemBase pb = getCurrentItem();
		if (pb != null) {
			editbox.setText(((Integer) propertyField.getValue()).intValue());
		}
	}

	@Override
	public void onChange(Object obj) {
		ItemBase pb = getCurrentItem();
		if (obj != null && pb != null) {
			try {
				// Text that does not parse as an integer throws and is silently ignored, leaving
				// the property value unchanged.
				propertyField.setValue(Integer.parseInt(editbox.getText()));
				pb.repaint();
			} catch (Exception e) {
				
			}
		}
	}
}
