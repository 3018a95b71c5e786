package def.CustomItems;

import java.awt.event.FocusAdapter;

/**
 * Keeps its pane and does nothing. The pane is not focusable, so it never fires.
 */
class PaneFocusListener extends FocusAdapter {
	final CustomTextPane pane;

	PaneFocusListener(final CustomTextPane instance) {
		this.pane = instance;
	}
}
