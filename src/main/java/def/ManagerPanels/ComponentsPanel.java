/*
 * Offers a palette of design components as a gallery of tiles, and adds a new item of the chosen
 * type to the current page when a tile reports a change. The constructor builds a fixed catalogue
 * of Component entries, registers this panel as its own listener, then calls refreshList.
 * initItems turns each visible entry into a ComponentViewPanel. A tile change goes through
 * onChange to addComponent, which builds the item in createItemWithPage, attaches it to the page
 * and its layout, and records an undo action. The visibility methods change the isVisible flags in
 * the shared catalogue and rebuild the tiles.
 */
package def.ManagerPanels;

import def.CustomPanels.GalleryBasePanel;

import j2me.AppController;
import j2me.ScreenManager;
import j2me.undo.AddItemAction;
import j2me.items.AdMob;
import j2me.items.AudioObject;
import j2me.items.Barcode;
import j2me.items.BlackBoard;
import j2me.items.Button;
import j2me.items.Chat;
import j2me.items.CheckBox;
import j2me.items.ComboBox;
import j2me.items.DateTime;
import j2me.items.EditBox;
import j2me.items.EmptyItem;
import j2me.items.FrameLayout;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.MapObject;
import j2me.items.Page;
import j2me.items.PageContainer;
import j2me.items.PictureObject;
import j2me.items.RelativeLayout;
import j2me.items.Slider;
import j2me.items.TimerObject;
import j2me.items.Tree;
import j2me.items.VideoFactory;
import j2me.items.VideoObject;
import j2me.items.Webview;
import j2me.managers.Theme;
import j2me.managers.UndoManagerHolder;
import j2me.modules.Component;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

public class ComponentsPanel extends GalleryBasePanel{
    
    /**
     * Catalogue in display order. Positions matter, because setComponentsVisibleForTree skips the
     * first two entries.
     */
    private Vector components;

    public ComponentsPanel() {
        super("/data/newItems/component_genel_zemin.jpg", 98, 97, 24, 14);
        setBackground(new Color(Theme.backgroundColor));
        // The catalogue must be filled before refreshList so that tiles can be built from it.
        initComponents();
        setListener(this);
        refreshList();
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds_XYW(x, y, w, h);
    }

    public void initComponents() {

        // Builds twenty entries. Each pairs a theme caption and an ItemBase type with two icon
        // paths, one ending in _n and one in _o. Inserting an entry ahead of the label or picture
        // shifts which entries the tree variant leaves alone.
        components = new Vector();

        components.addElement(new Component(Theme.componentLabel, ItemBase.LABEL,
                "/data/components/compo_label_n.png",
                "/data/components/compo_label_o.png"));
        components.addElement(new Component(Theme.componentPicture, ItemBase.PICTURE,
                "/data/components/compo_image_n.png",
                "/data/components/compo_image_o.png"));
        components.addElement(new Component(Theme.componentEditBox, ItemBase.EDITBOX,
                "/data/components/compo_editbox_n.png",
                "/data/components/compo_editbox_o.png"));
        components.addElement(new Component(Theme.componentComboBox, ItemBase.COMBOBOX,
                "/data/components/compo_combobox_n.png",
                "/data/components/compo_combobox_o.png"));
        components.addElement(new Component(Theme.componentButton, ItemBase.BUTTON,
                "/data/components/compo_button_n.png",
                "/data/components/compo_button_o.png"));
        components.addElement(new Component(Theme.componentCheckBox, ItemBase.CHECKBOX,
                "/data/components/compo_checkbox_n.png",
                "/data/components/compo_checkbox_o.png"));
        components.addElement(new Component(Theme.componentDateTime, ItemBase.DATETIME,
                "/data/components/compo_date_n.png",
                "/data/components/compo_date_o.png"));
        components.addElement(new Component(Theme.componentTimer, ItemBase.TIMER,
                "/data/components/compo_timer_n.png",
                "/data/components/compo_timer_o.png"));
        components.addElement(new Component(Theme.componentTree, ItemBase.TREE,
                "/data/components/compo_list_n.png",
                "/data/components/compo_list_o.png"));
        components.addElement(new Component(Theme.componentRelativeLayout, ItemBase.RELATIVELAYOUT,
                "/data/components/compo_layout_n.png",
                "/data/components/compo_layout_o.png"));
        components.addElement(new Component(Theme.componentBarcode, ItemBase.BARCODE,
                "/data/components/compo_barcode_n.png",
                "/data/components/compo_barcode_o.png"));
        components.addElement(new Component(Theme.componentChat, ItemBase.CHAT,
                "/data/components/compo_chat_n.png",
                "/data/components/compo_chat_o.png"));
        components.addElement(new Component(Theme.componentImageFactory, ItemBase.IMAGEFACTORY,
                "/data/components/compo_image_factory_n.png",
                "/data/components/compo_image_factory_o.png"));
        // This entry uses the VIDEO_RECORD type, which createItemWithPage turns into a
        // VideoFactory item.
        components.addElement(new Component(Theme.componentVideoFactory, ItemBase.VIDEO_RECORD,
                "/data/components/compo_video_factory_n.png",
                "/data/components/compo_video_factory_o.png"));
        components.addElement(new Component(Theme.componentMap, ItemBase.MAP,
                "/data/components/compo_map_n.png",
                "/data/components/compo_map_o.png"));
        components.addElement(new Component(Theme.componentWebview, ItemBase.WEBVIEW,
                "/data/components/compo_webview_n.png",
                "/data/components/compo_webview_o.png"));
        components.addElement(new Component(Theme.componentVideo, ItemBase.VIDEO,
                "/data/components/compo_video_n.png",
                "/data/components/compo_video_o.png"));
        components.addElement(new Component(Theme.componentAudio, ItemBase.AUDIO,
                "/data/components/compo_audio_n.png",
                "/data/components/compo_audio_o.png"));
        components.addElement(new Component(Theme.componentAdMob, ItemBase.ADMOB,
                "/data/components/compo_admob_n.png",
                "/data/components/compo_admob_o.png"));
        components.addElement(new Component(Theme.componentBlackBoard, ItemBase.BLACKBOARD,
                "/data/components/compo_blackboard_n.png",
                "/data/components/compo_blackboard_o.png"));
    }

    @Override
    public void initItems() {
        // The tile list is rebuilt from scratch on each call. Hidden entries get no tile, so tile
        // positions need not match catalogue indices.
        objectPanels = new Vector();
        if (components!=null){
            for (int i = 0; i < components.size(); i++) {
                Component component = (Component) components.elementAt(i);
                if (component.isVisible){
                    ComponentViewPanel child = new ComponentViewPanel();
                    child.keepSelection = false;
                    // With this panel as the tile's listener, tile changes reach onChange, which
                    // creates the item.
                    child.setListener(this);
                    child.setItem(component);
                    objectPanels.add(child);
                    pane.add(child);
                }
            }
        }
    }

    public void setComponentsVisibleForTree(boolean visible){
        if (components!=null){
            // Starts at index 2, so the label and picture entries keep their current visibility.
            // For example, visible=false leaves at most those two tiles.
            for (int i = 2; i < components.size(); i++) {
                Component component = (Component) components.elementAt(i);
                component.isVisible = visible;
            }
            // Rebuilds the tiles so the new flags take effect.
            refreshList();
        }
    }
    
    /**
     * Unlike the tree variant, this sets every entry, including the first two.
     */
    public void setComponentsVisible(boolean visible){
        if (components!=null){
            for (int i = 0; i < components.size(); i++) {
                Component component = (Component) components.elementAt(i);
                component.isVisible = visible;
            }
            refreshList();
        }
    }

    public ItemBase createItemWithPage(Page page, String type, Point p){
        int component_width = ScreenManager.canvasWidth/2;
        int x=0,y=0;
        // With no point, the new item is placed at 0,0.
        if (p!=null){
            x=p.x;
            y=p.y;
        }
        ItemBase item=null;
        // compareTo()==0 means an exact string match. type must be non-null, or this call throws.
        if (type.compareTo(ItemBase.RELATIVELAYOUT)==0){
            item = new RelativeLayout(-1, page, x, y, 0, 0);
            // A relative layout starts with its right edge bound to the parent and a custom bottom
            // of "200%w", twice the "100%w" most other types get.
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.CUSTOM, null, "200%w", 0, "");
        }
        else if (type.compareTo(ItemBase.FRAME_LAYOUT)==0){
            item = new FrameLayout(-1, page, x, y, 0, 0);
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
        }
        else if (type.compareTo(ItemBase.LABEL)==0){
            // Label is the only type built with a 100x100 size. It also gets default text and a
            // sizeChanged call so it adapts to that text.
            item = new Label(-1, page, x, y, 100, 100);
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
            ((Label)item).setText("LABEL");
            ((Label)item).sizeChanged();
        }
        else if (type.compareTo(ItemBase.EDITBOX)==0){
            item = new EditBox(-1, page, x, y, 0, 0);
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
        }
        else if (type.compareTo(ItemBase.BUTTON)==0){
            item = new Button(-1, page, x, y, 0, 0);
            ((Button)item).setText("BUTTON");
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
        }
        else if (type.compareTo(ItemBase.COMBOBOX)==0){
            item = new ComboBox(-1, page, x, y, 0, 0);
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
        }
        else if (type.compareTo(ItemBase.PICTURE)==0){
            item = new PictureObject(-1, page, x, y, 0, 0);
            // Picture is the only type whose right and bottom are both custom, using "320%w" for
            // each.
            item.setRightRelation(ItemBase.CUSTOM, null, "320%w", 0, "");
            item.setBottomRelation(ItemBase.CUSTOM, null, "320%w", 0, "");
        }
        else if (type.compareTo(ItemBase.TREE)==0){
            item = new Tree(-1, page, x, y, 0, 0);
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            // Types such as tree, video, webview, barcode and blackboard bind both the right and
            // bottom edges to the parent.
            item.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM, null, "0%w", 0, "");
        }
        else if (type.compareTo(ItemBase.DATETIME)==0){
            item = new DateTime(-1, page, x, y, 0, 0);
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
        }
        else if (type.compareTo(ItemBase.MAP)==0){
            item = new MapObject(-1, page, x, y, 0, 0);
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            // Map is the only type whose custom bottom uses a "%h" value instead of "%w".
            item.setBottomRelation(ItemBase.CUSTOM, null, "640%h", 0, "");
        }
        else if (type.compareTo(ItemBase.CHECKBOX)==0){
            item = new CheckBox(-1, page, x, y, 0, 0);
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
        }
        else if (type.compareTo(ItemBase.VIDEO)==0){
            item = new VideoObject(-1, page, x, y, 0, 0);
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM, null, "0%w", 0, "");
        }
        else if (type.compareTo(ItemBase.WEBVIEW)==0){
            item = new Webview(-1, page, x, y, 0, 0, "");
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM, null, "0%w", 0, "");
        }
        else if (type.compareTo(ItemBase.BARCODE)==0){
            item = new Barcode(-1, page, x, y, 0, 0,"");
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM, null, "0%w", 0, "");
        }
        else if (type.compareTo(ItemBase.SLIDER)==0){
            item = new Slider(-1, page, x, y, 0, 0);
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
        }
        else if (type.compareTo(ItemBase.ADMOB)==0){
            item = new AdMob(-1, page, x, y, 0, 0);
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
        }
        else if (type.compareTo(ItemBase.BLACKBOARD)==0){
            item = new BlackBoard(-1, page, x, y, 0, 0);
            item.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0, "");
            item.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM, null, "0%w", 0, "");
        }
        else if (type.compareTo(ItemBase.IMAGEFACTORY)==0){
            // This branch and the four after it set no right or bottom relation. They get only the
            // left and top relations applied below.
            item = new ImageFactory(-1, page, x, y, 0, 0);
        }
        else if (type.compareTo(ItemBase.VIDEO_RECORD)==0){
            item = new VideoFactory(-1, page, x, y, 0, 0);
        }
        else if (type.compareTo(ItemBase.TIMER)==0){
            item = new TimerObject(-1, page, x, y, 0, 0);
        }
        else if (type.compareTo(ItemBase.AUDIO)==0){
            item = new AudioObject(-1, page, x, y, 0, 0);
        }
        else if (type.compareTo(ItemBase.CHAT)==0){
            item = new Chat(-1, page, x, y, 0, 0);
        }
        else{
            // Any unmatched type, including FRAME_LAYOUT and SLIDER when no earlier branch
            // matches, falls back to an EmptyItem that keeps the type string. So item is not null
            // at this point.
            item = new EmptyItem(-1, page, type);
        }
        if (item!=null){
            // Every item, whatever its type, gets a custom left and top relation of "0%w".
            item.setLeftRelation(ItemBase.CUSTOM, null, "0%w", 0, "");
            item.setTopRelation(ItemBase.CUSTOM, null, "0%w", 0, "");
        }
        return item;

    }

    public void addComponent(String type){
        // No point is passed, so every palette addition starts at 0,0.
        ItemBase item = createItemWithPage(ScreenManager.instance.currentPage, type, null);
        // On a PageContainer page only a frame layout is accepted. For any other type the new item
        // is dropped here: it is not added, no undo is recorded and nothing is repainted.
        if (ScreenManager.instance.currentPage instanceof PageContainer){
            if (item.getType().compareTo(ItemBase.FRAME_LAYOUT)!=0){
                return;
            }
        }
        ScreenManager.instance.currentPage.addItem(item);
        ItemBase focusedItem = ScreenManager.instance.currentPage.focusedItem;
        // The focused item picks the parent layout. A focused RelativeLayout becomes the parent
        // itself; otherwise the focused item's own enclosing layout is used. With nothing focused,
        // no layout id is set.
        if (focusedItem!=null){
            if (focusedItem instanceof RelativeLayout){
                item.setRelativeLayoutId(focusedItem.getId());
            }
            else{
                item.setRelativeLayoutId(focusedItem.getRelativeLayout().getId());
            }
        }
        // The same item serves as both the undo and the redo target, and the action is recorded
        // against the item's own page.
        AddItemAction dActionAdd = new AddItemAction();
        dActionAdd.setUndoItem(item);
        dActionAdd.setRedoItem(item);
        UndoManagerHolder.instance.addAction(dActionAdd, item.page);
        // After recording the undo action, the outline is refreshed, the new item gets focus and
        // the screen is repainted, so it appears selected straight away.
        AppController.systemPanelManager.refreshOutlinePanel();
        ScreenManager.instance.currentPage.setDeafultFocus(item);
        ScreenManager.instance.repaint();
    }

    @Override
    public void onChange(Object newObj) {
        // Only a ComponentViewPanel tile holding a Component triggers creation. Any other object,
        // or null, is ignored.
        if (newObj!=null && newObj instanceof ComponentViewPanel){
            Object currentItem = ((ComponentViewPanel)newObj).currentItem;
            if (currentItem instanceof Component){
                String type = ((Component)currentItem).type;
                addComponent(type);
            }
        }
    }

}
