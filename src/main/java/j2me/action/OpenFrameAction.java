/*
 * Switches a frame layout to a chosen page. The "Page" property names the target page, and the
 * frame is taken from that page's own itemPropertyFrame. readXML normalises the loaded properties,
 * and the editor pairs a page picker with a true/false combobox for "DeleteStack". saveProperties
 * reads both widgets back.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.Event;
import j2me.items.FrameLayout;
import j2me.items.ItemBase;
import j2me.managers.Theme;

import java.util.Vector;

import org.w3c.dom.Node;

public class OpenFrameAction extends Action {

	/**
	 * Values for the DeleteStack combobox; index 1, "false", is the default when nothing is
	 * stored.
	 */
	public static String[] operators = { "true", "false" };
	private static String DELETESTACK = "DeleteStack";
	private static String PAGE = "Page";

	private SpecialEditboxPanel editboxFrame;
	private StandartCombobox comboboxDeleteStack;

	public OpenFrameAction(int id) {
		super(id, Action.OPEN_FRAME);
		category = Action.CATEGORY_PAGE_VIEW;
	}

	@Override
	public void readXML(Node node) {
		super.readXML(node);
		// The legacy "Frame" property is dropped because the frame is now derived from the page.
		// On the "Phone" device type, DeleteStack is forced to "false".
		deleteActionProperty("Frame");
		if (AppController.deviceType.compareTo("Phone") == 0) {
			ActionProperty stackPropery = getActionProperty(DELETESTACK);
			if (stackPropery != null) {
				stackPropery.setValue("false");
			}
		}
	}

	@Override
	public String perform() {
		try {
			ActionProperty property = null;
			// If the Page property is missing, pageId stays -1 and property stays null, so nothing
			// happens.
			ActionProperty propertyFrameId = getActionProperty(PAGE);
			int pageId = -1;
			if (propertyFrameId != null) {
				pageId = propertyFrameId.getPage().getId();
				property = propertyFrameId.getPage().itemPropertyFrame;
			}

			if (property != null) {
				ItemBase item = property.getItem();
				// Only frame layouts can host the page; any other item is skipped without an
				// error.
				if (item != null && item.objectType.compareTo(ItemBase.FRAME_LAYOUT) == 0) {
					// true when the owner's page lives in a different frame than the target
					boolean applyException = false;
					// Worked case: if the owner item sits on a page in frame A and the target
					// frame is B, applyException becomes true. If both are in the same frame, it
					// stays false.
					if (ownerItembase != null && ownerItembase.page != null) {
						ItemBase currentFrame = ownerItembase.page.itemPropertyFrame.getItem();
						if (currentFrame != null && !currentFrame.equals(item)) {
							applyException = true;
						}
					}

					((FrameLayout) item).setActivePageId(pageId, true, applyException);
					((FrameLayout) item).performEvent(Event.ON_OPEN_FRAME);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {

		Vector items = new Vector();

		editboxFrame = new SpecialEditboxPanel("", true);
		editboxFrame.setHeader("Source");
		editboxFrame.setAvailableList(false, true, false, false);
		editboxFrame.setOwnerAction(this);
		editboxFrame.setActionProperty(getActionProperty(PAGE));
		items.add(editboxFrame);

		comboboxDeleteStack = new StandartCombobox();
		comboboxDeleteStack.setHeader(Theme.deleteStack);
		comboboxDeleteStack.setList(operators, false);
		try {
			// A missing value selects "false". A missing property throws, and the catch leaves the
			// selection unchanged.
			String stack = getActionProperty(DELETESTACK).getValue();
			if (stack == null) {
				comboboxDeleteStack.setSelectedItem(operators[1]);
			} else {
				comboboxDeleteStack.setSelectedItem(stack);
			}
		} catch (Exception e) {

		}
		items.add(comboboxDeleteStack);

		return items;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectProperty, String name) {
		if (pageObjectProperty != null) {
			if (name.compareTo(PAGE) == 0) {
				pageObjectProperty.setAvailableList(false, true, false, false);
				pageObjectProperty.setItemFilter(ItemBase.PAGE);
			} else if (name.compareTo(DELETESTACK) == 0) {
				pageObjectProperty.setAvailableList(true, true, true, true);
				ActionProperty actionProperty = getActionProperty(DELETESTACK);
				if (actionProperty != null) {
					// The property type is set before the value panel builds its list from this
					// property.
					actionProperty.propertyType = ItemBase.PROPERTY_VISIBLE;
					pageObjectProperty.setListWithItemProperty(actionProperty);
				}
			}
		}
	}

	@Override
	public void saveProperties() {
		// The list is rebuilt as Page and then DeleteStack, with the combobox text stored as the
		// DeleteStack value.
		deleteAllProperties();
		editboxFrame.itemProperty.name = PAGE;
		addActionProperty(editboxFrame.itemProperty);

		ActionProperty actionProperty = new ActionProperty((String) comboboxDeleteStack.getSelectedItem());
		actionProperty.name = DELETESTACK;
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
