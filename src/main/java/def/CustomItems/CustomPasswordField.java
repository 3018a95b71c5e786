/*
 * Password field that shows a plain-text hint while empty and unfocused. The hint is inserted as
 * real text with echo character 0, and while showingHint is set getText reports an empty string.
 * Focus events and setText switch between hint and real input by restoring the saved echo
 * character.
 */
package def.CustomItems;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPasswordField;

import j2me.managers.Theme;

public class CustomPasswordField extends JPasswordField implements FocusListener {
	public String hintText = ""; // default hint
	private static char originEchoChar;
	private boolean showingHint ;	
	public CustomPasswordField(){
		super();
		originEchoChar=this.getEchoChar();
		showingHint=true;
		super.addFocusListener(this);
		setOpaque(false);
		setForeground(Theme.foregroundColor);
		setBackground(new Color(0,0,0,0)); //TODO custom color will be cheked up  
        setCaretColor(Theme.foregroundColor);
        setSelectionColor(Theme.selectionColor);
        setFont(new Font(Theme.fontName, Font.PLAIN, 16));//TODO add to skin mng		
		
	}
	@Override
	public void setText(String text){
		// The text must not be null. While the hint shows, getText is empty, so setText of an
		// empty string leaves the hint in place.
		if (text.compareTo(getText())!=0) {
			if (showingHint) {
				this.setEchoChar(originEchoChar);
				showingHint=false;
			}
			super.setText(text);
			setCaretPosition(0);
		}
	}
	/**
	 * Set password text hint
	 */
	public void setHint(String text){
		hintText=text;
		// The null event is fine because focusLost ignores it. If the field is empty or already
		// showing a hint, the new hint replaces it at once.
		focusLost(null);
	}
	// No border is painted
	@Override
	public void paintBorder(Graphics g) {
	}
	@Override
	public void focusGained(FocusEvent e) {
		if (this.getText().isEmpty()) {
			super.setText("");
			this.setEchoChar(originEchoChar);
			showingHint=false;
		}

	}	
	@Override
	public void focusLost(FocusEvent e) {
		if (this.getText().isEmpty()) {
			super.setText(hintText);
			this.setEchoChar((char)0);
			showingHint=true;
		}

	}
	@Override
	public String getText() {
		return showingHint ? "" : super.getText();
	}
}
