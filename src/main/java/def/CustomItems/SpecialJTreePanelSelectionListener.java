/*
 * Calls the panel's nodeSelected on every tree selection change and ignores the event's details,
 * such as which paths were added or removed.
 */
package def.CustomItems;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class SpecialJTreePanelSelectionListener implements TreeSelectionListener {
	final SpecialJTreePanel panel;

	SpecialJTreePanelSelectionListener(final SpecialJTreePanel instance) {
		this.panel = instance;
	}

	public void valueChanged(final TreeSelectionEvent treeselectionevent) {
		this.panel.nodeSelected();
	}
}
