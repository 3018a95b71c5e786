/*
 * Frames the resource manager with a title bar holding an icon, a title and a close button. Below
 * it are a tab header and a drop/upload strip, then an image list and a font list that share one
 * rectangle. Tabs are switched through openImagePanel or openFontPanel, which show one list, hide
 * the other, reload it and tell the drop strip whether incoming files are fonts or images. The
 * constructor records itself as the static instance, so getInstance returns the panel built last,
 * and the tab header calls back into that one. The close button asks AppController to hide the
 * manager.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.AppController;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

public class ResourceCenterPanel extends CustomImagePanel implements ActionListener {

    /**
     * Assigned in the constructor as well as in getInstance, so the panel its owner builds is the
     * one getInstance returns.
     */
    private static ResourceCenterPanel instance;

    private static int HEADER_HIGHT = 44;
    private CustomImage imgIcon;
    private CustomLabel header;
    private CustomButton btnClose;
    private ResourceHeaderPanel headerPanel;
    private ResourceDragDropPanel dragPanel;
    public ResourceListPanel resourceListPanel;
    public FontListPanel fontListPanel;

    public ResourceCenterPanel() {
        super("/data/resources/bg_resource_manager.png");
        instance = this;
        setLayout(null);
        initHeader();
        initSperator(imgIcon = new CustomImage(), "/data/resources/icon_resource_manager.png");
        initButton(btnClose = new CustomButton(""), "/data/resources/close.png", "/data/resources/close_basili.png");
        headerPanel = new ResourceHeaderPanel();
        add(headerPanel);
        dragPanel = new ResourceDragDropPanel();
        add(dragPanel);
        resourceListPanel = new ResourceListPanel();
        add(resourceListPanel);
        fontListPanel = new FontListPanel();
        add(fontListPanel);

        addMouseListener(new ResourceCenterMouseListener(this));
    }

    public static ResourceCenterPanel getInstance() {
        if (instance == null) {
            instance = new ResourceCenterPanel();
        }
        return instance;
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // Only this panel's own bounds are scaled here. The children receive the raw w and h, and
        // the header and drop strip scale those again in their own setBounds.
        super.setBounds(
                ScaleManager.getInstance().scale(x),
                ScaleManager.getInstance().scale(y),
                ScaleManager.getInstance().scale(w),
                ScaleManager.getInstance().scale(h));
        // The null checks keep setBounds from failing if it is called before the constructor has
        // created the children.
        if (header != null) {
            header.setBounds(55, (HEADER_HIGHT - 22) / 2, w - 36, 22);
        }
        if (imgIcon != null) {
            imgIcon.setBounds(18, (HEADER_HIGHT - 22) / 2, 25, 22);
        }
        if (btnClose != null) {
            btnClose.setBounds(w - 18 - 22, (HEADER_HIGHT - 22) / 2, 22, 22);
        }
        if (headerPanel != null) {
            headerPanel.setBounds(0, HEADER_HIGHT, w, ResourceHeaderPanel.HEADER_HIGHT);
        }
        if (dragPanel != null) {
            dragPanel.setBounds(0, HEADER_HIGHT + ResourceHeaderPanel.HEADER_HIGHT, w, ResourceDragDropPanel.HEADER_HIGHT);
        }
        if (resourceListPanel != null) {
            // The lists start below the three stacked bars, at y0 = 44 + 48 + 150 = 242. With the
            // h of 756 given by ResourceManagerPanel they are 756 - 242 - 10 = 504 tall, inset 3
            // px on each side.
            int y0 = HEADER_HIGHT + ResourceHeaderPanel.HEADER_HIGHT + ResourceDragDropPanel.HEADER_HIGHT;
            resourceListPanel.setBounds(3, y0, w - 6, h - y0 - 10);
        }
        // The font list gets the same rectangle as the image list; only one of the two is visible
        // at a time.
        if (fontListPanel != null) {
            int y0 = HEADER_HIGHT + ResourceHeaderPanel.HEADER_HIGHT + ResourceDragDropPanel.HEADER_HIGHT;
            fontListPanel.setBounds(3, y0, w - 6, h - y0 - 10);
        }
    }

    /**
     * Goes through the header panel so the image tab button is marked selected before the image
     * list is shown and reloaded.
     */
    public void refreshList() {
        headerPanel.openImagePanel();
    }

    public void initHeader() {
        header = new CustomLabel(Theme.resourceManagerTitle);
        header.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(14)));
        header.setForeground(Theme.titleColor);
        header.setHorizontalAlignment(SwingConstants.LEFT);
        header.setVerticalAlignment(SwingConstants.CENTER);
        add(header);

    }

    public void initSperator(CustomImage label, String path) {
        label.setImage(path);
        add(label);
    }

    public void initButton(CustomButton button, String path, String path2) {
        button.setImage(path);
        button.setImageSelected(path2);
        button.addActionListener(this);
        add(button);
    }

    /**
     * Hides the image list, shows and reloads the font list, and switches the drop strip to accept
     * fonts. The header panel calls this after updating its tab buttons.
     */
    public void openFontPanel() {
        resourceListPanel.setVisible(false);
        fontListPanel.setVisible(true);
        fontListPanel.refreshList();
        dragPanel.setFontEnable(true);
    }

    public void openImagePanel() {
        fontListPanel.setVisible(false);
        resourceListPanel.setVisible(true);
        resourceListPanel.refreshList();
        dragPanel.setFontEnable(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnClose)) {
            AppController.instance.hideResourceManager();
        }
    }

}
