/*
 * Mouse listener that, on a click, queues a window-closing event for eventWindow and then hides
 * popupWindow, which can be a separate window.
 */
package def.Popups;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

class PopupCloseListener extends MouseAdapter {
	
	final RoundedWindow popupWindow;
	private final RoundedWindow eventWindow;
	
	PopupCloseListener(RoundedWindow popupWindow, RoundedWindow eventWindow) {
		this.popupWindow = popupWindow;
		this.eventWindow = eventWindow;
	}
	public void mouseClicked(MouseEvent e) {
	    WindowEvent we = new WindowEvent(eventWindow, WindowEvent.WINDOW_CLOSING);
	    // The event is only queued, so eventWindow's closing handling runs later on the event
	    // thread, after popupWindow is already hidden.
	    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(we);
	    this.popupWindow.setVisible(false);
	}
}
