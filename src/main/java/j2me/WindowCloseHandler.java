package j2me;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the studio window asks for confirmation through Flexapp.exit.
 */
class WindowCloseHandler extends WindowAdapter {

	public void windowClosing(WindowEvent e) {
		Flexapp.instance.exit();
	}
}
