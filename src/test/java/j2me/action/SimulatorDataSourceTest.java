/*
 * Checks data-source actions against an in-memory table bound to a label: moving the row cursor,
 * counting and summing rows, inserting, updating, deleting, rebinding and clearing. Each named
 * button runs one action when touched. touch() fires the buttons in order on the event thread and
 * reports the bound label's text and the result label's text together. showRows must run before
 * onCurrent and the count and sum buttons, because it sets the current and result fields that the
 * helpers and assertions share. The second test picks its table through the action editor's combo
 * box instead of setting tableSelect directly.
 */
package j2me.action;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import def.CustomItems.StandartCombobox;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.Studio;
import j2me.datasource.DataSourceFilter;
import j2me.datasource.DataSourceItem;
import j2me.datasource.DataSourceTable;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.DataSourceRegistry;
import j2me.managers.DatasourceManager;

public class SimulatorDataSourceTest {
	/**
	 * Buttons by name, filled while the page is built and read by touch(); reusing a name replaces
	 * the earlier button.
	 */
	private final Map<String, ItemBase> buttons = new HashMap<String, ItemBase>();
	/**
	 * Both are set by showRows: current is the label bound to the table, and result receives
	 * counts and sums.
	 */
	private ItemBase current, result;

	@After
	public void tearDown() throws Exception {
		Sim.close();
	}

	private static DataSourceFilter filter(String column, String value) {
		// An equality filter on one column; the insert test adds a second entry, Price, to the
		// same filter.
		DataSourceFilter f = new DataSourceFilter(1);
		f.addItem(column, "=", new ActionProperty(value));
		return f;
	}

	private void button(Page page, String name, Action a) {
		ItemBase b = Studio.add(page, ItemBase.BUTTON);
		Sim.on(b, Event.ON_TOUCH, a);
		buttons.put(name, b);
	}

	private Action onCurrent(String type, String... constants) {
		Action a = Sim.action(type, constants);
		// Passes current with no property name, since the row actions here act on the label's data
		// source rather than on one of its text values.
		Sim.ref(a, "Source", current, null);
		return a;
	}

	private Action sql(String type, DataSourceTable table, DataSourceFilter set, DataSourceFilter where) {
		Action a = Sim.action(type);
		// Insert, update and delete take their table and filters from these fields; the delete
		// below passes its row filter in the set slot and leaves where null.
		a.tableSelect = table;
		a.filterSET = set;
		a.filterWHERE = where;
		return a;
	}

	/** Registers the table behind a data source; the current label shows its row, the result label follows. */
	private void showRows(Page page, DataSourceTable table, String text) {
		// The table is registered before the data source item is built around it, and the label is
		// tied to that item by its id, given as text.
		DataSourceRegistry.instance.addTable(table);
		DataSourceItem source = new DataSourceItem(table);
		DatasourceManager.instance.add(source);
		current = Studio.add(page, ItemBase.LABEL);
		// The [Name]:[Price] pattern is filled from the current row, so on the first row the label
		// reads a:10.
		current.setPropertyValue(ItemBase.PROPERTY_TEXT, text);
		current.setPropertyValue(ItemBase.PROPERTY_DATASOURCE_ID, "" + source.getId());
		result = Studio.add(page, ItemBase.LABEL);
	}

	/** A new action of the type whose editor's table combo box the user set to its first table. */
	private Action onFirstTable(String type, DataSourceFilter set, DataSourceFilter where) {
		Action a = Sim.action(type);
		// Selecting index 0 in each combo box of the editor is how these actions get their table
		// here, in place of setting tableSelect.
		for (Object row : a.getPropertyPanelItems())
			if (row instanceof StandartCombobox)
				((StandartCombobox) row).comboBox.setSelectedIndex(0);
		a.filterSET = set;
		a.filterWHERE = where;
		return a;
	}

	/** Touches the buttons in turn; returns what the bound label shows, then the result label. */
	private String touch(String... names) throws Exception {
		return Sim.edt(() -> {
			for (String n : names)
				Sim.live(buttons.get(n)).performEvent(Event.ON_TOUCH);
			// The result label keeps its default text LABEL until a count or sum writes to it.
			return Sim.text(current) + " " + Sim.text(result);
		});
	}

	@Test
	public void dataSourceActionsMoveCountSumAndEditTheBoundTable() throws Exception {
		Page page = Sim.blank();
		Sim.edt(() -> {
			DataSourceTable table = new DataSourceTable(0, "Fruit", true);
			table.addField("Name", "String", "", false);
			table.addField("Price", "Integer", "0", false);
			table.addRow(new String[] { "a", "10" });
			table.addRow(new String[] { "b", "20" });
			table.addRow(new String[] { "c", "30" });
			showRows(page, table, "[Name]:[Price]");
			button(page, "next", onCurrent(Action.DATASOURCE_MOVE_NEXT));
			button(page, "previous", onCurrent(Action.DATASOURCE_MOVE_PREVIOUS));
			button(page, "first", onCurrent(Action.DATASOURCE_MOVE_FIRST));
			button(page, "last", onCurrent(Action.DATASOURCE_MOVE_LAST));
			// Move takes row index 2 and the label then shows c:30, so row indexes start at 0.
			Action move = Sim.action(Action.DATASOURCE_MOVE, "Source", "2");
			Sim.ref(move, "Assign", current, null);
			button(page, "to 2", move);
			button(page, "count", Sim.setText(result, onCurrent(Action.DATASOURCE_ROW_COUNT)));
			button(page, "sum", Sim.setText(result, onCurrent(Action.DATASOURCE_ROW_SUM, "Column Name", "Price")));
			DataSourceFilter set = filter("Name", "d");
			set.addItem("Price", "=", new ActionProperty("40"));
			button(page, "insert", sql(Action.DATASOURCE_INSERT, table, set, null));
			button(page, "update", sql(Action.DATASOURCE_UPDATE, table, filter("Price", "25"), filter("Name", "b")));
			button(page, "delete", sql(Action.DATASOURCE_DELETE, table, filter("Name", "a"), null));
			Action bind = Sim.action(Action.DATABIND_OBJECT);
			bind.addActionProperty(new ActionProperty(current));
			button(page, "bind", bind);
			button(page, "clear", onCurrent(Action.CLEAR_TABLE));
			return null;
		});
		Sim.play();
		// With no touch at all, the label shows the first row and the result still reads LABEL.
		assertEquals("a:10 LABEL", touch());
		assertEquals("b:20 LABEL", touch("next"));
		assertEquals("c:30 LABEL", touch("last"));
		assertEquals("b:20 LABEL", touch("previous"));
		assertEquals("a:10 LABEL", touch("first"));
		// Moving to index 2 shows the third row, and the count is 3 rows.
		assertEquals("c:30 3", touch("to 2", "count"));
		// Sums Price over all rows: 10 + 20 + 30 = 60.
		assertEquals("c:30 60", touch("sum"));
		// Insert adds d with price 40 as the last row, so last shows d:40 and the count becomes 4.
		assertEquals("d:40 4", touch("insert", "last", "count"));
		// Update sets Price to 25 where Name is b, so the sum is 10 + 25 + 30 + 40 = 105, yet the
		// label still reads b:20 because nothing has refreshed it.
		assertEquals("b:20 105", touch("first", "next", "update", "sum"));
		// Binding the label again reloads it from the table, so it shows the updated price.
		assertEquals("b:25 105", touch("bind"));
		// Delete with the Name = a filter brings the count down to 3, while the label keeps b:25.
		assertEquals("b:25 3", touch("delete", "count"));
		// Clearing the table brings the count to 0, and the label keeps its last text.
		assertEquals("b:25 0", touch("clear", "count"));
	}

	@Test
	public void insertUpdateAndDeleteTakeTheFirstTablePickedInTheirEditor() throws Exception {
		Page page = Sim.blank();
		ItemBase edit = Sim.edt(() -> {
			DataSourceTable fruit = new DataSourceTable(0, "Fruit", true);
			fruit.addField("Name", "String", "", false);
			showRows(page, fruit, "[Name]");
			// A second table is registered after Fruit so the editor's combo box has more than one
			// choice, and index 0 has to pick Fruit.
			DataSourceRegistry.instance.addTable(new DataSourceTable(1, "Veg", true));
			ItemBase box = Studio.add(page, ItemBase.EDITBOX);
			ActionProperty typed = new ActionProperty();
			// The inserted Name is read from the edit box's text when insert runs, not when the
			// filter is built.
			typed.setValues(ActionProperty.TYPE_PROPERTY, page, box, ItemBase.PROPERTY_TEXT, null, null);
			DataSourceFilter set = new DataSourceFilter(1);
			set.addItem("Name", "=", typed);
			button(page, "insert", onFirstTable(Action.DATASOURCE_INSERT, set, null));
			button(page, "update", onFirstTable(Action.DATASOURCE_UPDATE, filter("Name", "pear"), filter("Name", "fig")));
			button(page, "delete", onFirstTable(Action.DATASOURCE_DELETE, filter("Name", "pear"), null));
			button(page, "first", onCurrent(Action.DATASOURCE_MOVE_FIRST));
			button(page, "count", Sim.setText(result, onCurrent(Action.DATASOURCE_ROW_COUNT)));
			return box;
		});
		Sim.play();
		Sim.edt(() -> {
			((j2me.items.EditBox) Sim.live(edit)).setText("fig");
			return null;
		});
		// Fruit starts with no rows, so after the insert the first row is fig and the count is 1.
		assertEquals("fig 1", touch("insert", "first", "count"));
		// Update replaces the Name fig with pear in the row it matches.
		assertEquals("pear 1", touch("update", "first"));
		// Deleting pear leaves the table empty, while the label keeps its last text.
		assertEquals("pear 0", touch("delete", "count"));
	}
}
