/*
 * Builds the style manager window. A 44-pixel title bar holds an icon, a title and a close button;
 * a StyleHeaderPanel band sits below it, with the StyleDefaultsPanel gallery on the left and the
 * StyleListPanel on the right. Both the constructor and getInstance store the shared instance.
 * refreshList reloads both galleries and then re-focuses them on the value held in
 * StyleManagerPanel's base panel property field.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.AppController;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StyleCenterPanel extends CustomImagePanel implements ActionListener {

	/**
	 * Height of the title bar; every child below it is offset by this value.
	 */
	private static int HEADER_HIGHT = 44;

	public static StyleCenterPanel instance;

	private CustomImage imgIcon;
	private CustomLabel header;
	private CustomButton btnClose;

	private StyleHeaderPanel headerPanel;
	public StyleListPanel listPanel;
	public StyleDefaultsPanel defaultsPanel;

	public StyleCenterPanel() {
		super("/data/resources/bg_resource_manager.png");
		instance = this;

		setLayout(null);

		initHeader();

		imgIcon = new CustomImage();
		initSperator(imgIcon, "/data/styles/icon_style_manager.png");

		btnClose = new CustomButton("");
		initButton(btnClose, "/data/resources/close.png", "/data/resources/close_basili.png");

		headerPanel = new StyleHeaderPanel();
		add(headerPanel);

		listPanel = new StyleListPanel();
		add(listPanel);

		defaultsPanel = new StyleDefaultsPanel();
		add(defaultsPanel);

	}

	public static StyleCenterPanel getInstance() {
		if (instance == null) {
			instance = new StyleCenterPanel();
		}

		return instance;
	}

	public void setBounds(int x, int y, int w, int h) {
		// Only the window's own bounds are scaled. The children are placed with the unscaled w and
		// h passed in.
		super.setBounds(	ScaleManager.getInstance().scale(x),
							ScaleManager.getInstance().scale(y),
							ScaleManager.getInstance().scale(w),
							ScaleManager.getInstance().scale(h));

		if (header != null) {
			// Centred in the 44-pixel bar: (44 - 22) / 2 places the 22-pixel label at y 11.
			header.setBounds(64, (HEADER_HIGHT - 22) / 2, w - 64, 22);
		}
		if (imgIcon != null) {
			imgIcon.setBounds(18, (HEADER_HIGHT - 19) / 2, 31, 19);
		}
		if (btnClose != null) {
			btnClose.setBounds(w - 18 - 22, (HEADER_HIGHT - 22) / 2, 22, 22);
		}

		if (headerPanel != null) {
			headerPanel.setBounds(0, HEADER_HIGHT, w, StyleHeaderPanel.HEADER_HIGHT);
		}

		if (defaultsPanel != null) {
			int top = HEADER_HIGHT + StyleHeaderPanel.HEADER_HIGHT;
			// The defaults gallery is fixed at 238 pixels wide, starting at x 10, so it ends at x
			// 248 where the style list begins.
			defaultsPanel.setBounds(10, top, 238, h - top - 10);
		}

		if (listPanel != null) {
			int top = HEADER_HIGHT + StyleHeaderPanel.HEADER_HIGHT;
			// For w = 800 the list spans x 248 to 776 (width 528), leaving 24 pixels on the right.
			listPanel.setBounds(246 + 2, top, w - 20 - 252, h - top - 10);
		}

	}

	public void refreshList() {

		if (listPanel != null) {
			listPanel.refreshList();
		}

		if (defaultsPanel != null) {
			defaultsPanel.refreshList();
		}

		if (StyleManagerPanel.getInstance().basePanel != null) {
			// The same property value is passed to both galleries. StyleDefaultsPanel casts it to
			// Integer, so it must hold an Integer id.
			listPanel.focusItem(StyleManagerPanel.getInstance().basePanel.propertyField.getValue());
			defaultsPanel.focusItem(StyleManagerPanel.getInstance().basePanel.propertyField.getValue());
		}

	}

	public void initHeader() {
		header = new CustomLabel(Theme.headerTitle);
		header.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(14)));
		header.setForeground(Theme.textColor);
		header.setHorizontalAlignment(CustomLabel.LEFT);
		header.setVerticalAlignment(CustomLabel.CENTER);
		add(header);
	}

	public void initSperator(CustomImage btnRename, String normalImg) {
		btnRename.setImage(normalImg);
		add(btnRename);
	}

	public void initButton(CustomButton btn, String normalImg, String selectedImg) {
		btn.setImage(normalImg);
		btn.setImageSelected(selectedImg);
		btn.addActionListener(this);

		add(btn);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnClose)) {
			AppController.instance.hideStyleManager();
		}
	}

}
