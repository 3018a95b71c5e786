package def.CustomItems;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the text pane notifies its listener, so a pane works as a text link.
 */
class PaneMouseListener extends MouseAdapter {
	final CustomTextPane pane;

	PaneMouseListener(final CustomTextPane instance) {
		this.pane = instance;
	}

	public void mouseClicked(final MouseEvent mouseevent) {
		this.pane.pokeListener();
	}
}
