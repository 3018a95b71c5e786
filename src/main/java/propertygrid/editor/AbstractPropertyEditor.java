package propertygrid.editor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

/**
 * Base of the property editors. Subclasses build the editor component and report changes of
 * the value through firePropertyChange.
 */
public class AbstractPropertyEditor implements PropertyEditor {
	protected Component editor;
	/** The bean whose property is edited. */
	protected Object currentObject;
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public boolean isPaintable() {
		return false;
	}

	public boolean supportsCustomEditor() {
		return false;
	}

	public Component getCustomEditor() {
		return editor;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	public Object getValue() {
		return null;
	}

	public void setValue(Object value) {
	}

	public String getAsText() {
		return null;
	}

	public void setAsText(String text) {
	}

	public String[] getTags() {
		return null;
	}

	public String getJavaInitializationString() {
		return null;
	}

	public void paintValue(Graphics gfx, Rectangle box) {
	}

	/** Choices given in the Params of the property annotation. Most editors have none. */
	public void setParams(String[] params) {
	}

	protected void firePropertyChange(Object oldValue, Object newValue) {
		listeners.firePropertyChange("value", oldValue, newValue);
	}
}
