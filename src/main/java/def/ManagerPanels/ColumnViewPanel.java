/*
 * Shows one text item as a selectable tile, with the text centred in a label that fills the tile's
 * width. Each time the tile is resized, the text is wrapped again to the new label width and
 * rebuilt as HTML, with every dash forced onto a new line. load and unload switch the label
 * between the selected and normal text colours. Both background getters load an image lazily into
 * static fields, so every instance shares it.
 */
package def.ManagerPanels;

import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class ColumnViewPanel extends BaseViewPanel implements ActionListener{

    /**
     * Shared by all instances. Each is filled on the first call to its getter and reused after
     * that.
     */
    private static BufferedImage imgBgNormal, imgBgSelected;
    private CustomLabel name;
    public ColumnViewPanel() {
        initName();
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (name!=null) {
            // The label is 36 px high and centred vertically, with a 4 px margin left and right.
            // For example, h=100 gives y=(100-36)/2=32.
            name.setBounds(4, (h-36)/2, w-8, 36);
        }
        // Wrapping depends on the label width that was just set, so the text is rebuilt after
        // every resize.
        repars();
    }

    @Override
    public void load() {
        if (name!=null)
            name.setForeground(Theme.selectedTextColor);
        super.load();
    }

    @Override
    public void unload() {
        if (name!=null)
            name.setForeground(Theme.textColor);
        super.unload();
    }

    @Override
    public BufferedImage getBgNormal() {
        if (imgBgNormal==null){
            imgBgNormal = ImageLoader.getInstance().loadImage("/data/newItems/alp_bg.png");
        }
        return imgBgNormal;
    }
    
    @Override
    public BufferedImage getBgSelected() {
        if (imgBgSelected==null){
            imgBgSelected = ImageLoader.getInstance().loadImage("/data/newItems/alp_bg.png");
        }
        return imgBgSelected;
    }

    public void initName() {
        name = new CustomLabel("");
        name.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(13)));
        name.setVerticalAlignment(CustomLabel.CENTER);
        name.setHorizontalAlignment(CustomLabel.CENTER);
        name.setForeground(Theme.textColor);
        add(name);
    }

    public void setItem(String item) {
        // Only stores the item. Nothing is shown until repars runs, which setBounds calls.
        this.currentItem = item;
    }

    public void repars() {
        if (currentItem!=null){
            // Each dash becomes a hard line break before wrapping, so "first-name" gives at least
            // two lines.
            String text = ((String)currentItem).replaceAll("-", "\n");
            Vector v = ScaleManager.getInstance().wrapText(text, name.getFontMetrics(name.getFont()), name.getWidth());
            String txt="<html>";
            if (v!=null){
                for (int i = 0; i < v.size(); i++) {
                    String s = (String) v.elementAt(i);
                    // Each wrapped line ends with a <br>, so the label shows one line per vector
                    // element.
                    txt+=s + " <br> ";
                }
                txt+=" </html>";
                // With three or more wrapped lines the label aligns to the top; with one or two
                // lines it stays centred.
                if (v.size()>2){
                    name.setVerticalAlignment(CustomLabel.TOP);
                }
                else{
                    name.setVerticalAlignment(CustomLabel.CENTER);
                }
            }
            name.setText(txt);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        
    }

}
