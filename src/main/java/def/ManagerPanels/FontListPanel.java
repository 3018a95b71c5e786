package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomPanels.GalleryBasePanel;

import j2me.FontItem;
import j2me.managers.FontManager;

import java.util.Vector;

/**
 * Gallery of installed fonts, filtered by the resource search box.
 */
public class FontListPanel extends GalleryBasePanel {

	public static FontListPanel instance;
	private CustomImage imgTop;

	public FontListPanel() {
		super(222, 152, 18, 14);
		// The constructor stores itself; FontViewPanel refreshes the list through this static
		// field after a delete.
		instance = this;
		
		imgTop = new CustomImage();
		initSperator(imgTop,"/data/resources/ara_golge.png");
	}

	/**
	 * Gets the single instance of FontListPanel.
	 * 
	 * @return single instance of FontListPanel
	 */
	public static FontListPanel getInstance() {
		if (instance == null)
			instance = new FontListPanel();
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
		
		if (imgTop != null)
			imgTop.setBounds((width-987)/2, 0, 987, 48);
	}

	/**
	 * Inits the items.
	 */
	public void initItems() {
		objectPanels = new Vector();

		Vector fontList = FontManager.getFonts();
		if (fontList != null) {
			for (int i = 0; i < fontList.size(); i++) {
				FontItem item = (FontItem) fontList.elementAt(i);
				FontViewPanel objectPanel = new FontViewPanel();
				objectPanel.setListener(this);
				objectPanel.setItem(item);
				// Only fonts matching the current search text get a row.
				if (objectPanel.search()) {
					objectPanels.add(objectPanel);
					pane.add(objectPanel);
				}
			}
		}

		// Any open preview is closed after a rebuild, since the font it showed may no longer have
		// a row.
		ResourceManagerPanel.getInstance().closePreviewPanel();
	}

	/* (non-Javadoc)
	 * @see j2me.b.ChangeListener#onChange(java.lang.Object)
	 */
	public void onChange(Object object) {

	}
}
