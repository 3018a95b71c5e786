/*
 * Edits a date property held as a text string. The first mini button opens a DatePicker, passing
 * this editor to it and seeding it by parsing the label's current text. The chosen date arrives as
 * a Calendar in update. That method formats it as day/month/year and hands it to changeItem, which
 * updates the label and the dateTime field and then fires the change. The X button clears through
 * selectNull, which fires with an empty string as the new value.
 */
package propertygrid.editor;

import def.CustomItems.datepicker.DatePicker;

import j2me.items.DateTime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;

import propertygrid.renderer.DateTimeCellRenderer;
import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;

public class DateTimeEditor extends AbstractPropertyEditor implements Observer {
	private DateTimeCellRenderer label;
	private JButton button;
	
	private String dateTime; 
	
	
	public DateTimeEditor() {
		// Use custom layout
		editor = new JPanel(new PercentLayout(0, 0));
		// Add the label to west
		((JPanel)editor).add("*", label = new DateTimeCellRenderer());
		label.setOpaque(false);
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
		return dateTime;
	}
	
	public void setValue(Object value) {
		// Only String values are taken; anything else leaves the current date unchanged.
		if (value instanceof String) {
			dateTime = (String)value;
			label.setValue(dateTime);
		}
	}
	
	public void changeItem(String dateTime) {
		if (dateTime != null) {
			String oldValue = this.dateTime;
			label.setValue(dateTime);
			this.dateTime = dateTime;
			// The old value may be null when no date was set before.
			firePropertyChange(oldValue, dateTime);
		}
	}
	
	protected void openPopup() {
		DatePicker datePicker = new DatePicker(null, this);
		Calendar cal = datePicker.parseDate(label.getText());
		datePicker.setSelectedDate(cal);
		datePicker.showPopup(label);
	}
	
	protected void selectNull() {
		String oldValue = dateTime;
		label.setValue(null); dateTime = null;
		// The new value is reported as "" rather than null, although the field itself becomes
		// null.
		firePropertyChange(oldValue, "");
	}

	public void update(Observable o, Object obj) {
		if (obj instanceof Calendar) {
			Calendar cal = (Calendar)obj;
			// These -1 values remain only if no Calendar is read. Inside this instanceof branch,
			// cal is never null.
			int day = -1, month = -1, year = -1;
			if (cal != null) {
				day = cal.get(Calendar.DAY_OF_MONTH);
				// Calendar.MONTH counts from 0, so March (2) becomes 3.
				month = cal.get(Calendar.MONTH) + 1;
				year = cal.get(Calendar.YEAR);
			}
			// The DateTime item gets a dot-separated form such as 5.3.Y, while the property value
			// below uses slashes, as in 5/3/Y.
			if (currentObject instanceof DateTime) ((DateTime)currentObject).setText(day + "." + month + "." + year);
			changeItem(day + "/" + month + "/" + year);
		}
	}
}
