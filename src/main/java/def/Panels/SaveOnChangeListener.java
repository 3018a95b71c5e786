/*
 * On any action it saves the relation edit panel's properties and refreshes its combobox, but only
 * while the panel's isManuelChange flag is set.
 */
package def.Panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveOnChangeListener implements ActionListener {
	final RelationEditPanel panel;

	SaveOnChangeListener(RelationEditPanel relationeditpanel) {
		this.panel = relationeditpanel;
	}

	public void actionPerformed(ActionEvent ev) {
		if (this.panel.isManuelChange) {
			this.panel.saveProperties();
			this.panel.reloadCombobox();
		}
	}
}
