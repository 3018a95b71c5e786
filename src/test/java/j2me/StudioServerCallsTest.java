package j2me;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;

import def.CustomItems.CustomTextArea;
import def.CustomItems.NewCustomEditBox;
import def.CustomItems.NewCustomPassword;
import def.Intro.IntroPopUp;
import def.Intro.LoginPanel;
import j2me.managers.ApiClient;
import j2me.modules.Backup;

/** AppController's XML server calls against the server stand-in. */
public class StudioServerCallsTest {

	@Test
	public void committedProjectIsListedDownloadedUnchangedAndPublishedWithRisingVersions() throws Exception {
		Studio.open(Studio.write(Studio.blankProject().replace("Name=\"\"", "Name=\"Shop\"")));
		signIn("ann", "secret");
		String committed = Studio.onEdt(() -> AppController.projectManager.buildProjectXml(false));
		Studio.onEdt(() -> {
			AppController.backupProject("ann", "secret");
			return null;
		});
		poll(() -> popupText().contains("successfully committed"));

		Backup[] backups = ApiClient.getInstance().getUserBackups();
		Backup last = backups[backups.length - 1];
		assertTrue(last.BackupName.startsWith("Shop"));
		Studio.onEdt(() -> {
			AppController.downloadBackup(last);
			return null;
		});
		File dir = Files.createTempDirectory("download").toFile();
		answerSaveDialog(dir, "copy");
		File copy = new File(dir, "copy.flx");
		poll(() -> copy.isFile() && copy.length() == committed.getBytes(StandardCharsets.UTF_8).length);
		assertEquals(committed, new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

		String before = AppController.fxContentVersion;
		Studio.onEdt(() -> {
			AppController.publishProject("ann", "secret");
			return null;
		});
		poll(() -> !AppController.fxContentVersion.equals(before));
		int first = Integer.parseInt(AppController.fxContentVersion);
		Studio.onEdt(() -> {
			AppController.publishProject("ann", "secret");
			return null;
		});
		poll(() -> Integer.parseInt(AppController.fxContentVersion) == first + 1);
		poll(() -> popupText().contains("Version : " + (first + 1)));
	}

	@Test
	public void createProjectWritesTheChosenTemplateRenamed() throws Exception {
		Studio.start();
		File template = new File(Studio.serverFolder, "templates/store.flx");
		template.getParentFile().mkdirs();
		Files.write(template.toPath(), Studio.blankProject().replace("Name=\"\"", "Name=\"Template\"").getBytes(StandardCharsets.UTF_8));
		try {
			Studio.onEdt(() -> {
				AppController.createProject("ann", "secret", "My_Shop", "", "store", 1, null);
				return null;
			});
			File dir = Files.createTempDirectory("created").toFile();
			answerSaveDialog(dir, "new");
			File created = new File(dir, "new.flx");
			poll(() -> "My_Shop".equals(AppController.projectName) && created.isFile());
			String text = new String(Files.readAllBytes(created.toPath()), StandardCharsets.UTF_8);
			assertTrue(text.contains("Name=\"My_Shop\"") && !text.contains("Template"));
			assertTrue(AppController.projectId.matches("[0-9]+"));
		} finally {
			template.delete();
		}
	}

	/** Types the user name and password into the intro's login panel and signs in. */
	public static void signIn(String user, String password) throws Exception {
		Studio.onEdt(() -> {
			LoginPanel login = find(IntroPopUp.getInsatnce(), LoginPanel.class);
			find(login, NewCustomEditBox.class).setText(user);
			find(login, NewCustomPassword.class).setText(password);
			login.signIn();
			return null;
		});
	}

	/** The text the waiting popup shows. */
	public static String popupText() throws Exception {
		return Studio.onEdt(() -> AppController.waitingPopUp.isVisible()
				? find(AppController.waitingPopUp, CustomTextArea.class).getText() : "");
	}

	/** Answers the save dialog the studio opens with a folder and a file name. */
	public static void answerSaveDialog(File dir, String name) throws Exception {
		FileDialog[] found = new FileDialog[1];
		poll(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof FileDialog && w.isVisible())
					found[0] = (FileDialog) w;
			return found[0] != null;
		});
		found[0].setDirectory(dir.getPath());
		found[0].setFile(name);
		found[0].setVisible(false);
	}

	public static <T extends Component> T find(Container parent, Class<T> type) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Container) {
				T t = find((Container) c, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	public static void poll(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
