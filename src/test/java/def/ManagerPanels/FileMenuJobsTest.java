/*
 * Drives the studio's file menu and header buttons through their real Swing components, then
 * checks the files written to disk and the popups shown. Each test starts from open(), which
 * writes a blank project named Shop and loads it. click opens the menu with the logo button on the
 * event thread and fires the row whose FileMenu text matches. click0 does the same work without
 * the event-thread wrapper, so it can also be posted with invokeLater. Server jobs and the export
 * finish after the click returns, so those tests poll the popup text with Studio.waitFor.
 */
package def.ManagerPanels;

import static org.junit.Assert.*;
import static j2me.Studio.get;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

import j2me.AppController;
import j2me.CssItem;
import j2me.Flexapp;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.items.FrameLayout;
import j2me.items.Label;
import j2me.managers.CssManager;
import j2me.modules.FileMenu;
import net.lingala.zip4j.core.ZipFile;

/** The jobs of the file menu (studio logo) and the header's minimise and close buttons. */
public class FileMenuJobsTest {

	/** Opens a fresh project named Shop in its own folder; returns its file. */
	static File open() throws Exception {
		// The blank template's empty Name attribute is filled in before the text is written, so
		// the project that gets opened carries the name Shop.
		File f = Studio.write(Studio.blankProject().replace("Name=\"\"", "Name=\"Shop\""));
		Studio.open(f);
		return f;
	}

	/** Opens the file menu with the studio logo and clicks the row with this text (the menu closes). */
	static void click(String text) throws Exception {
		// The waiting popup is closed first so a popup left by an earlier job is not still showing
		// while the menu is driven.
		Studio.onEdt(() -> {
			AppController.waitingPopUp.closePopup();
			click0(text);
			// Choosing a row must also close the menu. If no row has the given text, nothing fires
			// and the menu stays open, so this assertion also catches a misspelt label.
			assertFalse(Flexapp.fileMenuManagerPanel.isVisible());
			return null;
		});
	}

	@Test
	public void saveWritesEncryptedFileAndDatedCopyAndReopensTheSame() throws Exception {
		File f = open();
		// A stale history copy sits in a dated folder and is backdated 8 days (8 × 24 × 3600 ×
		// 1000 = 691,200,000 ms). The save is expected to remove it, as asserted after the click.
		File old = new File(f.getParentFile(), "history/2000/01/01/old.flx");
		old.getParentFile().mkdirs();
		Files.write(old.toPath(), new byte[] { 1 });
		old.setLastModified(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
		// The project XML is captured before saving, with a frame, a view, a label and a style in
		// it, so the reopen comparison covers more than an empty project.
		String xml = Studio.onEdt(() -> {
			// a frame on the main page container, then a view shown in it
			AppController.systemPanelManager.componentsPanel.addComponent(ItemBase.FRAME_LAYOUT);
			// addComponent leaves the new item focused, which is how the frame just added is
			// reached.
			FrameLayout frame = (FrameLayout) ScreenManager.instance.currentPage.focusedItem;
			Flexapp.outlinePanel.pageListPanel.addNewView();
			// After addNewView the current page is the new view. Its id becomes the frame's
			// activePageId, and the label added next lands on that view.
			frame.activePageId = ScreenManager.instance.currentPage.getId();
			AppController.systemPanelManager.componentsPanel.addComponent(ItemBase.LABEL);
			((Label) ScreenManager.instance.currentPage.focusedItem).setText("Hello");
			CssManager.instance.add(new CssItem(-1, "Title"));
			return AppController.projectManager.buildProjectXml(false);
		});
		click("Save#Project");
		byte[] saved = Files.readAllBytes(f.toPath());
		// Decoding as ISO-8859-1 maps every byte to one char, so a plain-text marker anywhere in
		// the file would be found. It must not be, because the saved file is expected to be
		// encrypted.
		assertFalse(new String(saved, StandardCharsets.ISO_8859_1).contains("FLEXCODER"));
		assertFalse(old.exists());
		// Today's history folder is built from ScaleManager's year, month and day. It must hold
		// exactly one copy, byte-equal to the saved project.
		File[] copies = new File(f.getParentFile(), "history/" + j2me.managers.ScaleManager.getInstance().getYear() + "/"
				+ j2me.managers.ScaleManager.getInstance().getMonth() + "/" + j2me.managers.ScaleManager.getInstance().getDayOfMonth()).listFiles();
		assertEquals(1, copies.length);
		assertArrayEquals(saved, Files.readAllBytes(copies[0].toPath()));

		// Reopening and rebuilding the XML must give back exactly the text captured before the
		// save.
		Studio.open(f);
		assertEquals(xml, Studio.onEdt(() -> AppController.projectManager.buildProjectXml(false)));

		// A project with an error (a style that does not exist) is not saved; the error shows.
		Studio.onEdt(() -> ScreenManager.instance.currentPage.cssId = 999);
		click("Save#Project");
		// The file on disk must be unchanged byte for byte, showing the failed save wrote nothing.
		assertArrayEquals(saved, Files.readAllBytes(f.toPath()));
		assertTrue(Studio.popupText().contains("Correct the errors"));
	}

	@Test
	public void generateThemeWritesTempFlxWithPlaceholders() throws Exception {
		File f = open();
		click("Generate#Theme");
		File theme = new File(f.getParentFile(), "theme/temp.flx");
		// The theme file is decrypted with the project manager and read as UTF-8. Each placeholder
		// doubles as the assertion message, so a failure names the missing one.
		String text = new String(AppController.projectManager.decrypt(Files.readAllBytes(theme.toPath())), StandardCharsets.UTF_8);
		for (String placeholder : new String[] { "Id=\"#projectid*\"", "Name=\"#name*\"", "Url=\"#url*\"", "ProxyHost=\"#proxyHost*\"",
				"ProxyPort=\"#proxyPort*\"" })
			assertTrue(placeholder, text.contains(placeholder));
	}

	@Test
	public void generateAppFilesWritesExportFolderAndProtectedZip() throws Exception {
		File f = open();
		click("Generate#AppFiles");
		File export = new File(f.getParentFile(), "export");
		File zip = new File(f.getParentFile(), "export.zip");
		// The export finishes after the click returns, so the test waits for the report that names
		// export.zip before checking any file.
		Studio.waitFor(() -> Studio.popupText().contains("export.zip"), "the export is reported");
		for (String name : new String[] { "exportPhone.flx", "resourcesPhone", "fonts", "integer.xml", "resourcesPhone/system.dat" })
			assertTrue(name, new File(export, name).exists());
		// system.dat must hold exactly the app's fxContentVersion text, read as UTF-8.
		assertEquals(AppController.fxContentVersion, new String(Files.readAllBytes(new File(export, "resourcesPhone/system.dat").toPath()), "UTF-8"));
		assertTrue(new ZipFile(zip).isEncrypted());
	}

	@Test
	public void commitPublishAndApproveShowTheServerReplies() throws Exception {
		open();
		// The server jobs need a signed-in user, so one is signed in first.
		Studio.signIn("bob", "pw");
		click("Commit#Project");
		// Right after the click the waiting popup is up; the confirmation text arrives later and
		// is polled for.
		assertTrue(AppController.waitingPopUp.isVisible());
		Studio.waitFor(() -> Studio.popupText().contains("successfully committed"), "the commit is confirmed");
		click("Publish#ToServer");
		Studio.waitFor(() -> Studio.popupText().contains("successfully published"), "the publish is confirmed");
		click("Approve#Project");
		Studio.waitFor(() -> Studio.popupText().contains("received for approval"), "the approval request is confirmed");
	}

	@Test
	public void minimiseAndDeclinedExitKeepTheStudio() throws Exception {
		open();
		Studio.onEdt(() -> {
			((JButton) get(Flexapp.headerGenericPanel, "btnMinimize")).doClick();
			return null;
		});
		// Only the ICONIFIED bit is tested, since the extended state can carry other bits at the
		// same time.
		assertEquals(Frame.ICONIFIED, Flexapp.frame.getExtendedState() & Frame.ICONIFIED);
		Studio.onEdt(() -> {
			// The frame is restored so the exit checks below run on a shown window.
			Flexapp.frame.setExtendedState(Frame.NORMAL);
			return null;
		});

		// These are three routes to the exit question: the header close button, the menu's Exit
		// row and a window-closing event. Each is posted with invokeLater because the question is
		// a modal dialog that would block the calling thread. The checked-exception-free get0 and
		// click0 are used because a Runnable cannot throw.
		Runnable[] exits = { () -> ((JButton) get0(Flexapp.headerGenericPanel, "btnClose")).doClick(), () -> click0("Exit"),
				() -> Flexapp.frame.dispatchEvent(new WindowEvent(Flexapp.frame, WindowEvent.WINDOW_CLOSING)) };
		for (Runnable exit : exits) {
			javax.swing.SwingUtilities.invokeLater(exit);
			JOptionPane[] pane = new JOptionPane[1];
			Studio.waitFor(() -> {
				// Every visible JDialog is searched for a JOptionPane; the last one found is kept.
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isVisible())
						pane[0] = Studio.find((JDialog) w, JOptionPane.class);
				return pane[0] != null;
			}, "the exit question shows");
			assertTrue(pane[0].getMessage().toString().contains("exit"));
			Studio.onEdt(() -> {
				// Setting the pane's value answers the question the way pressing No does, which
				// closes the dialog.
				pane[0].setValue(JOptionPane.NO_OPTION);
				return null;
			});
			Studio.waitFor(() -> !pane[0].isShowing(), "the exit question closes");
			// After answering No, the main frame must still be visible.
			assertTrue(Flexapp.frame.isVisible());
		}
	}

	/**
	 * Wraps Studio.get so it can be called inside a lambda: any checked failure is rethrown as a
	 * RuntimeException.
	 */
	private static Object get0(Object owner, String name) {
		try {
			return get(owner, name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void click0(String text) {
		((JButton) get0(Flexapp.headerGenericPanel, "btnLogo")).doClick();
		assertTrue(Flexapp.fileMenuManagerPanel.isVisible());
		// Every row whose text matches is fired, not only the first. The rows are read from the
		// list panel's objectPanels field by name.
		for (Object row : (Vector<?>) get0(FileMenuListPanel.getInstance(), "objectPanels")) {
			FileMenuViewPanel view = (FileMenuViewPanel) row;
			if (((FileMenu) view.currentItem).text.equals(text))
				view.onChange(view);
		}
	}
}
