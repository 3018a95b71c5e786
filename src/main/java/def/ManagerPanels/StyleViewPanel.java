/*
 * Renders one style tile in the style manager list. The tile shows a CSS item's scope or name, a
 * preview of the style, and a status dot telling whether any page uses the item. Hover buttons let
 * the user pick, duplicate or delete the item. setItem binds a CssItem, subscribes the tile to its
 * changes and computes the used and unused flags that search later filters on. onChange re-runs
 * setItem through refresh and then refreshes the shared preview panel. load chooses which buttons
 * to show and unload hides them again.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomStyle;
import def.CustomPanels.BasePanel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.StylePanel;

import j2me.AppController;
import j2me.CssItem;
import j2me.ScreenManager;
import j2me.listeners.ChangeListener;
import j2me.managers.CssManager;
import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

public class StyleViewPanel extends BaseViewPanel implements ChangeListener, ActionListener {

    /**
     * Static and loaded lazily by the getters below, so every tile shares one copy of each image
     * and only the first request loads it from disk.
     */
    private static BufferedImage imgBgNormal;
    private static BufferedImage imgBgSelected;
    private static BufferedImage bufferedImgUsed;
    private static BufferedImage bufferedImgStyle;
    private static BufferedImage bufferedImgTable;
    private static BufferedImage bufferedImgUnused;
    private CustomLabel header;
    private CustomImage imgStatus;
    private CustomStyle customStyle;
    private CustomButton btnDelete;
    private CustomButton btnAdd;
    private CustomButton btnDuplicate;
    /**
     * After setItem binds an item, exactly one of isUsed and isUnUsed is true. Both stay false
     * until then, so search never passes an unbound tile.
     */
    private boolean isUsed = false;
    private boolean isUnUsed = false;

    public StyleViewPanel() {

        btnDelete = new CustomButton("");
        initButton(btnDelete, "/data/resources/del_bt.png", "/data/resources/del_bt_basili.png");

        // Add and duplicate share the top-left slot and load shows at most one of them, so both
        // start hidden.
        btnAdd = new CustomButton("");
        initButton(btnAdd, "/data/resources/add_bt.png", "/data/resources/add_bt_basili.png");
        btnAdd.setVisible(false);

        btnDuplicate = new CustomButton("");
        initButton(btnDuplicate, "/data/resources/dublicate_bt.png", "/data/resources/dublicate_bt.png");
        btnDuplicate.setVisible(false);

        btnDelete.setVisible(false);

        initHeader();

        imgStatus = new CustomImage();
        initSperator(imgStatus, null);

        customStyle = new CustomStyle(null);
        add(customStyle);
    }

    /**
     * Lays children out relative to the tile's own size, and the null checks let it run before the
     * constructor has created each child. For example, with width 200 and height 130 the header
     * sits at (12,110) and is 164 wide, the status dot sits at (185,115), the preview sits at
     * (10,10) and is 180 wide, and delete sits at (165,0).
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        if (header != null) {
            header.setBounds(12, height - 20, width - 36, 16);
        }

        if (imgStatus != null) {
            imgStatus.setBounds(width - 15, height - 15, 7, 7);
        }

        if (customStyle != null) {
            customStyle.setBounds(10, 10, width - 20, 95);
        }

        if (btnAdd != null) {
            btnAdd.setBounds(0, 0, 35, 35);
        }

        if (btnDuplicate != null) {
            btnDuplicate.setBounds(0, 0, 35, 35);
        }

        if (btnDelete != null) {
            btnDelete.setBounds(width - 35, 0, 35, 35);
        }
    }

    /**
     * Opens the bound item in the style preview panel, then picks the left button. When
     * StyleManagerPanel holds a basePanel, add is shown, and add assigns the style through
     * setStyle. Otherwise duplicate is shown.
     */
    @Override
    public void load() {
        StyleManagerPanel.getInstance().openPreviewPanel((CssItem) currentItem);

        if (btnAdd != null) {
            if (StyleManagerPanel.getInstance().basePanel != null) {
                btnAdd.setVisible(true);
                btnDuplicate.setVisible(false);
            } else {
                btnAdd.setVisible(false);
                btnDuplicate.setVisible(true);
            }
        }

        // Delete is offered only when the scope equals "ALL", since compareTo returns 0 only for
        // equal strings; scope must be non-null here. Nothing in load hides delete again, so
        // unload is what resets it.
        if (btnDelete != null) {
            if (currentItem != null && ((CssItem) currentItem).scope.compareTo("ALL") == 0) {
                btnDelete.setVisible(true);
            }
        }
        super.load();
    }

    /**
     * Hides all three buttons before the base class unloads, undoing whatever load made visible.
     */
    @Override
    public void unload() {

        if (btnAdd != null) {
            btnAdd.setVisible(false);
        }
        if (btnDuplicate != null) {
            btnDuplicate.setVisible(false);
        }
        if (btnDelete != null) {
            btnDelete.setVisible(false);
        }
        super.unload();
    }

    @Override
    public BufferedImage getBgNormal() {
        if (imgBgNormal == null) {
            imgBgNormal = ImageLoader.getInstance().loadImage("/data/styles/style.png");
        }
        return imgBgNormal;
    }

    @Override
    public BufferedImage getBgSelected() {
        if (imgBgSelected == null) {
            imgBgSelected = ImageLoader.getInstance().loadImage("/data/styles/style_basili.png");
        }
        return imgBgSelected;
    }

    /**
     * Uses the same lazy pattern as the backgrounds: each status image loads on its first request
     * and is then shared by all tiles.
     */
    public BufferedImage getBufferedImgUsed() {
        if (bufferedImgUsed == null) {
            bufferedImgUsed = ImageLoader.getInstance().loadImage("/data/resources/yesil.png");
        }
        return bufferedImgUsed;
    }

    public BufferedImage getBufferedImgStyle() {
        if (bufferedImgStyle == null) {
            bufferedImgStyle = ImageLoader.getInstance().loadImage("/data/resources/sari.png");
        }
        return bufferedImgStyle;
    }

    public BufferedImage getBufferedImgTable() {
        if (bufferedImgTable == null) {
            bufferedImgTable = ImageLoader.getInstance().loadImage("/data/resources/mavi.png");
        }
        return bufferedImgTable;
    }

    public BufferedImage getBufferedImgUnused() {
        if (bufferedImgUnused == null) {
            bufferedImgUnused = ImageLoader.getInstance().loadImage("/data/resources/kirmizi.png");
        }
        return bufferedImgUnused;
    }

    public void initHeader() {
        header = new CustomLabel("");
        // Style 0 is Font.PLAIN, and the 13-point size goes through ScaleManager so the text
        // follows the display scale.
        header.setFont(new Font(Theme.fontName, 0, ScaleManager.getInstance().scaleFont(13)));
        header.setForeground(Theme.itemTitleColor);
        add(header);
    }

    /**
     * Registers this tile as the listener for every button, so actionPerformed must tell buttons
     * apart by event source.
     */
    public void initButton(CustomButton button, String deselected, String selected) {
        button.setImage(deselected);
        button.setImageSelected(selected);
        button.addActionListener(this);
        add(button);
    }

    /**
     * Binds an item and rebuilds everything derived from it. refresh and onChange call it again,
     * which is why it resets both status flags before recomputing them. A null item only clears
     * currentItem and leaves the header, preview and status as they were.
     */
    public void setItem(CssItem noktaItem) {

        this.currentItem = noktaItem;

        if (this.currentItem != null) {
            noktaItem.addListener(this);

            // Items scoped to "ALL" show their display name instead of the scope
            if (noktaItem.scope.compareTo("ALL") != 0) {
                header.setText(noktaItem.scope);
            } else {
                header.setText(noktaItem.getName());
            }

            customStyle.setCssItem(noktaItem);

            isUsed = false;
            isUnUsed = false;

            // The dot follows ScreenManager's answer for this CSS id. For example, an item that no
            // page references gets the unused image and isUnUsed = true.
            if (ScreenManager.instance.isPagesUsedCss(noktaItem.getId())) {
                imgStatus.setImageByBufferedImage(getBufferedImgUsed());
                isUsed = true;
            } else {
                imgStatus.setImageByBufferedImage(getBufferedImgUnused());
                isUnUsed = true;
            }
        }
    }

    public void refresh() {
        if (currentItem != null) {
            setItem((CssItem) currentItem);
        }
    }

    /**
     * A tile passes the StyleHeaderPanel filter if the used box is checked and the item is used,
     * or if the unused box is checked and the item is unused. With both boxes checked every bound
     * tile passes, and with neither checked none does.
     */
    public boolean search() {
        boolean isUsedSelected = StyleHeaderPanel.chbProperty.isSelected();
        boolean isUnUsedSelectd = StyleHeaderPanel.chbUnuse.isSelected();
        boolean isVisible = false;

        if (isUsedSelected && isUsed == isUsedSelected) {
            isVisible = true;
        }

        if (isUnUsedSelectd && isUnUsed == isUnUsedSelectd) {
            isVisible = true;
        }
        return isVisible;
    }

    /**
     * Acts only when the manager's basePanel is a StylePanel. In that case it hands the bound item
     * to that panel and closes the style manager; otherwise nothing happens.
     */
    public void setStyle() {

        BasePanel basePanel = StyleManagerPanel.getInstance().basePanel;

        if (basePanel != null && basePanel instanceof StylePanel) {
            ((StylePanel) basePanel).setCssItem((CssItem) currentItem);
            AppController.instance.hideStyleManager();
        }
    }

    @Override
    public void onDoubleClick() {
        setStyle();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource().equals(btnAdd)) {
            setStyle();
        } else if (event.getSource().equals(btnDuplicate)) {

            // Duplicate adds a copy to CssManager, rebuilds the list, and focuses the copy by its
            // id so the new tile is selected. Delete removes the bound item and rebuilds the list.
            if (currentItem != null && currentItem instanceof CssItem) {
                CssItem item = ((CssItem) currentItem).copy();

                CssManager.instance.add(item);
                StyleListPanel.instance.refreshList();
                StyleListPanel.instance.focusItem(item.id);
            }
        } else if (event.getSource().equals(btnDelete)) {

            CssManager.instance.remove((CssItem) currentItem);
            StyleListPanel.instance.refreshList();
        }
    }

    public void onDoubleClicked(Object sender) {
    }

    /**
     * Fired by the bound CssItem when it changes. This tile is refreshed first, then the shared
     * preview panel, so both show the edited style.
     */
    @Override
    public void onChange(Object sender) {
        refresh();

        StylePreviewPanel.getInstance().refresh();
    }
}
