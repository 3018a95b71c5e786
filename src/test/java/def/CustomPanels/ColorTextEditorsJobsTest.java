package def.CustomPanels;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JButton;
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
import j2me.ScreenManager;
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
		ItemBase label = Studio.onEdt(ColorTextEditorsJobsTest::newLabel);
		CustomButton btnColor = Studio.onEdt(() -> field(panel(ResourcePanel.class), "btnColor"));
		// the chooser is modal: the click returns once it is closed
		SwingUtilities.invokeLater(btnColor::doClick);
		JDialog dialog = null;
		for (long end = System.currentTimeMillis() + 5000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(20))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = (JDialog) w;
		assertNotNull("colour chooser shown", dialog);
		JDialog chooser = dialog;
		Studio.onEdt(() -> {
			JColorChooser colors = field(Flexapp.colorEditPanel, "colorChooser");
			colors.setColor(new Color(255, 128, 0));
			button(chooser, "OK").doClick();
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
		Studio.onEdt(() -> {
			ItemBase label = newLabel();
			DataSourceTable table = new DataSourceTable(-1, "products", true);
			table.addField("title", "String", "", false);
			table.addField("price", "String", "", false);
			DataSourceRegistry.instance.addTable(table);
			DataSourceItem source = new DataSourceItem(table);
			DatasourceManager.instance.add(source);
			label.setDataSourceId(source.id);

			PropertyPanel text = panel(PropertyPanel.class);
			ColorTextEditorsJobsTest.<CustomButton>field(text, "btnSelect").doClick();
			PropertyEditPanel editor = Flexapp.propertyEditPanel;
			assertTrue(editor.isVisible());
			ColumnListPanel columns = field(editor, "columnListPanel");
			assertTrue(columns.isVisible());
			Vector<?> tiles = field(columns, "objectPanels");
			assertEquals(2, tiles.size());

			JTextArea area = field(field(editor, "textArea"), "textArea");
			area.setText("Price:\n");
			area.setCaretPosition(area.getText().length());
			Component price = (Component) tiles.get(1);
			price.dispatchEvent(new MouseEvent(price, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			assertEquals("Price:\n[price]", editor.getText());
			ColorTextEditorsJobsTest.<CustomButton>field(editor, "btnOk").doClick();
			assertFalse(editor.isVisible());
			assertEquals("Price:\n[price]", ((j2me.items.Label) label).text);
			return null;
		});
	}

	private static ItemBase newLabel() {
		Flexapp.outlinePanel.pageListPanel.addNewView();
		AppController.systemPanelManager.componentsPanel.addComponent(ItemBase.LABEL);
		return ScreenManager.instance.currentPage.focusedItem;
	}

	private static <T extends BasePanel> T panel(Class<T> type) throws Exception {
		for (Object p : ColorTextEditorsJobsTest.<Vector<?>>field(AppController.itemPanelManager.propertiesPanel, "panels"))
			if (type.isInstance(p))
				return type.cast(p);
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static JButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && text.equals(((JButton) k).getText()))
				return (JButton) k;
			if (k instanceof Container) {
				JButton b = button((Container) k, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
