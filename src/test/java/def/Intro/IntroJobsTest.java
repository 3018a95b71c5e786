/*
 * Runs the intro window's jobs through its panels on a started studio: signing in, proxy settings,
 * new and opened projects, recent projects, backups, the update link and closing. Each test starts
 * with the main frame hidden and the intro on its login panel with no licences, after the four
 * preference keys it touches have been saved. @After puts those keys back, deletes every file
 * listed in made and resets the intro's panels. Files the studio fetches are written under
 * Studio.serverFolder by serverFile. Modal dialogs are opened with invokeLater and answered once
 * they show.
 */
package def.Intro;

import static org.junit.Assert.*;
import static j2me.Studio.all;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextPane;
import def.CustomItems.NewCustomEditBox;
import def.CustomItems.NewCustomPassword;
import def.ManagerPanels.BackupViewPanel;
import def.ManagerPanels.BackupsListPanel;
import def.ManagerPanels.LastProjectViewPanel;
import def.ManagerPanels.LastProjectsListPanel;
import j2me.AppController;
import j2me.Flexapp;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.managers.ApiClient;
import j2me.managers.Messages;
import j2me.managers.Theme;
import j2me.modules.License;

/** The intro window's jobs, driven through its panels as a user's clicks and typing do. */
public class IntroJobsTest {
	/**
	 * The preference keys the tests change: the remembered sign-in name, the proxy host and port,
	 * and the recent project list.
	 */
	private static final String[] KEYS = { Theme.registerKey, Messages.proxyHostKey, Messages.proxyPortKey,
			Theme.LAST_PROJECTS_KEY };
	/**
	 * Slot i holds the value of KEYS[i], or null when the key was absent, in which case restore
	 * removes the key instead of writing it.
	 */
	private final String[] saved = new String[KEYS.length];
	/**
	 * Files to delete after the test, including the ones written by serverFile.
	 */
	private final List<File> made = new ArrayList<File>();

	@Before
	public void showIntro() throws Exception {
		Studio.start();
		for (int i = 0; i < KEYS.length; i++)
			saved[i] = Preferences.userRoot().get(KEYS[i], null);
		Studio.onEdt(() -> {
			Flexapp.frame.setVisible(false);
			Flexapp.introPopUp.setVisible(true);
			Flexapp.introPopUp.openLoginPanel();
			// With no licences, the licence views start in their no-licence state unless a test
			// sets its own.
			IntroPopUp.getInsatnce().setLicenses(null);
			return null;
		});
	}

	@After
	public void restore() throws Exception {
		for (int i = 0; i < KEYS.length; i++)
			if (saved[i] == null)
				Preferences.userRoot().remove(KEYS[i]);
			else
				Preferences.userRoot().put(KEYS[i], saved[i]);
		// Cleared so a list built from the altered preferences does not carry into the next test.
		Flexapp.lastProjects = null;
		for (File f : made)
			f.delete();
		Studio.onEdt(() -> {
			// A file dialog left open by a failed test is disposed so the next test's dialog()
			// finds only its own.
			if (dialog() != null)
				dialog().dispose();
			IntroPopUp.getInsatnce().setBackups(null);
			for (Component c : one(LicensePanel.class).getComponents())
				c.setVisible(true); // as built: the licence views only ever hide parts
			Flexapp.introPopUp.openLoginPanel();
			Flexapp.introPopUp.closeLoadingPopUp();
			return null;
		});
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void signInRemembersTheNameAndOpensTheProfile() throws Exception {
		// The profile picture is a solid blue PNG, so its centre pixel can be checked on screen.
		serverFile("profiles/profile.png", png(Color.BLUE));
		ScreenManager.mediaManager.stopAll(); // forget an earlier sign-in's failed picture download
		signIn("alice@example.com", "secret");
		ProfilePanel profile = one(ProfilePanel.class);
		// The profile label shows the name followed by a space.
		assertEquals("alice@example.com ", Studio.onEdt(() -> kids(profile, CustomLabel.class).get(0).getText()));
		CustomImage photo = kids(profile, CustomImage.class).get(3);
		// The picture arrives after the panel shows, so the screen pixel is polled until it turns
		// blue.
		Studio.waitFor(() -> Color.BLUE.getRGB() == centre(photo), "the profile picture is shown");
		List<CustomButton> buttons = kids(profile, CustomButton.class);
		Studio.onEdt(() -> {
			// In the profile, button 0 opens the open-project panel and button 1 the new-project
			// panel, and each hides the other.
			buttons.get(0).doClick();
			assertTrue(one(OpenProjectPanel.class).isVisible());
			buttons.get(1).doClick();
			assertTrue(one(NewProjectPanel.class).isVisible());
			assertFalse(one(OpenProjectPanel.class).isVisible());
			return null;
		});
		// next start: a new login form is filled with the remembered name
		assertEquals("alice@example.com", Studio.onEdt(() -> {
			NewCustomEditBox name = kids(LoginPanel.getInstance(), NewCustomEditBox.class).get(0);
			name.setText("");
			// readRegister refills the emptied name box from the stored preference.
			LoginPanel.getInstance().readRegister();
			return name.getText();
		}));
	}

	@Test
	public void emptyFieldOrRefusedSignInShowsTheErrorAndStays() throws Exception {
		LoginPanel login = LoginPanel.getInstance();
		// The error label is the one drawn in Theme.errorColor.
		CustomLabel error = Studio.onEdt(() -> {
			for (CustomLabel l : kids(login, CustomLabel.class))
				if (Theme.errorColor.equals(l.getForeground()))
					return l;
			return null;
		});
		// Two refused cases: an empty name, then an empty password.
		for (String[] user : new String[][] { { "", "secret" }, { "bob", "" } }) {
			Studio.onEdt(() -> {
				// Hidden before each case, so a visible error proves that this click showed it
				// again.
				login.hideError();
				type(user[0], user[1]);
				button(login, Theme.signInButton).doClick();
				return null;
			});
			assertTrue(error.isVisible());
			assertEquals(Theme.loginFailedMessage, error.getText());
			// The preferred width must fit in the laid-out width, so the message is not cut off.
			assertTrue("the message fits whole", error.getPreferredSize().width <= error.getWidth());
			assertTrue(login.isVisible());
			assertFalse(one(ProfilePanel.class).isVisible());
		}
	}

	@Test
	public void proxySettingsAreStoredAppliedAndClearedOnUntick() throws Exception {
		AtomicInteger proxied = new AtomicInteger();
		// Port 0 lets the system choose a free port. Every request is counted and answered with an
		// empty JSON array.
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", ex -> {
			proxied.incrementAndGet();
			byte[] answer = "[]".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, answer.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(answer);
			}
		});
		proxy.start();
		String nonProxy = System.getProperty("http.nonProxyHosts");
		// By default Java sends requests to local hosts without the proxy. Emptying this list
		// makes them go through it.
		System.setProperty("http.nonProxyHosts", ""); // the stand-ins are on 127.0.0.1
		try {
			ProxyPanel panel = kids(LoginPanel.getInstance(), ProxyPanel.class).get(0);
			List<NewCustomEditBox> boxes = kids(panel, NewCustomEditBox.class);
			CustomCheckBox tick = kids(panel, CustomCheckBox.class).get(0);
			Studio.onEdt(() -> {
				// Cleared and then clicked, so the box ends up ticked whatever its earlier state;
				// ticking shows the host and port boxes.
				tick.setSelected(false);
				tick.doClick();
				assertTrue(boxes.get(0).isVisible());
				boxes.get(0).setText("127.0.0.1");
				boxes.get(1).setText("" + proxy.getAddress().getPort());
				return null;
			});
			// Typing alone stores both values, since no save button is pressed.
			assertEquals("127.0.0.1", Preferences.userRoot().get(Messages.proxyHostKey, ""));
			assertEquals("" + proxy.getAddress().getPort(), Preferences.userRoot().get(Messages.proxyPortKey, ""));
			assertNotNull(ApiClient.getInstance().getTemplates());
			// Exactly one request reached the proxy, namely the template list.
			assertEquals(1, proxied.get());

			Studio.onEdt(() -> {
				// Unticking hides the boxes and clears the host both in AppController and in the
				// preferences.
				tick.doClick();
				return null;
			});
			assertFalse(boxes.get(0).isVisible());
			assertEquals("", AppController.proxyHost);
			assertEquals("", Preferences.userRoot().get(Messages.proxyHostKey, "x"));
			assertNotNull(ApiClient.getInstance().getTemplates());
			// Still one, so the second request went direct.
			assertEquals(1, proxied.get());
		} finally {
			proxy.stop(0);
			// Proxy state and system properties are reset even when an assertion fails, so later
			// tests reach the server directly.
			AppController.proxyHost = AppController.proxyPort = "";
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			if (nonProxy == null)
				System.clearProperty("http.nonProxyHosts");
			else
				System.setProperty("http.nonProxyHosts", nonProxy);
		}
	}

	@Test
	public void newProjectShowsTheTemplatesAndTheNoLicenceView() throws Exception {
		// A template file and its icon share the base name "shop", which becomes the one cell's
		// caption and the selected name.
		serverFile("templates/shop.flx", Studio.blankProject().getBytes(StandardCharsets.UTF_8));
		serverFile("templates/shop.png", png(Color.RED));
		signIn("carol", "secret");
		Studio.onEdt(() -> {
			kids(one(ProfilePanel.class), CustomButton.class).get(1).doClick();
			return null;
		});
		List<TemplateViewPanel> cells = Studio.onEdt(() -> all(TemplatePanel.getInstance(), TemplateViewPanel.class));
		assertEquals(1, cells.size());
		assertEquals("shop", kids(cells.get(0), CustomLabel.class).get(0).getText());
		assertEquals("shop", TemplatePanel.getInstance().getSelectedTempName());
		CustomImage icon = kids(cells.get(0), CustomImage.class).get(0);
		Studio.waitFor(() -> Color.RED.getRGB() == centre(icon), "the template icon is shown");

		LicensePanel licence = one(LicensePanel.class);
		// With no licence, the buy button shows and the create button stays hidden.
		CustomButton buy = button(licence, Theme.BUTTON_BUY_LICENSE);
		assertTrue(buy.isVisible());
		assertFalse(button(licence, Theme.BUTTON_CREATE).isVisible());
		assertTrue(Studio.onEdt(() -> {
			for (CustomLabel l : kids(licence, CustomLabel.class))
				if (Theme.INFO_NO_LICENSE.equals(l.getText()))
					return l.isVisible() && l.getPreferredSize().width <= l.getWidth();
			return false;
		}));
		// The buy click runs on the event thread while standard error is captured, and the output
		// must name AppController.openUrlInBrowser.
		String printed = stderrOf(() -> buy.doClick());
		assertTrue(printed, printed.contains("AppController.openUrlInBrowser"));
	}

	@Test
	public void newProjectRefusesAnEmptyNameOrAnUnreadableTheme() throws Exception {
		// One licence makes initLicenses build the create view with its name and theme boxes.
		License mine = new License();
		mine.LicenseName = "Test";
		IntroPopUp.getInsatnce().setLicenses(new License[] { mine });
		LicensePanel licence = one(LicensePanel.class);
		File junk = Files.createTempFile("theme", ".flx").toFile();
		made.add(junk);
		// A few bytes that are not a project serve as an unreadable theme file.
		Files.write(junk.toPath(), new byte[] { 1, 2, 3, 4, 5 });
		Studio.onEdt(() -> {
			licence.initLicenses();
			List<NewCustomEditBox> boxes = kids(licence, NewCustomEditBox.class);
			boxes.get(0).setText("");
			boxes.get(1).setText("");
			button(licence, Theme.BUTTON_CREATE).doClick();
			// assertSame compares image objects, so this relies on loadImage returning the same
			// object for the same path.
			assertSame(image("/data/intro/name_edit_.png"), background(boxes.get(0)));

			boxes.get(0).setText("Shop");
			// Two refused themes: a file that cannot be read, and a path that does not exist.
			for (String theme : new String[] { junk.getPath(), junk.getPath() + ".missing" }) {
				boxes.get(1).setText("");
				boxes.get(1).setText(theme);
				// Typing a theme sets the box's background to the 4-edit-3 image, and create then
				// switches it to name_edit_.
				assertSame(image("/data/newItems/4-edit-3.png"), background(boxes.get(1)));
				button(licence, Theme.BUTTON_CREATE).doClick();
				assertSame(image("/data/intro/name_edit_.png"), background(boxes.get(1)));
			}
			return null;
		});
	}

	@Test
	public void openingAChosenProjectRunsTheLicenceCheck() throws Exception {
		// A distinct project name lets projectName show which file was opened.
		File project = Studio.write(Studio.blankProject().replace("Name=\"\"", "Name=\"Chosen\""));
		made.add(project);
		CustomLabel info = licenceInfo();
		// The button with empty text opens a modal file dialog, so it is clicked later and
		// answered from here.
		SwingUtilities.invokeLater(() -> button(OpenProjectLeftPanel.instance, "").doClick());
		answerFileDialog(project);
		// A blank project has no licence, so the open ends in the refusal message and the main
		// frame stays hidden.
		Studio.waitFor(() -> info.isVisible(), "the licence refusal is shown");
		assertEquals("This project has no licence.", info.getText());
		assertEquals("Chosen", AppController.projectName);
		assertFalse(Flexapp.frame.isVisible());
	}

	@Test
	public void recentProjectsListReadableProjectsAndOpenOnClick() throws Exception {
		File project = Studio.write(Studio.blankProject().replace("Name=\"\"", "Name=\"Recent\""));
		made.add(project);
		// Two entries in the stored form; the first names a file that does not exist, so only the
		// readable one gets a row.
		Preferences.userRoot().put(Theme.LAST_PROJECTS_KEY,
				"<Gone>" + project.getPath() + ".missing<Recent>" + project.getAbsolutePath());
		CustomLabel info = licenceInfo();
		List<LastProjectViewPanel> rows = Studio.onEdt(() -> {
			LastProjectsListPanel.instance.refreshList();
			return all(LastProjectsListPanel.instance, LastProjectViewPanel.class);
		});
		assertEquals(1, rows.size());
		assertEquals("Recent", kids(rows.get(0), CustomLabel.class).get(0).getText());
		click(rows.get(0));
		Studio.waitFor(() -> info.isVisible(), "the licence refusal is shown");
		assertEquals("Recent", AppController.projectName);
	}

	@Test
	public void backupsListTheServersBackupsAndOpenOnClick() throws Exception {
		// A backup for the user signed in below, with its own project name so the opened copy can
		// be identified.
		serverFile("backups/dave/1.flx", Studio.blankProject().replace("Name=\"\"", "Name=\"Saved\"")
				.getBytes(StandardCharsets.UTF_8));
		signIn("dave", "secret");
		CustomLabel info = licenceInfo();
		List<BackupViewPanel> rows = Studio.onEdt(() -> {
			// After this sign-in, button 0 of the profile leads to the backup list.
			kids(one(ProfilePanel.class), CustomButton.class).get(0).doClick();
			return all(BackupsListPanel.instance, BackupViewPanel.class);
		});
		assertEquals(1, rows.size());
		File target = new File(Files.createTempDirectory("backup").toFile(), "app.flx");
		made.add(target);
		// Opening a backup first asks where to save it, and the temp file answers that question
		// before the copy opens.
		click(rows.get(0));
		answerFileDialog(target);
		Studio.waitFor(() -> info.isVisible(), "the licence refusal is shown");
		// The backup was written to the chosen file before it was opened.
		assertTrue(target.isFile());
		assertEquals("Saved", AppController.projectName);
	}

	@Test
	public void profileOffersTheDownloadOfANewerStudio() throws Exception {
		// Entries for three OsType values, each at version 99.0.
		serverFile("studio.json", ("[{\"ID\":1,\"Version\":\"99.0\",\"OsType\":1},"
				+ "{\"ID\":2,\"Version\":\"99.0\",\"OsType\":2},{\"ID\":3,\"Version\":\"99.0\",\"OsType\":3}]")
				.getBytes(StandardCharsets.UTF_8));
		String os = System.getProperty("os.name");
		// getFlexAppStudio matches only Windows and Mac entries; on other systems the link never shows.
		System.setProperty("os.name", "Mac OS X");
		try {
			signIn("erin", "secret");
			ProfilePanel profile = one(ProfilePanel.class);
			assertEquals("Download New Version", kids(profile, CustomTextPane.class).get(0).getText());
			// Button 2 of the profile is the download link.
			assertTrue(kids(profile, CustomButton.class).get(2).isVisible());
		} finally {
			System.setProperty("os.name", os);
		}
	}

	@Test
	public void closingTheIntroEndsTheProgram() throws Exception {
		// Stays -1 unless exit is attempted.
		AtomicInteger status = new AtomicInteger(-1);
		try {
			// Permits everything except exit, which records the status and throws instead. Where
			// the runtime refuses to install a manager, Assume skips the test.
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int code) {
					status.set(code);
					throw new SecurityException("exit " + code);
				}
			});
		} catch (UnsupportedOperationException e) {
			Assume.assumeNoException(e);
		}
		try {
			Studio.onEdt(() -> {
				button(LoginPanel.getInstance(), Theme.closeButton).doClick();
				return null;
			});
			// Reached only when the close button did not try to exit.
			fail("the program did not end");
		} catch (SecurityException e) {
			assertEquals(0, status.get());
		} finally {
			// The manager is removed and the intro shown again, so later tests find it open.
			System.setSecurityManager(null);
			Studio.onEdt(() -> {
				Flexapp.introPopUp.setVisible(true);
				return null;
			});
		}
	}

	// ------------------------------------------------------------------ helpers

	private static void type(String user, String password) {
		// Fills the first name box and the first password box of the login panel.
		LoginPanel login = LoginPanel.getInstance();
		kids(login, NewCustomEditBox.class).get(0).setText(user);
		kids(login, NewCustomPassword.class).get(0).setText(password);
	}

	private static void signIn(String user, String password) throws Exception {
		Studio.onEdt(() -> {
			type(user, password);
			button(LoginPanel.getInstance(), Theme.signInButton).doClick();
			return null;
		});
		// the profile thread ends by showing the intro's close button
		Studio.waitFor(() -> kids(Flexapp.introPopUp.container, CustomButton.class).get(0).isVisible(), "the profile opens");
		// Checked after the wait, since the close button can show before the assertion runs.
		assertTrue(one(ProfilePanel.class).isVisible());
	}

	/** The open-project view's licence message label, emptied and hidden. */
	private static CustomLabel licenceInfo() throws Exception {
		return Studio.onEdt(() -> {
			// The first label of the open-project view, reset here so a later isVisible proves
			// that a new message was shown.
			CustomLabel l = kids(OpenProjectLeftPanel.instance, CustomLabel.class).get(0);
			l.setText("");
			l.setVisible(false);
			return l;
		});
	}

	/**
	 * Answers the file dialog the studio opens with the given file as a user does: the name typed
	 * into its file name field, then OK (Save). A GTK dialog (when one was made before the
	 * property in showIntro took effect) is given the file and closed.
	 */
	private static void answerFileDialog(File file) throws Exception {
		Studio.waitFor(() -> dialog() != null, "a file dialog opens");
		Studio.onEdt(() -> {
			FileDialog d = dialog();
			List<java.awt.TextField> fields = all(d, java.awt.TextField.class);
			if (fields.isEmpty()) {
				d.setDirectory(file.getParent());
				d.setFile(file.getName());
				d.dispose();
				return null;
			}
			// The last text field is the file name field.
			fields.get(fields.size() - 1).setText(file.getAbsolutePath());
			java.awt.Button ok = all(d, java.awt.Button.class).get(0); // "OK" or "Save"
			// Dispatching the action event runs the button's listeners just as a click would.
			ok.dispatchEvent(new java.awt.event.ActionEvent(ok, java.awt.event.ActionEvent.ACTION_PERFORMED,
					ok.getActionCommand()));
			return null;
		});
	}

	/**
	 * The first showing FileDialog, or null when none is open.
	 */
	private static FileDialog dialog() {
		for (Window w : Window.getWindows())
			if (w instanceof FileDialog && w.isShowing())
				return (FileDialog) w;
		return null;
	}

	/**
	 * A press then a release at (5,5) with button 1, so listeners on either event fire.
	 */
	private static void click(Component c) throws Exception {
		Studio.onEdt(() -> {
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false,
					MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false,
					MouseEvent.BUTTON1));
			return null;
		});
	}

	/** A file in the server stand-in's folder, removed after the test. */
	private File serverFile(String name, byte[] data) throws Exception {
		File f = new File(Studio.serverFolder, name);
		// Parent folders are created for nested names such as "templates/shop.png".
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		made.add(f);
		return f;
	}

	private static byte[] png(Color c) throws Exception {
		// A solid 8x8 image, so every pixel, the centre included, has the colour.
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 8, 8);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The colour the screen shows at the component's centre, as drawn on its window. */
	private static int centre(Component c) throws Exception {
		// Robot reads the real screen, so the component must be showing and not covered by another
		// window.
		return Studio.onEdt(() -> {
			java.awt.Point p = c.getLocationOnScreen();
			return new java.awt.Robot().getPixelColor(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2).getRGB();
		});
	}

	private static Object background(NewCustomEditBox box) throws Exception {
		// The box's bgImage field is read by name.
		return Studio.get(box, "bgImage");
	}

	private static Object image(String path) {
		return j2me.managers.ImageLoader.getInstance().loadImage(path);
	}

	private static String stderrOf(Runnable job) throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Captured output is flushed on every write, and the old stream is put back in finally
		// even when the job throws.
		System.setErr(new PrintStream(out, true));
		try {
			// invokeAndWait runs the job on the event thread and returns only after it finishes,
			// so all of its output has been captured.
			SwingUtilities.invokeAndWait(job);
		} finally {
			System.setErr(err);
		}
		return out.toString();
	}

	private static <T> T one(Class<T> type) {
		return Studio.find(Flexapp.introPopUp, type);
	}

	/**
	 * Matches the text exactly. With no match, it throws AssertionError so the test fails with the
	 * text it was looking for.
	 */
	private static CustomButton button(Container parent, String text) {
		for (CustomButton b : kids(parent, CustomButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** The direct children of the given type, in the order they were added. */
	private static <T> List<T> kids(Container parent, Class<T> type) {
		List<T> list = new ArrayList<T>();
		// Only direct children are checked. Nested components need all instead.
		for (Component c : parent.getComponents())
			if (type.isInstance(c))
				list.add(type.cast(c));
		return list;
	}
}
