/*
 * Defines a device action that calls startBeaconScan on the system-beacon item named by its Source
 * property, passing this action as the argument. The Source edit box is limited to system-beacon
 * items, and saveProperties replaces all properties with that box's value. initEvents adds four
 * beacon-related events to the events list.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.items.ItemBase;
import j2me.items.SystemBeaconObject;

import java.util.Vector;

public class StartBeaconScanAction extends Action {

    private static String SOURCE = "Source";

    /**
     * Set in getPropertyPanelItems and read by saveProperties, so saving before the panel is built
     * throws NullPointerException.
     */
    private SpecialEditboxPanel editboxPanel;

    public StartBeaconScanAction(int objectID) {
        super(objectID, Action.START_BEACON_SCAN);
        this.category = Action.CATEGORY_DEVICE;
        this.hasEvent = true;
    }

    public String perform() {

        String result = null;
        try {
            ActionProperty property = getActionProperty(SOURCE);
            if (property != null) {

                ItemBase itemObject = property.getItem();
                if (itemObject != null) {
                    // Items of any other type are ignored, and no scan starts.
                    if (itemObject.objectType.compareTo(ItemBase.SYSTEMBEACON) == 0) {
                        
                        ((SystemBeaconObject)itemObject).startBeaconScan(this);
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
                // Restricts the selectable items to system-beacon objects, which matches the type
                // check in perform.
                valueEditPanel.setItemFilter(ItemBase.SYSTEMBEACON);
            }
        }
    }

    public void saveProperties() {

        // Clears the old list so that only the Source property from the edit box remains.
        deleteAllProperties();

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

    public void initEvents() {

        Event event = null;

        // Each added entry is a new Event of the given kind, appended in this order.
        event = new Event(Event.ON_BEACON_SERVICE_CONNECT);
        events.add(event);

        event = new Event(Event.DID_ENTER_REGION);
        events.add(event);

        event = new Event(Event.DID_EXIT_REGION);
        events.add(event);

        event = new Event(Event.DID_DETERMINE_STATE_FOR_REGION);
        events.add(event);

        // The ranging event is created but not registered
        event = new Event(Event.DID_RANGE_BEACONS_IN_REGION);
    }
}
