/*
 * Edits a property that refers to a CSS item, showing the item in a CssCellRenderer with two mini
 * buttons to its right. The property value is passed around as an integer id: setValue accepts a
 * CssItem or an Integer id resolved through CssManager, and getValue returns the id of the held
 * item. changeCSS and selectNull both update the cssItem field and the label together, then fire a
 * change event carrying the old and new ids.
 */
package propertygrid.editor;

import j2me.CssItem;
import j2me.managers.CssManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import propertygrid.renderer.CssCellRenderer;
import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;

public class CSSPropertyEditor extends AbstractPropertyEditor {
	private CssCellRenderer label;
	private JButton button;
	
	private CssItem cssItem;
	
	public CSSPropertyEditor() {
		// Use custom layout
		editor = new JPanel(new PercentLayout(0, 0));
		// Add the label to west
		((JPanel)editor).add("*", label = new CssCellRenderer());
		// The panel is also made non-opaque, so the cell background shows through behind both the
		// label and the buttons.
		label.setOpaque(false);
		// Add the button to east
		((JPanel)editor).add(button = new MiniButton());
		button.setSize(20, 20);
		// Add a listener to the button
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectFile();
			}
		});
		
		// Add the button to east
		((JPanel)editor).add(button = new MiniButton());
		// The field is reassigned here, so the second button, labelled X, is the one that clears
		// the value.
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
		// 0 stands for "no CSS item" and is boxed to an Integer, matching the id type.
		return cssItem == null ? 0 : cssItem.id;
	}
	public void setValue(Object value) {
		if (value instanceof CssItem) {
			cssItem = (CssItem)value;
			label.setValue(cssItem);
		} else if (value instanceof Integer) {
			// An Integer is looked up by id; any other type is ignored and the previous item stays
			// in place.
			cssItem = CssManager.instance.getCss(((Integer)value).intValue());
			label.setValue(cssItem);
		}
	}
	
	public void changeCSS(CssItem cssItem) {
		if (cssItem != null) {
			CssItem oldValue = this.cssItem;
			label.setValue(cssItem);
			this.cssItem = cssItem;
			// With no previous item, 0 is reported as the old id, the same value getValue returns
			// for an empty editor.
			if (oldValue == null) firePropertyChange(0, cssItem.id); 
			else firePropertyChange(oldValue.id, cssItem.id);
		}
	}

	protected void selectFile() {}
	
	protected void selectNull() {
		CssItem oldValue = cssItem;
		label.setValue(null);
		cssItem = null;
		// Clearing an empty editor reports -1 as the old id, so the old and new ids still differ.
		if (oldValue != null) firePropertyChange(oldValue.id, 0);
		else firePropertyChange(-1, 0); 
	}
}
