/*
 * Builds the left column of the new-project screen: a vertical separator on its right edge and a
 * LicensePanel that fills the space below a top offset. A static instance lets other code reach
 * the panel to forward error display and license refresh to the LicensePanel. openLicensePanel and
 * openFreelancerPanel only toggle the LicensePanel's visibility.
 */
package def.Intro;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomPanels.BasePanel;

import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;

public class NewProjectLeftPanel  extends BasePanel {

    private static NewProjectLeftPanel instance;

    private CustomImage imgRightLine;
    private LicensePanel licensePanel;

    private static int BUTTON_WIDTH = 149;

    public NewProjectLeftPanel(){
        super(null);

        instance = this;

        PANEL_WIDTH = 309;

        imgRightLine = new CustomImage();
        initSperator(imgRightLine, "/data/intro/dikey_ayrac.png");
        // autoFit is set after the image is loaded through initSperator.
        imgRightLine.autoFit = true;

        licensePanel = new LicensePanel();
        add(licensePanel);

        // The license panel starts out visible.
        openLicensePanel();
    }

    public static NewProjectLeftPanel getInstance(){
        return instance;
    }

    /**
     * Keeps the base button setup and overrides only the colours and the text size.
     */
    @Override
    public void initButton(CustomButton button, String normalImagePath, String selectedImagePath){
        super.initButton(button, normalImagePath, selectedImagePath);

        button.setNormalTextColor(Theme.leftButtonTextColor);
        button.setSelectedTextColor(Theme.leftButtonSelectedTextColor);
        button.setTextFontSize(16);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        if(imgRightLine != null){
            // A 2-pixel line against the right edge with a fixed height of 702. With width 309 it
            // sits at x = 307.
            imgRightLine.setBounds_XYH(width - 2, 0, 2, 702);
        }

        if(licensePanel != null){
            // The top offset of 29 is scaled, while the height is reduced by an unscaled 29.
            licensePanel.setBounds(0, ScaleManager.getInstance().scale(29), width, height - 29);
        }
    }

    public void openLicensePanel(){
        licensePanel.setVisible(true);
    }

    public void openFreelancerPanel(){
        licensePanel.setVisible(false);
    }

    public void showError(){
        if(licensePanel != null){
            licensePanel.showError();
        }
    }

    /**
     * Reloads the license list; NewProjectPanel calls this each time it is shown.
     */
    public void refresh(){
        if(licensePanel != null){
            licensePanel.initLicenses();
        }
    }

/************ Event Handler **************/
    @Override
    public void actionPerformed(ActionEvent e) {

    }
}
