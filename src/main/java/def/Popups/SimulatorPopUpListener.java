/*
 * Mouse listener whose click handler asks the shared AppController instance to close the
 * simulator, whatever was clicked.
 */
package def.Popups;

import j2me.AppController;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SimulatorPopUpListener extends MouseAdapter {
	
	final SimulatorPopUp popUp;
	
	SimulatorPopUpListener(SimulatorPopUp popup) {
		this.popUp = popup;
	}
	
    public void mouseClicked(MouseEvent e) {
    	AppController.instance.closeSimulator(); 	
    }
}
