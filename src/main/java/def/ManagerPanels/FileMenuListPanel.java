/*
 * Builds the file menu as a list of clickable rows and turns a click on a row into a project
 * command. The constructor fills `items` with seven FileMenu entries. Each entry pairs a label, a
 * type code and a normal and highlighted icon. initItems wraps each entry in a FileMenuViewPanel
 * that reports back to this panel. onChange then compares the clicked entry's type code with the
 * constants below and calls the matching AppController or Flexapp operation. After any row click
 * it closes the menu.
 */
package def.ManagerPanels;

import def.CustomPanels.GalleryBasePanel;
import def.Intro.IntroPopUp;

import j2me.AppController;
import j2me.Flexapp;
import j2me.managers.Theme;
import j2me.modules.FileMenu;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class FileMenuListPanel extends GalleryBasePanel {

	/**
	 * Every constructor call overwrites this, so getInstance returns the most recently built panel
	 * and creates one only when none has been built yet.
	 */
	private static FileMenuListPanel instance;

	/**
	 * onChange tells these codes apart with compareTo, so each must stay distinct; the order of
	 * the rows comes from the add calls below, not from these numbers.
	 */
	private static String SAVE_PROJECT = "1";
	private static String APPROVE_PROJECT = "2";
	private static String COMMIT_PROJECT = "3";
	private static String PUBLISH_PROJECT = "4";
	private static String GENERATE_APPFILES = "5";
	private static String EXIT = "6";
	private static String MAKE_THEME = "7";
	
	/**
	 * FileMenuManagerPanel sizes this panel to exactly these values in its own setBounds, whatever
	 * bounds it is given.
	 */
	public int PANEL_HEIGHT = 450, PANEL_WIDTH = 311;

	Vector items = new Vector();

	public FileMenuListPanel() {
		super("/data/filemenu/zemin.png", 222, 52, 0, 0);
		// Clears the spacing inherited from GalleryBasePanel so the rows start at the very top and
		// run to the very bottom.
		TOP_SPACE = 0;
		BOTTOM_SPACE = 0;
		instance = this;

		// initItems walks this vector from the start, so this is the order in which the row panels
		// are added to the pane.
		items.add(new FileMenu("Save#Project", SAVE_PROJECT,
				"/data/filemenu/icon_save.png",
				"/data/filemenu/icon_save_o.png"));
		
		items.add(new FileMenu("Generate#Theme", MAKE_THEME,
				"/data/filemenu/icon_server.png",
				"/data/filemenu/icon_server_o.png"));

		items.add(new FileMenu("Commit#Project", COMMIT_PROJECT,
				"/data/filemenu/icon_commit.png",
				"/data/filemenu/icon_commit_o.png"));

		items.add(new FileMenu("Publish#ToServer", PUBLISH_PROJECT,
				"/data/filemenu/icon_publish.png",
				"/data/filemenu/icon_publish_o.png"));

		items.add(new FileMenu("Approve#Project", APPROVE_PROJECT,
				"/data/filemenu/icon_approve.png",
				"/data/filemenu/icon_approve_o.png"));
		
		items.add(new FileMenu("Generate#AppFiles", GENERATE_APPFILES,
				"/data/filemenu/icon_generate.png",
				"/data/filemenu/icon_generate_o.png"));

		items.add(new FileMenu("Exit", EXIT,
				"/data/filemenu/icon_exit.png",
				"/data/filemenu/icon_exit_o.png"));

	}

	/**
	 * Gets the single instance of FileMenuListPanel.
	 * 
	 * @return single instance of FileMenuListPanel
	 */
	public static FileMenuListPanel getInstance() {
		if (instance == null)
			instance = new FileMenuListPanel();
		return instance;
	}

	/**
	 * Sets the bounds.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}

	/**
	 * Inits the items.
	 */
	public void initItems() {
		// Each call starts a new objectPanels vector and then appends one FileMenuViewPanel per
		// entry in `items`.
		objectPanels = new Vector();

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				FileMenu item = (FileMenu) items.elementAt(i);
				FileMenuViewPanel objectPanel = new FileMenuViewPanel();
				// Registering this panel as listener is what routes a row click into onChange
				// below.
				objectPanel.setListener(this);
				objectPanel.setItem(item);
				objectPanels.add(objectPanel);
				pane.add(objectPanel);
			}
		}
	}

	public void actionPerformed(ActionEvent e) {

	}

	/* (non-Javadoc)
	 * @see j2me.b.ChangeListener#onChange(java.lang.Object)
	 */
	public void onChange(Object object) {
		// Only clicks from a FileMenuViewPanel are handled; any other object, or null, is ignored
		// and leaves the menu open.
		if (object != null)
			if (object instanceof FileMenuViewPanel) {
				FileMenuViewPanel menu = (FileMenuViewPanel) object;
				if (menu.currentItem instanceof FileMenu) {
					FileMenu fileMenu = (FileMenu) (menu.currentItem);
					if (fileMenu.type.compareTo(SAVE_PROJECT) == 0) {
						
						// Saving is skipped entirely while AppController reports errors. Both
						// paths end with the changed flag false, and only when no theme exists is
						// the saving message shown.
						if(!AppController.instance.hasErrors())
						{
							Flexapp.isProjectChanged = true;
							if(AppController.instance.hasTheme())
									Flexapp.isProjectChanged = false;
									else
									{
										Flexapp.isProjectChanged = false;
										AppController.instance.showWaitingMessage(Theme.savingTitle, Theme.savingMessage);
									}
						}
					} else if (fileMenu.type.compareTo(APPROVE_PROJECT) == 0) {
						// Approve, commit and publish all read the user name and password from the
						// IntroPopUp singleton at click time.
						AppController.instance.approveProject(IntroPopUp.getInsatnce().getUserName(),IntroPopUp.getInsatnce().getPassword());
					}
					else if (fileMenu.type.compareTo(MAKE_THEME) == 0) {
						AppController.instance.generateThemeFile();
					}
					else if (fileMenu.type.compareTo(COMMIT_PROJECT) == 0) {
						AppController.instance.backupProject(IntroPopUp.getInsatnce().getUserName(),IntroPopUp.getInsatnce().getPassword());
					}
					else if (fileMenu.type.compareTo(PUBLISH_PROJECT) == 0) {
						AppController.instance.publishProject(IntroPopUp.getInsatnce().getUserName(),IntroPopUp.getInsatnce().getPassword());
					}else if (fileMenu.type.compareTo(GENERATE_APPFILES) == 0) {
						AppController.instance.startBackgroundTask();
					}
					else if (fileMenu.type.compareTo(EXIT) == 0) {
						Flexapp.instance.exit();
					}
				}
				// Runs for every row click, even when the type matches no branch, so the menu
				// always closes after a selection.
				AppController.instance.hideFileMenu();
			}
	}
}
