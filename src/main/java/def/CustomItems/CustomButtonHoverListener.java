/*
 * Keeps a CustomButton's isMouseOver flag in step with the pointer: entering the button sets it
 * true, and leaving sets it false.
 */
package def.CustomItems;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CustomButtonHoverListener extends MouseAdapter {
	final CustomButton button;

	CustomButtonHoverListener(final CustomButton instance) {
		this.button = instance;
	}

	public void mouseEntered(final MouseEvent mouseevent) {
		this.button.isMouseOver = true;
	}

	public void mouseExited(final MouseEvent mouseevent) {
		this.button.isMouseOver = false;
	}
}
