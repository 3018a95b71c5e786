/*
 * Drives the studio's main window through its own panels, buttons, keys and mouse events, as a
 * user does, and checks how projects, pages and items change. Every test calls openBlank, which
 * goes through open and Studio.open to load a fresh copy of one blank project. After that, newView
 * makes a view current and add places items on it. All tests share static singletons:
 * ScreenManager.instance, AppController's managers, UndoManagerHolder.instance and Flexapp's
 * panels. So each test depends on open resetting that state first. Studio.onEdt runs the panel
 * work on the Swing thread; only the Robot test drives input from outside it.
 */
package j2me;

import static org.junit.Assert.*;
import static j2me.Studio.get;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JTextField;

import org.junit.Test;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomToggle;
import def.CustomPanels.BasePanel;
import def.ManagerPanels.ComponentsPanel;
import def.ManagerPanels.PageListPanelNew;
import def.Panels.DesignAreaZoomPanel;
import def.Panels.HeaderToolsPanel;
import def.Panels.RelationEditPanel;
import def.Panels.SystemOutlineTreePanel;
import j2me.datasource.DataSourceItem;
import j2me.datasource.DataSourceTable;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.Page;
import j2me.items.PageContainer;
import j2me.managers.CssManager;
import j2me.managers.DataSourceRegistry;
import j2me.managers.DatasourceManager;
import j2me.managers.FontManager;
import j2me.managers.ResourceManager;
import j2me.managers.UndoManagerHolder;
import j2me.modules.ScreenType;

/** The design jobs of the studio's main window, driven through its panels as a user's clicks do. */
public class DesignJobsTest {

	/** Opens a fresh blank project. */
	static ScreenManager openBlank() throws Exception {
		// Studio.blankProject builds the studio once and hands back the project text captured just
		// after building it. write saves it to a new temporary folder, so every call loads a
		// separate copy.
		return open(Studio.write(Studio.blankProject()));
	}

	/**
	 * Opens the file from the studio showing its main page container (as at start); Studio.open
	 * then runs the steps ProjectFileManager.openCurrentFile runs after the licence check.
	 */
	static ScreenManager open(File file) throws Exception {
		// The main page container is shown first, as at start, so that the load never starts from
		// whatever page an earlier test left open.
		Studio.onEdt(() -> {
			ScreenManager.instance.openPage(ScreenManager.mainPageContainerId);
			return null;
		});
		// Studio.open does its own Swing-thread work, so it is called here outside onEdt. It
		// clears the stores, loads the file, and shows the main page, or the container when that
		// page is absent.
		Studio.open(file);
		return ScreenManager.instance;
	}

	/** Adds a view through the outline's header as a user does before placing components. */
	static Page newView() {
		Flexapp.outlinePanel.pageListPanel.addNewView();
		// Returns whatever page is current after addNewView; the tests treat it as the new view.
		return ScreenManager.instance.currentPage;
	}

	static ComponentsPanel palette() {
		// The same components panel that a user's palette clicks reach.
		return AppController.systemPanelManager.componentsPanel;
	}

	/** Clicks the palette tile of the type; returns the item it added. */
	static ItemBase add(String type) {
		palette().addComponent(type);
		// Reads back the focused item, so the result is whatever addComponent left focused.
		return ScreenManager.instance.currentPage.focusedItem;
	}

	@Test
	public void openProject() throws Exception {
		openBlank();
		String xml = Studio.onEdt(() -> {
			newView();
			Label label = (Label) add(ItemBase.LABEL);
			label.setText("Hello");
			DataSourceTable table = new DataSourceTable(0, "Products", true);
			DataSourceRegistry.instance.addTable(table);
			DatasourceManager.instance.add(new DataSourceItem(table));
			CssManager.instance.add(new CssItem(-1, "Title"));
			ResourceManager.createResource(-1, "logo.png", 4, "AAAA", null);
			File font = File.createTempFile("font", ".ttf");
			FontManager.addFont(new FontItem("Brand", "Brand-Regular", font));
			// Serialises everything added above into the project text that is then written to a
			// file and reopened.
			return AppController.projectManager.buildProjectXml(false);
		});
		File f = Studio.write(xml);
		Studio.onEdt(() -> {
			// The font list is emptied before reopening, so the later check on the first font
			// shows that the font came back from the file rather than staying in memory.
			FontManager.getFonts().clear();
			return null;
		});
		ScreenManager sm = open(f);
		Studio.onEdt(() -> {
			Page main = sm.getPage(ScreenManager.mainPageContainerId);
			assertNotNull(main);
			assertEquals(ScreenManager.mainPageId, sm.currentPage.id);
			Label label = null;
			// Keeps the last label found across all pages; the test added exactly one.
			for (Object o : sm.allPages)
				for (Object i : ((Page) o).itemList)
					if (i instanceof Label)
						label = (Label) i;
			assertEquals("Hello", label.getText());
			assertNotNull(DataSourceRegistry.instance.getTable("Products"));
			assertEquals(1, DatasourceManager.instance.getDataSources().size());
			boolean style = false;
			for (CssItem c : CssManager.getItems())
				style |= "Title".equals(c.name);
			assertTrue(style);
			assertNotNull(ResourceManager.getResource("logo.png"));
			assertEquals("Brand", FontManager.getFonts().elementAt(0).name);
			assertNotNull(Flexapp.outlinePanel.pageListPanel.jTreePanel.searchNode(main));
			// After zoom fit, the canvas's preferred width must fit inside its parent.
			assertTrue(sm.getPreferredSize().width <= sm.getParent().getWidth());
			return null;
		});
	}

	@Test
	public void addEachPaletteComponent() throws Exception {
		ScreenManager sm = openBlank();
		Studio.onEdt(() -> {
			newView();
			Page page = sm.currentPage;
			// Each palette tile is clicked; slider and frame layout, not on the palette, are added by type.
			Vector<Object> clicks = new Vector<Object>((Vector<?>) get(palette(), "objectPanels"));
			clicks.add(ItemBase.SLIDER);
			clicks.add(ItemBase.FRAME_LAYOUT);
			// Two types are added by name, so this count holds only when the palette has 20 tiles.
			assertEquals(22, clicks.size());
			for (Object click : clicks) {
				// The types added by name are Strings; a tile keeps its type in the component held
				// in its currentItem field.
				String type = click instanceof String ? (String) click : ((j2me.modules.Component) get(click, "currentItem")).type;
				int before = page.itemList.size();
				// With a layout focused, a new item lands inside that layout (see outlineJobs).
				// Clearing the focus makes each item land in the page's own relative layout, as
				// the assertion below expects.
				page.setDeafultFocus(null);
				if (click instanceof String)
					palette().addComponent(type);
				else
					palette().onChange(click);
				ItemBase item = page.focusedItem;
				assertEquals(type, item.getType());
				assertEquals(type, before + 1, page.itemList.size());
				assertEquals(type, page.getRelativeLayout().getId(), item.relativeLayoutId);
				assertEquals(type, ItemBase.CUSTOM, item.getLeftRelationType());
				assertNotNull(type, Flexapp.outlinePanel.outlineTreePanel.jTreePanel.searchNode(item));
				// Undo and redo must remove and restore the same instance. The item stays on the
				// page, so the next pass's before count includes it.
				UndoManagerHolder.instance.undo();
				assertFalse(type, page.itemList.contains(item));
				UndoManagerHolder.instance.redo();
				assertTrue(type, page.itemList.contains(item));
			}
			return null;
		});
	}

	@Test
	public void propertiesTabEditsTheSelectedItem() throws Exception {
		openBlank();
		Studio.onEdt(() -> {
			newView();
			Label label = (Label) add(ItemBase.LABEL);
			// Fills the properties tab with editors for the label; the panels read next are those
			// editors.
			AppController.itemPanelManager.setItemProperty(label, true);
			Vector<?> panels = get(AppController.itemPanelManager.propertiesPanel, "panels");
			// One editor per shown field; the alignment fields share the alignment editor.
			Vector<String> shown = new Vector<String>(), edited = new Vector<String>();
			for (Field f : label.getClass().getFields()) {
				// Only public fields carrying the Property annotation can have an editor.
				PropertyField pf = f.getAnnotation(propertygrid.Property.class) == null ? null : new PropertyField(label, f);
				if (pf != null && label.isShowProperty(pf.getPropertyName())
						&& pf.getPropertyType() != propertygrid.Property.PropertyType.alignment)
					shown.add(pf.getPropertyName());
			}
			BasePanel textEditor = null;
			boolean alignment = false;
			for (Object p : panels) {
				alignment |= p instanceof def.CustomPanels.AlignmentPanel;
				PropertyField pf = get(p, "propertyField");
				if (pf != null) {
					edited.add(pf.getPropertyName());
					if (pf.getPropertyName().equals("Text"))
						textEditor = (BasePanel) p;
				}
			}
			// Sorting makes the comparison ignore editor order, while a name edited twice would
			// still show up as a difference.
			java.util.Collections.sort(shown);
			java.util.Collections.sort(edited);
			assertEquals(shown, edited);
			assertTrue(alignment);
			// Typing one letter into the Text editor changes the label as one undo step.
			javax.swing.text.JTextComponent box = get(get(textEditor, "editbox"), "textArea");
			// Appends at the end of the document, so the default text LABEL becomes LABELS through
			// the editor's own listener.
			box.getDocument().insertString(box.getDocument().getLength(), "S", null);
			assertEquals("LABELS", label.getText());
			// A single undo restores the old text, so the keystroke was recorded as one step.
			UndoManagerHolder.instance.undo();
			assertEquals("LABEL", label.getText());
			return null;
		});
	}

	@Test
	public void layoutTabAndDragPlaceTheItem() throws Exception {
		ScreenManager sm = openBlank();
		Studio.onEdt(() -> {
			newView();
			ItemBase first = add(ItemBase.PICTURE);
			sm.currentPage.setDeafultFocus(null);
			ItemBase second = add(ItemBase.PICTURE);
			AppController.itemPanelManager.setItemProperty(second, true);
			AppController.itemPanelManager.openLayoutPanel();
			Object relations = AppController.itemPanelManager.layoutPanel.itemRelationLayoutPanel;
			RelationEditPanel x = get(relations, "relationEditPanelPositionX");
			def.CustomItems.StandartCombobox type = get(x, "comboboxType");
			def.CustomItems.StandartCombobox target = get(x, "comboboxObject");
			// Picks the relation type, its target and a margin of 10 %w, as a user does in the
			// layout tab's X row.
			type.comboBox.setSelectedItem(ItemBase.STR_TO_RIGHT_OF);
			target.comboBox.setSelectedItem(first);
			JTextField number = get(get(x, "editboxMargin"), "textField");
			CustomCombobox unit = get(get(x, "editboxMargin"), "combobox");
			number.setText("10");
			unit.setSelectedItem("%w");
			assertEquals(ItemBase.TO_RIGHT_OF, second.getLeftRelationType());
			assertSame(first, second.getRelationHorizontalItem());
			// On the 640 x 960 phone canvas 10%w is 10 px and 20%h is 20 px.
			assertEquals(first.getPositionX() + first.getWidth() + 10, second.getPositionX());
			// Switching from a margin to a custom value starts the value at 0.
			type.comboBox.setSelectedItem(ItemBase.STR_CUSTOM);
			assertEquals("0%w", second.relativeLeft.horizontalMargin);
			// Restores the relation and margin after the custom switch, so that second again sits
			// 10 px right of first, which the check after the drag needs.
			type.comboBox.setSelectedItem(ItemBase.STR_TO_RIGHT_OF);
			target.comboBox.setSelectedItem(first);
			number.setText("10");
			// Y: a custom top of 20 %h.
			RelationEditPanel y = get(relations, "relationEditPanelPositionY");
			// The top is taken before the Y margin changes, so the assertion below measures the 20
			// px shift itself.
			int top = second.getPositionY();
			JTextField yNumber = get(get(y, "editboxMargin"), "textField");
			yNumber.setText("20");
			((CustomCombobox) get(get(y, "editboxMargin"), "combobox")).setSelectedItem("%h");
			assertEquals("20%h", second.relativeTop.verticalMargin);
			assertEquals(top + 20, second.getPositionY());
			// Drag the first picture 60 canvas pixels right and 40 down with the mouse.
			sm.paintImmediately(sm.getBounds());
			Page page = sm.currentPage;
			// Centre of the first picture in canvas coordinates. For example, a paint X of 100,
			// page origin 20 and paint width 80 give 100 + 20 + 40 = 160.
			int cx = first.getPaintPositionX() + page.originX + first.getPaintWidth() / 2;
			int cy = first.getPaintPositionY() + page.originY + first.getPaintHeight() / 2;
			int x0 = first.getPositionX(), y0 = first.getPositionY();
			String left0 = first.relativeLeft.horizontalMargin;
			// A press and release first select the picture, which the next assertion checks; the
			// drag then starts from a fresh press on the selected item.
			mouse(sm, MouseEvent.MOUSE_PRESSED, cx, cy);
			mouse(sm, MouseEvent.MOUSE_RELEASED, cx, cy);
			assertSame(first, page.focusedItem);
			mouse(sm, MouseEvent.MOUSE_MOVED, cx, cy);
			mouse(sm, MouseEvent.MOUSE_PRESSED, cx, cy);
			// The drag goes in two steps, so the item follows intermediate moves before reaching
			// 60, 40 canvas pixels from the start.
			mouse(sm, MouseEvent.MOUSE_DRAGGED, cx + 30, cy + 20);
			mouse(sm, MouseEvent.MOUSE_DRAGGED, cx + 60, cy + 40);
			mouse(sm, MouseEvent.MOUSE_RELEASED, cx + 60, cy + 40);
			// The 2 px tolerance absorbs integer rounding in converting canvas points through the
			// zoom level.
			assertEquals(x0 + 60, first.getPositionX(), 2);
			assertEquals(y0 + 40, first.getPositionY(), 2);
			// The drag rewrites the stored left margin, not only the drawn position.
			assertNotEquals(left0, first.relativeLeft.horizontalMargin);
			// The relation still holds after the move, so second follows first.
			assertEquals(first.getPositionX() + first.getWidth() + 10, second.getPositionX());
			// One undo takes back the whole drag, both axes.
			UndoManagerHolder.instance.undo();
			assertEquals(x0, first.getPositionX());
			assertEquals(y0, first.getPositionY());
			return null;
		});
	}

	/** A mouse event at canvas coordinates, placed on the canvas as painted (origin and zoom). */
	static void mouse(ScreenManager sm, int id, int canvasX, int canvasY) {
		// Canvas to component pixels. For example, at zoom 50, canvas X 200 becomes originX + 100.
		java.awt.Point at = Studio.onCanvas(sm, canvasX, canvasY);
		// Only drags carry the button-1-down modifier; moves and drags report NOBUTTON, while
		// presses and releases report BUTTON1.
		int mods = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
		sm.dispatchEvent(new MouseEvent(sm, id, 0, mods, at.x, at.y, 1, false,
				id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
	}

	@Test
	public void undoRedoByButtonsAndKeysPerPage() throws Exception {
		ScreenManager sm = openBlank();
		Studio.onEdt(() -> {
			newView();
			Page page = sm.currentPage;
			ItemBase item = add(ItemBase.BUTTON);
			DesignAreaZoomPanel zoom = DesignAreaZoomPanel.getInstance();
			def.CustomItems.CustomButton undo = get(zoom, "btnUndo"), redo = get(zoom, "btnRedo");
			// Undo shows once the page has history; redo shows only after something was undone.
			assertTrue(undo.isVisible());
			assertFalse(redo.isVisible());
			undo.doClick();
			assertFalse(page.itemList.contains(item));
			assertTrue(redo.isVisible());
			redo.doClick();
			assertTrue(page.itemList.contains(item));
			// A Ctrl-modified typed character dispatched to the canvas undoes the add; the one
			// after it redoes it, as the asserts show.
			sm.dispatchEvent(new KeyEvent(sm, KeyEvent.KEY_TYPED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, (char) 26));
			assertFalse(page.itemList.contains(item));
			sm.dispatchEvent(new KeyEvent(sm, KeyEvent.KEY_TYPED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, (char) 25));
			assertTrue(page.itemList.contains(item));
			// Another page keeps its own history.
			Flexapp.outlinePanel.pageListPanel.addNewPage();
			assertNotSame(page, sm.currentPage);
			assertFalse(undo.isVisible());
			sm.openPage(page);
			assertTrue(undo.isVisible());
			return null;
		});
	}

	@Test
	public void clickOnTheCanvasThenDeleteRemovesTheClickedItem() throws Exception {
		ScreenManager sm = openBlank();
		// Screen points are worked out on the Swing thread. The Robot runs outside it, since
		// Robot.waitForIdle may not be called from the event thread.
		java.awt.Point[] at = Studio.onEdt(() -> {
			newView();
			ItemBase label = add(ItemBase.LABEL);
			sm.currentPage.setDeafultFocus(null);
			// Brings the studio window to the front so the real clicks land on it.
			Flexapp.frame.toFront();
			sm.paintImmediately(sm.getBounds());
			// The first real click goes to the Components header tab, the second 5 px inside the
			// label on the canvas.
			java.awt.Component tab = get(Flexapp.headerTabsPanel, "btnComponents");
			java.awt.Point button = tab.getLocationOnScreen(), item = sm.getLocationOnScreen();
			java.awt.Point inCanvas = Studio.onCanvas(sm, label.getPositionX() + 5, label.getPositionY() + 5);
			button.translate(tab.getWidth() / 2, tab.getHeight() / 2);
			item.translate(inCanvas.x, inCanvas.y);
			return new java.awt.Point[] { button, item };
		});
		java.awt.Robot robot = new java.awt.Robot();
		robot.setAutoDelay(50);
		for (java.awt.Point p : at) {
			robot.mouseMove(p.x, p.y);
			robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
			robot.waitForIdle();
		}
		ItemBase clicked = Studio.onEdt(() -> sm.currentPage.focusedItem);
		assertNotNull(clicked);
		robot.keyPress(KeyEvent.VK_DELETE);
		robot.keyRelease(KeyEvent.VK_DELETE);
		robot.waitForIdle();
		// Polls, because the real key press is handled on the event thread after waitForIdle
		// returns.
		Studio.waitFor(() -> !sm.currentPage.itemList.contains(clicked), "Delete removes the clicked item");
	}

	@Test
	public void zoomButtons() throws Exception {
		ScreenManager sm = openBlank();
		Studio.onEdt(() -> {
			DesignAreaZoomPanel zoom = DesignAreaZoomPanel.getInstance();
			def.CustomItems.CustomButton in = get(zoom, "btnZoomIn"), out = get(zoom, "btnZoomOut"),
					fit = get(zoom, "btnZoomFit"), original = get(zoom, "btnZoomOriginal");
			// Original resets zoom to 100, where the preferred width equals the canvas width; each
			// in or out click then moves it by 10.
			original.doClick();
			assertEquals(100, sm.zoomLevel);
			assertEquals(ScreenManager.canvasWidth, sm.getPreferredSize().width);
			in.doClick();
			assertEquals(110, sm.zoomLevel);
			out.doClick();
			out.doClick();
			assertEquals(90, sm.zoomLevel);
			fit.doClick();
			assertTrue(sm.getPreferredSize().height <= sm.getParent().getHeight());
			return null;
		});
	}

	/**
	 * Only a KEY_RELEASED event is sent; the outline trees' shortcuts below respond to it.
	 */
	static void key(java.awt.Component c, int code, int modifiers) {
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void outlineJobs() throws Exception {
		ScreenManager sm = openBlank();
		Studio.onEdt(() -> {
			PageListPanelNew pages = Flexapp.outlinePanel.pageListPanel;
			SystemOutlineTreePanel outline = Flexapp.outlinePanel.outlineTreePanel;
			// add a view (outline header) and a page container (pages header)
			((def.CustomItems.CustomButton) get(Flexapp.outlinePanel, "btnAddNewView")).doClick();
			Page view = sm.currentPage;
			assertTrue(view instanceof EmptyPage && sm.allPages.contains(view));
			assertNotNull(outline.jTreePanel.searchNode(view));
			ItemBase layout = add(ItemBase.RELATIVELAYOUT);
			ItemBase label = add(ItemBase.LABEL);
			// The label was added while the layout was focused, so it sits inside that layout.
			assertEquals(layout.getId(), label.relativeLayoutId);
			((def.CustomItems.CustomButton) get(pages, "btnAddNewView")).doClick();
			Page container = sm.currentPage;
			assertTrue(container instanceof PageContainer && pages.jTreePanel.searchNode(container) != null);
			// open the view by selecting it in the outline
			outline.jTreePanel.setSelectionItem(view);
			assertSame(view, sm.currentPage);
			// rename in place
			outline.jTreePanel.setSelectionItem(label);
			javax.swing.JTree tree = outline.jTreePanel.tree;
			// Commits a tree rename the way an in-place edit does; it sets the item's description.
			tree.getModel().valueForPathChanged(tree.getSelectionPath(), "Title");
			assertEquals("Title", label.description);
			// duplicate from the popup menu
			int count = view.itemList.size();
			outline.jTreePanel.setSelectionItem(label);
			((javax.swing.JMenuItem) outline.createPopupMenu(label, null).getComponent(0)).doClick();
			assertEquals(count + 1, view.itemList.size());
			// copy and paste with Ctrl+C / Ctrl+V, delete with Delete
			outline.jTreePanel.setSelectionItem(label);
			key(outline.jTreePanel.tree, KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK);
			key(outline.jTreePanel.tree, KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK);
			assertEquals(count + 2, view.itemList.size());
			// The paste is appended, so it is the list's last element.
			ItemBase pasted = (ItemBase) view.itemList.lastElement();
			outline.jTreePanel.setSelectionItem(pasted);
			key(outline.jTreePanel.tree, KeyEvent.VK_DELETE, 0);
			assertFalse(view.itemList.contains(pasted));
			// with nothing selected the shortcuts do nothing
			for (javax.swing.JTree t : new javax.swing.JTree[] { outline.jTreePanel.tree, pages.jTreePanel.tree }) {
				t.clearSelection();
				key(t, KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK);
				key(t, KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK);
				key(t, KeyEvent.VK_DELETE, 0);
			}
			// Count plus one: the duplicate stays, the pasted copy is gone, and the shortcuts with
			// nothing selected changed nothing.
			assertEquals(count + 1, view.itemList.size());
			// drag the label out of its layout onto the page node
			assertTrue(outline.dragDropFinish(null, outline.jTreePanel.searchNode(label), outline.jTreePanel.searchNode(view)));
			assertEquals(view.getRelativeLayout().getId(), label.relativeLayoutId);
			// Two undo steps bring the label back into the layout.
			UndoManagerHolder.instance.undo();
			UndoManagerHolder.instance.undo();
			assertEquals(layout.getId(), label.relativeLayoutId);
			return null;
		});
	}

	@Test
	public void deviceBarChangesTheCanvas() throws Exception {
		ScreenManager sm = openBlank();
		Studio.onEdt(() -> {
			HeaderToolsPanel bar = HeaderToolsPanel.getInstance();
			CustomToggle os = get(bar, "toggleOsType"), device = get(bar, "toggleDeviceType");
			CustomCombobox resolution = get(bar, "comboBoxResolution");
			// Both toggles are first reset to unselected so each later click has a known effect.
			if (os.isSelected())
				os.doClick();
			if (device.isSelected())
				device.doClick();
			// Selecting the OS toggle gives Android, and the canvas width follows the selected
			// resolution.
			os.doClick();
			assertEquals("Android", AppController.deviceModel);
			ScreenType first = (ScreenType) resolution.getSelectedItem();
			assertEquals("Android", first.Type);
			assertEquals(first.Width, ScreenManager.canvasWidth);
			device.doClick();
			assertEquals("Tablet", AppController.deviceType);
			ScreenType tablet = (ScreenType) resolution.getSelectedItem();
			assertFalse(tablet.IsPhone);
			assertEquals(tablet.Height, ScreenManager.canvasHeight);
			// Picking the last resolution resizes the canvas to it.
			resolution.setSelectedIndex(resolution.getItemCount() - 1);
			ScreenType last = (ScreenType) resolution.getSelectedItem();
			assertEquals(last.Width, ScreenManager.canvasWidth);
			// Clicking both toggles again returns to IOS and Phone.
			device.doClick();
			os.doClick();
			assertEquals("IOS", AppController.deviceModel);
			assertEquals("Phone", AppController.deviceType);
			return null;
		});
	}

	@Test
	public void rightClickCopiesItemData() throws Exception {
		ScreenManager sm = openBlank();
		Studio.onEdt(() -> {
			newView();
			ItemBase label = add(ItemBase.LABEL);
			sm.paintImmediately(sm.getBounds());
			java.awt.Point at = Studio.onCanvas(sm, label.getPositionX() + 5, label.getPositionY() + 5);
			// A right-button press on the label copies the label's data to the system clipboard.
			sm.dispatchEvent(new MouseEvent(sm, MouseEvent.MOUSE_PRESSED, 0, 0, at.x, at.y, 1, false, MouseEvent.BUTTON3));
			String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			assertEquals(label.getData(), copied);
			return null;
		});
	}
}
