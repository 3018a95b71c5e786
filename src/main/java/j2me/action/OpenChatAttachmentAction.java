/*
 * Opens an attachment on a chat item when the action runs: perform reads the "Source" property,
 * checks that its item is a chat, and passes the stored "Attachment Type" string to that chat. The
 * editor builds one edit box for the source and one combobox for the type, and keeps both widgets
 * in fields. saveProperties reads those widgets back, so getPropertyPanelItems must run first, or
 * the fields are still null.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.items.Chat;
import j2me.items.ItemBase;

import java.util.Vector;

public class OpenChatAttachmentAction extends Action {

	/**
	 * Choices shown in the Attachment Type combobox; saveProperties stores whichever string is
	 * selected as the property value.
	 */
	public static String[] operators = { "VIDEO", "IMAGE", "AUDIO", "CONTACT" };

	private static String SOURCE = "Source";
	private static String ATTACHMENT_TYPE = "Attachment Type";

	private SpecialEditboxPanel editboxPanel;
	private StandartCombobox comboboxOperatorType;

	public OpenChatAttachmentAction(int id) {
		super(id, Action.OPEN_CHAT_ATTACHMENT);
		category = Action.CATEGORY_COMPONENT;
	}

	@Override
	public String perform() {
		try {
			ActionProperty property = getActionProperty(SOURCE);
			ActionProperty propertyAttachmentType = getActionProperty(ATTACHMENT_TYPE);
			if (property != null) {
				ItemBase item = property.getItem();
				// Items of any other type are ignored. Every exception in this block is swallowed,
				// and perform returns null in all cases.
				if (item != null && item.objectType.compareTo(ItemBase.CHAT) == 0) {
					String value = propertyAttachmentType.getValue();
					((Chat) item).openChatAttachment(value);
				}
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
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		items.add(editboxPanel);

		comboboxOperatorType = new StandartCombobox();
		comboboxOperatorType.setHeaderWidth(100);
		comboboxOperatorType.setHeader(ATTACHMENT_TYPE);
		comboboxOperatorType.setList(operators, false);
		try {
			comboboxOperatorType.setSelectedItem("false");
			// A stored value replaces the earlier selection. If the property is absent, getValue
			// throws, and the catch keeps whatever was selected before.
			String pr = getActionProperty(ATTACHMENT_TYPE).getValue();
			if (pr != null) {
				comboboxOperatorType.setSelectedItem(pr);
			}
		} catch (Exception e) {

		}
		comboboxOperatorType.setBounds(10, 125, 340, 30);
		items.add(comboboxOperatorType);

		return items;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectProperty, String name) {
		if (pageObjectProperty != null) {
			if (name.compareTo(SOURCE) == 0) {
				pageObjectProperty.setAvailableList(false, true, true, false);
				// The source picker offers only chat items, which matches the type check in
				// perform.
				pageObjectProperty.setItemFilter(ItemBase.CHAT);
			} else if (name.compareTo(ATTACHMENT_TYPE) == 0) {
				pageObjectProperty.setAvailableList(true, true, true, true);
				ActionProperty actionProperty = getActionProperty(ATTACHMENT_TYPE);
				if (actionProperty != null) {
					// The property type is set before the panel builds its value list from this
					// property.
					actionProperty.propertyType = ItemBase.PROPERTY_ATTACHMENT_TYPE;
					pageObjectProperty.setListWithItemProperty(actionProperty);
				}
			}
		}
	}

	@Override
	public void saveProperties() {
		// The property list is cleared and rebuilt, so after saving it holds exactly Source and
		// then Attachment Type.
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);

		ActionProperty actionProperty = new ActionProperty((String) comboboxOperatorType.getSelectedItem());
		actionProperty.name = ATTACHMENT_TYPE;
		addActionProperty(actionProperty);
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
