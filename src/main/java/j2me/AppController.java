package j2me;

import def.CustomPanels.BasePanel;
import def.CustomPanels.ValueEditPanel;
import def.Intro.IntroPopUp;
import def.Popups.SimulatorPopUp;
import def.Popups.WaitingPopUp;

import j2me.items.Barcode;
import j2me.items.ItemBase;
import j2me.items.SystemPanelManager;
import j2me.listeners.DataLoadListener;
import j2me.managers.ApiClient;
import j2me.managers.LogManager;
import j2me.managers.Messages;
import j2me.managers.ProjectFileManager;
import j2me.managers.Theme;
import j2me.managers.WSMethodManager;
import j2me.modules.Backup;
import j2me.modules.Log;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.YearMonth;
import java.util.UUID;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The studio's central hub: holds the two screen managers, the panel managers, the popups and the
 * project file manager, the project/device/proxy state, shows and hides the manager panels, runs
 * the simulator, the parse/format helpers and the legacy XML server calls. Everything is static;
 * instance calls reach the same members.
 */
public class AppController {

	/** System property naming the legacy XML server root; when set it wins over a project's Url. */
	public static final String ROOT_URL_PROPERTY = "flexapp.rootUrl";

	public static AppController instance;

	public static ScreenManager screenManager;
	public static ScreenManager previewScreenManager;
	public static SystemPanelManager systemPanelManager;
	public static ItemPanelManager itemPanelManager;
	public static WaitingPopUp waitingPopUp;
	public static SimulatorPopUp simulatorPopUp;
	public static ProjectFileManager projectManager;

	// Project state, written to and read from the project file attributes.
	public static String projectId = "";
	public static String companyId = "";
	public static String projectName = "";
	public static String defaultRootUrl = System.getProperty(ROOT_URL_PROPERTY, ApiClient.getBaseUrl());
	public static String rootVersion = "1.0";
	public static String fxContentVersion = "1";
	public static String facebookAppId = "";
	public static String facebookSecret = "";
	public static String twitterConsumerKey = "";
	public static String twitterSecret = "";
	public static String twitterGoBackUrl = "";
	public static int contentRequestCount = 0;

	// Simulated device.
	public static String deviceType = "Phone";
	public static String deviceModel = "IOS";
	public static String deviceId = UUID.randomUUID().toString();
	public static String deviceToken = deviceId;
	public static String previewMode = "";

	// Proxy, "" when off.
	public static String proxyHost = "";
	public static String proxyPort = "";

	/** Web service tests and deletes run through ApiClient here instead of the server. */
	public static boolean localMode = true;
	/** LoadDataAction calls the services itself before falling back to the server. */
	public static boolean enableLocalDataLoad = true;

	/**
	 * The design manager is built first, so it alone gets the system page; the preview manager
	 * follows, then the design one is made current again. Both start in preview mode (the canvas
	 * default), which keeps the outline untouched until the panel managers exist.
	 */
	public AppController(Flexapp owner) {
		instance = this;
		projectManager = new ProjectFileManager();

		screenManager = new ScreenManager(owner, false);
		previewScreenManager = new ScreenManager(owner, true);
		previewScreenManager.setPreviewMode(true);
		ScreenManager.instance = screenManager;
		screenManager.setPreviewMode(false);

		systemPanelManager = new SystemPanelManager();
		itemPanelManager = ItemPanelManager.getInstance();

		waitingPopUp = new WaitingPopUp();
		waitingPopUp.setVisible(false);
		simulatorPopUp = SimulatorPopUp.getInstance();
		simulatorPopUp.setVisible(false);
	}

	// ---------------------------------------------------------------- project / device state

	/** Reads the project attributes written by ProjectFileManager.appendProjectAttributes; a missing one keeps its value. */
	public static void loadSettings(Node node) {
		if (node.getAttributes() == null)
			return;
		projectId = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_ID, projectId);
		companyId = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_COMPANY_ID, companyId);
		projectName = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_NAME, projectName);
		if (System.getProperty(ROOT_URL_PROPERTY) == null)
			defaultRootUrl = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_URL, defaultRootUrl);
		deviceType = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_DEVICE_TYPE, deviceType);
		rootVersion = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_FLEXCODER_VERSION, rootVersion);
		fxContentVersion = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_VERSION, fxContentVersion);
		proxyHost = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_PROXY_HOST, proxyHost);
		proxyPort = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_PROXY_PORT, proxyPort);
		facebookAppId = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_FACEBOOK_APP_ID, facebookAppId);
		facebookSecret = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_FACEBOOK_SECRET, facebookSecret);
		twitterConsumerKey = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_TWITTER_CONSUMER_KEY, twitterConsumerKey);
		twitterSecret = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_TWITTER_SECRET, twitterSecret);
		twitterGoBackUrl = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_TWITTER_GO_BACK_URL, twitterGoBackUrl);
	}

	public static void setDeviceType(String type) {
		deviceType = type;
	}

	public static void setDeviceModel(String model) {
		deviceModel = model;
	}

	public static void setContentVersion(String version) {
		fxContentVersion = version;
	}

	// ---------------------------------------------------------------- panels

	public static void showFileMenu() {
		Flexapp.fileMenuManagerPanel.setVisible(true);
	}

	public static void hideFileMenu() {
		Flexapp.fileMenuManagerPanel.setVisible(false);
	}

	public static void showResourceManager(Object referencePanel) {
		Flexapp.resourceManagerPanel.setReferencePanel(referencePanel);
		Flexapp.resourceManagerPanel.setVisible(true);
	}

	public static void hideResourceManager() {
		Flexapp.resourceManagerPanel.setVisible(false);
	}

	public static void showStyleManager(BasePanel panel) {
		Flexapp.styleManagerPanel.setBasePanel(panel);
		Flexapp.styleManagerPanel.setVisible(true);
	}

	public static void hideStyleManager() {
		Flexapp.styleManagerPanel.setVisible(false);
	}

	public static void showDatasourceManager(BasePanel panel) {
		Flexapp.datasourceManagerPanel.setBasePanel(panel);
		Flexapp.datasourceManagerPanel.setVisible(true);
	}

	public static void hideDatasourceManager() {
		Flexapp.datasourceManagerPanel.setVisible(false);
	}

	public static void showWebServiceManager() {
		Flexapp.webServiceManagerPanel.setVisible(true);
	}

	public static void closeWebServiceManager() {
		Flexapp.webServiceManagerPanel.setVisible(false);
	}

	public static void showTableManager() {
		Flexapp.tableManagerPanel.setVisible(true);
	}

	public static void closeTableManager() {
		Flexapp.tableManagerPanel.setVisible(false);
	}

	/** ActionManagerPanel.open is called by the caller first. */
	public static void showActionManager() {
		Flexapp.actionManagerPanel.setVisible(true);
	}

	public static void hideActionManager() {
		Flexapp.actionManagerPanel.setVisible(false);
	}

	public static void showPropertyEditor(BasePanel panel) {
		Flexapp.propertyEditPanel.setBasePanel(panel);
		Flexapp.propertyEditPanel.setVisible(true);
	}

	public static void hidePropertyEditor() {
		Flexapp.propertyEditPanel.setVisible(false);
	}

	/** ColorEditPanel.setBasePanel opens its modal colour chooser itself. */
	public static void showColorEditor(BasePanel panel) {
		Flexapp.colorEditPanel.setBasePanel(panel);
	}

	public static void hideColorEditor() {
		Flexapp.colorEditPanel.setVisible(false);
	}

	/** Puts the editor on top of the studio, centred by its setBasePanel. */
	public static void showValueEditor(ValueEditPanel editor, Component owner) {
		Flexapp.instance.add(editor, 0);
		editor.setBasePanel(owner);
		editor.setVisible(true);
	}

	/** Shows the waiting popup with a message; it closes itself after a while. */
	public static void showWaitingMessage(String title, String message) {
		waitingPopUp.setVisible(true);
		waitingPopUp.setMessage(title, message);
	}

	/** Shows the waiting popup animating, until a message or closePopup. */
	public static void showWaitingPopUp(String title) {
		waitingPopUp.setTitle(title);
		waitingPopUp.setVisible(true);
	}

	public static void showMessage(String html) {
		JOptionPane.showMessageDialog(Flexapp.frame, "<html>" + html + "</html>", Messages.INFO_TITLE, JOptionPane.WARNING_MESSAGE);
	}

	/** After a data source was assigned: outline and canvas show it. */
	public static void refresh() {
		systemPanelManager.refreshOutlinePanel();
		ScreenManager.instance.repaint();
	}

	public static void openUrlInBrowser(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url.contains("://") ? url : "http://" + url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- simulator

	/**
	 * The preview plays the project as it is now: its pages and resources (cleared by open) are
	 * read into the preview manager; styles, tables, data sources and services are shared.
	 */
	public static void openSimulator() {
		try {
			String xml = projectManager.buildProjectXml(false);
			simulatorPopUp.open(ScreenManager.canvasWidth, ScreenManager.canvasHeight);
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
			for (Node n = root.getFirstChild(), next; n != null; n = next) {
				next = n.getNextSibling();
				if (n.getNodeName().compareTo(ProjectFileManager.PAGES_TAG) != 0
						&& n.getNodeName().compareTo(ProjectFileManager.RESOURCES_TAG) != 0)
					root.removeChild(n);
			}
			projectManager.processNodes(root.getChildNodes());
			simulatorPopUp.setVisible(true);
			screenManager.setVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void closeSimulator() {
		simulatorPopUp.closePopup();
		simulatorPopUp.setVisible(false);
	}

	/** Unloads the running preview page, which stops its timers, media and web views. */
	public static void stopPreview() {
		if (previewScreenManager.currentPage != null)
			previewScreenManager.currentPage.unload();
		previewScreenManager.currentPage = null;
	}

	/** A simulated scan: the barcode item gets the text and its capture event. */
	public static void setBarcodeText(String text) {
		if (Barcode.instance != null)
			Barcode.instance.setTextWithAction(text);
	}

	public static void logEvent(Action action, Event event, String result) {
		addLog(new Log(action.toString(), event, action, result));
	}

	public static void handleEventResult(ItemBase item, Event event, String result) {
		addLog(new Log(item.toString(), event, null, result));
	}

	private static void addLog(Log log) {
		LogManager.getInstance().add(log);
		if (SimulatorPopUp.logListPanel != null)
			SimulatorPopUp.logListPanel.refreshList();
	}

	// ---------------------------------------------------------------- parse / scale / format

	/**
	 * "N" or "Npx" are canvas pixels, "N%w" and "N%h" are N units of a 640x960 phone or 2048x1536
	 * tablet design, scaled to the canvas. Empty or unparsable gives 0.
	 */
	public static int parseDimension(String value) {
		if (value == null)
			return 0;
		String v = value.trim().replace(',', '.');
		boolean phone = deviceType.compareTo("Phone") == 0;
		try {
			if (v.endsWith("%w"))
				return Math.round(Float.parseFloat(v.substring(0, v.length() - 2)) * ScreenManager.canvasWidth / (phone ? 640 : 2048));
			if (v.endsWith("%h"))
				return Math.round(Float.parseFloat(v.substring(0, v.length() - 2)) * ScreenManager.canvasHeight / (phone ? 960 : 1536));
			if (v.endsWith("px"))
				v = v.substring(0, v.length() - 2);
			return Math.round(Float.parseFloat(v));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int toPixels(String value) {
		return parseDimension(value);
	}

	public static int parseSize(String value) {
		return parseDimension(value);
	}

	public static int scaleValue(String value) {
		return parseDimension(value);
	}

	public static int scale(String value) {
		return parseDimension(value);
	}

	public static int applyPadding(String value) {
		return parseDimension(value);
	}

	/** Design units of the width, as in "N%w". */
	public static int scaleSize(int units) {
		return parseDimension(units + "%w");
	}

	/** A plain number, else a dimension string, else 0. */
	public static float parseNumber(String value) {
		try {
			return Float.parseFloat(value.trim().replace(',', '.'));
		} catch (Exception e) {
			return parseDimension(value);
		}
	}

	/** Splits on every separator and keeps empty parts: "|20000" gives "" and "20000". */
	public static String[] splitString(String s, char separator) {
		if (s == null)
			return null;
		Vector parts = new Vector();
		int start = 0;
		for (int i = s.indexOf(separator); i != -1; i = s.indexOf(separator, start)) {
			parts.add(s.substring(start, i));
			start = i + 1;
		}
		parts.add(s.substring(start));
		return toStringArray(parts);
	}

	public static String[] toStringArray(Vector values) {
		String[] result = new String[values.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = String.valueOf(values.elementAt(i));
		return result;
	}

	/** Numbers compare as numbers, anything else as text; op is one of = == != <> < <= > >=. */
	public static boolean compareValues(String first, String op, String second) {
		if (first == null || op == null || second == null)
			return false;
		int c;
		try {
			c = Double.compare(Double.parseDouble(first.trim()), Double.parseDouble(second.trim()));
		} catch (NumberFormatException e) {
			c = first.compareTo(second);
		}
		if (op.compareTo("==") == 0 || op.compareTo("=") == 0)
			return c == 0;
		if (op.compareTo("!=") == 0 || op.compareTo("<>") == 0)
			return c != 0;
		if (op.compareTo("<") == 0)
			return c < 0;
		if (op.compareTo("<=") == 0)
			return c <= 0;
		if (op.compareTo(">") == 0)
			return c > 0;
		if (op.compareTo(">=") == 0)
			return c >= 0;
		return false;
	}

	/** Whole seconds as "mm:ss", for example 75 gives "01:15". */
	public static String toSeconds(long seconds) {
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/** Month 1 to 12. */
	public static int daysInMonth(int month, int year) {
		return YearMonth.of(year, month).lengthOfMonth();
	}

	public static String formatByteSize(long bytes) {
		if (bytes < 1024)
			return bytes + " B";
		String[] units = { "KB", "MB", "GB", "TB" };
		double size = bytes / 1024.0;
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return String.format("%.1f %s", size, units[unit]);
	}

	/** Narrows the current clip to the rectangle; a negative size clips everything. */
	public static void setClipClamped(Graphics g, int x, int y, int width, int height) {
		g.clipRect(x, y, Math.max(0, width), Math.max(0, height));
	}

	public static String md5Hex(String text) {
		return digestHex("MD5", text);
	}

	/** The export zip password: SHA-256 of the project id and the given text. */
	public static String hashPasswordWithSalt(String password) {
		return digestHex("SHA-256", projectId + ":" + password);
	}

	private static String digestHex(String algorithm, String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes("UTF-8")))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** Great-circle distance in metres between two "lat;lng" points. */
	public static long distanceMeters(String from, String to) {
		String[] a = splitString(from, ';'), b = splitString(to, ';');
		double lat1 = Math.toRadians(Double.parseDouble(a[0].trim())), lat2 = Math.toRadians(Double.parseDouble(b[0].trim()));
		double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(b[1].trim()) - Double.parseDouble(a[1].trim()));
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	/** Turkish identity number: 11 digits, no leading 0, digits 10 and 11 are check digits. */
	public static boolean isValidChecksum(String number) {
		if (number == null || !number.matches("[1-9][0-9]{10}"))
			return false;
		int[] d = new int[11];
		for (int i = 0; i < 11; i++)
			d[i] = number.charAt(i) - '0';
		int odd = d[0] + d[2] + d[4] + d[6] + d[8], even = d[1] + d[3] + d[5] + d[7];
		return Math.floorMod(odd * 7 - even, 10) == d[9] && (odd + even + d[9]) % 10 == d[10];
	}

	/** The file's bytes as Base64 text, "" when unreadable. */
	public static String readFileText(File file) {
		try {
			return new String(Base64.encode(Files.readAllBytes(file.toPath())));
		} catch (Exception e) {
			return "";
		}
	}

	public static String readClipboardText() {
		try {
			return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return "";
		}
	}

	// ---------------------------------------------------------------- file menu

	/** True (and a message) when any page is marked as having errors. */
	public static boolean hasErrors() {
		Vector pages = screenManager.getErrorPages();
		if (pages.isEmpty())
			return false;
		showWaitingMessage(Messages.ERROR_TITLE, "Correct the errors on these pages first: " + pages);
		return true;
	}

	/** Saves the current project (with a history copy); false when it could not be written. */
	public static boolean hasTheme() {
		return projectManager.saveCurrentProject();
	}

	public static void generateThemeFile() {
		boolean ok = projectManager.saveThemeCopyCurrent();
		showWaitingMessage(ok ? Messages.INFO_TITLE : Messages.ERROR_TITLE,
				ok ? "The theme was written to theme/temp.flx." : "The theme could not be written.");
	}

	/** Generates the app files (export folder and export.zip) next to the project file. */
	public static void startBackgroundTask() {
		showWaitingPopUp("Generating app files");
		new Thread(new Runnable() {
			public void run() {
				boolean ok = projectManager.exportProjectBytes(projectId) != null;
				showWaitingMessage(ok ? Messages.INFO_TITLE : Messages.ERROR_TITLE,
						ok ? "The app files were written to export and export.zip." : "The app files could not be generated.");
			}
		}).start();
	}

	// ---------------------------------------------------------------- server (legacy XML)

	public static void createProject(String user, String password, String name, String description,
			String templateKey, int licenseId, File theme) {
		post("Studio/CreateProject", null, "User", user, "Password", password, "Name", name, "Description", description,
				"Template", templateKey, "LicenseId", "" + licenseId, "Theme", theme != null ? readFileText(theme) : "");
	}

	public static void downloadBackup(Backup backup) {
		post("Studio/DownloadBackup", null, "User", IntroPopUp.getInsatnce().getUserName(), "Password",
				IntroPopUp.getInsatnce().getPassword(), "BackupId", "" + backup.BackupID, "ProjectId", "" + backup.ProjectID);
	}

	public static void backupProject(String user, String password) {
		post("Studio/BackupProject", null, "User", user, "Password", password, "ProjectId", projectId,
				"Data", projectManager.buildProjectXml(false));
	}

	public static void publishProject(String user, String password) {
		post("Studio/PublishProject", null, "User", user, "Password", password, "ProjectId", projectId,
				"Data", projectManager.buildApplicationXml());
	}

	public static void approveProject(String user, String password) {
		post("Studio/ApproveProject", null, "User", user, "Password", password, "ProjectId", projectId,
				"Data", projectManager.buildProjectHeaderXml());
	}

	public static void addWebService(String type, String url) {
		post("Studio/AddWebService", null, "ProjectId", projectId, "Type", type, "Url", url);
	}

	public static void updateWebService(String id) {
		post("Studio/UpdateWebService", null, "ProjectId", projectId, "Id", id);
	}

	/** Once the server's reply confirms the delete (Deleted="id"), the service leaves the studio too. */
	public static void deleteWebService(final String id) {
		showWaitingPopUp(Theme.connectingMessage);
		post("Studio/DeleteWebService", new DataLoadListener() {
			public void onHttpConnect(String url) {
				waitingPopUp.onHttpConnect(url);
			}
			public void onProgress(int progress) {
				waitingPopUp.onProgress(progress);
			}
			public void onError(Exception e, boolean isWarning) {
				waitingPopUp.onError(e, isWarning);
			}
			public void onReturn(byte[] reply) {
				waitingPopUp.onReturn(reply);
				j2me.datasource.DataSourceOptions service = WSMethodManager.instance.findService(id + ":");
				if (service != null && new String(reply).contains("Deleted=\"" + id + "\""))
					WSMethodManager.instance.removeWebService(service);
			}
		}, "ProjectId", projectId, "Id", id);
	}

	public static void testWebServiceMethod(String xml, DataLoadListener listener) {
		post("Studio/TestWebServiceMethod", listener, "ProjectId", projectId, "Data", xml);
	}

	public static void testRestApi(String xml, DataLoadListener listener) {
		post("Studio/TestRestApi", listener, "ProjectId", projectId, "Data", xml);
	}

	public static void loadTable(String queryXml, DataLoadListener listener) {
		post("Studio/LoadTable", listener, "ProjectId", projectId, "DeviceId", deviceId, "Data", queryXml);
	}

	public static void requestContentUpdateCheck(DataLoadListener listener) {
		post("Studio/CheckContentUpdate", listener, "ProjectId", projectId, "Version", fxContentVersion);
	}

	public static void requestClientStart(DataLoadListener listener) {
		post("Studio/StartClient", listener, "ProjectId", projectId, "DeviceId", deviceId, "Version", rootVersion);
	}

	/**
	 * POSTs URL-encoded name=value pairs, as the callers hand them, to
	 * defaultRootUrl + path on its own thread. The XML reply goes (on the Swing thread) to ProjectFileManager, then to
	 * the listener. Without a listener the waiting popup shows progress and errors.
	 */
	private static void post(final String path, final DataLoadListener listener, final String... params) {
		if (listener == null)
			showWaitingPopUp(Theme.connectingMessage);
		new Thread(new Runnable() {
			public void run() {
				DataLoadListener l = listener != null ? listener : waitingPopUp;
				String url = defaultRootUrl + path;
				try {
					l.onHttpConnect(url);
					StringBuilder body = new StringBuilder();
					for (int i = 0; i + 1 < params.length; i += 2)
						body.append(i == 0 ? "" : "&").append(params[i]).append('=')
								.append(URLEncoder.encode(params[i + 1] != null ? params[i + 1] : "", "UTF-8"));
					HttpURLConnection c = ApiClient.getInstance().openConnection2(url, "POST", "", false, null);
					if (c == null)
						throw new IOException("Cannot connect to " + url);
					c.getOutputStream().write(body.toString().getBytes("UTF-8"));
					int code = c.getResponseCode();
					final byte[] reply = ApiClient.getInstance().readResponseBody(c).getBytes("UTF-8");
					if (code >= 400)
						throw new IOException("HTTP " + code + " from " + url);
					l.onProgress(100);
					// The reply changes the studio's Swing state, so it is handled on the Swing thread.
					javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							projectManager.loadBytes(reply);
							if (listener != null)
								listener.onReturn(reply);
							else if (!waitingPopUp.isTimerActive)
								waitingPopUp.onReturn(reply);
						}
					});
				} catch (Exception e) {
					l.onError(e.getMessage() != null ? e : new IOException(url, e), false);
				}
			}
		}).start();
	}
}
