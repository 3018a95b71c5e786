/*
 * Stands in for playing a video URL by showing the "Source" value in a plain Swing message dialog.
 * The editor offers one unrestricted edit box, and saveProperties renames its property to "Source"
 * and keeps it as the only property. Because saveProperties reads that box, getPropertyPanelItems
 * must run first.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

import javax.swing.JOptionPane;

public class PlayVideoUrlAction extends Action {

	private static String SOURCE = "Source";

	private SpecialEditboxPanel editboxPanel;

	public PlayVideoUrlAction(int id) {
		super(id, Action.PLAY_VIDEO_URL);
		category = Action.CATEGORY_DEVICE;
	}

	@Override
	public String perform() {
		try {
			ActionProperty property = getActionProperty(SOURCE);
			if (property != null) {
				// The dialog blocks until dismissed, and any exception is swallowed.
				JOptionPane.showMessageDialog(null, property.getValue(), "Play Video Url", JOptionPane.PLAIN_MESSAGE);
			}
		} catch (Exception e) {

		}
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {

		Vector items = new Vector();

		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(true, true, true, true);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		items.add(editboxPanel);

		return items;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectProperty, String name) {
		if (pageObjectProperty != null) {
			if (name.compareTo(SOURCE) == 0) {
				pageObjectProperty.setAvailableList(true, true, true, true);
			}
		}
	}

	@Override
	public void saveProperties() {
		// Clearing first leaves Source as the only property after each save.
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	@Override
	public String toString() {
		if (type.compareTo("") != 0) {
			return type;
		} else {
			return super.toString();
		}
	}

}
