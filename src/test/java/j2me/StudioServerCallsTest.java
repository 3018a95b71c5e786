/*
 * Drives AppController's account-backed server calls end to end. A named project is opened,
 * committed, fetched back from the user's backup list and saved through the file dialog, then
 * published. A second test creates a project from a template placed in the server folder. Each
 * call is started on the Swing thread through Studio.onEdt, and its outcome is checked by polling
 * with Studio.waitFor rather than right after the call.
 */
package j2me;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import j2me.managers.ApiClient;
import j2me.modules.Backup;

/** AppController's XML server calls against the server stand-in. */
public class StudioServerCallsTest {

	@Test
	public void committedProjectIsListedDownloadedUnchangedAndPublishedWithANewVersion() throws Exception {
		// The blank project's empty Name attribute is replaced, so the committed project carries
		// the name Shop.
		Studio.open(Studio.write(Studio.blankProject().replace("Name=\"\"", "Name=\"Shop\"")));
		Studio.signIn("ann", "secret");
		// The XML is captured before the commit so the downloaded copy can be compared with
		// exactly what was committed.
		String committed = Studio.onEdt(() -> AppController.projectManager.buildProjectXml(false));
		Studio.onEdt(() -> {
			AppController.backupProject("ann", "secret");
			return null;
		});
		Studio.waitFor(() -> Studio.popupText().contains("successfully committed"), "the commit is confirmed");

		Backup[] backups = ApiClient.getInstance().getUserBackups();
		// The last array entry is taken as the backup just committed; an empty array would make
		// the index -1 and throw.
		Backup last = backups[backups.length - 1];
		Studio.onEdt(() -> {
			AppController.downloadBackup(last);
			return null;
		});
		File dir = Files.createTempDirectory("download").toFile();
		// The dialog is answered with a name without extension, and the file is expected as
		// copy.flx.
		Studio.answerFileDialog(new File(dir, "copy"));
		File copy = new File(dir, "copy.flx");
		// Waiting on the UTF-8 byte length as well as on existence keeps the comparison from
		// reading a partly written file.
		Studio.waitFor(() -> copy.isFile() && copy.length() == committed.getBytes(StandardCharsets.UTF_8).length, "the download is written");
		assertEquals(committed, new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

		// The version is recorded before publishing so the wait below can tell when the publish
		// has replaced it.
		String before = AppController.fxContentVersion;
		Studio.onEdt(() -> {
			AppController.publishProject("ann", "secret");
			return null;
		});
		Studio.waitFor(() -> !AppController.fxContentVersion.equals(before), "the publish gives a new version");
		Studio.waitFor(() -> Studio.popupText().contains("Version : " + AppController.fxContentVersion), "the popup shows the new version");
	}

	@Test
	public void createProjectWritesAndNamesTheProjectTheServerSends() throws Exception {
		Studio.start();
		// The template argument store of createProject matches this templates/store.flx file, so
		// it is written before the call.
		File template = new File(Studio.serverFolder, "templates/store.flx");
		template.getParentFile().mkdirs();
		Files.write(template.toPath(), Studio.blankProject().replace("Name=\"\"", "Name=\"Template\"").getBytes(StandardCharsets.UTF_8));
		try {
			Studio.onEdt(() -> {
				AppController.createProject("ann", "secret", "My_Shop", "", "store", 1, null);
				return null;
			});
			File dir = Files.createTempDirectory("created").toFile();
			Studio.answerFileDialog(new File(dir, "new"));
			File created = new File(dir, "new.flx");
			Studio.waitFor(() -> "My_Shop".equals(AppController.projectName) && created.isFile(), "the created project is written");
			// The project id set by the creation must be all digits.
			assertTrue(AppController.projectId.matches("[0-9]+"));
		} finally {
			// The template is removed in finally, so later tests don't see it even when an
			// assertion fails.
			template.delete();
		}
	}
}
