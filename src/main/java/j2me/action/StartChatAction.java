/*
 * Defines a component action that makes the chat item named by its Source property connect to its
 * server. getPropertyPanelItems builds the Source edit box limited to chat items, and
 * saveProperties copies that box's property back under the Source name, so the panel must exist
 * before saving.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.items.Chat;
import j2me.items.ItemBase;

import java.util.Vector;

public class StartChatAction extends Action {

    private static String SOURCE = "Source";

    private SpecialEditboxPanel editboxPanel;

    public StartChatAction(int objectID) {
        super(objectID, Action.START_CHAT);
        this.category = Action.CATEGORY_COMPONENT;
    }

    public String perform() {

        // Never reassigned: perform always returns null, and a missing Source, a non-chat item or
        // an exception all end quietly.
        String result = null;
        try {
            ActionProperty property = getActionProperty(SOURCE);
            if (property != null) {

                ItemBase itemObject = property.getItem();
                if (itemObject != null) {
                    if (itemObject.objectType.compareTo(ItemBase.CHAT) == 0) {
                        
                        ((Chat)itemObject).connectToServer();
                    }
                }
            }
        } catch (Exception ex) {
        }

        return result;
    }

    public Vector getPropertyPanelItems() {

        Vector vector = new Vector();

        editboxPanel = new SpecialEditboxPanel("", true);
        editboxPanel.setHeader(SOURCE);
        editboxPanel.setAvailableList(false, true, true, false);
        editboxPanel.setOwnerAction(this);
        editboxPanel.setActionProperty(getActionProperty(SOURCE));
        vector.add(editboxPanel);

        return vector;
    }

    public void setPageObjectPropertyAvailableList(ValueEditPanel valueEditPanel, String type) {
        if (valueEditPanel != null) {
            if (type.compareTo(SOURCE) == 0) {
                valueEditPanel.setAvailableList(false, true, true, false);
                // Limits the chooser to chat items, so the type check in perform normally passes.
                valueEditPanel.setItemFilter(ItemBase.CHAT);
            }
        }
    }

    public void saveProperties() {

        deleteAllProperties();

        // Renames the edit box's property to Source so that perform can find it by that name.
        editboxPanel.itemProperty.name = SOURCE;
        addActionProperty(editboxPanel.itemProperty);
    }

    public String toString() {
        String type = this.type;
        if (type.compareTo("") != 0) {
            return type;
        }
        return super.toString();
    }
}
