/*
 * Lists the action categories from Action.getActionCategories as a scrolling gallery of
 * ComponentViewPanels, each reporting back to this panel. focusItem selects the category of a
 * given action, which ActionCenterPanel uses when an existing action is opened. Each refresh
 * rebuilds the rows through initItems.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.Action;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.modules.Component;

import java.awt.Font;
import java.util.Vector;

public class ActionGroupListPanel extends GalleryBasePanel {

	private static ActionGroupListPanel instance;
	public int PANEL_HEIGHT = 497;
	public int PANEL_WIDTH = 268;
	private CustomLabel header;
	private CustomImage imgRight;

	public ActionGroupListPanel() {
		super(90, 99, 27, 15);
		// The top margin of 35 keeps rows below the header, which spans y 5 to 27.
		TOP_SPACE = 35;
		instance = this;
		initHeader();
		initSperator(imgRight = new CustomImage(),"/data/action/aragolge.png");
	}

	public static ActionGroupListPanel getInstance() {
		if (instance == null)
			instance = new ActionGroupListPanel();
		return instance;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if (header != null) {
			header.setBounds(10, 5, width - 20, 22);
		}
		if (imgRight != null) {
			// For a 268-wide panel the image spans x 224 to 313, straddling the right edge.
			imgRight.setBounds(width - 44,0,89,height);
		}
	}

	public void initHeader() {
		header = new CustomLabel(Theme.actionGroupTitle);
		header.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager
				.getInstance().scaleFont(14)));
		header.setForeground(Theme.textColor);
		header.setHorizontalAlignment(0);
		header.setVerticalAlignment(0);
		add(header);
	}

	/**
	 * Matches each row's Component type against the action's category, then loads, scrolls to and
	 * reports every match. The loop does not stop at the first hit. Anything that is not an Action
	 * matches nothing.
	 */
	public void focusItem(Object obj) {
		if (objectPanels != null && obj != null) {
			for (int i = 0; i < objectPanels.size(); i++) {
				BaseViewPanel item = (BaseViewPanel) objectPanels.elementAt(i);
				if (item != null) {
					Component tmpComponent = (Component) item.currentItem;
					if (obj instanceof Action) {
						if (tmpComponent.type.compareTo(
								((Action) obj).category) == 0) {
							item.load();
							gotoXY(item.getLocation());
							super.onChange(item);
						}
					}
				}
			}
		}
	}

	@Override
	public void initItems() {
		// The row list is rebuilt on each call. A null category list leaves it empty.
		objectPanels = new Vector();
		Vector actionCategories = Action.getActionCategories();
		if (actionCategories != null) {
			for (int i = 0; i < actionCategories.size(); i++) {
				final Component tempAction = (Component)actionCategories.elementAt(i);
				final ComponentViewPanel actionViewPanel = new ComponentViewPanel();
				actionViewPanel.setListener(this);
				actionViewPanel.setItem(tempAction);
				objectPanels.add(actionViewPanel);
				pane.add(actionViewPanel);
			}
		}
	}

}
