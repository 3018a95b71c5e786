/*
 * Draws a header strip of image tabs over a background image: a components/plugins pair on the
 * left, a properties/layout/events trio aligned to the right edge, and two caption images and a
 * zoom panel in between. actionPerformed routes each click to AppController's systemPanelManager
 * (left pair) or itemPanelManager (right trio). The static open methods only change which button
 * in a group shows as selected. With the layout manager removed, setBounds places every child at
 * absolute coordinates.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;

import j2me.AppController;
import j2me.managers.ScaleManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HeaderTabsPanel extends CustomImagePanel implements ActionListener {

	/**
	 * These buttons are static and every constructor call reassigns them. The static open methods
	 * therefore act on the buttons of the most recently built panel, and they throw a
	 * NullPointerException if no panel has been built yet.
	 */
	private static CustomButton btnComponents;
	private static CustomButton btnPlugins;

	private CustomImage imgOutline;
	private CustomImage imgDesignArea;
	private DesignAreaZoomPanel designAreaZoomPanel;

	private static CustomButton btnProperties;
	private static CustomButton btnLayout;
	private static CustomButton btnEvents;

	/**
	 * Each tab's width and the left pair's spacing use this value unscaled, but the right trio's x
	 * positions use it scaled.
	 */
	private static int BUTTON_WIDTH = 127;

	public HeaderTabsPanel() {
		super("/data/newItems/alt_genel_zemin.jpg");
		setLayout(null);

		initButton(btnComponents = new CustomButton(""), "/data/newItems/baslik_component_pasif.png",
				"/data/newItems/baslik_component_aktif.png");
		initButton(btnPlugins = new CustomButton(""), "/data/newItems/baslik_plugin_pasif.png",
				"/data/newItems/baslik_plugin_aktif.png");

		initSperator(imgOutline = new CustomImage(), "/data/newItems/baslik_outline.png");
		initSperator(imgDesignArea = new CustomImage(), "/data/newItems/baslik_designarea.png");
		designAreaZoomPanel = new DesignAreaZoomPanel();
		add(designAreaZoomPanel);

		initButton(btnProperties = new CustomButton(""), "/data/newItems/baslik_properties_pasif.png",
				"/data/newItems/baslik_properties_aktif.png");
		initButton(btnLayout = new CustomButton(""), "/data/newItems/baslik_layout_pasif.png",
				"/data/newItems/baslik_layout_aktif.png");
		initButton(btnEvents = new CustomButton(""), "/data/newItems/baslik_events_pasif.png",
				"/data/newItems/baslik_events_aktif.png");
	}

	public int getPanelWidth() {
		return ScaleManager.getInstance().scale(1920);
	}

	public int getPanelHeight() {
		return 55;
	}

	public void initButton(CustomButton button, String source, String sourceSelect) {
		button.setImage(source);
		button.setImageSelected(sourceSelect);
		button.addActionListener(this);
		add(button);
	}

	public void initSperator(CustomImage sperator, String source) {
		sperator.setImage(source);
		add(sperator);
	}

	/**
	 * Only the panel's own height is scaled; children are centred with the unscaled h, so with h =
	 * 55 and a button height of 44 every child gets y = (55 - 44) / 2 = 5.
	 */
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, ScaleManager.getInstance().scale(h));

		int btnW = 127;
		int btnH = 44;

		if (imgOutline != null) {
			imgOutline.setBounds(20, (h - btnH) / 2, btnW, btnH);
		}

		if (imgDesignArea != null) {
			imgDesignArea.setBounds(630, (h - btnH) / 2, btnW, btnH);
		}

		if (btnComponents != null) {
			btnComponents.setBounds(340, (h - btnH) / 2, BUTTON_WIDTH, btnH);
		}

		if (btnPlugins != null) {
			btnPlugins.setBounds(340 + BUTTON_WIDTH, (h - btnH) / 2, BUTTON_WIDTH, btnH);
		}

		// The zoom panel is 234 wide and its left edge sits scale(634) from the right edge; with a
		// scale of 1 and w = 1920 it spans 1286 to 1520, left of the tab trio.
		if (designAreaZoomPanel != null) {
			int zw = 234;
			designAreaZoomPanel.setBounds(w - ScaleManager.getInstance().scale(634), (h - btnH) / 2, zw, btnH);
		}
		// The trio is laid out back from the right edge in steps of scale(127): with a scale of 1
		// and w = 1920 the tabs start at 1539, 1666 and 1793, and the last one ends exactly at
		// 1920.
		if (btnProperties != null) {
			btnProperties.setBounds_YWH(w - (3 * ScaleManager.getInstance().scale(BUTTON_WIDTH)), (h - btnH) / 2, BUTTON_WIDTH, btnH);
		}
		if (btnLayout != null) {
			btnLayout.setBounds_YWH(w - (2 * ScaleManager.getInstance().scale(BUTTON_WIDTH)), (h - btnH) / 2, BUTTON_WIDTH, btnH);
		}
		if (btnEvents != null) {
			btnEvents.setBounds_YWH(w - (ScaleManager.getInstance().scale(BUTTON_WIDTH)), (h - btnH) / 2, BUTTON_WIDTH, btnH);
		}
	}

	/**
	 * Each open method marks one button of its group selected and clears the others in that group,
	 * so after the call exactly one tab of the group is selected.
	 */
	public static void openComponentsPanel() {
		btnComponents.setSelected(true);
		btnPlugins.setSelected(false);
	}

	public static void openPluginsPanel() {
		btnComponents.setSelected(false);
		btnPlugins.setSelected(true);
	}

	public static void openProperiesPanel() {
		btnProperties.setSelected(true);
		btnLayout.setSelected(false);
		btnEvents.setSelected(false);
	}

	public static void openLayoutPanel() {
		btnProperties.setSelected(false);
		btnLayout.setSelected(true);
		btnEvents.setSelected(false);
	}

	public static void openEventsPanel() {
		btnProperties.setSelected(false);
		btnLayout.setSelected(false);
		btnEvents.setSelected(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnProperties)) {
			AppController.itemPanelManager.openProperiesPanel();
		} else if (e.getSource().equals(btnLayout)) {
			AppController.itemPanelManager.openLayoutPanel();
		} else if (e.getSource().equals(btnEvents)) {
			AppController.itemPanelManager.openEventsPanel();
		} else if (e.getSource().equals(btnComponents)) {
			AppController.systemPanelManager.openComponentsPanel();
		} else if (e.getSource().equals(btnPlugins)) {
			AppController.systemPanelManager.openPluginsPanel();
		}
	}
}
