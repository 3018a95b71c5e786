/*
 * Lists the backups held by the IntroPopUp singleton as a gallery of BackupViewPanels with no
 * margins. After the rows are built, the first backup, if any, is passed to focusItem.
 */
package def.ManagerPanels;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;
import def.Intro.IntroPopUp;

import j2me.modules.Backup;

import java.util.Vector;

public class BackupsListPanel extends GalleryBasePanel {

	/**
	 * Public and set by every constructor call, so it refers to the latest list.
	 */
	public static BackupsListPanel instance;
	public int PANEL_WIDTH = 425;

	public BackupsListPanel() {
		// The first argument, 425, equals PANEL_WIDTH. The margins are all zeroed below.
		super(425, 63, 0, 0);
		TOP_SPACE = 0;
		BOTTOM_SPACE = 0;
		instance = this;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}

	public void focusItem(Object obj) {
		if (objectPanels != null && obj != null) {
			for (int i = 0; i < objectPanels.size(); i++) {
				BaseViewPanel item = (BaseViewPanel) objectPanels.elementAt(i);
			}
		}
	}

	@Override
	public void refreshList() {
		super.refreshList();
	}

	@Override
	public void initItems() {
		objectPanels = new Vector();
		// Backups are read from the intro popup on each rebuild. A null array adds no rows.
		IntroPopUp intro= IntroPopUp.getInsatnce();
		Backup[] backups = intro.backups;
		if (backups != null) {
			for (int i = 0; i < backups.length; i++) {
				Backup tempBackup = backups[i];
				final BackupViewPanel backupViewPanel = new BackupViewPanel();
				backupViewPanel.setListener(this);
				backupViewPanel.setItem(tempBackup);
				objectPanels.add(backupViewPanel);
				pane.add(backupViewPanel);
			}
			// An empty list (a user with no backups) has no first item.
			Backup firstItem = backups.length > 0 ? backups[0] : null;
			if (firstItem != null) {
				focusItem(firstItem);
			}
		
		}
	}
}
