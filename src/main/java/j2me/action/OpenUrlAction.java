package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;

import java.util.Vector;

public class OpenUrlAction extends Action {

	private static String SOURCE = "Source";

	private SpecialEditboxPanel editboxPanel;

	public OpenUrlAction(int id) {
		super(id, Action.OPEN_URL);
		category = Action.CATEGORY_DEVICE;
	}

	@Override
	public String perform() {
		try {
			ActionProperty property = getActionProperty(SOURCE);
			if (property != null) {
				String urlStr = property.getValue();
				if (urlStr != null && !urlStr.toLowerCase().startsWith("http")) {
					urlStr = "http://" + urlStr;
				}
				// Any exception from opening the browser is swallowed.
				AppController.openUrlInBrowser(urlStr);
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
