/*
 * Edits a date cell: getTableCellEditorComponent keeps the cell value and shows it in the label,
 * the button opens a DatePicker with this editor as its observer, and update swaps in the picked
 * day. getCellEditorValue returns the value the cell came with unless a Calendar arrived first.
 */
package propertygrid.cellEditor;

import def.CustomItems.datepicker.DatePicker;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import propertygrid.renderer.DateTimeCellRenderer;
import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;

/**
 * Shows the date of the cell with a button that opens the date picker. The picked day becomes
 * the value as "d/m/yyyy" with no zero padding, and editing stops.
 */
public class DateCellEditor extends AbstractCellEditor implements TableCellEditor, Observer {
	private final JPanel panel = new JPanel(new PercentLayout(0, 0));
	private final DateTimeCellRenderer label = new DateTimeCellRenderer();
	private Object value;

	public DateCellEditor() {
		panel.add("*", label);
		label.setOpaque(false);
		MiniButton button = new MiniButton();
		panel.add(button);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DatePicker datePicker = new DatePicker(null, DateCellEditor.this);
				// The picker starts at the day parsed from the label's shown text.
				datePicker.setSelectedDate(datePicker.parseDate(label.getText()));
				datePicker.showPopup(label);
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.value = value;
		label.setValue(value);
		return panel;
	}

	public Object getCellEditorValue() {
		return value;
	}

	public void update(Observable o, Object obj) {
		// A notification that carries anything other than a Calendar leaves the value alone and
		// keeps editing open.
		if (obj instanceof Calendar) {
			Calendar cal = (Calendar) obj;
			// Calendar months count from zero, so 1 is added: DAY_OF_MONTH 5 with MONTH 2 gives
			// "5/3/" and then the year.
			value = cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);
			label.setValue(value);
			// Stopping here lets the table read the new value through getCellEditorValue.
			stopCellEditing();
		}
	}
}
