package propertygrid.cellEditor;

import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits a cell as text, starting on a single click, in the font the tables draw with.
 */
public class StringCellEditor extends DefaultCellEditor {
	public StringCellEditor() {
		super(new JTextField());
		setClickCountToStart(1);
		getComponent().setFont(new Font(Theme.fontName, 0, ScaleManager.getInstance().scaleFont(16)));
	}
}
