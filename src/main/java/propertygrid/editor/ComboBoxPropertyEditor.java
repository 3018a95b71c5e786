/*
 * Uses a JComboBox as the editor and reports a change when its popup closes or Enter is pressed.
 * Each change pairs the value remembered when the popup opened, or when the value was last set,
 * with the current selection. Both setValue and getValue look through Value wrappers, so the bean
 * gets the wrapped value while the list shows the visual text. setParams fills the list with the
 * plain strings from the annotation.
 */
package propertygrid.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Picks the value from a fixed list. A list entry may be a Value, which shows a text for a value.
 */
public class ComboBoxPropertyEditor extends AbstractPropertyEditor {
	/**
	 * Value before the current edit. It is refreshed by setValue and when the popup opens, and it
	 * is sent as the old value of every change event.
	 */
	private Object oldValue;

	public ComboBoxPropertyEditor() {
		editor = new JComboBox();
		final JComboBox combo = (JComboBox) editor;
		combo.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				oldValue = getValue();
			}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				firePropertyChange(oldValue, getValue());
			}
			public void popupMenuCanceled(PopupMenuEvent e) {}
		});
		combo.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) firePropertyChange(oldValue, getValue());
			}
		});
		// Starts with nothing selected, so getValue gives null until setValue runs or the user
		// picks an entry.
		combo.setSelectedIndex(-1);
	}

	public Object getValue() {
		Object selected = ((JComboBox) editor).getSelectedItem();
		return selected instanceof Value ? ((Value) selected).value : selected;
	}

	/** Selects the entry equal to the value, or nothing when there is none. */
	public void setValue(Object value) {
		JComboBox combo = (JComboBox) editor;
		int index = -1;
		// Stops at the first match. With no items or no match, index stays -1 and the selection is
		// cleared. For example, items [Value(1,"One"), Value(2,"Two")] with value 2 give index 1.
		for (int i = 0; i < combo.getItemCount() && index < 0; i++) {
			Object item = combo.getItemAt(i);
			if (Objects.equals(item instanceof Value ? ((Value) item).value : item, value)) index = i;
		}
		combo.setSelectedIndex(index);
		// Resets the old value so the next event compares against what was set, not against an
		// earlier edit.
		oldValue = getValue();
	}

	/**
	 * A DefaultComboBoxModel built from a non-empty array selects its first entry, so getValue
	 * returns that entry until setValue picks another.
	 */
	public void setAvailableValues(Object[] values) {
		((JComboBox) editor).setModel(new DefaultComboBoxModel(values));
	}

	@Override
	public void setParams(String[] params) {
		setAvailableValues(params);
	}

	/** A value shown in the list as its visual value. */
	public static final class Value {
		private Object value;
		private Object visualValue;

		public Value(Object value, Object visualValue) {
			this.value = value;
			this.visualValue = visualValue;
		}

		/**
		 * Equality and hashing use only the wrapped value, so two entries with the same value but
		 * different texts are equal.
		 */
		public boolean equals(Object o) {
			return o instanceof Value && Objects.equals(value, ((Value) o).value);
		}

		public int hashCode() {
			return Objects.hashCode(value);
		}

		public String toString() {
			return String.valueOf(visualValue);
		}
	}
}
