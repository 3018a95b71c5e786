/*
 * Stacks four relation editors for an item's X position, Y position, width and height in one
 * column, and passes enablement and the chosen item on to each of them. The layout is null, so
 * each editor shows only where setBounds places it. setBounds scales the panel's own bounds and
 * then places the editors from top to bottom. Each editor after the first starts VERTICAL_SPACE
 * below the previous editor's getPositionBottom().
 */
package def.Panels;

import j2me.items.ItemBase;
import j2me.managers.Theme;
import j2me.managers.ScaleManager;

import javax.swing.JPanel;

public class ItemRelationLayoutPanel extends JPanel {

	private ItemBase currentItem;

	/**
	 * Gap between two stacked editors. It is static and not final, so any change applies to every
	 * instance.
	 */
	private static int VERTICAL_SPACE = 20;
	private RelationEditPanel relationEditPanelPositionX;
	private RelationEditPanel relationEditPanelPositionY;
	private RelationEditPanel relationEditPanelWidth;
	private RelationEditPanel relationEditPanelHeight;

	public ItemRelationLayoutPanel() {
		super();
		setLayout(null);
		setOpaque(false);

		relationEditPanelPositionX = new RelationEditPanel(Theme.textPositionX,RelationEditPanel.RELATION_POSITIONX);
		add(relationEditPanelPositionX);

		relationEditPanelPositionY = new RelationEditPanel(Theme.textPositionY,RelationEditPanel.RELATION_POSITIONY);
		add(relationEditPanelPositionY);

		relationEditPanelWidth = new RelationEditPanel(Theme.textWidth,RelationEditPanel.RELATION_WIDTH);
		add(relationEditPanelWidth);

		relationEditPanelHeight = new RelationEditPanel(Theme.textHeight,RelationEditPanel.RELATION_HEIGHT);
		add(relationEditPanelHeight);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Only the panel's own bounds go through ScaleManager; the editors get the raw width w and
		// a height of 0.
		super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y), ScaleManager.getInstance().scale(w), ScaleManager.getInstance().scale(h));

		relationEditPanelPositionX.setBounds(0,0,w,0);
		// Each editor's top depends on the previous editor's bottom, so these calls must run in
		// this order.
		relationEditPanelPositionY.setBounds(0,relationEditPanelPositionX.getPositionBottom() + VERTICAL_SPACE,w,0);
		relationEditPanelWidth.setBounds(0,relationEditPanelPositionY.getPositionBottom() + VERTICAL_SPACE,w,0);
		relationEditPanelHeight.setBounds(0,relationEditPanelWidth.getPositionBottom() + VERTICAL_SPACE,w,0);
	}

	@Override
	public void setEnabled(boolean b) {
		relationEditPanelPositionX.setEnabled(b);
		relationEditPanelPositionY.setEnabled(b);
		relationEditPanelWidth.setEnabled(b);
		relationEditPanelHeight.setEnabled(b);
		// The four editors are enabled or disabled before the panel itself.
		super.setEnabled(b);
	}

	public void setItem(ItemBase item) {
		currentItem = item;
		// All four editors share the same item reference, and a null item is passed on as it is.
		relationEditPanelPositionX.setItem(currentItem);
		relationEditPanelPositionY.setItem(currentItem);
		relationEditPanelWidth.setItem(currentItem);
		relationEditPanelHeight.setItem(currentItem);
	}

}
