/*
 * Lays out item panels supplied by a subclass as a scrollable grid inside a null-layout panel. In
 * vertical mode it fills rows left to right; otherwise it fills columns top to bottom.
 * Construction calls init, which builds the scroll pane and then calls refreshList. refreshList
 * has the subclass fill objectPanels and the inner pane through initItems, then recomputes
 * positions. Each later setBounds call or showing of the panel reruns the layout, and selection
 * changes from item panels arrive in onChange, which records the item and notifies the single
 * registered listener.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.CustomTextPane;

import j2me.listeners.ChangeListener;
import j2me.managers.ScaleManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class GalleryBasePanel extends CustomImagePanel implements ChangeListener, ActionListener {

	public boolean isVertical = true;

	public CustomScrollPane scrollPane;
	protected JPanel pane = new JPanel();
	/**
	 * Item panels placed by the layout methods; null entries are skipped, and a null vector makes
	 * layout do nothing.
	 */
	protected Vector<BaseViewPanel> objectPanels;

	/**
	 * Cell size and gaps are kept unscaled; the layout methods scale them when sizing the pane and
	 * scroll pane.
	 */
	protected int BTN_WIDTH;
	protected int BTN_HEIGHT;
	protected int BTN_SPACE_WIDTH;
	protected int BTN_SPACE_HEIGHT;
	protected int LEFT_SPACE = 0;
	protected int TOP_SPACE = 0;
	protected int RIGHT_SPACE = 0;
	protected int BOTTOM_SPACE = 0;

	public Object selectedItem;
	public ChangeListener listener;

	public GalleryBasePanel(int width, int height, int spaceWidth, int spaceHeight) {
		super(null);
		init(width, height, spaceWidth, spaceHeight);
	}

	public GalleryBasePanel(String dir, int width, int height, int spaceWidth, int spaceHeight) {
		super(dir);
		init(width, height, spaceWidth, spaceHeight);
	}

	/**
	 * Runs from the constructors, so the refreshList and initItems it triggers execute before any
	 * subclass field initializers have run. Outer margins start equal to the gap between cells.
	 */
	public void init(int width, int height, int spaceWidth, int spaceHeight) {
		this.setLayout(null);
		BTN_WIDTH = width;
		BTN_HEIGHT = height;
		BTN_SPACE_WIDTH = spaceWidth;
		BTN_SPACE_HEIGHT = spaceHeight;
		LEFT_SPACE = spaceWidth;
		TOP_SPACE = spaceHeight;
		RIGHT_SPACE = spaceWidth;
		BOTTOM_SPACE = spaceHeight;

		pane.setLayout(null);
		pane.setOpaque(false);

		scrollPane = new CustomScrollPane(pane);
		scrollPane.getVerticalScrollBar().setUnitIncrement(30);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(30);
		scrollPane.setAutoscrolls(true);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		add(scrollPane, BorderLayout.CENTER);

		refreshList();
	}

	/**
	 * All four values are scaled before use, and the grid is rebuilt with the scaled size.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y), ScaleManager.getInstance().scale(w), ScaleManager.getInstance().scale(h));

		recalculatePositions(ScaleManager.getInstance().scale(w), ScaleManager.getInstance().scale(h));
	}

	/**
	 * Height is passed through unscaled, for callers that already have it in pixels; only x, y and
	 * width are scaled.
	 */
	public void setBounds_XYW(int x, int y, int w, int h) {
		super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y), ScaleManager.getInstance().scale(w), h);

		recalculatePositions(ScaleManager.getInstance().scale(w), h);
	}

	public void initSperator(CustomImage ci, String resource) {
		ci.setImage(resource);
		add(ci);
	}

	public void initButton(CustomButton btn, String normal, String selected) {
		btn.setImage(normal);
		btn.setImageSelected(selected);

		btn.addActionListener(this);
		add(btn);
	}

	public void initTextPane(CustomTextPane pane, String text) {
		pane.setText(text, 20, 0);
		pane.setListener(this);

		add(pane);
	}

	public void gotoXY(Point p) {
		scrollPane.getViewport().setViewPosition(p);
	}

	// Implementation of ChangeListener

	public void setListener(ChangeListener l) {
		listener = l;
	}

	public void pokeListener() {
		if (listener != null) {
			listener.onChange(this);
		}
	}

	public void recalculatePositions(int parentWidth, int parentHeight) {
		if (isVertical) {
			calculateForVertical(parentWidth, parentHeight);
		} else {
			calculateForHorizontal(parentWidth, parentHeight);
		}
	}

	public void calculateForVertical(int parentWidth, int parentHeight) {
		// Counts how many cells fit across. n cells need n*(BTN_WIDTH+BTN_SPACE_WIDTH) - gap +
		// margins, so n = (width + gap - margins) / (cell + gap). With scale 1, width 400, cells
		// 100 and all spacing 10, that gives (400 - 10) / 110 = 3.
		int row = ScaleManager.getInstance().scale(BTN_SPACE_WIDTH - (LEFT_SPACE + RIGHT_SPACE));
		row = (parentWidth + row) / ScaleManager.getInstance().scale(BTN_WIDTH + BTN_SPACE_WIDTH);
		// Before the panel has a size its width is 0, and with the default margins the count is
		// zero or negative, so layout is skipped.
		if (row <= 0 || objectPanels == null) {
			return;
		}

		int w = parentWidth - 20;
		int h = TOP_SPACE + BOTTOM_SPACE - BTN_SPACE_HEIGHT;
		// Rows are rounded up: 7 items at 3 per row need (7+2)/3 = 3 rows. With height 50 and all
		// spacing 10, the content height is 10+10-10+3*60 = 190 before scaling.
		h += (objectPanels.size() + row - 1) / row * (BTN_HEIGHT + BTN_SPACE_HEIGHT);
		h = ScaleManager.getInstance().scale(h);
		pane.setPreferredSize(new Dimension(w, h));

		scrollPane.setBounds(0, ScaleManager.getInstance().scale(TOP_SPACE), parentWidth, parentHeight);

		for (int i = 0; i < objectPanels.size(); i++) {
			BaseViewPanel panel = objectPanels.elementAt(i);
			if (panel != null) {
				// Index i goes to column i % row and grid row i / row, in the same unscaled units
				// as the constants.
				panel.setBounds(
					LEFT_SPACE + (i % row) * (BTN_WIDTH + BTN_SPACE_WIDTH),
					0 + (i / row) * (BTN_HEIGHT + BTN_SPACE_HEIGHT),
					BTN_WIDTH,
					BTN_HEIGHT
				);
			}
		}
	}

	public void calculateForHorizontal(int parentWidth, int parentHeight) {
		// Mirrors the vertical case with rows and columns swapped: column counts how many cells
		// fit down the height, and the pane grows in width instead of height.
		int column = ScaleManager.getInstance().scale(BTN_SPACE_HEIGHT - (TOP_SPACE + BOTTOM_SPACE));
		column = (parentHeight + column) / ScaleManager.getInstance().scale(BTN_HEIGHT + BTN_SPACE_HEIGHT);
		if (column <= 0 || objectPanels == null) {
			return;
		}

		int h = parentHeight - 20;
		int w = LEFT_SPACE + RIGHT_SPACE - BTN_SPACE_WIDTH;
		w += (objectPanels.size() + column - 1) / column * (BTN_WIDTH + BTN_SPACE_WIDTH);
		w = ScaleManager.getInstance().scale(w);
		pane.setPreferredSize(new Dimension(w, h));

		scrollPane.setBounds(ScaleManager.getInstance().scale(LEFT_SPACE), 0, parentWidth, parentHeight);

		// center the items horizontally when they do not fill the width
		int x = 0;
		if (w < parentWidth) {
			x = ScaleManager.getInstance().unscale((parentWidth - w) / 2);
		}

		for (int i = 0; i < objectPanels.size(); i++) {
			BaseViewPanel panel = objectPanels.elementAt(i);
			if (panel != null) {
				// Index i goes to row i % column and column i / column, shifted right by x when
				// the content is narrower than the parent.
				panel.setBounds(
					x + (i / column) * (BTN_WIDTH + BTN_SPACE_WIDTH),
					TOP_SPACE + (i % column) * (BTN_HEIGHT + BTN_SPACE_HEIGHT),
					BTN_WIDTH,
					BTN_HEIGHT
				);
			}
		}
	}

	/**
	 * Calls unload on every selected item panel; unselected and null entries are left alone.
	 */
	public void clearSelected() {
		if (objectPanels != null) {
			for (int i = 0; i < objectPanels.size(); i++) {
				BaseViewPanel panel = objectPanels.elementAt(i);
				if (panel == null) {
					continue;
				}

				if (panel.isSelected) {
					panel.unload();
				}
			}
		}
	}

	/**
	 * Rebuilds from scratch: the pane is emptied, initItems repopulates it, and the grid is
	 * recomputed with the current size.
	 */
	public void refreshList() {
		pane.removeAll();
		initItems();

		pane.revalidate();
		pane.repaint();

		recalculatePositions(this.getWidth(), this.getHeight());
	}

	public abstract void initItems();

	/**
	 * Each time the gallery is shown, its items are rebuilt through refreshList.
	 */
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);

		if (aFlag) {
			refreshList();
		}
	}

	/**
	 * Stores the current item of the item panel that changed, then notifies the listener with this
	 * gallery rather than the item panel; other sources only trigger the notification.
	 */
	public void onChange(Object obj) {
		if (obj != null && obj instanceof BaseViewPanel) {
			selectedItem = ((BaseViewPanel) obj).currentItem;
		}

		pokeListener();
	}



	public void onDoubleClicked(Object obj) {

	}

	public void actionPerformed(ActionEvent e) {

	}
}
