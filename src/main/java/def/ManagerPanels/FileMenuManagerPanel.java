package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;

import j2me.listeners.ChangeListener;

/**
 * Container that hosts the file menu list and shows it at a fixed size.
 */
public class FileMenuManagerPanel extends CustomImagePanel implements ChangeListener {

	private static FileMenuManagerPanel instance;
	private FileMenuListPanel fileMenuListPanel;

	public FileMenuManagerPanel() {
		super(null);
		setLayout(null);
		// The constructor stores itself, so a panel created with new replaces the one getInstance
		// returns.
		instance = this;

		addMouseListener(new ManagerMouseListener(this));

		// Building the list here also makes it the instance FileMenuListPanel.getInstance returns.
		fileMenuListPanel = new FileMenuListPanel();
		fileMenuListPanel.setListener(this);

		this.add(fileMenuListPanel);
	}

	/**
	 * Gets the single instance of FileMenuManagerPanel.
	 * 
	 * @return single instance of FileMenuManagerPanel
	 */
	public static FileMenuManagerPanel getInstance() {
		if (instance == null)
			instance = new FileMenuManagerPanel();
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
		// The null check covers calls made before the constructor has created the list panel.
		if (fileMenuListPanel != null)
			fileMenuListPanel.setBounds(0, 0, fileMenuListPanel.PANEL_WIDTH,
					fileMenuListPanel.PANEL_HEIGHT);
	}

	/* (non-Javadoc)
	 * @see j2me.b.ChangeListener#onChange(java.lang.Object)
	 */
	public void onChange(Object object) {
	}

	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		// The list is rebuilt only when the menu is shown, not when it is hidden.
		if (aFlag && fileMenuListPanel != null)
			fileMenuListPanel.refreshList();
	}

	/* (non-Javadoc)
	 * @see j2me.b.ChangeListener#onDoubleClicked(java.lang.Object)
	 */
	public void onDoubleClicked(Object object) {
		
	}
}
