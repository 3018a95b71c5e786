package j2me.managers;

import java.awt.Color;

/**
 * Texts, colours and Preferences keys of the intro screens, popups, rest-api panels and server
 * replies. Names it shares with Theme hold Theme's values.
 */
public class Messages {

	// Preferences keys (java.util.prefs userRoot) of the proxy settings.
	public static final String proxyHostKey = "proxyHost";
	public static final String proxyPortKey = "proxyPort";

	public static final String FONT_NAME = Theme.FONT_NAME;
	public static final String fontName = Theme.fontName;

	// RGB value of the design canvas background, read through new Color(int).
	public static final int canvasBackground = 0x161E21;

	public static final Color
		COLOR_HEADER = Theme.COLOR_HEADER,
		COLOR_LABEL = new Color(0xa3bcd7),
		baseColor = new Color(0x1e2d37),
		comboTextColor = Theme.comboTextColor,
		headerColor = Theme.headerColor,
		labelTextColor = new Color(0xffffff),
		lineColor = Theme.lineColor,
		nameColor = new Color(0xffffff),
		negativeButtonColor = new Color(0xFC4A58),
		positiveButtonColor = new Color(0x5DC9C1),
		outlineHeaderColor = new Color(0xffffff),
		panelHeaderColor = new Color(0xa3bcd7),
		popupBackgroundColor = new Color(0x2b3d42),
		projectNameColor = new Color(0xffffff),
		screenBackground = new Color(0x161E21),
		welcomeColor = new Color(0xcddff3);

	public static final String ACTION_ADD = "Add";
	public static final String ACTION_DELETE = "Delete";
	public static final String BACKUP_INACTIVE = "Backup is not active for this project.";
	// Must equal Theme.errorTitle: WaitingPopUp shows a message in the error colour only then.
	public static final String ERROR_TITLE = Theme.errorTitle;
	public static final String INFO_TITLE = "Information";
	public static final String LABEL_AUTHORIZATION_TYPE = "Authorization Type";
	public static final String LABEL_CONSUMER_KEY = "Consumer Key";
	public static final String LABEL_CONSUMER_SECRET = "Consumer Secret";
	public static final String LABEL_HEADERS = "Headers";
	public static final String LABEL_INPUT_PARAMETERS = "Input Parameters";
	public static final String LABEL_PASSWORD = "Password";
	public static final String LABEL_USERNAME = "Username";
	public static final String cancelText = Theme.cancelText;
	// Sent as the reply body when the server cannot be reached.
	public static final String connectionError = "Connection error";
	public static final String customValueHeader = "Custom Value";
	public static final String filterHeader = "Filter";
	public static final String joinColumnText = "Join Column";
	public static final String joinTableText = "Join Table";
	public static final String mainColumnText = "Main Column";
	public static final String mainTableText = "Main Table";
	public static final String marginHeader = "Margin";
	public static final String okText = Theme.okText;
	public static final String outlineViewsTitle = "Outline";
	public static final String proxyCheckBoxText = "Use Proxy";
	public static final String proxyHostLabel = "Proxy Host";
	public static final String proxyPortLabel = "Proxy Port";
	public static final String relationObjectHeader = "Object";
	public static final String relationTypeHeader = "Type";
	public static final String tableHeader = "Table";
	public static final String welcomeMessage = "Welcome";
	public static final String videoTypeDescription = "Video";
	public static final String videoRecordTypeDescription = "Video Record";
}
