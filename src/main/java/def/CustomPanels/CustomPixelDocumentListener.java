/*
 * Calls pokeListener on its CustomPixel for each document event (insert, removal or attribute
 * change), so every edit notifies the pixel once.
 */
package def.CustomPanels;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class CustomPixelDocumentListener implements DocumentListener
{
	final CustomPixel pixel;

	CustomPixelDocumentListener(CustomPixel c)
	{
		pixel = c;
	}

	public void changedUpdate(DocumentEvent e)
	{
		pixel.pokeListener();
	}
	public void removeUpdate(DocumentEvent e)
	{
		pixel.pokeListener();
	}
	public void insertUpdate(DocumentEvent e)
	{
		pixel.pokeListener();
	}
}
