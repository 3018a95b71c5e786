/*
 * Drives the studio's table manager, data-source manager and REST API manager through their own
 * buttons, text boxes, combos and popup menus, then checks the models those panels write to. Every
 * test opens a blank project first and does its work inside Studio.onEdt, so the panels and the
 * shared registries (DataSourceRegistry, DatasourceManager, WSMethodManager) are only touched from
 * the Swing thread. The static helpers supply the user's actions: popup picks a row's menu entry,
 * edit types into a cell editor, flush drains queued events, and serve stands up a local HTTP
 * endpoint for the REST calls. The @After hook closes every manager and the waiting popup so no
 * window carries from one test into the next. The last test saves a project holding tables, an API
 * and a data source, reopens it, and looks each object up again by id.
 */
package def.ManagerPanels;

import static org.junit.Assert.*;
import static j2me.Studio.click;
import static j2me.Studio.editValue;
import static j2me.Studio.get;
import static j2me.Studio.press;

import java.awt.Component;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import def.CustomItems.SpecialJTable;
import def.CustomPanels.DatasourcePanel;
import def.Panels.TableFieldsPanel;
import def.Panels.TableRowsPanel;
import j2me.AppController;
import j2me.Flexapp;
import j2me.Studio;
import j2me.ScreenManager;
import j2me.items.ComboBox;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.datasource.DataSourceItem;
import j2me.datasource.DataSourceOptions;
import j2me.datasource.DataSourceTable;
import j2me.datasource.DataSourceWriter;
import j2me.managers.DataSourceRegistry;
import j2me.managers.DatasourceManager;
import j2me.managers.TableImporter;
import j2me.managers.WSMethodManager;
import propertygrid.cellEditor.BooleanCellEditor;
import propertygrid.cellEditor.DateCellEditor;
import propertygrid.cellEditor.ResourceCellEditor;
import propertygrid.cellEditor.StringCellEditor;

/** The table, data-source and REST API managers, driven as a user's clicks drive them. */
public class DataJobsTest {

	/**
	 * Runs after every test, pass or fail, on the Swing thread; the callable returns null only
	 * because onEdt expects a value back.
	 */
	@After
	public void closeManagers() throws Exception {
		Studio.onEdt(() -> {
			AppController.closeTableManager();
			AppController.hideDatasourceManager();
			AppController.closeWebServiceManager();
			// The waiting popup is where a failed REST test shows its error, so it is hidden here
			// as well.
			AppController.waitingPopUp.setVisible(false);
			return null;
		});
	}

	/**
	 * Selects the row before building the menu so the chosen entry acts on that row; item is the
	 * index of the entry within the menu, and the tests below pick entries by index rather than by
	 * label.
	 */
	static void popup(SpecialJTable table, int row, int item) {
		table.setRowSelectionInterval(row, row);
		JPopupMenu menu = table.listener.createPopupMenu(row, 0);
		((AbstractButton) menu.getComponent(item)).doClick();
	}

	/** Types the value into the cell's editor (text box or combo) and ends the edit. */
	static void edit(JTable table, int row, int col, String value) {
		// Fails at once if the cell is not editable, rather than typing into a missing editor.
		assertTrue(table.editCellAt(row, col));
		flush(); // the table's CellEditListener notes the edit start on a later event
		Component editor = table.getEditorComponent();
		if (editor instanceof JComboBox)
			((JComboBox<?>) editor).setSelectedItem(value);
		else
			((JTextField) editor).setText(value);
		// A combo editor commits on selection and has usually ended the edit already, so stopping
		// is only done while the table still reports an edit in progress.
		if (table.isEditing()) // a combo ends the edit itself
			table.getCellEditor().stopCellEditing();
	}

	/** Runs the events queued so far, from the Swing thread itself. */
	static void flush() {
		// Must be called on the Swing thread: enter() runs a nested event loop that dispatches
		// what is already queued, and the exit posted by invokeLater sits behind those events, so
		// the loop returns only once they have all run.
		java.awt.SecondaryLoop loop = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		javax.swing.SwingUtilities.invokeLater(loop::exit);
		loop.enter();
	}

	/**
	 * Builds one cell per index from 0 to table.size(), read from the given row, and joins them
	 * the way List.toString does, for example [Apple, False, ...].
	 */
	static String cells(DataSourceTable table, int row) {
		List<String> cells = new java.util.ArrayList<String>();
		for (int c = 0; c < table.size(); c++)
			cells.add(table.getRow(row).getCellWithIndex(c));
		return cells.toString();
	}

	/**
	 * Writes a blank project to a file and opens it, giving each test empty registries to start
	 * from.
	 */
	static void openProject() throws Exception {
		Studio.open(Studio.write(Studio.blankProject()));
	}

	@Test
	public void localTableIsBuiltEditedExportedAndImported() throws Exception {
		openProject();
		Studio.onEdt(() -> {
			AppController.showTableManager();
			// The get helper reaches panels by their field name, so these strings must match the
			// names of the manager's fields.
			TableCenterPanel center = get(Flexapp.tableManagerPanel, "tableCenterPanel");
			click(center, "btnLocalTables");
			LocalTableListPanel list = get(center, "localTableListPanel");
			LocalTableInfoPanel info = get(center, "localTableInfoPanel");
			click(list, "btnAddItem");
			// A single click on Add creates exactly one table in the registry and shows its info
			// panel.
			assertEquals(1, DataSourceRegistry.instance.getTables().size());
			DataSourceTable table = (DataSourceTable) DataSourceRegistry.instance.getTables().get(0);
			assertTrue(info.isVisible());
			((JTextField) get(info, "textName")).setText("Shop");
			assertEquals("Shop", table.getName());
			// Renaming through the text box updates both the table model and the name label of its
			// row in the list.
			assertEquals("Shop", ((JLabel) get(((List<?>) get(list, "objectPanels")).get(0), "name")).getText());

			// fields: name, type, default; the rows get an editor per type
			TableFieldsPanel fields = info.tableFieldsPanel;
			// The field table is looked up again after every Add because the panel may hand back a
			// new table component.
			SpecialJTable fieldTable = get(fields, "table");
			// Each row gives a field's name, type and default value, one per column, in the order
			// edit fills them in.
			String[][] spec = { { "Title", "String", "none" }, { "Open", "Boolean", "True" },
					{ "Day", "DateTime", "" }, { "Logo", "Image", "" }, { "Extra", "String", "" } };
			for (int i = 0; i < spec.length; i++) {
				click(fields, "btnAdd");
				fieldTable = get(fields, "table");
				for (int c = 0; c < 3; c++)
					edit(fieldTable, i, c, spec[i][c]);
			}
			assertEquals("each field edit refreshes the rows", 5, ((SpecialJTable) get(info.tableRowsPanel, "table")).getColumnCount());
			// Menu entry 1 on the fifth field row removes Extra, leaving four column names.
			popup(fieldTable, 4, 1);
			assertEquals("[Title, Open, Day, Logo]", table.getColumnNames().toString());
			assertEquals("Boolean", table.get(1).getType());
			assertEquals("none", table.get(0).getDefaultValue());

			TableRowsPanel rows = info.tableRowsPanel;
			click(rows, "btnAdd");
			SpecialJTable rowTable = get(rows, "table");
			assertEquals(4, rowTable.getColumnCount());
			// Each row column gets an editor that matches its field type: String, Boolean,
			// DateTime and Image map to the four editor classes in turn.
			assertTrue(rowTable.getCellEditor(0, 0) instanceof StringCellEditor);
			assertTrue(rowTable.getCellEditor(0, 1) instanceof BooleanCellEditor);
			assertTrue(rowTable.getCellEditor(0, 2) instanceof DateCellEditor);
			assertTrue(rowTable.getCellEditor(0, 3) instanceof ResourceCellEditor);
			// A new row starts with each field's default, so the first cell holds "none" from the
			// Title field.
			assertEquals("none", table.getRow(0).getCellWithIndex(0));
			edit(rowTable, 0, 0, "Apple");
			edit(rowTable, 0, 1, "False");
			// the date picker and the resource manager hand their choice to the cell editors
			assertTrue(rowTable.editCellAt(0, 2));
			// Calendar months count from zero, so 2 is the third month; the cell then shows the
			// day, month and year as asserted below.
			java.util.Calendar day = java.util.Calendar.getInstance();
			day.set(2024, 2, 5);
			((DateCellEditor) rowTable.getCellEditor()).update(null, day);
			assertTrue(rowTable.editCellAt(0, 3));
			((ResourceCellEditor) rowTable.getCellEditor())
					.changeResource(new j2me.ResourceItem(-1, "logo.png", 1, "", null));
			assertEquals("[Apple, False, 5/3/2024, logo.png]", cells(table, 0));
			// In the rows table entry 1 duplicates the row and entry 2 deletes it; the copy keeps
			// False in the Open column, as checked below.
			popup(rowTable, 0, 1); // duplicate
			rowTable = get(rows, "table");
			edit(rowTable, 1, 0, "Pear");
			click(rows, "btnAdd");
			rowTable = get(rows, "table");
			edit(rowTable, 2, 0, "Plum");
			assertEquals(3, table.getRowCount());
			assertEquals("False", table.getRow(1).getCellWithIndex(1));
			// Dragging row 2 to index 0 reorders Apple, copy, Plum into Plum, Apple, copy, which
			// the next two asserts confirm.
			rowTable.onDrapDrop(2, 0);
			assertEquals("Plum", table.getRow(0).getCellWithIndex(0));
			assertEquals("Apple", table.getRow(1).getCellWithIndex(0));
			// Row 2 is now the renamed copy, so deleting it leaves Plum and Apple.
			popup(get(rows, "table"), 2, 2); // delete Pear
			assertEquals(2, table.getRowCount());

			// export to .xls, then import the file back: the rows come again
			click(rows, "btnExport");
			// The export writes Export.xls in the working directory as tab-separated text: one
			// header line of field names plus the two rows gives 3 lines.
			File xls = new File("Export.xls");
			List<String> lines = Files.readAllLines(xls.toPath(), StandardCharsets.UTF_8);
			assertEquals("Title\tOpen\tDay\tLogo", lines.get(0));
			assertEquals(3, lines.size());
			// Importing appends instead of replacing: 2 existing rows plus 2 imported rows makes
			// 4, with Apple last.
			new TableImporter().importTable(table, xls);
			assertEquals(4, table.getRowCount());
			assertEquals("Apple", table.getRow(3).getCellWithIndex(0));
			assertEquals("False", table.getRow(3).getCellWithIndex(1));
			// The file is removed so a later run does not read it.
			xls.delete();

			// duplicate, then delete the copy, through the list rows
			LocalTableViewPanel view = (LocalTableViewPanel) ((List<?>) get(list, "objectPanels")).get(0);
			// Pressing the row selects it, which the Duplicate and Delete buttons act on.
			press(view);
			click(view, "btnDuplicate");
			assertEquals(2, DataSourceRegistry.instance.getTables().size());
			DataSourceTable copy = (DataSourceTable) DataSourceRegistry.instance.getTables().get(1);
			assertEquals(4, copy.getRowCount());
			// The copy takes all 4 rows but gets an id of its own.
			assertNotEquals(table.getId(), copy.getId());
			view = (LocalTableViewPanel) ((List<?>) get(list, "objectPanels")).get(1);
			click(view, "btnDelete");
			assertEquals(1, DataSourceRegistry.instance.getTables().size());
			// Deleting the copy through its own row leaves the first table in place, as the same
			// instance.
			assertSame(table, DataSourceRegistry.instance.getTables().get(0));
			return null;
		});
	}

	/** Serves /items (JSON rows; records the request) and /broken (a 500 with plain text) on 127.0.0.1. */
	static HttpServer serve(List<String> seen) throws Exception {
		// Port 0 lets the system pick a free port, which the test reads back from getAddress;
		// backlog 0 takes the default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/items", x -> {
			// Each call to /items adds query|X-Key|Authorization; a header that was not sent comes
			// back null from getFirst and is written as the text null.
			seen.add(x.getRequestURI().getQuery() + "|" + x.getRequestHeaders().getFirst("X-Key") + "|"
					+ x.getRequestHeaders().getFirst("Authorization"));
			reply(x, 200, "[{\"id\":1,\"title\":\"Apple\"},{\"id\":2,\"title\":\"Pear\"}]");
		});
		// /broken records nothing, so the seen list counts only calls to /items.
		server.createContext("/broken", x -> reply(x, 500, "database down"));
		server.start();
		return server;
	}

	static void reply(HttpExchange x, int code, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// The exact body length is sent with the status so the client knows where the body ends;
		// close then finishes the exchange.
		x.sendResponseHeaders(code, bytes.length);
		x.getResponseBody().write(bytes);
		x.close();
	}

	@Test
	public void restApiIsDefinedAndTestedAgainstALocalEndpoint() throws Exception {
		openProject();
		// The server handles requests on its own thread while the test reads the list on the Swing
		// thread, hence a thread-safe list.
		List<String> seen = new java.util.concurrent.CopyOnWriteArrayList<String>();
		HttpServer server = serve(seen);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			Studio.onEdt(() -> {
				AppController.showWebServiceManager();
				WebServiceCenterPanel center = get(Flexapp.webServiceManagerPanel, "webServiceCenterPanel");
				click(center.restApiListPanel, "btnAddItem");
				assertEquals(1, WSMethodManager.instance.getWebServices(false).size());
				DataSourceOptions api = WSMethodManager.instance.getWebServices(false).get(0);
				// Pressing the new row shows its info panel, whose fields then write straight into
				// the api model.
				press((Component) ((List<?>) get(center.restApiListPanel, "objectPanels")).get(0));
				RestApiInfoPanel info = center.restApiInfoPanel;
				assertTrue(info.isVisible());

				((JTextField) get(info, "textName")).setText("Fruits");
				((JTextField) get(info, "textUrl")).setText(base + "/items");
				((JComboBox<?>) get(info, "cmbRequestTypes")).setSelectedItem("GET");
				((JComboBox<?>) get(info, "cmbContentTypes")).setSelectedItem(DataSourceOptions.CONTENT_TYPES[2]);
				Object auth = get(info, "authorizationPanel");
				((JComboBox<?>) get(auth, "cmbAuthorizationTypes")).setSelectedItem(DataSourceOptions.AUTH_BASIC);
				((JTextField) get(auth, "textConsumerKey")).setText("ann");
				((JTextField) get(auth, "textConsumerSecret")).setText("pw");
				Object headers = get(info, "headersPanel");
				click(headers, "btnAdd");
				// The headers and parameters tables are fetched fresh for each edit, as they may
				// be rebuilt.
				edit(get(headers, "table"), 0, 0, "X-Key");
				edit(get(headers, "table"), 0, 1, "k1");
				Object params = get(info, "inputParamsPanel");
				click(params, "btnAdd");
				click(params, "btnAdd");
				edit(get(params, "table"), 0, 0, "term");
				edit(get(params, "table"), 0, 2, "fruit");
				// Two parameters are added and the second removed, so the count asserted below is
				// 1.
				popup(get(params, "table"), 1, 1); // delete the second parameter
				assertEquals("Fruits", api.getName());
				assertEquals(base + "/items", api.getUrl());
				assertEquals(1, api.getInputParamCount());

				// The asserts right after the click expect the request to have finished and been
				// recorded by the time click returns.
				click(info, "btnTest");
				assertEquals(1, seen.size());
				// Basic authorization sends the word Basic and the Base64 of key:secret, so ann
				// and pw become the encoded ann:pw.
				assertEquals("term=fruit|k1|Basic " + java.util.Base64.getEncoder().encodeToString("ann:pw".getBytes()), seen.get(0));
				// The output parameters are taken from the keys of the JSON objects the endpoint
				// returns, id then title.
				assertEquals("id", api.getWsMethod().getOutputParams().get(0).getName());
				assertEquals("title", api.getWsMethod().getOutputParams().get(1).getName());
				JTable outputs = get(get(info, "wsmOutputParamsPanel"), "table");
				assertEquals(2, outputs.getRowCount());
				assertEquals("title", outputs.getValueAt(1, 0));
				assertTrue(((AbstractButton) get(info, "btnRequestResponse")).isVisible());
				assertTrue(((def.CustomItems.CustomTextArea) get(info, "textArea")).getText().contains("Apple"));

				// OAuth signs the query with the consumer key and secret
				((JComboBox<?>) get(auth, "cmbAuthorizationTypes")).setSelectedItem(DataSourceOptions.AUTH_OAUTH);
				assertEquals(DataSourceOptions.AUTH_OAUTH, api.getAuthorizationType());
				assertEquals("ann", api.getConsumerKey());
				click(info, "btnTest");
				assertEquals(2, seen.size());
				// With OAuth the signing values travel in the query after term=fruit and no
				// Authorization header is sent, so the last field is null; nonce, timestamp and
				// signature change per call and are matched by pattern.
				assertTrue(seen.get(1), seen.get(1).matches("term=fruit&oauth_consumer_key=ann&oauth_nonce=\\d+&oauth_timestamp=\\d+"
						+ "&oauth_signature_method=HMAC-SHA1&oauth_signature=[^&]+&oauth_version=1.0\\|k1\\|null"));

				// a failing call shows the error and keeps the output fields
				((JTextField) get(info, "textUrl")).setText(base + "/broken");
				// The 500 reply's body reaches the waiting popup's header text, and the earlier
				// two output parameters are left unchanged.
				click(info, "btnTest");
				assertTrue(((def.CustomItems.CustomTextArea) get(AppController.waitingPopUp, "headerInfo")).getText().contains("database down"));
				assertEquals(2, api.getWsMethod().getOutputParams().size());

				// None clears the consumer data, and the boxes show that when Basic is picked again
				((JComboBox<?>) get(auth, "cmbAuthorizationTypes")).setSelectedItem(DataSourceOptions.AUTH_NONE);
				// Switching to None empties the stored consumer key, so switching back to Basic
				// finds an empty box.
				assertEquals("", api.getConsumerKey());
				((JComboBox<?>) get(auth, "cmbAuthorizationTypes")).setSelectedItem(DataSourceOptions.AUTH_BASIC);
				assertEquals("", ((JTextField) get(auth, "textConsumerKey")).getText());

				// Deleting through the list row removes both the model and its row panel.
				click(((List<?>) get(center.restApiListPanel, "objectPanels")).get(0), "btnDelete");
				assertTrue(WSMethodManager.instance.getWebServices(false).isEmpty());
				assertTrue(((List<?>) get(center.restApiListPanel, "objectPanels")).isEmpty());
				return null;
			});
		} finally {
			// Stopped in finally so the port is released even when an assertion fails; 0 means no
			// wait for open exchanges.
			server.stop(0);
		}
	}

	/** A local table made by the test, registered. */
	static DataSourceTable table(String name, String[] fields, String[]... rows) {
		// The true flag makes a local table; the dynamic tests pass false and get a table with
		// local unset.
		DataSourceTable t = new DataSourceTable(0, name, true);
		// Every field is added as a String with an empty default and the last flag false.
		for (String f : fields)
			t.addField(f, "String", "", false);
		for (String[] r : rows)
			t.addRow(r);
		// Registering is what makes the table show up in the managers and their combos.
		DataSourceRegistry.instance.addTable(t);
		return t;
	}

	/** Places a new item on the current page (the main page container the simulator starts on). */
	static ItemBase place(String type) {
		// Adds the item through Studio.add so it lands on the page the screen manager has current.
		return Studio.add(ScreenManager.instance.currentPage, type);
	}

	@Test
	public void dataSourceFiltersJoinsAndFeedsTheItemsBoundToIt() throws Exception {
		openProject();
		Studio.onEdt(() -> {
			DataSourceTable fruit = table("Fruit", new String[] { "Name", "ColorId", "Price" },
					new String[] { "Apple", "1", "3" }, new String[] { "Cherry", "1", "12" },
					new String[] { "Lime", "2", "4" }, new String[] { "Plum", "3", "2" }, new String[] { "Fig", "2", "4" });
			// Color keys match Fruit.ColorId 1 and 2 only; Plum's 3 has no match, which the join
			// below relies on.
			table("Color", new String[] { "Id", "Label" }, new String[] { "1", "red" }, new String[] { "2", "green" });

			AppController.showDatasourceManager(null);
			DatasourceCenterPanel center = get(Flexapp.datasourceManagerPanel, "datasourceCenterPanel");
			click(center.listPanel, "btnAddItem");
			assertEquals(1, DatasourceManager.instance.getDataSources().size());
			DataSourceItem ds = DatasourceManager.instance.getDataSources().get(0);
			press((Component) ((List<?>) get(center.listPanel, "objectPanels")).get(0));
			assertTrue(center.infoPanel.isVisible());
			DatasourceInfoPanel info = center.infoPanel;
			((JTextField) get(info, "textName")).setText("Cheap");
			((JComboBox<?>) get(info, "cmbTable")).setSelectedItem(fruit);
			// Picking the table in the combo binds the data source to that same table instance.
			assertTrue(ds.isBoundTo(fruit));
			((JComboBox<?>) get(info, "cmbOrderBy")).setSelectedItem("Price");
			((AbstractButton) get(info, "toggleOrderType")).doClick();
			((JTextField) get(info, "textExpire")).setText("60");
			assertEquals("Cheap", ds.getName());
			assertEquals("Price", ds.getOrderBy());
			assertEquals(DataSourceItem.ORDER_DESC, ds.getOrderType());
			assertEquals("60", ds.getExpire());

			// filter Price < 10
			click(center.filterPanel, "btnAdd");
			JTable filters = get(center.filterPanel, "table");
			edit(filters, 0, 0, "Price");
			edit(filters, 0, 1, "<");
			// The value column goes through editValue rather than edit, since its cell does not
			// take a plain text editor.
			editValue(filters, 0, 2, "10");
			assertEquals("Price < 10", ds.getFilters().getItems().get(0).toStringDetail());

			// join Fruit.ColorId = Color.Id through the popup
			click(center.joinPanel, "btnAdd");
			def.Popups.JoinFilterItemEditPopUp join = center.joinFilterItemEditPopUp;
			assertTrue(join.isVisible());
			((def.CustomItems.StandartCombobox) get(join, "comboBoxMainTableColumn")).comboBox.setSelectedItem("ColorId");
			((def.CustomItems.StandartCombobox) get(join, "comboBoxJoinTable")).comboBox
					.setSelectedItem(DataSourceRegistry.instance.getTable("Color"));
			((def.CustomItems.StandartCombobox) get(join, "comboBoxJoinTableColumn")).comboBox.setSelectedItem("Id");
			click(join, "btnOk");
			assertFalse(join.isVisible());
			// A join is stored as main table, its column, joined table, its column, in that order.
			assertEquals("[Fruit, ColorId, Color, Id]", new java.util.ArrayList<Object>(ds.getJoins().getJoin(0)).toString());

			// virtual column Title = "[Name] is [Label]"
			click(center.virtualColumnPanel, "btnAdd");
			JTable virtuals = get(center.virtualColumnPanel, "table");
			edit(virtuals, 0, 0, "Title");
			// Square brackets name columns, so the value is built from Name of the fruit and Label
			// of the joined colour.
			editValue(virtuals, 0, 1, "[Name] is [Label]");

			// reopened, the data source offers the joined columns too: distinct by colour
			press((Component) ((List<?>) get(center.listPanel, "objectPanels")).get(0));
			assertEquals("Price", ds.getOrderBy());
			((JComboBox<?>) get(info, "cmbDistinct")).setSelectedItem("Color.Label");
			DataSourceTable view = ds.getTable();
			// Worked through: Price < 10 drops Cherry (12); the join drops Plum (colour 3
			// missing); distinct Color.Label keeps one green row of Lime and Fig and the red
			// Apple; descending Price puts Lime (4) before Apple (3). The test expects the green
			// row to be Lime.
			assertEquals(2, view.getRowCount()); // Plum has no colour row; Lime/Fig share green
			assertEquals("Lime is green", view.getRow(0).getCellWithColumName("Title"));
			assertEquals("Apple is red", view.getRow(1).getCellWithColumName("Title"));

			// duplicate and delete through the list rows
			DatasourceViewPanel row = (DatasourceViewPanel) ((List<?>) get(center.listPanel, "objectPanels")).get(0);
			press(row);
			// Selecting the row must not reset the distinct or order chosen through the info
			// panel.
			assertEquals("Color.Label|Price", ds.getDistinct() + "|" + ds.getOrderBy());
			click(row, "btnDuplicate");
			assertEquals(2, DatasourceManager.instance.getDataSources().size());
			// The copy has the same filter, join and distinct, so it yields the same 2 rows.
			assertEquals(2, DatasourceManager.instance.getDataSources().get(1).getTable().getRowCount());
			click(((List<?>) get(center.listPanel, "objectPanels")).get(1), "btnDelete");
			assertEquals(1, DatasourceManager.instance.getDataSources().size());
			AppController.hideDatasourceManager();

			// assign it to a label through its Datasource property, and to a combo and a tree
			Label label = (Label) place(ItemBase.LABEL);
			label.setText("[Title]");
			// Fires the Text change by hand so the label takes note of its new [Title] text.
			label.firePropertyChange("Text", null, null);
			AppController.itemPanelManager.setItemProperty(label, true);
			DatasourcePanel property = null;
			// Scans the property panels for the Datasource one; if there were several, the last
			// one found is used.
			for (Object p : (List<?>) get(AppController.itemPanelManager.propertiesPanel, "panels"))
				if (p instanceof DatasourcePanel)
					property = (DatasourcePanel) p;
			// The property's Select button opens the data-source manager, and Add on a pressed row
			// assigns that data source to the item being edited.
			click(property, "btnSelect");
			assertTrue(Flexapp.datasourceManagerPanel.isVisible());
			row = (DatasourceViewPanel) ((List<?>) get(center.listPanel, "objectPanels")).get(0);
			press(row);
			click(row, "btnAdd");
			assertSame(ds, label.getDataSource());
			assertEquals("Cheap", ((JLabel) get(property, "value")).getText());
			ComboBox combo = (ComboBox) place(ItemBase.COMBOBOX);
			combo.itemText = "[Name]";
			// The combo and tree are bound by id directly, skipping the dialogs.
			combo.setDataSourceId(ds.id);
			ItemBase tree = place(ItemBase.TREE);
			tree.setDataSourceId(ds.id);
			// The id is taken now because the simulator builds its own page objects, found again
			// below by these ids.
			int page = label.page.getId();
			AppController.hideDatasourceManager();
			AppController.openSimulator();
			try {
				j2me.items.Page live = AppController.previewScreenManager.getPage(page);
				// In the simulator the label shows its first data row, Lime is green, per the
				// order worked out above.
				assertEquals("Lime is green", ((Label) live.getItem(label.getId())).getText());
				ComboBox liveCombo = (ComboBox) live.getItem(combo.getId());
				// One combo entry per data row; entry 1 is Apple since the combo reads the Name
				// column.
				assertEquals(2, liveCombo.items.size());
				assertEquals("Apple", ((j2me.modules.ListItem) liveCombo.items.get(1)).Text);
				Vector<?> groups = get(live.getItem(tree.getId()), "items");
				assertEquals(2, groups.size());
			} finally {
				// Closed in finally so a failed check does not leave the simulator open for the
				// next test.
				AppController.closeSimulator();
			}
			return null;
		});
	}

	@Test
	public void dynamicTableTakesARestMethodAndItsParameters() throws Exception {
		openProject();
		Studio.onEdt(() -> {
			// Port 1 is never contacted here: this test only reads the method's definition and
			// never calls it.
			DataSourceOptions api = new DataSourceOptions(-1, "Fruits", "http://127.0.0.1:1/items", false);
			api.addInputParam();
			api.getInputParams().get(0).setName("term");
			api.getInputParams().get(0).setValue("any");
			// Output columns are set by hand instead of from a test call, and become the dynamic
			// table's columns once it takes the method.
			api.getWsMethod().setOutputColumns(java.util.Arrays.asList("id", "title"));
			WSMethodManager.instance.addWebService(api);

			// The local Stock table takes index 0 in the registry, so the dynamic table added next
			// is at index 1, and it must stay off the dynamic tab's list.
			table("Stock", new String[] { "Name" }); // a local table: not on the dynamic tab
			AppController.showTableManager();
			TableCenterPanel center = get(Flexapp.tableManagerPanel, "tableCenterPanel");
			DynamicTableListPanel list = get(center, "dynamicTableListPanel");
			DynamicTableInfoPanel info = get(center, "dynamicTableInfoPanel");
			assertTrue(((List<?>) get(list, "objectPanels")).isEmpty());
			click(list, "btnAddItem");
			assertEquals(1, ((List<?>) get(list, "objectPanels")).size());
			DataSourceTable t = (DataSourceTable) DataSourceRegistry.instance.getTables().get(1);
			assertFalse(t.local);
			assertTrue(info.isVisible());
			// A dynamic table reports an error until it has a method.
			assertTrue(t.hasError()); // no method yet
			((JComboBox<?>) get(info, "cmbWSMethod")).setSelectedItem(api.getWsMethod());
			assertEquals("Fruits", t.getName());
			assertEquals("[id, title]", t.getColumnNames().toString());
			assertFalse(t.hasError());
			// the table's own copy of the input values, set in its parameters panel
			JTable params = get(get(info, "wsmInputParamsPanel"), "table");
			assertEquals("term", params.getValueAt(0, 0));
			// The table keeps its own copy of the parameters, so editing here changes the table's
			// value and leaves the API's value as it was.
			editValue(params, 0, 2, "red");
			assertEquals("red", t.wsMethod.getInputParams().get(0).getValue());
			assertEquals("any", api.getInputParams().get(0).getValue());
			return null;
		});
	}

	/** Opens the table manager on the tab ("Local" or "Dynamic"), selects its table at the index and hands back the info panel's Paging Enabled box. */
	static AbstractButton pagingBox(String tab, int index) throws Exception {
		AppController.showTableManager();
		TableCenterPanel center = get(Flexapp.tableManagerPanel, "tableCenterPanel");
		// Refreshes first so tables put straight into the registry by the tests show up in the
		// lists.
		center.refreshList();
		// The tab name builds both the button name and the lowercase panel field names, such as
		// btnDynamicTables and dynamicTableListPanel.
		String prefix = tab.toLowerCase();
		click(center, "btn" + tab + "Tables");
		press((Component) ((List<?>) get(get(center, prefix + "TableListPanel"), "objectPanels")).get(index));
		return get(get(center, prefix + "TableInfoPanel"), "chbPagingEnable");
	}

	@Test
	public void tablesDataSourcesAndApisComeBackWhenTheProjectIsOpened() throws Exception {
		openProject();
		// A file to save into; the save below writes the project over it.
		File file = Studio.write("");
		// The ids of the saved objects are carried out of the first run so the objects can be
		// found again after the reopen, which builds new instances.
		int[] ids = Studio.onEdt(() -> {
			DataSourceTable fruit = table("Fruit", new String[] { "Name", "ColorId" }, new String[] { "Apple", "1" },
					new String[] { "Lime", "2" });
			// Price is an Integer field with default 0 and the primary key flag, so the rows
			// already present get 0 in it, as checked after reopening.
			fruit.addField("Price", "Integer", "0", true);
			DataSourceTable color = table("Color", new String[] { "Id", "Label" }, new String[] { "1", "red" }, new String[] { "2", "green" });
			DataSourceOptions api = new DataSourceOptions(-1, "Fruits", "http://127.0.0.1:1/items", false);
			api.setRequestType("POST");
			api.setContentType(DataSourceOptions.CONTENT_TYPES[2]);
			api.setAuthorizationType(DataSourceOptions.AUTH_BASIC);
			api.setConsumerKey("ann");
			api.setConsumerSecret("pw");
			api.addHeader();
			api.getHeaders().get(0).setName("X-Key");
			api.getHeaders().get(0).setValue("k1");
			api.addInputParam();
			api.getInputParams().get(0).setName("term");
			api.getInputParams().get(0).setValue("any");
			api.getWsMethod().setOutputColumns(java.util.Arrays.asList("id", "title"));
			WSMethodManager.instance.addWebService(api);
			DataSourceTable dynamic = new DataSourceTable(0, "Remote", false);
			DataSourceRegistry.instance.addTable(dynamic);
			// The table is given a copy of the API's method so its input value red can differ from
			// the API's any.
			DataSourceWriter method = api.getWsMethod().duplicate();
			method.getInputParams().get(0).setValue("red");
			dynamic.setWSMethod(method);
			// Kiwi is stored as a row of the dynamic table and is expected back after the reopen.
			dynamic.addRow(new String[] { "7", "Kiwi" });

			DataSourceItem ds = new DataSourceItem(fruit);
			// The like filter keeps names containing i, so only Lime is left, giving Lime! as the
			// only virtual Title checked below.
			ds.getFilters().addItem("Name", "like", new j2me.ActionProperty("i"));
			ds.getJoins().addItem(new j2me.datasource.JoinFilterItem("Fruit", "ColorId", "Color", "Id"));
			ds.getVirtualColumns().addColumn("Title", new j2me.ActionProperty("[Name]!"));
			ds.setDistinct("Color.Label");
			ds.setOrderBy("Name");
			ds.setOrderType(DataSourceItem.ORDER_DESC);
			ds.setExpire("60");
			DatasourceManager.instance.add(ds);
			ItemBase label = place(ItemBase.LABEL);
			label.setDataSourceId(ds.id);
			// One click each turns paging on for the first local and the first dynamic table; both
			// boxes must be ticked again after reopening.
			pagingBox("Local", 0).doClick();
			pagingBox("Dynamic", 0).doClick();
			assertTrue(j2me.managers.ProjectFileManager.currentInstance.saveProjectFile(file));
			return new int[] { fruit.getId(), color.getId(), dynamic.getId(), api.getId(), ds.id, label.getId() };
		});
		// Opening the saved file replaces the registries' content with what was read back.
		Studio.open(file);
		Studio.onEdt(() -> {
			DataSourceTable fruit = DataSourceRegistry.instance.getTable(ids[0]);
			assertEquals("Fruit", fruit.getName());
			assertTrue(fruit.local && fruit.pagingEnabled);
			assertTrue(pagingBox("Local", 0).isSelected());
			assertTrue(pagingBox("Dynamic", 0).isSelected());
			assertEquals("[Name, ColorId, Price]", fruit.getColumnNames().toString());
			assertEquals("Integer", fruit.get(2).getType());
			assertEquals("Price", fruit.getPrimaryKey());
			assertEquals(2, fruit.getRowCount());
			assertEquals("Lime", fruit.getRow(1).getCellWithIndex(0));
			assertEquals("0", fruit.getRow(1).getCellWithIndex(2));

			DataSourceOptions api = WSMethodManager.instance.getWebServices(false).get(0);
			assertEquals(ids[3], api.getId());
			// Every connection setting of the API, authorization data included, is compared in one
			// joined string.
			assertEquals("Fruits|http://127.0.0.1:1/items|POST|" + DataSourceOptions.CONTENT_TYPES[2] + "|Basic|ann|pw",
					api.getName() + "|" + api.getUrl() + "|" + api.getRequestType() + "|" + api.getContentType() + "|"
							+ api.getAuthorizationType() + "|" + api.getConsumerKey() + "|" + api.getConsumerSecret());
			assertEquals("X-Key=k1", api.getHeaders().get(0).getName() + "=" + api.getHeaders().get(0).getValue());
			assertEquals("term=any", api.getInputParams().get(0).getName() + "=" + api.getInputParams().get(0).getValue());
			assertEquals(2, api.getWsMethod().getOutputParams().size());

			DataSourceTable dynamic = DataSourceRegistry.instance.getTable(ids[2]);
			assertFalse(dynamic.local);
			// The dynamic table keeps the key that links its method to the API, and keeps its own
			// red input value.
			assertEquals(api.getWsMethod().getKey(), dynamic.wsMethod.getKey());
			assertEquals("red", dynamic.wsMethod.getInputParams().get(0).getValue());
			assertEquals("[id, title]", dynamic.getColumnNames().toString());
			assertEquals("Kiwi", dynamic.getRow(0).getCellWithIndex(1));

			DataSourceItem ds = DatasourceManager.instance.getDataSource(ids[4]);
			assertTrue(ds.isBoundTo(fruit));
			assertEquals("Name like i", ds.getFilters().getItems().get(0).toStringDetail());
			assertEquals("Color", ds.getJoins().getJoin(0).getJoinTableName());
			assertEquals("Title|Color.Label|Name|DESC|60", ds.getVirtualColumns().getColumns().get(0).getColumnName() + "|"
					+ ds.getDistinct() + "|" + ds.getOrderBy() + "|" + ds.getOrderType() + "|" + ds.getExpire());
			assertEquals("Lime!", ds.getRow(0).getCellWithColumName("Title"));
			// The label on the reopened page is bound to the very data source instance the manager
			// holds.
			assertSame(ds, ScreenManager.instance.currentPage.getItem(ids[5]).getDataSource());
			return null;
		});
	}
}
