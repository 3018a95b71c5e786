/*
 * Text field that paints its own frame and shows a grey hint while empty. paint draws a grey
 * outline, a white interior and a blue strip on the left, then the field's normal painting, then
 * the hint, then a translucent grey overlay when the field is disabled or read-only. setText skips
 * equal text and moves the caret to the start.
 */
package def.CustomItems;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextField;

public class CustomEditBox extends JTextField {

    public String hintText = "";
    public boolean isMouseOver = false;
    /**
     * Static, so every instance shares it. It sets the left inset and the hint's x position.
     */
    public static int leftMargin = 4;

    public CustomEditBox() {
        setFont(new Font("Tahoma", Font.PLAIN, 13));
        setMargin(new Insets(0, leftMargin, 0, 0));
        setHorizontalAlignment(JTextField.LEFT);
        addMouseListener(new CustomEditBoxMouseListener(this));
    }

    @Override
    public void setText(String text) {
        // The argument must be non-null, because compareTo is called on it. Setting equal text
        // does not reset the caret; new text moves the caret to 0, so long text shows its
        // beginning.
        if (text.compareTo(getText()) != 0) {
            super.setText(text);
            setCaretPosition(0);
        }
    }

    public void setHint(String _hint) {
        hintText = _hint;
        repaint();
    }

    @Override
    public void paintBorder(Graphics g) {
    }

    @Override
    public void paint(Graphics g) {
        String text = getText();
        FontMetrics fontMetrics = g.getFontMetrics();

        g.setColor(new Color(0x6b6b6b));
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.WHITE);
        g.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
        g.setColor(new Color(0xa3bcd7));
        g.fillRect(1, 1, 3, getHeight() - 2);

        // The frame is drawn first so that the field's own painting goes on top of it.
        super.paint(g);

        // Shown only when the field is empty and a hint is set. It starts at x = 4 + 6 = 10, with
        // its baseline centred vertically.
        if (text.compareTo("") == 0 && hintText.compareTo("") != 0) {
            g.setColor(new Color(0xa2a2a2));
            g.drawString(hintText, leftMargin + 6, (getHeight() / 2) + (fontMetrics.getAscent() - fontMetrics.getDescent()) / 2);
        }

        // Grey overlay when the field is disabled or read-only
        if (!isEnabled() || !isEditable()) {
            g.setColor(new Color(0x60808080, true));
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
