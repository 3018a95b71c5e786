/*
 * Draws one project row with an icon, the project header as a plain 16-point label and the
 * customer name as a bold 14-point label, both sizes scaled through ScaleManager. The constructor
 * creates the three children, setBounds places them, and setItem fills the label text from a
 * Project.
 */
package def.Intro;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.modules.Project;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class FreelancerProjectViewPanel extends BaseViewPanel implements ActionListener {
	
	private Project currentItem;	
	/**
	 * Static, so each background is loaded on first request and then shared by every row.
	 */
	private static BufferedImage imgBgNormal = null;
	private static BufferedImage imgBgSelected = null;
	private CustomImage imgIcon;
	private CustomLabel projectName;
	private CustomLabel companyName;
	
	public FreelancerProjectViewPanel(){	
		imgIcon = new CustomImage();
		initSperator(imgIcon, "/data/intro/freelancer_liste_icon.png");
		initProjectName();
		initCompanyName();
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
	}
			
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if(imgIcon != null){
			// The 46 by 47 icon's top is placed at (h - 93) / 2, so for h = 133 it sits at y 20.
			imgIcon.setBounds(25, (h - 47 - 46)/2, 46, 47);
		} 
		if(projectName != null){
			// Both labels start at x 80, clear of the icon that ends at 71, and stop 10 pixels
			// short of the right edge.
			projectName.setBounds(80, 20, w - 90, 25);
		}
		
		if(companyName != null){
			companyName.setBounds(80, 45, w - 90, 22);
		}
	}
	
	@Override
	public BufferedImage getBgNormal() {
		if(imgBgNormal == null){
			imgBgNormal = ImageLoader.getInstance().loadImage("/data/intro/freelancer_liste.png");
		}
		
		return imgBgNormal;
	}
	
	@Override
	public BufferedImage getBgSelected() {
		if(imgBgSelected == null){
			imgBgSelected = ImageLoader.getInstance().loadImage("/data/intro/freelancer_liste.png");
		}
		
		return imgBgSelected;
	}
	
	public void initProjectName() {
		projectName = new CustomLabel(""); 
		projectName.setFont(new Font(Theme.FONT_FAMILY, Font.PLAIN, ScaleManager.getInstance().scale(16)));
		projectName.setVerticalAlignment(SwingConstants.CENTER);
		projectName.setForeground(Theme.COLOR_PROJECT_NAME);
		this.add(projectName);
	}
	
	public void initCompanyName() {
		companyName = new CustomLabel(""); 
		companyName.setFont(new Font(Theme.FONT_FAMILY, Font.BOLD, ScaleManager.getInstance().scale(14)));
		companyName.setVerticalAlignment(SwingConstants.CENTER);
		companyName.setForeground(Theme.COLOR_COMPANY_NAME);
		this.add(companyName);
	}
	public void setItem(Project item){
		currentItem = item;
		// A null item only clears currentItem; the labels keep their previous text.
		if(currentItem != null){
			projectName.setText(currentItem.Header);
			companyName.setText(currentItem.Customer.Name);
		}
	}
}
