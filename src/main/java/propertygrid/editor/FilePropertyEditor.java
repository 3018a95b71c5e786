/*
 * Edits a File through a text field that holds its path, followed by a "..." button that opens a
 * file chooser and an "X" button that clears the path. Both buttons fire a change that pairs the
 * file read from the field before the action with the new one. Typing in the field directly fires
 * nothing from this class.
 */
package propertygrid.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;

/**
 * Edits a File as its path, with a button to choose it and a button to clear it.
 */
public class FilePropertyEditor extends AbstractPropertyEditor {
	protected JTextField textfield;

	public FilePropertyEditor() {
		// The field is added with "*" so the PercentLayout gives it the width left over after the
		// two buttons.
		editor = new JPanel(new PercentLayout(0, 0));
		((JPanel) editor).add("*", textfield = new JTextField());
		JButton button = new MiniButton();
		((JPanel) editor).add(button);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectFile();
			}
		});
		button = new MiniButton();
		button.setText("X");
		((JPanel) editor).add(button);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectNull();
			}
		});
	}

	/** A blank path gives null. */
	public Object getValue() {
		String text = textfield.getText().trim();
		return text.length() == 0 ? null : new File(text);
	}

	public void setValue(Object value) {
		// Anything that is not a File, null included, shows as an empty path.
		textfield.setText(value instanceof File ? ((File) value).getAbsolutePath() : "");
	}

	protected void selectFile() {
		JFileChooser fileChooser = new JFileChooser();
		// Read before the dialog opens, so the event carries the path the field held and the
		// chooser starts on that file.
		File oldFile = (File) getValue();
		if (oldFile != null) fileChooser.setSelectedFile(oldFile);
		// Cancelling or closing the dialog leaves the field as it was and fires nothing.
		if (fileChooser.showOpenDialog(editor) == JFileChooser.APPROVE_OPTION) {
			File newFile = fileChooser.getSelectedFile();
			textfield.setText(newFile.getAbsolutePath());
			firePropertyChange(oldFile, newFile);
		}
	}

	protected void selectNull() {
		Object oldFile = getValue();
		textfield.setText("");
		// Fires even when the field was already blank, with null as both the old and the new
		// value.
		firePropertyChange(oldFile, null);
	}
}
