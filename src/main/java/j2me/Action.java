/*
 * Models one configurable action of an edited application and serves as the factory and catalog
 * for its many subclasses, which createAction picks by exact match on a type string. Each action
 * holds an ordered list of named ActionProperty values that getActionProperty finds or creates on
 * demand. Data-source actions can also hold a selected table plus SET and WHERE filters. createXML
 * writes an ACTION element with EVENTS, PROPERTIES and SQL children, and readXML reads those
 * children back by name in any order, so the writer and reader must stay in step. In preview mode
 * performEvent runs an event's actions against ownerItembase one tab level deeper, and getTreeNode
 * lists properties, then events, for the Swing outline.
 */
package j2me;

import def.CustomPanels.ValueEditPanel;

import j2me.action.AnimationAlphaAction;
import j2me.action.AnimationRotateAction;
import j2me.action.AnimationScaleAction;
import j2me.action.AnimationTranslateAction;
import j2me.action.ArithmeticOperationAction;
import j2me.action.AudioPauseAction;
import j2me.action.AudioRecordStartAction;
import j2me.action.AudioRecordStopAction;
import j2me.action.AudioResumeAction;
import j2me.action.AudioStartAction;
import j2me.action.AudioStopAction;
import j2me.action.BackFrameAction;
import j2me.action.BackPageAction;
import j2me.action.CalculateDistanceAction;
import j2me.action.CallAction;
import j2me.action.ChangeValueAction;
import j2me.action.CheckTCNoAction;
import j2me.action.ClearBlackboardAction;
import j2me.action.ClearFrameAction;
import j2me.action.ClearTableAction;
import j2me.action.ClipboardValueAction;
import j2me.action.CloseAppAction;
import j2me.action.ConcatenateStringAction;
import j2me.action.ConditionAction;
import j2me.action.CopyToClipboardAction;
import j2me.action.CreateComponentAction;
import j2me.action.CropImageAction;
import j2me.action.DataBindAction;
import j2me.action.DataSourceDeleteAction;
import j2me.action.DataSourceInsertAction;
import j2me.action.DataSourceMoveAction;
import j2me.action.DataSourceMoveFirstAction;
import j2me.action.DataSourceMoveLastAction;
import j2me.action.DataSourceMoveNextAction;
import j2me.action.DataSourceMovePreviousAction;
import j2me.action.DataSourceRowCountAction;
import j2me.action.DataSourceRowSumAction;
import j2me.action.DataSourceUpdateAction;
import j2me.action.DateAction;
import j2me.action.DateAddAction;
import j2me.action.DateDiffAction;
import j2me.action.DateFormatAction;
import j2me.action.GenerateBarcodeAction;
import j2me.action.GoStoreAction;
import j2me.action.IndexOfStringAction;
import j2me.action.IsContentUpdateAvailableAction;
import j2me.action.LoadDataAction;
import j2me.action.LockScreenAction;
import j2me.action.LoopAction;
import j2me.action.MapDrawGeoJsonAction;
import j2me.action.MapDrawPolylineAction;
import j2me.action.MapDrawRouteAction;
import j2me.action.MatchesStringAction;
import j2me.action.NotificationValueAction;
import j2me.action.OpenApplicationAction;
import j2me.action.OpenChatAttachmentAction;
import j2me.action.OpenDialogOkAction;
import j2me.action.OpenDialogYesNoAction;
import j2me.action.OpenFileUrlAction;
import j2me.action.OpenFrameAction;
import j2me.action.OpenPageAction;
import j2me.action.OpenUrlAction;
import j2me.action.PlayVideoUrlAction;
import j2me.action.PrepareContentAction;
import j2me.action.PrintScreenAction;
import j2me.action.RandomGeneratorAction;
import j2me.action.ReloadPageAction;
import j2me.action.ReplaceStringAction;
import j2me.action.RequestFocusAction;
import j2me.action.RestartAction;
import j2me.action.SelectContactAction;
import j2me.action.SendChatCoordinateAction;
import j2me.action.SendSMSAction;
import j2me.action.ShareAction;
import j2me.action.ShowSettingScreenAction;
import j2me.action.StartAudioFactoryAction;
import j2me.action.StartBeaconScanAction;
import j2me.action.StartChatAction;
import j2me.action.StartCroppingAction;
import j2me.action.StartForegroundServiceAction;
import j2me.action.StartGPSAction;
import j2me.action.StartImageFactoryAction;
import j2me.action.StartNFCAction;
import j2me.action.StartProgressDialogAction;
import j2me.action.StartTimerAction;
import j2me.action.StartVideoFactoryAction;
import j2me.action.StopProgressDialogAction;
import j2me.action.StopTimerAction;
import j2me.action.StringFormatAction;
import j2me.action.StringLengthAction;
import j2me.action.SubStringAction;
import j2me.action.TouchAction;
import j2me.action.TrimAction;
import j2me.action.UpdateAction;
import j2me.action.VibrateAction;
import j2me.action.VideoPauseAction;
import j2me.action.VideoRecordStartAction;
import j2me.action.VideoRecordStopAction;
import j2me.action.VideoResumeAction;
import j2me.action.VideoStartAction;
import j2me.action.VideoStopAction;
import j2me.listeners.Configurable;
import j2me.datasource.DataSourceFilter;
import j2me.datasource.DataSourceTable;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.DataSourceRegistry;
import j2me.managers.IdCategory;
import j2me.modules.Component;

import java.awt.Color;
import java.util.Collections;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base class with shared state and default behavior; perform, getPropertyPanelItems,
 * setPageObjectPropertyAvailableList and saveProperties return null, an empty vector or nothing
 * here unless a subclass overrides them.
 */
public class Action extends ItemBase implements Configurable {
	public static int actionTypeSize = 67;
	/**
	 * The type strings below are the exact keys createAction compares against, the Type attribute
	 * createXML writes and the text toString shows, so changing a value changes all three at once;
	 * comparison is case-sensitive, and if two constants ever shared a value, only the earlier
	 * branch in createAction could be reached.
	 */
	public static String OPEN_PAGE = "Open Page";
	public static String RELOAD_PAGE = "Reload Page";
	public static String BACK_PAGE = "Back Page";
	public static String LOAD_DATA = "Load Data";
	public static String DATABIND_OBJECT = "Databind Object";
	public static String CHANGE_VALUE = "Change Value";
	public static String CONDITION = "Condition";
	public static String LOOP = "Loop";
	public static String ARITHMETIC = "Arithmetic";
	public static String CONCATENATE = "Concatenate";
	public static String REPLACESTRING = "Replacestring";
	public static String MATCHESSTRING = "MatchesString";
	public static String SUBSTRING = "Substring";
	public static String INDEXOFSTRING = "IndexOfString";
	public static String TRIM = "Trim String";
	public static String STRINGLENGTH = "StringLength";
	public static String DATASOURCE_MOVE = "Move";
	public static String DATASOURCE_MOVE_NEXT = "Move Next";
	public static String DATASOURCE_MOVE_PREVIOUS = "Move Previous";
	public static String DATASOURCE_MOVE_FIRST = "Move First";
	public static String DATASOURCE_MOVE_LAST = "Move Last";
	public static String DATASOURCE_ROW_COUNT = "Row Count";
	public static String DATASOURCE_ROW_SUM = "Row Sum";
	public static String DATASOURCE_INSERT = "Insert";
	public static String DATASOURCE_DELETE = "Delete";
	public static String DATASOURCE_UPDATE = "Update";
	public static String CALL = "Call";
	public static String SENDSMS = "Send SMS";
	public static String OPEN_URL = "Open Url";
	public static String OPEN_FILE_URL = "Open File Url";
	public static String SCREEN_CAPTURE = "Screen Capture";
	public static String START_TIMER = "Start Timer";
	public static String STOP_TIMER = "Stop Timer";
	public static String START_CHAT = "Start Chat";
	public static String STOP_CHAT = "Stop Chat";
	public static String SEND_CHAT_COORDINATE = "Send Chat Coordinate";
	public static String OPEN_CHAT_ATTACHMENT = "Open Chat Attachment";
	public static String CLOSE_APPLICATION = "Close Application";
	public static String LOCK_SCREEN = "Lock Screen";
	public static String RESTART_APPLICATION = "Restart";
	public static String START_FOREGROUND_SERVICE = "Start Foreground Service";
	public static String START_GPS = "Start GPS";
	public static String START_NFC = "Start NFC";
	public static String START_CROPPING = "Start Cropping";
	public static String CROP_IMAGE = "Crope Image";
	public static String START_BEACON_SCAN = "Start Beacon Scan";
	public static String START_AUDIO = "Start Audio";
	public static String STOP_AUDIO = "Stop Audio";
	public static String PAUSE_AUDIO = "Audio Pause";
	public static String RESUME_AUDIO = "Audio Resume";
	public static String START_VIDEO = "Start Video";
	public static String STOP_VIDEO = "Stop Video";
	public static String PAUSE_VIDEO = "Video Pause";
	public static String RESUME_VIDEO = "Video Resume";
	public static String AUDIO_RECORD_START = "Audio Record Start";
	public static String AUDIO_RECORD_STOP = "Audio Record Stop";
	public static String VIDEO_RECORD_START = "Video Record Start";
	public static String VIDEO_RECORD_STOP = "Video Record Stop";
	public static String SYSTEM_UPDATE = "SystemUpdate";
	public static String PREPARE_CONTENT = "Prepare Content";
	public static String START_PROGRESS = "Start Progress";
	public static String STOP_PROGRESS = "Stop Progress";
	public static String SHARE = "Share";
	public static String OPEN_DIALOG_OK = "Open Dialog Ok";
	public static String OPEN_DIALOG_YES_NO = "Open Dialog Yes No";
	public static String PLAY_VIDEO_URL = "Play Video Url";
	public static String GO_STORE = "Go Store";
	public static String BACK_FRAME = "Back Frame";
	public static String OPEN_FRAME = "Open Frame";
	public static String CLEAR_FRAME = "Clear Frame";
	public static String CLEAR_TABLE = "Clear Table";
	public static String RANDOM = "Random";
	public static String CHANGE_POSITION = "Change Position";
	public static String CHECK_TCNO = "CheckTCNo";
	public static String TOUCH = "Touch";
	public static String NOTIFICATION_VALUE = "Notification Value";
	public static String VIDEO_CAPTURE = "Video Capture";
	public static String PRINT_SCREEN = "Print Screen";
	public static String OPEN_APPLICATION = "Open Application";
	public static String CLEAR_BLACKBOARD = "Clear Blackboard";
	public static String GENERATE_BARCODE = "Generate Barcode";
	public static String COPYTOCLIPBOARD = "Copy To Clipboard";
	public static String CLIPBOARDVALUE = "Clipboard Value";
	public static String DRAW_ROUTE = "Draw Route";
	public static String DRAW_POLYLINE = "Draw Polyline";
	public static String DRAW_GEOJSON = "Draw GeoJson";
	public static String CALCULATE_DISTANCE = "Calculate Distance";
	public static String DATE = "Date";
	public static String DATE_ADD = "Date Add";
	public static String DATE_DIFF = "Date Diff";
	public static String IS_CONTENT_UPDATE_AVAILABLE = "Is Content Update Available";
	public static String ANIMATION_TRANSLATE = "Animation Translate";
	public static String ANIMATION_ALPHA = "Animation Alpha";
	public static String ANIMATION_ROTATE = "Animation Rotate";
	public static String ANIMATION_SCALE = "Animation Scale";
	public static String CREATE_COMPONENT = "Create Component";
	public static String VIBRATE = "Vibrate";
	public static String AUDIO_CAPTURE = "Audio Capture";
	public static String SHOW_SETTING_SCREEN = "Show Setting Screen";
	public static String SELECT_CONTACT = "Select Contact";
	public static String STRING_FOTMAT = "String Format";
	public static String DATE_FOTMAT = "Date Format";
	public static String REQUEST_FOCUS = "Request Focus";

	/**
	 * Matches the twelve entries getActionCategories builds, one for each category constant below.
	 */
	public static int categoryTypeSize = 12;
	public static String CATEGORY_UTILITIES = "Utilities";
	public static String CATEGORY_CONTROL = "Control";
	public static String CATEGORY_COMPONENT = "Component";
	public static String CATEGORY_DATASOURCE = "Datasource";
	public static String CATEGORY_DEVICE = "Device";
	public static String CATEGORY_MAP = "Map";
	public static String CATEGORY_MEDIA = "Media";
	public static String CATEGORY_STRING = "String";
	public static String CATEGORY_TIMER = "Timer";
	public static String CATEGORY_APPLICATIN = "Application";
	public static String CATEGORY_PAGE_VIEW = "Page/View";
	public static String CATEGORY_DATE = "Date";

	/**
	 * Selects the subclass in createAction and is written as the ACTION element's Type attribute;
	 * readXML never reads it back, so it must come from the constructor.
	 */
	public String type;
	/**
	 * Every action starts in CATEGORY_COMPONENT from the constructor, and nothing in this class
	 * changes it afterwards.
	 */
	public String category;
	/**
	 * Ordered list of ActionProperty objects looked up by name; lookups stop at the first match,
	 * so a later property with the same name is never returned by getActionProperty.
	 */
	public Vector actionProperties;
	/**
	 * Filled only by readSQLXML from the SQL Id attribute; createSQLXML writes tableSelect's own
	 * id instead, so the two can differ once tableSelect is replaced.
	 */
	public int tableSelectID;
	/**
	 * Resolved through DataSourceRegistry on read; together with at least one filter, it decides
	 * whether createSQLXML writes an SQL element at all.
	 */
	public DataSourceTable tableSelect;
	/**
	 * Saved and read under the SET element, each with its own filter id.
	 */
	public DataSourceFilter filterSET;
	/**
	 * Saved and read under the WHERE element, each with its own filter id.
	 */
	public DataSourceFilter filterWHERE;
	/**
	 * Item passed to the event's actions when performEvent runs; set together with tabLevel by
	 * setOwnerItembase.
	 */
	public ItemBase ownerItembase;
	/**
	 * Nesting depth: setOwnerItembase stores the caller's level plus one, and performEvent hands
	 * one more again to the event's actions.
	 */
	public int tabLevel = 0;
	public boolean isThereListPanel = false;
	/**
	 * When true, performForLog wraps the result in an HTML span.
	 */
	public boolean isReturnable = false;
	/**
	 * Gates logging in performEvent: a non-null result is logged only when this is true.
	 */
	public boolean hasEvent = false;
	public String sourceValue;

	/**
	 * Events and properties start as empty vectors, and the category defaults to
	 * CATEGORY_COMPONENT.
	 */
	public Action(int id, String type) {
		this.id = id;
		events = new Vector();
		actionProperties = new Vector();
		// initEvents runs after events exists but before type and category are assigned, so an
		// overriding initEvents can add to events but sees type as null.
		initEvents();
		// Runs on every construction, including the prototype instances getAllAction builds, so
		// the same id can be reserved more than once.
		ScreenManager.instance.idGenerator.reserveId(IdCategory.ACTION, id);
		this.objectType = ItemBase.ACTION;
		this.type = type;
		this.category = Action.CATEGORY_COMPONENT;
	}

	/**
	 * Serializes this action into a fresh DOM document and returns the ACTION element, so the copy
	 * carries the events, properties and SQL exactly as createXML writes them. Any failure is
	 * printed and yields null, so callers must check the result. The node belongs to the new
	 * document; by the DOM rules, placing it in another document needs importNode or adoptNode.
	 */
	public Node copyActionNode() {
		String rootName = "root";
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

			Element rootElement = doc.createElement(rootName);
			doc.appendChild(rootElement);
			this.createXML(doc, rootElement);
			// The temporary root holds only what createXML appended, which is the single ACTION
			// element, so the first child is that element.
			return rootElement.getFirstChild();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a new list on each call, one entry per category with two image paths; the order is
	 * fixed by the add sequence, and unlike getAllAction, no sorting is done.
	 */
	public static Vector getActionCategories() {
		Vector list = new Vector();
		list.add(new Component("", CATEGORY_PAGE_VIEW, "/data/action/bt_page_view.png",
				"/data/action/bt_page_view_basili.png"));
		list.add(new Component("", CATEGORY_COMPONENT, "/data/action/bt_component.png",
				"/data/action/bt_component_basili.png"));
		list.add(new Component("", CATEGORY_UTILITIES, "/data/action/bt_utilities.png",
				"/data/action/bt_utilities_basili.png"));
		list.add(new Component("", CATEGORY_CONTROL, "/data/action/bt_control.png", "/data/action/bt_control_basili.png"));
		list.add(new Component("", CATEGORY_DEVICE, "/data/action/bt_device.png", "/data/action/bt_device_basili.png"));
		list.add(new Component("", CATEGORY_DATASOURCE, "/data/action/bt_datasource.png",
				"/data/action/bt_datasource_basili.png"));
		list.add(new Component("", CATEGORY_STRING, "/data/action/bt_string.png", "/data/action/bt_string_basili.png"));
		list.add(new Component("", CATEGORY_DATE, "/data/action/bt_date.png", "/data/action/bt_date_basili.png"));
		list.add(new Component("", CATEGORY_TIMER, "/data/action/bt_timer.png", "/data/action/bt_timer_basili.png"));
		list.add(new Component("", CATEGORY_MAP, "/data/action/bt_map.png", "/data/action/bt_map_basili.png"));
		list.add(new Component("", CATEGORY_MEDIA, "/data/action/bt_media.png", "/data/action/bt_media_basili.png"));
		list.add(new Component("", CATEGORY_APPLICATIN, "/data/action/bt_app.png", "/data/action/bt_app_basili.png"));

		return list;
	}

	/**
	 * Builds one prototype of each type offered here, then sorts the list with ActionComparator.
	 * ANIMATION_SCALE can be built by createAction but is absent from this list, and so is
	 * CHANGE_POSITION.
	 */
	public static Vector getAllAction() {
		// Only one id is drawn from the generator, and every prototype below is created with it,
		// so all list members share that id.
		int id = ScreenManager.instance.idGenerator.nextId(IdCategory.ACTION);
		Vector list = new Vector();
		list.add(createAction(id, Action.OPEN_PAGE));
		list.add(createAction(id, Action.BACK_PAGE));
		list.add(createAction(id, Action.LOAD_DATA));
		list.add(createAction(id, Action.DATABIND_OBJECT));
		list.add(createAction(id, Action.CHANGE_VALUE));
		list.add(createAction(id, Action.CONDITION));
		list.add(createAction(id, Action.LOOP));
		list.add(createAction(id, Action.ARITHMETIC));
		list.add(createAction(id, Action.CONCATENATE));
		list.add(createAction(id, Action.INDEXOFSTRING));
		list.add(createAction(id, Action.SUBSTRING));
		list.add(createAction(id, Action.REPLACESTRING));
		list.add(createAction(id, Action.TRIM));
		list.add(createAction(id, Action.DATASOURCE_ROW_COUNT));
		list.add(createAction(id, Action.DATASOURCE_ROW_SUM));
		list.add(createAction(id, Action.DATASOURCE_MOVE));
		list.add(createAction(id, Action.DATASOURCE_MOVE_FIRST));
		list.add(createAction(id, Action.DATASOURCE_MOVE_LAST));
		list.add(createAction(id, Action.DATASOURCE_MOVE_NEXT));
		list.add(createAction(id, Action.DATASOURCE_MOVE_PREVIOUS));
		list.add(createAction(id, Action.DATASOURCE_INSERT));
		list.add(createAction(id, Action.DATASOURCE_DELETE));
		list.add(createAction(id, Action.DATASOURCE_UPDATE));
		list.add(createAction(id, Action.CALL));
		list.add(createAction(id, Action.SENDSMS));
		list.add(createAction(id, Action.OPEN_URL));
		list.add(createAction(id, Action.OPEN_FILE_URL));
		list.add(createAction(id, Action.SCREEN_CAPTURE));
		list.add(createAction(id, Action.START_TIMER));
		list.add(createAction(id, Action.STOP_TIMER));
		list.add(createAction(id, Action.DRAW_ROUTE));
		list.add(createAction(id, Action.CALCULATE_DISTANCE));
		list.add(createAction(id, Action.DATE));
		list.add(createAction(id, Action.CLOSE_APPLICATION));
		list.add(createAction(id, Action.LOCK_SCREEN));
		list.add(createAction(id, Action.RESTART_APPLICATION));
		list.add(createAction(id, Action.START_FOREGROUND_SERVICE));
		list.add(createAction(id, Action.START_GPS));
		list.add(createAction(id, Action.START_NFC));
		list.add(createAction(id, Action.START_AUDIO));
		list.add(createAction(id, Action.STOP_AUDIO));
		list.add(createAction(id, Action.PAUSE_AUDIO));
		list.add(createAction(id, Action.RESUME_AUDIO));
		list.add(createAction(id, Action.START_VIDEO));
		list.add(createAction(id, Action.STOP_VIDEO));
		list.add(createAction(id, Action.PAUSE_VIDEO));
		list.add(createAction(id, Action.RESUME_VIDEO));
		list.add(createAction(id, Action.AUDIO_RECORD_START));
		list.add(createAction(id, Action.AUDIO_RECORD_STOP));
		list.add(createAction(id, Action.VIDEO_RECORD_START));
		list.add(createAction(id, Action.VIDEO_RECORD_STOP));
		list.add(createAction(id, Action.SYSTEM_UPDATE));
		list.add(createAction(id, Action.PREPARE_CONTENT));
		list.add(createAction(id, Action.START_PROGRESS));
		list.add(createAction(id, Action.STOP_PROGRESS));
		list.add(createAction(id, Action.SHARE));
		list.add(createAction(id, Action.OPEN_DIALOG_OK));
		list.add(createAction(id, Action.OPEN_DIALOG_YES_NO));
		list.add(createAction(id, Action.PLAY_VIDEO_URL));
		list.add(createAction(id, Action.GO_STORE));
		list.add(createAction(id, Action.BACK_FRAME));
		list.add(createAction(id, Action.OPEN_FRAME));
		list.add(createAction(id, Action.CLEAR_FRAME));
		list.add(createAction(id, Action.CLEAR_TABLE));
		list.add(createAction(id, Action.RANDOM));
		list.add(createAction(id, Action.RELOAD_PAGE));
		list.add(createAction(id, Action.STRINGLENGTH));
		list.add(createAction(id, Action.CHECK_TCNO));
		list.add(createAction(id, Action.TOUCH));
		list.add(createAction(id, Action.NOTIFICATION_VALUE));
		list.add(createAction(id, Action.DRAW_POLYLINE));
		list.add(createAction(id, Action.DRAW_GEOJSON));
		list.add(createAction(id, Action.VIDEO_CAPTURE));
		list.add(createAction(id, Action.PRINT_SCREEN));
		list.add(createAction(id, Action.OPEN_APPLICATION));
		list.add(createAction(id, Action.CLEAR_BLACKBOARD));
		list.add(createAction(id, Action.GENERATE_BARCODE));
		list.add(createAction(id, Action.DATE_ADD));
		list.add(createAction(id, Action.DATE_DIFF));
		list.add(createAction(id, Action.IS_CONTENT_UPDATE_AVAILABLE));
		list.add(createAction(id, Action.START_CHAT));
		list.add(createAction(id, Action.SEND_CHAT_COORDINATE));
		list.add(createAction(id, Action.OPEN_CHAT_ATTACHMENT));
		list.add(createAction(id, Action.ANIMATION_TRANSLATE));
		list.add(createAction(id, Action.ANIMATION_ALPHA));
		list.add(createAction(id, Action.ANIMATION_ROTATE));
		list.add(createAction(id, Action.CREATE_COMPONENT));
		list.add(createAction(id, Action.VIBRATE));
		list.add(createAction(id, Action.AUDIO_CAPTURE));
		list.add(createAction(id, Action.SHOW_SETTING_SCREEN));
		list.add(createAction(id, Action.SELECT_CONTACT));
		list.add(createAction(id, Action.STRING_FOTMAT));
		list.add(createAction(id, Action.DATE_FOTMAT));
		list.add(createAction(id, Action.MATCHESSTRING));
		list.add(createAction(id, Action.REQUEST_FOCUS));
		list.add(createAction(id, Action.START_BEACON_SCAN));
		list.add(createAction(id, Action.START_CROPPING));
		list.add(createAction(id, Action.CROP_IMAGE));
		list.add(createAction(id, Action.COPYTOCLIPBOARD));
		list.add(createAction(id, Action.CLIPBOARDVALUE));

		// If sorting throws, the exception is printed and the list is still returned, with no
		// ordering guaranteed.
		try {
			Collections.sort(list, new ActionComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Maps a type string to its subclass by testing each constant in turn with compareTo, so a
	 * match must be exact and case-sensitive, and the first matching branch wins. An unknown type
	 * and CHANGE_POSITION both leave item null, so callers must handle a null return; a null type
	 * throws NullPointerException at the first comparison.
	 */
	public static Action createAction(int id, String type) {
		Action item = null;

		// Example: "Open Page" yields an OpenPageAction, while "open page" matches no branch and
		// the method returns null.
		if (type.compareTo(Action.OPEN_PAGE) == 0)
			item = new OpenPageAction(id);
		else if (type.compareTo(Action.RELOAD_PAGE) == 0)
			item = new ReloadPageAction(id);
		else if (type.compareTo(Action.BACK_PAGE) == 0)
			item = new BackPageAction(id);
		else if (type.compareTo(Action.CHANGE_VALUE) == 0)
			item = new ChangeValueAction(id);
		else if (type.compareTo(Action.LOAD_DATA) == 0)
			item = new LoadDataAction(id);
		else if (type.compareTo(Action.DATABIND_OBJECT) == 0)
			item = new DataBindAction(id);
		else if (type.compareTo(Action.CONDITION) == 0)
			item = new ConditionAction(id);
		else if (type.compareTo(Action.LOOP) == 0)
			item = new LoopAction(id);
		else if (type.compareTo(Action.ARITHMETIC) == 0)
			item = new ArithmeticOperationAction(id);
		else if (type.compareTo(Action.CONCATENATE) == 0)
			item = new ConcatenateStringAction(id);
		else if (type.compareTo(Action.INDEXOFSTRING) == 0)
			item = new IndexOfStringAction(id);
		else if (type.compareTo(Action.SUBSTRING) == 0)
			item = new SubStringAction(id);
		else if (type.compareTo(Action.REPLACESTRING) == 0)
			item = new ReplaceStringAction(id);
		else if (type.compareTo(Action.TRIM) == 0)
			item = new TrimAction(id);
		else if (type.compareTo(Action.STRINGLENGTH) == 0)
			item = new StringLengthAction(id);
		else if (type.compareTo(Action.DATASOURCE_ROW_COUNT) == 0)
			item = new DataSourceRowCountAction(id);
		else if (type.compareTo(Action.DATASOURCE_ROW_SUM) == 0)
			item = new DataSourceRowSumAction(id);
		else if (type.compareTo(Action.DATASOURCE_MOVE) == 0)
			item = new DataSourceMoveAction(id);
		else if (type.compareTo(Action.DATASOURCE_MOVE_FIRST) == 0)
			item = new DataSourceMoveFirstAction(id);
		else if (type.compareTo(Action.DATASOURCE_MOVE_LAST) == 0)
			item = new DataSourceMoveLastAction(id);
		else if (type.compareTo(Action.DATASOURCE_MOVE_NEXT) == 0)
			item = new DataSourceMoveNextAction(id);
		else if (type.compareTo(Action.DATASOURCE_MOVE_PREVIOUS) == 0)
			item = new DataSourceMovePreviousAction(id);
		else if (type.compareTo(Action.DATASOURCE_INSERT) == 0)
			item = new DataSourceInsertAction(id);
		else if (type.compareTo(Action.DATASOURCE_DELETE) == 0)
			item = new DataSourceDeleteAction(id);
		else if (type.compareTo(Action.DATASOURCE_UPDATE) == 0)
			item = new DataSourceUpdateAction(id);
		else if (type.compareTo(Action.CALL) == 0)
			item = new CallAction(id);
		else if (type.compareTo(Action.SENDSMS) == 0)
			item = new SendSMSAction(id);
		else if (type.compareTo(Action.OPEN_URL) == 0)
			item = new OpenUrlAction(id);
		else if (type.compareTo(Action.OPEN_FILE_URL) == 0)
			item = new OpenFileUrlAction(id);
		else if (type.compareTo(Action.SCREEN_CAPTURE) == 0)
			item = new StartImageFactoryAction(id);
		else if (type.compareTo(Action.VIDEO_CAPTURE) == 0)
			item = new StartVideoFactoryAction(id);
		else if (type.compareTo(Action.START_TIMER) == 0)
			item = new StartTimerAction(id);
		else if (type.compareTo(Action.STOP_TIMER) == 0)
			item = new StopTimerAction(id);
		else if (type.compareTo(Action.DRAW_ROUTE) == 0)
			item = new MapDrawRouteAction(id);
		else if (type.compareTo(Action.DRAW_POLYLINE) == 0)
			item = new MapDrawPolylineAction(id);
		else if (type.compareTo(Action.DRAW_GEOJSON) == 0)
			item = new MapDrawGeoJsonAction(id);
		else if (type.compareTo(Action.CALCULATE_DISTANCE) == 0)
			item = new CalculateDistanceAction(id);
		else if (type.compareTo(Action.DATE) == 0)
			item = new DateAction(id);
		else if (type.compareTo(Action.CLOSE_APPLICATION) == 0)
			item = new CloseAppAction(id);
		else if (type.compareTo(Action.LOCK_SCREEN) == 0)
			item = new LockScreenAction(id);
		else if (type.compareTo(Action.RESTART_APPLICATION) == 0)
			item = new RestartAction(id);
		else if (type.compareTo(Action.START_FOREGROUND_SERVICE) == 0)
			item = new StartForegroundServiceAction(id);
		else if (type.compareTo(Action.START_GPS) == 0)
			item = new StartGPSAction(id);
		else if (type.compareTo(Action.START_NFC) == 0)
			item = new StartNFCAction(id);
		else if (type.compareTo(Action.START_AUDIO) == 0)
			item = new AudioStartAction(id);
		else if (type.compareTo(Action.STOP_AUDIO) == 0)
			item = new AudioStopAction(id);
		else if (type.compareTo(Action.PAUSE_AUDIO) == 0)
			item = new AudioPauseAction(id);
		else if (type.compareTo(Action.RESUME_AUDIO) == 0)
			item = new AudioResumeAction(id);
		else if (type.compareTo(Action.START_VIDEO) == 0)
			item = new VideoStartAction(id);
		else if (type.compareTo(Action.STOP_VIDEO) == 0)
			item = new VideoStopAction(id);
		else if (type.compareTo(Action.PAUSE_VIDEO) == 0)
			item = new VideoPauseAction(id);
		else if (type.compareTo(Action.RESUME_VIDEO) == 0)
			item = new VideoResumeAction(id);
		else if (type.compareTo(Action.AUDIO_RECORD_START) == 0)
			item = new AudioRecordStartAction(id);
		else if (type.compareTo(Action.AUDIO_RECORD_STOP) == 0)
			item = new AudioRecordStopAction(id);
		else if (type.compareTo(Action.VIDEO_RECORD_START) == 0)
			item = new VideoRecordStartAction(id);
		else if (type.compareTo(Action.VIDEO_RECORD_STOP) == 0)
			item = new VideoRecordStopAction(id);
		else if (type.compareTo(Action.SYSTEM_UPDATE) == 0)
			item = new UpdateAction(id);
		else if (type.compareTo(Action.PREPARE_CONTENT) == 0)
			item = new PrepareContentAction(id);
		else if (type.compareTo(Action.START_PROGRESS) == 0)
			item = new StartProgressDialogAction(id);
		else if (type.compareTo(Action.STOP_PROGRESS) == 0)
			item = new StopProgressDialogAction(id);
		else if (type.compareTo(Action.SHARE) == 0)
			item = new ShareAction(id);
		else if (type.compareTo(Action.OPEN_DIALOG_OK) == 0)
			item = new OpenDialogOkAction(id);
		else if (type.compareTo(Action.OPEN_DIALOG_YES_NO) == 0)
			item = new OpenDialogYesNoAction(id);
		else if (type.compareTo(Action.PLAY_VIDEO_URL) == 0)
			item = new PlayVideoUrlAction(id);
		else if (type.compareTo(Action.GO_STORE) == 0)
			item = new GoStoreAction(id);
		else if (type.compareTo(Action.BACK_FRAME) == 0)
			item = new BackFrameAction(id);
		else if (type.compareTo(Action.OPEN_FRAME) == 0)
			item = new OpenFrameAction(id);
		else if (type.compareTo(Action.CLEAR_FRAME) == 0)
			item = new ClearFrameAction(id);
		else if (type.compareTo(Action.CLEAR_TABLE) == 0)
			item = new ClearTableAction(id);
		else if (type.compareTo(Action.RANDOM) == 0)
			item = new RandomGeneratorAction(id);
		else if (type.compareTo(Action.CHANGE_POSITION) == 0)
			; // "Change Position" has no action class; null is returned
		else if (type.compareTo(Action.CHECK_TCNO) == 0)
			item = new CheckTCNoAction(id);
		else if (type.compareTo(Action.TOUCH) == 0)
			item = new TouchAction(id);
		else if (type.compareTo(Action.NOTIFICATION_VALUE) == 0)
			item = new NotificationValueAction(id);
		else if (type.compareTo(Action.PRINT_SCREEN) == 0)
			item = new PrintScreenAction(id);
		else if (type.compareTo(Action.OPEN_APPLICATION) == 0)
			item = new OpenApplicationAction(id);
		else if (type.compareTo(Action.CLEAR_BLACKBOARD) == 0)
			item = new ClearBlackboardAction(id);
		else if (type.compareTo(Action.GENERATE_BARCODE) == 0)
			item = new GenerateBarcodeAction(id);
		else if (type.compareTo(Action.DATE_ADD) == 0)
			item = new DateAddAction(id);
		else if (type.compareTo(Action.DATE_DIFF) == 0)
			item = new DateDiffAction(id);
		else if (type.compareTo(Action.IS_CONTENT_UPDATE_AVAILABLE) == 0)
			item = new IsContentUpdateAvailableAction(id);
		else if (type.compareTo(Action.START_CHAT) == 0)
			item = new StartChatAction(id);
		else if (type.compareTo(Action.SEND_CHAT_COORDINATE) == 0)
			item = new SendChatCoordinateAction(id);
		else if (type.compareTo(Action.OPEN_CHAT_ATTACHMENT) == 0)
			item = new OpenChatAttachmentAction(id);
		else if (type.compareTo(Action.ANIMATION_TRANSLATE) == 0)
			item = new AnimationTranslateAction(id);
		else if (type.compareTo(Action.ANIMATION_ALPHA) == 0)
			item = new AnimationAlphaAction(id);
		else if (type.compareTo(Action.ANIMATION_ROTATE) == 0)
			item = new AnimationRotateAction(id);
		else if (type.compareTo(Action.ANIMATION_SCALE) == 0)
			item = new AnimationScaleAction(id);
		else if (type.compareTo(Action.CREATE_COMPONENT) == 0)
			item = new CreateComponentAction(id);
		else if (type.compareTo(Action.VIBRATE) == 0)
			item = new VibrateAction(id);
		else if (type.compareTo(Action.AUDIO_CAPTURE) == 0)
			item = new StartAudioFactoryAction(id);
		else if (type.compareTo(Action.SHOW_SETTING_SCREEN) == 0)
			item = new ShowSettingScreenAction(id);
		else if (type.compareTo(Action.SELECT_CONTACT) == 0)
			item = new SelectContactAction(id);
		else if (type.compareTo(Action.STRING_FOTMAT) == 0)
			item = new StringFormatAction(id);
		else if (type.compareTo(Action.DATE_FOTMAT) == 0)
			item = new DateFormatAction(id);
		else if (type.compareTo(Action.MATCHESSTRING) == 0)
			item = new MatchesStringAction(id);
		else if (type.compareTo(Action.REQUEST_FOCUS) == 0)
			item = new RequestFocusAction(id);
		else if (type.compareTo(Action.START_BEACON_SCAN) == 0)
			item = new StartBeaconScanAction(id);
		else if (type.compareTo(Action.START_CROPPING) == 0)
			item = new StartCroppingAction(id);
		else if (type.compareTo(Action.CROP_IMAGE) == 0)
			item = new CropImageAction(id);
		else if (type.compareTo(Action.COPYTOCLIPBOARD) == 0)
			item = new CopyToClipboardAction(id);
		else if (type.compareTo(Action.CLIPBOARDVALUE) == 0)
			item = new ClipboardValueAction(id);
		// Still null when no branch matched; an unknown type raises no exception.
		return item;
	}

	/**
	 * Creates the vector lazily when it is null. Duplicates are not checked: a second property
	 * with an existing name is appended but stays hidden behind the first for lookups.
	 */
	public void addActionProperty(ActionProperty property) {
		if (actionProperties == null)
			actionProperties = new Vector();
		actionProperties.add(property);
	}

	/**
	 * Replaces the vector rather than clearing it, so any caller still holding the old vector
	 * keeps its contents.
	 */
	public void deleteAllProperties() {
		actionProperties = new Vector();
	}

	/**
	 * Uses getActionProperty as the lookup, which appends a fresh property when the name is
	 * absent; remove is then handed that object, and Vector.remove(Object) drops the first element
	 * equal to it. Any exception is swallowed, so the call never reports failure.
	 */
	public void deleteActionProperty(String propertyName) {
		try {
			actionProperties.remove(getActionProperty(propertyName));
		} catch (Exception e) {

		}
	}

	/**
	 * Example: an owner at level 1 gives this action level 2, and performEvent then runs its
	 * event's actions at level 3.
	 */
	public void setOwnerItembase(ItemBase item, int tabLevel) {
		this.ownerItembase = item;
		this.tabLevel = tabLevel + 1;
	}

	@Override
	public String performEvent(String eventName) {
		// Outside preview mode, events are not run and null is returned; the same happens when no
		// event has this name.
		if (ScreenManager.instance.isPreviewMode) {
			Event event = getEvent(eventName);
			if (event != null) {
				// The event, not this method, runs its actions and builds the result string; they
				// receive ownerItembase and a level one deeper than this action's.
				String result = event.performActions(ownerItembase, true, tabLevel + 1);
				// A null result is never logged, and a non-null one only when hasEvent is set.
				if (result != null && this.hasEvent == true)
					AppController.instance.logEvent(this, event, result);
				return result;
			}
		}
		return null;
	}

	@Override
	public void load() {
	}

	@Override
	public void unload() {
	}

	/**
	 * True only in preview mode, when the named event exists and holds at least one action; in
	 * edit mode it is false whatever the event contains.
	 */
	public boolean isThereActionOnEvent(String name) {
		if (ScreenManager.instance.isPreviewMode) {
			Event event = getEvent(name);
			if (event != null) {
				if (event.getActionSize() > 0)
					return true;
				else
					return false;
			}
		}
		return false;
	}

	/**
	 * Linear search by exact name that skips properties whose name is null and returns the first
	 * match. It never returns null: a missing name appends a new property with that name, so even
	 * a read-only lookup grows the list, and createPropertiesXML will save the new entry.
	 * isThereActionProperty tests without that side effect.
	 */
	public ActionProperty getActionProperty(String propertyName) {
		if (actionProperties != null) {
			ActionProperty actionProperty = null;
			for (int i = 0; i < actionProperties.size(); i++) {
				actionProperty = (ActionProperty) actionProperties.elementAt(i);
				if (actionProperty.name != null && actionProperty.name.compareTo(propertyName) == 0)
					return actionProperty;
			}
		}
		// Also reached when actionProperties is null; addActionProperty then creates the vector
		// before adding.
		ActionProperty actionProperty = new ActionProperty();
		actionProperty.name = propertyName;
		addActionProperty(actionProperty);
		return actionProperty;

	}

	/**
	 * Same search as getActionProperty, but it creates nothing; it returns false for a null list
	 * or when only null-named entries exist.
	 */
	public boolean isThereActionProperty(String propertyName) {
		if (actionProperties != null) {
			ActionProperty actionProperty = null;
			for (int i = 0; i < actionProperties.size(); i++) {
				actionProperty = (ActionProperty) actionProperties.elementAt(i);
				if (actionProperty.name != null && actionProperty.name.compareTo(propertyName) == 0)
					return true;
			}
		}
		return false;

	}

	/**
	 * Looks for ";" followed by the id's digits where no further digit follows. For example
	 * resourceId 7 matches a value holding ";7" but not one holding only ";71".
	 */
	public boolean isUsedResource(int resourceId) {
		// Checks each property's value in list order, skips null values and stops at the first
		// property that references the id.
		if (actionProperties != null) {
			ActionProperty actionProperty = null;
			String value = null;
			for (int i = 0; i < actionProperties.size(); i++) {
				actionProperty = (ActionProperty) actionProperties.elementAt(i);
				value = actionProperty.getValue();
				if (value != null && containsResourceRef(value, resourceId))
					return true;
			}
		}
		return false;

	}

	/**
	 * Finds each occurrence of ";" followed by the id and accepts it only when the string ends
	 * there or the next character is not a digit. Trace for value "a;71;7x" and id 7: the key ";7"
	 * is first found at index 1, but index 3 holds the digit 1, so the search resumes from index 2
	 * and finds index 4; index 6 holds 'x', so the result is true. The character before the
	 * semicolon is not checked.
	 */
	private static boolean containsResourceRef(String value, int resourceId) {
		String key = ";" + resourceId;
		int from = value.indexOf(key);
		while (from >= 0) {
			int end = from + key.length();
			if (end >= value.length() || !Character.isDigit(value.charAt(end)))
				return true;
			// Searching again from one past the rejected match moves on to the next occurrence;
			// when indexOf returns -1, the loop ends and the result is false.
			from = value.indexOf(key, from + 1);
		}
		return false;
	}

	@Override
	public String toString() {
		// An empty type falls back to ItemBase's text; a null type would throw at compareTo.
		String result = this.type;
		if (result.compareTo("") != 0) {
			return result;
		}
		return super.toString();
	}

	@Override
	public Color getTreeBgColor() {
		if (actionProperties != null) {
			ActionProperty actionProperty;
			for (int i = 0; i < actionProperties.size(); i++) {
				actionProperty = (ActionProperty) actionProperties.elementAt(i);
				if (actionProperty != null && actionProperty.getColor().equals(Color.RED))
					return Color.RED;
			}
		}
		return super.getTreeBgColor();
	}

	/**
	 * Empty here; the constructor calls it once events exists, so an override can register a
	 * subclass's events.
	 */
	@Override
	public void initEvents() {
	}

	/**
	 * Returns a new empty vector on each call, so callers may change it without affecting this
	 * action.
	 */
	public Vector getPropertyPanelItems() {
		return new Vector();
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel valueEditPanel, String obj) {
		;
	}

	public void saveProperties() {
		;
	}

	/**
	 * Fills the property with the given target description, then refreshes the events tree and the
	 * outline, and only after both refreshes selects the property in the events panel. When
	 * actionProperty is null, a new property is filled and selected but not added to
	 * actionProperties.
	 */
	@Override
	public void setParams(ActionProperty actionProperty, int objectType, Page page, ItemBase item, String param,
			String value, Action action) {
		if (actionProperty == null)
			actionProperty = new ActionProperty();
		actionProperty.setValues(objectType, page, item, param, value, action);
		AppController.itemPanelManager.refreshEventsTreePanel();
		AppController.systemPanelManager.refreshOutlinePanel();
		AppController.itemPanelManager.eventsPanel.setSelectionItem(actionProperty);

	}

	@Override
	public void readXML(Node actionNode) {

		// Each child is dispatched by node name; other names, including whitespace text nodes, are
		// ignored, so child order does not matter. An absent section leaves the current state
		// alone: for example, without PROPERTIES the list built by the constructor stays.
		NodeList actionChildList = actionNode.getChildNodes();

		Node child;
		for (int i = 0; i < actionChildList.getLength(); i++) {
			child = actionChildList.item(i);

			if (child.getNodeName().compareTo("EVENTS") == 0) {
				readEventsXML(child);
			} else if (child.getNodeName().compareTo("PROPERTIES") == 0) {
				readParamsXML(child);
			} else if (child.getNodeName().compareTo("SQL") == 0) {
				readSQLXML(child);
			}

		}
		this.toString();
	}

	/**
	 * Discards any existing properties first, then turns every child node into an ActionProperty
	 * with no check of node type or name, so the PROPERTY elements written by createPropertiesXML
	 * come back in their original order.
	 */
	public void readParamsXML(Node paramsNode) {
		this.actionProperties = new Vector();
		NodeList paramChildList = paramsNode.getChildNodes();

		Node paramNode = null;
		ActionProperty actionProperty = null;
		for (int i = 0; i < paramChildList.getLength(); i++) {
			paramNode = paramChildList.item(i);
			actionProperty = new ActionProperty();
			actionProperty.readXML(paramNode);
			this.actionProperties.add(actionProperty);
		}
	}

	@Override
	public Element createXML(Document doc, Element root) {
		Element actionNode = doc.createElement("ACTION");
		actionNode.setAttribute("Type", this.type);
		root.appendChild(actionNode);
		createEventsXML(doc, actionNode);
		createPropertiesXML(doc, actionNode);
		createSQLXML(doc, actionNode);
		return actionNode;
	}

	@Override
	public Element createPropertiesXML(Document doc, Element root) {
		if (this.actionProperties != null && this.actionProperties.size() > 0) {
			Element paramsNode = doc.createElement("PROPERTIES");
			root.appendChild(paramsNode);
			Element paramNode = null;
			for (int i = 0; i < this.actionProperties.size(); i++) {
				paramNode = doc.createElement("PROPERTY");
				paramsNode.appendChild(paramNode);
				((ActionProperty) this.actionProperties.elementAt(i)).createXML(doc, paramNode);
			}
			return paramsNode;
		} else {
			return null;
		}
	}

	/**
	 * The SQL Id attribute is optional; when present it is parsed as an int, so a non-numeric
	 * value throws NumberFormatException, and tableSelect becomes whatever the registry returns
	 * for that id. SET and WHERE must carry an Id attribute, or getNamedItem returns null and the
	 * call throws.
	 */
	public void readSQLXML(Node sqlNode) {

		Node setNode = null;
		Node filtersSetNode = null;
		Node filtersWhereNode = null;
		if (sqlNode.getAttributes().getNamedItem("Id") != null) {
			this.tableSelectID = Integer.parseInt(sqlNode.getAttributes().getNamedItem("Id").getNodeValue());
			this.tableSelect = DataSourceRegistry.instance.getTable(tableSelectID);
		}
		int filterId = -1;

		NodeList sqlChildList = sqlNode.getChildNodes();
		for (int i = 0; i < sqlChildList.getLength(); i++) {
			setNode = sqlChildList.item(i);
			if (setNode.getNodeName().compareTo("SET") == 0) {
				// Both SET and WHERE take their filter id from their own "Id" attribute, as
				// written by createSQLXML.
				filterId = Integer.parseInt(setNode.getAttributes().getNamedItem("Id").getNodeValue());
				// The first child is taken as the FILTERS element, which matches createSQLXML,
				// where FILTERS is the only child; if a parser kept a whitespace text node before
				// it, that node would be handed to loadXML instead.
				filtersSetNode = setNode.getChildNodes().item(0);
				// A new filter replaces any earlier one, so with repeated SET elements the last
				// one wins; the same holds for WHERE.
				this.filterSET = new DataSourceFilter(filterId);
				this.filterSET.loadXML(filtersSetNode);

			} else if (setNode.getNodeName().compareTo("WHERE") == 0) {
				filterId = Integer.parseInt(setNode.getAttributes().getNamedItem("Id").getNodeValue());
				filtersWhereNode = setNode.getChildNodes().item(0);
				this.filterWHERE = new DataSourceFilter(filterId);
				this.filterWHERE.loadXML(filtersWhereNode);
			}

		}
	}

	/**
	 * Writes nothing unless a table is selected and at least one filter exists, so a table chosen
	 * without filters is not persisted and stays unset after a read-back. Each filter is wrapped
	 * as SET or WHERE with its own Id and a FILTERS child, the exact shape readSQLXML expects.
	 */
	public void createSQLXML(Document doc, Element root) {
		if (this.tableSelect != null && (this.filterSET != null || this.filterWHERE != null)) {
			Element sqlNode = doc.createElement("SQL");
			root.appendChild(sqlNode);
			// The id comes from tableSelect.getId(), not from tableSelectID.
			sqlNode.setAttribute("Id", "" + this.tableSelect.getId());

			if (this.filterSET != null) {
				Element setNode = doc.createElement("SET");
				setNode.setAttribute("Id", "" + this.filterSET.getId());
				sqlNode.appendChild(setNode);
				Element filtersNode = doc.createElement("FILTERS");
				setNode.appendChild(filtersNode);
				this.filterSET.saveXML(doc, filtersNode);
			}

			if (this.filterWHERE != null) {
				Element whereNode = doc.createElement("WHERE");
				whereNode.setAttribute("Id", "" + this.filterWHERE.getId());
				sqlNode.appendChild(whereNode);
				Element filtersNode = doc.createElement("FILTERS");
				whereNode.appendChild(filtersNode);
				this.filterWHERE.saveXML(doc, filtersNode);
			}
		}

	}

	/**
	 * Returns null in this class; performForLog takes its result from here.
	 */
	public String perform() {
		return null;
	}

	/**
	 * For returnable actions only, wraps perform's result in an HTML span whose style differs
	 * between null and non-null results; non-returnable actions return the result unchanged, null
	 * included. Example: a result "42" becomes the second span around " 42 ".
	 */
	public String performForLog() {
		String result = perform();
		if (this.isReturnable) {
			// String concatenation turns null into the text "null", so a null result becomes a
			// span holding " null " instead of staying null.
			if (result == null)
				result = "<span style=\"background-color:#bc545f;color:#ffffff\"> " + result + " </span>";
			else
				result = "<span style=\"background-color:#32450a;color:#ffffff\"> " + result + " </span>";
		}
		return result;

	}

	/**
	 * Builds the outline subtree; when parentNode is null, a new node wrapping this action becomes
	 * the parent. Property nodes are added first, skipping null properties and null subnodes, then
	 * one node per non-null event, so properties always appear above events. Returns the node that
	 * received the children.
	 */
	public DefaultMutableTreeNode getTreeNode(DefaultMutableTreeNode parentNode) {
		ActionProperty item;
		DefaultMutableTreeNode subNode;

		if (parentNode == null)
			parentNode = new DefaultMutableTreeNode(this);

		if (this.actionProperties != null) {
			for (int i = 0; i < this.actionProperties.size(); i++) {
				item = (ActionProperty) this.actionProperties.elementAt(i);
				if (item != null) {
					subNode = item.getTreeNode();
					if (subNode != null)
						parentNode.add(subNode);
				}
			}
		}
		if (this.events != null) {
			Event event;
			for (int i = 0; i < this.events.size(); i++) {
				event = (Event) this.events.elementAt(i);
				if (event != null) {
					subNode = event.getTreeNode();
					parentNode.add(subNode);
				}
			}
		}
		return parentNode;
	}
}
