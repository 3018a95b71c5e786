/*
 * Defines a map action that calls startGPS on the system-GPS item named by its Source property,
 * passing this action as the argument. The Source edit box is filtered to system-GPS items, and
 * saveProperties stores its value under Source. initEvents registers start, success, error and
 * no-provider events.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.items.ItemBase;
import j2me.items.SystemGPSObject;

import java.util.Vector;

public class StartGPSAction extends Action {

    private static String SOURCE = "Source";

    /**
     * Built by getPropertyPanelItems and read by saveProperties, which throws NullPointerException
     * if the panel was never built.
     */
    private SpecialEditboxPanel editboxPanel;

    public StartGPSAction(int objectID) {
        super(objectID, Action.START_GPS);
        this.category = Action.CATEGORY_MAP;
        this.hasEvent = true;
    }

    public String perform() {

        String result = null;
        try {
            ActionProperty property = getActionProperty(SOURCE);
            if (property != null) {

                ItemBase itemObject = property.getItem();
                if (itemObject != null) {
                    // Only system-GPS items are started; other item types and any exceptions leave
                    // perform returning null with nothing done.
                    if (itemObject.objectType.compareTo(ItemBase.SYSTEMGPS) == 0) {
                        
                        ((SystemGPSObject)itemObject).startGPS(this);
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
                // Filtering by SYSTEMGPS matches the check in perform, so a chosen item passes it.
                valueEditPanel.setItemFilter(ItemBase.SYSTEMGPS);
            }
        }
    }

    public void saveProperties() {

        // Clearing first leaves Source as the only property after each save.
        deleteAllProperties();

        editboxPanel.itemProperty.name = SOURCE;
        addActionProperty(editboxPanel.itemProperty);
    }

    public String toString() {
        String type = this.type;
        // An empty type falls back to the superclass string.
        if (type.compareTo("") != 0) {
            return type;
        }
        return super.toString();
    }

    public void initEvents() {

        Event event = null;

        event = new Event(Event.ON_START);
        events.add(event);
        
        event = new Event(Event.ON_SUCCESS);
        events.add(event);

        event = new Event(Event.ON_ERROR);
        events.add(event);
        
        event = new Event(Event.ON_NO_PROVIDER);
        events.add(event);
    }
}
