/*
 * When started, this thread asks the intro pop-up singleton to open its profile panel.
 */
package def.Intro;

class ProfileOpenThread extends Thread {
	final LoginPanel loginPanel;

	@Override
	public void run() {
		IntroPopUp.getInsatnce().openProfilePanel();
	}

	ProfileOpenThread(LoginPanel loginpanel) {
		super();
		loginPanel = loginpanel;
	}
}
