/*
 * Lays out the new-project screen as two full-height columns, each using its own PANEL_WIDTH. The
 * right column starts where the left one ends: 309 and 610 place it from x = 309 to x = 919.
 * Showing the panel refreshes the licenses on the left and the template list on the right.
 */
package def.Intro;

import def.CustomPanels.BasePanel;

public class NewProjectPanel extends BasePanel {

    private NewProjectLeftPanel leftPanel;
    private NewProjectRightPanel rightPanel;

    public NewProjectPanel(){
        super(null);

        leftPanel = new NewProjectLeftPanel();
        add(leftPanel);

        rightPanel = new NewProjectRightPanel();
        add(rightPanel);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        if(leftPanel != null){
            leftPanel.setBounds(0, 0, leftPanel.PANEL_WIDTH, height);
        }

        if(rightPanel != null){
            rightPanel.setBounds(leftPanel.PANEL_WIDTH, 0, rightPanel.PANEL_WIDTH, height);
        }
    }

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);

        // Hiding the panel refreshes nothing.
        if(aFlag){
            leftPanel.refresh();
            rightPanel.refreshList();
        }
    }
}
