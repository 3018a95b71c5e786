/*
 * Relays every item event from a CustomCombobox to its pokeListener, without checking whether an
 * item was selected or deselected.
 */
package def.CustomItems;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CustomComboboxItemListener implements ItemListener {
	final CustomCombobox combobox;

	CustomComboboxItemListener(final CustomCombobox instance) {
		this.combobox = instance;
	}

	public void itemStateChanged(final ItemEvent itemevent) {
		this.combobox.pokeListener();
	}
}
