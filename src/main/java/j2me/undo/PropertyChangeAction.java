package j2me.undo;

import j2me.PropertyField;
import j2me.items.ItemBase;

import java.lang.reflect.Field;

import javax.swing.undo.AbstractUndoableEdit;

import propertygrid.Property;

/**
 * A property of an item changed from one value to another. The value is written back into the
 * item's @Property field of that name (through PropertyField, so the item reloads and repaints as
 * after an edit in the properties tab); a property without such a field goes through
 * setPropertyValue.
 */
public class PropertyChangeAction extends AbstractUndoableEdit {
	private ItemBase item;
	private String key;
	private Object oldValue, newValue;

	public void setUndoValue(ItemBase item, String key, Object oldValue) {
		this.item = item;
		this.key = key;
		this.oldValue = oldValue;
	}

	public void setRedoValue(ItemBase item, String key, Object newValue) {
		this.item = item;
		this.key = key;
		this.newValue = newValue;
	}

	@Override
	public void undo() {
		apply(oldValue);
	}

	@Override
	public void redo() {
		apply(newValue);
	}

	private void apply(Object value) {
		for (Field field : item.getClass().getFields()) {
			if (field.getAnnotation(Property.class) != null) {
				PropertyField propertyField = new PropertyField(item, field);
				if (propertyField.getPropertyName().compareTo(key) == 0) {
					propertyField.setValue(value);
					return;
				}
			}
		}
		item.setPropertyValue(key, String.valueOf(value));
		item.load();
		item.repaint();
	}
}
