/*
 * On a click, posts a WindowEvent with id 201 for current to the system event queue, then hides
 * window; the posted event is dispatched later, after the hide.
 */
package def.Popups;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

class NewWindowCloseListener extends MouseAdapter
{
	final NewRoundedWindow window;
	private final NewRoundedWindow current;
	NewWindowCloseListener(NewRoundedWindow window, NewRoundedWindow current) {
		this.window = window; this.current = current;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		WindowEvent closingEvent = new WindowEvent(this.current, 201);
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(closingEvent);
		this.window.setVisible(false);
	}
}
