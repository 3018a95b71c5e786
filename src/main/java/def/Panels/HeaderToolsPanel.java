/*
 * Builds the main toolbar, which holds manager buttons, a play button for the simulator, a hidden
 * theme-export button, OS and device toggles, a resolution combo box and a profile area with the
 * user's name and picture. Clicks reach actionPerformed and toggle or combo changes reach
 * onChange, and both call into AppController or ScreenManager. A change of OS or device type
 * stores the new value in AppController. refreshScreenCombo then rebuilds the resolution list from
 * that value, and setNewResolution applies the first entry to the preview frame. The constructor
 * records itself as the instance that getInstance returns.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomToggle;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;
import def.Intro.IntroPopUp;

import j2me.AppController;
import j2me.ScreenManager;
import j2me.listeners.ChangeListener;
import j2me.managers.ApiClient;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.modules.ScreenType;
import j2me.modules.User;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class HeaderToolsPanel extends CustomImagePanel implements ChangeListener, ActionListener {

	/**
	 * Both the constructor and getInstance set this field, so getInstance returns the most
	 * recently constructed panel, even one created directly with new.
	 */
	private static HeaderToolsPanel instance;
	private CustomButton btnWebServices;
	private CustomButton btnResources;
	private CustomButton btnTables;
	private CustomButton btnDatasources;
	private CustomButton btnStyle;
	private CustomButton btnDesign;
	private CustomImage imgSperator_1;
	private CustomImage imgSperator_2;
	private CustomImage imgSperator_3;
	private CustomButton btnPlay;

	// /////////// COMBOBOX TOGGLE
	private CustomToggle toggleOsType;
	private CustomToggle toggleDeviceType;
	private CustomCombobox comboBoxResolution;

	// /////////// PROFILE
	private CustomImage imgProfileBg;
	private CustomImage imgProfile;
	private CustomLabel lblName;

	public HeaderToolsPanel() {
		super("/data/newItems/ana_bar_zemin.jpg");
		instance = this;
		setLayout(null);

		initButton(btnWebServices = new CustomButton(""), "/data/tools/btwebservice_n.png",
				"/data/tools/btwebservice_o.png");
		initButton(btnResources = new CustomButton(""), "/data/tools/btresource_n.png", "/data/tools/btresource_o.png");
		initButton(btnTables = new CustomButton(""), "/data/tools/bttableman_n.png", "/data/tools/bttableman_o.png");
		initButton(btnDatasources = new CustomButton(""), "/data/tools/btdatasource_n.png",
				"/data/tools/btdatasource_o.png");
		initButton(btnStyle = new CustomButton(""), "/data/tools/btstyle_n.png", "/data/tools/btstyle_o.png");
		initButton(btnDesign = new CustomButton(""), "/data/tools/btdesignarea_n.png", "/data/tools/btdesignarea_o.png");
		initSperator(imgSperator_1 = new CustomImage(), "/data/newItems/anabar_aracizgi.png");
		initSperator(imgSperator_2 = new CustomImage(), "/data/newItems/anabar_aracizgi.png");
		initSperator(imgSperator_3 = new CustomImage(), "/data/newItems/anabar_aracizgi.png");

		initButton(btnPlay = new CustomButton(""), "/data/tools/play_n.png", "/data/tools/play_o.png");

		// A toggle counts as selected when it is on its second label: onChange maps a selected OS
		// toggle to Android and a selected device toggle to Tablet.
		initCheckBox(toggleOsType = new CustomToggle("IOS", "Android"));
		initCheckBox(toggleDeviceType = new CustomToggle("Phone", "Tablet"));
		initComboBox(comboBoxResolution = new CustomCombobox(CustomCombobox.TYPE_RESOLUTION));

		initSperator(imgProfileBg = new CustomImage(), "/data/newItems/profil.png");
		initSperator(imgProfile = new CustomImage(), "/data/intro/profilresim_bos.png");
		initName(lblName = new CustomLabel(""));

		// The theme-export button starts hidden; refreshProfileInfo shows it only for a user whose
		// MembershipType is 3.
		btnDesign.setVisible(false);
	}

	public static HeaderToolsPanel getInstance() {
		if (instance == null) {
			instance = new HeaderToolsPanel();
		}
		return instance;
	}

	/**
	 * Only the panel's own height is scaled, and children are centred with the unscaled h at fixed
	 * x offsets. With h = 65 the tool buttons get y = 15, the separators and play button y = 0,
	 * the toggles y = 17 by integer division and the combo y = 18.
	 */
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, ScaleManager.getInstance().scale(h));

		int btnW = 45;
		int btnH = 35;

		// Tool buttons sit every 45 pixels, matching their width, so they touch edge to edge from
		// x = 10 to x = 280.
		if (btnWebServices != null) {
			btnWebServices.setBounds(10, (h - btnH) / 2, btnW, btnH);
		}
		if (btnResources != null) {
			btnResources.setBounds(55, (h - btnH) / 2, btnW, btnH);
		}
		if (btnTables != null) {
			btnTables.setBounds(100, (h - btnH) / 2, btnW, btnH);
		}
		if (btnDatasources != null) {
			btnDatasources.setBounds(145, (h - btnH) / 2, btnW, btnH);
		}
		if (btnStyle != null) {
			btnStyle.setBounds(190, (h - btnH) / 2, btnW, btnH);
		}
		if (btnDesign != null) {
			btnDesign.setBounds(235, (h - btnH) / 2, btnW, btnH);
		}

		// Sperator
		if (imgSperator_1 != null) {
			imgSperator_1.setBounds(370, (h - 65) / 2, 6, 65);
		}
		if (imgSperator_2 != null) {
			imgSperator_2.setBounds(520, (h - 65) / 2, 6, 65);
		}
		if (imgSperator_3 != null) {
			imgSperator_3.setBounds(1488, (h - 65) / 2, 6, 65);
		}

		if (btnPlay != null) {
			btnPlay.setBounds(420, (h - 65) / 2, 54, 65);
		}

		int ctw = 190;
		int cth = 30;

		if (toggleOsType != null) {
			toggleOsType.setBounds(550, (h - cth) / 2, ctw, cth);
		}
		if (toggleDeviceType != null) {
			toggleDeviceType.setBounds(760, (h - cth) / 2, ctw, cth);
		}
		if (comboBoxResolution != null) {
			comboBoxResolution.setBounds(1200, (h - 29) / 2, 243, 29);
		}

		/// PROFILE
		int profileW = 42;
		int profileH = 42;
		// The profile area is placed from the screen width, not from w. The picture and its
		// background share one 42 by 42 box that ends 155 pixels before the screen edge, and the
		// name label starts 5 pixels after it.
		if (imgProfileBg != null) {
			imgProfileBg.setBounds(ScaleManager.getInstance().getScreenWidth() - 155 - profileW, (h - profileH) / 2, profileW, profileH);
		}

		if (imgProfile != null) {
			imgProfile.setBounds(ScaleManager.getInstance().getScreenWidth() - 155 - profileW, (h - profileH) / 2, profileW, profileH);
		}

		if (lblName != null) {
			int nameW = 140;
			int nameH = 28;
			lblName.setBounds(ScaleManager.getInstance().getScreenWidth() - 150, (h - nameH) / 2, nameW, nameH);
		}
	}

	public int getPanelWidth() {
		return ScaleManager.getInstance().scale(1920);
	}

	public int getPanelHeight() {
		return 65;
	}

	public void initButton(CustomButton button, String source, String sourceSelect) {
		button.setImage(source);
		button.setImageSelected(sourceSelect);
		button.addActionListener(this);
		add(button);
	}

	public void initCheckBox(CustomToggle toggle) {
		// These bounds are placeholders that setBounds later replaces; the panel registers itself
		// as listener, so value changes arrive in onChange.
		toggle.setBounds(10, 10, 45, 35);
		toggle.setListener(this);
		add(toggle);
	}

	public void initSperator(CustomImage sperator, String source) {
		sperator.setImage(source);
		add(sperator);
	}

	public void initComboBox(CustomCombobox combo) {
		combo.setBounds(10, 10, 45, 35);
		combo.setListener(this);
		add(combo);
	}

	public void initTextBox(NewCustomEditBox box, int hAlign) {
		box.setHorizontalAlignment(hAlign);
		box.setBorder(BorderFactory.createEmptyBorder(0, ScaleManager.getInstance().scale(10), 0, ScaleManager.getInstance().scale(10)));
		box.setListener(this);
		add(box);
	}

	public void initName(JLabel lbl) {
		lbl.setFont(new Font(Theme.FONT_NAME, Font.PLAIN, ScaleManager.getInstance().scale(16)));
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		lbl.setForeground(Theme.TEXT_COLOR);
		add(lbl);
	}

	/**
	 * The list comes from ScreenManager for the current device model, with a flag that is true
	 * only when the device type equals "Phone". The first entry is then selected and applied at
	 * once, so switching OS or device type moves the preview to the first resolution of the new
	 * list.
	 */
	public void refreshScreenCombo() {
		if (comboBoxResolution != null) {
			comboBoxResolution.setModel(new DefaultComboBoxModel<ScreenType>(ScreenManager.instance.getScreenTypeList(AppController.deviceModel, AppController.deviceType.compareTo("Phone") == 0)));
			comboBoxResolution.setSelectedIndex(0);
			setNewResolution();
		}
	}

	public void refreshProfileInfo() {
		// When the user held by IntroPopUp is null, the design button is hidden and the name and
		// picture keep their previous contents.
		User u = IntroPopUp.getInsatnce().user;
		btnDesign.setVisible(u != null && u.MembershipType == 3);
		if (lblName != null && u != null) {
			lblName.setText(u.Name + " " + u.Surname);
		}
		if (imgProfile != null && u != null) {
			// The picture URL is the API base URL, the profile download path and the user's
			// ProfileImage joined directly, with no separator added.
			imgProfile.downloadImage(ApiClient.getInstance().getBaseUrl() + ApiClient.getInstance().profileDownloadPath + u.ProfileImage, null);
		}
	}

	public void setNewResolution() {
		// A selected item is required: the cast and the read of Width fail if the combo is empty
		// or has no selection. Zoom fitting is requested only after the new frame size has been
		// set.
		ScreenType type = (ScreenType) comboBoxResolution.getSelectedItem();
		ScreenManager.instance.setFrameSize(type.Width, type.Height);
		ScreenManager.instance.setZoomFit();
	}

	// LISTENERS
	@Override
	public void onChange(Object component) {
		// A null component is ignored, and a component that matches none of the three controls
		// does nothing.
		if (component != null) {
			if (component.equals(toggleOsType)) {
				if (toggleOsType.isSelected()) {
					AppController.instance.setDeviceModel("Android");
				} else {
					AppController.instance.setDeviceModel("IOS");
				}
				refreshScreenCombo();
			} else if (component.equals(toggleDeviceType)) {
				if (toggleDeviceType.isSelected()) {
					AppController.instance.setDeviceType("Tablet");
				} else {
					AppController.instance.setDeviceType("Phone");
				}
				refreshScreenCombo();
				// After a device type change, the current page's default focus is cleared and the
				// page is reloaded. Any exception here is caught and ignored, so the new device
				// type and refreshed combo remain in place even when the reload does not happen.
				try {
					ScreenManager.instance.currentPage.setDeafultFocus(null);
					ScreenManager.instance.reloadPage(ScreenManager.instance.currentPage);
				} catch (Exception ex) {

				}
			} else if (component.equals(comboBoxResolution)) {
				setNewResolution();
			}
		}
	}

	@Override
	public void onDoubleClicked(Object component) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnPlay)) {
			AppController.instance.openSimulator();
		} else if (e.getSource().equals(btnWebServices)) {
			AppController.instance.showWebServiceManager();
		} else if (e.getSource().equals(btnResources)) {
			// Each cast fixes the static type of the null argument, which decides the method
			// chosen when the target is overloaded.
			AppController.instance.showResourceManager((Object) null);
		} else if (e.getSource().equals(btnStyle)) {
			AppController.instance.showStyleManager((BasePanel) null);
		} else if (e.getSource().equals(btnDatasources)) {
			AppController.instance.showDatasourceManager((BasePanel) null);
		} else if (e.getSource().equals(btnTables)) {
			AppController.instance.showTableManager();
		} else if (e.getSource().equals(btnDesign)) {
			AppController.instance.generateThemeFile();
		}
	}
}
