/*
 * Draws the top title bar on a background image, with a logo button, a version label, and minimise
 * and close buttons. actionPerformed exits the application, minimises the studio, or toggles the
 * file menu, depending on which button was clicked. The toggle reads the file menu panel's current
 * visibility to choose between hiding and showing it.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.AppController;
import j2me.Flexapp;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class HeaderGenericPanel extends CustomImagePanel implements ActionListener {
	private CustomButton btnLogo;
	private CustomButton btnMinimize;
	private CustomButton btnClose;
	private CustomLabel lblName;

	public HeaderGenericPanel() {
		super("/data/newItems/anacerceve.jpg");
		setLayout(null);
		initButton(btnLogo = new CustomButton(""), "/data/tools/logo_n.jpg", "/data/tools/logo_o.jpg");
		initButton(btnMinimize = new CustomButton(""), "/data/tools/prgmin_n.png", "/data/tools/prgmin_o.png");
		initButton(btnClose = new CustomButton(""), "/data/tools/prgclose_n.png", "/data/tools/prgclose_o.png");
		initName(lblName = new CustomLabel("Version " + Flexapp.instance.getVersion()));
	}

	/**
	 * The width and height are 1920 and 32 design units, passed through ScaleManager's scale.
	 */
	public int getPanelWidth() {
		return ScaleManager.getInstance().scale(1920);
	}

	public int getPanelHeight() {
		return ScaleManager.getInstance().scale(32);
	}

	public void initButton(CustomButton button, String imageNormal, String imageMouseOver) {
		button.setImage(imageNormal);
		button.setImageSelected(imageMouseOver);
		button.addActionListener(this);
		add(button);
	}

	public void initName(JLabel label) {
		label.setFont(new java.awt.Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(14)));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setForeground(Theme.versionTextColor);
		add(label);
	}

	/**
	 * Loads the image from the given path and adds it to the panel. Setting its bounds is left to
	 * the caller.
	 */
	public void initSperator(CustomImage image, String imagePath) {
		image.setImage(imagePath);
		add(image);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if (btnLogo != null)
			btnLogo.setBounds(0, 0, 134, 32);
		if (btnMinimize != null)
			btnMinimize.setBounds_WH(width - ScaleManager.getInstance().scale(69), 0, 34, 22);
		if (btnClose != null)
			btnClose.setBounds_WH(width - ScaleManager.getInstance().scale(34), 0, 34, 22);
		if (lblName != null)
			lblName.setBounds(150, 0, 140, 32);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnClose))
			Flexapp.instance.exit();
		else if (e.getSource().equals(btnMinimize))
			Flexapp.minimizeStudio();
		else if (e.getSource().equals(btnLogo)) {
			// The logo works as a toggle: it hides the file menu when it is visible and shows it
			// otherwise.
			if (Flexapp.fileMenuManagerPanel.isVisible())
				AppController.instance.hideFileMenu();
			else
				AppController.instance.showFileMenu();
		}
	}
}
