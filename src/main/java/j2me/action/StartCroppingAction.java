/*
 * Defines a utility action that turns on cropping for the picture item named by Source, using a
 * Keep Square flag and a Crop Ratio value. The editor builds three controls in order: a Source
 * edit box for pictures, a true/false combobox and a Crop Ratio edit box. saveProperties rebuilds
 * the three properties from these controls, so the panel must be built before saving. perform
 * reads all three properties and passes them to the picture's setCropEnable.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.items.ItemBase;
import j2me.items.PictureObject;

import java.util.Vector;

public class StartCroppingAction extends Action {

    /**
     * Values for the Keep Square combobox; index 1, "false", is the default when no value is
     * stored.
     */
    public static String[] operators = {"true", "false"};

    private static String KEEPSQUARE = "Keep Square";
    private static String CROPRATIO = "Crop Ratio";
    private static String SOURCE = "Source";

    private SpecialEditboxPanel editboxPanel;
    private SpecialEditboxPanel editboxPanelCropRatio;
    private StandartCombobox comboboxKeepSquare;

    public StartCroppingAction(int objectID) {
        super(objectID, START_CROPPING);
        this.category = Action.CATEGORY_UTILITIES;
        this.hasEvent = true;
    }

    public String perform() {

        String result = null;
        try {
            ActionProperty propertySource = getActionProperty(SOURCE);
            // If either of these lookups yields null, the getValue calls below throw, and the
            // catch skips setCropEnable.
            ActionProperty propertyKeepSquare = getActionProperty(KEEPSQUARE);
            ActionProperty propertyCropRatio = getActionProperty(CROPRATIO);
            
            if (propertySource != null) {

                ItemBase itemObject = propertySource.getItem();
                if (itemObject != null) {
                    // Boolean.parseBoolean maps "true" in any letter case to true and anything
                    // else, null included, to false.
                    if (itemObject.objectType.compareTo(ItemBase.PICTURE) == 0) {

                        ((PictureObject)itemObject).setCropEnable(true, Boolean.parseBoolean(propertyKeepSquare.getValue()), propertyCropRatio.getValue());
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

        comboboxKeepSquare = new StandartCombobox();
        comboboxKeepSquare.setHeader(KEEPSQUARE);
        comboboxKeepSquare.setList(operators, false);
        try {
            // A null value selects the default "false"; if the lookup itself yields null, getValue
            // throws and the catch leaves the combobox as it was set up.
            String name = getActionProperty(KEEPSQUARE).getValue();
            if (name == null) {
                comboboxKeepSquare.setSelectedItem(operators[1]);
            } else {
                comboboxKeepSquare.setSelectedItem(name);
            }
        } catch (Exception ex) {
        }
        vector.add(comboboxKeepSquare);

        editboxPanelCropRatio = new SpecialEditboxPanel("", true);
        editboxPanelCropRatio.setHeader(CROPRATIO);
        editboxPanelCropRatio.setAvailableList(false, true, true, false);
        editboxPanelCropRatio.setOwnerAction(this);
        editboxPanelCropRatio.setActionProperty(getActionProperty(CROPRATIO));
        vector.add(editboxPanelCropRatio);

        return vector;
    }

    public void setPageObjectPropertyAvailableList(ValueEditPanel valueEditPanel, String type) {
        if (valueEditPanel != null) {
            if (type.compareTo(SOURCE) == 0) {
                valueEditPanel.setAvailableList(false, true, true, false);
                valueEditPanel.setItemFilter(ItemBase.PICTURE);
            } else if (type.compareTo(KEEPSQUARE) == 0) {
                // Keep Square gets all four list flags, unlike Source, and its property is tagged
                // with ItemBase.PROPERTY_VISIBLE before it is handed to the panel.
                valueEditPanel.setAvailableList(true, true, true, true);
                ActionProperty actionProperty = getActionProperty(KEEPSQUARE);
                if (actionProperty != null) {
                    actionProperty.propertyType = ItemBase.PROPERTY_VISIBLE;
                    valueEditPanel.setListWithItemProperty(actionProperty);
                }
            }
        }
    }

    public void saveProperties() {

        // Rebuilding from scratch keeps one property per name, added in the order Source, Keep
        // Square, Crop Ratio.
        deleteAllProperties();

        editboxPanel.itemProperty.name = SOURCE;
        addActionProperty(editboxPanel.itemProperty);

        // Keep Square is stored as the selected string, "true" or "false", which perform parses
        // back into a boolean.
        ActionProperty actionProperty = new ActionProperty((String) comboboxKeepSquare.getSelectedItem());
        actionProperty.name = KEEPSQUARE;
        addActionProperty(actionProperty);

        editboxPanelCropRatio.itemProperty.name = CROPRATIO;
        addActionProperty(editboxPanelCropRatio.itemProperty);
    }

    public String toString() {
        String type = this.type;
        if (type.compareTo("") != 0) {
            return type;
        }
        return super.toString();
    }
    
    public void initEvents() {
    }
}
