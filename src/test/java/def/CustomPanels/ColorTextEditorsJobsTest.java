/*
 * Drives two property editors opened from a new label on a blank project. One is the colour
 * chooser behind ResourcePanel's btnColor, and the other is the text editor behind PropertyPanel's
 * btnSelect. Components are reached by field name through Studio.get and clicked directly, then
 * the label's own fields are checked. After each test, the property editor and any JDialog still
 * showing are hidden so the next test does not find them.
 */
package def.CustomPanels;

import static org.junit.Assert.*;
import static j2me.Studio.get;
import static j2me.Studio.newLabel;
import static j2me.Studio.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import def.CustomItems.CustomButton;
import def.ManagerPanels.ColumnListPanel;
import j2me.AppController;
import j2me.Flexapp;
import j2me.MediaResource;
import j2me.Studio;
import j2me.datasource.DataSourceItem;
import j2me.datasource.DataSourceTable;
import j2me.items.ItemBase;
import j2me.managers.DataSourceRegistry;
import j2me.managers.DatasourceManager;

/** The colour editor and the text (property) editor, opened from a label's properties. */
public class ColorTextEditorsJobsTest {

	@After
	public void closeEditors() throws Exception {
		Studio.onEdt(() -> {
			AppController.hidePropertyEditor();
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					w.setVisible(false);
			return null;
		});
	}

	@Test
	public void colourEditorSetsThePickedColourOnThePanelThatOpenedIt() throws Exception {
		Studio.open(Studio.write(Studio.blankProject()));
		ItemBase label = Studio.onEdt(Studio::newLabel);
		CustomButton btnColor = Studio.onEdt(() -> get(panel(ResourcePanel.class), "btnColor"));
		// the chooser is modal: the click returns once it is closed
		SwingUtilities.invokeLater(btnColor::doClick);
		// A one-slot array lets the polling lambda hand out the dialog it found. If several
		// dialogs are showing, the last one listed wins.
		JDialog[] dialog = new JDialog[1];
		Studio.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog[0] = (JDialog) w;
			return dialog[0] != null;
		}, "the colour chooser shows");
		JDialog chooser = dialog[0];
		Studio.onEdt(() -> {
			JColorChooser colors = get(Flexapp.colorEditPanel, "colorChooser");
			// 255, 128, 0 is ff, 80, 00 in hex, which is the "#ff8000" expected below.
			colors.setColor(new Color(255, 128, 0));
			// OK is pressed in the same block, so the chooser has closed before the next block
			// checks it.
			Studio.button(chooser, "OK").doClick();
			return null;
		});
		Studio.onEdt(() -> {
			assertFalse(chooser.isVisible());
			assertEquals(MediaResource.TYPE_COLOR, label.bgResource.type);
			assertEquals("#ff8000", label.bgResource.value);
			return null;
		});
	}

	@Test
	public void textEditorInsertsDataSourceColumnsAndSetsTheProperty() throws Exception {
		Studio.open(Studio.write(Studio.blankProject()));
		// Everything runs in one block with no waiting, so btnSelect's click must return with the
		// editor already shown.
		Studio.onEdt(() -> {
			ItemBase label = newLabel();
			// Two String fields give the column list one tile per field, which is checked as 2
			// below.
			DataSourceTable table = new DataSourceTable(-1, "products", true);
			table.addField("title", "String", "", false);
			table.addField("price", "String", "", false);
			DataSourceRegistry.instance.addTable(table);
			DataSourceItem source = new DataSourceItem(table);
			DatasourceManager.instance.add(source);
			// The label is bound to the new source before the editor opens, and the column list
			// checks below rely on that.
			label.setDataSourceId(source.id);

			PropertyPanel text = panel(PropertyPanel.class);
			Studio.<CustomButton>get(text, "btnSelect").doClick();
			PropertyEditPanel editor = Flexapp.propertyEditPanel;
			assertTrue(editor.isVisible());
			ColumnListPanel columns = get(editor, "columnListPanel");
			assertTrue(columns.isVisible());
			Vector<?> tiles = get(columns, "objectPanels");
			assertEquals(2, tiles.size());

			JTextArea area = get(get(editor, "textArea"), "textArea");
			area.setText("Price:\n");
			// The caret goes to the end so the inserted column lands after the existing text.
			area.setCaretPosition(area.getText().length());
			Component price = (Component) tiles.get(1);
			// A press on the second tile, price, inserts "[price]" at the caret.
			price.dispatchEvent(new MouseEvent(price, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			assertEquals("Price:\n[price]", editor.getText());
			// OK hides the editor and copies its text into the label's text field.
			Studio.<CustomButton>get(editor, "btnOk").doClick();
			assertFalse(editor.isVisible());
			assertEquals("Price:\n[price]", ((j2me.items.Label) label).text);
			return null;
		});
	}
}
