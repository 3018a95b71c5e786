/*
 * Lets the arrow keys step a NewCustomEditBox: Up (key code 38) calls increaseText and Down (40)
 * calls decreaseText, each after clearing isManuel; other keys and key releases do nothing.
 */
package def.CustomItems;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NewCustomEditBoxKeyListener extends KeyAdapter {
	final NewCustomEditBox editBox;

	NewCustomEditBoxKeyListener(final NewCustomEditBox instance) {
		this.editBox = instance;
	}

	public void keyReleased(final KeyEvent keyevent) {
	}

	public void keyPressed(final KeyEvent keyevent) {
		if (keyevent.getKeyCode() == 38) {
			this.editBox.isManuel = false;
			this.editBox.increaseText();
		} else if (keyevent.getKeyCode() == 40) {
			this.editBox.isManuel = false;
			this.editBox.decreaseText();
		}
	}
}
