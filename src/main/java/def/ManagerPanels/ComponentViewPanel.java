/*
 * Shows one Component entry as a tile: its icon fills the whole tile and its caption sits in a
 * strip along the bottom. load shows the entry's selected image and unload shows its normal image.
 * Both background getters return null, so the icon supplies the tile's visuals. setItem must be
 * called with a non-null Component before load or unload, because both cast currentItem.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.modules.Component;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

public class ComponentViewPanel extends BaseViewPanel implements ActionListener{

    private CustomLabel name;
    private CustomImage imgIcon;

    public ComponentViewPanel() {
        initName();
        imgIcon = new CustomImage();
        
        initSperator(imgIcon, null);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (imgIcon!=null)
            imgIcon.setBounds(0, 0, w, h);
        if (name!=null)
            name.setBounds(5, h-22, w-10, 22);
    }

    @Override
    public void load() {
        if (imgIcon!=null){
            // Casts currentItem, so this throws if setItem has not stored a Component first.
            imgIcon.setImage(((Component)currentItem).imageSelectedUrl);
        }
        
        super.load();
    }

    @Override
    public void unload() {
        if (imgIcon!=null){
            imgIcon.setImage(((Component)currentItem).imageUrl);
        }
        super.unload();
    }

    @Override
    public BufferedImage getBgNormal() {
        return null;
    }
    
    @Override
    public BufferedImage getBgSelected() {
        return null;
    }

    public void initName() {
        name = new CustomLabel("");
        name.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(12)));
        name.setVerticalAlignment(CustomLabel.CENTER);
        name.setHorizontalAlignment(CustomLabel.CENTER);
        name.setForeground(Theme.selectedTextColor);
        add(name);
    }

    public void setItem(Component component) {
        currentItem = component;
        // A null component stores null and leaves the caption and icon as they were.
        if (currentItem!=null){
            name.setText(component.text);
            imgIcon.setImage(component.imageUrl);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        
    }

}
