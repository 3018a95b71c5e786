/*
 * Shows a labelled text field row. Text changes reach the ChangeListener through pokeListener,
 * which is guarded by isPokeListenerEnable. setText(String) turns that flag off while it writes,
 * so text set from code does not notify the listener unless the two-argument form asks for it.
 */
package def.CustomItems;

import j2me.listeners.ChangeListener;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class StandartEditbox extends StandartBaseItem {
    public ChangeListener  listener;
    public JLabel   lblHeader;
    public CustomEditBox textField;

    public boolean          textAvailable;
    /**
     * Turned off only for the duration of setText; it is reset to true afterwards.
     */
    public boolean          isPokeListenerEnable = true;

    public StandartEditbox() {
        type = STANDART_EDITBOX;
        setLayout(null);

        lblHeader = new JLabel("Property Value :");
        lblHeader.setBackground(Color.WHITE);
        lblHeader.setHorizontalAlignment(SwingConstants.LEFT);
        lblHeader.setFont(new Font("Tahoma", Font.PLAIN, 13));
        lblHeader.setBounds(5, 5, 160, 20);
        add(lblHeader);

        textField = new CustomEditBox();
        textField.setBackground(new Color(0,0,0,0));
        textField.setColumns(10);
        textField.setBounds(175, 5, 200, 20);
        textField.getDocument().addDocumentListener(
                new StandartEditboxDocumentListener(this));
        add(textField);
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setHeaderWidth(int value) {
        headerWidth = value;
        lblHeader.setBounds(5, 5, headerWidth, 25);
        // Here the field height follows the panel (getHeight() - 5), whereas setBounds fixes it at
        // 25.
        textField.setBounds(headerWidth + 10, 5, getWidth() - headerWidth - 10 - 5, getHeight() - 5);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        lblHeader.setBounds(5, 5, headerWidth, 25);
        // With width 400 and headerWidth 100 the field sits at x 110 with width 285, leaving a
        // 5-pixel right margin.
        textField.setBounds(headerWidth + 10, 5, width - headerWidth - 10 - 5, 25);
    }

    public void setAvailable(boolean value) {
        textAvailable = value;
        textField.setEnabled(value);
    }

    public void setHeader(String str) {
        lblHeader.setText(str);
    }

    public void setHint(String str) {
        if (str != null) {
            textField.setHint(str);
            // A non-null hint drops the header width to 0 so the field takes the label's space;
            // clearing the hint leaves the width as it is.
            setHeaderWidth(0);
        } else
            textField.setHint("");
    }

    public void setText(String text, boolean isPokeListener) {
        isPokeListenerEnable = isPokeListener;
        textField.setText(text);
        isPokeListenerEnable = true;
    }
    
    public void setText(String text) {
        setText(text, false);
    }

    @Override
    public void setToolTipText(String hint) {
        textField.setToolTipText(hint);
    }

    /**
     * Notifies the listener with this row as the source, unless notification is switched off or
     * there is no listener.
     */
    public void pokeListener() {
        if (isPokeListenerEnable && listener != null) {
            listener.onChange(this);
        }
    }

    public String getText() {
        return textField.getText();
    }
}
