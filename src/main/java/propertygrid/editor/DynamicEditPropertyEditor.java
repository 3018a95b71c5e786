/*
 * Edits a free-text property in a text area placed inside a scroll pane that scrolls only
 * vertically, with two mini buttons beside it. getValue reads the text area directly, so text the
 * user types counts as the value. The text field changes only through setValue, changeValue or
 * selectNull, and those methods supply the old value for change events. Each setValue starts a
 * short Swing Timer that moves keyboard focus into the text area. The first button calls
 * openPopup, which is empty, and the X button clears the text.
 */
package propertygrid.editor;

import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;

public class DynamicEditPropertyEditor extends AbstractPropertyEditor {
	private JScrollPane scrollPaneTextArea;
	JTextArea label;
	private JButton button;
	
	private String text;
	Timer timer;
	
	public DynamicEditPropertyEditor() {
		// Use custom layout
		editor = new JPanel(new PercentLayout(0, 0));

		scrollPaneTextArea = new JScrollPane();
		scrollPaneTextArea.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// With no horizontal scrollbar, long lines are clipped unless the text area wraps them.
		scrollPaneTextArea.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		((JPanel)editor).add("*", scrollPaneTextArea);
		
		label = new JTextArea();
		label.setOpaque(false);
		// The font name comes from the Theme's static setting, at plain style and size 12.
		label.setFont(new Font(Theme.fontName, Font.PLAIN, 12));
		scrollPaneTextArea.setViewportView(label);
		
		// Add the button to east
		((JPanel)editor).add(button = new MiniButton());
		button.setSize(20, 20);
		// Add a listener to the button
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openPopup();
			}
		});
		
		// Add the button to east
		((JPanel)editor).add(button = new MiniButton());
		button.setText("X");
		button.setSize(20, 20);
		// Add a listener to the button
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectNull();
			}
		});
		
		// Make opaque
		((JPanel)editor).setOpaque(false);
	}
	

	public Object getValue() {
		// This returns the live contents of the text area, not the text field, so edits made by
		// typing are included.
		return label.getText();
	}
	
	public void setValue(Object value) {
		if (value instanceof String) {
			text = (String)value;
			label.setText(text);
			// Move the focus to the text area once, shortly after the value is set
			timer = new Timer(50, new ActionListener(){
	            public void actionPerformed(ActionEvent evt){
	                label.requestFocusInWindow();
	                // The handler calls both the window-local focus request and the general one.
	                label.requestFocus();
	                ((Timer)evt.getSource()).stop();
	            }
	        });
	        // Each call creates a new timer and overwrites the field. The earlier timer still
	        // stops itself after firing once.
	        timer.start();
		}
	}
	
	public void changeValue(String text) {
		if (text != null) {
			String oldValue = this.text;
			label.setText(text);
			this.text = text;
			firePropertyChange(oldValue, text);
		}
	}
	
	protected void openPopup() {}
	
	protected void selectNull() {
		String oldValue = text;
		// The area shows an empty string while the field becomes null, and the event reports "" as
		// the new value.
		label.setText(""); text = null;
		firePropertyChange(oldValue, "");
	}
}
