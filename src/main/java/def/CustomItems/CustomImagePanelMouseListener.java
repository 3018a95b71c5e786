package def.CustomItems;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click notifies the panel's listener; the second click of a double click calls onDoubleClick
 * instead.
 */
class CustomImagePanelMouseListener extends MouseAdapter {
	final CustomImagePanel panel;

	CustomImagePanelMouseListener(final CustomImagePanel instance) {
		this.panel = instance;
	}

	public void mouseClicked(final MouseEvent e) {
		if (e.getClickCount() == 2)
			panel.onDoubleClick();
		else
			panel.pokeListener();
	}
}
