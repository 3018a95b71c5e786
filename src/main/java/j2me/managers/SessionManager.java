package j2me.managers;

import j2me.items.Barcode;

/**
 * State of one simulator run. SimulatorPopUp.open resets it, so every run starts with an empty
 * event log and no captured barcode.
 */
public class SessionManager {

	private static SessionManager instance;

	public static SessionManager getInstance() {
		if (instance == null)
			instance = new SessionManager();
		return instance;
	}

	public void reset() {
		LogManager.getInstance().clear();
		Barcode.text = "";
	}
}
