/*
 * Declares a device action that has no editable properties and whose perform does nothing and
 * returns null; it still sets hasEvent and registers a success event followed by an error event.
 */
package j2me.action;

import j2me.Action;
import j2me.Event;

import java.util.Vector;

public class StartNFCAction extends Action {

	public StartNFCAction(int id) {
		super(id, START_NFC);
		category = CATEGORY_DEVICE;
		hasEvent = true;
	}

	public String perform() {
		return null;
	}

	public Vector getPropertyPanelItems() {
		return new Vector();
	}

	public void saveProperties() {
		deleteAllProperties();
	}

	public String toString() {
		if (type.compareTo("") != 0) {
			return type;
		}
		return super.toString();
	}

	public void initEvents() {
		Event event = new Event(Event.ON_SUCCESS);
		events.add(event);

		event = new Event(Event.ON_ERROR);
		events.add(event);
	}
}
