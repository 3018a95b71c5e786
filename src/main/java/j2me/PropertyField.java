package j2me;

import def.CustomPanels.PercentPixelPanel;

import j2me.datasource.DataSourceItem;
import j2me.items.ItemBase;
import j2me.items.Page;

import java.lang.reflect.Field;
import java.util.List;

import propertygrid.Property;

/**
 * One public field of an item (or style) marked with @Property. getFieldType() tells the
 * properties tab which editor to build; setValue writes the field and, for an item, goes through
 * firePropertyChange so the change is undoable and the item reloads and repaints.
 */
public class PropertyField {
	private Object owner;
	private Field field;
	private Property property;

	public PropertyField(Object owner, Field field) {
		this.owner = owner;
		this.field = field;
		this.property = field.getAnnotation(Property.class);
	}

	public Object getValue() {
		try {
			return field.get(owner);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	public void setValue(Object value) {
		try {
			Object oldValue = field.get(owner);
			if (oldValue == null ? value == null : oldValue.equals(value))
				return;
			field.set(owner, value);
			if (owner instanceof ItemBase)
				((ItemBase) owner).firePropertyChange(getPropertyName(), oldValue, value);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The editor chooser's key: the declared type, except where the annotation's Type names an
	 * editor of its own (int ids of styles, data sources and pages; combo and percent/pixel
	 * texts); text bound to an item property and alignments get a type that is not String.
	 */
	public Class getFieldType() {
		switch (property.Type()) {
		case combobox:
			return List.class;
		case dataSource:
			return DataSourceItem.class;
		case css:
			return CssItem.class;
		case frame:
			return Page.class;
		case percentpixel:
			return PercentPixelPanel.class;
		case property:
		case alignment:
			return Property.class;
		default:
			return field.getType();
		}
	}

	/** The display name (annotation Description); alignment pairs are grouped by it. */
	public String getName() {
		return property.Description();
	}

	public String getTitle() {
		return property.Description();
	}

	/** The key the item knows the property by: Name, or Description when Name is empty. */
	public String getPropertyName() {
		return property.Name().length() == 0 ? property.Description() : property.Name();
	}

	public Property.PropertyType getPropertyType() {
		return property.Type();
	}

	public String getCategory() {
		return property.Category().toString();
	}

	public String[] getItems() {
		return property.Params();
	}
}
