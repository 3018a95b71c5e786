package j2me;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import studioserver.StudioServer;

import j2me.managers.ProjectFileManager;

/**
 * Test helper: builds the studio as Flexapp.createAndShowGUI does (once per JVM), loads a project
 * through ProjectFileManager and shows the studio with Flexapp.openStudio(), behind the licence
 * check.
 */
public final class Studio {
	private Studio() {
	}

	private static String blank;
	/** The server stand-in every test of this JVM talks to, and the folder it keeps its files in. */
	public static StudioServer server;
	public static File serverFolder;

	/** Starts the server stand-in and builds the studio pointed at it, once; the intro window shows as at start. */
	public static synchronized void start() throws Exception {
		if (server == null) {
			serverFolder = Files.createTempDirectory("server").toFile();
			server = new StudioServer(0, serverFolder);
			server.start();
			System.setProperty("flexapp.apiUrl", "http://127.0.0.1:" + server.getPort() + "/production/api/");
		}
		if (Flexapp.instance == null) {
			SwingUtilities.invokeAndWait(Flexapp::createAndShowGUI);
			blank = onEdt(() -> AppController.projectManager.buildProjectXml(false));
		}
	}

	/** The project a new studio holds: the main page container with its default layout. */
	public static String blankProject() throws Exception {
		start();
		return blank;
	}

	/** Writes the project text to a new .flx file in a new temporary folder. */
	public static File write(String projectXml) throws Exception {
		File dir = Files.createTempDirectory("flx").toFile();
		File f = new File(dir, "app.flx");
		Files.write(f.toPath(), projectXml.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Starts the studio, loads the file as a user's open does (stores cleared first) and shows the studio with its main page. */
	public static void open(File file) throws Exception {
		start();
		onEdt(() -> {
			ProjectFileManager.currentFile = file;
			AppController.projectManager.clearStores();
			AppController.projectManager.loadFile(file);
			Flexapp.openStudio();
			// What the studio does once the licence check passes: the main page, the outline, zoom fit.
			// A project without a page of that id shows its main page container instead.
			ScreenManager.instance.openPage(ScreenManager.mainPageId);
			if (!ScreenManager.instance.allPages.contains(ScreenManager.instance.currentPage))
				ScreenManager.instance.openPage(ScreenManager.mainPageContainerId);
			AppController.systemPanelManager.refreshOutlinePanel();
			ScreenManager.instance.setZoomFit();
			return null;
		});
	}

	public static <T> T onEdt(Callable<T> job) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(job.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}
}
