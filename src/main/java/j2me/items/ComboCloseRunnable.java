/*
 * Runnable that raises ON_CLOSE on the ComboBox it was built with each time it runs.
 */
package j2me.items;

import j2me.Event;

class ComboCloseRunnable implements Runnable {
	final ComboBox comboBox;
	
	ComboCloseRunnable(ComboBox comboBox) {
		this.comboBox = comboBox;
	}
	
    public void run() {
    	comboBox.performEvent(Event.ON_CLOSE);
    }
}
