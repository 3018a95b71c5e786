/*
 * Handles an action on the relation edit panel only when the change came from the user. It reads
 * the margin header and reloads the type combobox. If the header and the chosen type disagree, it
 * resets the margin to "0%w", then saves and reloads again.
 */
package def.Panels;

import j2me.items.ItemBase;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarginTypeChangeListener implements ActionListener {
	final RelationEditPanel panel;

	MarginTypeChangeListener(RelationEditPanel relationeditpanel) {
		this.panel = relationeditpanel;
	}

	public void actionPerformed(ActionEvent ev) {
		// When the panel's isManuelChange flag is false, the event is ignored and nothing is
		// saved.
		if (this.panel.isManuelChange) {
			// The header text is read before reloadCombobox, so the check below compares the
			// pre-reload header with the post-reload type.
			String margin = this.panel.headerMargin.getText();
			this.panel.reloadCombobox();
			String type = (String) this.panel.comboboxType.getSelectedItem();
			// reset the margin when the header no longer matches the selected type
			if (type.compareTo(ItemBase.CUSTOM) != 0
					&& margin.compareTo(Theme.CUSTOM_MARGIN_HEADER) == 0) {
				this.panel.editboxMargin.setValue("0%w");
			}
			if (type.compareTo(ItemBase.CUSTOM) == 0
					&& margin.compareTo(Theme.DEFAULT_MARGIN_HEADER) == 0) {
				this.panel.editboxMargin.setValue("0%w");
			}
			this.panel.saveProperties();
			this.panel.reloadCombobox();
		}
	}
}
