/*
 * Holds the state and behaviour shared by every item placed on a Page, which include the Page and
 * RelativeLayout types themselves: an id from the ID generator, CSS and font, datasource binding,
 * background resource, the visible, occupy and enable flags, and four RelativeConstraints objects.
 * The left and top constraints compute the position and the right and bottom constraints compute
 * the width and height, and the getPaint* methods write each result back into positionX,
 * positionY, width and height as a cache. In design mode, pointer handlers move or resize the item
 * according to the cursor that getCursorType picks and record PositionChangeAction undo entries.
 * In preview mode, the same handlers hit-test, take focus and fire events through performEvent.
 * State is saved and restored through XML (createXML/readXML with POSITION, PROPERTIES, EVENTS and
 * DATASOURCE children) and through JSON (getDataJson/setDataJson), and copies are built by writing
 * XML and reading it back.
 */
package j2me.items;

import j2me.Action;
import j2me.AppController;
import j2me.CssItem;
import j2me.EmptyPage;
import j2me.Event;
import j2me.MediaResource;
import j2me.RelativeConstraints;
import j2me.ScreenManager;
import j2me.animation.Animation;
import j2me.animation.RotationAnimation;
import j2me.animation.ScaleAnimation2;
import j2me.datasource.DataSourceItem;
import j2me.datasource.TableRow;
import j2me.managers.CssManager;
import j2me.managers.DatasourceManager;
import j2me.managers.IdCategory;
import j2me.managers.ImageWrapper;
import j2me.managers.ResourceManager;
import j2me.managers.ScaleManager;
import j2me.managers.UndoManagerHolder;
import j2me.undo.AddItemAction;
import j2me.undo.PositionChangeAction;
import j2me.undo.PropertyChangeAction;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

/**
 * Items sort by their toString text, which is the description or, without one, the object type, so
 * compareTo orders lists such as outline trees alphabetically.
 */
public class ItemBase implements Comparable {

    /**
     * Type names stored in objectType and written as the XML Type attribute. getTypeIcon compares
     * objectType to these with ==, so its icon lookup matches only when objectType holds these
     * constant objects themselves.
     */
    public static String RELATIVELAYOUT = "RELATIVELAYOUT";
    public static String LABEL = "LABEL";
    public static String EDITBOX = "EDITBOX";
    public static String BUTTON = "BUTTON";
    public static String COMBOBOX = "COMBOBOX";
    public static String PICTURE = "PICTURE";
    public static String TREE = "TREE";
    public static String DATETIME = "DATETIME";
    /**
     * The constant name and its text differ; XML and JSON carry the text, so a stored Type of this
     * kind reads as the value given here.
     */
    public static String IMAGEFACTORY = "SNAPSHOT";
    public static String LABELBUTTON = "LABEL BUTTON";
    public static String ACTION = "ACTION";
    public static String EVENT = "EVENT";
    public static String PAGE = "PAGE";
    public static String TIMER = "TIMER";
    public static String MAP = "MAP";
    public static String SYSTEMGPS = "SYSTEM GPS";
    public static String SYSTEMPHONE = "SYSTEM PHONE";
    public static String SYSTEMTIME = "SYSTEM TIME";
    public static String SYSTEMNETWORK = "SYSTEM NETWORK";
    public static String SYSTEMPUSHNOTIFICATION = "SYSTEM PUSH NOTIFICATION";
    public static String SYSTEMSMS = "SYSTEM SMS";
    public static String SYSTEMCALL = "SYSTEM CALL";
    public static String SYSTEMCONTACT = "SYSTEM CONTACT";
    public static String SYSTEMBEACON = "SYSTEM BEACON";
    public static String SYSTEMNFC = "SYSTEM NFC";
    public static String CHECKBOX = "CHECKBOX";
    public static String AUDIO = "AUDIO";
    public static String VIDEO = "VIDEO";
    public static String WEBVIEW = "WEBVIEW";
    public static String TREEGROUP = "TREEGROUP";
    public static String PAGE_CONTAINER = "PAGE CONTAINER";
    public static String FRAME_LAYOUT = "FRAME LAYOUT";
    public static String BARCODE = "BARCODE";
    public static String VIDEO_RECORD = "VIDEO RECORD";
    public static String SLIDER = "SLIDER";
    public static String ADMOB = "ADMOB";
    public static String BLACKBOARD = "BLACKBOARD";
    public static String CHAT = "CHAT";
    public static String EMPTY = "EMPTY";
    protected static final int UP = 2;
    
    /**
     * Property names listed here are hidden from the grid; isShowProperty compares each entry for
     * exact equality. The empty default hides nothing.
     */
    public String[] hiddenPropertyList = new String[]{};
    /**
     * Set by the constructor through the ID generator, but setPropertyValue, setDataJson and
     * createItemWithCopyNode can overwrite it directly without going through the generator.
     */
    public int id;
    /**
     * A value of -1 means no style of its own; setCssId and getCssItem then fall back to the
     * default CSS registered for this objectType.
     */
    @Property(Category = CategoryType.Common, Description = "Style", Name = "CSS", Type = PropertyType.css)
    public int cssId = -1;
    /**
     * Resolved style, refreshed by setCssId and getCssItem. paintBGImage calls setCssId on every
     * paint, so changes in CssManager show up on the next repaint.
     */
    public CssItem cssItem;
    /**
     * A value of -1 means unbound. isTherePropertyError treats only ids above zero as references
     * that must resolve.
     */
    @Property(Category = CategoryType.Common, Description = "Datasource", Name = "Datasource Id", Type = PropertyType.dataSource)
    public int dataSourceId = -1;
    /**
     * Boxed flags; the setters compare through booleanValue and act only when the value really
     * changes.
     */
    @Property(Category = CategoryType.Common, Description = "Enable")
    public Boolean enable = true;
    @Property(Category = CategoryType.Common, Description = "Visible")
    public Boolean visible = true;
    /**
     * When both this and visible are false, getGone reports the item as gone, and setVisible
     * relays out the whole page instead of only this item.
     */
    @Property(Category = CategoryType.Common, Description = "Occupy")
    public Boolean occupy = true;
    /**
     * Own background. paintLayout uses it only when it carries a resource id above zero or a
     * colour; otherwise the CSS background is painted.
     */
    @Property(Category = CategoryType.Common, Description = "Background", Name = "Bg Resource", Type = PropertyType.resource)
    public MediaResource bgResource;
    /**
     * Image cached by loadBgNormalResourceImage and refreshed by paintLayout whenever an image
     * resource is drawn.
     */
    public ImageWrapper bgNormalResourceImage;
    /**
     * Kept as 0 to 100; getRalativeOpacity scales it by the opacity of every enclosing layout.
     */
    @Property(Category = CategoryType.Common, Description = "Opacity (0-100)", Name = "Opacity", Type = PropertyType.nothing)
    public int opacity = 100;
    /**
     * Raw text colour: a hex value, with or without a leading '#', that may contain [column]
     * placeholders filled from tableRow by getTextColor.
     */
    public String textColorValue = "";
    public String value = "";//editBox ,label degeri buraya.
    /**
     * Copy of the value read from XML, kept next to value, which later edits may change.
     */
    public String orgValue = "";
    /**
     * Background margins held as size strings handed to AppController.parseSize when the focus
     * frame is drawn. createPropertiesXML skips a margin only when it equals the literal "0", so
     * the default "0%w" is always written.
     */
    public String bgMarginTop = "0%w";
    public String bgMarginBottom = "0%w";
    public String bgMarginLeft = "0%w";
    public String bgMarginRight = "0%w";
    /**
     * Integer form of the CSS TEXT_COLOR hex text, filled by setCssId; a value that fails to parse
     * leaves the previous number.
     */
    public int textColorValueByInt = 0;
    public java.awt.Color textColor;
    public String objectType;
    public Page page;
    /**
     * Row bound by loadWithTableRow; getReplaceStringWithTableRow and the "TableRow|column"
     * property read cells from it.
     */
    public TableRow tableRow;
    /**
     * Row index into the bound datasource, used by refresh; moveNext, movePrevious, moveFirst,
     * moveLast and move change it.
     */
    protected int seek = 0;
    public String description;
    /**
     * Cached enclosing layout. getRelativeLayout re-resolves it from relativeLayoutId and keeps
     * this cached object when the lookup fails.
     */
    public RelativeLayout relativeLayout;
    public int relativeLayoutId = -1;
    /**
     * Line height of the current font, updated whenever the font or CSS changes.
     */
    public int itemHeight;
    public Vector events;// itemin olaylari
    public Vector propertyList;//itemde tree de product properties sutunda
    /**
     * Cached result of getPaintPositionX; reloadPosition and the paint getters overwrite it, so
     * direct reads may be stale until one of them runs.
     */
    public int positionX;//paint ederkenki x degeri bazi seyler ile birlelikte icerir.
    public int positionY;
    public int height;
    public int width;
    public boolean focused;
    /**
     * Last pointer position and its time, stored by setPointer; pointerDraggedDesign measures each
     * drag step against these coordinates.
     */
    public int pointerX;
    public int pointerY;
    public long pointTime = 0;
    public java.awt.Font font = null;
    public FontMetrics fontMetrics;
    /**
     * Dash pattern for relationPen, which paintRelativeLayoutLines uses for the dashed margin
     * rectangle.
     */
    public static float[] Dashes = new float[]{3f, 3f, 3f, 3f, 3f};
    public static BasicStroke normalPen = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    public static BasicStroke relationPen = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, Dashes, 0);
    /**
     * Lower bounds applied by the four-argument setPosition; a requested size below them is raised
     * to them.
     */
    public int minWidth = 0;
    public int minHeight = 1;
    /**
     * When set, design-mode key presses and drags are consumed without moving or resizing the
     * item.
     */
    public boolean isFixSized = false;
    public boolean isSubObject = false;
    public boolean isVisibleObject = true;
    /**
     * Written as the SubObjectMode attribute by createLayoutXML when it is not empty.
     */
    public String subObjectMode = "";
    /**
     * Left and top compute the position, right and bottom compute the width and height; the
     * constructor creates all four.
     */
    public RelativeConstraints relativeLeft, relativeTop, relativeRight, relativeBottom;
    /**
     * Undo record for one design-mode gesture: created in pointerPressed with the starting
     * constraint states, marked changed in pointerDraggedDesign, and completed and pushed to the
     * undo manager in pointerReleased.
     */
    private PositionChangeAction unDoReDoAction = null;
    /**
     * Animation set by setAnimation. A RotationAnimation or ScaleAnimation2 on a layout also moves
     * or transforms the items inside it, through checkRotateAnimation and
     * getRalativeLayoutPositionX/Y.
     */
    public Animation mCurrentAnimation;


    /**
     * Relation keys stored in the constraints; getRelationKeyValues maps the STR_ display labels
     * below onto these keys.
     */
    public static String TO_RIGHT_OF = "toRightOf";
    public static String TO_LEFT_OF = "toLeftOf";
    public static String BELOW = "below";
    public static String ABOVE = "above";
    public static String ALIGN_TOP = "alignTop";
    public static String ALIGN_BOTTOM = "alignBottom";
    public static String ALIGN_LEFT = "alignLeft";
    public static String ALIGN_RIGHT = "alignRight";
    public static String ALIGN_VERTICAL_CENTER = "alignVerticalCenter";
    public static String ALIGN_HORIZONTAL_CENTER = "alignHorizontalCenter";
    public static String ALIGN_PARENT_LEFT = "alignParentLeft";
    public static String ALIGN_PARENT_RIGHT = "alignParentRight";
    public static String ALIGN_PARENT_TOP = "alignParentTop";
    public static String ALIGN_PARENT_BOTTOM = "alignParentBottom";
    public static String CENTER_HORIZONTAL = "centerHorizontal";
    public static String CENTER_VERTICAL = "centerVertical";
    public static String CUSTOM = "custom";
    public static String WRAPCONTENT = "wrapContent";
    public static String PERCENT = "percent";
    /**
     * Display labels offered by getVerticalTypeList and getHorizontalTypeList.
     */
    public static String STR_TO_RIGHT_OF = "To Right Of";
    public static String STR_TO_LEFT_OF = "To Left Of";
    public static String STR_BELOW = "Below";
    public static String STR_ABOVE = "Above";
    public static String STR_ALIGN_TOP = "Align Top";
    public static String STR_ALIGN_BOTTOM = "Align Bottom";
    public static String STR_ALIGN_LEFT = "Align Left";
    public static String STR_ALIGN_RIGHT = "Align Right";
    public static String STR_ALIGN_VERTICAL_CENTER = "Align Vertical Center";
    public static String STR_ALIGN_HORIZONTAL_CENTER = "Align Horizontal Center";
    public static String STR_ALIGN_PARENT_LEFT = "Align Parent Left";
    public static String STR_ALIGN_PARENT_RIGHT = "Align Parent Right";
    public static String STR_ALIGN_PARENT_TOP = "Align Parent Top";
    public static String STR_ALIGN_PARENT_BOTTOM = "Align Parent Bottom";
    public static String STR_CENTER_HORIZONTAL = "Center Horizontal";
    public static String STR_CENTER_VERTICAL = "Center Vertical";
    public static String STR_CUSTOM = "Custom";
    //Properties
    public static String PROPERTY_ID = "Id";
    /**
     * Property names used as keys by setPropertyValue, getPropertyValue and the property grid. The
     * base methods handle only some of them and answer false or null for the rest.
     */
    public static String PROPERTY_TYPE = "Type";
    public static String PROPERTY_VALUE = "Value";
    public static String PROPERTY_FOCUS = "Focus";
    public static String PROPERTY_ENABLE = "Enable";
    public static String PROPERTY_VISIBLE = "Visible";
    public static String PROPERTY_OCCUPIER = "Occupier";
    public static String PROPERTY_CSS_ID = "CSS Id";
    public static String PROPERTY_OPACITY = "Opacity";
    public static String PROPERTY_POSITION_X = "Position X";
    public static String PROPERTY_POSITION_Y = "Position Y";
    public static String PROPERTY_TEXT = "Text";
    public static String PROPERTY_PARAM = "Param";
    public static String PROPERTY_HEADER = "Header";
    /**
     * Same text as PROPERTY_TYPE, so a lookup by either name hits the same key.
     */
    public static String PROPERTY_INPUT_TYPE = "Type";
    public static String PROPERTY_MAX_CHAR_SIZE = "MaxCharSize";
    public static String PROPERTY_DATASOURCE = "Datasource";
    public static String PROPERTY_DATASOURCE_JSON = "Datasource Json";
    /**
     * Also used as a prefix: getPropertyValue reads "TableRow|<column>" as a cell of the bound
     * row.
     */
    public static String PROPERTY_TABLEROW = "TableRow";
    public static String PROPERTY_RESOURCE = "Resource";
    public static String PROPERTY_BG_RESOURCE = "Bg Resource";
    public static String PROPERTY_NORMAL_RESOURCE = "Normal Resource";
    public static String PROPERTY_SELECTED_RESOURCE = "Selected Resource";
    public static String PROPERTY_DATE = "Date";
    public static String PROPERTY_DELAY = "Delay";
    public static String PROPERTY_PERIOD = "Period";
    public static String PROPERTY_SELECTED_TEXT = "Selected Text";
    public static String PROPERTY_SELECTED_VALUE = "Selected Value";
    public static String PROPERTY_SELECTED_COORDINATE = "Selected Coordinate";
    public static String PROPERTY_SELECTED_INDEX = "Selected Index";
    public static String PROPERTY_SELECTED_TABLEROW = "Selected TableRow";
    public static String PROPERTY_SELECTED_DATE = "Selected Date";
    public static String PROPERTY_SELECTED_DAY = "Selected Day";
    public static String PROPERTY_SELECTED_MONTH = "Selected Month";
    public static String PROPERTY_SELECTED_YEAR = "Selected Year";
    public static String PROPERTY_MAP_TYPE = "Map Type";
    public static String PROPERTY_IS_CHECK = "Is Check";
    public static String PROPERTY_URL = "Url";
    public static String PROPERTY_DATA = "Data";
    public static String PROPERTY_BASE64 = "Base64";
    public static String PROPERTY_JSON = "Json";
    public static String PROPERTY_IS_MULTISELECT = "Multi Select Enable";
    public static String PROPERTY_RECEIVER_ID = "Receiver Id";
    public static String PROPERTY_API_KEY = "Api Key";
    public static String PROPERTY_SEND_BUTTON_NORMAL = "Send Button Normal";
    public static String PROPERTY_SEND_BUTTON_SELECTED = "Send Button Selected";
    public static String PROPERTY_CHATBOX_RESOURCE = "Chatbox Resource";
    public static String PROPERTY_EDITBOX_CSS_ID = "Editbox Css Id";
    public static String PROPERTY_ATTACHMENT_BUTTON_NORMAL = "Attachment Button Normal";
    public static String PROPERTY_ATTACHMENT_BUTTON_SELECTED = "Attachment Button Selected";
    public static String PROPERTY_PING_PERIOD = "Ping Period";
    public static String PROPERTY_SENDER_BALLOON_COLOR = "Sender Ballon Color";
    public static String PROPERTY_RECEIVER_BALLOON_COLOR = "Receiver Ballon Color";
    public static String PROPERTY_BG_COLOR = "Bg Color";
    public static String PROPERTY_HORIZONTAL_ALIGNMENT = "Horizontal alignment";
    public static String PROPERTY_VERTICAL_ALIGNMENT = "Vertical alignment";
    public static String PROPERTY_TEXT_HORIZONTAL_ALIGNMENT = "TextHorizontalAlignment";
    public static String PROPERTY_TEXT_VERTICAL_ALIGNMENT = "TextVerticalAlignment";
    public static String PROPERTY_CONTENT_HORIZONTAL_ALIGNMENT = "Content Horizontal alignment";
    public static String PROPERTY_CONTENT_VERTICAL_ALIGNMENT = "Content Vertical alignment";
    public static String PROPERTY_CSS = "CSS";
    public static String PROPERTY_HOLDER_CSS_ID = "Holder Css Id";
    public static String PROPERTY_HOLDER_TEXT = "Holder Text";
    public static String PROPERTY_MASK_ENABLE = "Mask Enable";
    public static String PROPERTY_THUMB_DIRECTION = "Thumb direction";
    public static String PROPERTY_ITEM_WIDTH = "Item Width";
    public static String PROPERTY_ITEM_HEIGHT = "Item Height";
    public static String PROPERTY_ITEM_TEXT = "Item Text";
    public static String PROPERTY_ITEM_VALUE = "Item Value";
    public static String PROPERTY_Max_Width = "Max Width";
    public static String PROPERTY_Max_Height = "Max Height";
    public static String PROPERTY_Use_Camera = "Use Camera";
    public static String PROPERTY_Use_Gallery = "Use Gallery";
    public static String PROPERTY_Camera_String = "Camera String";
    public static String PROPERTY_Gallery_String = "Gallery String";
    public static String PROPERTY_Duration_Limit = "Duration Limit";
    public static String PROPERTY_Maximum = "Maximum";
    public static String PROPERTY_Minimum = "Minimum";
    public static String PROPERTY_Current = "Current";
    public static String PROPERTY_Ad_Android = "Ad Android";
    public static String PROPERTY_Ad_IOS = "Ad IOS";
    public static String PROPERTY_Ad_WP = "Ad WP";
    public static String PROPERTY_PenSize = "PenSize";
    public static String PROPERTY_PenTextColor = "Pen Text Color";
    public static String PROPERTY_BgColor = "Background Color";
    public static String PROPERTY_INDICATOR_ENABLE = "Indicator Enable";
    public static String PROPERTY_SCROLLBAR_VISIBLE = "ScrollBar Visible";
    public static String PROPERTY_MARGIN_TOP = "Margin Top";
    public static String PROPERTY_MARGIN_BOTTOM = "Margin Bottom";
    public static String PROPERTY_MARGIN_LEFT = "Margin Left";
    public static String PROPERTY_MARGIN_RIGHT = "Margin Right";
    public static String PROPERTY_CELL_SPACE_WIDTH = "Cell Space Width";
    public static String PROPERTY_CELL_SPACE_HEIGHT = "Cell Space Height";
    public static String PROPERTY_ICON_WIDTH = "IconWidth";
    public static String PROPERTY_ICON_HEIGTH = "IconHeight";
    public static String PROPERTY_ICON_MARGIN = "IconMargin";
    public static String PROPERTY_RELATIVELAYOUT_ID = "RelativeLayout Id";
    public static String PROPERTY_AUTOFIT = "AutoFit";
    public static String PROPERTY_SCALE_TYPE = "Scale Type";
    public static String PROPERTY_FONT_SIZE = "FontSize";
    public static String PROPERTY_DATASOURCE_ID = "Datasource Id";
    public static String PROPERTY_DATASOURCE_SEEK = "Datasource Seek";
    public static String PROPERTY_TEXT_COLOR = "TextColor";
    public static String PROPERTY_PAGING = "Paging";
    public static String PROPERTY_KEEP_SELECTION = "KeepSelection";
    public static String PROPERTY_ACTIVE_PAGE_ID = "ActivePageId";
    public static String PROPERTY_STACK_SIZE = "Stack Size";
    public static String PROPERTY_CELL_COUNT = "Cell Count";
    public static String PROPERTY_PAGING_SIZE = "Paging Size";
    public static String PROPERTY_PAGING_INDEX = "Paging Index";
    public static String PROPERTY_MAX_ITEM_SIZE = "Max Item Size";
    public static String PROPERTY_ZOOMINGENABLE = "Zooming Enable";
    public static String PROPERTY_ORIENTATIONTYPE = "OrientationType";
    public static String PROPERTY_NAME = "Name";
    public static String PROPERTY_OWNER_FRAME = "OwnerFrame";
    public static String PROPERTY_IS_SELECTED = "IsSelected";
    public static String PROPERTY_GROUP_NAME = "GroupName";
    public static String PROPERTY_CONTENT_MARGIN_TOP = "Content Margin Top";
    public static String PROPERTY_CONTENT_MARGIN_BOTTOM = "Content Margin Bottom";
    public static String PROPERTY_CONTENT_MARGIN_LEFT = "Content Margin Left";
    public static String PROPERTY_CONTENT_MARGIN_RIGHT = "Content Margin Right";
    public static String PROPERTY_BARCODE_TYPE = "Barcode Type";
    public static String PROPERTY_RUN_MODE = "Run Mode";
    public static String PROPERTY_ATTACHMENT_TYPE = "Attachment Type";
    public static String PROPERTY_SCROLL_ENABLE = "Scroll Enable";
    public static String PROPERTY_VERTICAL_SCROLLBAR_ENABLE = "Vertical ScrollBar Enable";
    public static String PROPERTY_HORIZONTAL_SCROLLBAR_ENABLE = "Horizontal ScrollBar Enable";
    // Map //
    public static String PROPERTY_ITEM_LATITUDE = "ItemLatitude";
    public static String PROPERTY_ITEM_LONGITUDE = "ItemLongitude";
    public static String PROPERTY_ZOOM_LEVEL = "ZoomLevel";
    public static String PROPERTY_ZOOM_POINT = "ZoomPoint";
    public static String PROPERTY_ZOOM_LATITUDE = "ZoomLatitude";
    public static String PROPERTY_ZOOM_LONGITUDE = "ZoomLongitude";
    public static String PROPERTY_MARKER_RESOURCE = "MarkerResource";
    public static String PROPERTY_MARKER_WIDTH = "MarkerWidth";
    public static String PROPERTY_MARKER_HEIGHT = "MarkerHeight";
    public static String PROPERTY_CENTER = "Center Coordinate";
    public static String PROPERTY_CENTER_LATITUDE = "Center Latitude";
    public static String PROPERTY_CENTER_LONGITUDE = "Center Longitude";
    public static String PROPERTY_FALLOW_IMG_VISIBLE = "FallowImageVisible";
    public static String PROPERTY_TYPE_TOOGLE_VISIBLE = "TypeToogleVisible";
    ///////////System///////////////
    public static String PROPERTY_COORDINATE = "Coordinate";
    public static String PROPERTY_LATITUDE = "Latitude";
    public static String PROPERTY_LONGITUDE = "Longitude";
    public static String PROPERTY_PROVIDER = "Provider";
    public static String PROPERTY_ACCURACY = "Accuracy";
    public static String PROPERTY_SPEED = "Speed";
    /////////////Device/////////////////
    public static String PROPERTY_SCREEN_WIDTH = "Screen Width";
    public static String PROPERTY_SCREEN_HEIGHT = "Screen Height";
    public static String PROPERTY_COLOR_DEPTH = "Color Depth";
    public static String PROPERTY_LANGUAGE = "Language";
    public static String PROPERTY_OS_VERSION = "Os Version";
    public static String PROPERTY_CONTENT_VERSION = "Content Version";
    public static String PROPERTY_DEVICE_MODEL = "Device Model";
    public static String PROPERTY_DEVICE_ID = "Device Id";
    public static String PROPERTY_FLEXCODER_VERSION = "Flexcoder Version";
    public static String PROPERTY_DEVICE_TOKEN = "Device Token";
    public static String PROPERTY_PROJECT_ID = "Project Id";
    public static String PROPERTY_COMPANY_ID = "Company Id";
    public static String PROPERTY_OS_TYPE = "Os Type";
    public static String PROPERTY_MODE = "Mode";

    ///////////Battery/////////////////////
    public static String PROPERTY_BATTERY_STATUS = "Battery Status";
    public static String PROPERTY_BATTERY_PLUGGED = "Battery Plugged";
    public static String PROPERTY_BATTERY_HEALTH = "Battery Health";
    public static String PROPERTY_BATTERY_LEVEL = "Battery Level";
    public static String PROPERTY_BATTERY_SCALE = "Battery Scale";
    public static String PROPERTY_BATTERY_TEMPERATURE = "Battery Temperature";
    ////////////////Contact/////////////////////
    public static String PROPERTY_PHONE = "Phone";
    public static String PROPERTY_MESSAGE = "Message";
    ////////////////Call/////////
    public static String PROPERTY_IS_INCOMING = "Is Incoming";
    public static String PROPERTY_CALL_SATATE = "Call State";
    public static String PROPERTY_START_DATE = "Start Date";
    public static String PROPERTY_END_DATE = "End Date";
    public static String PROPERTY_EMAIL = "Email";
    public static String PROPERTY_TAG_ID = "Tag Id";
    public static String PROPERTY_ID_1 = "Id 1";
    public static String PROPERTY_ID_2 = "Id 2";
    public static String PROPERTY_ID_3 = "Id 3";
    ////////////////Beacon///////////////////
    public static String PROPERTY_BEACON_TYPE_CODE = "Beacon Type Code";
    public static String PROPERTY_BLUETOOTH_ADDRESS = "Bluetooth Address";
    public static String PROPERTY_BLUETOOTH_NAME = "Bluetooth Name";
    public static String PROPERTY_MANUFACTURER = "Mnufacturer";
    public static String PROPERTY_RSSI = "Rssi";
    public static String PROPERTY_TXPOWER = "Tx Power";
    public static String PROPERTY_DISTANCE = "Distance";

    ///////////////Timer///////////////
    public static String PROPERTY_FILTER_VALUE = "Filter Value";
    public static String PROPERTY_SECOND = "Second";
    public static String PROPERTY_MINUTE = "Minute";
    public static String PROPERTY_HOUR = "Hour";
    public static String PROPERTY_DAY = "Day";
    public static String PROPERTY_WEEK = "Week";
    public static String PROPERTY_MONTH = "Month";
    public static String PROPERTY_YEAR = "Year";
    public static String PROPERTY_DAY_OF_WEEK = "Day Of Week";
    ////////////////NetWork////////////////////
    public static String PROPERTY_NETWORK_TYPE = "NetworkType";
    public static String PROPERTY_NETWORK_IS_CONNECTED = "NetworkIsConnected";
    public static String PROPERTY_NETWORK_STATUS = "NetworkStatus";
    public static String PROPERTY_NETWORK_EXTRA_INFO = "NetworkExtraInfo";
    /////////////AUDIO///////////////////
    public static String PROPERTY_CURREENTPOSITION = "Current Position";
    public static String PROPERTY_DURATION = "Duration";
    //ETC
    public static String SPECIAL = "Special";

    /**
     * Leaves every field at its initial value: no constraint objects, no events, no font, and an
     * id of 0.
     */
    public ItemBase() {
    }

    /**
     * Takes id -1 as a request for a fresh id, any other id above Integer.MIN_VALUE as a request
     * to reserve that id, and Integer.MIN_VALUE as a request to allocate no id at all, which
     * leaves the field at 0.
     */
    public ItemBase(int id, Page page) {
        this.page = page;
        if (id > Integer.MIN_VALUE) {
            if (id == -1) {
                this.id = ScreenManager.instance.idGenerator.nextId(IdCategory.ITEM);
            } else {
                this.id = ScreenManager.instance.idGenerator.requestId(IdCategory.ITEM, id);
            }
        }

        // font still holds null from its field initializer here, so the default font is always set
        // up during construction.
        if (font == null) {
            setDefaultFont();
        }

        //Relatives
        relativeLeft = new RelativeConstraints(this, false);
        // The second argument is true for the vertical pair (top, bottom) and false for the
        // horizontal pair (left, right).
        relativeTop = new RelativeConstraints(this, true);
        relativeRight = new RelativeConstraints(this, false);
        // Width and height start as fixed custom values, which calculateWidth and calculateHeight
        // keep in step with the width and height fields; left and top start without a relation.
        relativeRight.custom = true;
        relativeBottom = new RelativeConstraints(this, true);
        relativeBottom.custom = true;
        // The vector must exist before initEvents, which adds to it.
        events = new Vector();
        initEvents();
        propertyList = new Vector();
        initPropertyList();

        // Starts with the page's layout as the cached parent; getRelativeLayout keeps this object
        // until a lookup by relativeLayoutId succeeds.
        if (page != null) {
            this.relativeLayout = page.relativeLayout;
        }

        this.fontMetrics = ScreenManager.instance.getFontMetrics(font);
        this.itemHeight = fontMetrics.getHeight();

        // Resource id -1 makes getBgNormalResourceId report 0 until a real resource is assigned.
        bgResource = new MediaResource(-1);
    }

    /**
     * Builds the spec "SansSerif;0;<size>" and parses it with setFont; style 0 is plain. If
     * scaleSize(25) returned 30, the result would be a plain 30-point SansSerif font.
     */
    public void setDefaultFont() {        
        font = setFont("SansSerif;0;" + AppController.instance.scaleSize(25), font);
        fontMetrics = ScreenManager.instance.getFontMetrics(font);
    }

    /**
     * A null or empty hidden list shows every property; otherwise the first exact match hides the
     * name.
     */
    public boolean isShowProperty(String rootName) {
        if (hiddenPropertyList != null) {
            for (int i = 0; i < hiddenPropertyList.length; i++) {
                if (hiddenPropertyList[i].compareTo(rootName) == 0) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    //bgResource
    public void setBgNormalResourceId(int bgNormalResourceId) {
        // Creates the resource on demand, stores the id, then reloads the cached image so painting
        // sees the new resource at once.
        if (bgResource == null) {
            bgResource = new MediaResource(bgNormalResourceId);
        }
        bgResource.setResourceId(bgNormalResourceId);
        loadBgNormalResourceImage();
    }

    /**
     * Switches the background to a colour with resource id -1; it does nothing while bgResource is
     * null.
     */
    public void setBgNormalResourceColor(String color) {
        if (bgResource != null) {
            bgResource.setResource(MediaResource.TYPE_COLOR, -1, color);
        }
    }

    /**
     * Refreshes the cached image only for image resources, so after a switch to a colour the
     * previous image stays cached. Expects bgResource to be non-null.
     */
    public void loadBgNormalResourceImage() {
        if (bgResource.getType() == MediaResource.TYPE_RESOURCE) {
            bgNormalResourceImage = bgResource.getImage();
        }
    }

    /**
     * Answers 0 both when there is no background and when the background is not an image resource,
     * so 0 means "no image resource" to the callers that test for a value above zero.
     */
    public int getBgNormalResourceId() {
        if (bgResource != null) {
            if (bgResource.type != MediaResource.TYPE_RESOURCE) {
                return 0;
            } else {
                return bgResource.resourceId;
            }
        } else {
            return 0;
        }
    }

    //Animation
    public void startAnimation(Animation animation) {
        // Kept as a second name for setAnimation.
        setAnimation(animation);
    }

    /**
     * Binds the animation to this item, stamps the current time when no start time has been given
     * (-1), and starts it. Passing null clears the current animation.
     */
    public void setAnimation(Animation animation) {
        mCurrentAnimation = animation;
        if (mCurrentAnimation != null) {
            mCurrentAnimation.setItem(this);
            if (mCurrentAnimation.getStartTime() == -1) {
                ScaleManager.getInstance();
                mCurrentAnimation.setStartTime(ScaleManager.currentTime());
            }
            mCurrentAnimation.start();
        }
    }

    //CSS
    public void setCssId(int cssId) {
        // Resolution order is the explicit CSS, then the default CSS for objectType. The font
        // comes from the CSS only when its FONT entry is present, and any failure there falls back
        // to the default font.
        this.cssId = cssId;
        cssItem = CssManager.instance.getCss(cssId);
        if (cssItem == null) {
            cssItem = CssManager.instance.getDefaultCss(objectType);
        }
        String tempString = null;
        if (cssItem != null) {

            tempString = cssItem.getValue(CssManager.FONT);
            if (tempString != null) {
                try {
                    font = cssItem.font;
                    fontMetrics = ScreenManager.instance.getFontMetrics(font);
                    itemHeight = fontMetrics.getHeight();
                } catch (Exception e) {
                    setDefaultFont();
                }
            }

            tempString = cssItem.getValue(CssManager.TEXT_COLOR);
            if (tempString != null) {
                try {
                    // Parses hex with radix 16; for example, "FF0000" gives 16711680. Text that
                    // fails to parse keeps the previous number.
                    this.textColorValueByInt = java.lang.Integer.valueOf(tempString, 16);
                } catch (Exception ex) {
                }
            }
        } else {
            setDefaultFont();
        }

        // Recomputed on every path, so itemHeight matches whichever font the branches above left
        // in place.
        itemHeight = fontMetrics.getHeight();

        tempString = null;
    }

    public int getCssId() {
        return cssId;
    }

    /**
     * Rebuilt on each call. Priority is the item's own textColorValue after [column] substitution,
     * then the CSS TEXT_COLOR, then black. For example, "#00FF00" becomes "00FF00", which parses
     * to 0x00FF00 and gives green.
     */
    public java.awt.Color getTextColor() {
        textColor = null;
        if (textColorValue != null) {
            if (textColorValue.compareTo("") != 0) {
                String temp = getReplaceStringWithTableRow(tableRow, textColorValue);
                try {
                    if (temp.startsWith("#")) {
                        // replaceAll removes every '#', not only the first one.
                        temp = temp.replaceAll("#", "");
                    }
                    int rgd = java.lang.Integer.valueOf(temp, 16);
                    textColor = new java.awt.Color(rgd);
                } catch (Exception e) {
                }
            }
        }
        // Reached when there is no own colour or when it failed to parse as hex.
        if (textColor == null) {
            if (cssItem != null) {
                String color = cssItem.getValue(CssManager.TEXT_COLOR);
                int rgd = java.lang.Integer.valueOf(color, 16);
                textColor = new java.awt.Color(rgd);
            } else {
                textColor = java.awt.Color.BLACK;
            }
        }


        return textColor;
    }

    public int getTextColorByInt() {
        return this.textColorValueByInt;
    }

    /**
     * Parses "name;style;size" into a new Font; originalFont does not affect the result. For
     * example, "SansSerif;1;20" gives a bold 20-point font. Null input yields null, and
     * non-numeric style or size text throws NumberFormatException.
     */
    public Font setFont(String fontValue, Font originalFont) {
        if (fontValue == null) {
            return null;
        }
        String fontValues[] = AppController.instance.splitString(fontValue, ';');
        String name = fontValues[0];
        int style = Integer.parseInt(fontValues[1]);
        int size = Integer.parseInt(fontValues[2]);
        Font newFont = new Font(name, style, size);
        return newFont;
    }

    /**
     * Re-resolves the CSS with the same fallback as setCssId on every call, but leaves font and
     * itemHeight untouched.
     */
    public CssItem getCssItem() {
        cssItem = CssManager.instance.getCss(this.cssId);
        if (cssItem == null) {
            cssItem = CssManager.instance.getDefaultCss(objectType);
        }
        return cssItem;
    }

    //Datasource
    public DataSourceItem getDataSource() {
        // Looked up in the manager on each call; nothing is cached on the item.
        return DatasourceManager.instance.getDataSource(dataSourceId);
    }

    public void setDataSourceId(int dataSourceId) {
        this.dataSourceId = dataSourceId;
        getDataSource();
    }

    /**
     * Stores the index without range checks; refresh reads that row inside a try, so an index
     * outside the table leaves the previous row bound.
     */
    public void setDataSourceSeek(int seek) {
        this.seek = seek;
    }

    //RelativeLayoutId
    public void setRelativeLayoutId(int relativeLayoutId) {
        // An item whose layout id equals its own id is its own container, so the page's root
        // layout id is used instead. Without a page, the old id is kept.
        if (id != relativeLayoutId) {
            this.relativeLayoutId = relativeLayoutId;
        } else {
            if (page != null) {
                this.relativeLayoutId = page.getRelativeLayout().getId();
            }
        }
        relativeLayout = getRelativeLayout();
    }

    /**
     * Reports 0 when there is no layout or when the layout is this item itself. The layout is
     * repositioned first so that its width is current.
     */
    public int getRelativeWidth() {
        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (relativeLayout.getId() != getId()) {
                relativeLayout.reloadPosition();
                return relativeLayout.width;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Reloads the layout position and reports its height, or 0 without a layout.
     */
    public int getRelativeHeight() {
        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            relativeLayout.reloadPosition();
            return relativeLayout.height;
        } else {
            return 0;
        }
    }

    /**
     * Any failure, such as a null page or an item id that is not a RelativeLayout, is swallowed
     * and the cached relativeLayout is returned unchanged.
     */
    public RelativeLayout getRelativeLayout() {
        try {
            RelativeLayout temp = (RelativeLayout) this.page.getItem(relativeLayoutId);
            if (temp != null) {
                relativeLayout = temp;
            }
        } catch (Exception e) {
        }
        return relativeLayout;
    }

    //Events
    public void addEvent(Event event) {
        // Creates the vector lazily so that events can be added to an item built without the page
        // constructor.
        if (events == null) {
            events = new Vector();
        }
        events.add(event);
    }

    //Properties
    public boolean setPropertyValue(String propertyName, String propertyValue) {
        // Dispatches on the exact property name and returns true when the name was handled, false
        // otherwise. Numeric values go through Integer.parseInt, so text that is not a number
        // throws, except in the CSS branch, which swallows the error.
        if (propertyName.compareTo(PROPERTY_ID) == 0) {
            // Assigns the id directly; the ID generator is not consulted.
            this.id = java.lang.Integer.parseInt(propertyValue);
            return true;
        } else if (propertyName.compareTo(PROPERTY_VALUE) == 0) {
            setValue(propertyValue);
            return true;
        } else if (propertyName.compareTo(PROPERTY_ENABLE) == 0) {
            setEnable(java.lang.Boolean.parseBoolean(propertyValue));
            return true;
        } else if (propertyName.compareTo(PROPERTY_VISIBLE) == 0) {
            setVisible(java.lang.Boolean.parseBoolean(propertyValue));
            return true;
        } else if (propertyName.compareTo(PROPERTY_OCCUPIER) == 0) {
            setOccupier(java.lang.Boolean.parseBoolean(propertyValue));
            return true;
        } else if (propertyName.compareTo(PROPERTY_OPACITY) == 0) {
            setOpacity(java.lang.Integer.parseInt(propertyValue));
            return true;
        } else if (propertyName.compareTo(PROPERTY_BG_RESOURCE) == 0) {
            // After the new value the cached image, the position and the screen are all refreshed,
            // so a background change shows at once.
            bgResource.setValue(propertyValue);
            loadBgNormalResourceImage();
            reloadPosition();
            this.repaint();
            return true;
        } else if (propertyName.compareTo(PROPERTY_CSS) == 0) {
            try {
                setCssId(java.lang.Integer.parseInt(propertyValue));
            } catch (Exception e) {
            }
            this.repaint();
            return true;
        } else if (propertyName.compareTo(PROPERTY_RELATIVELAYOUT_ID) == 0) {
            setRelativeLayoutId(java.lang.Integer.parseInt(propertyValue));
            // The parent layout has changed, so the outline tree is rebuilt to show the new
            // nesting.
            AppController.systemPanelManager.refreshOutlinePanel();
            repaint();
            return true;

        } else if (propertyName.compareTo(PROPERTY_DATASOURCE_ID) == 0) {
            // Acts only when the id changes: seek restarts at row 0 and load fires ON_LOAD_BEGIN,
            // refresh and ON_LOAD for the new source.
            if (dataSourceId != java.lang.Integer.parseInt(propertyValue)) {
                setDataSourceId(java.lang.Integer.parseInt(propertyValue));
                seek = 0;
                load();
            }
            return true;

        } else if (propertyName.compareTo(PROPERTY_DATASOURCE_SEEK) == 0) {
            setDataSourceSeek(java.lang.Integer.parseInt(propertyValue));
            load();
            this.repaint();
            return true;
        } else if (propertyName.compareTo(PROPERTY_TEXT_COLOR) == 0) {
            // Stored raw; getTextColor parses it and substitutes placeholders when painting.
            this.textColorValue = propertyValue;
            return true;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_TOP) == 0) {
            this.bgMarginTop = propertyValue;
            return true;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_BOTTOM) == 0) {
            this.bgMarginBottom = propertyValue;
            return true;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_LEFT) == 0) {
            this.bgMarginLeft = propertyValue;
            return true;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_RIGHT) == 0) {
            this.bgMarginRight = propertyValue;
            return true;
        } else return false;
    }

    /**
     * The background is stored through getDataValue, while getPropertyValue shows getValue; every
     * other name gives the same answer as getPropertyValue. Without a background the result is
     * null.
     */
    public String getPropertyValueForDB(String propertyName) {
        if (propertyName.compareTo(PROPERTY_BG_RESOURCE) == 0) {
            if (bgResource != null) {
                return bgResource.getDataValue();
            }
        } else {
            return getPropertyValue(propertyName);
        }
        return null;
    }

    /**
     * Returns the value as text, or null for a null or unknown name. Boolean flags become "true"
     * or "false", and JSON returns the serialized getDataJson.
     */
    public String getPropertyValue(String propertyName) {
        if (propertyName == null) {
            return null;
        }
        if (propertyName.compareTo(PROPERTY_ID) == 0) {
            return java.lang.String.valueOf(getId());
        } else if (propertyName.compareTo(PROPERTY_VALUE) == 0) {
            return getValue();
        } else if (propertyName.compareTo(PROPERTY_ENABLE) == 0) {
            return java.lang.String.valueOf(getEnable());
        } else if (propertyName.compareTo(PROPERTY_VISIBLE) == 0) {
            return visible + "";
        } else if (propertyName.compareTo(PROPERTY_OCCUPIER) == 0) {
            return occupy + "";
        } else if (propertyName.compareTo(PROPERTY_OPACITY) == 0) {
            return java.lang.String.valueOf(opacity);
        } else if (propertyName.compareTo(PROPERTY_JSON) == 0) {
            return getData();
        } else if (propertyName.compareTo(PROPERTY_DATASOURCE) == 0) {
            if (getDataSource() != null) {
                return getDataSource().getDataText();
            } else {
                return "";
            }

        } else if (propertyName.compareTo(PROPERTY_DATASOURCE_JSON) == 0) {
            if (getDataSource() != null) {
                return getDataSource().getJsonText();
            } else {
                return "";
            }
        } else if (propertyName.compareTo(PROPERTY_BG_RESOURCE) == 0) {
            if (bgResource != null) {
                return bgResource.getValue();
            }
        } else if (propertyName.compareTo(PROPERTY_CSS) == 0) {
            return java.lang.String.valueOf(getCssId());
        } else if (propertyName.startsWith(PROPERTY_TABLEROW)) {
            if (tableRow != null) {
                String args[] = AppController.instance.splitString(propertyName, '|');
                if (args.length == 2) {
                    return tableRow.getCellWithColumName(args[1]);
                }
            }
        } else if (propertyName.compareTo(PROPERTY_RELATIVELAYOUT_ID) == 0) {
            // The catch covers the case of no layout at all, which returns null instead of
            // throwing.
            try {
                return java.lang.String.valueOf(getRelativeLayout().getId());
            } catch (Exception e) {
                return null;
            }
        } else if (propertyName.compareTo(PROPERTY_DATASOURCE_ID) == 0) {
            return (dataSourceId + "");
        } else if (propertyName.compareTo(PROPERTY_DATASOURCE_SEEK) == 0) {
            return String.valueOf(seek);
        } else if (propertyName.compareTo(PROPERTY_TEXT_COLOR) == 0) {
            return textColorValue;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_TOP) == 0) {
            return bgMarginTop;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_LEFT) == 0) {
            return bgMarginLeft;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_BOTTOM) == 0) {
            return bgMarginBottom;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_RIGHT) == 0) {
            return bgMarginRight;
        }
        return null;
    }

    //initPropertyList
    public void initPropertyList() {
        // Replaces the list with the names shown for every item. The plain "TableRow" entry has no
        // column part, so getPropertyValue returns null for it.
        propertyList = new Vector();
        propertyList.add(PROPERTY_CSS);
        propertyList.add(PROPERTY_ENABLE);
        propertyList.add(PROPERTY_VISIBLE);
        propertyList.add(PROPERTY_OCCUPIER);
        propertyList.add(PROPERTY_OPACITY);
        propertyList.add(PROPERTY_JSON);
        propertyList.add(PROPERTY_DATASOURCE);
        propertyList.add(PROPERTY_DATASOURCE_JSON);
        propertyList.add(PROPERTY_TABLEROW);
        propertyList.add(PROPERTY_DATASOURCE_ID);
        propertyList.add(PROPERTY_DATASOURCE_SEEK);
        propertyList.add(PROPERTY_BG_RESOURCE);
    }

    //initEvents
    public void initEvents() {
        // Only events present in this list can be loaded: readEventsXML fills events looked up by
        // type and drops types not found here.
        Event itemEvent = new Event(Event.ON_LOAD);
        events.add(itemEvent);

        itemEvent = new Event(Event.ON_LOAD_BEGIN);
        events.add(itemEvent);

        itemEvent = new Event(Event.ON_UNLOAD);
        events.add(itemEvent);

        itemEvent = new Event(Event.ON_PROPERTY_CHANGE);
        events.add(itemEvent);
    }

    /**
     * Pages and page containers get only Custom. Other items get the full list, unless the page
     * reports an empty list of items they could relate to, in which case the options that need a
     * sibling are removed. A null list keeps the full set.
     */
    public String[] getVerticalTypeList(int aRelativeLayoutId) {
        Vector values = new Vector();
        if ((this instanceof Page) || (this instanceof PageContainer)) {
            values.add(STR_CUSTOM);
        } else {
            values.add(STR_CUSTOM);
            values.add(STR_ALIGN_PARENT_TOP);
            values.add(STR_ALIGN_PARENT_BOTTOM);
            values.add(STR_CENTER_VERTICAL);
            values.add(STR_BELOW);
            values.add(STR_ABOVE);
            values.add(STR_ALIGN_TOP);
            values.add(STR_ALIGN_BOTTOM);
            values.add(STR_ALIGN_VERTICAL_CENTER);
            // The page is asked which items are available for an ALIGN_TOP relation; an empty
            // answer means no sibling can be a target.
            Vector avaliableObjects = page.getRelatianAvailableList(this, ALIGN_TOP, true);
            if ((avaliableObjects != null) && (avaliableObjects.size() == 0)) {
                values = new Vector();
                values.add(STR_CUSTOM);
                values.add(STR_ALIGN_PARENT_TOP);
                values.add(STR_ALIGN_PARENT_BOTTOM);
                values.add(STR_CENTER_VERTICAL);
            }
        }
        return AppController.instance.toStringArray(values);
    }

    /**
     * Mirrors getVerticalTypeList for the horizontal axis, using the ALIGN_LEFT availability
     * check.
     */
    public String[] getHorizontalTypeList(int aRelativeLayoutId) {
        Vector values = new Vector();
        if ((this instanceof Page) || (this instanceof PageContainer)) {
            values.add(STR_CUSTOM);
        } else {
            values.add(STR_CUSTOM);
            values.add(STR_ALIGN_PARENT_LEFT);
            values.add(STR_ALIGN_PARENT_RIGHT);
            values.add(STR_CENTER_HORIZONTAL);
            values.add(STR_TO_RIGHT_OF);
            values.add(STR_TO_LEFT_OF);
            values.add(STR_ALIGN_LEFT);
            values.add(STR_ALIGN_RIGHT);
            values.add(STR_ALIGN_HORIZONTAL_CENTER);

            Vector avaliableObjects = page.getRelatianAvailableList(this, ALIGN_LEFT, false);
            if ((avaliableObjects != null) && (avaliableObjects.size() == 0)) {
                values = new Vector();
                values.add(STR_CUSTOM);
                values.add(STR_ALIGN_PARENT_LEFT);
                values.add(STR_ALIGN_PARENT_RIGHT);
                values.add(STR_CENTER_HORIZONTAL);
            }
        }
        return AppController.instance.toStringArray(values);
    }

    /**
     * Returns the first event whose type equals eventType, or null when there is none or no event
     * list.
     */
    public Event getEvent(String eventType) {
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                Event tempEvent = (Event) events.elementAt(i);
                if (tempEvent != null) {
                    if (tempEvent.getEventType().compareTo(eventType) == 0) {
                        return tempEvent;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * True as soon as any event holds an action of the given type.
     */
    public boolean isThereAction(String actionType) {
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                Event tempEvent = (Event) events.elementAt(i);
                if (tempEvent != null) {
                    if (tempEvent.isThereAction(actionType) == true) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Appends into the caller's vector and returns that same vector, so results from many items
     * can accumulate in one list.
     */
    public Vector getActionList(String objectName, Vector result) {
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                Event tempEvent = (Event) events.elementAt(i);
                if (tempEvent != null) {
                    tempEvent.getActionList(objectName, result);
                }
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * Same accumulation as getActionList, collecting the actions that use the given resource id.
     */
    public Vector getActionListUsedResource(int resourceId, Vector result) {
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                Event tempEvent = (Event) events.elementAt(i);
                if (tempEvent != null) {
                    tempEvent.getActionListUsedResource(resourceId, result);
                }
            }
            return result;
        } else {
            return result;
        }
    }

    //ToplananId bir obje tarafından kullanilıyormu
    public boolean isThereResource(int resourceId) {
        // In the base item only the background image resource counts as a use.
        if (getBgNormalResourceId() == resourceId) {
            return true;
        }
        return false;
    }

    /**
     * True when the item names that CSS directly, or when its own CSS id does not resolve, so the
     * default applies, and the given CSS's scope equals objectType. For example, cssId -1 with
     * objectType BUTTON matches a CSS whose scope is "BUTTON".
     */
    public boolean isThereCss(int cssId) {
        boolean result = false;
        if (getCssId() == cssId) {
            result = true;
        }
        if (result == false) {
            if (CssManager.instance.getCss(getCssId()) == null) {
                if (CssManager.instance.getCss(cssId).scope.compareTo(objectType) == 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    //firesetVisible
    public void setVisible(boolean visible) {
        // Acts only on a change. A non-occupying item triggers a full page.init; otherwise only
        // this item is repositioned.
        if (this.visible.booleanValue() != visible) {
            this.visible = visible;
            if ((occupy == false) && (page != null)) {
                page.init();
            } else {
                reloadPosition();
            }
            this.repaint();
        }
    }

    //firesetOccupier
    public void setOccupier(boolean occupier) {
        // Acts only on a change, then repositions and repaints.
        if (this.occupy.booleanValue() != occupier) {
            this.occupy = occupier;
            reloadPosition();
            this.repaint();
        }
    }

    public boolean getVisible() {
        return this.visible;
    }

    public boolean getOccupier() {
        return this.occupy;
    }

    /**
     * Gone means both hidden and not taking space.
     */
    public boolean getGone() {
        if (visible == false && occupy == false) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True unless some layout up the chain of enclosing layouts is hidden; each level asks its own
     * parent.
     */
    public boolean getOwnerVisible() {
        boolean result = true;
        if (relativeLayout != null) {
            result = relativeLayout.getVisible();
            if (result == true) {
                result = relativeLayout.getOwnerVisible();
            }
        }
        return result;
    }

    //setEnable
    public void setEnable(boolean enable) {
        // Repaints only when the flag really changes.
        if (this.enable.booleanValue() != enable) {
            this.enable = enable;
            this.repaint();
        }
    }

    public boolean getEnable() {
        return this.enable;
    }

    public boolean getFocused() {
        return this.focused;
    }

    //setFocus
    public void setFocus() {
        // Sets the flag only; lostFocus clears it and paintRelativeLayoutLines reads it.
        this.focused = true;
    }

    //ImageAlpha
    public int getOpacity() {
        // The item's own opacity; getRalativeOpacity gives the value after enclosing layouts are
        // applied.
        return opacity;
    }

    /**
     * No range check; it repaints even when the value is unchanged.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
        this.repaint();

    }

    /**
     * Null is stored as the empty string, so value is non-null after any call.
     */
    public void setValue(String value) {
        if (value != null) {
            this.value = value;
        } else {
            this.value = "";
        }
    }

    public String getValue() {
        if (value != null) {
            return this.value;
        } else {
            return "";
        }
    }

    public void lostFocus() {
        this.focused = false;
    }

    /**
     * Default answer, which other code can override.
     */
    public boolean canUseSoftKey() {
        return true;
    }

    public int getId() {
        return id;
    }

    //setPosition&Size
    public void setPosition(int x, int y, int width, int height) {
        // Clamps the size to between the minimum and the layout size. For example, with minWidth 0
        // and a layout 300 wide, a width of 450 becomes 300 and a width of -5 becomes 0. The
        // custom right and bottom data are then updated, sizeChanged runs, and the two-argument
        // setPosition relays out the item.
        positionX = x;
        positionY = y;
        relativeLayout = getRelativeLayout();
        if (width >= minWidth) {
            if (relativeLayout != null) {
                if (width <= relativeLayout.getWidth()) {
                    this.width = width;
                } else {
                    this.width = relativeLayout.getWidth();
                }
            } else {
                this.width = width;
            }
        } else {
            this.width = minWidth;
        }
        if (height >= minHeight) {
            if (relativeLayout != null) {
                if (height <= relativeLayout.getHeight()) {
                    this.height = height;
                } else {
                    this.height = relativeLayout.getHeight();
                }
            } else {
                this.height = height;
            }
        } else {
            this.height = minHeight;
        }
        calculateWidth();
        calculateHeight();
        sizeChanged();
        setPosition(x, y);
    }

    /**
     * Stores the width without clamping, then pushes it into the custom width relation and
     * notifies sizeChanged.
     */
    public void setWidth(int width) {
        this.width = width;
        calculateWidth();
        sizeChanged();
    }

    public void setHeight(int height) {
        this.height = height;
        calculateHeight();
        sizeChanged();
    }

    /**
     * x and y are page-relative; the page origin is added before the constraints recalculate.
     * reloadPosition then replaces positionX and positionY with what the left and top constraints
     * compute.
     */
    public void setPosition(int x, int y) {
        positionX = x;
        positionY = y;
        if (page != null) {
            positionX = x + page.getPositionX();
            positionY = y + page.getPositionY();
        }

        calculateLayoutPosition();

    }

    /**
     * Both strings become CUSTOM data on the right and bottom constraints, so the size is held as
     * fixed values.
     */
    public void setSize(String width, String height) {
        //width
        setRightRelation(CUSTOM, null, width, 0, "");

        //height
        setBottomRelation(CUSTOM, null, height, 0, "");

    }

    /**
     * Only the left constraint is asked, for relations that point to the item with the given id.
     */
    public boolean isThereAnyHorizontalRelation(int id) {

        return relativeLeft.hasHorizontalRelationWith(id);
    }

    public boolean isThereAnyVerticalRelation(int id) {

        return relativeTop.hasVerticalRelationWith(id);
    }

    /**
     * Clears the relations held by the left and top constraints that point to the given item; the
     * right and bottom constraints are not touched.
     */
    public void removeAllReletionWithItem(int id) {
        relativeLeft.removeRelationsWith(id);
        relativeTop.removeRelationsWith(id);
    }

    /**
     * The constraints are recalculated vertical first, then horizontal, and only inside a layout;
     * the cached values are refreshed in every case.
     */
    public void calculateLayoutPosition() {
        this.relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            calculateVerticalLayoutPosition();
            calculateHorizontalLayoutPosition();
        }
        reloadPosition();
    }

    /**
     * Refreshes all four cached values from the constraints; each getter also writes its own
     * field.
     */
    public void reloadPosition() {
        positionX = getPaintPositionX();
        positionY = getPaintPositionY();
        width = getPaintWidth();
        height = getPaintHeight();
    }

    //calculateVerticalLayoutPosition
    public void calculateVerticalLayoutPosition() {
        // Delegates to the top constraint, which computes the vertical position.
        relativeTop.calculateVertical();
    }

    //calculateHorizontalLayoutPosition
    public void calculateHorizontalLayoutPosition() {
        // Delegates to the left constraint, which computes the horizontal position.
        relativeLeft.calculateHorizontal();
    }

    /**
     * Only a custom width is rewritten: the current width becomes its data with target -1. For
     * example, width 120 becomes "120". A width set by a relation or by wrap content is left
     * alone.
     */
    public void calculateWidth() {
        if (relativeRight.custom) {
            relativeRight.setHorizontalRelation(CUSTOM, -1, java.lang.String.valueOf(this.width), 0, "");
        }
    }

    public void calculateHeight() {
        if (relativeBottom.custom) {
            relativeBottom.setVerticalRelation(CUSTOM, -1, java.lang.String.valueOf(this.height), 0, "");
        }
    }

    /**
     * Suggests the vertical relation that lets this item act as the anchor for item in the same
     * layout. The result has the form "<relation>,<this id>|<offset>", or is null when the layouts
     * differ or the two are the same item. Negative gaps become 20000 so they lose; the centre
     * distance is taken as an absolute value.
     */
    public String getVerticalDifFromItem(ItemBase item) {
        this.relativeLayout = getRelativeLayout();
        if ((relativeLayout != null) && (item.relativeLayout != null)) {
            if (relativeLayout == item.relativeLayout) {
                if (item.id != this.id) {
                    String result = "";
                    //align top
                    int difTop = getPaintPositionY() - item.getPositionY();
                    if (difTop < 0) {
                        difTop = 20000;
                    }
                    //align center
                    int difCenter = (getPaintPositionY() + getPaintHeight() / 2) - (item.getPositionY() + item.getPaintHeight() / 2);
                    if (difCenter < 0) {
                        difCenter *= -1;
                    }

                    //align bottom
                    int difBottom = (getPaintPositionY() + getPaintHeight()) - (item.getPositionY() + item.getPaintHeight());
                    if (difBottom < 0) {
                        difBottom = 20000;
                    }

                    //Above
                    int difAbove = (getPaintPositionY() - (item.getPositionY() + item.getPaintHeight()));
                    if (difAbove < 0) {
                        difAbove = 20000;
                    }

                    //Below
                    int difBelow = item.getPositionY() - (getPaintPositionY() + getPaintHeight());
                    if (difBelow < 0) {
                        difBelow = 20000;
                    }

                    // Picks the smallest gap, and ties keep the earlier candidate. For example,
                    // with this at y 100, h 50 and item at y 160, h 40: top -60 becomes 20000,
                    // centre 55, bottom 20000, above 20000, below 10, so the result is
                    // "below,<id>|10".
                    result = ALIGN_TOP + "," + this.id + "|" + difTop;
                    int max = difTop;
                    //center
                    if (max > difCenter) {
                        max = difCenter;
                        // The offset for centre alignment is signed even though the comparison
                        // used its absolute value.
                        result = ALIGN_VERTICAL_CENTER + "," + this.id + "|" + (getPaintPositionY() + getPaintHeight() / 2 - (item.getPositionY() + item.getPaintHeight() / 2));
                    }
                    //bottom
                    if (max > difBottom) {
                        max = difBottom;
                        result = ALIGN_BOTTOM + "," + this.id + "|" + difBottom;
                    }

                    //below
                    if (max > difBelow) {
                        max = difBelow;
                        result = BELOW + "," + this.id + "|" + difBelow;
                    }

                    if (max > difAbove) {
                        max = difAbove;
                        result = ABOVE + "," + this.id + "|" + difAbove;
                    }

                    return result;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Horizontal counterpart of getVerticalDifFromItem. The left gap is measured as item x minus
     * this x, the reverse order of the vertical top gap.
     */
    public String getHorizontalDifFromItem(ItemBase item) {
        this.relativeLayout = getRelativeLayout();
        if ((relativeLayout != null) && (item.relativeLayout != null)) {
            if (relativeLayout == item.relativeLayout) {
                if (item.id != this.id) {
                    String result = "";
                    //align left
                    int difLeft = item.getPositionX() - getPaintPositionX();
                    if (difLeft < 0) {
                        difLeft = 20000;
                    }
                    //align center
                    int difCenter = (getPaintPositionX() + getPaintWidth() / 2) - (item.getPositionX() + item.getPaintWidth() / 2);
                    if (difCenter < 0) {
                        difCenter *= -1;
                    }

                    //align right
                    int difRight = (getPaintPositionX() + getPaintWidth()) - (item.getPositionX() + item.getPaintWidth());
                    if (difRight < 0) {
                        difRight = 20000;
                    }

                    //ToRightOf
                    int difToRightOf = (item.getPositionX() - (getPaintPositionX() + getPaintWidth()));
                    if (difToRightOf < 0) {
                        difToRightOf = 20000;
                    }

                    //ToLeftOf
                    int difToLeftOf = getPaintPositionX() - (item.getPositionX() + item.getPaintWidth());
                    if (difToLeftOf < 0) {
                        difToLeftOf = 20000;
                    }

                    // For example, with this at x 0, w 100 and item at x 110, w 50: left 110,
                    // centre 85, right 20000, to-right-of 10, to-left-of 20000, so the result is
                    // "toRightOf,<id>|10".
                    result = ALIGN_LEFT + "," + this.id + "|" + difLeft;
                    int max = difLeft;
                    //center
                    if (max > difCenter) {
                        max = difCenter;
                        result = ALIGN_HORIZONTAL_CENTER + "," + this.id + "|" + (getPaintPositionX() + getPaintWidth() / 2 - (item.getPositionX() + item.getPaintWidth() / 2));
                    }
                    //right
                    if (max > difRight) {
                        max = difRight;
                        result = ALIGN_RIGHT + "," + this.id + "|" + difRight;
                    }

                    //to right of
                    if (max > difToRightOf) {
                        max = difToRightOf;
                        result = TO_RIGHT_OF + "," + this.id + "|" + difToRightOf;
                    }

                    if (max > difToLeftOf) {
                        max = difToLeftOf;
                        result = TO_LEFT_OF + "," + this.id + "|" + difToLeftOf;
                    }

                    return result;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Recomputes the x position through the left constraint and caches it in positionX.
     */
    public int getPaintPositionX() {
        positionX = relativeLeft.calcPositionX();
        return positionX;
    }

    //positionY
    public int getPaintPositionY() {
        // Recomputes the y position through the top constraint and caches it in positionY.
        positionY = relativeTop.calcPositionY();
        return positionY;
    }

    public int getPaintWidth() {
        // Recomputes the width through the right constraint and caches it.
        width = relativeRight.getPaintWidth();
        return width;
    }

    //paintHeight
    public int getPaintHeight() {
        // Recomputes the height through the bottom constraint and caches it.
        height = relativeBottom.getPaintHeight();
        return height;
    }

    /**
     * Returns the cached value without recomputing; call a getPaint method or reloadPosition first
     * for a current one.
     */
    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    /**
     * The base wrap-content size is the current cached width.
     */
    public int getWrapContentWidth() {
        return width;
    }

    public int getWrapContentHeight() {
        return height;
    }

    //width&Height
    public int getWidth() {
        // Clamps the cached width to the layout width and writes the clamped value back into the
        // field.
        this.relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (width > relativeLayout.width) {
                width = relativeLayout.width;
            }
        }
        return width;
    }

    //getHeight
    public int getHeight() {
        // Clamps the cached height to the layout height and writes the clamped value back into the
        // field.
        this.relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (height > relativeLayout.height) {
                height = relativeLayout.height;
            }
        }
        return height;
    }

    /**
     * Repaints the whole screen, not only this item.
     */
    public void repaint() {
        ScreenManager.instance.repaint();
    }

    /**
     * Routes key presses by mode, design or preview.
     */
    protected boolean keyPressed(int keyCode) {
        if (ScreenManager.instance.isPreviewMode) {
            return keyPressedPreview(keyCode);
        } else {
            return keyPressedDesign(keyCode);
        }
    }

    protected boolean keyPressedDesign(int keyCode) {
        // A fixed-size item consumes the key so that nothing else moves it; other items pass the
        // key on by returning false.
        if (isFixSized) {
            return true;
        }
        int offsetX = 0;
        int offsetY = 0;
        return false;
    }

    protected boolean keyPressedPreview(int keyCode) {

        return false;
    }

    /**
     * Forwards the wheel to the cached enclosing layout, without re-resolving it, and reports
     * whether that layout used it.
     */
    public boolean mouseWheelMoved(MouseWheelEvent mouseWheelEvent) {
        {
            if (relativeLayout != null) {
                if (relativeLayout.mouseWheelMoved(mouseWheelEvent)) {
                    return true;
                }
            }
            return false;
        }
    }

    //pointerPressed/Released/Dragged/Moved
    public boolean pointerPressed(int x, int y) {
        // Design-mode press: the hit test uses screen coordinates, that is, the paint position
        // plus the page origin plus the offset of the enclosing layouts. On a hit, the four
        // constraint states are snapshotted as the undo starting point.
        if (this.getVisible()) {
            if (isPointed(x, y, getPaintPositionX() + page.originX + getRalativeLayoutPositionX(), getPaintPositionY() + page.originY + getRalativeLayoutPositionY(), getPaintWidth(), getPaintHeight()) == true) {
                setPointer(x, y);
                unDoReDoAction = new PositionChangeAction();
                unDoReDoAction.setUndoPosition(this, relativeLeft.getHorizontalState(), relativeTop.getVerticalState(), relativeRight.getHorizontalState(), relativeBottom.getVerticalState());
                return true;
            }
        }
        return false;
    }

    /**
     * Adds this item to itemVector when the point falls inside it, so the caller can gather every
     * item under the click.
     */
    public void rightClick(Vector itemVector, int x, int y) {
        if (this.getVisible()) {
            if (isPointed(x, y, getPaintPositionX() + page.originX + getRalativeLayoutPositionX(), getPaintPositionY() + page.originY + getRalativeLayoutPositionY(), getPaintWidth(), getPaintHeight()) == true) {
                if (itemVector != null) {
                    itemVector.add(this);
                }
            }
        }
    }

    /**
     * Preview press: only visible, enabled items in visible layouts respond; the item becomes the
     * page's default focus and the window requests keyboard focus.
     */
    public boolean pointerPressedPreview(int x, int y) {
        if ((this.getVisible()) && getOwnerVisible()) {
            if (this.getEnable() == true) {
                if (isPointed(x, y, getPaintPositionX() + page.originX + getRalativeLayoutPositionX(), getPaintPositionY() + page.originY + getRalativeLayoutPositionY(), getPaintWidth(), getPaintHeight()) == true) {
                    page.setDeafultFocus(this);
                    setCursorPreview(x, y);
                    setPointer(x, y);

                    ScreenManager.instance.requestFocusInWindow();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles the release in both modes; a disabled item still responds in design mode.
     */
    public boolean pointerReleased(int x, int y) {
        if (this.getVisible()) {
            if (this.getOwnerVisible()) {
                if (this.getEnable() == true || ScreenManager.instance.isPreviewMode == false) {
                    java.awt.Cursor cursor = ScreenManager.ownerApplet.getCursor();
                    int cursorType = cursor.getType();
                    // A non-default cursor in design mode means a move or resize gesture is
                    // ending, so the undo entry is completed if the drag changed anything, and the
                    // touch event is not fired.
                    if (ScreenManager.instance.isPreviewMode == false && cursorType != java.awt.Cursor.DEFAULT_CURSOR) {
                        if (unDoReDoAction != null) {
                            if (unDoReDoAction.changed) {
                                unDoReDoAction.setRedoPosition(this, relativeLeft.getHorizontalState(), relativeTop.getVerticalState(), relativeRight.getHorizontalState(), relativeBottom.getVerticalState());
                                UndoManagerHolder.instance.addAction(unDoReDoAction, page);
                            }
                        }
                        unDoReDoAction = null;
                        return false;
                    }
                    if (isPointed(x, y, getPaintPositionX() + page.originX + getRalativeLayoutPositionX(), getPaintPositionY() + page.originY + getRalativeLayoutPositionY(), getPaintWidth(), getPaintHeight()) == true) {
                        page.setDeafultFocus(this);
                        // Sets the cursor for the next gesture according to where inside the item
                        // the release happened.
                        setCursor(x, y);

                        if (unDoReDoAction != null) {
                            if (unDoReDoAction.changed) {
                                unDoReDoAction.setRedoPosition(this, relativeLeft.getHorizontalState(), relativeTop.getVerticalState(), relativeRight.getHorizontalState(), relativeBottom.getVerticalState());
                                UndoManagerHolder.instance.addAction(unDoReDoAction, page);
                            }
                        }
                        unDoReDoAction = null;
                        // A hidden enclosing layout stops the touch event even after the hit.
                        if (relativeLayout != null) {
                            if (relativeLayout.getVisible() == false) {
                                return false;
                            }
                        }
                        // performEvent runs actions only in preview mode, so in design mode this
                        // call has no effect.
                        performEvent(Event.ON_TOUCH);

                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Routes drags by mode, design or preview.
     */
    protected boolean pointerDragged(int x, int y) {
        if (ScreenManager.instance.isPreviewMode) {
            return pointerDraggedPreview(x, y);
        } else {
            return pointerDraggedDesign(x, y);
        }
    }

    protected boolean pointerDraggedPreview(int x, int y) {
        return false;
    }

    /**
     * dx and dy are the previous pointer minus the current one, so dragging right by 5 pixels
     * gives dx = -5. Moves of at most 1 pixel on both axes are ignored and the stored pointer
     * stays put, so small moves add up until they pass that threshold.
     */
    public boolean pointerDraggedDesign(int x, int y) {
        if (isFixSized) {
            return true;
        }
        int dy = pointerY - y;
        int dx = pointerX - x;
        if (dx < -1 || dx > 1 || dy < -1 || dy > 1) {
            if (unDoReDoAction != null) {
                unDoReDoAction.changed = true;
            }

            java.awt.Cursor cursor = ScreenManager.ownerApplet.getCursor();
            int cursorType = cursor.getType();

            if (cursorType == java.awt.Cursor.MOVE_CURSOR) {
                // Moving subtracts the deltas from the paint position and removes the page offset,
                // because setPosition adds it back; a 5-pixel drag right adds 5 to x.
                setPosition(getPaintPositionX() - dx - page.getPositionX(), getPaintPositionY() - dy - page.getPositionY());
            } else {

                // Any horizontal resize first turns a width given by a relation into a fixed
                // custom width equal to the current one, so the drag edits a plain number.
                if ((cursorType == java.awt.Cursor.E_RESIZE_CURSOR) || (cursorType == java.awt.Cursor.NE_RESIZE_CURSOR) || (cursorType == java.awt.Cursor.W_RESIZE_CURSOR) || (cursorType == java.awt.Cursor.NW_RESIZE_CURSOR) || (cursorType == java.awt.Cursor.SE_RESIZE_CURSOR) || (cursorType == java.awt.Cursor.SW_RESIZE_CURSOR)) {
                    if (relativeRight.custom == false) {
                        setRightRelation(CUSTOM, null, String.valueOf(getWidth()), 0, "");
                    }
                }
                // Vertical resizes do the same for the height before it is changed.
                if ((cursorType == java.awt.Cursor.N_RESIZE_CURSOR) || (cursorType == java.awt.Cursor.S_RESIZE_CURSOR) || (cursorType == java.awt.Cursor.NW_RESIZE_CURSOR) || (cursorType == java.awt.Cursor.NE_RESIZE_CURSOR) || (cursorType == java.awt.Cursor.SE_RESIZE_CURSOR) || (cursorType == java.awt.Cursor.SW_RESIZE_CURSOR)) {
                    if (relativeBottom.custom == false) {
                        setBottomRelation(CUSTOM, null, String.valueOf(getHeight()), 0, "");

                    }
                }

                if (cursorType == java.awt.Cursor.E_RESIZE_CURSOR) {
                    // The right edge keeps x: a 5-pixel drag right gives dx = -5 and widens the
                    // item by 5.
                    setPosition(getPaintPositionX() - page.getPositionX(), getPaintPositionY() - page.getPositionY(), getWidth() - dx, getHeight());
                } else {
                    if (cursorType == java.awt.Cursor.W_RESIZE_CURSOR) {
                        // The left edge moves x by the drag and shrinks the width by the same
                        // amount, which keeps the right edge in place.
                        setPosition(getPaintPositionX() - page.getPositionX() - dx, getPaintPositionY() - page.getPositionY(), getWidth() + dx, getHeight());
                    } else {
                        if (cursorType == java.awt.Cursor.N_RESIZE_CURSOR) {
                            // The N cursor is on the bottom edge here: dragging down by 5 gives dy
                            // = -5 and a height 5 larger.
                            setPosition(getPaintPositionX() - page.getPositionX(), getPaintPositionY() - page.getPositionY(), getWidth(), getHeight() - dy);
                        } else {
                            if (cursorType == java.awt.Cursor.S_RESIZE_CURSOR) {
                                // The S cursor is on the top edge: y follows the drag and the
                                // height shrinks by the same amount, keeping the bottom fixed.
                                setPosition(getPaintPositionX() - page.getPositionX(), getPaintPositionY() - page.getPositionY() - dy, getWidth(), getHeight() + dy);
                            } else {
                                if (cursorType == java.awt.Cursor.W_RESIZE_CURSOR || cursorType == java.awt.Cursor.NW_RESIZE_CURSOR) {
                                    setPosition(getPaintPositionX() - page.getPositionX() - dx, getPaintPositionY() - page.getPositionY() - dy, getWidth() + dx, getHeight() + dy);
                                } else {
                                    if (cursorType == java.awt.Cursor.SW_RESIZE_CURSOR) {
                                        setPosition(getPaintPositionX() - page.getPositionX() - dx, getPaintPositionY() - page.getPositionY(), getWidth() + dx, getHeight() - dy);

                                    } else {
                                        if (cursorType == java.awt.Cursor.NE_RESIZE_CURSOR) {
                                            setPosition(getPaintPositionX() - page.getPositionX(), getPaintPositionY() - page.getPositionY() - dy, getWidth() - dx, getHeight() + dy);
                                        } else {
                                            if (cursorType == java.awt.Cursor.SE_RESIZE_CURSOR) {
                                                setPosition(getPaintPositionX() - page.getPositionX(), getPaintPositionY() - page.getPositionY(), getWidth() - dx, getHeight() - dy);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The new pointer becomes the reference for the next step, and the page is told to
            // refresh the focused item's properties.
            setPointer(x, y);
            if (page != null) {
                page.setFocusedItemProperty(false);
            }
            ScreenManager.instance.repaint();
        }
        return true;
    }

    /**
     * Hover: stores the pointer and repaints while it is over the item.
     */
    protected boolean pointerMoved(int x, int y) {
        if (isPointed(x, y, getPaintPositionX() + page.originX + getRalativeLayoutPositionX(), getPaintPositionY() + page.originY + getRalativeLayoutPositionY(), getPaintWidth(), getPaintHeight()) == true) {
            setPointer(x, y);
            ScreenManager.instance.repaint();
            return true;
        }
        return false;
    }

    /**
     * Uses the width after clipping by the layout, so the part of the item beyond the layout's
     * right edge does not count as a hit.
     */
    protected boolean isPointed(int x, int y) {

        int itemX = this.getPaintPositionX() + page.originX + getRalativeLayoutPositionX();
        int itemY = this.getPaintPositionY() + page.originY + getRalativeLayoutPositionY();
        int itemWidth = getRalativeLayoutWidth();
        int itemHeight = getPaintHeight();

        if ((x < itemX) || (x > (itemX + itemWidth)) || (y < itemY) || (y > (itemY + itemHeight))) {
            return false;
        }
        return true;
    }

    /**
     * Delegates clipping to AppController.setClipClamped.
     */
    public void clipItem(Graphics g, int x, int y, int width, int height) {
        AppController.setClipClamped(g, x, y, width, height);
    }

    /**
     * Starts from the page rectangle; inside a layout, the clip becomes the layout rectangle
     * shifted by its scroll offsets. The parent layout applies its own clip first, then this
     * rectangle is applied.
     */
    public void clipLayout(Graphics g) {
        int clipX, clipY, clipW, clipH;

        Rectangle r = g.getClipBounds();
        clipX = r.x;
        clipY = r.y;
        clipW = r.width;
        clipH = r.height;
        clipX = page.positionX + page.originX;
        clipY = page.positionY + page.originY;
        clipW = page.width;
        clipH = page.height;

        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            clipX = page.positionX + page.originX + getRalativeLayoutPositionX() - getRalativeLayoutScrollBarPositionX();
            clipY = page.positionY + page.originY + getRalativeLayoutPositionY() - getRalativeLayoutScrollBarPositionY();
            clipW = relativeLayout.width;
            clipH = relativeLayout.height;
        }
        if (relativeLayout != null) {
            if (relativeLayout.getId() != this.getId()) {
                relativeLayout.clipLayout(g);
            }
        }
        AppController.setClipClamped(g, clipX, clipY, clipW, clipH);
    }

    /**
     * Counts nesting depth: 0 outside any layout, and one more per enclosing layout. For an item
     * in L1, with L1 inside L2 and L2 outside any layout, the count is 2.
     */
    public int getLayoutCount() {
        relativeLayout = getRelativeLayout();
        int result = 0;

        if (relativeLayout == null) {
            result = 0;
        } else {
            result = relativeLayout.getLayoutCount() + 1;
        }
        return result;
    }

    /**
     * True when layout is the direct parent or any parent further up.
     */
    public boolean isInLayout(RelativeLayout layout) {
        relativeLayout = getRelativeLayout();
        boolean result = false;

        if (relativeLayout == null) {
            result = false;
        } else {
            result = relativeLayout == layout;
            if (result == false) {
                result = relativeLayout.isInLayout(layout);
            }
        }
        return result;
    }

    /**
     * Multiplies the fractions up the chain and truncates to an int. For example, an item at 80
     * inside a layout at 50, which sits inside one at 100, gives 50 for the layout and then 80 *
     * 0.5 = 40.
     */
    public int getRalativeOpacity() {
        relativeLayout = getRelativeLayout();
        int resultOpacity = this.opacity;
        if (relativeLayout != null) {
            if (relativeLayout != this) {
                resultOpacity = (int) (resultOpacity * ((float) relativeLayout.getRalativeOpacity() / 100));

                return resultOpacity;
            }
        }

        return resultOpacity;
    }

    /**
     * Walks up the chain of layouts, setting the transform of each rotating parent. Because
     * setTransform replaces the transform, the outermost rotating ancestor's transform is the one
     * left on g2d.
     */
    public void checkRotateAnimation(Graphics2D g2d) {

        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (relativeLayout != this) {
                if (relativeLayout.mCurrentAnimation != null && relativeLayout.mCurrentAnimation instanceof RotationAnimation) {
                    g2d.setTransform(((RotationAnimation) relativeLayout.mCurrentAnimation).getTransform());
                }
            } else {
                return;
            }
            relativeLayout.checkRotateAnimation(g2d);

        }

    }

    /**
     * Offset of this item's layout content relative to the page: the layout's scroll offset, plus
     * any scale-animation offset, plus the layout's own paint x with the page x removed, plus the
     * same offset for the next layout up. For example, scroll -30, layout at 120 on a page at 20,
     * and no outer layout give 70.
     */
    public int getRalativeLayoutPositionX() {
        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (relativeLayout != this) {
                int resultPositionX = getRalativeLayoutScrollBarPositionX();

                if (relativeLayout.mCurrentAnimation != null && relativeLayout.mCurrentAnimation instanceof ScaleAnimation2) {
                    resultPositionX += ((ScaleAnimation2) relativeLayout.mCurrentAnimation).getOffsetX();
                }

                return resultPositionX + relativeLayout.getPaintPositionX() - relativeLayout.page.positionX + relativeLayout.getRalativeLayoutPositionX();
            }
        }
        return 0;
    }

    /**
     * Vertical counterpart of getRalativeLayoutPositionX, with the same parts on the y axis.
     */
    public int getRalativeLayoutPositionY() {
        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (relativeLayout != this) {
                int resultPositionY = getRalativeLayoutScrollBarPositionY();
                if (relativeLayout.mCurrentAnimation != null && relativeLayout.mCurrentAnimation instanceof ScaleAnimation2) {
                    resultPositionY += ((ScaleAnimation2) relativeLayout.mCurrentAnimation).getOffsetY();
                }
                return resultPositionY + relativeLayout.getPaintPositionY() - relativeLayout.page.positionY + relativeLayout.getRalativeLayoutPositionY();
            }
        }
        return 0;
    }

    /**
     * 0 when there is no parent or the layout is this item itself.
     */
    public int getRalativeLayoutScrollBarPositionX() {
        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (relativeLayout != this) {
                return relativeLayout.getScrollBarPositionX();
            }
        }
        return 0;
    }

    /**
     * Vertical scroll offset of the enclosing layout, or 0 when there is none or the layout is
     * this item.
     */
    public int getRalativeLayoutScrollBarPositionY() {
        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (relativeLayout != this) {
                return relativeLayout.getScrollBarPositionY();
            }

        }
        return 0;
    }

    /**
     * Clips the width at the layout's right edge. For example, a layout 200 wide with the item at
     * x 150 and 100 wide gives 50.
     */
    protected int getRalativeLayoutWidth() {
        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (getPaintWidth() > (relativeLayout.width - getPaintPositionX())) {
                return (relativeLayout.width - getPaintPositionX());
            } else {
                return getPaintWidth();
            }
        } else {
            return getPaintWidth();
        }
    }

    /**
     * In a scrollable layout, scrolls so that the item is visible. When its bottom lies past the
     * layout height, the offset also centres it: height 400, itemY 500 and item height 50 give 400
     * - 550 - 175 = -325. Otherwise the scroll resets to 0.
     */
    public void focusOnScreen() {

        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (relativeLayout.scrollEnable) {
                int itemY = getPaintPositionY();
                int itemHeight = getPaintHeight();

                int relativeHeight = relativeLayout.getPaintHeight();

                relativeLayout.initTotalSize();
                if (((itemY + itemHeight) > relativeHeight)) {
                    relativeLayout.setRelativeY((relativeHeight - (itemY + itemHeight) - (relativeLayout.getPaintHeight() - itemHeight) / 2));
                } else {
                    relativeLayout.setRelativeY(0);
                }
            }

        }
    }

    /**
     * Stores the pointer together with the time from ScaleManager.currentTime, which is read after
     * ScaleManager.getInstance, as in setAnimation.
     */
    protected void setPointer(int pointerX, int pointerY) {
        this.pointerX = pointerX;
        this.pointerY = pointerY;
        ScaleManager.getInstance();
        pointTime = ScaleManager.currentTime();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Rewrites the stored description, mapping the listed accented letters to plain ASCII letters,
     * and returns it with all spaces removed. For example, "Çay Ö" is stored as "Cay O" and
     * returned as "CayO". createIDsXML and the JSON Name use this form.
     */
    public String getDescription() {
        if (description != null) {
            this.description = description.replace('Ý', 'I');
            this.description = description.replace('ý', 'i');
            this.description = description.replace('Þ', 'S');
            this.description = description.replace('þ', 's');
            this.description = description.replace('Ç', 'C');
            this.description = description.replace('ç', 'c');
            this.description = description.replace('Ö', 'O');
            this.description = description.replace('ö', 'o');
            this.description = description.replace('Ð', 'G');
            this.description = description.replace('ð', 'g');
            this.description = description.replace('Ü', 'U');
            this.description = description.replace('ü', 'u');
            return description.replace(" ", "");
        } else {
            return "";
        }
    }

    /**
     * Raw description prefixed with the page description and " | "; a null description appears as
     * the text "null".
     */
    public String getAllDescription() {
        String value = "";
        if (page != null) {
            value += page.description + " | ";
        }
        value += this.description;
        return value;
    }

    /**
     * Falls back from the description to the type, then to Object.toString. compareTo and the Name
     * and Description XML attributes depend on this text.
     */
    @Override
    public String toString() {
        String desc = "";
        if (description == null) {
            desc = getTypeDescription();
            if (desc == null) {
                desc = super.toString();
            }
        } else {
            desc = this.description;
        }
        return desc;
    }

    /**
     * Prefers the id of the resolved layout object over the stored relativeLayoutId. With no
     * layout object the answer is 0 unless the stored id is also 0.
     */
    public int getRelativeLayoutId() {
        int realLayoutId = 0;
        if (relativeLayout != null) {
            realLayoutId = relativeLayout.getId();
        }
        if (realLayoutId != relativeLayoutId) {
            return realLayoutId;
        }
        return relativeLayoutId;
    }

    /**
     * Red marks an item with any action, layout or property error in the tree; otherwise white.
     */
    public Color getTreeBgColor() {
        if (isThereActionError()) {
            return Color.RED;
        }
        if (isThereLayoutError()) {
            return Color.RED;
        }
        if (isTherePropertyError()) {
            return Color.RED;
        }
        return Color.WHITE;
    }

    /**
     * An event counts as broken when its own tree colour is red.
     */
    public boolean isThereActionError() {
        if (events != null) {
            for (int j = 0; j < events.size(); j++) {
                Event e = (Event) events.elementAt(j);
                if (e != null) {
                    if (e.getTreeBgColor().equals(Color.RED)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Checks each of the four constraints for a red tree colour.
     */
    public boolean isThereLayoutError() {
        if (relativeLeft != null) {
            if (relativeLeft.getTreeBgColor().equals(Color.RED)) {
                return true;
            }
        }

        if (relativeTop != null) {
            if (relativeTop.getTreeBgColor().equals(Color.RED)) {
                return true;
            }
        }

        if (relativeRight != null) {
            if (relativeRight.getTreeBgColor().equals(Color.RED)) {
                return true;
            }
        }

        if (relativeBottom != null) {
            if (relativeBottom.getTreeBgColor().equals(Color.RED)) {
                return true;
            }
        }

        return false;

    }

    /**
     * Only ids above zero are references, so -1 and 0 never count as errors; an id that the
     * manager no longer knows does.
     */
    public boolean isTherePropertyError() {
        if (dataSourceId > 0) {
            if (DatasourceManager.instance.getDataSource(dataSourceId) == null) {
                return true;
            }
        }
        if (cssId > 0) {
            if (CssManager.instance.getCss(cssId) == null) {
                return true;
            }
        }
        if (getBgNormalResourceId() > 0) {
            if (ResourceManager.instance.getResource(getBgNormalResourceId()) == null) {
                return true;
            }
        }
        return false;
    }

    public String getType() {
        return this.objectType;
    }

    public String getTypeDescription() {
        return this.objectType;
    }

    /**
     * The edges are inclusive: a point exactly on the border counts as inside.
     */
    protected boolean isPointed(int x, int y, int posX, int posY, int width, int height) {
        if ((x < posX) || (x > (posX + width)) || (y < posY) || (y > (posY + height))) {
            return false;
        }
        return true;
    }

    protected void setCursorPreview(int x, int y) {
        int itemX = this.getPaintPositionX() + page.originX + getRalativeLayoutPositionX();
        int itemY = this.getPaintPositionY() + page.originY + getRalativeLayoutPositionY();
        int itemWidth = getRalativeLayoutWidth();
        int itemHeight = getPaintHeight();
    }

    /**
     * Applies the predefined AWT cursor chosen by getCursorType to the owner applet.
     */
    protected void setCursor(int x, int y) {
        int cursorValue = getCursorType(x, y);
        if (cursorValue != -1) {
            java.awt.Cursor hand = Cursor.getPredefinedCursor(cursorValue);
            ScreenManager.ownerApplet.setCursor(hand);
        }
    }

    /**
     * A point strictly inside the item picks a cursor from a 4-pixel band at the left and top
     * edges and an 8-pixel band at the right and bottom edges; preview mode and points outside
     * give the default cursor. For an item at x 100, w 100, y 50, h 40, the point (102, 52) gives
     * NW, (150, 70) gives MOVE and (195, 70) gives E.
     */
    protected int getCursorType(int x, int y) {
        int itemX = this.getPaintPositionX() + page.originX + getRalativeLayoutPositionX();
        int itemY = this.getPaintPositionY() + page.originY + getRalativeLayoutPositionY();
        int itemWidth = getRalativeLayoutWidth();
        int itemHeight = getPaintHeight();

        if ((x > itemX) && (x < (itemX + itemWidth)) && (y > itemY) && (y < (itemY + itemHeight))) {
            if (ScreenManager.instance.isPreviewMode) {
                return java.awt.Cursor.DEFAULT_CURSOR;
            }
            if ((x > (itemX + 4)) && (x < (itemX + itemWidth - 2 * 4)) && (y > (itemY + 4)) && (y < (itemY + itemHeight - 2 * 4))) {
                return java.awt.Cursor.MOVE_CURSOR;
            } else if (x <= (itemX + 4)) {
                if (y <= (itemY + 4)) {
                    return java.awt.Cursor.NW_RESIZE_CURSOR;
                }
                if (y >= ((itemY + itemHeight - 2 * 4))) {
                    return java.awt.Cursor.SW_RESIZE_CURSOR;
                }
                return java.awt.Cursor.W_RESIZE_CURSOR;

            } else if (x >= (itemX + itemWidth - 2 * 4)) {
                if (y <= (itemY + 4)) {
                    return java.awt.Cursor.NE_RESIZE_CURSOR;
                }
                if (y >= ((itemY + itemHeight - 2 * 4))) {
                    return java.awt.Cursor.SE_RESIZE_CURSOR;
                }
                return java.awt.Cursor.E_RESIZE_CURSOR;
            } else {
                // top edge drags with S_RESIZE, bottom edge with N_RESIZE (see pointerDraggedDesign)
                if (y <= (itemY + 4)) {
                    return java.awt.Cursor.S_RESIZE_CURSOR;
                } else {
                    if (y >= ((itemY + itemHeight - 2 * 4))) {
                        return java.awt.Cursor.N_RESIZE_CURSOR;
                    }
                    return java.awt.Cursor.DEFAULT_CURSOR;
                }
            }

        } else {
            return java.awt.Cursor.DEFAULT_CURSOR;
        }
    }

    /**
     * The four setters delegate to the matching constraint; left and right take horizontal
     * relations, top and bottom take vertical ones.
     */
    public void setLeftRelation(String relationType, ItemBase item, String data, int offset, String margin) {

        relativeLeft.setHorizontalRelation(relationType, item, data, offset, margin);

    }

    public void setTopRelation(String relationType, ItemBase item, String data, int offset, String margin) {

        relativeTop.setVerticalRelation(relationType, item, data, offset, margin);

    }

    public void setRightRelation(String relationType, ItemBase item, String data, int offset, String margin) {
        relativeRight.setHorizontalRelation(relationType, item, data, offset, margin);

    }

    public void setBottomRelation(String relationType, ItemBase item, String data, int offset, String margin) {
        relativeBottom.setVerticalRelation(relationType, item, data, offset, margin);
    }

    /**
     * The four getters report the relation type stored in the matching constraint.
     */
    public String getTopRelationType() {
        return this.relativeTop.getVerticalType();
    }

    public String getLeftRelationType() {
        return this.relativeLeft.getHorizontalType();
    }

    public String getRightRelationType() {
        return this.relativeRight.getHorizontalType();
    }

    public String getBottomRelationType() {
        return this.relativeBottom.getVerticalType();
    }

    /**
     * Margin text held by the right and bottom constraints.
     */
    public String getRightMarginHorizontal() {
        return this.relativeRight.horizontalMargin;
    }

    public String getBottomMarginVertical() {
        return this.relativeBottom.verticalMargin;
    }

    /**
     * Hook called after a size change and after readPositionXML; the base version does nothing.
     */
    public void sizeChanged() {
    }

    /**
     * The base item paints only its background and icon.
     */
    public void paint(Graphics g, int x, int y) {
        paintBGImage(g, x, y);
    }

    /**
     * Re-applies the CSS before drawing so that style changes take effect, then paints at the
     * given offset plus the paint position, using the cached width and height.
     */
    public void paintBGImage(Graphics g, int x, int y) {
        setCssId(cssId);
        paintLayout(g, x + getPaintPositionX(), y + getPaintPositionY(), width, height);
        paintIcon(g, x + getPaintPositionX(), y + getPaintPositionY(), width, height);

    }

    /**
     * Chooses the item's own background when it has a resource id above zero or a colour, and the
     * CSS background otherwise. Images are stretched to the rectangle and colours fill it.
     */
    public void paintLayout(Graphics g, int x, int y, int width, int height) {
        MediaResource result = null;
        if (bgResource != null) {
            if (bgResource.resourceId > 0 || bgResource.getType() == MediaResource.TYPE_COLOR) {
                result = bgResource;
            } else {
                if (cssItem != null) {
                    result = cssItem.getBgResource();
                }
            }
        } else {
            if (cssItem != null) {
                result = cssItem.getBgResource();
            }
        }
        if (result != null) {
            if (result.getType() == MediaResource.TYPE_RESOURCE) {
                bgNormalResourceImage = result.getImage();
                if (bgNormalResourceImage != null) {
                    bgNormalResourceImage.draw(g, x, y, width, height);
                }
            } else if (result.getType() == MediaResource.TYPE_COLOR) {
                Color color = result.getColor();
                g.setColor(color);
                g.fillRect(x, y, width, height);
            }
        }
    }

    /**
     * The icon and its size and margin come from the CSS. It sits at the left margin, or at width
     * - iconWidth - margin when right-aligned, and is centred vertically. For example, width 200,
     * icon 24 and margin 8 give x 168; height 40 gives y 8.
     */
    public void paintIcon(Graphics g, int x, int y, int width, int height) {
        MediaResource mediaResource = null;
        if (cssItem != null) {
            mediaResource = cssItem.getIconResource();
        }
        ImageWrapper resourceImage = null;
        if (mediaResource != null) {
            if (mediaResource.getType() == MediaResource.TYPE_RESOURCE) {
                resourceImage = mediaResource.getImage();
            }
            if (resourceImage != null) {
                boolean isAlignRightOf = cssItem.isIconAlignRight();
                int leftX = cssItem.getIconMargin();
                int imageW = cssItem.getIconWidth();
                int imageH = cssItem.getIconHeight();
                int imageX = leftX;
                if (isAlignRightOf) {
                    imageX = width - imageW - leftX;
                }
                int imageY = (height - imageH) / 2;
                resourceImage.draw(g, x + imageX, y + imageY, imageW, imageH);
            }
        }
    }

    /**
     * Design-mode overlay for the focused item. The composite is reset to fully opaque so that the
     * item's opacity does not fade the guides.
     */
    protected void paintRelativeLayoutLines(Graphics g, int x, int y) {
        if (ScreenManager.instance.isPreviewMode) {
            return;
        }
        Graphics2D gr2D = (Graphics2D) g;
        gr2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        if ((this.getFocused() == true)) {
            g.setColor(Color.red);
            int paintX = getPaintPositionX() + x;
            int paintY = getPaintPositionY() + y;
            // One pixel is taken off so that the outline is drawn within the item's bounds.
            int paintWidth = getPaintWidth() - 1;
            int paintHeight = getPaintHeight() - 1;
            g.drawRect(paintX, paintY, paintWidth, paintHeight);

            int leftMargin = AppController.instance.parseSize(bgMarginLeft);
            int rightMargin = AppController.instance.parseSize(bgMarginRight);
            int topMargin = AppController.instance.parseSize(bgMarginTop);
            int bottomMargin = AppController.instance.parseSize(bgMarginBottom);
            // The dashed blue rectangle shows the background margins, and it appears only when at
            // least one margin is not zero.
            if (leftMargin != 0 || rightMargin != 0 || topMargin != 0 || bottomMargin != 0) {
                ((Graphics2D) g).setStroke(relationPen);
                g.setColor(Color.BLUE);
                g.drawRect(paintX + leftMargin, paintY + topMargin, paintWidth - (leftMargin + rightMargin), paintHeight - (topMargin + bottomMargin));
            }
            relativeTop.paintRelations(g, x, y);
            relativeLeft.paintRelations(g, x, y);
        }
    }

    /**
     * These four getters return the item that the matching constraint relates to.
     */
    public ItemBase getRelationHorizontalItem() {
        return relativeLeft.getHorizontalRelationItem();
    }

    public ItemBase getRelationVerticalItem() {
        return relativeTop.getVerticalRelationItem();
    }

    public ItemBase getRelationWidthItem() {
        return relativeRight.getHorizontalRelationItem();
    }

    public ItemBase getRelationHeightItem() {
        return relativeBottom.getVerticalRelationItem();
    }

    /**
     * True only when the left constraint has no relation of any kind: no target item, and none of
     * the custom, centre, wrap-content or parent-align flags.
     */
    public boolean getRelationLeftPossible() {
        ItemBase item = relativeLeft.getHorizontalRelationItem();
        if (item == null && relativeLeft.custom == false && relativeLeft.centerHorizontal == false
                && relativeLeft.wrapContent == false && relativeLeft.alignParentLeft == false && relativeLeft.alignParentRight == false) {
            return true;
        }
        return false;
    }

    /**
     * Same test as getRelationLeftPossible, applied to the top constraint's vertical flags.
     */
    public boolean getRelationTopPossible() {
        ItemBase item = relativeTop.getVerticalRelationItem();
        if (item == null && relativeTop.custom == false && relativeTop.centerVertical == false
                && relativeTop.wrapContent == false && relativeTop.alignParentTop == false && relativeTop.alignParentBottom == false) {
            return true;
        }
        return false;
    }

    /**
     * Same test on the right constraint, using the horizontal flags.
     */
    public boolean getRelationRightPossible() {
        ItemBase item = relativeRight.getHorizontalRelationItem();
        if (item == null && relativeRight.custom == false && relativeRight.centerHorizontal == false
                && relativeRight.wrapContent == false && relativeRight.alignParentLeft == false && relativeRight.alignParentRight == false) {
            return true;
        }
        return false;
    }

    /**
     * Same test on the bottom constraint, using the vertical flags.
     */
    public boolean getRelationBottomPossible() {
        ItemBase item;
        item = relativeBottom.getVerticalRelationItem();
        if (item == null && relativeBottom.custom == false && relativeBottom.centerVertical == false
                && relativeBottom.wrapContent == false && relativeBottom.alignParentTop == false && relativeBottom.alignParentBottom == false) {
            return true;
        }
        return false;
    }

    /**
     * A null row is ignored, so the previously bound row stays.
     */
    public void loadWithTableRow(TableRow row) {
        if (row == null) {
            return;
        }
        this.tableRow = row;
    }

    public TableRow getTableRow() {
        return this.tableRow;
    }

    /**
     * Replaces each [column] placeholder with the cell from tableRow. A missing column removes its
     * placeholder, except in text starting with "http", where it is left in place. Without a row,
     * text with brackets becomes "", again except http text, which is returned as it is. With a
     * row, the result then passes through getFormatedText.
     */
    public String getReplaceStringWithTableRow(TableRow tableRow, String source) {
        if (source == null || source.compareTo("") == 0) {
            return "";
        }

        int baslangic = 1;
        int bitis = 0;
        String columnName = "";
        String value = "";
        // The warning state starts on only when the text contains '[', and it is cleared as soon
        // as any one column resolves.
        boolean isError = true;
        if (source.contains("[") == false) {
            isError = false;
        }
        String oldValue = source;
        if (tableRow != null) {
            while (baslangic > 0) {
                // The search starts one position before baslangic; a miss gives -1 and then 0,
                // which ends the loop. For example, "[Name] - [Age]" with Name = "Ann" and no Age
                // column gives "Ann - [Age]" and then "Ann - ".
                baslangic = source.indexOf("[", baslangic - 1);
                baslangic = baslangic + 1;
                if (baslangic > 0) {
                    bitis = source.indexOf("]", baslangic);
                    columnName = source.substring(baslangic, bitis);
                    value = tableRow.getCellWithColumName(columnName);
                    if (value != null) {
                        if (isError == true) {
                            isError = false;
                        }
                        if (bitis == source.length()) {
                            return value;
                        }

                        source = source.replace("[" + columnName + "]", value);
                        // Skips past the inserted cell text, so brackets inside that text are not
                        // read as placeholders.
                        baslangic += value.length();
                    } else {
                        if (source.startsWith("http") == true) {
                            baslangic += 1;
                            continue;
                        }
                        source = source.replace("[" + columnName + "]", "");
                    }
                }

            }

            // Reached when the text had brackets and none of them resolved; the message names the
            // original text, the page and the item.
            if (isError) {
                String errorMessage = "";
                errorMessage += oldValue + "\n\n";
                if (page != null) {
                    errorMessage += "Page :" + page.description + "(Id =" + page.getId() + ")\n";
                }
                errorMessage += "Item  :" + description + "(Id =" + getId() + ")\n";
                AppController.instance.showMessage("Warning :<br>Can not replace string with tablerow<br> <textarea>" + errorMessage + "</textarea>");
            }

            return getFormatedText(source);
        } else {
            if (source.indexOf("[") != -1) { // tablerow null ise tablerow [columnName] olarak olusturulamaz.
                if (source.startsWith("http") == true) { // url is returned as it is
                    return source;
                }
                return "";
            } else {
                return source;
            }
        }
    }

    /**
     * The order is ON_LOAD_BEGIN, then the data refresh, then ON_LOAD, so the handlers of the
     * later event see the bound row.
     */
    public void load() {
        performEvent(Event.ON_LOAD_BEGIN);
        refresh();
        performEvent(Event.ON_LOAD);
    }

    /**
     * In preview mode, binds a row: a value containing '=' is used as a search for findRow, and
     * the row at seek is used otherwise. Failures keep the old row. The position is reloaded in
     * both modes.
     */
    public void refresh() {
        if (ScreenManager.instance.isPreviewMode) {
            DataSourceItem ds = getDataSource();
            if (ds != null) {
                TableRow row = null;
                try {
                    if (value != null) {
                        if (value.contains("=") == true) {
                            row = ds.findRow(value);
                        }
                    }
                    if (row == null) {
                        row = ds.getRow(seek);
                    }
                    loadWithTableRow(row);
                } catch (Exception e) {
                }
            }
        }
        reloadPosition();
    }

    public void unload() {
        performEvent(Event.ON_UNLOAD);
    }

    /**
     * ON_UNLOAD fires before the events are removed, because performEvent needs the event to
     * exist.
     */
    public void clear() {
        unload();
        if (events != null) {
            events.removeAllElements();
        }
    }

    /**
     * Caps seek at the row count: with 3 rows, seek 2 becomes 3 and stays 3 on later calls.
     */
    public void moveNext() {
        seek++;

        int maxRow = getDataSource().getTable().getRowCount();
        if (seek >= maxRow) {
            seek = maxRow;
        }
    }

    /**
     * Floors at row 0.
     */
    public void movePrevious() {
        seek--;
        if (seek < 0) {
            seek = 0;
        }
    }

    public void moveFirst() {
        seek = 0;
    }

    /**
     * Moves to the last row index, or to 0 for an empty table.
     */
    public void moveLast() {

        int maxRow = getDataSource().getTable().getRowCount();
        seek = maxRow - 1;
        if (seek >= maxRow) {
            seek = maxRow - 1;
        } else if (seek < 0) {
            seek = 0;
        }
    }

    /**
     * Text that is not a number keeps the current seek; the result is then clamped to the table's
     * rows.
     */
    public void move(String seek) {
        try {
            this.seek = Integer.parseInt(seek);
        } catch (Exception e) {
        }
        int maxRow = getDataSource().getTable().getRowCount();
        if (this.seek >= maxRow) {
            this.seek = maxRow - 1;
        } else if (this.seek < 0) {
            this.seek = 0;
        }
    }

    /**
     * The base item writes nothing and hands the stream back unchanged.
     */
    public DataOutputStream writeXML(DataOutputStream dataOutputStream) {
        return dataOutputStream;
    }

    /**
     * Copies the item by writing it to XML nodes and building new items from them in the same
     * page. The page then remaps relation ids so that relations among the copies point to the new
     * items. Any failure gives null.
     */
    public ItemBase[] dublicate() {
        try {

            int relativeLayoutId = -1;
            Vector nodes = copyNode();
            if (nodes == null) {
                return null;
            }
            ItemBase itemBases[] = dublicate(page, nodes, relativeLayoutId);
            if (page != null) {
                page.refreshRelationItemIds();
            } else {
                if (this instanceof Page) {
                }
            }
            return itemBases;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * items holds the node of an item and, for a layout, nested vectors with the children's nodes.
     * A created RELATIVELAYOUT becomes the parent id for the elements after it and for nested
     * vectors, so the children join the copy. The returned array has slots only at this level;
     * those for nested vectors stay null.
     */
    public ItemBase[] dublicate(Page page, Vector items, int relativeLayoutId) {
        try {
            if (items != null) {
                ItemBase[] result = new ItemBase[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    Object item = items.elementAt(i);
                    if (item instanceof Node) {
                        result[i] = createItemWithCopyNode((Node) item, page);
                        if (result[i] != null) {
                            if (result[i].objectType.compareTo(RELATIVELAYOUT) == 0) {
                                if (relativeLayoutId != -1) {
                                    result[i].setRelativeLayoutId(relativeLayoutId);
                                } else {
                                    result[i].setRelativeLayoutId(result[i].id);
                                }
                                relativeLayoutId = result[i].getId();

                            } else if (relativeLayoutId != -1) {
                                result[i].setRelativeLayoutId(relativeLayoutId);
                            } else {
                                // An item with no parent id gets its own id, which
                                // setRelativeLayoutId turns into the page's root layout.
                                result[i].setRelativeLayoutId(result[i].id);
                            }
                        }

                    } else if (item instanceof Vector) {
                        dublicate(page, (Vector) item, relativeLayoutId);
                    }
                }
                return result;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds one item from an OBJ node: a PAGE becomes an EmptyPage read from the node. Other
     * types are created only inside an EmptyPage, get their stored layout id mapped to the new
     * ids, and are recorded as an undo step. Anything else, or any failure, gives null.
     */
    public ItemBase createItemWithCopyNode(Node item, Page page) {
        try {
            int id = Integer.parseInt(item.getAttributes().getNamedItem("Id").getNodeValue());
            String type = item.getAttributes().getNamedItem("Type").getNodeValue();
            if (type.compareTo(PAGE) == 0) {
                EmptyPage emptyPage = new EmptyPage(id, "");
                emptyPage.readXML(item);
                return emptyPage;
            }
            int relativeLayoutId = Integer.parseInt(item.getAttributes().getNamedItem("RelativeLayoutId").getNodeValue());
            // Maps the old layout id to the id of its copy, so the new item lands in the copied
            // layout.
            relativeLayoutId = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM, relativeLayoutId);
            String name = item.getAttributes().getNamedItem("Description").getNodeValue();
            if (page != null) {
                if (page instanceof EmptyPage) {
                    ItemBase itemBase = ((EmptyPage) page).initAndAddObject(-1, type, item);
                    // Reuses the stored id when the page does not already use it, and records the
                    // identity mapping so that later lookups of that id resolve to it.
                    if (((EmptyPage) page).containsId(id) == false) {
                        itemBase.id = id;
                        ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM, id, id);

                    }
                    itemBase.setRelativeLayoutId(relativeLayoutId);
                    // A copy inside the same page gets " copy" added to its name; a copy into
                    // another page keeps the name.
                    if (page.equals(this.page)) {
                        itemBase.description = name + " copy";
                    } else {
                        itemBase.description = name;
                    }
                    itemBase.readXML(item);

                    AddItemAction addAction = new AddItemAction();
                    addAction.setUndoItem(itemBase);
                    addAction.setRedoItem(itemBase);
                    UndoManagerHolder.instance.addAction(addAction, page);
                    return itemBase;
                }
            }

        } catch (Exception exception) {
            return null;
        }
        return null;
    }

    /**
     * Serializes this item into a new DOM document and takes the OBJ element created under the
     * root. For a layout, each page item whose parent is this layout adds its own copyNode vector,
     * so nested layouts produce nested vectors. Any failure gives null.
     */
    public Vector copyNode() {
        Vector result = new Vector();
        String rootName = "root";
        try {
            Document copyDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element rootElement = copyDocument.createElement(rootName);
            copyDocument.appendChild(rootElement);
            createXML(copyDocument, rootElement);
            result.add(rootElement.getFirstChild());
            if (objectType.compareTo(RELATIVELAYOUT) == 0) {
                Vector childItems = page.getItemListWithoutRelativeLayout();
                for (int i = 0; i < childItems.size(); i++) {
                    ItemBase tempItem = (ItemBase) childItems.elementAt(i);
                    if (tempItem != null) {
                        if (tempItem.relativeLayout.equals(this)) {
                            result.add(tempItem.copyNode());
                        }
                    }
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Asks each of the four constraints to refresh the id of the item it relates to.
     */
    public void refreshRelationItemIds() {
        if (relativeLeft != null) {
            relativeLeft.refreshRelationItemId();
        }
        if (relativeTop != null) {
            relativeTop.refreshRelationItemId();
        }
        if (relativeRight != null) {
            relativeRight.refreshRelationItemId();
        }
        if (relativeBottom != null) {
            relativeBottom.refreshRelationItemId();
        }
    }

    //Xml
    public Element createXML(Document document, Element element) {
        // Builds the full OBJ element for this item under element. Name and Description both come
        // from toString, and RelativeLayoutId is -1 outside any layout. The children follow in the
        // order DATASOURCE, POSITION, PROPERTIES, EVENTS, and readXML processes them in that
        // document order, so positions are restored before properties.
        Element node = document.createElement("OBJ");
        node.setAttribute("Id", this.getId() + "");
        node.setAttribute("Value", getValue() + "");
        node.setAttribute("Name", toString() + "");
        node.setAttribute("Type", getType() + "");
        node.setAttribute("Description", toString() + "");
        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            node.setAttribute("RelativeLayoutId", relativeLayout.id + "");
        } else {
            node.setAttribute("RelativeLayoutId", "-1");
        }
        element.appendChild(node);

        createDataSourceXML(document, node);
        createPositionXML(document, node);
        createPropertiesXML(document, node);
        createEventsXML(document, node);
        return node;
    }

    /**
     * Processes the child elements in document order and ignores unknown names. The position is
     * reloaded before properties, so setters that reposition start from current values.
     */
    public void readXML(Node node) {

        NodeList childs = node.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            Node childNode = childs.item(i);
            if (childNode.getNodeName().compareTo("PROPERTIES") == 0) {

                reloadPosition();
                readPropertiesXML(childNode);
            } else if (childNode.getNodeName().compareTo("EVENTS") == 0) {

                readEventsXML(childNode);
            } else if (childNode.getNodeName().compareTo("DATASOURCE") == 0) {

                readDataSourceXML(childNode);
            } else if (childNode.getNodeName().compareTo("POSITION") == 0) {

                readPositionXML(childNode);
            } else if (childNode.getNodeName().compareTo("SUBOBJECTSLAYOUT") == 0) {
                readSubObjectsLayoutXML(childNode);
            } else if (childNode.getNodeName().compareTo("SUBOBJECTSDATA") == 0) {
                readSubObjectsDataXML(childNode);
            }

        }
    }

    /**
     * Writes the layout half only: id, name, an optional SubObjectMode, type, parent layout and
     * POSITION. createDataXML writes the other half.
     */
    public Element createLayoutXML(Document document, Element element) {
        Element node = document.createElement("OBJ");
        node.setAttribute("Id", this.getId() + "");
        node.setAttribute("Name", toString() + "");
        if (subObjectMode != null) {
            if (subObjectMode.compareTo("") != 0) {
                node.setAttribute("SubObjectMode", subObjectMode);
            }
        }

        node.setAttribute("Type", getType() + "");
        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            node.setAttribute("RelativeLayoutId", relativeLayout.id + "");
        } else {
            node.setAttribute("RelativeLayoutId", "-1");
        }
        element.appendChild(node);

        createPositionXML(document, node);
        return node;
    }

    /**
     * Expects sub-objects under "SUBOBJECTS", while readXML looks for "SUBOBJECTSLAYOUT".
     */
    public void readLayoutXML(Node node) {
        NodeList childs = node.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            Node childNode = childs.item(i);
            if (childNode.getNodeName().compareTo("POSITION") == 0) {
                readPositionXML(childNode);
            } else if (childNode.getNodeName().compareTo("SUBOBJECTS") == 0) {
                readSubObjectsLayoutXML(childNode);
            }

        }
    }

    /**
     * Data half of the split form: DATASOURCE, PROPERTIES and EVENTS under an OBJ that carries
     * only the id.
     */
    public Element createDataXML(Document document, Element element) {
        Element node = document.createElement("OBJ");
        node.setAttribute("Id", this.getId() + "");
        element.appendChild(node);

        createDataSourceXML(document, node);
        createPropertiesXML(document, node);
        createEventsXML(document, node);
        return node;
    }

    /**
     * Emits an integer entry named <page>_<item>_<id> from the space-stripped descriptions; items
     * without a description are skipped and give null. For example, page "Home" and item "Ok Btn"
     * with id 12 give "Home_OkBtn_12".
     */
    public Element createIDsXML(Document document, Element element) {
        Element node = null;
        if (getDescription().compareTo("") != 0) {
            node = document.createElement("integer");
            node.setAttribute("name", page.getDescription() + "_" + getDescription() + "_" + getId());
            String data = this.getId() + "";
            node.setTextContent(data);
            element.appendChild(node);
        }
        return node;

    }

    /**
     * Counterpart of createDataXML; it handles the same child names as readXML, apart from
     * positions.
     */
    public void readDataXML(Node node) {
        NodeList childs = node.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            Node childNode = childs.item(i);
            if (childNode.getNodeName().compareTo("PROPERTIES") == 0) {
                reloadPosition();
                readPropertiesXML(childNode);
            } else if (childNode.getNodeName().compareTo("EVENTS") == 0) {
                readEventsXML(childNode);
            } else if (childNode.getNodeName().compareTo("DATASOURCE") == 0) {
                readDataSourceXML(childNode);
            } else if (childNode.getNodeName().compareTo("SUBOBJECTS") == 0) {
                readSubObjectsDataXML(childNode);
            }
        }
    }

    /**
     * Always writes the background, CSS id and opacity. Value, text colour and data source are
     * written only when set. Visible, Occupier and Enable are written only when false, so a reader
     * keeps the default true when they are absent. Some names here are literals that
     * readPropertiesXML matches exactly.
     */
    public Element createPropertiesXML(Document document, Element element) {
        Element root = document.createElement("PROPERTIES");
        element.appendChild(root);

        Element rootProperty = null;
        rootProperty = document.createElement("PROPERTY");
        rootProperty.setAttribute("Name", "Bg Resource Id");
        rootProperty.setAttribute("Value", getBgNormalResourceId() + "");
        if (bgResource != null) {
            // The MediaResource adds its own details to the same element, next to the plain id.
            bgResource.writeXML(document, rootProperty);
        }
        root.appendChild(rootProperty);

        if (value != null) {
            if (value.compareTo("") != 0) {
                rootProperty = document.createElement("PROPERTY");
                rootProperty.setAttribute("Name", "Value");
                rootProperty.setAttribute("Value", value);
                root.appendChild(rootProperty);
            }
        }

        rootProperty = document.createElement("PROPERTY");
        rootProperty.setAttribute("Name", PROPERTY_CSS_ID);
        rootProperty.setAttribute("Value", getCssId() + "");
        root.appendChild(rootProperty);

        if (visible == false) {
            rootProperty = document.createElement("PROPERTY");
            rootProperty.setAttribute("Name", PROPERTY_VISIBLE);
            rootProperty.setAttribute("Value", getVisible() + "");
            root.appendChild(rootProperty);
        }

        if (occupy == false) {
            rootProperty = document.createElement("PROPERTY");
            rootProperty.setAttribute("Name", PROPERTY_OCCUPIER);
            rootProperty.setAttribute("Value", getOccupier() + "");
            root.appendChild(rootProperty);
        }

        if (enable != true) {
            rootProperty = document.createElement("PROPERTY");
            rootProperty.setAttribute("Name", PROPERTY_ENABLE);
            rootProperty.setAttribute("Value", enable + "");
            root.appendChild(rootProperty);
        }
        rootProperty = document.createElement("PROPERTY");
        rootProperty.setAttribute("Name", "Opacity");
        rootProperty.setAttribute("Value", opacity + "");
        root.appendChild(rootProperty);

        if (dataSourceId != -1) {
            rootProperty = document.createElement("PROPERTY");
            rootProperty.setAttribute("Name", "DataSourceId");
            rootProperty.setAttribute("Value", dataSourceId + "");
            root.appendChild(rootProperty);
        }

        if (this.textColorValue != null) {
            if (this.textColorValue.compareTo("") != 0) {
                rootProperty = document.createElement("PROPERTY");
                rootProperty.setAttribute("Name", PROPERTY_TEXT_COLOR);
                rootProperty.setAttribute("Value", textColorValue);
                root.appendChild(rootProperty);
            }
        }

        if (this.bgMarginTop.compareTo("0") != 0) {
            rootProperty = document.createElement("PROPERTY");
            rootProperty.setAttribute("Name", PROPERTY_MARGIN_TOP);
            rootProperty.setAttribute("Value", bgMarginTop);
            root.appendChild(rootProperty);
        }

        if (this.bgMarginBottom.compareTo("0") != 0) {
            rootProperty = document.createElement("PROPERTY");
            rootProperty.setAttribute("Name", PROPERTY_MARGIN_BOTTOM);
            rootProperty.setAttribute("Value", bgMarginBottom);
            root.appendChild(rootProperty);
        }

        if (this.bgMarginLeft.compareTo("0") != 0) {
            rootProperty = document.createElement("PROPERTY");
            rootProperty.setAttribute("Name", PROPERTY_MARGIN_LEFT);
            rootProperty.setAttribute("Value", bgMarginLeft);
            root.appendChild(rootProperty);
        }

        if (this.bgMarginRight.compareTo("0") != 0) {
            rootProperty = document.createElement("PROPERTY");
            rootProperty.setAttribute("Name", PROPERTY_MARGIN_RIGHT);
            rootProperty.setAttribute("Value", bgMarginRight);
            root.appendChild(rootProperty);
        }
        return root;
    }

    /**
     * Handles a single PROPERTY element and ignores nodes with any other name. Flags go through
     * their setters, so reading them can relayout the page and repaint.
     */
    public void readPropertiesXML(Node item) {
        if (item.getNodeName().compareTo("PROPERTY") == 0) {
            String name = item.getAttributes().getNamedItem("Name").getNodeValue();
            String value = item.getAttributes().getNamedItem("Value").getNodeValue();

            if (name.compareTo("Bg Resource Id") == 0) {
                setBgNormalResourceId(java.lang.Integer.parseInt(value));
                // The id is applied first; readXML on the resource then restores the rest, such as
                // a colour.
                bgResource.readXML(item);
            } else if (name.compareTo("Value") == 0) {
                setValue(value);
                orgValue = value;
            } else if (name.compareTo(PROPERTY_CSS_ID) == 0) {
                setCssId(java.lang.Integer.parseInt(value));
            } else if (name.compareTo(PROPERTY_VISIBLE) == 0) {
                setVisible(java.lang.Boolean.parseBoolean(value));
            } else if (name.compareTo(PROPERTY_OCCUPIER) == 0) {
                setOccupier(java.lang.Boolean.parseBoolean(value));
            } else if (name.compareTo(PROPERTY_ENABLE) == 0) {
                setEnable(java.lang.Boolean.parseBoolean(value));
            } else if (name.compareTo("DataSourceId") == 0) {
                setDataSourceId(java.lang.Integer.parseInt(value));
            } else if (name.compareTo(PROPERTY_TEXT_COLOR) == 0) {
                this.textColorValue = value;
            } else if (name.compareTo(PROPERTY_MARGIN_TOP) == 0) {
                this.bgMarginTop = value;
            } else if (name.compareTo(PROPERTY_MARGIN_BOTTOM) == 0) {
                this.bgMarginBottom = value;
            } else if (name.compareTo(PROPERTY_MARGIN_LEFT) == 0) {
                this.bgMarginLeft = value;
            } else if (name.compareTo(PROPERTY_MARGIN_RIGHT) == 0) {
                this.bgMarginRight = value;
            } else if (name.compareTo("Opacity") == 0) {
                opacity = java.lang.Integer.parseInt(value);
            }
        }
    }

    /**
     * The base item writes no DATASOURCE element.
     */
    public void createDataSourceXML(Document document, Element element) {
    }

    /**
     * Creates a new datasource named "<description>-<id>" from the node, registers it and binds
     * the item to it, so each call adds another datasource.
     */
    public void readDataSourceXML(Node childNode) {
        DataSourceItem newDs = new DataSourceItem(-1, description + "-" + id);
        newDs.readXML(childNode);
        newDs.setName(description + "-" + id);
        DatasourceManager.instance.add(newDs);
        setDataSourceId(newDs.getId());
    }

    /**
     * The EVENTS element is attached only when at least one event's createXML returns a node.
     */
    public void createEventsXML(Document document, Element element) {
        boolean isThereAnyItem = false;
        Element root = document.createElement("EVENTS");
        if (events != null) {
            Element node = null;
            for (int i = 0; i < events.size(); i++) {
                Event itemEvent = (Event) events.elementAt(i);
                node = itemEvent.createXML(document, root);
                if (node != null) {

                    isThereAnyItem = true;

                }
            }
        }
        if (isThereAnyItem) {
            element.appendChild(root);
        }

    }

    /**
     * Matches each EVENT by its Type to an existing event; types not found among the events are
     * dropped.
     */
    public void readEventsXML(Node childNode) {
        NodeList gChilds = childNode.getChildNodes();
        for (int i = 0; i < gChilds.getLength(); i++) {
            Node eventNode = gChilds.item(i);
            if (eventNode.getNodeName().compareTo("EVENT") == 0) {
                String eventType = eventNode.getAttributes().getNamedItem("Type").getNodeValue();
                Event event = getEvent(eventType);
                if (event != null) {
                    event.readXML(eventNode);
                }
            }
        }
    }

    /**
     * The constraints map to POSITIONX (left), POSITIONY (top), WIDTH (right) and HEIGHT (bottom);
     * readPositionXML uses the same names.
     */
    public void createPositionXML(Document document, Element element) {

        Element root = document.createElement("POSITION");
        element.appendChild(root);

        Element positionNode = document.createElement("POSITIONX");
        relativeLeft.writeXML(document, positionNode);
        root.appendChild(positionNode);

        positionNode = document.createElement("POSITIONY");
        relativeTop.writeXML(document, positionNode);
        root.appendChild(positionNode);

        positionNode = document.createElement("WIDTH");
        relativeRight.writeXML(document, positionNode);
        root.appendChild(positionNode);

        positionNode = document.createElement("HEIGHT");
        relativeBottom.writeXML(document, positionNode);
        root.appendChild(positionNode);

    }

    /**
     * Restores each constraint from its element, then notifies sizeChanged.
     */
    public void readPositionXML(Node childNode) {
        NodeList gChilds = childNode.getChildNodes();
        for (int i = 0; i < gChilds.getLength(); i++) {
            Node positionNode = gChilds.item(i);
            if (positionNode.getNodeName().compareTo("POSITIONX") == 0) {
                relativeLeft.readXML(positionNode);
            } else if (positionNode.getNodeName().compareTo("POSITIONY") == 0) {
                relativeTop.readXML(positionNode);
            } else if (positionNode.getNodeName().compareTo("WIDTH") == 0) {
                relativeRight.readXML(positionNode);
            } else if (positionNode.getNodeName().compareTo("HEIGHT") == 0) {
                relativeBottom.readXML(positionNode);
            }
        }
        this.sizeChanged();
    }

    /**
     * Empty in the base item.
     */
    public void readSubObjectsDataXML(Node childNode) {

    }

    /**
     * Empty in the base item.
     */
    public void readSubObjectsLayoutXML(Node childNode) {

    }

    /**
     * Runs in preview mode only: the event's actions execute for this item, and a non-null result
     * goes to AppController.handleEventResult. In design mode the result is null.
     */
    public String performEvent(String eventType) {
        String result = null;
        if (ScreenManager.instance.isPreviewMode) {
            Event itemEvent = getEvent(eventType);
            if (itemEvent != null) {
                result = itemEvent.performActions(this, false, 0);
                if (result != null) {
                    AppController.instance.handleEventResult(this, itemEvent, result);
                }
            }
        }
        return result;
    }

    /**
     * Records an undo step when both values are non-null and their text differs; a Page records
     * under itself, any other item under its page. The item then reloads and repaints in every
     * case.
     */
    public void firePropertyChange(String key, Object oldValue, Object newValue) {
        if (oldValue != null && newValue != null) {
            if (oldValue.toString().compareTo(newValue.toString()) != 0) {
                PropertyChangeAction changePropertyValueAction = new PropertyChangeAction();
                changePropertyValueAction.setUndoValue(this, key, oldValue);
                changePropertyValueAction.setRedoValue(this, key, newValue);
                if (this instanceof Page) {
                    UndoManagerHolder.instance.addAction(changePropertyValueAction, (Page) this);
                } else {
                    UndoManagerHolder.instance.addAction(changePropertyValueAction, page);
                }
            }
        }
        load();
        repaint();
        // The outline is refreshed when the value really changed, when either side is null, or for
        // a MediaResource, even if its text matches.
        if (oldValue == null || newValue == null || oldValue.toString().compareTo(newValue.toString()) != 0 || oldValue instanceof MediaResource) {
            AppController.systemPanelManager.refreshOutlinePanel();
        }

    }

    @Override
    public int compareTo(Object o) {
        return this.toString().compareTo(o.toString());
    }

    /**
     * Builds a new table on each call that maps display labels to relation keys. For example,
     * "Align Parent Top" maps to "alignParentTop".
     */
    public static Hashtable getRelationKeyValues() {
        Hashtable result = new Hashtable();
        result.put(STR_TO_RIGHT_OF, TO_RIGHT_OF);
        result.put(STR_TO_LEFT_OF, TO_LEFT_OF);
        result.put(STR_BELOW, BELOW);
        result.put(STR_ABOVE, ABOVE);
        result.put(STR_ALIGN_TOP, ALIGN_TOP);
        result.put(STR_ALIGN_BOTTOM, ALIGN_BOTTOM);
        result.put(STR_ALIGN_LEFT, ALIGN_LEFT);
        result.put(STR_ALIGN_RIGHT, ALIGN_RIGHT);
        result.put(STR_ALIGN_VERTICAL_CENTER, ALIGN_VERTICAL_CENTER);
        result.put(STR_ALIGN_HORIZONTAL_CENTER, ALIGN_HORIZONTAL_CENTER);
        result.put(STR_ALIGN_PARENT_LEFT, ALIGN_PARENT_LEFT);
        result.put(STR_ALIGN_PARENT_RIGHT, ALIGN_PARENT_RIGHT);
        result.put(STR_ALIGN_PARENT_TOP, ALIGN_PARENT_TOP);
        result.put(STR_ALIGN_PARENT_BOTTOM, ALIGN_PARENT_BOTTOM);
        result.put(STR_CENTER_HORIZONTAL, CENTER_HORIZONTAL);
        result.put(STR_CENTER_VERTICAL, CENTER_VERTICAL);
        result.put(STR_CUSTOM, CUSTOM);
        return result;
    }

    /**
     * In preview mode, runs the ON_FORMATING actions in order: each receives the previous output
     * as sourceValue, which is cleared afterwards. With no such actions, or in design mode, the
     * text is returned unchanged.
     */
    public String getFormatedText(String itemValue) {
        if (ScreenManager.instance.isPreviewMode) {
            if (itemValue != null) {
                if (getEvent(Event.ON_FORMATING) != null) {
                    if (getEvent(Event.ON_FORMATING).getActionSize() > 0) {
                        Event event = getEvent(Event.ON_FORMATING);
                        if (event != null) {
                            Action action = null;
                            for (int i = 0; i < event.actions.size(); i++) {
                                action = (Action) event.actions.elementAt(i);
                                if (action != null) {
                                    action.sourceValue = itemValue;
                                    itemValue = action.perform();
                                    action.sourceValue = null;
                                }
                            }
                            return itemValue;
                        }
                    }
                }
            }
            return itemValue;
        } else {
            return itemValue;
        }

    }

    /**
     * Compares objectType by reference against the type constants; unmatched types, and SLIDER,
     * get the generic icon. SYSTEMCALL, SYSTEMSMS and SYSTEMNFC share the phone icon.
     */
    public String getTypeIcon() {
        if (objectType == ACTION) {
            return "/data/icons/icon_action.png";
        } else if (objectType == EVENT) {
            return "/data/icons/icon_event.png";
        } else if (objectType == EVENT) {
            return "/data/icons/icon_event.png";
        } else if (objectType == PAGE) {
            return "/data/icons/icon_view.png";
        } else if (objectType == PAGE_CONTAINER) {
            return "/data/icons/icon_view.png";
        } else if (objectType == RELATIVELAYOUT) {
            return "/data/icons/icon_layout.png";
        } else if (objectType == BUTTON) {
            return "/data/icons/icon_buton.png";
        } else if (objectType == TREE) {
            return "/data/icons/icon_listbox.png";
        } else if (objectType == DATETIME) {
            return "/data/icons/icon_date.png";
        } else if (objectType == EDITBOX) {
            return "/data/icons/icon_edit.png";
        } else if (objectType == PICTURE) {
            return "/data/icons/icon_image.png";
        } else if (objectType == LABEL) {
            return "/data/icons/icon_label.png";
        } else if (objectType == COMBOBOX) {
            return "/data/icons/icon_combo.png";
        } else if (objectType == IMAGEFACTORY) {
            return "/data/icons/icon_imagefac.png";
        } else if (objectType == VIDEO_RECORD) {
            return "/data/icons/icon_videofac.png";
        } else if (objectType == TIMER) {
            return "/data/icons/icon_timer.png";
        } else if (objectType == MAP) {
            return "/data/icons/icon_map.png";
        } else if (objectType == CHECKBOX) {
            return "/data/icons/icon_check.png";
        } else if (objectType == AUDIO) {
            return "/data/icons/icon_audio.png";
        } else if (objectType == VIDEO) {
            return "/data/icons/icon_video.png";
        } else if (objectType == WEBVIEW) {
            return "/data/icons/icon_webview.png";
        } else if (objectType == FRAME_LAYOUT) {
            return "/data/icons/icon_frame.png";
        } else if (objectType == BARCODE) {
            return "/data/icons/icon_barcode.png";
        } else if (objectType == SLIDER) {
            return "/data/icons/icon_none.png";
        } else if (objectType == ADMOB) {
            return "/data/icons/icon_admob.png";
        } else if (objectType == BLACKBOARD) {
            return "/data/icons/icon_blackboard.png";
        } else if (objectType == SYSTEMTIME) {
            return "/data/icons/icon_sys_timer.png";
        } else if (objectType == SYSTEMGPS) {
            return "/data/icons/icon_sys_gps.png";
        } else if (objectType == SYSTEMNETWORK) {
            return "/data/icons/icon_sys_network.png";
        } else if (objectType == SYSTEMPUSHNOTIFICATION) {
            return "/data/icons/icon_sys_notification.png";
        } else if (objectType == SYSTEMPHONE) {
            return "/data/icons/icon_sys_phone.png";
        } else if (objectType == SYSTEMCALL) {
            return "/data/icons/icon_sys_phone.png";
        } else if (objectType == SYSTEMSMS) {
            return "/data/icons/icon_sys_phone.png";
        } else if (objectType == SYSTEMNFC) {
            return "/data/icons/icon_sys_phone.png";
        } else if (objectType == CHAT) {
            return "/data/icons/icon_chat.png";
        } else {
            return "/data/icons/icon_none.png";
        }
    }

    /**
     * Writes the common fields under the PROPERTY_ names; Name uses the space-stripped
     * getDescription. setDataJson also accepts PROPERTY_OCCUPIER and "Position", which are not
     * written here.
     */
    public JsonObject getDataJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(PROPERTY_ID, getId());
        jsonObject.addProperty(PROPERTY_TYPE, getType());
        jsonObject.addProperty(PROPERTY_NAME, getDescription());
        jsonObject.addProperty(PROPERTY_VISIBLE, getVisible());
        jsonObject.addProperty(PROPERTY_OPACITY, getOpacity());
        jsonObject.addProperty(PROPERTY_CSS_ID, getCssId());
        jsonObject.addProperty(PROPERTY_DATASOURCE_ID, dataSourceId);
        jsonObject.addProperty(PROPERTY_MARGIN_LEFT, bgMarginLeft);
        jsonObject.addProperty(PROPERTY_MARGIN_TOP, bgMarginTop);
        jsonObject.addProperty(PROPERTY_MARGIN_RIGHT, bgMarginRight);
        jsonObject.addProperty(PROPERTY_MARGIN_BOTTOM, bgMarginBottom);
        jsonObject.addProperty(PROPERTY_BG_RESOURCE, bgResource.getValue());
        return jsonObject;
    }

    /**
     * Produces the Left, Top, Right and Bottom object that setDataJson reads under "Position".
     */
    public JsonObject getDataJsonPosition() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.add("Left", relativeLeft.toJson());
        jsonObject.add("Top", relativeTop.toJson());
        jsonObject.add("Right", relativeRight.toJson());
        jsonObject.add("Bottom", relativeBottom.toJson());
        return jsonObject;
    }

    /**
     * Serializes getDataJson with Gson; getPropertyValue returns this text for PROPERTY_JSON.
     */
    public String getData() {
        JsonObject jsonObject = getDataJson();
        Gson g = new Gson();
        String result = "{}";
        if (jsonObject != null) {
            result = g.toJson(jsonObject);
        }
        return result;
    }

    /**
     * Applies only the keys present and leaves all other fields as they are. The id, visible,
     * occupy and opacity fields are assigned directly, without the ID generator, relayout or
     * repaint; CSS and datasource go through their setters. A Position entry must hold objects for
     * the constraints it names.
     */
    public void setDataJson(JsonObject json) {
        if (json.get(PROPERTY_ID) != null) {
            id = json.get(PROPERTY_ID).getAsInt();
        }

        if (json.get(PROPERTY_VISIBLE) != null) {
            visible = json.get(PROPERTY_VISIBLE).getAsBoolean();
        }

        if (json.get(PROPERTY_OCCUPIER) != null) {
            occupy = json.get(PROPERTY_OCCUPIER).getAsBoolean();
        }

        if (json.get(PROPERTY_OPACITY) != null) {
            opacity = json.get(PROPERTY_OPACITY).getAsInt();
        }

        if (json.get(PROPERTY_CSS_ID) != null) {
            setCssId(json.get(PROPERTY_CSS_ID).getAsInt());
        }

        if (json.get(PROPERTY_DATASOURCE_ID) != null) {
            setDataSourceId(json.get(PROPERTY_DATASOURCE_ID).getAsInt());
        }
        if (json.get(PROPERTY_BG_RESOURCE) != null) {
            bgResource.setValue(json.get(PROPERTY_BG_RESOURCE).getAsString());
        }
        if (json.get(PROPERTY_MARGIN_LEFT) != null) {
            bgMarginLeft = json.get(PROPERTY_MARGIN_LEFT).getAsString();
        }
        if (json.get(PROPERTY_MARGIN_TOP) != null) {
            bgMarginTop = json.get(PROPERTY_MARGIN_TOP).getAsString();
        }
        if (json.get(PROPERTY_MARGIN_RIGHT) != null) {
            bgMarginRight = json.get(PROPERTY_MARGIN_RIGHT).getAsString();
        }
        if (json.get(PROPERTY_MARGIN_BOTTOM) != null) {
            bgMarginBottom = json.get(PROPERTY_MARGIN_BOTTOM).getAsString();
        }

        if (json.get("Position") != null) {
            JsonElement jsonElement = json.get("Position");

            if (jsonElement instanceof JsonObject) {
                JsonObject position = (JsonObject) jsonElement;
                if (position.get("Left") != null) {
                    relativeLeft.fromJson((JsonObject) position.get("Left"));
                }
                if (position.get("Top") != null) {
                    relativeTop.fromJson((JsonObject) position.get("Top"));
                }
                if (position.get("Right") != null) {
                    relativeRight.fromJson((JsonObject) position.get("Right"));
                }
                if (position.get("Bottom") != null) {
                    relativeBottom.fromJson((JsonObject) position.get("Bottom"));
                }
            }
        }
    }
}
