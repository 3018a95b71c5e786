/*
 * Passes every action event to its CustomPixel by calling pokeListener, ignoring the event's
 * source and contents.
 */
package def.CustomPanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomPixelActionListener implements ActionListener
{
	final CustomPixel pixel;

	CustomPixelActionListener(CustomPixel c)
	{
		pixel = c;
	}

	public void actionPerformed(ActionEvent e)
	{
		pixel.pokeListener();
	}
}
