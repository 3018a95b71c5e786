/*
 * Non-focusable, transparent text pane that shows one or two styled strings, the second in the
 * theme's secondary color. setText splits its input on '#' and hands the pieces to setDoubleText,
 * which rebuilds the whole document. Its mouse, motion and focus listener objects are all built
 * around this pane.
 */
package def.CustomItems;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import j2me.listeners.ChangeListener;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

public class CustomTextPane extends JTextPane {

	public ChangeListener listener;

	public CustomTextPane() {
		setOpaque(false);
		setFocusable(false);

		addMouseListener(new PaneMouseListener(this));
		addMouseMotionListener(new PaneMouseMotionListener(this));
		addFocusListener(new PaneFocusListener(this));
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(	ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y), 
						ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
	}

	public void setText(String text, int size, int alignment) {
		if (text != null) {
			// "Name#Value" gives primary Name and secondary Value, and pieces after the second are
			// dropped. "abc#" splits into one piece because trailing empty strings are removed, so
			// it is shown whole with the '#'. Null text changes nothing.
			String[] list = text.split("#");
			if (list.length >= 2) { // double text
				setDoubleText(list[0], list[1], size, alignment);
			} else {
				setDoubleText(text, "", size, alignment);
			}
		}
	}

	public void setDoubleText(String primary, String secondary, int size, int alignment) {
		try {
			@SuppressWarnings("unused")
			StyleContext sc = StyleContext.getDefaultStyleContext();
			SimpleAttributeSet attrs = new SimpleAttributeSet();
			StyleConstants.setAlignment(attrs, alignment);
			StyleConstants.setFontSize(attrs, ScaleManager.getInstance().scaleFont(size));
			StyleConstants.setForeground(attrs, Theme.primaryTextColor);
			StyleConstants.setFontFamily(attrs, Theme.fontName);

			StyledDocument document = (StyledDocument) getDocument();
			document.remove(0, document.getLength());
			document.insertString(0, primary, attrs);
			if (secondary != null && secondary.length() > 0) {
				StyleConstants.setForeground(attrs, Theme.secondaryTextColor);
				// The secondary string goes straight after the primary and reuses the same
				// attributes, with only the color changed.
				document.insertString(primary.length(), secondary, attrs);
			}
			// Alignment is set at paragraph level after both strings are in place; false merges
			// with the existing attributes instead of replacing them.
			document.setParagraphAttributes(0, document.getLength() - 1, attrs, false);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setListener(ChangeListener listener) {
		this.listener = listener;
	}

	public void pokeListener() {
		if (this.listener != null) {
			listener.onChange(this);
		}
	}
}
