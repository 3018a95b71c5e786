/*
 * Builds the left column of the intro pop-up: a profile picture with the user's name, a welcome
 * line, Open Project and New Project buttons, and a footer link. Each time the panel is shown, it
 * fills in the user from IntroPopUp and compares the studio version reported there with the
 * running app's version. When the two differ, the footer offers a download and a download icon
 * appears. The panel is the action listener for its buttons and the change listener for the footer
 * pane and the profile image. It switches the pop-up's right side through IntroPopUp and moves a
 * small OK marker beside the active button.
 */
package def.Intro;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BasePanel;
import def.Panels.HeaderToolsPanel;

import j2me.AppController;
import j2me.Flexapp;
import j2me.managers.ApiClient;
import j2me.managers.Messages;
import j2me.managers.ScaleManager;
import j2me.modules.FlexAppStudio;
import j2me.modules.User;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ProfilePanel extends BasePanel {

	private CustomImage imgRightLine;
	private CustomImage imgProfileBg;

	private CustomImage imgProfile;
	private CustomLabel lblName;
	private CustomLabel lblWelcome;
	private CustomImage imgOk;

	private CustomButton btnOpenProject;
	private CustomButton btnNewProject;

	private CustomButton btnDownload;

	private CustomTextPane txtPaneVisitOurWebsite;

	/**
	 * Image paths are classpath resources. The profile picture is two images stacked on the same
	 * bounds, with an empty frame under the downloaded photo. The download button starts hidden,
	 * and setVisible shows it only on a version mismatch.
	 */
	public ProfilePanel() {
		super(null);
		PANEL_WIDTH = 247;
		initSperator(imgOk = new CustomImage(), "/data/intro/OK.png");
		initSperator(imgRightLine = new CustomImage(),
				"/data/intro/dikey_ayrac.png");
		imgRightLine.autoFit = true;
		initSperator(imgProfileBg = new CustomImage(),
				"/data/intro/profilresim.png");
		initSperator(imgProfile = new CustomImage(),
				"/data/intro/profilresim_bos.png");
		initName(lblName = new CustomLabel(""));
		initWelcome(lblWelcome = new CustomLabel(Messages.welcomeMessage));
		initButton(btnOpenProject = new CustomButton(""),
				"/data/intro/ana_bt_open.png",
				"/data/intro/ana_bt_open_over.png");
		initButton(btnNewProject = new CustomButton(""),
				"/data/intro/ana_bt_new.png", "/data/intro/ana_bt_new_over.png");
		initButton(btnDownload = new CustomButton(""),
				"/data/intro/icon_download.png",
				"/data/intro/icon_download.png");
		initTextPane();
		btnDownload.setVisible(false);
	}

	/**
	 * Every child is null-checked because BasePanel's constructor may lay the panel out before the
	 * fields are assigned. The two main buttons are stacked 95 pixels tall at y 230 and 325, and
	 * the OK marker is placed at 372, inside the New Project button's span of 325 to 420.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if (imgOk != null) {
			imgOk.setBounds_XYH(width - 8, 372, 7, 13);
		}
		if (imgRightLine != null) {
			imgRightLine.setBounds_XYH(width - 8, 0, 2, 702);
		}
		if (imgProfileBg != null)
			imgProfileBg.setBounds(54, 25, 132, 132);
		if (imgProfile != null)
			imgProfile.setBounds(54, 25, 132, 132);
		if (lblName != null)
			lblName.setBounds(0, 166, 240, 28);
		if (lblWelcome != null)
			lblWelcome.setBounds(0, 194, 240, 26);
		if (btnOpenProject != null)
			btnOpenProject.setBounds(0, 230, 240, 95);
		if (btnNewProject != null)
			btnNewProject.setBounds(0, 325, 240, 95);
		// The download icon and the footer text are anchored to the bottom edge, 80 and 40 pixels
		// up, so they follow the panel's height.
		if (btnDownload != null)
			btnDownload.setBounds(103, height - 80, 33, 33);
		if (txtPaneVisitOurWebsite != null)
			txtPaneVisitOurWebsite.setBounds(0, height - 40, width, 30);

	}

	@Override
	public void initButton(CustomButton button, String image, String imageOver) {
		button.setImage(image);
		button.setImageSelected(imageOver);
		button.addActionListener(this);
		add(button);
	}

	@Override
	public void initSperator(CustomImage button, String image) {
		button.setImage(image);
		add(button);
	}

	public void initTextPane() {
		txtPaneVisitOurWebsite = new CustomTextPane();
		txtPaneVisitOurWebsite.setText("Visit# Our Website", 15, 1);
		txtPaneVisitOurWebsite.setListener(this);
		add(txtPaneVisitOurWebsite);
	}

	public void initName(JLabel lbl) {
		lbl.setFont(new Font(Messages.fontName, Font.PLAIN, ScaleManager
				.getInstance().scale(22)));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setForeground(Messages.nameColor);
		add(lbl);
	}

	public void initWelcome(JLabel lbl) {
		lbl.setFont(new Font(Messages.fontName, Font.PLAIN, ScaleManager
				.getInstance().scale(19)));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setForeground(Messages.welcomeColor);
		add(lbl);
	}

	/**
	 * The marker moves to 277, inside the Open Project button's span of 230 to 325. It uses
	 * PANEL_WIDTH (247), so its x is 239.
	 */
	public void openOpenProjectPanel() {
		IntroPopUp.getInsatnce().openOpenProjectPanel();
		if (imgOk != null) {
			imgOk.setBounds_XYH(PANEL_WIDTH - 8, 277, 7, 13);
		}
	}

	public void openNewProjectPanel() {
		IntroPopUp.getInsatnce().openNewProjectPanel();
		if (imgOk != null) {
			imgOk.setBounds_XYH(PANEL_WIDTH - 8, 372, 7, 13);
		}
	}

	public void openDownloadWebPage() {
		AppController.openUrlInBrowser("www.studio-site.example/download");
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// The user is read again on every show, so a login made after construction is
			// reflected; a null user leaves the previous name and picture in place.
			User user = IntroPopUp.getInsatnce().user;
			if (lblName != null && user != null)
				lblName.setText(user.Name + " " + user.Surname);
			// The photo URL is the API base URL, then the profile download path, then the user's
			// image name. This panel is passed as the listener, and onChange answers imgProfile by
			// refreshing the header.
			if (imgProfile != null && user != null)
				imgProfile.downloadImage(
						(ApiClient.getInstance().getBaseUrl() + ApiClient
								.getInstance().profileDownloadPath)
								+ user.ProfileImage, this);
			if (txtPaneVisitOurWebsite != null) {
				FlexAppStudio studio = IntroPopUp.getInsatnce()
						.getFlexAppStudio();
				// compareTo != 0 means any difference counts, older or newer, and a missing studio
				// record keeps the plain website link.
				if (studio != null
						&& studio.Version.compareTo(Flexapp.instance
								.getVersion()) != 0) {
					txtPaneVisitOurWebsite
							.setText("Download New Version", 15, 1);
					btnDownload.setVisible(true);
				} else {
					txtPaneVisitOurWebsite.setText("Visit# Our Website", 15, 1);
					btnDownload.setVisible(false);
				}
			}
		}
	}

	@Override
	public void onChange(Object arg) {
		if (arg == null) {
			return;
		}
		// The same version test as in setVisible chooses the link target, so the pane's label and
		// its click always agree.
		if (arg.equals(txtPaneVisitOurWebsite)) {
			FlexAppStudio studio = IntroPopUp.getInsatnce().getFlexAppStudio();
			if (studio != null
					&& studio.Version.compareTo(Flexapp.instance.getVersion()) != 0) {
				openDownloadWebPage();
			} else {
				AppController.openUrlInBrowser("www.studio-site.example");
			}
		} else if (arg.equals(imgProfile)) {
			HeaderToolsPanel.getInstance().refreshProfileInfo();
		}
	}

	/**
	 * Only the three buttons registered in initButton reach this method; any other source is
	 * ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnNewProject)) {
			openNewProjectPanel();
		} else if (e.getSource().equals(btnOpenProject)) {
			openOpenProjectPanel();
		} else if (e.getSource().equals(btnDownload)) {
			openDownloadWebPage();
		}
	}

}
