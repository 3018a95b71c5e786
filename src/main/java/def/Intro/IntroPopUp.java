/*
 * Builds the intro window that hosts the login, profile, new-project and open-project panels plus
 * a loading overlay, and switches between them by toggling visibility. Data fetched after login
 * (user, projects, templates, backups, licenses, studio builds) is stored in static fields through
 * setters, and child panels read it through getInsatnce. The constructor must build every child
 * before openLoginPanel runs. The close button appears only after leaving the login screen and
 * ends the whole process.
 */
package def.Intro;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.Popups.LoadingPopUp;
import def.Popups.NewRoundedWindow;

import j2me.Flexapp;
import j2me.managers.Platform;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.modules.Backup;
import j2me.modules.FlexAppStudio;
import j2me.modules.License;
import j2me.modules.Project;
import j2me.modules.Template;
import j2me.modules.User;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class IntroPopUp extends NewRoundedWindow implements ActionListener {

	/**
	 * Set by the constructor as well as by getInsatnce, so the most recently built window is the
	 * one other panels see.
	 */
	public static IntroPopUp instance = null;
	
	private static int PANEL_WIDTH = 1247;
	private static int PANEL_HEIGHT = 775;
		
	/**
	 * Static fields written through instance setters, so every window instance shares the same
	 * values.
	 */
	public static User user = null;
	public static Project[] projects = null;
	public static Template[] templates = null;
	public static Backup[] backups = null;
	public static License[] licenses = null;
	public static FlexAppStudio[] flexAppStudios = null;
	
	private CustomButton btnClose;
	private LoadingPopUp loadingPopUp;
	private LoginPanel loginPanel;
	private ProfilePanel profilePanel;
	private NewProjectPanel newProjectPanel;
	private OpenProjectPanel openProjectPanel;
	
	public IntroPopUp() {
		super(new CustomImagePanel("/data/intro/zemin.png"), PANEL_WIDTH, PANEL_HEIGHT);
		instance = this;
		hideCloseButton();
		setIconImage(Toolkit.getDefaultToolkit().getImage(IntroPopUp.class.getResource("/data/iconMain.png")));
		
		btnClose = new CustomButton("");
		initButton(btnClose, "/data/intro/kapat.png", "/data/intro/kapat_over.png");
				
		loadingPopUp = new LoadingPopUp();
		loadingPopUp.setVisible(false);
		add(loadingPopUp);
		
		loginPanel = new LoginPanel();
		add(loginPanel);
		profilePanel = new ProfilePanel();
		add(profilePanel);
		newProjectPanel = new NewProjectPanel();
		add(newProjectPanel);
		openProjectPanel = new OpenProjectPanel();
		add(openProjectPanel);
		
		// Runs only after all four panels and btnClose exist, because it calls setVisible on each
		// of them.
		openLoginPanel();		
		ScaleManager.register(this);
	}
	
	public static IntroPopUp getInsatnce(){
		if(instance == null){
			instance = new IntroPopUp();
		}
		
		return instance;
	}
		
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		
		// Positions use the fixed PANEL_WIDTH and PANEL_HEIGHT rather than w and h, so the close
		// button lands at x = 1247 - 57 = 1190. The null checks let this run before the
		// constructor has assigned the children.
		if(btnClose != null) {btnClose.setBounds(PANEL_WIDTH - 29 - 18 - 10, 10, 18, 18);}
		if(loadingPopUp != null) {loadingPopUp.setBounds((PANEL_WIDTH - loadingPopUp.PANEL_WIDTH) / 2, (PANEL_HEIGHT - loadingPopUp.PANEL_HEIGHT) / 2, loadingPopUp.PANEL_WIDTH, loadingPopUp.PANEL_HEIGHT);}
		// The login panel is centred horizontally and sits 25 pixels above the vertical centre
		// because of the extra 50 subtracted.
		if(loginPanel != null) {loginPanel.setBounds((PANEL_WIDTH - loginPanel.PANEL_WIDTH) / 2,(PANEL_HEIGHT - loginPanel.PANEL_HEIGHT - 50) / 2, loginPanel.PANEL_WIDTH, loginPanel.PANEL_HEIGHT);}
		if(profilePanel != null) {profilePanel.setBounds(35, 10, profilePanel.PANEL_WIDTH, PANEL_HEIGHT - 75);}
		// The new-project and open-project panels share the same 962 by 700 area to the right of
		// the profile column, so only one of them is made visible at a time.
		if(newProjectPanel != null) {newProjectPanel.setBounds(275, 10, PANEL_WIDTH - 285, PANEL_HEIGHT - 75);}
		if(openProjectPanel != null) {openProjectPanel.setBounds(275, 10, PANEL_WIDTH - 285, PANEL_HEIGHT - 75);}
	}
	
	public void initButton(CustomButton button, String path, String pressedPath){
		button.setImage(path);
		button.setImageSelected(pressedPath);
		// Registers this window as the listener, so clicks reach actionPerformed.
		button.addActionListener(this);
		add(button);
	}
	
	public void initSperator(CustomImage button, String path) {
		button.setImage(path);
		add(button);
	}
	
	public void initName(JLabel name) {
		name.setFont(new Font(Theme.FONT_FAMILY, Font.PLAIN, ScaleManager.getInstance().scale(22)));
		name.setHorizontalAlignment(SwingConstants.CENTER);
		name.setForeground(Theme.COLOR_HEADER);
		this.add(name);
	}
	
	public void initWelcome(JLabel welcome) {
		welcome.setFont(new Font(Theme.FONT_FAMILY, Font.PLAIN, ScaleManager.getInstance().scale(19)));
		welcome.setHorizontalAlignment(SwingConstants.CENTER);
		welcome.setForeground(Theme.COLOR_WELCOME);
		this.add(welcome);
	}
	
	/**
	 * A null user is ignored, which keeps any user stored earlier.
	 */
	public void setUser(User user){
		if(user != null){
			this.user = user;
		}
	}
	
	public void setProjects(Project[] projects){
		this.projects = projects;
	}
	
	public void setTemplates(Template[] templates){
		this.templates = templates;
	}
	
	public void setBackups(Backup[] backups){
		this.backups = backups;
	}
	
	public void setLicenses(License[] licenses){
		this.licenses = licenses;
	}
	
	public void setFlexAppStudios(FlexAppStudio[] flexAppStudios){
		this.flexAppStudios = flexAppStudios;
	}
	
	/**
	 * Returns the first entry whose OsType matches the running system: MAC on macOS, WIN_32 when
	 * Windows reports bitness "32", and WIN_64 otherwise. For example, on 64-bit Windows with
	 * entries [MAC, WIN_64], the second entry is returned. Other systems, an empty array or no
	 * match give null.
	 */
	public FlexAppStudio getFlexAppStudio(){
		if(flexAppStudios != null && flexAppStudios.length > 0){
			for(int i = 0; i < flexAppStudios.length; i++){
				FlexAppStudio current = flexAppStudios[i];
				if(Platform.isMac()){
					if(current.OsType == FlexAppStudio.MAC){
						return current;
					}
				} else if(Platform.isWindows()){
					if(Platform.getBitness().compareTo("32") == 0){
						if(current.OsType == FlexAppStudio.WIN_32){
							return current;
						}
					} else{
						if(current.OsType == FlexAppStudio.WIN_64){
							return current;
						}
					}
				}
			}
		} else{
			return null;
		}
		
		return null;
	}

	/**
	 * Delegates to the login panel and returns null only if that panel was never created.
	 */
	public String getUserName() {
		if(loginPanel != null){
			return loginPanel.getUserName();
		}
		return null;
	}
	
	public String getPassword() {
		if(loginPanel != null){
			return loginPanel.getPassword();
		}
		return null;
	}
	
	public void openLoadingPopUp(String title){		
		loadingPopUp.setTitle(title);
		loadingPopUp.setVisible(true);
	}
	
	public void closeLoadingPopUp(){
		if(loadingPopUp != null){
			loadingPopUp.setVisible(false);
		}
	}
	
	public void openLoginPanel(){
		loginPanel.setVisible(true);
		profilePanel.setVisible(false);
		newProjectPanel.setVisible(false);
		openProjectPanel.setVisible(false);
		btnClose.setVisible(false);
	}
	
	/**
	 * Shows the open-project view when Flexapp.lastProjects has entries and the new-project view
	 * otherwise. The close button is shown here and hidden again by openLoginPanel.
	 */
	public void openProfilePanel(){
		loginPanel.setVisible(false);
		profilePanel.setVisible(true);
		Vector lastProjects = Flexapp.lastProjects;
		if(lastProjects != null && lastProjects.size() > 0){
			profilePanel.openOpenProjectPanel();
		} else{
			profilePanel.openNewProjectPanel();
		}
		btnClose.setVisible(true);
	}
	
	public void openOpenProjectPanel(){
		newProjectPanel.setVisible(false);
		openProjectPanel.setVisible(true);
	}
	
	public void openNewProjectPanel(){
		newProjectPanel.setVisible(true);
		openProjectPanel.setVisible(false);
	}
	
	public void closePopup() {
		WindowEvent windowEvent = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);      
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(windowEvent);
		// The closing event is only queued; exit(0) then ends the JVM straight away.
		Runtime.getRuntime().exit(0);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Only the close button is handled; clicks from other sources are ignored.
		if(event.getSource().equals(btnClose)){
			closePopup();
		}
	}
}
