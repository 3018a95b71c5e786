/*
 * Stand-in for the studio's servers (the sign-in/profile/template/licence REST API that
 * j2me.managers.ApiClient calls, and the XML server that j2me.AppController calls), which cannot
 * be had. A small program on the JDK's com.sun.net.httpserver; it keeps its state in memory and
 * in the folder it is given:
 *   templates/<name>.flx and templates/<name>.png   the template gallery and its icons
 *   backups/<user>/<n>.flx                            committed backups
 *   studio.json, devices.json                         studio versions and the device list, if given
 * Sign-in is a plain stand-in (any non-empty user name and password get a token); the licence
 * server always refuses; the app build is not rebuilt (a plain BUILDRESULT answers).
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
import java.util.Hashtable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StudioServer {
	private final HttpServer server;
	private final File folder;
	private final Hashtable<String, String> users = new Hashtable<String, String>();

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
		byte[] body = readAll(ex.getRequestBody());
		try {
			if (path.contains("/file/download")) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				File f = new File(new File(folder, path.contains("downloadtemplate") ? "templates" : "profiles"), name);
				reply(ex, f.isFile() ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0], "image/png");
			} else if (path.contains("/api/")) {
				String user = users.get(token(ex));
				String answer = json(path.substring(path.indexOf("/api/") + 5), new String(body, StandardCharsets.UTF_8), user);
				reply(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "application/json");
			} else {
				reply(ex, 200, xml(path, ex.getRequestURI().getRawQuery(), body).getBytes(StandardCharsets.UTF_8), "text/xml");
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
		for (File f : files) {
			int version = Integer.parseInt(f.getName().substring(0, f.getName().length() - 4));
			JsonObject b = new JsonObject();
			b.addProperty("BackupID", version);
			b.addProperty("Size", String.valueOf(f.length()));
			b.addProperty("ContentVersion", String.valueOf(version));
			b.addProperty("BackupName", "Backup " + version);
			b.addProperty("UserName", user);
			b.addProperty("UpdateDateFormated", new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm").format(f.lastModified()));
			b.addProperty("InsertDate", String.valueOf(f.lastModified()));
			list.add(b);
		}
		return list;
	}

	private String xml(String path, String query, byte[] body) throws IOException {
		return "<FLEXCODER><MESSAGE HEADER=\"Server\" TEXT=\"Unknown call " + path + "\"/></FLEXCODER>";
	}

	private static String token(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, byte[] data, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}
}
