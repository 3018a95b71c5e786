/*
 * Defines a device-category action whose one property, Setting Type, names a settings screen from
 * a fixed list. The editor builds a combobox of those names, preselected from the stored property.
 * saveProperties replaces all properties with one built from the combobox selection, so the panel
 * must be built before saving. perform reads the property and returns null.
 */
package j2me.action;

import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

public class ShowSettingScreenAction extends Action {

    /**
     * Choices offered in the combobox; saveProperties stores whichever one is selected as the
     * property value.
     */
    public static String[] operators = {
        "SETTINGS", "APN_SETTINGS",
        "LOCATION_SOURCE_SETTINGS",
        "SECURITY_SETTINGS", "WIFI_SETTINGS", "BLUETOOTH_SETTINGS",
        "SOUND_SETTINGS", "DISPLAY_SETTINGS",
        "APPLICATION_SETTINGS", "NETWORK_OPERATOR_SETTINGS",
        "DATA_ROAMING_SETTINGS", "NOTIFICATION_SETTINGS",
        "BATTERY_SAVER_SETTINGS", "WIRELESS_SETTINGS",
        "NFC_SETTINGS"
    };

    public static String SETTINGS = "Setting Type";

    /**
     * Built in getPropertyPanelItems and read in saveProperties, so it is null until the panel
     * exists.
     */
    private StandartCombobox comboboxOperatorType;

    public ShowSettingScreenAction(int objectID) {
        super(objectID, Action.SHOW_SETTING_SCREEN);
        this.category = Action.CATEGORY_DEVICE;
    }

    public String perform() {

        String result = null;
        try {

            getActionProperty(SETTINGS);

        } catch (Exception ex) {
        }
        return result;
    }

    public Vector getPropertyPanelItems() {

        Vector vector = new Vector();

        comboboxOperatorType = new StandartCombobox();
        comboboxOperatorType.setHeaderWidth(100);
        comboboxOperatorType.setHeader(SETTINGS);
        comboboxOperatorType.setList(operators, false);
        try {
            comboboxOperatorType.setSelectedItem( "false" );
            
            // If no property is stored yet and the lookup yields null, getValue throws and the
            // catch keeps the earlier selection.
            ActionProperty property = getActionProperty(SETTINGS);
            String text = property.getValue();
            if (text != null) {
                comboboxOperatorType.setSelectedItem(text);
            }
        } catch (Exception ex) {
        }
        comboboxOperatorType.setBounds(10, 125, 340, 30);
        vector.add(comboboxOperatorType);

        return vector;
    }

    public void setPageObjectPropertyAvailableList(ValueEditPanel valueEditPanel, String type) {
        if (valueEditPanel != null) {
            if (type.compareTo(SETTINGS) == 0) {
                valueEditPanel.setAvailableList(true, true, true, true);
                ActionProperty actionProperty = getActionProperty(SETTINGS);
                if (actionProperty != null) {
                    // Tags the property with this action's type before it is passed to
                    // setListWithItemProperty.
                    actionProperty.propertyType = Action.SHOW_SETTING_SCREEN;
                    valueEditPanel.setListWithItemProperty(actionProperty);
                }
            }
        }
    }

    public void saveProperties() {

        deleteAllProperties();

        // The cast relies on the combobox holding strings, which the operators list guarantees.
        ActionProperty actionProperty = new ActionProperty((String) comboboxOperatorType.getSelectedItem());
        actionProperty.name = SETTINGS;

        addActionProperty(actionProperty);
    }

    public String toString() {
        String type = this.type;
        if (type.compareTo("") != 0) {
            return type;
        }
        return super.toString();
    }
}
