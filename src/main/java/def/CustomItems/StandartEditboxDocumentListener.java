/*
 * Reports every document change of a StandartEditbox, whether text was inserted, removed or had
 * its attributes changed, through a single pokeListener call on the edit box.
 */
package def.CustomItems;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class StandartEditboxDocumentListener implements DocumentListener {
	final StandartEditbox editbox;

	StandartEditboxDocumentListener(final StandartEditbox instance) {
		this.editbox = instance;
	}

	public void changedUpdate(final DocumentEvent documentevent) {
		this.editbox.pokeListener();
	}

	public void removeUpdate(final DocumentEvent documentevent) {
		this.editbox.pokeListener();
	}

	public void insertUpdate(final DocumentEvent documentevent) {
		this.editbox.pokeListener();
	}
}
