/*
 * Lays out the property editor components an Action supplies and, unless in list-only mode, frames
 * them with a header, a right-hand image and a save button. setObject clears the panel and stacks
 * each component vertically with a 7-unit gap, stretching list and filter panels to fill what
 * remains of PANEL_HEIGHT, then re-adds the frame controls. In list-only mode PANEL_HEIGHT comes
 * from setBounds, so the bounds set before setObject decide those heights. Pressing save has the
 * action store its properties, pushes data through ActionCenterPanel and hides the action manager.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.SpecialListPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.BasePanel;
import def.ManagerPanels.ActionCenterPanel;

import j2me.Action;
import j2me.AppController;
import j2me.action.DataSourceUpdateAction;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JLabel;

public class ActionPropertyEditPanel extends BasePanel {
	public int PANEL_HEIGHT = 497;
	public int PANEL_WIDTH = 268;
	public boolean onlyList = false;
	public Action currentAction;
	private CustomLabel header;
	private CustomImage imgRight;
	private CustomButton btnSave;

	/**
	 * In list-only mode header, imgRight and btnSave stay null, which the null checks in setBounds
	 * rely on.
	 */
	public ActionPropertyEditPanel(boolean onlyList) {
		super(null);
		this.onlyList = onlyList;
		if (!onlyList) {
			this.initHeader();
			this.imgRight = new CustomImage();
			this.initSperator(this.imgRight, "/data/action/aragolge.png");
			this.btnSave = new CustomButton(Theme.saveButtonText);
			this.initButton(this.btnSave, "/data/properties/bt_dyn_trk.png",
					"/data/properties/bt_dyn_trk_o.png");
		}
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Only y is scaled; x, width and height pass through as given.
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);
		if (this.onlyList) {
			// List-only mode has no header or button, so the design height is the given height
			// plus 40, which the sizing in setObject subtracts again; height 400 gives 440.
			this.PANEL_HEIGHT = height + 40;
		}
		if (this.imgRight != null) {
			// The image starts 44 left of the right edge but is 89 wide, so it extends 45 past it.
			this.imgRight.setBounds(width - 44, 0, 89, height);
		}
		if (this.header != null) {
			this.header.setBounds(10, 5, width - 20, 22);
		}
		if (this.btnSave != null) {
			// Centres the 42x22 button with its bottom 9 above the panel bottom; width 268 and
			// height 497 give x 113, y 466.
			this.btnSave.setBounds((width - 42) / 2, height - 9 - 22, 42, 22);
		}
	}

	public void initButton(CustomButton mButton, String source,
			String overSource) {
		super.initButton(mButton, source, overSource);
		mButton.normalTextColor = Theme.buttonTextColor;
		mButton.selectedTextColor = Theme.buttonTextColor;
	}

	public void initHeader() {
		this.header = new CustomLabel(Theme.headerText);
		this.header.setFont(new Font(Theme.fontName, Font.PLAIN,
				ScaleManager.getInstance().scale(14)));
		this.header.setForeground(Theme.headerTextColor);
		this.header.setBackground(Color.RED);
		this.header.setHorizontalAlignment(JLabel.CENTER);
		this.header.setVerticalAlignment(JLabel.CENTER);
		this.add(this.header);
	}

	public void setObject(Object o) {
		if (o != null) {
			this.currentAction = (Action) o;
			Vector vec = this.currentAction.getPropertyPanelItems();
			// This also drops the header, image and button, which are re-added after the loop.
			this.removeAll();
			// Starting at 35 clears the header at y 5 with height 22.
			int y = 35;
			if (this.onlyList) {
				y = 15;
			}
			// height and width carry across iterations: a component of an unlisted type keeps the
			// previous item's height, and width stays PANEL_WIDTH once a filter panel has been
			// placed.
			int height = 50;
			int width = 263;
			for (int i = 0; i < vec.size(); i++) {
				Component mComp = (Component) vec.elementAt(i);
				if (mComp instanceof StandartCombobox) {
					StandartCombobox mCmb = (StandartCombobox) mComp;
					mCmb.isLeftSame = true;
				} else if (mComp instanceof SpecialListPanel) {
					// The list fills to 40 above the bottom; y 35 and PANEL_HEIGHT 497 give 422.
					height = this.PANEL_HEIGHT - y - 40;
				} else if (mComp instanceof SpecialEditboxPanel) {
					height = 50;
				} else if (mComp instanceof DataSourceFilterPanel) {
					if (this.currentAction instanceof DataSourceUpdateAction) {
						if (this.onlyList) {
							// For an update action the filter panel takes roughly half the space,
							// leaving room for a following item; PANEL_HEIGHT 440 gives 160 here,
							// and 497 gives 176 in the other branch.
							height = (this.PANEL_HEIGHT - 40) / 2 - 40;
						} else {
							height = (this.PANEL_HEIGHT - 65) / 2 - 40;
						}
					} else {
						height = this.PANEL_HEIGHT - y - 40;
					}
					width = this.PANEL_WIDTH;
				}
				// Centred on the panel width in design units minus the item width.
				if (mComp instanceof SpecialEditboxPanel) {
					((SpecialEditboxPanel) mComp).setBounds_XYWH((ScaleManager
							.getInstance().unscale(this.getWidth())
							- width)
							/ 2, y, width, height);
				} else {
					// Centres the item on the unscaled panel width; a design width of 268 and item
					// width 263 give x 2.
					mComp.setBounds((ScaleManager.getInstance().unscale(
							this.getWidth())
							- width)
							/ 2, y, width, height);
				}
				this.add(mComp);
				y += height + 7;
			}
			if (!this.onlyList) {
				this.add(this.header);
				this.add(this.imgRight);
				this.add(this.btnSave);
			}
			this.revalidate();
			this.repaint();
		} else {
			// currentAction is not cleared, so setActionToOwner would still save the previous
			// action.
			this.removeAll();
		}
	}

	public void setActionToOwner() {
		if (this.currentAction != null) {
			this.currentAction.saveProperties();
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Properties are saved before ActionCenterPanel pushes data and before the manager is
		// hidden.
		if (e.getSource().equals(this.btnSave)) {
			setActionToOwner();
			ActionCenterPanel.getInstance().setDataToOwner();
			AppController.instance.hideActionManager();
		}
	}
}
