package j2me;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import studioserver.StudioServer;

import def.CustomItems.CustomTextArea;
import def.CustomItems.NewCustomEditBox;
import def.CustomItems.NewCustomPassword;
import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.BasePanel;
import def.CustomPanels.ValueEditPanel;
import def.Intro.IntroPopUp;
import def.Intro.LoginPanel;
import j2me.items.ItemBase;
import j2me.items.Page;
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

	/** Runs the job on the Swing thread (at once when called from it) and hands back its result. */
	public static <T> T onEdt(Callable<T> job) throws Exception {
		if (SwingUtilities.isEventDispatchThread())
			return job.call();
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

	/** Waits (up to 10 s) until the check, run on the Swing thread, holds; fails naming what it waited for. */
	public static void waitFor(Callable<Boolean> check, String what) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!onEdt(check)) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting until " + what);
			Thread.sleep(20);
		}
	}

	/** Reads a private field of the object (declared by its class or a superclass). */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Clicks the button the owner keeps in the field. */
	public static void click(Object owner, String button) throws Exception {
		((AbstractButton) get(owner, button)).doClick();
	}

	/** The canvas component's pixel for a canvas point, as the canvas paints it (origin, then zoom). */
	public static java.awt.Point onCanvas(ScreenManager sm, int canvasX, int canvasY) {
		return new java.awt.Point(ScreenManager.originX + canvasX * sm.zoomLevel / 100, ScreenManager.originY + canvasY * sm.zoomLevel / 100);
	}

	/** A mouse press on the component, as a gallery tile takes a user's click. */
	public static void press(Component c) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
	}

	/** Sets a constant through the value cell's popup (ItemPropertyCellEditor), as a user does. */
	public static void editValue(JTable table, int row, int col, String value) throws Exception {
		assertTrue(table.editCellAt(row, col));
		SpecialEditboxPanel box = (SpecialEditboxPanel) table.getEditorComponent();
		click(box, "btnSelect");
		ValueEditPanel popup = get(box, "valueEditPanel");
		popup.valueConstantPanel.setText(value);
		click(popup, "btnOk");
		table.getCellEditor().stopCellEditing();
	}

	/** Every component of the given type under the container, depth first. */
	public static <T> List<T> all(Container parent, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c))
				list.add(type.cast(c));
			if (c instanceof Container)
				list.addAll(all((Container) c, type));
		}
		return list;
	}

	/** The first component of the given type under the container, depth first, or null. */
	public static <T> T find(Container parent, Class<T> type) {
		List<T> found = all(parent, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The first button under the container that shows this text, depth first. */
	public static AbstractButton button(Container parent, String text) {
		for (AbstractButton b : all(parent, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** Answers the file dialog the studio opens (once it shows) with the file: its folder and name, then the dialog closes. */
	public static void answerFileDialog(File file) throws Exception {
		FileDialog[] found = new FileDialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof FileDialog && w.isShowing())
					found[0] = (FileDialog) w;
			return found[0] != null;
		}, "a file dialog opens");
		onEdt(() -> {
			found[0].setDirectory(file.getParent());
			found[0].setFile(file.getName());
			found[0].setVisible(false);
			return null;
		});
	}

	/** Places a new item of the type on the page, as the components panel does. */
	public static ItemBase add(Page page, String type) {
		ItemBase item = Flexapp.instance.createItemWithPage(page, type, null);
		page.addItem(item);
		return item;
	}

	/** A new view from the outline, then a label from the components gallery; it is selected. */
	public static ItemBase newLabel() {
		Flexapp.outlinePanel.pageListPanel.addNewView();
		AppController.systemPanelManager.componentsPanel.addComponent(ItemBase.LABEL);
		return ScreenManager.instance.currentPage.focusedItem;
	}

	/** The first editor of that class in the properties tab. */
	public static <T extends BasePanel> T panel(Class<T> type) throws Exception {
		for (Object p : Studio.<Vector<?>>get(AppController.itemPanelManager.propertiesPanel, "panels"))
			if (type.isInstance(p))
				return type.cast(p);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Types the user name and password into the intro's login panel and signs in. */
	public static void signIn(String user, String password) throws Exception {
		onEdt(() -> {
			LoginPanel login = find(IntroPopUp.getInsatnce(), LoginPanel.class);
			find(login, NewCustomEditBox.class).setText(user);
			find(login, NewCustomPassword.class).setText(password);
			login.signIn();
			return null;
		});
	}

	/** The text the waiting popup shows. */
	public static String popupText() throws Exception {
		return onEdt(() -> AppController.waitingPopUp.isVisible()
				? find(AppController.waitingPopUp, CustomTextArea.class).getText() : "");
	}
}
