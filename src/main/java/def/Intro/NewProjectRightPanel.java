/*
 * Builds the right column of the new-project screen: a TemplatePanel at the top, a shadow image
 * under it and a TemplateItemsPanel below. The column registers as the TemplatePanel's
 * ChangeListener, so a change reported by TemplatePanel pushes its selectedItem into the items
 * panel.
 */
package def.Intro;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomPanels.BasePanel;

import j2me.listeners.ChangeListener;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;

public class NewProjectRightPanel extends BasePanel implements ChangeListener {

    private CustomImage imgTabLine;
    private TemplatePanel templatePanel;
    private TemplateItemsPanel itemsPanel;

    public NewProjectRightPanel(){
        super(null);

        PANEL_WIDTH = 610;

        imgTabLine = new CustomImage();
        initSperator(imgTabLine, "/data/intro/preview_golge.png");

        templatePanel = new TemplatePanel();
        // Without this registration, choosing a template would never update the items panel.
        templatePanel.setListener(this);
        add(templatePanel);

        itemsPanel = new TemplateItemsPanel();
        add(itemsPanel);
    }

    /**
     * Registers this panel as the action listener and applies the shared button text colour at
     * size 18.
     */
    @Override
    public void initButton(CustomButton button, String normalImagePath, String selectedImagePath) {
        button.setImage(normalImagePath);
        button.setImageSelected(selectedImagePath);
        button.addActionListener(this);
        button.setFontSize(18);
        button.setNormalTextColor(Theme.buttonTextColor);
        button.setSelectedTextColor(Theme.buttonTextColor);
        add(button);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        if(imgTabLine != null){
            // Centres the 586-pixel image horizontally: with width 610, x = (610 - 586) / 2 = 12.
            imgTabLine.setBounds((width-586)/2,  240, 586, 27);
        }

        if(templatePanel != null){
            // Starts 20 pixels in, and a width of width - 20 carries it to the right edge.
            templatePanel.setBounds(20, 20, width-20, 220);
        }

        if(itemsPanel != null){
            itemsPanel.setBounds(20, 280, width-20, 380);
        }
    }

    public void refreshList(){
        if(templatePanel != null){
            templatePanel.refreshList();
        }
    }

/****************** Event Handling ****************/

    @Override
    public void actionPerformed(ActionEvent e) {

    }

    @Override
    public void onChange(Object item) {
        // Only changes from templatePanel are acted on; the selection is read from its
        // selectedItem field.
        if(item!=null && item.equals(templatePanel)){
            itemsPanel.setItem(templatePanel.selectedItem);
        }
    }
}
