package def.CustomItems;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Insert, remove and attribute changes of the inner text area all notify the owner; pokeListener
 * itself skips the edits setText makes.
 */
class TextAreaDocumentListener implements DocumentListener {
	final CustomTextArea textArea;

	TextAreaDocumentListener(final CustomTextArea instance) {
		this.textArea = instance;
	}

	public void changedUpdate(final DocumentEvent documentevent) {
		this.textArea.pokeListener();
	}

	public void removeUpdate(final DocumentEvent documentevent) {
		this.textArea.pokeListener();
	}

	public void insertUpdate(final DocumentEvent documentevent) {
		this.textArea.pokeListener();
	}
}
