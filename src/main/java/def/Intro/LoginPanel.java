/*
 * Builds a fixed-layout sign-in form with a ProxyPanel docked below it, and runs the whole login
 * sequence. Sign-in starts from the sign-in button or from the action listener on the password
 * field. signIn opens a loading popup through IntroPopUp, logs in through ApiClient, then fetches
 * the user, projects, templates, backups, licenses and FlexAppStudio info, hands them to
 * IntroPopUp and starts a ProfileOpenThread. The last user name is kept in user Preferences under
 * Theme.registerKey: it is read at construction, written after a user is fetched and cleared
 * whenever an error is shown.
 */
package def.Intro;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextPane;
import def.CustomItems.NewCustomEditBox;
import def.CustomItems.NewCustomPassword;
import def.CustomPanels.BasePanel;

import j2me.managers.ApiClient;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.modules.Backup;
import j2me.modules.FlexAppStudio;
import j2me.modules.License;
import j2me.modules.Project;
import j2me.modules.Template;
import j2me.modules.User;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.JLabel;

public class LoginPanel extends BasePanel {

    /**
     * Points to the most recently constructed panel; getInstance returns null until one has been
     * built.
     */
    private static LoginPanel instance;

    private CustomImage imgLoginBg, imgIcon;
    private CustomTextPane headerSignIn;
    private CustomLabel lblErrorMessage, headerUserName;
    private NewCustomEditBox edbUserName;
    private CustomLabel headerPassword;
    private NewCustomPassword edbPassword;
    private CustomButton btnSignIn, btnClose;
    private ProxyPanel proxyPanel;
    /**
     * The caller's position before y is scaled, kept so reloadLayouts can reapply it without
     * scaling y a second time.
     */
    private int unscaledX, unscaledY;

   public LoginPanel(){
       super();

       this.instance = this;

       PANEL_WIDTH = 507;

       imgIcon = new CustomImage();
       initSperator(imgIcon, "/data/intro/login_icon.png");

       headerSignIn = new CustomTextPane();
       initTextPane(headerSignIn, Theme.signInHeader);

       lblErrorMessage = new CustomLabel(Theme.loginFailedMessage);
       initHeader(lblErrorMessage, CustomLabel.LEFT);
       lblErrorMessage.setForeground(Theme.errorColor);
       lblErrorMessage.setVisible(false);

       headerUserName = new CustomLabel(Theme.userNameLabel);
       initHeader(headerUserName, CustomLabel.LEFT);

       edbUserName = new NewCustomEditBox("/data/newItems/4-edit-4.png");
       initTextBox(edbUserName, CustomLabel.LEFT);

       headerPassword = new CustomLabel(Theme.passwordLabel);
       initHeader(headerPassword, CustomLabel.LEFT);

       edbPassword = new NewCustomPassword("/data/newItems/4-edit-4.png");
       initPassword(edbPassword, CustomLabel.LEFT);
       // Firing an action in the password box, such as pressing Enter, goes through
       // LoginActionListener rather than straight to actionPerformed.
       edbPassword.addActionListener(new LoginActionListener(this));

       btnSignIn = new CustomButton(Theme.signInButton);
       initButton(btnSignIn, "/data/intro/bt_create.png", "/data/intro/bt_create_over.png");

       btnClose = new CustomButton(Theme.closeButton);
       initButton(btnClose, "/data/intro/red_bt.png", "/data/intro/red_bt_over.png");

       imgLoginBg = new CustomImage();
       // Added after every widget, so Swing's z-order paints the background beneath them.
       initSperator(imgLoginBg, "/data/intro/login_zemin.png");

        proxyPanel = new ProxyPanel();
        add(proxyPanel);
        // The proxy panel is initialised only after it has been added to this panel.
        proxyPanel.init();

        // 388 is the background height used in setBounds. The proxy panel overlaps it by 50
        // pixels, so a 150-pixel proxy gives 388 + 150 - 50 = 488.
        PANEL_HEIGHT = 388 + ((ProxyPanel)proxyPanel).PANEL_HEIGHT - 50;

        // Must run after edbUserName exists, because a stored name is written into it.
        readRegister();
   }

    public static LoginPanel getInstance(){
        return instance;
    }

    /**
     * Call this after the proxy panel's height changes, so the total height and the proxy's bottom
     * docking are recomputed at the stored position.
     */
    public void reloadLayouts() {
        PANEL_HEIGHT = 388 + ((ProxyPanel)proxyPanel).PANEL_HEIGHT - 50;
        setBounds(unscaledX, unscaledY, PANEL_WIDTH, PANEL_HEIGHT);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        unscaledX = x;
        unscaledY = y;
        // Only y goes through ScaleManager. x, width, height and every child rectangle below stay
        // unscaled.
        super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);

        // The null checks let setBounds run before the constructor has created these children.
        if(imgLoginBg != null){
            imgLoginBg.setBounds(0, 0, PANEL_WIDTH, 388);
        }

        if(imgIcon != null){
            imgIcon.setBounds(80, 21, 47, 47);
        }

        if(headerSignIn != null){
            headerSignIn.setBounds(132, 30, 260, 29);
        }

		if(lblErrorMessage != null){
			lblErrorMessage.setBounds(105, 90, 260, 25);
		}

        if(headerUserName != null){
            headerUserName.setBounds(105, 120, 305, 20);
        }

        if(edbUserName != null){
            edbUserName.setBounds(98, 145, 305, 30);
        }

        if(headerPassword != null){
            headerPassword.setBounds(105, 190, 305, 20);
        }

        if(edbPassword != null){
            edbPassword.setBounds(98, 215, 305, 30);
        }

        if(btnSignIn != null){
            // Mirrors the close button's 112-pixel margin from the right edge: with width 507, x =
            // 507 - 116 - 112 = 279.
            btnSignIn.setBounds(width - 116 - 112, 275, 116, 37);
        }

        if(btnClose != null){
            btnClose.setBounds(112, 275, 116, 37);
        }

        if(proxyPanel != null){
            // Docks the proxy panel to the bottom. With a 488 total and a 150 proxy height, it
            // starts at y = 338.
            proxyPanel.setBounds(0,
                    PANEL_HEIGHT - ((ProxyPanel)proxyPanel).PANEL_HEIGHT,
                    ((ProxyPanel)proxyPanel).PANEL_WIDTH,
                    ((ProxyPanel)proxyPanel).PANEL_HEIGHT);
        }
    }
	
	/**
	 * Registers this panel as the listener, so clicks on both buttons reach actionPerformed.
	 */
	@Override
	public void initButton(CustomButton button, String normalImagePath, String selectedImagePath){
        button.setImage(normalImagePath);
        button.setImageSelected(selectedImagePath);
        button.addActionListener(this);
        button.setFontSize(18);
        button.setNormalTextColor(Theme.buttonTextColor);
        button.setSelectedTextColor(Theme.buttonTextColor);
        add(button);
    }

    @Override
    public void initHeader(JLabel label, int alignment) {
        super.initHeader(label, alignment);

        // Replaces the font set by the base class with a plain font (style 0) at a scaled size of
        // 16.
        label.setFont(new Font(Theme.fontName, 0, ScaleManager.getInstance().scaleFont(16)));
    }

    public void initTextPane(CustomTextPane textPane, String text){
        textPane.setText(text, 20, 0);
        // Edits reported by the text pane come back through onChange.
        textPane.setListener(this);
        add(textPane);
    }

    @Override
    public void initSperator(CustomImage image, String path) {
        image.setImage(path);
        add(image);
    }

    /**
     * A response code of 200 shows the login-failed text, and any other code shows the
     * connection-failed text. Either way the remembered user name is erased.
     */
    public void showError(int errorCode){
        if(errorCode == 200){
            lblErrorMessage.setText(Theme.loginFailedMessage);
        }
        else{
            lblErrorMessage.setText(Theme.connectionFailedMessage);
        }

        lblErrorMessage.setVisible(true);

        clearRegister();
    }

    public void hideError(){
        lblErrorMessage.setVisible(false);
    }

    public String getUserName(){
        return edbUserName!=null ? edbUserName.getText() : null;
    }

    public String getPassword(){
        return edbPassword!=null ? edbPassword.getText() : null;
    }

    /**
     * Stores the typed user name. A failed flush is swallowed, so sign-in still goes on.
     */
    public void writeRegister(){
        Preferences prefsSystem = Preferences.userRoot();
        prefsSystem.put(Theme.registerKey, edbUserName.getText());

        try{
            prefsSystem.flush();
        }
        catch (Exception e){}
    }

    public void readRegister(){
        // An empty-string default stands for no stored name.
        String value = Preferences.userRoot().get(Theme.registerKey, "");

        // Only a non-empty stored name overwrites the field.
        if(value != null && value.compareTo("") != 0){
            edbUserName.setText(value);
        }
    }

    public void clearRegister(){
        Preferences prefsSystem = Preferences.userRoot();
        prefsSystem.put(Theme.registerKey, "");

        try{
            prefsSystem.flush();
        }
        catch (Exception e){}
    }

    /**
     * Every API call runs in order inside this one call, between opening and closing the loading
     * popup. The popup is closed on both the success path and the error paths.
     */
    public void signIn(){
        //Open loading screen
        IntroPopUp.getInsatnce().openLoadingPopUp("");

        String userName = getUserName();
        String password = getPassword();

        //Login check
        boolean loginResult = ApiClient.getInstance().login(userName, password);
        // A failed login shows the error and skips all later fetches.
        if(!loginResult){
            showError(ApiClient.getInstance().getLastResponseCode());
        }
        else{
            User user = ApiClient.getInstance().getUserInfo();
            // A login that succeeds but returns no user is treated as an error too.
            if(user != null){
                // The name is remembered only once user info has been obtained.
                writeRegister();

                // These results go to IntroPopUp as returned, with no null check here.
                Project[] projects = ApiClient.getInstance().getUserProjects();
                Template[] templates = ApiClient.getInstance().getTemplates();
                Backup[] backups = ApiClient.getInstance().getUserBackups();
                License[] licenses = ApiClient.getInstance().getUserLicenses();
                FlexAppStudio[] flexAppStudios = ApiClient.getInstance().getFlexAppStudioInfo();

                IntroPopUp.getInsatnce().setUser(user);
                IntroPopUp.getInsatnce().setProjects(projects);
                IntroPopUp.getInsatnce().setTemplates(templates);
                IntroPopUp.getInsatnce().setBackups(backups);
                IntroPopUp.getInsatnce().setLicenses(licenses);
                IntroPopUp.getInsatnce().setFlexAppStudios(flexAppStudios);

                ProfileOpenThread t = new ProfileOpenThread(this);
                t.start();
            }
            else{
                showError(ApiClient.getInstance().getLastResponseCode());
            }
        }

        //Close Loading Screen
        IntroPopUp.getInsatnce().closeLoadingPopUp();
    }

    /**************** Event Handling **************/

    @Override
    public void onChange(Object item) {
        // Only changes reported for the user-name box hide the error; any other source is ignored.
        if(item!=null && item.equals(edbUserName)){
            hideError();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource().equals(btnSignIn)){
           signIn();
        }
        else if(e.getSource().equals(btnClose)){
            // The close button closes the whole intro popup, not just this panel.
            IntroPopUp.getInsatnce().closePopup();
        }
    }
}
