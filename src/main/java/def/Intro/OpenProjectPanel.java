/*
 * Wraps OpenProjectLeftPanel at the left edge, full height and at its own width. setVisible is
 * forwarded to it, so showing or hiding this panel also triggers the left panel's backup refresh.
 */
package def.Intro;

import def.CustomPanels.BasePanel;

public class OpenProjectPanel extends BasePanel {

    private OpenProjectLeftPanel leftPanel;

    public OpenProjectPanel(){
        super(null);

        leftPanel = new OpenProjectLeftPanel();
        add(leftPanel);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        if(leftPanel != null){
            leftPanel.setBounds(0, 0, leftPanel.PANEL_WIDTH, height);
        }
    }

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);

        // Forwarding is needed because the backup refresh happens in the left panel's own
        // setVisible.
        if(leftPanel != null){
            leftPanel.setVisible(aFlag);
        }
    }
}
