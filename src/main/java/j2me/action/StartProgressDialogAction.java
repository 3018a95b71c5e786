/*
 * Defines a device action that opens the simulator's progress dialog with text taken from a single
 * Source property. getPropertyPanelItems builds the Source editor and saveProperties writes it
 * back, so the panel has to be built before saving. perform then looks the saved property up by
 * name and hands its value to the shared popup.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;
import def.Popups.SimulatorPopUp;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

public class StartProgressDialogAction extends Action {

    private static String SOURCE = "Source";

    private SpecialEditboxPanel editboxPanel = null;

    public StartProgressDialogAction(int id)
    {
        super(id, START_PROGRESS);
        category = CATEGORY_DEVICE;
    }

    /**
     * Presets the Source property with the given text, so the action can run without the editor.
     */
    public StartProgressDialogAction(int id, String text)
    {
        super(id, START_PROGRESS);
        category = CATEGORY_DEVICE;
        getActionProperty(SOURCE).setValue(text);
    }

    @Override
    public String perform()
    {
        // Any exception from the lookup or from the popup is swallowed, and perform returns null
        // in every case.
        try
        {
            ActionProperty ap = getActionProperty(SOURCE);
            if(ap != null)
            {
                SimulatorPopUp.getInstance().startProgressDialog(ap.getValue());
            }
        }catch(Exception e){

        }
        return null;
    }

    @Override
    public Vector getPropertyPanelItems()
    {
        Vector v = new Vector();

        editboxPanel = new SpecialEditboxPanel("", true);
        editboxPanel.setHeader(SOURCE);
        editboxPanel.setAvailableList( true,true,true,true);
        editboxPanel.setActionProperty(getActionProperty(SOURCE));
        v.add(editboxPanel);

        return v;
    }

    @Override
    public void setPageObjectPropertyAvailableList( ValueEditPanel pcontrol, String name )
    {
        if( pcontrol == null )
            return;

        if( name.compareTo(SOURCE) == 0 ){
            // These are the same all-true flags as the editor built in getPropertyPanelItems, so
            // both editors offer the same choices.
            pcontrol.setAvailableList( true,true,true,true);
        }
    }

    @Override
    public void saveProperties()
    {
        deleteAllProperties();

        editboxPanel.itemProperty.name = SOURCE;
        addActionProperty(((SpecialEditboxPanel)editboxPanel).itemProperty);
    }

    @Override
    public String toString()
    {
        if( type.compareTo("") != 0 )
            return type;
        else
            return super.toString();
    }
}
