/*
 * Defines a device action with no properties; its perform closes the progress dialog on the shared
 * simulator popup and returns null.
 */
package j2me.action;

import def.Popups.SimulatorPopUp;

import j2me.Action;

import java.util.Vector;

public class StopProgressDialogAction extends Action {

    public StopProgressDialogAction(int id) {
        super(id, STOP_PROGRESS);
        category = CATEGORY_DEVICE;
    }

    @Override
	public String perform() {
		// Unlike the start action, no exception handling wraps this call, so a failure propagates
		// to the caller.
		SimulatorPopUp.getInstance().stopProgressDialog();
		return null;
	}

    @Override
	public Vector getPropertyPanelItems() {
		Vector v = new Vector();
		return v;
	}

    @Override
    public void saveProperties()
    {
        deleteAllProperties();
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
