/*
 * Stand-in for the studio's servers (the sign-in/profile/template/licence REST API that
 * j2me.managers.ApiClient calls, and the XML server that j2me.AppController calls), which cannot
 * be had. A small program on the JDK's com.sun.net.httpserver; it keeps its state in memory and
 * in the folder it is given:
 *   templates/<name>.flx and templates/<name>.png   the template gallery and its icons
 *   backups/<user>/<n>.flx                            committed backups
 *   published/_<projectId>/<n>.flx                    published versions (content updates read them)
 *   lastProjectId                                     the id given to the last created project
 *   studio.json, devices.json                         studio versions and the device list, if given
 * Sign-in is a plain stand-in (any non-empty user name and password get a token); the licence
 * server always refuses; the app build is not rebuilt (a plain BUILDRESULT answers). Templates are
 * plain project XML. Web services: AddWebService reads the WSDL at the URL (operations numbered
 * 1.. in portType order, their message parts as input and output fields) and keeps the URL per
 * project in memory under a new id; UpdateWebService reads it again; DeleteWebService forgets it
 * and confirms (WEBSERVICES Deleted="id"). TestWebServiceMethod and LoadTable call the service
 * with a SOAP 1.1 envelope (the request carries no method name: LoadTable takes the first
 * operation whose input fields are the PARAMs sent); the result rows are the children of the
 * response's first result element. TestRestApi and REST tables in LoadTable GET the URL with the
 * input values as query and take rows from the JSON objects.
 * Start: java -cp target/classes studioserver.StudioServer <port> <folder>
 */
package studioserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StudioServer {
	private final HttpServer server;
	private final File folder;
	private final Hashtable<String, String> users = new Hashtable<String, String>();
	/** Imported web services: project -> service id -> WSDL URL. */
	private final Map<String, Map<String, String>> services = new HashMap<String, Map<String, String>>();
	private int lastServiceId = 1000;

	public StudioServer(int port, File folder) throws IOException {
		this.folder = folder;
		folder.mkdirs();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		StudioServer s = new StudioServer(Integer.parseInt(args[0]), new File(args[1]));
		s.start();
		System.out.println("Studio server stand-in on " + s.getPort());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().toLowerCase();
		byte[] body = ex.getRequestBody().readAllBytes();
		try {
			if (path.contains("/file/download")) {
				String name = ex.getRequestURI().getPath().substring(path.lastIndexOf('/') + 1);
				File f = new File(new File(folder, path.contains("downloadtemplate") ? "templates" : "profiles"), name);
				reply(ex, f.isFile() ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0], "image/png");
			} else if (path.contains("/studio/")) {
				String answer = xml(path.substring(path.lastIndexOf('/') + 1), form(ex.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8)));
				reply(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "text/xml");
			} else if (path.contains("/api/")) {
				String user = users.get(token(ex));
				String answer = json(path.substring(path.indexOf("/api/") + 5), new String(body, StandardCharsets.UTF_8), user);
				reply(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "application/json");
			} else {
				reply(ex, 404, new byte[0], "text/plain");
			}
		} catch (Exception e) {
			reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private String json(String call, String body, String user) throws IOException {
		JsonObject in = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
		JsonObject out = new JsonObject();
		switch (call) {
		case "global/mobiltoken":
			String name = in.has("Username") ? in.get("Username").getAsString() : "";
			String pass = in.has("Password") ? in.get("Password").getAsString() : "";
			if (name.isEmpty() || pass.isEmpty()) {
				out.addProperty("Message", "The user name or password is wrong.");
				return out.toString();
			}
			String token = java.util.UUID.randomUUID().toString();
			users.put(token, name);
			out.addProperty("Key", token);
			out.addProperty("Expires", "2099-01-01T00:00:00");
			return out.toString();
		case "users/myinfo":
			if (user == null) {
				return "null";
			}
			out.addProperty("ID", Math.abs(user.hashCode()));
			out.addProperty("Email", user);
			out.addProperty("Name", user);
			out.addProperty("Surname", "");
			out.addProperty("ProfileImage", "profile.png");
			out.addProperty("MembershipType", 1);
			out.addProperty("isActive", true);
			return out.toString();
		case "license/userlicense":
			return "[]";
		case "useradmin/checkproject":
			out.addProperty("ReturnValue", 0);
			out.addProperty("Description", "This project has no licence.");
			return out.toString();
		case "templates/templates":
			return templates().toString();
		case "useradmin/userbackuplist":
			return backups(user).toString();
		case "projects/userprojects":
			return "[]";
		case "global/flexappstudioinformation":
			return given("studio.json", "[]");
		case "global/alldevices":
			return given("devices.json", "null");
		default:
			return "null";
		}
	}

	private String given(String file, String otherwise) throws IOException {
		File f = new File(folder, file);
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : otherwise;
	}

	private JsonArray templates() {
		JsonArray list = new JsonArray();
		File[] files = new File(folder, "templates").listFiles((d, n) -> n.endsWith(".flx"));
		if (files == null) {
			return list;
		}
		java.util.Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName().substring(0, files[i].getName().length() - 4);
			JsonObject t = new JsonObject();
			t.addProperty("ID", i + 1);
			t.addProperty("Name", name);
			t.addProperty("Image", name + ".png");
			t.addProperty("FlxFile", name);
			t.add("Items", new JsonArray());
			list.add(t);
		}
		return list;
	}

	private File backupFolder(String user) {
		return new File(new File(folder, "backups"), user == null ? "_" : user.replaceAll("[^A-Za-z0-9._-]", "_"));
	}

	private JsonArray backups(String user) {
		JsonArray list = new JsonArray();
		File[] files = backupFolder(user).listFiles((d, n) -> n.endsWith(".flx"));
		if (user == null || files == null) {
			return list;
		}
		java.util.Arrays.sort(files, java.util.Comparator.comparingInt(f -> Integer.parseInt(f.getName().replace(".flx", ""))));
		for (File f : files) {
			int version = Integer.parseInt(f.getName().substring(0, f.getName().length() - 4));
			JsonObject b = new JsonObject();
			b.addProperty("BackupID", version);
			b.addProperty("Size", String.valueOf(f.length()));
			b.addProperty("ContentVersion", String.valueOf(version));
			String head = rootTag(f);
			b.addProperty("BackupName", attribute(head, "Name") + " " + version);
			b.addProperty("ProjectID", attribute(head, "Id").matches("[0-9]+") ? Integer.parseInt(attribute(head, "Id")) : 0);
			JsonObject project = new JsonObject();
			project.add("ID", b.get("ProjectID"));
			project.addProperty("Header", attribute(head, "Name"));
			project.addProperty("Description", "");
			b.add("Project", project);
			b.addProperty("UserName", user);
			b.addProperty("UpdateDateFormated", new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm").format(f.lastModified()));
			b.addProperty("InsertDate", String.valueOf(f.lastModified()));
			list.add(b);
		}
		return list;
	}

	/** The XML calls of AppController ("Studio/<Name>"), form fields as the studio posts them. */
	private synchronized String xml(String call, Map<String, String> in) throws Exception {
		String user = in.getOrDefault("User", "");
		String project = "_" + in.getOrDefault("ProjectId", "").replaceAll("[^A-Za-z0-9._-]", "_");
		switch (call) {
		case "createproject":
		case "backupproject":
		case "downloadbackup":
		case "publishproject":
		case "approveproject":
			if (user.isEmpty() || in.getOrDefault("Password", "").isEmpty())
				return message("Server", "Sign in first.");
		}
		switch (call) {
		case "createproject": {
			String theme = in.getOrDefault("Theme", "");
			File template = new File(new File(folder, "templates"), in.getOrDefault("Template", "") + ".flx");
			String source = !theme.isEmpty() ? new String(Base64.getDecoder().decode(theme), StandardCharsets.UTF_8)
					: template.isFile() ? new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8) : null;
			if (source == null || !source.contains("<FLEXCODER"))
				return message("Server", "The template or theme cannot be read.");
			String id = String.valueOf(nextProjectId());
			String name = in.getOrDefault("Name", "");
			source = source.replace("#projectid*", id).replace("#name*", name).replace("#url*", "")
					.replace("#proxyHost*", "").replace("#proxyPort*", "");
			Document doc = parse(source);
			for (Element e : new Element[] { doc.getDocumentElement(), first(doc.getDocumentElement(), "SYSTEM") }) {
				if (e != null) {
					e.setAttribute("Id", id);
					e.setAttribute("Name", name);
				}
			}
			return "<FLEXCODER><NEWPROJECT Data=\"" + Base64.getEncoder().encodeToString(serialize(doc)) + "\"/></FLEXCODER>";
		}
		case "backupproject": {
			File dir = backupFolder(user);
			dir.mkdirs();
			int version = next(dir);
			Files.write(new File(dir, version + ".flx").toPath(), in.getOrDefault("Data", "").getBytes(StandardCharsets.UTF_8));
			return "<FLEXCODER><BACKUPRESULT Version=\"" + version + "\" Status=\"1\"/></FLEXCODER>";
		}
		case "downloadbackup": {
			File f = new File(backupFolder(user), in.getOrDefault("BackupId", "").replaceAll("[^0-9]", "") + ".flx");
			if (!f.isFile())
				return message("Server", "There is no such backup.");
			return "<FLEXCODER><BACKUPFILE Data=\"" + Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())) + "\"/></FLEXCODER>";
		}
		case "publishproject": {
			File dir = new File(new File(folder, "published"), project);
			dir.mkdirs();
			String data = in.getOrDefault("Data", "");
			String sent = attribute(data.substring(Math.max(0, data.indexOf("<FLEXCODER"))), "Version");
			int version = Math.max(next(dir), sent.matches("[0-9]+") ? Integer.parseInt(sent) + 1 : 1);
			Files.write(new File(dir, version + ".flx").toPath(), data.getBytes(StandardCharsets.UTF_8));
			return "<FLEXCODER><PUBLISHRESULT Version=\"" + version + "\" Status=\"1\"/></FLEXCODER>";
		}
		case "approveproject":
			return "<FLEXCODER><BUILDRESULT Status=\"1\" Description=\"The project was received for approval; the app is not built here.\"/></FLEXCODER>";
		case "checkcontentupdate": {
			int published = next(new File(new File(folder, "published"), project)) - 1;
			int have;
			try {
				have = Integer.parseInt(in.getOrDefault("Version", "0").trim());
			} catch (NumberFormatException e) {
				have = 0;
			}
			return "<FLEXCODER><CONTENTAVAILABLE Status=\"" + (published > have ? 1 : 0) + "\" ErrorPublicDesc=\"\"/><CHECKUPDATE type=\""
					+ Math.max(0, published - have) + "\"/></FLEXCODER>";
		}
		case "startclient":
			return "<FLEXCODER/>";
		case "addwebservice":
		case "updatewebservice": {
			Map<String, String> known = services.computeIfAbsent(project, p -> new HashMap<String, String>());
			String id = call.equals("addwebservice") ? String.valueOf(++lastServiceId) : in.getOrDefault("Id", "");
			String url = call.equals("addwebservice") ? in.getOrDefault("Url", "") : known.get(id);
			if (url == null)
				return message("Web service", "This web service is not known here; add it again.");
			try {
				String answer = importService(id, url);
				known.put(id, url);
				return answer;
			} catch (Exception e) {
				return message("Web service", "The WSDL at " + url + " cannot be read: " + e.getMessage());
			}
		}
		case "deletewebservice":
			services.computeIfAbsent(project, p -> new HashMap<String, String>()).remove(in.getOrDefault("Id", ""));
			return "<FLEXCODER><WEBSERVICES Deleted=\"" + esc(in.getOrDefault("Id", "")) + "\"/></FLEXCODER>";
		case "testwebservicemethod":
		case "testrestapi": {
			Element service = parse(in.getOrDefault("Data", "")).getDocumentElement();
			Element method = first(service, "METHOD");
			String head = "<FLEXCODER><TESTWSMETHOD Id=\"" + esc(method.getAttribute("Id")) + "\" ServiceId=\"" + esc(service.getAttribute("Id")) + "\"";
			try {
				Element params = first(method, "PARAMS");
				List<Map<String, String>> rows = call.equals("testrestapi") ? restRows(service.getAttribute("Url"), params)
						: soapRows(service.getAttribute("Url"), Integer.parseInt(method.getAttribute("Id")), params);
				StringBuilder out = new StringBuilder(head + " Tested=\"1\">");
				for (String column : columns(rows))
					out.append("<PARAM Id=\"-1\" Name=\"").append(esc(column)).append("\" Type=\"System.String\"/>");
				return out.append("</TESTWSMETHOD></FLEXCODER>").toString();
			} catch (Exception e) {
				// without Id and ServiceId the method keeps its output fields
				return "<FLEXCODER><TESTWSMETHOD Tested=\"0\" Message=\"" + esc(String.valueOf(e.getMessage())) + "\"/></FLEXCODER>";
			}
		}
		case "loadtable": {
			StringBuilder out = new StringBuilder("<FLEXCODER><TABLES><WSRESULTTABLES>");
			for (Element ws : children(parse(in.getOrDefault("Data", "")).getDocumentElement())) {
				String url = ws.getAttribute("WSUrl").toLowerCase().startsWith("http") ? ws.getAttribute("WSUrl") : "http://" + ws.getAttribute("WSUrl");
				List<Map<String, String>> rows = "1".equals(ws.getAttribute("IsSoap")) ? soapRows(url, 0, ws) : restRows(url, ws);
				List<String> columns = columns(rows);
				out.append("<TABLE Id=\"").append(esc(ws.getAttribute("WSTableId"))).append("\"><COLUMNS>");
				for (String column : columns)
					out.append("<COLUMN Name=\"").append(esc(column)).append("\" Type=\"String\" Default=\"\" IsAutoInc=\"false\"/>");
				out.append("</COLUMNS><ROWS>");
				for (Map<String, String> row : rows) {
					out.append("<ROW>");
					for (String column : columns)
						out.append("<P V=\"").append(esc(row.getOrDefault(column, ""))).append("\"/>");
					out.append("</ROW>");
				}
				out.append("</ROWS></TABLE>");
			}
			return out.append("</WSRESULTTABLES></TABLES></FLEXCODER>").toString();
		}
		default:
			return message("Server", "Unknown call " + call);
		}
	}

	/** A WEBSERVICES reply with the WSDL's operations as METHODs: input fields in INPUTPARAMS, output fields in PARAMS. */
	private static String importService(String id, String url) throws Exception {
		Element wsdl = parse(fetch(url, null, null)).getDocumentElement();
		List<Element> service = all(wsdl, "service");
		String name = service.isEmpty() ? wsdl.getAttribute("name") : service.get(0).getAttribute("name");
		StringBuilder out = new StringBuilder("<FLEXCODER><WEBSERVICES><WEBSERVICE Id=\"" + esc(id) + "\" Name=\"" + esc(name) + "\" Url=\"" + esc(url) + "\">");
		List<Element> operations = operations(wsdl);
		for (int i = 0; i < operations.size(); i++) {
			out.append("<METHOD Id=\"" + (i + 1) + "\" ServiceId=\"" + esc(id) + "\" Name=\"" + esc(operations.get(i).getAttribute("name")) + "\" RestApi=\"false\">");
			for (String tag : new String[] { "INPUTPARAMS", "PARAMS" }) {
				out.append('<').append(tag).append('>');
				for (Map.Entry<String, String> f : fields(wsdl, operations.get(i), tag.equals("PARAMS") ? "output" : "input").entrySet())
					out.append("<PARAM Id=\"-1\" Name=\"" + esc(f.getKey()) + "\" Type=\"" + f.getValue() + "\"/>");
				out.append("</").append(tag).append('>');
			}
			out.append("</METHOD>");
		}
		return out.append("</WEBSERVICE></WEBSERVICES></FLEXCODER>").toString();
	}

	/** The operations of the WSDL's first portType. */
	private static List<Element> operations(Element wsdl) {
		List<Element> portTypes = all(wsdl, "portType");
		return portTypes.isEmpty() ? new ArrayList<Element>() : all(portTypes.get(0), "operation");
	}

	/**
	 * Name -> type of the fields of an operation's input or output message: its parts, or for a
	 * part that names a schema element, the elements inside that one.
	 */
	private static Map<String, String> fields(Element wsdl, Element operation, String direction) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (Element io : children(operation))
			if (local(io.getNodeName()).equals(direction))
				for (Element message : all(wsdl, "message"))
					if (message.getAttribute("name").equals(local(io.getAttribute("message"))))
						for (Element part : all(message, "part"))
							if (!part.hasAttribute("element"))
								fields.put(part.getAttribute("name"), type(part.getAttribute("type")));
							else
								for (Element element : all(wsdl, "element"))
									if (element.getAttribute("name").equals(local(part.getAttribute("element")))) {
										for (Element field : all(element, "element"))
											if (field.hasAttribute("name"))
												fields.put(field.getAttribute("name"), type(field.getAttribute("type")));
										break;
									}
		return fields;
	}

	private static String type(String xsd) {
		switch (local(xsd)) {
		case "int":
		case "short":
			return "System.Int32";
		case "long":
			return "System.Int64";
		case "boolean":
			return "System.Boolean";
		default:
			return "System.String";
		}
	}

	/**
	 * Calls an operation of the WSDL's service with the PARAM values, SOAP 1.1 document style, and
	 * gives the rows of the result: the first result element's children as one row, or, when those
	 * have children themselves, one row each. methodId counts the operations from 1; 0 takes the
	 * first one whose input fields are the values sent.
	 */
	private static List<Map<String, String>> soapRows(String wsdlUrl, int methodId, Element params) throws Exception {
		Element wsdl = parse(fetch(wsdlUrl, null, null)).getDocumentElement();
		Map<String, String> values = values(params);
		List<Element> operations = operations(wsdl);
		Element operation = null;
		for (int i = 0; i < operations.size() && operation == null; i++)
			if (methodId == i + 1 || methodId == 0 && fields(wsdl, operations.get(i), "input").keySet().equals(values.keySet()))
				operation = operations.get(i);
		if (operation == null)
			throw new IOException("The WSDL at " + wsdlUrl + " has no such operation.");
		String name = operation.getAttribute("name"), action = "";
		for (Element bound : all(wsdl, "operation"))
			for (Element soap : children(bound))
				if (bound.getAttribute("name").equals(name) && local(soap.getNodeName()).equals("operation") && soap.hasAttribute("soapAction"))
					action = soap.getAttribute("soapAction");
		List<Element> address = all(wsdl, "address");
		String endpoint = address.isEmpty() ? wsdlUrl.replaceFirst("\\?.*", "") : address.get(0).getAttribute("location");
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
				+ name + " xmlns=\"" + esc(wsdl.getAttribute("targetNamespace")) + "\">");
		for (Map.Entry<String, String> v : values.entrySet())
			body.append('<').append(v.getKey()).append('>').append(esc(v.getValue())).append("</").append(v.getKey()).append('>');
		body.append("</").append(name).append("></soap:Body></soap:Envelope>");
		Element envelope = parse(fetch(endpoint, body.toString(), action)).getDocumentElement();
		if (!all(envelope, "faultstring").isEmpty())
			throw new IOException(all(envelope, "faultstring").get(0).getTextContent());
		Element response = children(all(envelope, "Body").get(0)).get(0);
		Element result = children(response).isEmpty() ? response : children(response).get(0);
		boolean records = !children(result).isEmpty() && !children(children(result).get(0)).isEmpty();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Element record : records ? children(result) : List.of(result)) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (Element cell : children(record).isEmpty() ? List.of(record) : children(record))
				row.put(local(cell.getNodeName()), cell.getTextContent());
			rows.add(row);
		}
		return rows;
	}

	/** GETs the URL with the PARAM values as query; a row per JSON object (the answer or its array's items). */
	private static List<Map<String, String>> restRows(String url, Element params) throws Exception {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> v : values(params).entrySet())
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(v.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(v.getValue(), "UTF-8"));
		JsonElement json = JsonParser.parseString(fetch(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query, null, null));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
			if (!e.isJsonObject())
				continue;
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
				row.put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
			rows.add(row);
		}
		return rows;
	}

	/** The PARAM values by name, without the request options (URL, method, content type, auth, headers). */
	private static Map<String, String> values(Element params) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (Element p : children(params))
			if (!p.getAttribute("Type").matches("Url|Method|ContentType|Auth|AuthUser|AuthPassword|Header"))
				values.put(p.getAttribute("Name"), p.getTextContent());
		return values;
	}

	private static List<String> columns(List<Map<String, String>> rows) {
		LinkedHashSet<String> columns = new LinkedHashSet<String>();
		for (Map<String, String> row : rows)
			columns.addAll(row.keySet());
		return new ArrayList<String>(columns);
	}

	/** GET, or a SOAP POST when there is a body; a SOAP fault's answer is given back too. */
	private static String fetch(String url, String body, String action) throws IOException {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection(java.net.Proxy.NO_PROXY);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			c.setRequestProperty("SOAPAction", "\"" + action + "\"");
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		if (c.getResponseCode() >= 400 && !text.contains("Fault"))
			throw new IOException("HTTP " + c.getResponseCode() + " from " + url);
		return text;
	}

	/** The elements under root with this local name (any prefix), in document order. */
	private static List<Element> all(Element root, String local) {
		List<Element> list = new ArrayList<Element>();
		org.w3c.dom.NodeList nodes = root.getElementsByTagName("*");
		for (int i = 0; i < nodes.getLength(); i++)
			if (local(nodes.item(i).getNodeName()).equals(local))
				list.add((Element) nodes.item(i));
		return list;
	}

	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	private static String local(String name) {
		return name.substring(name.indexOf(':') + 1);
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The start tag of a stored project's FLEXCODER root, "" when there is none. */
	private static String rootTag(File f) {
		try {
			String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			int start = text.indexOf("<FLEXCODER");
			return start < 0 ? "" : text.substring(start, text.indexOf('>', start) + 1);
		} catch (IOException e) {
			return "";
		}
	}

	private static String attribute(String tag, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
		return m.find() ? m.group(1) : "";
	}

	private static String message(String header, String text) {
		return "<FLEXCODER><MESSAGE HEADER=\"" + header + "\" TEXT=\"" + esc(text) + "\"/></FLEXCODER>";
	}

	/** One more than the highest <n>.flx in the folder. */
	private static int next(File dir) {
		int max = 0;
		File[] files = dir.listFiles((d, n) -> n.matches("[0-9]+\\.flx"));
		for (int i = 0; files != null && i < files.length; i++)
			max = Math.max(max, Integer.parseInt(files[i].getName().replace(".flx", "")));
		return max + 1;
	}

	private int nextProjectId() throws IOException {
		File f = new File(folder, "lastProjectId");
		int id = f.isFile() ? Integer.parseInt(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim()) + 1 : 1001;
		Files.write(f.toPath(), String.valueOf(id).getBytes(StandardCharsets.UTF_8));
		return id;
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static Element first(Element parent, String tag) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(tag))
				return (Element) n;
		return null;
	}

	private static byte[] serialize(Document doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out.toByteArray();
	}

	/** The query string and the URL-encoded form body, as one map. */
	private static Map<String, String> form(String query, String body) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0)
				map.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	private static String token(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
	}

	private static void reply(HttpExchange ex, int code, byte[] data, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}
}
