/*
 * Runnable that raises ON_OPEN on the ComboBox it was built with each time it runs.
 */
package j2me.items;

import j2me.Event;

class ComboOpenRunnable implements Runnable {
	final ComboBox comboBox;
	
	ComboOpenRunnable(ComboBox comboBox) {
		this.comboBox = comboBox;
	}
	
    public void run() {
    	comboBox.performEvent(Event.ON_OPEN);
    }
}
