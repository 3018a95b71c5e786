/*
 * Draws one backup row on two lines: project header and user name on the left, and size and date
 * right-aligned on the right, over a 2-pixel separator at the bottom. The first time the row is
 * loaded it asks AppController to download its Backup. Later loads only restyle the user name.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.AppController;
import j2me.listeners.ChangeListener;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.modules.Backup;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

public class BackupViewPanel extends BaseViewPanel implements ChangeListener, ActionListener {
	
	private CustomLabel lblUsername;
	private CustomLabel lblHeader;
	private CustomLabel lblDate;
	private CustomLabel lblSize;
	private CustomImage imgBottomLine;
	/**
	 * Set by load and never cleared in this class, so each row starts at most one download through
	 * load.
	 */
	private boolean isSelected = false;
	
	public BackupViewPanel(){
		initLabel(lblHeader = new CustomLabel(""));
		lblHeader.setForeground(Theme.accentTextColor);
		initLabel(lblUsername = new CustomLabel(""));
		lblUsername.setFont(new Font(Theme.fontName,Font.PLAIN,ScaleManager.getInstance().scaleFont(15)));
		initLabel(lblSize = new CustomLabel(""));
		lblSize.setHorizontalAlignment(4);
		lblSize.setFont(new Font(Theme.fontName,Font.PLAIN,ScaleManager.getInstance().scaleFont(14)));
		initLabel(lblDate = new CustomLabel(""));
		lblDate.setHorizontalAlignment(4);
		lblDate.setFont(new Font(Theme.fontName,Font.PLAIN,ScaleManager.getInstance().scaleFont(14)));
		initSperator(imgBottomLine = new CustomImage(Theme.separatorColor),null);
	}
	
	@Override
	public void setBounds(int x, int y, int width,int height) {
		super.setBounds(x, y, width, height);
		if (lblHeader != null){
			// The top line is centred in the upper half. For height 63, y is (31 - 20) / 2 = 5,
			// and a 425-wide row gives the left labels width 265.
			lblHeader.setBounds(
					10, 
					(height/2 - 20)/2 , 
					width - 160, 
					20);
		}
		if (lblUsername != null){
			// 3 * height / 2 is evaluated left to right. For height 63 that gives 94, and y is (94
			// - 24) / 2 = 35.
			lblUsername.setBounds(
					10,
					((3 * height/2) - 24)/2 , 
					width - 160, 
					20);
		}
		if (lblSize != null){
			// The right column is 120 wide and starts 140 from the right, so it ends 20 pixels in.
			// For width 425 it starts at x 285.
			lblSize.setBounds(
					width - 140,
					(height/2 - 20)/2 , 
					120, 
					20);
		}
		if (lblDate != null){
			lblDate.setBounds(
					width - 140, 
					((3 * height/2) - 24)/2 , 
					120, 
					20);
		}
		if (imgBottomLine != null){
			// The separator is inset 5 pixels on each side and fills the last 2 pixels of height.
			imgBottomLine.setBounds_XYW(5, height - 2, width - 10, 2);
		}
	}

	@Override
	public void load() {
		// Only a row holding a Backup that has not been loaded before starts a download.
		if (!isSelected && currentItem != null && currentItem instanceof Backup){
			AppController ctrl = AppController.instance;
			ctrl.downloadBackup((Backup)currentItem);
		}
		isSelected = true;
		if (lblUsername != null)
			lblUsername.setForeground(Theme.accentTextColor);
		super.load();
	}

	@Override
	public void unload() {
		// Only the colour is reset, so selecting this row again does not download again.
		if (lblUsername != null)
			lblUsername.setForeground(Theme.mutedTextColor);
		super.unload();
		
	}

	@Override
	public BufferedImage getBgNormal() {
		return null;
	}

	@Override
	public BufferedImage getBgSelected() {
		return null;
	}
	
	public void initLabel(CustomLabel pnl){
		pnl.setFont(new Font(Theme.fontName,Font.BOLD,ScaleManager.getInstance().scaleFont(15)));
		pnl.setVerticalAlignment(0);
		pnl.setHorizontalAlignment(2);
		pnl.setForeground(Theme.mutedTextColor);
		add(pnl);
	}
	
	public void initButton(CustomButton pnl,String s1 ,String s2){
		pnl.setImage(s1);
		pnl.setImageSelected(s2);
		pnl.addActionListener(this);
		add(pnl);
	}
	
	/**
	 * The header, user name, date and size text come from the Backup's fields and its formatted
	 * size. A null backup leaves the old text.
	 */
	public void setItem(Backup obj){
		currentItem = obj;
		if (currentItem != null){
			lblHeader.setText(obj.Project.Header);
			lblUsername.setText(obj.UserName);
			lblDate.setText(obj.UpdateDateFormated);
			lblSize.setText(obj.getSizeWithFormated());
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
	}

	@Override
	public void onChange(Object obj) {
		if (obj != null && obj instanceof Backup){
			AppController ctrl = AppController.instance;
			ctrl.downloadBackup((Backup)currentItem);
		}
	}

	@Override
	public void onDoubleClicked(Object obj) {
	}

}
