/*
 * Tests the studio's SOAP web-service handling against a local HttpServer that the test starts. A
 * GET on /people returns a generated WSDL with Add and GetPeople, plus Ping when withPing is set.
 * Any other request is counted as a SOAP call and gets either a two-person GetPeople reply or, for
 * city nowhere, a SOAP fault with status 500. The first test imports the WSDL through the Web
 * Service Manager's panels, runs the method's test call twice, refreshes and deletes; the second
 * imports through AppController.addWebService and fills a data table with a Load Data action. UI
 * steps run on the Swing thread and their results are polled with Studio.waitFor.
 */
package j2me;

import static org.junit.Assert.*;
import static j2me.Studio.click;
import static j2me.Studio.editValue;
import static j2me.Studio.get;
import static j2me.Studio.press;

import java.awt.Component;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import def.CustomItems.CustomTextArea;
import def.ManagerPanels.WebServiceCenterPanel;
import def.ManagerPanels.WebServiceInfoPanel;
import j2me.action.LoadDataAction;
import j2me.datasource.DataSourceItem;
import j2me.datasource.DataSourceOptions;
import j2me.datasource.DataSourceTable;
import j2me.datasource.DataSourceWriter;
import j2me.items.ItemBase;
import j2me.managers.DataSourceRegistry;
import j2me.managers.DatasourceManager;
import j2me.managers.Theme;
import j2me.managers.WSMethodManager;

/** The web-service calls of AppController (import by WSDL, test, refresh, delete, Load Data) against the server stand-in. */
public class StudioServerDataCallsTest {

	/**
	 * The current test's HTTP server; it stays null until serve runs, which close checks before
	 * stopping it.
	 */
	private HttpServer endpoint;
	/** How many SOAP calls the test's endpoint received. */
	private final AtomicInteger calls = new AtomicInteger();
	/** When set, the WSDL lists a third operation. */
	private volatile boolean withPing;

	@After
	public void close() throws Exception {
		// stop(0) shuts the server down without waiting for exchanges still in progress.
		if (endpoint != null)
			endpoint.stop(0);
		Studio.onEdt(() -> {
			AppController.closeWebServiceManager();
			AppController.waitingPopUp.setVisible(false);
			return null;
		});
	}

	/** Serves /people?wsdl (a document/literal WSDL: Add, GetPeople) and the SOAP endpoint /people on 127.0.0.1. */
	private String serve() throws Exception {
		// Port 0 lets the system choose a free port, and the real port is read back to build the
		// address the WSDL points at.
		endpoint = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + endpoint.getAddress().getPort() + "/people";
		endpoint.createContext("/people", x -> {
			if (x.getRequestMethod().equals("GET")) {
				reply(x, 200, wsdl(base));
				return;
			}
			String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Only SOAP calls are counted, so the WSDL fetches made by import and refresh don't
			// change the count that the fault test waits on.
			calls.incrementAndGet();
			String env = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
			// A plain text match on the request decides the reply: the element
			// <city>nowhere</city> gets the fault, and anything else gets the fixed list Ann 31
			// and Bo 42.
			if (body.contains("<city>nowhere</city>"))
				reply(x, 500, env + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>Unknown city</faultstring></soap:Fault></soap:Body></soap:Envelope>");
			else
				reply(x, 200, env + "<GetPeopleResponse xmlns=\"urn:people\"><GetPeopleResult>"
						+ "<Person><Name>Ann</Name><Age>31</Age></Person><Person><Name>Bo</Name><Age>42</Age></Person>"
						+ "</GetPeopleResult></GetPeopleResponse></soap:Body></soap:Envelope>");
		});
		endpoint.start();
		// The ?wsdl query plays no part in the handler, which looks only at the /people path and
		// the HTTP method.
		return base + "?wsdl";
	}

	private String wsdl(String address) {
		// The two %s slots take the element name and its sequence content, filled by String.format
		// below.
		String element = "<s:element name=\"%s\"><s:complexType><s:sequence>%s</s:sequence></s:complexType></s:element>";
		String messages = "", portType = "", binding = "";
		// Only the messages, portType and binding follow withPing, while the schema always
		// declares Ping and PingResponse, so setting withPing adds just the operation.
		for (String op : withPing ? new String[] { "Add", "GetPeople", "Ping" } : new String[] { "Add", "GetPeople" }) {
			// Each operation gets an In and an Out message whose single part names the element op
			// or opResponse; for example, GetPeopleIn refers to tns:GetPeople.
			messages += "<wsdl:message name=\"" + op + "In\"><wsdl:part name=\"parameters\" element=\"tns:" + op + "\"/></wsdl:message>"
					+ "<wsdl:message name=\"" + op + "Out\"><wsdl:part name=\"parameters\" element=\"tns:" + op + "Response\"/></wsdl:message>";
			portType += "<wsdl:operation name=\"" + op + "\"><wsdl:input message=\"tns:" + op + "In\"/><wsdl:output message=\"tns:" + op + "Out\"/></wsdl:operation>";
			// The soapAction is the namespace plus the operation name, for example
			// urn:people/GetPeople.
			binding += "<wsdl:operation name=\"" + op + "\"><soap:operation soapAction=\"urn:people/" + op + "\"/></wsdl:operation>";
		}
		return "<wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
				+ " xmlns:s=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"urn:people\" targetNamespace=\"urn:people\">"
				+ "<wsdl:types><s:schema targetNamespace=\"urn:people\" elementFormDefault=\"qualified\">"
				+ String.format(element, "Add", "<s:element name=\"a\" type=\"s:int\"/><s:element name=\"b\" type=\"s:int\"/>")
				+ String.format(element, "AddResponse", "<s:element name=\"AddResult\" type=\"s:int\"/>")
				+ String.format(element, "GetPeople", "<s:element name=\"city\" type=\"s:string\"/>")
				+ String.format(element, "GetPeopleResponse", "<s:element name=\"GetPeopleResult\" type=\"tns:ArrayOfPerson\"/>")
				+ String.format(element, "Ping", "") + String.format(element, "PingResponse", "")
				+ "</s:schema></wsdl:types>" + messages + "<wsdl:portType name=\"PeopleSoap\">" + portType + "</wsdl:portType>"
				+ "<wsdl:binding name=\"PeopleSoap\" type=\"tns:PeopleSoap\">" + binding + "</wsdl:binding>"
				+ "<wsdl:service name=\"People\"><wsdl:port name=\"PeopleSoap\" binding=\"tns:PeopleSoap\"><soap:address location=\""
				+ address + "\"/></wsdl:port></wsdl:service></wsdl:definitions>";
	}

	private static void reply(HttpExchange x, int code, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		// The length passed to sendResponseHeaders is the UTF-8 byte count, not the character
		// count, since the response is sent with a fixed length.
		x.sendResponseHeaders(code, bytes.length);
		x.getResponseBody().write(bytes);
		x.close();
	}

	@Test
	public void webServiceIsImportedByWsdlTestedRefreshedAndDeleted() throws Exception {
		Studio.open(Studio.write(Studio.blankProject()));
		String url = serve();
		WebServiceCenterPanel center = Studio.onEdt(() -> {
			AppController.showWebServiceManager();
			WebServiceCenterPanel c = get(Flexapp.webServiceManagerPanel, "webServiceCenterPanel");
			c.openSoap(); // the SOAP mode: openSoap has no caller in the studio
			click(c.webserviceListPanel, "btnAddItem");
			// The add button puts an empty entry at index 0, and pressing it shows the info panel
			// where the URL is typed.
			press(view(c.webserviceListPanel, 0));
			assertTrue(c.webserviceInfoPanel.isVisible());
			((JTextField) get(c.webserviceInfoPanel, "textUrl")).setText(url);
			click(c.webserviceInfoPanel, "btnSave");
			return c;
		});
		// The import completes after the Swing job returns, so the service is polled for;
		// service() skips entries without methods, such as the empty one.
		Studio.waitFor(() -> service() != null, "the web service is imported");
		DataSourceOptions service = service();
		WebServiceInfoPanel info = center.webserviceInfoPanel;
		Studio.onEdt(() -> {
			assertEquals(2, list(center.webserviceListPanel).size()); // the empty entry and the imported service
			press(view(center.webserviceListPanel, 1));
			assertEquals(2, list(info.wsMethodListPanel).size()); // the reply's two methods
			// Index 1 selects GetPeople, the second WSDL operation; its only input, city, is set
			// to Oslo in row 0, column 2 of the input table.
			press(view(info.wsMethodListPanel, 1));
			editValue(get(get(info, "wsmInputParamsPanel"), "table"), 0, 2, "Oslo");
			click(info, "btnTest");
			return null;
		});
		// This is the GetPeople method selected above, held so the test can watch its output
		// fields fill.
		DataSourceWriter people = service.getMethods().get(1);
		// The output fields come from the first Person element of the reply, Name then Age.
		Studio.waitFor(() -> people.getOutputParams().size() == 2, "the test call fills the output fields");
		Studio.onEdt(() -> {
			assertEquals("Name", people.getOutputParams().get(0).getName());
			assertEquals("Age", people.getOutputParams().get(1).getName());
			assertEquals(Theme.testSuccessMessage, ((CustomTextArea) get(AppController.waitingPopUp, "headerInfo")).getText());
			// a SOAP fault fails the test and keeps the output fields
			people.getInputParams().get(0).setValue("nowhere");
			click(info, "btnTest");
			return null;
		});
		// Requiring the second counted call keeps the earlier success text from being judged
		// before the faulting request has reached the server.
		Studio.waitFor(() -> calls.get() == 2 && ((CustomTextArea) get(AppController.waitingPopUp, "headerInfo")).getText()
				.equals(Theme.testFailedMessage), "the faulting call shows the failure");
		// The faulting reply leaves the two output fields from the earlier successful call in
		// place.
		assertEquals(2, people.getOutputParams().size());

		// refresh reads the WSDL again
		withPing = true;
		Studio.onEdt(() -> {
			click(info, "btnRefresh");
			return null;
		});
		Studio.waitFor(() -> service().getMethods().size() == 3, "the refresh reads the third method");
		assertSame("the refresh reads into the service the studio holds", service, service());

		Studio.onEdt(() -> {
			// The delete button is looked up on the service's own entry, at index 1 of the list.
			click(view(center.webserviceListPanel, 1), "btnDelete");
			return null;
		});
		Studio.waitFor(() -> service() == null, "the web service is deleted");
		// Only the empty entry remains once the service is deleted.
		assertEquals(1, (int) Studio.onEdt(() -> list(center.webserviceListPanel).size()));
	}

	@Test
	public void loadDataFillsASoapBackedDynamicTable() throws Exception {
		Studio.open(Studio.write(Studio.blankProject()));
		String url = serve();
		Studio.onEdt(() -> {
			// This imports the service straight from the WSDL URL, without going through the
			// manager panels.
			AppController.addWebService("ws", url);
			return null;
		});
		Studio.waitFor(() -> service() != null, "the web service is imported");
		DataSourceTable table = Studio.onEdt(() -> {
			// A People table is registered, so the data source and the Load Data action below can
			// reach it.
			DataSourceTable t = new DataSourceTable(0, "People", false);
			DataSourceRegistry.instance.addTable(t);
			// GetPeople, at index 1, is bound to the table through a duplicate whose city input is
			// set to Oslo.
			DataSourceWriter method = service().getMethods().get(1).duplicate();
			method.getInputParams().get(0).setValue("Oslo");
			t.setWSMethod(method);
			DataSourceItem ds = new DataSourceItem(t);
			DatasourceManager.instance.add(ds);
			// A label on the current page is tied to the data source and given to LoadDataAction
			// as its parameter.
			ItemBase label = Studio.add(ScreenManager.instance.currentPage, ItemBase.LABEL);
			label.setDataSourceId(ds.id);
			LoadDataAction load = new LoadDataAction(1);
			load.addActionProperty(new ActionProperty(label));
			load.perform();
			return t;
		});
		// Each Person in the reply becomes a row, and its child elements become the columns Name
		// and Age.
		Studio.waitFor(() -> table.getRowCount() == 2, "Load Data fills the table");
		assertEquals("[Name, Age]", table.getColumnNames().toString());
		// Row 1 holds Bo, age 42, the second person of the reply, and the age comes back as the
		// string 42.
		assertEquals("Bo", table.getRow(1).getCellWithColumName("Name"));
		assertEquals("42", table.getRow(1).getCellWithColumName("Age"));
	}

	/** The imported web service (the one with methods), or null. */
	private static DataSourceOptions service() {
		// Services without methods are passed over, so null means that nothing has been imported
		// yet or that the service was deleted.
		for (DataSourceOptions s : WSMethodManager.instance.getWebServices(true))
			if (!s.getMethods().isEmpty())
				return s;
		return null;
	}

	private static List<?> list(Object gallery) throws Exception {
		return get(gallery, "objectPanels");
	}

	private static Component view(Object gallery, int index) throws Exception {
		// Each entry is cast to Component so it can be pressed or searched for its buttons.
		return (Component) list(gallery).get(index);
	}
}
