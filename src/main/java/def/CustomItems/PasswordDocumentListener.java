/*
 * Notifies a NewCustomPassword of every change to its document: inserts, removals and attribute
 * changes all end in the same pokeListener call, and the event itself is ignored.
 */
package def.CustomItems;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PasswordDocumentListener implements DocumentListener {
	final NewCustomPassword password;

	PasswordDocumentListener(final NewCustomPassword instance) {
		this.password = instance;
	}

	public void changedUpdate(final DocumentEvent documentevent) {
		this.password.pokeListener();
	}

	public void removeUpdate(final DocumentEvent documentevent) {
		this.password.pokeListener();
	}

	public void insertUpdate(final DocumentEvent documentevent) {
		this.password.pokeListener();
	}
}
