/*
 * Runnable that raises ON_SELECTED on the ComboBox it was built with each time it runs.
 */
package j2me.items;

import j2me.Event;

class ComboSelectRunnable implements Runnable {
	final ComboBox comboBox;
	
	ComboSelectRunnable(ComboBox comboBox) {
		this.comboBox = comboBox;
	}
	
    public void run() {
    	comboBox.performEvent(Event.ON_SELECTED);
    }
}
