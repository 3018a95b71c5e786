/*
 * Forwards an action event to its login panel by calling signIn; the event itself is not
 * inspected.
 */
package def.Intro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginActionListener implements ActionListener {
	final LoginPanel loginPanel;

	LoginActionListener(LoginPanel loginpanel) {
		loginPanel = loginpanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		loginPanel.signIn();
	}
}
