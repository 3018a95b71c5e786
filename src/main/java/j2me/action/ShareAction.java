/*
 * Defines a device-category action that shows the text of its Source property in a message dialog
 * titled "Share". The property editor builds one Source edit box, and saveProperties rebuilds the
 * property list from that box, so getPropertyPanelItems must run before saveProperties.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

import javax.swing.JOptionPane;

public class ShareAction extends Action {

    private static String SOURCE = "Source";

    /**
     * Created in getPropertyPanelItems and read by saveProperties, so it stays null until the
     * panel has been built.
     */
    private SpecialEditboxPanel editboxPanel;

    public ShareAction(int objectID) {
        super(objectID, Action.SHARE);
        this.category = Action.CATEGORY_DEVICE;
    }

    public String perform() {

        // Never reassigned, so perform returns null whether or not the dialog appears; exceptions
        // from the lookup or the dialog are swallowed.
        String result = null;
        try {
            ActionProperty property = getActionProperty(SOURCE);
            if (property != null) {
                JOptionPane.showMessageDialog(null, property.getValue(), "Share", JOptionPane.CLOSED_OPTION);
            }
        } catch (Exception ex) {
        }
        return result;
    }

    public Vector getPropertyPanelItems() {

        Vector vector = new Vector();

        editboxPanel = new SpecialEditboxPanel("", true);
        editboxPanel.setHeader(SOURCE);
        editboxPanel.setAvailableList(true, true, true, true);
        editboxPanel.setActionProperty(getActionProperty(SOURCE));
        vector.add(editboxPanel);

        return vector;
    }

    public void setPageObjectPropertyAvailableList(ValueEditPanel valueEditPanel, String type) {
        if (valueEditPanel != null) {
            if (type.compareTo(SOURCE) == 0) {
                valueEditPanel.setAvailableList(true, true, true, true);
            }
        }
    }

    public void saveProperties() {

        // Clearing first means the list holds only the Source property this save adds.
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
}
