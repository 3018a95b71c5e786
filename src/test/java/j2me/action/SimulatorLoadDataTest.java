/*
 * Starts a local HTTP server with one path that answers JSON rows and another that answers status
 * 500. It then builds two labels bound to dynamic tables filled from those paths, and a load
 * button for each. Touching a load button runs a forced load whose start, finish and error events
 * write into a status label. On finish the bound label is bound again, so it shows the first
 * loaded row. The server field is set by the test method and stopped in tearDown after the
 * simulator closes.
 */
package j2me.action;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.Studio;
import j2me.datasource.DataSourceItem;
import j2me.datasource.DataSourceOptions;
import j2me.datasource.DataSourceTable;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.DataSourceRegistry;
import j2me.managers.DatasourceManager;
import j2me.managers.WSMethodManager;

public class SimulatorLoadDataTest {
	/**
	 * Set by the test method and stopped after each test with no delay.
	 */
	private HttpServer server;

	@After
	public void tearDown() throws Exception {
		Sim.close();
		server.stop(0);
	}

	/**
	 * A dynamic table filled by the REST API at the path, shown by a new label "[Name]". The API's
	 * parameter term is "any"; the table's own copy of it is "red".
	 */
	private ItemBase boundLabel(Page page, String path) {
		// The URL takes the port the system picked, since the server binds to port 0.
		DataSourceOptions api = new DataSourceOptions(0, path, "http://127.0.0.1:" + server.getAddress().getPort() + path, false);
		api.addInputParam();
		api.getInputParams().get(0).setName("term");
		api.getInputParams().get(0).setValue("any");
		WSMethodManager.instance.addWebService(api);
		DataSourceTable table = new DataSourceTable(0, path, false);
		table.setWSMethod(api.getWsMethod().duplicate());
		// The /fruits handler returns rows only for the query term=red, so a kiwi row shows that
		// the table's own parameter value was sent.
		table.wsMethod.getInputParams().get(0).setValue("red");
		DataSourceRegistry.instance.addTable(table);
		DataSourceItem source = new DataSourceItem(table);
		DatasourceManager.instance.add(source);
		ItemBase label = Studio.add(page, ItemBase.LABEL);
		label.setPropertyValue(ItemBase.PROPERTY_TEXT, "[Name]");
		label.setPropertyValue(ItemBase.PROPERTY_DATASOURCE_ID, "" + source.getId());
		return label;
	}

	private static ItemBase loadButton(Page page, ItemBase bound, ItemBase status) {
		ItemBase button = Studio.add(page, ItemBase.BUTTON);
		Action load = Sim.on(button, Event.ON_TOUCH, Sim.action(Action.LOAD_DATA, "IsForced", "true"));
		load.addActionProperty(new ActionProperty(bound));
		load.addActionProperty(new ActionProperty(status)); // an item with no data source is passed over
		Sim.on(load, Event.ON_START, Sim.said(status, "loading"));
		// Bind runs on finish so the label shows the loaded row; it is attached before the done
		// message.
		Action bind = Sim.on(load, Event.ON_FINISH, Sim.action(Action.DATABIND_OBJECT));
		bind.addActionProperty(new ActionProperty(bound));
		Sim.on(load, Event.ON_FINISH, Sim.said(status, "done"));
		Sim.on(load, Event.ON_ERROR, Sim.said(status, "failed"));
		return button;
	}

	@Test
	public void loadDataFillsADynamicTableFromARestApiAndReportsErrors() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/fruits", ex -> {
			// Any other query, including term=any, gets an empty array.
			String rows = "term=red".equals(ex.getRequestURI().getQuery()) ? "[{\"Name\":\"kiwi\"},{\"Name\":\"lime\"}]" : "[]";
			byte[] body = rows.getBytes(StandardCharsets.UTF_8);
			// The content length is the byte count of the UTF-8 body.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.createContext("/broken", ex -> {
			byte[] body = "{\"error\":\"down\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		Page page = Sim.blank();
		ItemBase[] it = Sim.edt(() -> {
			ItemBase fruit = boundLabel(page, "/fruits"), broken = boundLabel(page, "/broken");
			ItemBase status = Studio.add(page, ItemBase.LABEL), failure = Studio.add(page, ItemBase.LABEL);
			return new ItemBase[] { fruit, status, loadButton(page, fruit, status), failure, loadButton(page, broken, failure) };
		});
		Sim.play();
		Sim.touch(it[2]);
		Studio.waitFor(() -> "done".equals(Sim.text(it[1])), "the load says done");
		// Two rows arrive and the label shows the first, kiwi.
		assertEquals("kiwi", Sim.text(it[0]));
		// The on-start text shows up in the simulator log as Text = loading.
		Studio.waitFor(() -> Sim.log().contains("Text = loading"), "the log shows the loading text");

		Sim.touch(it[4]);
		// The 500 answer raises the error event, so the second status label reads failed.
		Studio.waitFor(() -> "failed".equals(Sim.text(it[3])), "the broken load says failed");
	}
}
