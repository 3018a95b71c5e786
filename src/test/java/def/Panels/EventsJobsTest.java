/*
 * Drives the item events tab, the action manager and the value editor the way user clicks do, on a
 * blank project holding one selected button with the events tab open. menu selects an object's
 * tree node and clicks an entry of the popup built for it, key sends a released key to the tree,
 * and tile presses a shown gallery tile. addThroughManager chains these with the editor's Save.
 * The tests check actions on events, undo and redo, copy and paste, drag reordering, parameter
 * references and a save-and-reopen round trip. closeOverlays hides the action manager, reopens the
 * properties panel and removes every value editor after each test.
 */
package def.Panels;

import static org.junit.Assert.*;
import static j2me.Studio.add;
import static j2me.Studio.all;
import static j2me.Studio.click;
import static j2me.Studio.get;
import static j2me.Studio.press;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

import def.CustomItems.CustomCombobox;
import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.ValueEditPanel;
import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.Event;
import j2me.Flexapp;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.datasource.DataSourceItem;
import j2me.datasource.DataSourceTable;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.DataSourceRegistry;
import j2me.managers.DatasourceManager;
import j2me.managers.Theme;
import j2me.managers.UndoManagerHolder;

/** The events tab, action manager and value editor jobs, driven as a user's clicks do. */
public class EventsJobsTest {

	@After
	public void closeOverlays() throws Exception {
		Studio.onEdt(() -> {
			AppController.hideActionManager();
			AppController.itemPanelManager.openProperiesPanel();
			// Value editor panels are removed from their parents so none stays attached to the
			// frame for the next test.
			for (ValueEditPanel v : all(Flexapp.instance, ValueEditPanel.class))
				v.getParent().remove(v);
			return null;
		});
	}

	/** Opens a fresh blank project with a button selected and the events tab shown. */
	static ItemBase openWithButton() throws Exception {
		Studio.open(Studio.write(Studio.blankProject()));
		return Studio.onEdt(() -> {
			Page page = ScreenManager.instance.currentPage;
			ItemBase button = add(page, ItemBase.BUTTON);
			// Selecting the button in the item panels is needed before the events tab can show its
			// events.
			AppController.itemPanelManager.setItemProperty(button, true);
			AppController.itemPanelManager.openEventsPanel();
			return button;
		});
	}

	static ItemEventsPanel tab() {
		return AppController.itemPanelManager.eventsPanel;
	}

	/** Right-click menu of the tree node holding the object, then the entry. */
	static void menu(Object object, String entry) {
		// The selected node's user object must be the object itself, so the popup is built for the
		// right node. The popup is made directly with createPopupMenu and the node's parent
		// object, not through a mouse event.
		tab().setSelectionItem(object);
		DefaultMutableTreeNode node = tab().jTreePanel.getSelectedNode();
		assertSame(object, node.getUserObject());
		JPopupMenu m = tab().createPopupMenu(object, tab().getParentObj(node));
		// Only the popup's direct children are checked. The first item whose text equals the entry
		// is clicked, and the test fails if none matches.
		for (Component k : m.getComponents())
			if (k instanceof JMenuItem && entry.equals(((JMenuItem) k).getText())) {
				((JMenuItem) k).doClick();
				return;
			}
		fail("no menu entry " + entry);
	}

	static void key(Object selected, int code, int modifiers) {
		tab().setSelectionItem(selected);
		Component tree = tab().jTreePanel.tree;
		// Only a KEY_RELEASED event is sent, with no pressed or typed event, and it goes to the
		// tree after its selection is set.
		tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_RELEASED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
	}

	/** Presses the gallery tile of the action manager showing the category or action. */
	static void tile(String text) {
		// Only showing tiles are considered, so hidden galleries are skipped. Action tiles match
		// on toString, while category tiles hold a j2me.modules.Component whose type is the
		// category name. The full name avoids a clash with the imported java.awt.Component.
		for (BaseViewPanel p : all(Flexapp.actionManagerPanel, BaseViewPanel.class))
			if (p.isShowing() && (p.currentItem instanceof Action && p.currentItem.toString().equals(text)
					|| p.currentItem instanceof j2me.modules.Component && ((j2me.modules.Component) p.currentItem).type.equals(text))) {
				press(p);
				return;
			}
		fail("no tile " + text);
	}

	static ActionPropertyEditPanel editor() throws Exception {
		// The property editor is reached through the manager's centre panel by field names.
		return get(get(Flexapp.actionManagerPanel, "actionCenterPanel"), "actionPropertyEditPanel");
	}

	/** Adds an action through the event's Add menu and the action manager's galleries and Save. */
	static Action addThroughManager(Event event, String category, String type) throws Exception {
		// The new action is expected to be appended, so after Save it is read at the old size as
		// its index.
		int before = event.getActionSize();
		menu(event, Theme.addLabel);
		assertTrue(Flexapp.actionManagerPanel.isVisible());
		tile(category);
		tile(type);
		click(editor(), "btnSave");
		assertFalse(Flexapp.actionManagerPanel.isVisible());
		assertEquals(before + 1, event.getActionSize());
		return event.getActionAtIndex(before);
	}

	/** Opens the value editor of an editor row's select button. */
	static ValueEditPanel valueEditor(SpecialEditboxPanel row) throws Exception {
		click(row, "btnSelect");
		ValueEditPanel v = get(row, "valueEditPanel");
		assertTrue(v.isShowing());
		return v;
	}

	static void typeConstant(ValueEditPanel v, String text) throws Exception {
		// The constant mode is switched on first so the text area being filled is the constant
		// panel's.
		click(v, "btnConstant");
		JTextArea area = get(get(v.valueConstantPanel, "textAreaPanel"), "editbox");
		area.setText(text);
	}

	@Test
	public void eventsTabAddsEditsCopiesAndDeletesActions() throws Exception {
		ItemBase button = openWithButton();
		Studio.onEdt(() -> {
			Event touch = button.getEvent(Event.ON_TOUCH);
			Action open = addThroughManager(touch, Action.CATEGORY_DEVICE, Action.OPEN_URL);
			// Undo removes the added action, and redo brings back the very same instance, not a
			// copy.
			UndoManagerHolder.instance.undo();
			assertEquals(0, touch.getActionSize());
			UndoManagerHolder.instance.redo();
			assertSame(open, touch.getActionAtIndex(0));

			// Edit: the manager opens on the action, and its row sets the parameter through the value editor.
			menu(open, Theme.editLabel);
			assertTrue(editor().isShowing());
			assertSame(open, editor().currentAction);
			// The OPEN_URL editor's first row edits the Source parameter, which is checked after
			// Save.
			ValueEditPanel v = valueEditor(all(editor(), SpecialEditboxPanel.class).get(0));
			typeConstant(v, "example.org");
			click(v, "btnOk");
			click(editor(), "btnSave");
			assertEquals(1, touch.getActionSize());
			assertEquals("example.org", touch.getActionAtIndex(0).getActionProperty("Source").getValue());

			// Duplicating copies the Source value to the new action at index 1; undo removes the
			// copy again.
			menu(touch.getActionAtIndex(0), Theme.duplicateLabel);
			assertEquals(2, touch.getActionSize());
			assertEquals("example.org", touch.getActionAtIndex(1).getActionProperty("Source").getValue());
			UndoManagerHolder.instance.undo();
			assertEquals(1, touch.getActionSize());

			// Copy then paste on the same action appends a new instance of the same type.
			key(open, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
			key(open, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
			assertEquals(2, touch.getActionSize());
			Action pasted = touch.getActionAtIndex(1);
			assertNotSame(open, pasted);
			assertEquals(Action.OPEN_URL, pasted.type);

			// Drag the pasted action onto the first one: it moves to the top.
			assertTrue(tab().dragDropFinish(null, tab().jTreePanel.searchNode(pasted), tab().jTreePanel.searchNode(open)));
			assertSame(pasted, touch.getActionAtIndex(0));
			assertSame(open, touch.getActionAtIndex(1));

			// Deleting with the key updates both the event and its tree node, which is left with
			// one child.
			key(pasted, KeyEvent.VK_DELETE, 0);
			assertEquals(1, touch.getActionSize());
			assertEquals(1, tab().jTreePanel.searchNode(touch).getChildCount());
			UndoManagerHolder.instance.undo();
			assertSame(pasted, touch.getActionAtIndex(0));
			// After undo restores the pasted action at the top, the menu's Delete removes it,
			// leaving open alone.
			menu(pasted, Theme.deleteLabel);
			assertEquals(1, touch.getActionSize());
			assertSame(open, touch.getActionAtIndex(0));

			// With nothing selected, copy and paste do nothing.
			Component tree = tab().jTreePanel.tree;
			tab().jTreePanel.tree.clearSelection();
			for (int code : new int[] { KeyEvent.VK_C, KeyEvent.VK_V })
				tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_RELEASED, 0, InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED));
			assertEquals(1, touch.getActionSize());

			// An action's editor, opened on stored values, saves them back unchanged.
			Action scale = Action.createAction(0, Action.ANIMATION_SCALE);
			scale.getActionProperty("Duration").setValue("500");
			editor().setObject(scale);
			// setActionToOwner writes the editor's values back; the stored Duration of 500 must
			// survive unchanged.
			editor().setActionToOwner();
			assertEquals("500", scale.getActionProperty("Duration").getValue());
			return null;
		});
	}

	@Test
	public void actionManagerBuildsAnActionFromItsGalleriesAndEditorRows() throws Exception {
		ItemBase button = openWithButton();
		Studio.onEdt(() -> {
			Event touch = button.getEvent(Event.ON_TOUCH);
			menu(touch, Theme.addLabel);
			List<BaseViewPanel> categories = all(get(get(Flexapp.actionManagerPanel, "actionCenterPanel"), "actionGrupListPanel"), BaseViewPanel.class);
			// The category gallery shows one tile per category, Action.categoryTypeSize in all.
			assertEquals(Action.categoryTypeSize, categories.size());
			tile(Action.CATEGORY_CONTROL);
			List<BaseViewPanel> actions = all(get(get(Flexapp.actionManagerPanel, "actionCenterPanel"), "actionListPanel"), BaseViewPanel.class);
			assertFalse(actions.isEmpty());
			// Every action tile shown after choosing a category belongs to that category.
			for (BaseViewPanel p : actions)
				assertEquals(Action.CATEGORY_CONTROL, ((Action) p.currentItem).category);
			tile(Action.CONDITION);
			// A CONDITION shows two value rows plus an operator combo. Choosing ">" there is what
			// gets saved into the Operator property.
			assertEquals(2, all(editor(), SpecialEditboxPanel.class).size());
			StandartCombobox operator = all(editor(), StandartCombobox.class).get(0);
			operator.comboBox.setSelectedItem(">");
			click(editor(), "btnSave");
			Action condition = touch.getActionAtIndex(0);
			assertEquals(Action.CONDITION, condition.type);
			assertEquals(">", condition.getActionProperty("Operator").getValue());

			// A nested action of a parameter, edited from its tree node, is replaced on Save.
			ActionProperty first = condition.getActionProperty("FirstParam");
			first.setAction(Action.createAction(0, Action.TRIM));
			// The list is reloaded so the tree gets a node for the nested action before menu
			// selects it.
			tab().reloadList();
			menu(first.action, Theme.editLabel);
			assertTrue(Flexapp.actionManagerPanel.isVisible());
			tile(Action.CATEGORY_STRING);
			tile(Action.STRINGLENGTH);
			click(editor(), "btnSave");
			// Save replaces the nested action's type, while the event still holds one action.
			assertEquals(Action.STRINGLENGTH, first.action.type);
			assertEquals(1, touch.getActionSize());
			return null;
		});
	}

	@Test
	public void valueEditorSetsAConstantAPropertyWithTableRowOrANestedAction() throws Exception {
		ItemBase button = openWithButton();
		Studio.onEdt(() -> {
			Page page = button.page;
			// A Fruit table with two fields is registered and bound to a tree item, so that item
			// can offer table-row properties.
			DataSourceTable fruit = new DataSourceTable(0, "Fruit", true);
			fruit.addField("Name", "String", "", false);
			fruit.addField("Price", "String", "", false);
			DataSourceRegistry.instance.addTable(fruit);
			DataSourceItem ds = new DataSourceItem(fruit);
			DatasourceManager.instance.add(ds);
			ItemBase list = add(page, ItemBase.TREE);
			list.setDataSourceId(ds.id);
			Event touch = button.getEvent(Event.ON_TOUCH);
			menu(touch, Theme.addLabel);
			tile(Action.CATEGORY_DEVICE);
			tile(Action.OPEN_URL);
			SpecialEditboxPanel row = all(editor(), SpecialEditboxPanel.class).get(0);
			ValueEditPanel v = valueEditor(row);
			typeConstant(v, "example.org");
			click(v, "btnOk");
			// Ok hides the value editor and writes the constant into the row's text.
			assertFalse(v.isVisible());
			assertEquals("example.org", row.getText());

			v = valueEditor(row);
			click(v, "btnProperty");
			StandartCombobox pages = get(v.valuePropertyPanel, "pageCombobox");
			StandartCombobox items = get(v.valuePropertyPanel, "itemCombobox");
			StandartCombobox properties = get(v.valuePropertyPanel, "propertyCombobox");
			StandartCombobox rows = get(v.valuePropertyPanel, "tableRowCombobox");
			pages.comboBox.setSelectedItem(page);
			items.comboBox.setSelectedItem(list);
			// The table-row combo stays hidden until the table-row property is chosen, and then it
			// lists the two fields, Name and Price.
			assertFalse(rows.isVisible());
			properties.comboBox.setSelectedItem(ItemBase.PROPERTY_TABLEROW);
			assertTrue(rows.isVisible());
			assertEquals(2, rows.comboBox.getItemCount());
			rows.comboBox.setSelectedItem("Price");
			click(v, "btnOk");
			click(editor(), "btnSave");
			Action open = touch.getActionAtIndex(0);
			ActionProperty source = open.getActionProperty("Source");
			assertEquals(ActionProperty.TYPE_PROPERTY, source.type);
			assertSame(list, source.getItem());
			// The reference is stored as the table-row property name, a pipe and the field name.
			assertEquals(ItemBase.PROPERTY_TABLEROW + "|Price", source.property);

			// Reopened from the events tab, the editor shows the reference; the Action tab nests one.
			tab().reloadList();
			menu(source, Theme.editLabel);
			// Editing a parameter from the tab opens the tab's own value editor, prefilled with
			// the stored reference.
			v = get(tab(), "valueEditPanel");
			assertTrue(v.valuePropertyPanel.isVisible());
			assertSame(list, ((StandartCombobox) get(v.valuePropertyPanel, "itemCombobox")).comboBox.getSelectedItem());
			assertEquals("Price", ((StandartCombobox) get(v.valuePropertyPanel, "tableRowCombobox")).comboBox.getSelectedItem());
			click(v, "btnAction");
			CustomCombobox choices = get(v.valueActionPanel, "combobox");
			// TRIM is picked by scanning the action choices for its type. Ok then turns the
			// parameter into a nested action with one tree child.
			for (int i = 0; i < choices.getItemCount(); i++)
				if (((Action) choices.getItemAt(i)).type.equals(Action.TRIM))
					choices.setSelectedIndex(i);
			click(v, "btnOk");
			assertEquals(ActionProperty.TYPE_ACTION, source.type);
			assertEquals(Action.TRIM, source.action.type);
			assertEquals(1, tab().jTreePanel.searchNode(source).getChildCount());
			return null;
		});
	}

	@Test
	public void actionsAndTheirParametersComeBackWithTheProject() throws Exception {
		ItemBase button = openWithButton();
		// The ids are kept because reopening builds new objects, which are then found by id.
		int[] ids = Studio.onEdt(() -> {
			ItemBase label = add(button.page, ItemBase.LABEL);
			Action condition = Action.createAction(0, Action.CONDITION);
			condition.getActionProperty("FirstParam").setValue("1");
			condition.getActionProperty("Operator").setValue(">");
			condition.getActionProperty("SecondParam").setValues(ActionProperty.TYPE_PROPERTY, label.page, label,
					ItemBase.PROPERTY_TABLEROW + "|Price", null, null);
			Action open = Action.createAction(0, Action.OPEN_URL);
			Action trim = Action.createAction(0, Action.TRIM);
			trim.getActionProperty("Source").setValue(" example.org ");
			// A TRIM over " example.org " is nested as the Source of the OPEN_URL that runs under
			// the condition's ON_TRUE event.
			open.getActionProperty("Source").setAction(trim);
			condition.getEvent(Event.ON_TRUE).addAction(button, open, false, -1);
			button.getEvent(Event.ON_TOUCH).addAction(button, condition, false, -1);
			assertTrue(AppController.projectManager.saveCurrentProject());
			return new int[] { button.page.getId(), button.getId(), label.getId() };
		});
		Studio.open(j2me.managers.ProjectFileManager.currentFile);
		Studio.onEdt(() -> {
			Page page = ScreenManager.instance.getPage(ids[0]);
			Event touch = page.getItem(ids[1]).getEvent(Event.ON_TOUCH);
			assertEquals(1, touch.getActionSize());
			Action condition = touch.getActionAtIndex(0);
			assertEquals(Action.CONDITION, condition.type);
			assertEquals("1", condition.getActionProperty("FirstParam").getValue());
			assertEquals(">", condition.getActionProperty("Operator").getValue());
			ActionProperty second = condition.getActionProperty("SecondParam");
			assertEquals(ActionProperty.TYPE_PROPERTY, second.type);
			assertSame(page.getItem(ids[2]), second.getItem());
			assertEquals(ItemBase.PROPERTY_TABLEROW + "|Price", second.property);
			Event onTrue = condition.getEvent(Event.ON_TRUE);
			assertEquals(1, onTrue.getActionSize());
			ActionProperty source = onTrue.getActionAtIndex(0).getActionProperty("Source");
			assertEquals(ActionProperty.TYPE_ACTION, source.type);
			assertEquals(Action.TRIM, source.action.type);
			// Reading the reloaded TRIM source gives the text without its surrounding spaces.
			assertEquals("example.org", source.getValue());
			return null;
		});
	}

	@Test
	public void dragOntoAnotherEventsActionLeavesBothEventsAsTheyWere() throws Exception {
		ItemBase button = openWithButton();
		Studio.onEdt(() -> {
			Event touch = button.getEvent(Event.ON_TOUCH);
			Event longClick = button.getEvent(Event.ON_LONG_CLICK);
			// a and b sit on the touch event, and c on the long-click event.
			Action a = Action.createAction(0, Action.TRIM), b = Action.createAction(0, Action.OPEN_URL);
			Action c = Action.createAction(0, Action.CONDITION);
			touch.addAction(button, a, false, -1);
			touch.addAction(button, b, false, -1);
			longClick.addAction(button, c, false, -1);
			tab().reloadList();
			// The drop's result is not asserted; only both events' action lists are checked
			// afterwards.
			tab().dragDropFinish(null, tab().jTreePanel.searchNode(b), tab().jTreePanel.searchNode(c));
			assertEquals(java.util.Arrays.asList(a, b), touch.getActions());
			assertEquals(java.util.Arrays.asList(c), longClick.getActions());
			return null;
		});
	}
}
