package def.CustomItems;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click notifies the image's listener; the second click of a double click reports the double
 * click instead.
 */
class CustomImageMouseListener extends MouseAdapter {
	final CustomImage image;

	CustomImageMouseListener(final CustomImage instance) {
		this.image = instance;
	}

	public void mouseClicked(final MouseEvent e) {
		if (e.getClickCount() == 2)
			image.pokeDoubleClickListener();
		else
			image.pokeListener();
	}
}
