/*
 * Builds the open-project screen in two columns. The local column has a header, separator,
 * open-file button and LastProjectsListPanel; the server column has a header, separator and
 * BackupsListPanel. A no-license message and a buy-license button start hidden. showLicenseError
 * reveals them and hides both lists. Button clicks reach actionPerformed, and every setVisible
 * call refreshes the backup list.
 */
package def.Intro;

import def.CustomItems.CustomAnimation;
import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BasePanel;
import def.ManagerPanels.BackupsListPanel;
import def.ManagerPanels.LastProjectsListPanel;

import j2me.AppController;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;

public class OpenProjectLeftPanel extends BasePanel {

    /**
     * Public and static, set to the most recently constructed panel.
     */
    public static OpenProjectLeftPanel instance;
    private CustomTextPane imgHeaderLocalProjects;
    private CustomImage tabLocalProjects;
    private CustomButton btnOpenProject;
    private CustomTextPane imgHeaderServerProjects;
    private CustomImage tabServerProjects;
    private CustomAnimation animation;
    private CustomLabel infoNoLicense;
    private CustomButton btnBuyLicense;
    private LastProjectsListPanel lastProjectListPanel;
    private BackupsListPanel backuptListPanel;


    public OpenProjectLeftPanel(){
        super(null);

        instance = this;

        PANEL_WIDTH = 935;

        imgHeaderLocalProjects = new CustomTextPane();
        initTextPane(imgHeaderLocalProjects,"LOCAL#PROJECTS");

        tabLocalProjects = new CustomImage();
        initSperator(tabLocalProjects, "/data/intro/baslik_aracizgi.png");

        btnOpenProject = new CustomButton("");
        initButton(btnOpenProject, "/data/intro/bt_openproject.png", "/data/intro/bt_openproject_basili.png");

        imgHeaderServerProjects = new CustomTextPane();
        initTextPane(imgHeaderServerProjects, "SERVER#PROJECTS");

        tabServerProjects = new CustomImage();
        initSperator(tabServerProjects, "/data/intro/baslik_aracizgi.png");

        animation = new CustomAnimation();
        add(animation);

        infoNoLicense = new CustomLabel(Theme.noLicenseText);
        initInfoLicense(infoNoLicense);
        btnBuyLicense = new CustomButton(Theme.buyLicenseText);
        initButton(btnBuyLicense, "/data/intro/market.png", "/data/intro/market_pressed.png");
        // These stay hidden until showLicenseError is called.
        infoNoLicense.setVisible(false);
        btnBuyLicense.setVisible(false);

        lastProjectListPanel = new LastProjectsListPanel();
        add(lastProjectListPanel);

        backuptListPanel = new BackupsListPanel();
        add(backuptListPanel);
    }

    @Override
    public void initButton(CustomButton button, String normalImagePath, String selectedImagePath){
        button.setImage(normalImagePath);
        button.setImageSelected(selectedImagePath);
        button.addActionListener(this);
        button.setFontSize(15);
        button.setNormalTextColor(Theme.buttonTextColor);
        button.setSelectedTextColor(Theme.buttonTextColor);
        add(button);
    }

    public void initTextPane(CustomTextPane textPane, String text){
        textPane.setText(text, 18, 0);
        textPane.setListener(this);
        add(textPane);
    }

    public void initInfoLicense(JLabel label){
        label.setFont(new Font(Theme.fontName, 0, ScaleManager.getInstance().scaleFont(15)));
        label.setHorizontalAlignment(CustomLabel.CENTER);
        label.setForeground(Theme.infoTextColor);
        add(label);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        if(imgHeaderLocalProjects != null){
            imgHeaderLocalProjects.setBounds(37, 28, 260, 26);
        }

        if(tabLocalProjects != null){
            tabLocalProjects.setBounds_XYW(35, 60, 270, 1);
            // autoFit is set again on every layout pass.
            tabLocalProjects.autoFit = true;
        }

        if(btnOpenProject != null){
            btnOpenProject.setBounds(35, 70, 256, 50);
        }

        if(imgHeaderServerProjects != null){
            imgHeaderServerProjects.setBounds(437, 28, 300, 26);
        }

        if(tabServerProjects != null){
            tabServerProjects.setBounds_XYW(435, 60, 425, 1);
            tabServerProjects.autoFit = true;
        }

        if(infoNoLicense != null){
            // Both widgets are placed around mid-height. With height 700, the label is at y = 260
            // and the button at y = 318. The 128-wide button at x = 99 is centred under the
            // label's 35 to 291 span.
            infoNoLicense.setBounds(35, (height/2) - 90, 256, 50);
        }

        if(btnBuyLicense != null){
            btnBuyLicense.setBounds(99, (height/2) - 32, 128, 32);
        }

        if(lastProjectListPanel != null){
            // Both lists start at y = 130, and a height of height - 150 leaves a 20-pixel bottom
            // margin.
            lastProjectListPanel.setBounds(25, 130, 350, height-150);
        }

        if(backuptListPanel != null){
            backuptListPanel.setBounds(435, 130, 425, height-150);
        }
    }

    /**
     * With code 200, the given message is shown, or the default no-license text when it is null,
     * and the buy button appears. Any other code shows the connection-failed text without the buy
     * button. Both branches hide the two lists, and nothing in this class shows them again.
     */
    public void showLicenseError(int errorCode, String message){
        if(errorCode == 200){
            if(message != null){
                infoNoLicense.setText(message);
            }
            else{
                infoNoLicense.setText(Theme.noLicenseText);
            }

            btnBuyLicense.setVisible(true);
        }
        else{
            infoNoLicense.setText(Theme.connectionFailedMessage);
            btnBuyLicense.setVisible(false);
        }

        infoNoLicense.setVisible(true);
        lastProjectListPanel.setVisible(false);
        backuptListPanel.setVisible(false);
    }

    /******************** Event Handling ***********************/

    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource().equals(btnOpenProject)){
            // Passes a null path to the project manager's openFile.
            AppController.projectManager.openFile((String)null);
        }
        else if(e.getSource().equals(btnBuyLicense)){
            // Opens the license page in the system browser through AppController.
            AppController.instance.openUrlInBrowser("http://www.vendor.example/mylicenses");
        }
    }

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);

        // Runs on both show and hide, so hiding also refreshes the backup list.
        if(backuptListPanel != null){
            backuptListPanel.refreshList();
        }
    }
}
