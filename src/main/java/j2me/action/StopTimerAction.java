/*
 * Defines a timer action that stops the timer item selected in its Source property. saveProperties
 * stores the Source editor from getPropertyPanelItems back under the Source name, so the panel has
 * to be built before saving. perform later finds the item through that name.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.items.ItemBase;
import j2me.items.TimerObject;

import java.util.Vector;

public class StopTimerAction extends Action {

    private static String SOURCE = "Source";

    private SpecialEditboxPanel editboxPanel = null;
    public StopTimerAction(int id)
    {
        super(id, STOP_TIMER);
        category = CATEGORY_TIMER;
    }

    @Override
    public String perform()
    {
        try
        {
            ActionProperty ap = getActionProperty(SOURCE);
            if(ap != null)
            {
                ItemBase obj = (ItemBase)ap.getItem();
                if(obj != null)
                {
                    // Only a TIMER item is cast and stopped. A missing property or item, another
                    // type, or any exception makes the action do nothing and return null.
                    if(obj.objectType.compareTo(ItemBase.TIMER) == 0)
                    {
                        TimerObject p = (TimerObject)obj;
                        p.stopTimer();
                    }
                }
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
        editboxPanel.setAvailableList( false,true,true,false);
        editboxPanel.setOwnerAction(this);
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
            pcontrol.setAvailableList( false,true,true,false);
            // This editor adds a TIMER item filter that the panel from getPropertyPanelItems does
            // not set.
            pcontrol.setItemFilter(ItemBase.TIMER);
        }
    }

    @Override
    public void saveProperties()
    {
        deleteAllProperties();
        // Renaming the panel's property to SOURCE before adding it is what lets perform find it
        // with getActionProperty(SOURCE).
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
