/*
 * Draws one template tile, a downloaded preview image with the template's name below it, over
 * shared normal and selected backgrounds. A tile marked isSubTemplate shows only its image, which
 * fills the whole tile. The two background images are static, so they are loaded once for all
 * tiles, the first time a non-sub-template tile asks for them.
 */
package def.Intro;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.managers.ApiClient;
import j2me.managers.ImageLoader;
import j2me.managers.Messages;
import j2me.managers.ScaleManager;
import j2me.modules.Template;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class TemplateViewPanel extends BaseViewPanel implements ActionListener {

	private CustomImage imgIcon;
	private CustomLabel projectName;
	/**
	 * The two images are shared by every instance and loaded lazily.
	 */
	private static BufferedImage imgBgNormal = null, imgBgSelected = null;
	public boolean isSubTemplate = false;

	public TemplateViewPanel() {
		initSperator(imgIcon = new CustomImage(), null);
		imgIcon.autoFit = true;
		initProjectName();
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// For example, a 125×197 tile gets its icon at 12,4 sized 100×160 and its name at y 172.
		// That leaves 37 pixels at the bottom, enough for the 25-pixel label.
		if (imgIcon != null)
			if (isSubTemplate)
				imgIcon.setBounds(0, 0, width, height);
			else
				imgIcon.setBounds(12, 4, width - 25, height - 37);
		if (projectName != null)
			projectName.setBounds(10, height - 25, width - 20, 25);
	}

	@Override
	public BufferedImage getBgNormal() {
		// A sub-template tile never triggers the load, but it gets the shared image if a regular
		// tile has already loaded it, and null otherwise.
		if (imgBgNormal == null && !isSubTemplate) {
			imgBgNormal = ImageLoader.getInstance().loadImage(
					"/data/intro/bt_example.png");
		}
		return imgBgNormal;
	}

	@Override
	public BufferedImage getBgSelected() {
		if (imgBgSelected == null && !isSubTemplate) {
			imgBgSelected = ImageLoader.getInstance().loadImage(
					"/data/intro/bt_example_over.png");
		}
		return imgBgSelected;
	}

	public void initProjectName() {
		projectName = new CustomLabel("");
		projectName.setFont(new Font(Messages.fontName, Font.PLAIN, ScaleManager
				.getInstance().scale(16)));
		projectName.setVerticalAlignment(SwingConstants.CENTER);
		projectName.setHorizontalAlignment(SwingConstants.CENTER);
		projectName.setForeground(Messages.projectNameColor);
		add(projectName);
	}

	public void setItem(Template aItem) {
		this.currentItem = aItem;
		if (this.currentItem != null) {
			if (!isSubTemplate)
				projectName.setText(aItem.Name);
			// The icon URL is the API base URL, then the template download path, then the
			// template's image name. No listener is passed, so nothing is told when it arrives.
			imgIcon.downloadImage(
					ApiClient.getInstance().getBaseUrl()
							+ ApiClient.getInstance().templateDownloadPath
							+ aItem.Image, null);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}

}
