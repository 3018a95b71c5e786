/*
 * Models one screen of the app as an ordered Vector of child items and forwards lifecycle, layout,
 * painting, input and XML work to them. The constructor settles the page id, adds a fixed-size
 * default RelativeLayout as the first child, and calls init so every child recomputes its
 * position. Paint re-sorts itemList through getOrderItemList, then paints each visible child at
 * page position plus origin plus its layout-relative offset. Pointer input takes a preview path or
 * a design path, and the design path tries the focused item first. createXML writes a LAYOUTS
 * section and a DATA section from the same ordered list, then the page's events and properties.
 */
package j2me.items;

import j2me.ActionProperty;
import j2me.AppController;
import j2me.Event;
import j2me.ScreenManager;
import j2me.animation.RotationAnimation;
import j2me.animation.ScaleAnimation;
import j2me.animation.ScaleAnimation2;
import j2me.undo.ChangeIndexUndoAction;
import j2me.undo.RemoveItemUndoAction;
import j2me.datasource.DataSourceTable;
import j2me.managers.CanvasManager;
import j2me.managers.IdCategory;
import j2me.managers.UndoManagerHolder;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

/**
 * Pages register with ScreenManager, draw their children, and route key, wheel and pointer events
 * to the focused item or to the child under the pointer.
 */
public abstract class Page extends ItemBase {

//<editor-fold defaultstate="collapsed" desc="FIELDS">
    public int originX, originY;
    /**
     * Set to null by unload and not read anywhere else in this class.
     */
    public Page backPage;
    /**
     * Holds the ItemBase children, normally starting with the default layout. Index order is the
     * paint order, and the pointer loops read it back to front so the topmost child is tried
     * first. paint replaces this Vector with the result of getOrderItemList.
     */
    public Vector itemList;
    /**
     * Changed through setDeafultFocus, which never stores a Page here and stores null instead of
     * the default layout. Key, wheel and design-mode pointer events go to this item first.
     */
    public ItemBase focusedItem;
    /**
     * Defaults to Portrait and is stored through setOrientationEnable. It is written and read as
     * PROPERTY_ORIENTATIONTYPE by the XML and property methods.
     */
    @Property(Category = CategoryType.Custom, Description = "OrientationType", Type = PropertyType.combobox, Params = {"Sensor", "Portrait", "Landscape"})
    public String orientationType = "Portrait";

    /**
     * Starts as the ScreenManager default frame layout. isTherePropertyError reports an error when
     * this property is shown but holds no item.
     */
    @Property(Category = CategoryType.Custom, Description = "Owner Frame", Name = "OwnerFrame", Type = PropertyType.itemproperty)
    public ActionProperty itemPropertyFrame;//</editor-fold>

    /**
     * Id rules: 0 or Integer.MIN_VALUE means no id was given, so a fresh PAGE id is drawn and the
     * page is not passed to addPage here. An id already used by another page also gets a fresh id,
     * but the page is still registered. Any other id is kept, reserved and registered. For
     * example, asking for 7 while page 7 exists yields whatever nextId returns next.
     */
    public Page(int id, int positionX, int positionY, int width, int height, String description) {

        // A page's id is a page id: it takes no item id, so items keep theirs when pages are read.
        super(Integer.MIN_VALUE, null);

        // Names of inherited properties the page marks as hidden. The list includes
        // OrientationType, even though this class declares that field as a grid property.
        hiddenPropertyList = new String[]{"Opacity",
            "CSS", "Margin Top",
            "Margin Left", "Margin Right",
            "Margin Bottom",
            "OrientationType",
            "Type",
            "TextColor",
            "Visible",
            "Enable",
            "Occupy",
            "Occupier",
            "Value",
            "Datasource Id",};
        this.objectType = PAGE;
        // Set before any XML is read, so readPropertiesXML and createPropertiesXML always have a
        // non-null frame property to work on.
        itemPropertyFrame = new ActionProperty(ScreenManager.instance.getDefaultFrameLayout());
        boolean repeatedId = false;
        // Both sentinel values take the generator path, and neither one reaches addPage.
        if (id == 0 || id == Integer.MIN_VALUE) {
            this.id = ScreenManager.instance.idGenerator.nextId(IdCategory.PAGE);
        } else {
            // Another registered page already owns the requested id, so this page takes a new one
            // instead of sharing it.
            if (ScreenManager.instance.getPage(id) != null) {
                this.id = ScreenManager.instance.idGenerator.nextId(IdCategory.PAGE);
                repeatedId = true;
            } else {
                this.id = id;
                // Keeps the caller's id and reserves it in the PAGE category of the shared
                // generator.
                ScreenManager.instance.idGenerator.reserveId(IdCategory.PAGE, id);
            }
            // Registration happens only in this branch, so a page built with id 0 or MIN_VALUE is
            // not added to ScreenManager by its constructor.
            ScreenManager.instance.addPage(this);
        }
        this.description = description;
        // The four-argument inherited setPosition stores both size and position. The override
        // below stores only the coordinates.
        super.setPosition(positionX, positionY, width, height);
        // itemList has no field initializer, so it is still null here unless the super constructor
        // filled it.
        if (this.itemList == null) {
            this.itemList = new Vector();
        }
        if (this.relativeLayout == null) {
            // Both branches leave the layout id at the page id plus 10000, so page 12 gets layout
            // 10012. When the caller passed MIN_VALUE, the layout is first built with MIN_VALUE,
            // the same marker this constructor hands to super, and its id field is then set
            // directly.
            if (id != Integer.MIN_VALUE) {
                this.relativeLayout = new RelativeLayout(this.id + 10000, this);
            } else {
                this.relativeLayout = new RelativeLayout(Integer.MIN_VALUE, this);
                this.relativeLayout.id = this.id + 10000;
            }

            // A fixed-size item is skipped by setItemToNewLayout and by the removal branch of
            // removeItemWithoutUndoredoaction, so the default layout can be neither reparented nor
            // deleted.
            this.relativeLayout.isFixSized = true;
            this.relativeLayout.setDescription("Default Layout");
            // The default layout becomes the first child, and addItem makes it the parent of every
            // item added later.
            this.itemList.addElement(this.relativeLayout);
        }
        // Writes the coordinates again through the override, which changes no size.
        setPosition(this.positionX, this.positionY);

        // Runs after the default layout exists, so that layout is repositioned along with any
        // children already present.
        init();

    }

//<editor-fold defaultstate="collapsed" desc="Position">
    public void init() {
        // For each child, calls reloadPosition and then sizeChanged. An exception from one child
        // is swallowed so the remaining children are still laid out. Called by the constructor,
        // both setNewSize overloads and load.
        if (itemList != null) {
            for (int i = 0; i < this.itemList.size(); i++) {
                ItemBase obj = (ItemBase) itemList.elementAt(i);
                try {
                    obj.reloadPosition();
                    obj.sizeChanged();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Uses two passes: every child first refreshes its relation ids, and only then is every child
     * id reserved in the ITEM category of the generator.
     */
    @Override
    public void refreshRelationItemIds() {
        if (itemList != null) {
            for (int i = 0; i < this.itemList.size(); i++) {
                ItemBase obj = (ItemBase) itemList.elementAt(i);
                try {
                    obj.refreshRelationItemIds();
                } catch (Exception e) {
                }
            }
        }

        // Unlike the first pass, this loop has no try block, so an exception from reserveId leaves
        // the method.
        if (itemList != null) {
            for (int i = 0; i < this.itemList.size(); i++) {
                ItemBase obj = (ItemBase) itemList.elementAt(i);
                ScreenManager.instance.idGenerator.reserveId(IdCategory.ITEM, obj.id);
            }
        }
    }

    /**
     * Set position of the page <br>based on the x,y value.
     *
     * @param x X-Coordinate
     * @param y Y-Coordinate
     */
    @Override
    public void setPosition(int x, int y) {
        // Only stores the coordinates. It does not touch size, the default layout or the children,
        // so callers that need a relayout must call init themselves.
        this.positionX = x;
        this.positionY = y;

    }

    /**
     * Set the position and the size of the page based on the x,y,w,h
     *
     * @param x X-Coordinate
     * @param y Y-Coordinate
     * @param w Width of page
     * @param h Height of page
     */
    public void setNewSize(int x, int y, int w, int h) {
        // The default layout is placed at 0,0 with the new size, relative to the page. The page
        // then takes the new position and size, and init recomputes every child against the
        // resized layout.
        this.relativeLayout.setPosition(0, 0, w, h);
        setPosition(x, y, w, h);
        init();
    }

    /**
     * Pins the page and then its default layout to their custom anchors, then relays out all
     * children. load calls this near its end.
     */
    public void setNewSize() {
        reloadPositionWithPagePosition();
        this.relativeLayout.reloadPositionWithPagePosition();
        init();
    }

    /**
     * Sets all four relations to CUSTOM with no target item (-1). Top and left get margin "0",
     * while bottom and right keep their current margins, so the page stays anchored at its
     * top-left corner and keeps its size.
     */
    public void reloadPositionWithPagePosition() {
        relativeBottom.setVerticalRelation(ItemBase.CUSTOM, -1, relativeBottom.verticalMargin, 0, "");
        relativeTop.setVerticalRelation(ItemBase.CUSTOM, -1, "0", 0, "");
        relativeRight.setHorizontalRelation(ItemBase.CUSTOM, -1, relativeRight.horizontalMargin, 0, "");
        relativeLeft.setHorizontalRelation(ItemBase.CUSTOM, -1, "0", 0, "");

    }

    /**
     * Returns the ids, as strings, of every child that depends horizontally on base, directly or
     * through a chain. Example: if B relates to A and C relates to B, calling with A gives [B, C].
     * The contains check is also the visited mark, so a cycle of relations ends instead of
     * recursing forever.
     */
    public Vector getHorizontalRelation(ItemBase base, Vector v) {
        if (v == null) {
            v = new Vector();
        }
        if (this.itemList != null) {
            for (int i = 0; i < this.itemList.size(); i++) {
                ItemBase item = (ItemBase) itemList.elementAt(i);
                if (item != null && item.isThereAnyHorizontalRelation(base.id) && !v.contains(item.id + "")) {
                    v.add(item.id + "");
                    v = getHorizontalRelation(item, v);
                }

            }
        }
        return v;
    }

    /**
     * Same transitive walk as getHorizontalRelation, using vertical relations.
     */
    public Vector getVerticalRelation(ItemBase base, Vector v) {
        if (v == null) {
            v = new Vector();
        }
        if (this.itemList != null) {
            for (int i = 0; i < this.itemList.size(); i++) {
                ItemBase item = (ItemBase) itemList.elementAt(i);
                if (item != null && item.isThereAnyVerticalRelation(base.id) && !v.contains(item.id + "")) {
                    v.add(item.id + "");
                    v = getVerticalRelation(item, v);
                }

            }
        }
        return v;
    }

    /**
     * Finds the nearest vertical snap candidate for base. Each visible child other than base, and
     * not dependent on base, returns a "|"-separated string whose second field is a signed
     * distance. The smallest absolute distance wins, and an earlier child keeps ties. For example,
     * distances -3 and 4 pick the -3 string. Dependents are left out so base is never matched to
     * an item placed relative to base. Returns null when nothing qualifies.
     */
    @Override
    public String getVerticalDifFromItem(ItemBase base) {
        if (this.itemList != null) {
            // Acts as a cap: a distance of 5000 or more is never chosen.
            int minDif = 5000;
            String minAlignment = "";
            String minString = null;
            Vector v = getVerticalRelation(base, null);
            if (v == null) {
                v = new Vector();
            }
            for (int i = 0; i < this.itemList.size(); i++) {
                ItemBase itemFrom = (ItemBase) itemList.elementAt(i);
                if (itemFrom != null && itemFrom != base && !v.contains(itemFrom.id + "") && itemFrom.isVisibleObject) {
                    String s = itemFrom.getVerticalDifFromItem(base);
                    if (s != null) {
                        String[] values = AppController.splitString(s, '|');
                        // Integer.parseInt throws if the second field is not a number, and the
                        // method has no try block here.
                        int dif = Integer.parseInt(values[1]);
                        if (dif < 0) {
                            dif = dif * -1;
                        }
                        if (minDif > dif) {
                            minString = s;
                            minDif = dif;
                        }
                    }
                }
            }
            return minString;
        }
        return null;
    }

    /**
     * Lists the items that base may be aligned to. A parent-edge or centering alignment can only
     * refer to the page's default layout. Any other alignment offers children that share base's
     * parent layout, excluding base itself, the default layout, and every item that already
     * depends on base in the chosen direction, so no relation cycle can be built.
     */
    public Vector getRelatianAvailableList(ItemBase base, String align, boolean vertical) {
        Vector v = new Vector();

        if (this.itemList != null) {

            Vector localV = null;
            if (vertical) {
                localV = getVerticalRelation(base, null);
            } else {
                localV = getHorizontalRelation(base, null);
            }
            if (localV == null) {
                localV = new Vector();
            }

            if (align.compareTo(ItemBase.ALIGN_PARENT_TOP) == 0 || align.compareTo(ItemBase.ALIGN_PARENT_BOTTOM) == 0 || align.compareTo(ItemBase.CENTER_VERTICAL) == 0 || align.compareTo(ItemBase.ALIGN_PARENT_LEFT) == 0 || align.compareTo(ItemBase.ALIGN_PARENT_RIGHT) == 0 || align.compareTo(ItemBase.CENTER_HORIZONTAL) == 0) {
                v.add(relativeLayout);
            } else {

                for (int i = 0; i < this.itemList.size(); i++) {
                    ItemBase from = (ItemBase) itemList.elementAt(i);

                    if (from != null && from != base) {
                        if (from.getRelativeLayoutId() == base.getRelativeLayoutId() && !localV.contains(from.id + "") && from != relativeLayout) {
                            v.add(from);
                        }
                    }
                }
            }
        }
        return v;
    }

    /**
     * Horizontal twin of getVerticalDifFromItem, with the same 5000 cap, the same
     * absolute-distance choice and the same first-wins tie rule.
     */
    @Override
    public String getHorizontalDifFromItem(ItemBase base) {
        if (this.itemList != null) {
            int minDif = 5000;
            String minAlignment = "";
            String minString = null;
            Vector v = getHorizontalRelation(base, null);
            if (v == null) {
                v = new Vector();
            }
            for (int i = 0; i < this.itemList.size(); i++) {
                ItemBase itemFrom = (ItemBase) itemList.elementAt(i);
                if (itemFrom != null && itemFrom != base && !v.contains(itemFrom.id + "") && itemFrom.isVisibleObject) {
                    String s = itemFrom.getHorizontalDifFromItem(base);
                    if (s != null) {
                        String[] values = AppController.splitString(s, '|');
                        int dif = Integer.parseInt(values[1]);
                        if (dif < 0) {
                            dif = dif * -1;
                        }
                        if (minDif > dif) {
                            minString = s;
                            minDif = dif;
                        }
                    }
                }
            }
            return minString;
        }
        return null;
    }
//</editor-fold>

    public void unloadButtonsWithGroupName(String groupName) {
        // Passes the group name to every Button child. Other types are ignored, and an exception
        // from one button does not stop the rest.
        if (itemList != null) {
            Enumeration e = itemList.elements();
            while (e.hasMoreElements()) {
                ItemBase obje = (ItemBase) e.nextElement();
                try {
                    if (obje instanceof Button) {
                        ((Button) obje).unloadWithGroupName(groupName);
                    }
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Refreshes each child whose data-source table name equals table.name. An exception while
     * reading or comparing a child's data source skips that child. The page repaints once after
     * the whole loop rather than once per refreshed item.
     */
    public void loadWSTableUsedItems(DataSourceTable table) {
        ItemBase obj = null;
        if (itemList != null) {
            Enumeration e = itemList.elements();
            while (e.hasMoreElements()) {
                obj = (ItemBase) e.nextElement();
                try {
                    if (obj.getDataSource().getTable().name.compareTo(table.name) == 0) {
                        obj.refresh();

                    }
                } catch (Exception e2) {
                }
            }
        }
        repaint();
    }

//<editor-fold defaultstate="collapsed" desc="Core Methods">
    /**
     * Loading the Page
     */
    @Override
    public void load() {
        // Ordering matters here. ON_LOAD_BEGIN fires before any layout. Children are positioned
        // and loaded, focus and the outline and property panels are restored, and setNewSize
        // re-anchors and relays out. Only then does ON_LOAD fire. Unlike in init, child load calls
        // are not wrapped, so an exception from one leaves load before ON_LOAD.
        performEvent(j2me.Event.ON_LOAD_BEGIN);
        init();

        ItemBase obj = null;
        if (itemList != null) {
            Enumeration e = itemList.elements();
            while (e.hasMoreElements()) {
                obj = (ItemBase) e.nextElement();
                obj.load();
            }
        }
        if (focusedItem != null) {
            this.focusedItem.setFocus();
        }
        if (AppController.systemPanelManager != null) {
            AppController.systemPanelManager.refreshOutlineFocusedItem(focusedItem);
        }
        setFocusedItemProperty(true);
        setNewSize();
        performEvent(j2me.Event.ON_LOAD);
        repaint();
    }

    @Override
    public void unload() {
        // Children are unloaded before the page's background image and backPage are released, and
        // super.unload runs last.
        if (itemList != null) {
            Enumeration e = itemList.elements();
            while (e.hasMoreElements()) {
                ItemBase obj = null;
                try {
                    obj = (ItemBase) e.nextElement();
                } catch (Exception ex) {
                }

                if (obj != null) {
                    obj.unload();
                }
            }
        }
        if (bgNormalResourceImage != null) {
            bgNormalResourceImage = null;
        }
        backPage = null;
        super.unload();
    }

    @Override
    public void clear() {
        // Children are cleared before super.clear, the same child-first order unload uses.
        if (itemList != null) {
            Enumeration e = itemList.elements();
            while (e.hasMoreElements()) {
                ItemBase obj = null;
                try {
                    obj = (ItemBase) e.nextElement();
                } catch (Exception ex) {
                }

                if (obj != null) {
                    obj.clear();
                }
            }
        }
        super.clear();
    }

    public boolean tabing() {
        // Move focus to the edit box after the focused item, or else to the first edit box
        if (itemList != null) {
            // Despite the names, these hold edit boxes. Example: with [E1, X (focused), E2],
            // nextButton is E2. If the focused item is the last edit box, nextButton stays null
            // and focus wraps to E1.
            ItemBase firstButton = null;
            ItemBase nextButton = null;
            boolean isNext = false;
            Enumeration e = itemList.elements();
            while (e.hasMoreElements()) {
                try {
                    ItemBase base1 = (ItemBase) e.nextElement();
                    if (base1.objectType.compareTo(ItemBase.EDITBOX) == 0 && firstButton == null) {
                        firstButton = base1;
                    }
                    if (isNext && base1.objectType.compareTo(ItemBase.EDITBOX) == 0 && nextButton == null) {
                        nextButton = base1;
                    }
                    if (focusedItem != null && base1.equals(focusedItem)) {
                        isNext = true;
                    }
                } catch (Exception ex) {
                }
            }

            // Returning false when the page has no edit box lets keyPressed forward the Tab key to
            // the focused item instead.
            if (nextButton != null) {
                setDeafultFocus(nextButton);
                return true;
            } else if (firstButton != null) {
                setDeafultFocus(firstButton);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
//</editor-fold>

    public void setFocusedItemProperty(boolean nowSelectedForViweProiorities) {
        // Shows the focused item in the item panel, or the page itself when nothing is focused.
        // Does nothing when no item panel manager exists.
        if (AppController.itemPanelManager != null) {
            if (focusedItem != null) {
                AppController.itemPanelManager.setItemProperty(focusedItem, nowSelectedForViweProiorities);
            } else {
                AppController.itemPanelManager.setItemProperty(this, nowSelectedForViweProiorities);

            }
        }
    }

//<editor-fold defaultstate="collapsed" desc="Item List Control">
    public void addItem(ItemBase obj) {
        // Null is ignored, so callers can pass an unchecked value.
        if (obj == null) {
            return;
        }
        if (itemList == null) {
            itemList = new Vector();
        }
        // Fallback for a page with no default layout. Here the layout takes the page id itself,
        // not the page id plus 10000 used by the constructor.
        if (this.relativeLayout == null) {
            this.relativeLayout = new RelativeLayout(this.id, this);
            this.relativeLayout.isFixSized = true;
            itemList.addElement(this.relativeLayout);
        }
        // Appended at the end, so the new item paints above earlier children and is tried first by
        // back-to-front pointer loops. Its parent is always the page's default layout.
        itemList.addElement(obj);
        obj.page = this;
        obj.setRelativeLayoutId(this.relativeLayout.getId());

    }

    /**
     * Inserts the object without setting its page or parent layout id. A negative index appends,
     * and an index larger than the list size makes Vector.add throw.
     */
    public void addItemOnlyBase(ItemBase obj, int index) {
        if (obj == null) {
            return;
        }
        if (itemList == null) {
            itemList = new Vector();
        }
        if (index >= 0) {
            itemList.add(index, obj);
        } else {
            itemList.addElement(obj);
        }
    }

    /**
     * Uses currentItem's present index as the target, so ownerItem moves into the slot currentItem
     * occupies.
     */
    public void changeItemsIndex(ItemBase ownerItem, ItemBase currentItem, boolean withUndo) {
        changeItemsIndex(ownerItem, currentItem, itemList.indexOf(currentItem), withUndo);
    }

    /**
     * Moves ownerItem to newPosition by shifting the elements in between. Example: [A,B,C,D] with
     * D moved to 1. Elements 2 and 1 shift right, giving [A,B,B,C], and slot 1 then takes D,
     * giving [A,D,B,C]. The undo action records the same old and new positions for undo and redo,
     * and it is filed under ScreenManager's current page rather than this page.
     */
    public void changeItemsIndex(ItemBase ownerItem, ItemBase currentItem, int newPosition, boolean withUndo) {
        int oldPosition = itemList.indexOf(ownerItem);
        if (oldPosition > newPosition) {
            for (int i = oldPosition - 1; i >= newPosition; i--) {
                itemList.setElementAt(itemList.elementAt(i), i + 1);

            }
        } else {
            for (int i = oldPosition; i < newPosition; i++) {
                itemList.setElementAt(itemList.elementAt(i + 1), i);
            }
        }
        itemList.setElementAt(ownerItem, newPosition);
        if (withUndo) {
            ChangeIndexUndoAction action = new ChangeIndexUndoAction();
            action.setUndoData(ownerItem, currentItem, oldPosition, newPosition);
            action.setRedoData(ownerItem, currentItem, oldPosition, newPosition);
            UndoManagerHolder.instance.addAction(action, ScreenManager.instance.currentPage);
        }
    }

    /**
     * Linear search by id that returns the first match, or null when no child has that id.
     */
    public ItemBase getItem(int id) {
        if (this.itemList == null) {
            return null;
        } else {
            ItemBase obj = null;
            Enumeration e = this.itemList.elements();
            while (e.hasMoreElements()) {
                try {
                    obj = (ItemBase) e.nextElement();
                } catch (Exception ex) {
                    obj = null;
                }

                if (obj.getId() == id) {
                    return obj;
                }
            }
            return null;
        }
    }

    /**
     * The page is checked first, then the children in list order, so the page appears at index 0
     * when it uses the action. A child that throws is skipped.
     */
    public Vector getItemsUsedAction(String actionName) {
        Vector list = new Vector();
        if (isThereAction(actionName)) {
            list.add(this);
        }
        if (itemList != null) {
            Enumeration itemsEnum = itemList.elements();
            while (itemsEnum.hasMoreElements()) {
                try {
                    ItemBase itemBase = (ItemBase) itemsEnum.nextElement();
                    if (itemBase.isThereAction(actionName)) {
                        list.add(itemBase);
                    }
                } catch (Exception e) {
                }
            }
        }
        return list;
    }

    /**
     * Same page-first, then children, collection as getItemsUsedAction, filtered by resource id.
     */
    public Vector getItemsUsedResource(int id) {

        Vector list = new Vector();
        if (isThereResource(id)) {
            list.add(this);
        }
        if (itemList != null) {
            Enumeration itemsEnum = itemList.elements();
            while (itemsEnum.hasMoreElements()) {
                try {
                    ItemBase itemBase = (ItemBase) itemsEnum.nextElement();
                    if (itemBase.isThereResource(id)) {
                        list.add(itemBase);
                    }
                } catch (Exception e) {
                }
            }
        }
        return list;
    }

    /**
     * Page first, then children in list order. A child that throws while being checked is left out
     * of the result.
     */
    public Vector getItemsHavePropertyError() {
        Vector list = new Vector();
        if (isTherePropertyError()) {
            list.add(this);
        }
        if (itemList != null) {
            Enumeration itemsEnum = itemList.elements();
            while (itemsEnum.hasMoreElements()) {
                try {
                    ItemBase itemBase = (ItemBase) itemsEnum.nextElement();
                    if (itemBase.isTherePropertyError()) {
                        list.add(itemBase);
                    }
                } catch (Exception e) {
                }
            }
        }
        return list;
    }

    /**
     * Each call to getActionListUsedResource appends into the one shared list, so the page's
     * actions come before those of its children.
     */
    public Vector getActionsUsedResource(int id) {
        Vector list = new Vector();
        getActionListUsedResource(id, list);
        if (itemList != null) {
            Enumeration itemsEnum = itemList.elements();
            while (itemsEnum.hasMoreElements()) {
                try {
                    ItemBase itemBase = (ItemBase) itemsEnum.nextElement();
                    itemBase.getActionListUsedResource(id, list);
                } catch (Exception e) {
                }
            }
        }
        return list;
    }

    /**
     * Page first, then children, filtered by CSS id.
     */
    public Vector getItemsUsedCss(int id) {

        Vector list = new Vector();
        if (isThereCss(id)) {
            list.add(this);
        }
        if (itemList != null) {
            Enumeration itemsEnum = itemList.elements();
            while (itemsEnum.hasMoreElements()) {
                try {
                    ItemBase itemBase = (ItemBase) itemsEnum.nextElement();
                    if (itemBase.isThereCss(id)) {
                        list.add(itemBase);
                    }
                } catch (Exception e) {
                }
            }
        }
        return list;
    }

    /**
     * An index out of range is caught and gives null instead of an exception.
     */
    public ItemBase getItemByIndex(int index) {
        if (this.itemList == null) {
            return null;
        } else {
            try {
                ItemBase base = (ItemBase) this.itemList.elementAt(index);
                return base;
            } catch (Exception e) {
                return null;
            }

        }
    }

    /**
     * An unknown id makes getItem return null, and indexOf(null) then yields -1 unless the list
     * holds a null element.
     */
    public int getItemIndex(int id) {
        if (this.itemList == null) {
            return -1;
        } else {
            try {
                ItemBase base1 = this.getItem(id);
                int index = this.itemList.indexOf(base1);
                return index;
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /**
     * Compares objectType exactly. The default layout is counted when its type name is asked for.
     */
    public int getItemCount(String objectTypeName) {
        int counter = 0;
        if (this.itemList != null) {
            ItemBase obj = null;
            Enumeration e = this.itemList.elements();
            while (e.hasMoreElements()) {
                try {
                    obj = (ItemBase) e.nextElement();
                    if (obj.objectType.compareTo(objectTypeName) == 0) {
                        counter++;
                    }
                } catch (Exception ex) {
                }
            }
        }
        return counter;
    }

    /**
     * Counts every child, including the default layout.
     */
    public int getItemSize() {
        if (this.itemList == null) {
            return 0;
        } else {
            return this.itemList.size();
        }
    }

    /**
     * Same linear scan as getItem, but a child that throws is skipped rather than ending the
     * search.
     */
    public boolean containsId(int id) {
        if (this.itemList == null) {
            return false;
        } else {
            ItemBase obj = null;
            Enumeration e = this.itemList.elements();
            while (e.hasMoreElements()) {
                try {
                    obj = (ItemBase) e.nextElement();
                    if (obj.getId() == id) {
                        return true;
                    }
                } catch (Exception ex) {
                }
            }
            return false;
        }
    }

    /**
     * Keeps, in list order, only the children whose relativeLayout reference is set. Children
     * without a parent layout object are left out.
     */
    public Vector getItemListWithoutRelativeLayout() {
        Vector v = new Vector();
        if (itemList == null) {
        } else {
            Enumeration localItemList = this.itemList.elements();
            while (localItemList.hasMoreElements()) {
                ItemBase item = null;
                try {
                    item = (ItemBase) localItemList.nextElement();
                    if (item.relativeLayout != null) {
                        v.add(item);
                    }
                } catch (Exception ex) {
                    item = null;
                }
            }

        }
        return v;
    }

    /**
     * Builds the paint and XML order. Each child with no parent (relativeLayoutId -1) comes first,
     * followed depth-first by its descendants. Example: [A (parent 5), L (id 5, parent -1), B
     * (parent 5)] becomes [L, A, B].
     */
    public Vector getOrderItemList() {
        Vector v = new Vector();
        Vector q = new Vector();
        if (this.itemList == null) {
        } else {
            ItemBase item = null;
            Enumeration localItemList = this.itemList.elements();
            while (localItemList.hasMoreElements()) {
                try {
                    item = (ItemBase) localItemList.nextElement();
                    if (item.relativeLayoutId == -1) {
                        v.add(item);
                        addChilds(v, item);
                    }
                } catch (Exception ex) {
                }
            }

            // The second pass appends, in original order, every child the tree walk did not reach,
            // such as one whose parent id matches no child, so no child is lost.
            localItemList = this.itemList.elements();
            while (localItemList.hasMoreElements()) {
                try {
                    item = (ItemBase) localItemList.nextElement();
                    if (!v.contains(item)) {
                        v.add(item);
                    }
                } catch (Exception ex) {
                }
            }

        }
        return v;
    }

    /**
     * Appends each direct child of base in list order and recurses into it before moving to the
     * next sibling. This gives a depth-first order in which a layout always precedes its contents.
     */
    public void addChilds(Vector vector, ItemBase base) {
        if (this.itemList != null) {
            ItemBase item = null;
            Enumeration localItemList = this.itemList.elements();
            while (localItemList.hasMoreElements()) {
                try {
                    item = (ItemBase) localItemList.nextElement();
                    if (item.relativeLayoutId == base.getId()) {
                        vector.add(item);
                        addChilds(vector, item);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Map, web view and chat items get deleteSelf before removal. The index is read before the
     * item leaves the list so the undo action can put it back at the same position. Undo is
     * recorded against this page.
     */
    public void removeItem(ItemBase base) {
        if (base instanceof MapObject) {
            MapObject mapObject = (MapObject) base;
            mapObject.deleteSelf();

        }
        if (base instanceof Webview) {
            Webview webview = (Webview) base;
            webview.deleteSelf();

        }
        if (base instanceof Chat) {
            Chat chat = (Chat) base;
            chat.deleteSelf();

        }
        int selectedIndex = this.getItemIndex(base.getId());
        this.removeItemWithoutUndoredoaction(base);
        RemoveItemUndoAction action = new RemoveItemUndoAction();
        action.setUndoData(base, selectedIndex);
        action.setRedoData(base, selectedIndex);
        UndoManagerHolder.instance.addAction(action, this);
    }

    /**
     * Removes the item with no undo record. Removing a layout first removes, through removeItem,
     * every child whose relativeLayout is that layout, which also nests the removal for layouts
     * inside it.
     */
    public void removeItemWithoutUndoredoaction(ItemBase base) {
        if (base != null && base.objectType.compareTo(ItemBase.RELATIVELAYOUT) == 0) {
            // Goes through base.page, the page the layout belongs to, rather than this page.
            Vector relativeLayouts = base.page.getItemListWithoutRelativeLayout();
            for (int i = 0; i < relativeLayouts.size(); i++) {

                ItemBase obj2 = (ItemBase) relativeLayouts.elementAt(i);
                if (obj2 != null && obj2.relativeLayout.equals(base)) {
                    base.page.removeItem(obj2);
                }
            }
        }

        // Removal from itemList happens only inside this branch. A fixed-size item, such as the
        // default layout, stays in the list, and so does any item while preview mode is on.
        if (itemList != null && !base.isFixSized && !ScreenManager.instance.isPreviewMode) {
            // collect the items that are related to the removed item in either direction
            Vector v = new Vector();
            for (int i = 0; i < this.itemList.size(); i++) {
                ItemBase to = null;
                ItemBase itemFrom = (ItemBase) itemList.elementAt(i);
                if (itemFrom != null && itemFrom != base && !itemFrom.isFixSized) {
                    boolean reshape = false;
                    // An item counts as related if base refers to it in either direction, or if it
                    // refers to base.
                    reshape = base.isThereAnyHorizontalRelation(itemFrom.id) || base.isThereAnyVerticalRelation(itemFrom.id);
                    reshape = reshape || itemFrom.isThereAnyHorizontalRelation(base.id);
                    reshape = reshape || itemFrom.isThereAnyVerticalRelation(base.id);
                    if (reshape) {
                        v.add(itemFrom);
                    }

                }
            }

            // Vector.remove drops the first element equal to base.
            this.itemList.remove(base);
            if (v.size() > 0) {
                for (int i = 0; i < v.size(); i++) {
                    ItemBase itemFrom = (ItemBase) v.elementAt(i);
                }
            }
            repaint();

        }
    }

    /**
     * Focusing the item that already has focus just re-sends setFocus. A Page is never stored as
     * focus. The old focus and the default layout lose focus before the new item gains it, and in
     * design mode the new item is also scrolled onto the screen.
     */
    public void setDeafultFocus(ItemBase base) {
        if (focusedItem != null && focusedItem.equals(base)) {
            focusedItem.setFocus();
            return;
        }
        if (base != null && base instanceof Page) {
            base = null;
        }

        if (focusedItem != null) {
            focusedItem.lostFocus();
        }
        if (relativeLayout != null) {
            relativeLayout.lostFocus();
        }
        focusedItem = base;
        // Clearing focus shows the page in the outline and returns early, so the item property
        // panel is not updated on this path.
        if (focusedItem == null) {
            if (AppController.systemPanelManager != null) {
                AppController.systemPanelManager.refreshOutlineFocusedItem(this);
            }
            return;
        } else {
            focusedItem.setFocus();

            if (!ScreenManager.instance.isPreviewMode) {
                focusedItem.focusOnScreen();
            }
            if (AppController.systemPanelManager != null) {
                // The default layout has received setFocus, but it is not kept as focusedItem. The
                // outline shows the page instead.
                if (focusedItem.equals(relativeLayout)) {
                    focusedItem = null;
                    AppController.systemPanelManager.refreshOutlineFocusedItem(this);
                } else {
                    AppController.systemPanelManager.refreshOutlineFocusedItem(focusedItem);
                }
            }
        }

        setFocusedItemProperty(true);
    }
//</editor-fold>

    public void paint(Graphics g, int alpha) {

        // Re-applies the current cssId before the background is drawn.
        g.setFont(this.font);
        this.setCssId(this.cssId);

        // The page background is drawn at page position plus origin, before any child.
        this.paintLayout(g, this.originX + this.positionX, this.originY + this.positionY, this.width, this.height);

        g.setClip(this.positionX + this.originX, this.positionY + this.originY, this.width, this.height);

        // Stores the ordered list back into itemList, so later hit tests use the same order as
        // painting.
        itemList = getOrderItemList();

        // Both modes paint every child with the focused item included. Design mode then overlays
        // the focused item's relation lines.
        if (ScreenManager.instance.isPreviewMode) {
            this.paintItems(g, true, alpha);
        } else {
            this.paintItems(g, true, alpha);
            this.paintFocusItem(g);

        }
    }

    /**
     * For each child that is visible and whose owner is visible, the draw position is page
     * position plus origin plus the child's layout-relative offset. Opacity is the child's
     * relative opacity times the page alpha, each as a percentage: 50 and 80 give 0.5 × 0.8 = 0.4.
     * When withoutfocus is false, the focused child is skipped.
     */
    public void paintItems(Graphics g, boolean withoutfocus, int alpha) {

        if (itemList != null) {
            Graphics2D g2d = (Graphics2D) g;
            // new AffineTransform() is the identity, so after each child the transform is reset to
            // identity rather than to whatever the Graphics held on entry.
            AffineTransform default_at = new AffineTransform();
            g2d.setClip(this.positionX + originX, this.positionY + originY, this.width, this.height);
            ItemBase base = null;
            Enumeration e = this.itemList.elements();
            while (e.hasMoreElements()) {
                base = (ItemBase) e.nextElement();
                if (base.getVisible() && base.getOwnerVisible()) {
                    if (!withoutfocus) {
                        if (base.equals(focusedItem)) {
                            continue;
                        }
                    }
                    int totalX = this.positionX + this.originX + base.getRalativeLayoutPositionX();
                    int totalY = this.positionY + this.originY + base.getRalativeLayoutPositionY();
                    // A ScaleAnimation2 shifts the draw position only, while RotationAnimation and
                    // ScaleAnimation replace the whole transform.
                    if (base.mCurrentAnimation != null) {
                        if (base.mCurrentAnimation instanceof ScaleAnimation2) {
                            totalX += ((ScaleAnimation2) base.mCurrentAnimation).getOffsetX();
                            totalY += ((ScaleAnimation2) base.mCurrentAnimation).getOffsetY();
                        } else if (base.mCurrentAnimation instanceof RotationAnimation) {
                            RotationAnimation rotationAnimation = (RotationAnimation) base.mCurrentAnimation;
                            g2d.setTransform(rotationAnimation.getTransform());

                        } else if (base.mCurrentAnimation instanceof ScaleAnimation) {
                            ScaleAnimation scaleAnimimation = (ScaleAnimation) base.mCurrentAnimation;
                            g2d.setTransform(scaleAnimimation.getTransform());
                        }

                    }
                    base.checkRotateAnimation(g2d);
                    // The clip is set again after the transform may have changed and before
                    // clipLayout narrows it for this child.
                    g2d.setClip(this.positionX + originX, this.positionY + originY, this.width, this.height);
                    g2d.setFont(base.font);
                    float alphaV = base.getRalativeOpacity() / 100.0F;
                    float page_alphaV = alpha / 100.0F;
                    g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (alphaV * page_alphaV)));
                    base.clipLayout(g2d);
                    base.paint(g2d, totalX, totalY);
                    // Composite and transform are reset after each child so its opacity and
                    // animation do not carry over to the next one.
                    g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (1)));
                    g2d.setTransform(default_at);
                } else {
                    // Hidden children of these four types get deleteSelf instead of being painted,
                    // and this repeats on every paint pass.
                    if (base.objectType == ItemBase.WEBVIEW) {
                        Webview webview = (Webview) base;
                        webview.deleteSelf();

                    } else if (base.objectType == ItemBase.MAP) {
                        MapObject mapObject = (MapObject) base;
                        mapObject.deleteSelf();

                    } else if (base.objectType == ItemBase.CHAT) {
                        Chat chat = (Chat) base;
                        chat.deleteSelf();

                    } else if (base.objectType == ItemBase.FRAME_LAYOUT) {
                        FrameLayout frameLayout = (FrameLayout) base;
                        frameLayout.deleteSelf();
                    }
                }

            }
        }
    }

    /**
     * Draws only the focused item's relation lines, not the item itself. The offset is origin plus
     * the item's layout-relative position when it has a parent layout, or origin alone otherwise.
     */
    public void paintFocusItem(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        if (this.focusedItem != null && focusedItem.getVisible() && focusedItem.getOwnerVisible()) {
            g.setClip(this.positionX + originX, this.positionY + originY, this.width, this.height);
            g.setFont(this.focusedItem.font);

            this.focusedItem.clipLayout(g);
            if (this.focusedItem.relativeLayout != null) {
                focusedItem.paintRelativeLayoutLines(g, this.originX + focusedItem.getRalativeLayoutPositionX(), this.originY + focusedItem.getRalativeLayoutPositionY());
            } else {
                focusedItem.paintRelativeLayoutLines(g, this.originX, this.originY);
            }
        }
    }

    /**
     * Calls deleteSelf on each child of five types, audio included, whatever its visibility.
     * paintItems' hidden-child branch does not cover audio.
     */
    public void deleteWebviews() {
        if (itemList != null) {
            Enumeration e = this.itemList.elements();
            while (e.hasMoreElements()) {
                ItemBase base = (ItemBase) e.nextElement();
                if (base.objectType == ItemBase.WEBVIEW) {
                    Webview webview = (Webview) base;
                    webview.deleteSelf();

                } else if (base.objectType == ItemBase.AUDIO) {
                    AudioObject audioObject = (AudioObject) base;
                    audioObject.deleteSelf();

                } else if (base.objectType == ItemBase.MAP) {
                    MapObject mapObject = (MapObject) base;
                    mapObject.deleteSelf();

                } else if (base.objectType == ItemBase.CHAT) {
                    Chat chat = (Chat) base;
                    chat.deleteSelf();

                } else if (base.objectType == ItemBase.FRAME_LAYOUT) {
                    FrameLayout frameLayout = (FrameLayout) base;
                    frameLayout.deleteSelf();
                }
            }
        }
    }

//<editor-fold defaultstate="collapsed" desc="INHERIT METHODS">
    protected void repaint(int originX, int originY, int width, int height) {
        // Only the page currently shown by ScreenManager passes its repaint on.
        if (ScreenManager.instance.currentPage == this) {
            ScreenManager.instance.repaint(originX, originY, width, height);
        }
    }

    /**
     * Back fires ON_BACK_BUTTON_PRESSED. Clear deletes the focused item with undo. Key code 9
     * (Tab) moves between edit boxes and goes to the focused item only when no edit box exists.
     * Any other key goes to the focused item. Both Back and Clear report the key as handled even
     * when nothing changes.
     */
    @Override
    public boolean keyPressed(int keyCode) {
        if (keyCode == CanvasManager.BACKKEY) {
            performEvent(j2me.Event.ON_BACK_BUTTON_PRESSED);
            return true;
        } else if (keyCode == CanvasManager.CLEARKEY) {
            if (this.focusedItem != null) {
                removeItem(focusedItem);
            }
            return true;
        } else if (keyCode == 9) {
            if (!tabing()) {
                if (focusedItem != null) {
                    focusedItem.keyPressed(keyCode);
                }
            }
            return true;
        } else if (keyCode == CanvasManager.CLEARKEY) {
            if (this.focusedItem != null) {
                removeItem(focusedItem);
            }
            return true;
        } else if (focusedItem != null && focusedItem.keyPressed(keyCode)) {
            return true;
        }
        return false;
    }

    public boolean keyRepeated(int keyCode) {
        // Repeats of these three key codes are ignored. Every other repeat is handled as a new
        // press.
        if (keyCode != 600 && keyCode != 700 && keyCode != 500) {
            return keyPressed(keyCode);
        }

        return false;
    }

    protected boolean keyReleased(int keyCode) {
        // Always reports a release as unhandled.
        return false;
    }

    /**
     * Preview mode tests hits like a running app. Design mode treats layouts as drop targets.
     */
    @Override
    public boolean pointerPressed(int x, int y) {
        if (ScreenManager.instance.isPreviewMode) {
            return pointerPressedPreview(x, y);
        } else {
            return pointerPressedDesign(x, y);
        }
    }

    /**
     * The focused item is tried first. If it handles the press and is not a relative layout, the
     * search stops. Otherwise the list is scanned front to back, and the first non-layout child
     * that handles the press wins. Among layouts that handle it, the one with the highest
     * getLayoutCount is kept, and a later one wins ties through >=. Example: L1 with count 1 and
     * L2 with count 2 both hit gives L2. The chosen layout then receives pointerPressed a second
     * time.
     */
    public boolean pointerPressedDesign(int x, int y) {
        ItemBase base = null;

        int cHeight = ScreenManager.canvasHeight;
        int cWidth = ScreenManager.canvasWidth;

        if (this.focusedItem != null) {
            if (focusedItem.pointerPressed(x, y)) {
                if ((focusedItem.objectType != ItemBase.RELATIVELAYOUT)) {
                    return true;

                }
            }
        }

        boolean preTest = false;
        RelativeLayout choosedLayout = null;
        if (this.itemList != null) {
            Enumeration e = this.itemList.elements();
            while (e.hasMoreElements()) {
                base = null;
                try {
                    base = (ItemBase) e.nextElement();
                } catch (Exception ex) {
                }

                if (base != null && base != focusedItem) {
                    if (base.pointerPressed(x, y)) {
                        if (base.objectType != ItemBase.RELATIVELAYOUT) {
                            return true;
                        } else {
                            if (choosedLayout == null) {
                                choosedLayout = (RelativeLayout) base;
                            } else if (base.getLayoutCount() >= choosedLayout.getLayoutCount()) {
                                choosedLayout = (RelativeLayout) base;
                            }
                        }
                    }
                }
            }
            if (choosedLayout != null) {
                choosedLayout.pointerPressed(x, y);
                return true;
            }
            return preTest;
        }
        return false;
    }

    @Override
    public boolean pointerPressedPreview(int x, int y) {
        ItemBase base = null;

        int cHeight = ScreenManager.canvasHeight;
        int cWidth = ScreenManager.canvasWidth;

        boolean preTest = false;
        if (this.itemList != null) {
            // Walks back to front, so the child painted last, on top, is offered the press first.
            // Hidden children and those with hidden owners are passed over.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                base = null;
                try {
                    base = (ItemBase) itemList.elementAt(i);
                } catch (Exception ex) {
                }
                if (base.getVisible() && base.getOwnerVisible()) {
                    if (base != null) {
                        if (base.pointerPressedPreview(x, y)) {
                            return true;
                        } else {
                        }
                    }
                }
            }
            return preTest;
        }
        return false;
    }

    @Override
    public boolean pointerReleased(int x, int y) {
        ItemBase base = null;
        boolean preTest = false;
        if (this.itemList != null) {

            // Back to front. A layout that handles the release does not stop the scan, so the
            // result is true only when a non-layout child takes it.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                base = null;
                try {
                    base = (ItemBase) itemList.elementAt(i);
                } catch (Exception ex) {
                }
                if (base.getVisible() && base.getOwnerVisible()) {
                    if (base != null) {

                        if (base.pointerReleased(x, y)) {
                            if (base.objectType != ItemBase.RELATIVELAYOUT) {
                                return true;
                            }
                        }
                    }
                }
            }
            return preTest;
        }
        return false;
    }

    /**
     * Mouse Wheel Move
     *
     * @param mwe event
     * @return true if wheel move or false
     */
    @Override
    public boolean mouseWheelMoved(MouseWheelEvent mwe) {
        // The focused item gets the wheel first. Other children are then tried front to back, and
        // the first that consumes the event ends the search.
        if (focusedItem != null && focusedItem.mouseWheelMoved(mwe)) {
            return true;
        }
        if (this.itemList != null) {
            Enumeration e = this.itemList.elements();
            while (e.hasMoreElements()) {
                ItemBase base = (ItemBase) e.nextElement();
                if (base != null) {
                    if (base != focusedItem) {
                        if (base.mouseWheelMoved(mwe)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void rightClick(Vector components, int x, int y) {
        ItemBase base = null;
        if (this.itemList != null) {
            // Every visible child, back to front, is offered the right click with the same
            // components Vector, and none of them stops the loop.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                base = null;
                try {
                    base = (ItemBase) itemList.elementAt(i);
                } catch (Exception ex) {
                }
                if (base.getVisible() && base.getOwnerVisible()) {
                    if (base != null) {
                        base.rightClick(components, x, y);
                    }
                }
            }
        }
    }

    @Override
    public boolean pointerMoved(int x, int y) {
        ItemBase base = null;

        int cHeight = ScreenManager.canvasHeight;
        int cWidth = ScreenManager.canvasWidth;
        // The cursor is reset to default on every move. In preview mode the method then returns
        // false, so that reset is its only effect.
        ScreenManager.ownerApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        if (ScreenManager.instance.isPreviewMode) {
            return false;
        }

        if (this.focusedItem != null) {
            // The focused item sets the cursor only when it reacts to the move.
            if (focusedItem.pointerMoved(x, y)) {
                focusedItem.setCursor(x, y);
            }
        }

        boolean preTest = false;
        RelativeLayout choosedLayout = null;
        boolean focusTested = false;
        if (this.itemList != null) {

            // Scanning from the top of the paint order, a child above the focused item that reacts
            // resets the cursor to default. Once the loop passes the focused item, focusTested
            // becomes true and the cursor chosen by the focused item is kept. Layout choice uses
            // the same highest-count rule as pointerPressedDesign.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                base = null;
                try {
                    base = (ItemBase) itemList.elementAt(i);
                } catch (Exception ex) {
                }
                if (base != null && base != focusedItem) {
                    if (base.pointerMoved(x, y)) {
                        if (!focusTested) {
                            ScreenManager.ownerApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                        if (base.objectType != ItemBase.RELATIVELAYOUT) {
                            return true;
                        } else {
                            if (choosedLayout == null) {
                                choosedLayout = (RelativeLayout) base;
                            } else if (base.getLayoutCount() >= choosedLayout.getLayoutCount()) {
                                choosedLayout = (RelativeLayout) base;
                            }
                        }
                    }
                } else {
                    focusTested = true;
                }
            }
            if (choosedLayout == null) {
            } else {
                choosedLayout.pointerMoved(x, y);
                return true;
            }
            return preTest;
        }
        return false;
    }

    @Override
    public boolean pointerDragged(int x, int y) {
        if (ScreenManager.instance.isPreviewMode) {
            return pointerDraggedPreview(x, y);
        } else {
            return pointerDraggedDesign(x, y);
        }
    }

    /**
     * Reparenting happens only while the move cursor is showing. The drop target is the layout
     * under the pointer with the highest getLayoutCount, a later one winning ties, and the focused
     * item is excluded. The drag is then forwarded to the focused item, and pointerX and pointerY
     * are updated only if it handles the drag.
     */
    @Override
    public boolean pointerDraggedDesign(int x, int y) {

        ItemBase base = null;

        if (ScreenManager.ownerApplet.getCursor().getType() == Cursor.MOVE_CURSOR) {
            RelativeLayout choosedLayout = null;

            if (this.itemList != null) {
                Enumeration e = this.itemList.elements();
                while (e.hasMoreElements()) {
                    base = null;
                    try {
                        base = (ItemBase) e.nextElement();
                    } catch (Exception ex) {
                    }

                    if (base != null && base != focusedItem) {
                        if (base.isPointed(x, y)) {
                            if (base.objectType == ItemBase.RELATIVELAYOUT) {
                                if (base.objectType == ItemBase.RELATIVELAYOUT) {
                                    if (choosedLayout == null) {
                                        choosedLayout = (RelativeLayout) base;
                                    } else if (base.getLayoutCount() >= choosedLayout.getLayoutCount()) {
                                        choosedLayout = (RelativeLayout) base;
                                    }
                                }
                            }
                        }
                    }
                }
                if (choosedLayout == null) {
                } else {
                    setItemToNewLayout(focusedItem, choosedLayout);
                }
            }
        }

        if (this.focusedItem != null) {
            if (focusedItem.pointerDragged(x, y)) {
                pointerY = y;
                pointerX = x;
                return true;
            }
        }

        return false;
    }

    @Override
    protected boolean pointerDraggedPreview(int x, int y) {
        // Preview drags go only to the focused item, and no reparenting takes place.
        if (this.focusedItem != null) {
            if (focusedItem.pointerDragged(x, y)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Ignores null and fixed-size items, and refuses a target layout whose own relativeLayout is
     * the item itself. The old parent's isMovingItem flag is cleared and the target's flag is set.
     * On a real parent change, the position is corrected by the shift in layout offset. Example:
     * offset 10 before and 40 after, item X 100, page X 0 gives new X = 100 - (40 - 10) - 0 = 70.
     */
    public void setItemToNewLayout(ItemBase item, RelativeLayout relativeLayout) {
        if (item != null && !item.isFixSized) {
            if (relativeLayout.relativeLayout != null && relativeLayout.relativeLayout == item) {
            } else {
                if (item.relativeLayout != null) {
                    item.relativeLayout.isMovingItem = false;
                }
                if (item.relativeLayout != relativeLayout) {
                    int beforeRelativeX = item.getRalativeLayoutPositionX();
                    int beforeRelativeY = item.getRalativeLayoutPositionY();
                    item.setRelativeLayoutId(relativeLayout.getId());

                    int afterRelativeX = item.getRalativeLayoutPositionX();
                    int afterRelativeY = item.getRalativeLayoutPositionY();
                    item.setPosition(item.getPositionX() - (afterRelativeX - beforeRelativeX) - item.page.getPositionX(), item.getPositionY() - (afterRelativeY - beforeRelativeY) - item.page.getPositionY());
                    AppController.systemPanelManager.refreshOutlinePanel();

                }

                relativeLayout.isMovingItem = true;
            }
        }
    }

//</editor-fold>
    public void setOrientationEnable(String type) {
        // Only stores the value. No relayout or repaint follows.
        this.orientationType = type;
    }

//<editor-fold defaultstate="collapsed" desc="XML">
    @Override
    public Element createPropertiesXML(Document doc, Element parent) {
        // Inherited properties are written first, followed by PROPERTY elements for the name, the
        // orientation and the owner frame. The owner-frame element carries its text value and also
        // nests the frame's own XML.
        Element propertiesNodes = super.createPropertiesXML(doc, parent);

        Element nameElement = doc.createElement("PROPERTY"); // Create a Name element
        nameElement.setAttribute("Name", PROPERTY_NAME);
        nameElement.setAttribute("Value", this.description);
        propertiesNodes.appendChild(nameElement);

        Element orientationElement = doc.createElement("PROPERTY");
        orientationElement.setAttribute("Name", PROPERTY_ORIENTATIONTYPE);
        orientationElement.setAttribute("Value", this.orientationType);
        propertiesNodes.appendChild(orientationElement);

        Element frameOwnerElement = doc.createElement("PROPERTY");
        frameOwnerElement.setAttribute("Name", PROPERTY_OWNER_FRAME);
        frameOwnerElement.setAttribute("Value", this.itemPropertyFrame.toString());
        itemPropertyFrame.createXML(doc, frameOwnerElement);
        propertiesNodes.appendChild(frameOwnerElement);


        return propertiesNodes;
    }

    @Override
    public void readPropertiesXML(Node p_node) {
        // Each PROPERTY child node is handed to super.readPropertiesXML one at a time, and then
        // the page's own three names are matched. Child nodes with any other name, text nodes
        // included, are skipped.
        NodeList propertyNodes = p_node.getChildNodes();
        for (int i_Property = 0; i_Property < propertyNodes.getLength(); i_Property++) {
            Node propertyNode = propertyNodes.item(i_Property);

            if (propertyNode.getNodeName().compareTo("PROPERTY") == 0) {
                String s_Name = propertyNode.getAttributes().getNamedItem("Name").getNodeValue();
                String s_Value = propertyNode.getAttributes().getNamedItem("Value").getNodeValue();
                super.readPropertiesXML(propertyNode);

                if (s_Name.compareTo(PROPERTY_NAME) == 0) {
                    this.description = s_Value;
                } else if (s_Name.compareTo(PROPERTY_ORIENTATIONTYPE) == 0) {
                    setOrientationEnable(s_Value);
                } else if (s_Name.compareTo(PROPERTY_OWNER_FRAME) == 0) {
                    itemPropertyFrame.readXML(propertyNode);
                }
            }
        }
    }

    @Override
    public boolean setPropertyValue(String propertyName, String value) {
        boolean result = super.setPropertyValue(propertyName, value);
        if (result) {
            return false;
        }
        // Orientation is stored through setOrientationEnable, the same path readPropertiesXML
        // uses.
        if (propertyName.compareTo(PROPERTY_ORIENTATIONTYPE) == 0) {
            setOrientationEnable(value);
            return true;
        }

        return false;
    }

    @Override
    public String getPropertyValue(String propertyName) {
        // The superclass answers first. Orientation is returned only when it has no value, and a
        // null name returns the superclass result unchanged.
        String value = super.getPropertyValue(propertyName);
        if (value != null) {
            return value;
        }
        if (propertyName != null) {
            if (propertyName.compareTo(PROPERTY_ORIENTATIONTYPE) == 0) {
                return orientationType;
            }
        }
        return value;
    }

    @Override
    public Element createXML(Document doc, Element parent) {
        // <PAGE Id="nn" Type="nn">

        Element pageNodes = doc.createElement("PAGE");
        // The page is written as a PAGE element with its Id and Type attributes and attached to
        // parent before any children are written.
        pageNodes.setAttribute("Id", getId() + "");
        pageNodes.setAttribute("Type", getType() + "");
        parent.appendChild(pageNodes);

        createPositionXML(doc, pageNodes);

        Element elements = doc.createElement("LAYOUTS");
        pageNodes.appendChild(elements);
        ItemBase base = null;
        // Uses getOrderItemList so layouts precede their contents in both the LAYOUTS and DATA
        // sections. Unlike paint, it does not store the order back into itemList.
        Vector items = getOrderItemList();
        for (int i = 0; i < items.size(); i++) {
            base = (ItemBase) items.elementAt(i);
            base.createLayoutXML(doc, elements);

        }
        Element datas = doc.createElement("DATA");
        pageNodes.appendChild(datas);
        base = null;
        for (int i = 0; i < items.size(); i++) {
            base = (ItemBase) items.elementAt(i);
            base.createDataXML(doc, datas);
            // Each written child id is reserved in the ITEM category, so later generated item ids
            // skip over saved ones.
            ScreenManager.instance.idGenerator.reserveId(IdCategory.ITEM, base.getId());
        }

        createEventsXML(doc, pageNodes);
        createPropertiesXML(doc, pageNodes);
        return pageNodes;
    }

    @Override
    public Element createIDsXML(Document doc, Element parent) {
        Element titleNodes = doc.createElement("integer");
        // The name joins description and id. Example: description "Home" and id 3 give name
        // "Home_3" with text "3". The children append their own entries to the same parent, and
        // only the page's element is returned.
        titleNodes.setAttribute("name", this.getDescription() + "_" + this.getId());
        titleNodes.setTextContent(this.getId() + "");
        parent.appendChild(titleNodes);

        ItemBase base = null;
        Vector items = getOrderItemList();
        base = null;
        for (int i = 0; i < items.size(); i++) {
            base = (ItemBase) items.elementAt(i);
            base.createIDsXML(doc, parent);


        }

        return titleNodes;
    }

//</editor-fold>
    @Override
    public void initEvents() {
        // ON_LOAD_BEGIN and ON_LOAD are fired by load, and ON_BACK_BUTTON_PRESSED by keyPressed.
        // ON_UNLOAD is registered here but not performed by this class.
        Event e = null;
        e = new Event(Event.ON_LOAD);
        this.events.add(e);
        e = new Event(Event.ON_LOAD_BEGIN);
        this.events.add(e);
        e = new Event(Event.ON_UNLOAD);
        this.events.add(e);
        e = new Event(Event.ON_BACK_BUTTON_PRESSED);
        this.events.add(e);

    }

    @Override
    public Color getTreeBgColor() {
        // A child marked red makes the page red too, so a child's error shows at page level in the
        // tree.
        if (itemList != null) {
            ItemBase item = null;
            for (int i = 0; i < itemList.size(); i++) {
                item = (ItemBase) itemList.elementAt(i);
                if (item != null) {
                    if (item.getTreeBgColor().equals(Color.RED)) {
                        return Color.RED;
                    }
                }
            }
        }
        return super.getTreeBgColor();
    }

    @Override
    public boolean isTherePropertyError() {
        // The owner-frame check runs only when the superclass finds no error. A shown OwnerFrame
        // with no frame object, or a frame holding no item, counts as an error.
        boolean error = super.isTherePropertyError();

        if (!error) {
            if (isShowProperty("OwnerFrame")) {
                if (itemPropertyFrame == null || itemPropertyFrame.getItem() == null) {
                    return true;
                }
            }
        }
        return error;
    }
}
