/*
 * Collects a project name, an optional theme file and a license, then asks AppController to create
 * the project, and shows the selected license's name and remaining days as a badge. initLicenses
 * must run after the licenses are stored on IntroPopUp. With licenses it fills the combo box and
 * the badge; without them it hides the form and leaves the buy prompt. Field changes arrive
 * through onChange, which clears error backgrounds and refreshes the badge, and button clicks go
 * through actionPerformed.
 */
package def.Intro;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;

import j2me.AppController;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.modules.License;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class LicensePanel extends BasePanel {
	
	private CustomLabel lblProjectName;
	private NewCustomEditBox edbProjectName;
	
	private CustomLabel lblThema;
	private NewCustomEditBox edbThema;
	private CustomButton btnOpenThema;
	
	private CustomLabel lblLicense;
	private CustomCombobox cmbLicense;
	private CustomButton btnCreate;
	private CustomImage imgLicenseBg;
	private CustomLabel lblLicenseName;
	private CustomLabel lblLicenseRemainTime;
	private CustomLabel infoDays;	
	private CustomLabel infoNoLicense;
	private CustomButton btnBuyLicense;
	
	/**
	 * Static, so the chosen theme file is shared by every instance; the open button sets it and
	 * the create button recomputes it from the theme text.
	 */
	public static File selectedFile = null;
	
	public LicensePanel() {
		super(null);
		
		lblProjectName = new CustomLabel(Theme.LABEL_PROJECT_NAME);
		initHeader(lblProjectName, 2);
		
		edbProjectName = new NewCustomEditBox("/data/intro/name_edit.png");
		initTextBox(edbProjectName, 2);
		
		lblThema = new CustomLabel(Theme.LABEL_THEME);
		initHeader(lblThema, 2);
		
		edbThema = new NewCustomEditBox("/data/newItems/4-edit-3.png");
		initTextBox(edbThema, 2);
		btnOpenThema = new CustomButton("");
		initButton(btnOpenThema, "/data/filemenu/icon_open.png", "/data/filemenu/icon_open_o.png");
		
		lblLicense = new CustomLabel(Theme.LABEL_LICENSE); 
		initHeader(lblLicense, 2);
		
		cmbLicense = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 3);
		initComboBox(cmbLicense);
		
		btnCreate = new CustomButton(Theme.BUTTON_CREATE);
		initButton(btnCreate, "/data/intro/bt_create.png", "/data/intro/bt_create_over.png");
		
		lblLicenseName = new CustomLabel("Eco+ License"); 
		initName(lblLicenseName);
		
		lblLicenseRemainTime = new CustomLabel("26");
		initRemainTime(lblLicenseRemainTime);
		
		infoDays = new CustomLabel("days");
		initInfoDays(infoDays);
		
		imgLicenseBg = new CustomImage();
		initSperator(imgLicenseBg, "/data/intro/kalan_zaman.png");
		
		infoNoLicense = new CustomLabel(Theme.INFO_NO_LICENSE);
		initInfoLicense(infoNoLicense);
		
		btnBuyLicense = new CustomButton(Theme.BUTTON_BUY_LICENSE);
		initButton(btnBuyLicense, "/data/intro/market.png", "/data/intro/market_pressed.png");
	}
		
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		
		if(lblProjectName != null) {lblProjectName.setBounds(25, 20, w - 50, 20);}
		if(edbProjectName != null) {edbProjectName.setBounds(23, 45, w - 46, 30);}
		
		if(lblThema != null) {lblThema.setBounds(25, 90, w - 50, 20);}
		// The theme box is 40 pixels narrower than its neighbours to make room for the 36-pixel
		// open button at w - 61.
		if(edbThema != null) {edbThema.setBounds(23, 115, w - 86, 30);}
		if(btnOpenThema != null){btnOpenThema.setBounds(w - 61, 110, 36, 36);}
		
		if(lblLicense != null) {lblLicense.setBounds(25, 155, w - 50, 20);}
		if(cmbLicense != null) {cmbLicense.setBounds(23, 180, w - 46, 30);}
		
		if(btnCreate != null){btnCreate.setBounds((w - 116) / 2, 220, 116, 37);}
		if(imgLicenseBg != null) {
			// The badge pieces stack in one 80-pixel column at (w - 80) / 2. The remaining-days
			// label covers the top 63 pixels of the 83-pixel image, "days" sits 40 pixels lower,
			// and the license name spans the full width at h - 40. With w = 300 the column starts
			// at x 110.
			imgLicenseBg.setBounds((w - 80) / 2, h - 123, 80, 83);
		}
		if(lblLicenseName != null) {
			lblLicenseName.setBounds(0, h - 40, w, 30);
		}
		if(lblLicenseRemainTime != null) {
			lblLicenseRemainTime.setBounds((w - 80) / 2, h - 123, 80, 63);
		}
		if(infoDays != null) {
			infoDays.setBounds((w - 80) / 2, h - 83, 80, 30);
		}
		
		// The no-license message and the buy button sit around the vertical middle, at h / 2 - 90
		// and h / 2 - 32.
		if(infoNoLicense != null){infoNoLicense.setBounds(20, h / 2 - 90, w - 40, 50);}			
		if(btnBuyLicense != null){btnBuyLicense.setBounds((w - 128) / 2, h / 2 - 32, 128, 32);}
	}
	
	@Override
	public void initButton(CustomButton button, String path, String pressedPath){
		button.setImage(path);
		button.setImageSelected(pressedPath);
		button.addActionListener(this);
		button.setFontSize(15);
		button.setNormalTextColor(Theme.COLOR_BUTTON_TEXT);
		button.setSelectedTextColor(Theme.COLOR_BUTTON_TEXT);
		this.add(button);
	}
	
	public void initName(JLabel name) {
		name.setFont(new Font(Theme.FONT_FAMILY, Font.PLAIN, ScaleManager.getInstance().scale(15)));
		name.setHorizontalAlignment(SwingConstants.CENTER);
		name.setForeground(Theme.COLOR_HEADER);
		this.add(name);
	}
	
	public void initRemainTime(JLabel remainTime) {
		remainTime.setFont(new Font(Theme.FONT_FAMILY, Font.PLAIN, ScaleManager.getInstance().scale(24)));
		remainTime.setHorizontalAlignment(SwingConstants.CENTER);
		remainTime.setForeground(Theme.COLOR_WELCOME);
		this.add(remainTime);
	}
	
	public void initInfoDays(JLabel infoDays) {
		infoDays.setFont(new Font(Theme.FONT_FAMILY, Font.PLAIN, ScaleManager.getInstance().scale(15)));
		infoDays.setHorizontalAlignment(SwingConstants.CENTER);
		infoDays.setForeground(Theme.COLOR_WELCOME);
		this.add(infoDays);
	}
	
	public void initInfoLicense(JLabel infoLicense) {
		infoLicense.setFont(new Font(Theme.FONT_FAMILY, Font.PLAIN, ScaleManager.getInstance().scale(15)));
		infoLicense.setHorizontalAlignment(SwingConstants.CENTER);
		infoLicense.setForeground(Theme.COLOR_INFO);
		this.add(infoLicense);
	}
	
	/**
	 * With at least one license, the first one becomes selected and the badge is filled from it.
	 */
	public void initLicenses(){		
		try {
			License[] licenses = IntroPopUp.getInsatnce().licenses;
			if(licenses != null && licenses.length > 0){
				initPanel(true);
				cmbLicense.setModel(new DefaultComboBoxModel<License>(licenses));
				cmbLicense.setSelectedIndex(0);
				setLicenseInfo();
			} else{
				initPanel(false);
			}
		} catch (Exception e) {
			setLicenseInfo();
		}
	}
	
	/**
	 * Only hides components and never shows them. True hides the no-license message and the buy
	 * button; false hides the name field, the license picker, the create button and the badge. The
	 * theme row stays visible in both cases.
	 */
	public void initPanel(boolean license){
		if(license){
			infoNoLicense.setVisible(false);
			btnBuyLicense.setVisible(false);
		} else{
			lblProjectName.setVisible(false);
			edbProjectName.setVisible(false);
			lblLicense.setVisible(false);
			cmbLicense.setVisible(false);
			btnCreate.setVisible(false);
			imgLicenseBg.setVisible(false);
			lblLicenseName.setVisible(false);
			lblLicenseRemainTime.setVisible(false);
			infoDays.setVisible(false);
		}
	}
	
	/**
	 * For a license named "Eco+" with RemainDay 26, the badge shows "Eco+ License" and "26". With
	 * no selection it shows "0" and keeps the previous name.
	 */
	public void setLicenseInfo(){
		License selectedLicense = (License)cmbLicense.getSelectedItem();
		if(selectedLicense != null){
			lblLicenseName.setText(selectedLicense.LicenseName + " License");
			lblLicenseRemainTime.setText(selectedLicense.RemainDay + "");
		} else{
			lblLicenseRemainTime.setText("0");
		}
	}

	/**
	 * Swaps the project-name box to its error background; onChange restores the normal image when
	 * that box changes.
	 */
	public void showError(){
		if(edbProjectName != null){
			edbProjectName.setBgImage("/data/intro/name_edit_.png");
		}
	}
	
	@Override
	public void onChange(Object observerObject) {
		if(observerObject != null){
			if(observerObject.equals(edbProjectName)){
				edbProjectName.setBgImage("/data/intro/name_edit.png");
			} else if(observerObject.equals(edbThema)){
				edbThema.setBgImage("/data/newItems/4-edit-3.png");
			} else if(observerObject.equals(cmbLicense)){
				setLicenseInfo();
			}
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		if(event.getSource().equals(btnCreate)){
			// Empty theme text means no file; otherwise the typed path, not the last chosen file,
			// decides selectedFile.
			if(edbThema != null && edbThema.getText().compareTo("") != 0){
				selectedFile = new File(edbThema.getText());
			} else{
				selectedFile = null;
			}
			
			byte[] Data = AppController.projectManager.readFile(selectedFile);
			// A file that canDecrypt rejects, or a non-empty path that yields no data, marks the
			// theme box as an error and stops before any project is created.
			if(Data != null){
				if(!AppController.projectManager.canDecrypt(Data)){
					if(edbThema != null){
						edbThema.setBgImage("/data/intro/name_edit_.png");
					}
					
					return;
				}
			} else if(edbThema != null && edbThema.getText().compareTo("") != 0){
				if(edbThema != null){
					edbThema.setBgImage("/data/intro/name_edit_.png");
				}
				
				return;
			}
			String projectName = edbProjectName.getText();
			License license = (License)cmbLicense.getSelectedItem();
			// An empty name is reported through NewProjectLeftPanel rather than through this
			// panel's showError.
			if(projectName == null || projectName.length() == 0){
				NewProjectLeftPanel.getInstance().showError();
			} else{
				// Nothing happens when no template is selected. Spaces in the name become
				// underscores, so "My App" is sent as "My_App" together with the login
				// credentials, the template key and the license ID.
				if(TemplatePanel.getInstance().getSelectedTempName() != null){
					String key = TemplatePanel.getInstance().getSelectedTempName();
					AppController.createProject(IntroPopUp.getInsatnce().getUserName(), IntroPopUp.getInsatnce().getPassword(), projectName.replace(' ', '_'), "", key, license.ID, selectedFile);
				}
			}
		} else if(event.getSource().equals(btnBuyLicense)){
			// Opens the shop page in the system browser.
			AppController.openUrlInBrowser("http://shop.example");
		} else if(event.getSource().equals(btnOpenThema)){
			 // The dialog filters on *.flx; cancelling clears both selectedFile and the theme box.
			 File file = AppController.projectManager.chooseFile(new Frame(), "Open", "", "*.flx");
			 if(file != null){
				 selectedFile = file; 
				 edbThema.setText(selectedFile.getPath());
			 } else{
				 selectedFile = null;
				 edbThema.setText("");
			 }
			 
		}
	}
}
