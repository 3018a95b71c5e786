package def.CustomItems;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Insert, remove and attribute changes all notify the owner; pokeListener itself skips edits made
 * while isManuel is false.
 */
class EditBoxDocumentListener implements DocumentListener {
	final NewCustomEditBox editBox;

	EditBoxDocumentListener(final NewCustomEditBox instance) {
		this.editBox = instance;
	}

	public void changedUpdate(final DocumentEvent documentevent) {
		this.editBox.pokeListener();
	}

	public void removeUpdate(final DocumentEvent documentevent) {
		this.editBox.pokeListener();
	}

	public void insertUpdate(final DocumentEvent documentevent) {
		this.editBox.pokeListener();
	}
}
