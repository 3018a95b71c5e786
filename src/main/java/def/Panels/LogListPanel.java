/*
 * Shows every entry from LogManager as one HTML label: each entry gets an escaped owner line when
 * it has one, then its text, then a rule. Each constructor call stores the new object as the
 * static instance that getInstance returns. initItems builds the HTML and sets it on the label.
 * calculateForVertical stacks the panels in objectPanels by each one's cell height and sizes the
 * scroll area to their total height.
 */
package def.Panels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;
import def.ManagerPanels.LogViewPanel;

import j2me.managers.LogManager;
import j2me.managers.Theme;
import j2me.managers.ScaleManager;
import j2me.modules.Log;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.SwingConstants;

public class LogListPanel extends GalleryBasePanel {

	/**
	 * Null until the first constructor call; after that, it is the most recently constructed
	 * panel.
	 */
	private static LogListPanel instance;
	public int PANEL_HEIGHT = 497;
	public int PANEL_WIDTH = 450;

	private CustomImage imgRight;
	private CustomLabel name;

	public LogListPanel() {
		super(5, 5, 0, 0);

		instance = this;

		TOP_SPACE = 0;
		BOTTOM_SPACE = 0;

		imgRight = new CustomImage();
		initSperator(imgRight, "/data/action/aragolge.png");

		name = new CustomLabel("");
		initName(name);
	}

	public static LogListPanel getInstance() {
		return instance;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (imgRight != null) {
			// The image is 89 px wide but starts 44 px from the right edge, so 45 px of it extend
			// past the panel.
			imgRight.setBounds(w - 44, 0, 89, h);
		}

		if (name != null) {
			// The label covers the panel except for a 10 px left margin.
			name.setBounds(10, 0, w - 10, h);
		}
	}

	public void initName(CustomLabel b) {
		// Font style 0 is plain; aligning top and left makes the text start at the top left
		// corner.
		b.setFont(new java.awt.Font(Theme.fontName, 0, ScaleManager.getInstance().scaleFont(15)));
		b.setVerticalAlignment(SwingConstants.TOP);
		b.setHorizontalAlignment(SwingConstants.LEFT);
		b.setForeground(Theme.colorText);

		this.add(b);
	}

	@Override
	public synchronized void initItems() {

		if (objectPanels == null) {
			// Created only when missing; initItems itself adds no panels to it.
			objectPanels = new Vector<BaseViewPanel>();
		}

		// Builds one HTML string: a highlighted owner line when present, then the log text and a
		// rule. The owner is a plain name and is escaped; the text is HTML built by the events and
		// actions and goes in as it is.
		Vector v = LogManager.getInstance().getLogs();
		if (v != null) {
			Log log;
			String str = "<html><body style=''>";
			for (int i = 0; i < v.size(); i++) {
				log = (Log) v.elementAt(i);
				if (log.getOwner() != null) {
					str += "<span style=\"background-color:#434a54;color:#ffffff\">" + escapeHtml(log.getOwner()) + "</span> <br>";
				}
				str += log.text + "<br><hr>";

			}

			if (name != null) {
				name.setText(str);
			}
		}
	}

	@Override
	public void calculateForVertical(int w, int h) {
		// The number of columns that fit in w; when none fit, no layout is done.
		int wSize = (int) ((w + ScaleManager.getInstance().scale(BTN_SPACE_WIDTH - (LEFT_SPACE + RIGHT_SPACE))) / ScaleManager.getInstance().scale(BTN_WIDTH + BTN_SPACE_WIDTH));
		if (wSize <= 0) {
			return;
		}

		if (objectPanels == null) {
			return;
		}

		int startPositionY = 0;

		int maxYSize = 0;

		BaseViewPanel obj;

		for (int i = 0; i < objectPanels.size(); i++) {
			obj = (BaseViewPanel) objectPanels.elementAt(i);
			// Every entry is cast to LogViewPanel. Their heights added together become the
			// preferred height of the content pane, so the scroll range covers all of them.
			maxYSize += ((LogViewPanel) obj).getCellHeight();
		}

		pane.setPreferredSize(new Dimension(w - 20, maxYSize));

		scrollPane.setBounds(0, ScaleManager.getInstance().scale(TOP_SPACE), w, h);

		for (int i = 0; i < objectPanels.size(); i++) {
			obj = (BaseViewPanel) objectPanels.elementAt(i);

			int tmpPositionY = ((LogViewPanel) obj).getCellHeight();

			// Each panel is placed at LEFT_SPACE with width BTN_WIDTH, right below the previous
			// one.
			obj.setBounds(LEFT_SPACE, startPositionY, BTN_WIDTH, tmpPositionY);
			startPositionY += tmpPositionY;
		}
	}

	private static String escapeHtml(String s) {
		// & is replaced first so the entities made by the later replacements are not escaped
		// again. Example: a<b&c becomes a&lt;b&amp;c.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}

	@Override
	public void onChange(Object newObj) {
		super.onChange(newObj);

		if (newObj != null) {
			boolean b = newObj instanceof Log;
		}
	}
}
