/*
 * Shows the action editor dialog: a title strip with an icon and a close button over three
 * columns, which are action categories, the actions in the chosen category, and a property editor
 * for the chosen action. Picking a category fills the action list. Picking an action then resizes
 * the panel, loads the action into the editor and records it as the owner's currentAction.
 * setAction prepares the columns when the owner opens the dialog. The close button asks
 * AppController to hide the action manager.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.Panels.ActionPropertyEditPanel;

import j2me.Action;
import j2me.AppController;
import j2me.action.DataSourceDeleteAction;
import j2me.action.DataSourceInsertAction;
import j2me.action.DataSourceUpdateAction;
import j2me.listeners.ChangeListener;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionCenterPanel extends CustomImagePanel implements ChangeListener, ActionListener {

	/**
	 * Holds the last panel constructed. getInstance builds one with a null owner only when none
	 * exists, and then the owner calls in setDataToOwner and onChange are skipped.
	 */
	private static ActionCenterPanel instance;
	/**
	 * Height of the title strip. Header, icon and close button sit at y (39 - 22) / 2 = 8, and all
	 * three columns start at y 39.
	 */
	private static int HEADER_HIGHT = 39;

	/**
	 * Unscaled size that reposition and ActionManagerPanel pass to setBounds. onChange switches
	 * the width between 806 and 1040.
	 */
	public int PANEL_HEIGHT = 538;
	public int PANEL_WIDTH = 806;

	private CustomImage imgIcon;

	private CustomLabel header;
	private CustomButton btnClose;
	private ActionGroupListPanel actionGrupListPanel;
	private ActionListPanel actionListPanel;
	private ActionPropertyEditPanel actionPropertyEditPanel;
	private ActionManagerPanel owner;

	public ActionCenterPanel(ActionManagerPanel owner) {
		super("/data/action/genel_zemin.png");
		this.owner = owner;
		setLayout(null);
		instance = this;
		initHeader();
		initSperator(imgIcon = new CustomImage(), "/data/event/icon_action.png");
		initButton(btnClose = new CustomButton(""), "/data/resources/close.png", "/data/resources/close_basili.png");
		addMouseListener(new ActionCenterMouseListener(this));
		actionGrupListPanel = new ActionGroupListPanel();
		actionGrupListPanel.setListener(this);
		add(actionGrupListPanel);
		actionListPanel = new ActionListPanel();
		actionListPanel.setListener(this);
		add(actionListPanel);
		actionPropertyEditPanel = new ActionPropertyEditPanel(false);
		add(actionPropertyEditPanel);
	}

	public static ActionCenterPanel getInstance() {
		if (instance == null)
			instance = new ActionCenterPanel(null);
		return instance;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Only this panel's own size is scaled. Children are placed with the unscaled width and
		// height.
		super.setBounds(x, y, ScaleManager.getInstance().scale(width),
				ScaleManager.getInstance().scale(height));
		if (header != null) {
			header.setBounds(55, (HEADER_HIGHT - 22) / 2, width - 36, 22);
		}
		if (imgIcon != null) {
			imgIcon.setBounds(18, (HEADER_HIGHT - 22) / 2, 25, 22);
		}
		if (btnClose != null) {
			// With width 806 the close button lands at x 806 - 40 = 766, 18 pixels in from the
			// right edge.
			btnClose.setBounds(width - 18 - 22 , (HEADER_HIGHT - 22) / 2, 22, 22);
		}
		if (actionGrupListPanel != null) {
			// Every column gets height - 39 - 5, so 538 gives 494.
			actionGrupListPanel.setBounds(
					0,
					HEADER_HIGHT,
					actionGrupListPanel.PANEL_WIDTH,
					(height - HEADER_HIGHT - 5));
		}
		if (actionListPanel != null) {
			actionListPanel.setBounds(
					actionGrupListPanel.PANEL_WIDTH,
					HEADER_HIGHT,
					actionListPanel.PANEL_WIDTH,
					(height - HEADER_HIGHT - 5));
		}
		if (actionPropertyEditPanel != null) {
			// The editor takes what remains after two columns of the group list's width, which
			// relies on the action list being just as wide (both 268). That gives 806 - 536 = 270,
			// or 1040 - 536 = 504 for data source actions.
			actionPropertyEditPanel.PANEL_WIDTH = width - (2 * actionGrupListPanel.PANEL_WIDTH);
			actionPropertyEditPanel.setBounds(
					2 * actionGrupListPanel.PANEL_WIDTH,
					HEADER_HIGHT,
					actionPropertyEditPanel.PANEL_WIDTH,
					(height - HEADER_HIGHT - 5));
		}
	}
	
	/**
	 * Keeps the current location, so a width change grows or shrinks the panel to the right
	 * instead of re-centring it.
	 */
	public void reposition(){
		setBounds(getLocation().x,getLocation().y,PANEL_WIDTH,PANEL_HEIGHT);
	}

	public void initHeader() {
		header = new CustomLabel(Theme.actionCenterTitle);
		header.setFont(
				new Font(Theme.fontName, Font.PLAIN,
						ScaleManager.getInstance().scaleFont(14)));
		header.setForeground(Theme.textColor);
		header.setHorizontalAlignment(2);
		header.setVerticalAlignment(0);
		add(header);
	}

	public void initSperator(CustomImage pnl, String s) {
		pnl.setImage(s);
		add(pnl);
	}

	public void initButton(CustomButton pnl, String s1, String s2) {
		pnl.setImage(s1);
		pnl.setImageSelected(s2);
		pnl.addActionListener(this);
		add(pnl);
	}

	/**
	 * A non-null action refreshes the categories and focuses both lists on it. Null shows only the
	 * refreshed category list and hides the action list and the editor.
	 */
	public void setAction(Action obj) {
		if (obj != null) {
			if (actionGrupListPanel != null) {
				actionGrupListPanel.refreshList();
				actionGrupListPanel.focusItem(obj);
			}
			if (actionListPanel != null) {
				actionListPanel.setVisible(true);
				actionListPanel.focusItem(obj);
			}
		} else {
			actionGrupListPanel.refreshList();
			actionListPanel.setVisible(false);
			actionPropertyEditPanel.setVisible(false);
		}
	}

	public void setDataToOwner() {
		if (owner != null)
			owner.setDataToOwner();
	}

	@Override
	public void onChange(Object obj) {
		if (obj != null) {
			// The source list is told apart by comparing against the two child panels. A new
			// category hides the editor until an action in it is picked.
			if (obj.equals(actionGrupListPanel)) {
				actionListPanel.setItem(actionGrupListPanel.selectedItem);
				actionListPanel.setVisible(true);
				actionPropertyEditPanel.setVisible(false);
			} else if (obj.equals(actionListPanel)) {
				// data source actions need a wider property editor
				if (actionListPanel.selectedItem instanceof DataSourceInsertAction
						|| actionListPanel.selectedItem instanceof DataSourceDeleteAction
						|| actionListPanel.selectedItem instanceof DataSourceUpdateAction) {
					PANEL_WIDTH = 1040;
				} else {
					PANEL_WIDTH = 806;
				}
				// Resizing comes before setObject, so the editor's PANEL_WIDTH is already updated
				// when it receives the action.
				reposition();
				actionPropertyEditPanel
						.setObject(actionListPanel.selectedItem);
				actionPropertyEditPanel.setVisible(true);
				if (owner != null) {
					// This only records the choice. Nothing reaches the event or property until
					// setDataToOwner runs.
					owner.currentAction = (Action)actionListPanel.selectedItem;
				}
			}
		}

	}

	@Override
	public void onDoubleClicked(Object obj) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the close button is registered with this listener.
		if (e.getSource().equals(btnClose))
			AppController.instance.hideActionManager();
	}

}
