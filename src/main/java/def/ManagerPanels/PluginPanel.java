/*
 * Shows a fixed placeholder: an image with a caption beneath it on a background image. Placement
 * is by hand, because the layout manager is null. The constructor loads the image and styles the
 * caption, and setBounds recomputes both positions from the panel size on every call.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PluginPanel extends CustomImagePanel {

    private CustomLabel lblComingSoon;
    private CustomImage imgComingSoon;

    public PluginPanel() {
        super("/data/newItems/component_genel_zemin.jpg");
        setLayout(null);
        setBackground(new Color(Theme.pluginBackgroundColor));
        initSperator(imgComingSoon = new CustomImage(), "/data/plugin/plugin.png");
        initName(lblComingSoon = new CustomLabel(Theme.comingSoonText));
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds_XYW(x, y, w, h);

        // The image sits 35 px right of centre, so with w = 400 its x is 104 + 35 = 139. Its
        // bottom, (h - 164) / 2 - 20 + 164, equals the label top, (h + 164) / 2 - 20, so the
        // caption starts exactly where the image ends.
        if (imgComingSoon != null) {
            imgComingSoon.setBounds((w - 191) / 2 + 35, (h - 164) / 2 - 20, 191, 164);
        }

        if (lblComingSoon != null) {
            lblComingSoon.setBounds((w - 250) / 2, (h + 164) / 2 - 20, 250, 30);
        }
    }

    public void initSperator(CustomImage label, String path) {
        label.setImage(path);
        add(label);
    }

    public void initName(JLabel label) {
        label.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(18)));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setForeground(Theme.comingSoonColor);
        add(label);
    }
}
