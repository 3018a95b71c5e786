/*
 * Builds and runs the studio window. main adds a platform-specific SWT jar to the system class
 * loader, installs a crash handler and opens the native interface. It then queues createAndShowGUI
 * on the Swing thread, which sizes a hidden frame and builds one Flexapp panel. The constructor
 * creates each studio panel, publishes it in a static field so other code reaches it through the
 * class, and adds it to this null-layout panel. setBounds stacks the headers at the top and splits
 * the rest between outline, system panel manager, design area and item panel manager from left to
 * right. Recent projects live in a static Vector that is mirrored in user preferences.
 */
package j2me;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import com.javadocking.util.LAF;

import def.CustomPanels.ColorEditPanel;
import def.CustomPanels.PropertyEditPanel;
import def.Intro.IntroPopUp;
import def.ManagerPanels.ActionManagerPanel;
import def.ManagerPanels.DatasourceManagerPanel;
import def.ManagerPanels.FileMenuManagerPanel;
import def.ManagerPanels.ResourceManagerPanel;
import def.ManagerPanels.StyleManagerPanel;
import def.ManagerPanels.TableManagerPanel;
import def.ManagerPanels.WebServicesManagerPanel;
import def.Panels.DesignAreaPanel;
import def.Panels.DesignAreaZoomPanel;
import def.Panels.HeaderGenericPanel;
import def.Panels.HeaderTabsPanel;
import def.Panels.HeaderToolsPanel;
import def.Panels.OutlinePanel;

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
import j2me.items.PictureObject;
import j2me.items.RelativeLayout;
import j2me.items.Slider;
import j2me.items.TimerObject;
import j2me.items.Tree;
import j2me.items.VideoFactory;
import j2me.items.VideoObject;
import j2me.items.Webview;

import j2me.managers.Platform;
import j2me.managers.Theme;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Root content panel of the frame. It has no layout manager, so every child is placed by the
 * overridden setBounds; it also answers item-creation and recent-project requests from other code.
 */
public class Flexapp extends JPanel implements KeyListener {

	// FlexAPP frame that holds Panels
	public static JFrame frame = null;
	/**
	 * Shown by createAndShowGUI while the frame stays hidden; openStudio hides it again and shows
	 * the frame.
	 */
	public static IntroPopUp introPopUp = null;
	/**
	 * Set by the constructor, so it refers to the most recently built panel.
	 */
	public static Flexapp instance;
	/**
	 * Appended after AppController.rootVersion in getVersion; for example, a rootVersion of 1
	 * gives "1.7".
	 */
	public static String appNameAndVersion = "7";
	public static boolean isProjectChanged = false;
	public static int activeThemaId = 4;

	/**
	 * Entries are "name>path" strings, most recent first, and the field is null until the first
	 * read or write.
	 */
	public static Vector lastProjects = null;

	// Main application size
	public static int FRAME_WIDTH;
	/**
	 * Filled in by createAndShowGUI from the maximized or screen size before the panel is built,
	 * so they are zero until then.
	 */
	public static int FRAME_HEIGHT;

	// Studio panels
	public static DesignAreaPanel designAreaPanel;
	public static HeaderGenericPanel headerGenericPanel;
	public static HeaderToolsPanel headerToolsPanel;
	public static HeaderTabsPanel headerTabsPanel;
	public static OutlinePanel outlinePanel;
	public static ActionManagerPanel actionManagerPanel;
	public static ResourceManagerPanel resourceManagerPanel;
	public static StyleManagerPanel styleManagerPanel;
	public static DatasourceManagerPanel datasourceManagerPanel;
	public static WebServicesManagerPanel webServiceManagerPanel;
	public static TableManagerPanel tableManagerPanel;
	public static PropertyEditPanel propertyEditPanel;
	public static ColorEditPanel colorEditPanel;
	public static FileMenuManagerPanel fileMenuManagerPanel;

	/**
	 * instance is set first, and AppController is built with this panel before its static popups
	 * and panel managers are added below.
	 */
	public Flexapp() {
		instance = this;
		// With a null layout, children get no size of their own; they show only after setBounds
		// below gives them bounds.
		setLayout(null);
		setOpaque(false);

		new AppController(this);

		addMouseListener(new MouseHandler(this));

		fileMenuManagerPanel = new FileMenuManagerPanel();

		designAreaPanel = new DesignAreaPanel();

		headerGenericPanel = new HeaderGenericPanel();
		headerToolsPanel = new HeaderToolsPanel();
		headerTabsPanel = new HeaderTabsPanel();

		outlinePanel = new OutlinePanel();
		actionManagerPanel = new ActionManagerPanel();

		resourceManagerPanel = new ResourceManagerPanel();
		styleManagerPanel = new StyleManagerPanel();
		datasourceManagerPanel = new DatasourceManagerPanel();
		webServiceManagerPanel = new WebServicesManagerPanel();
		tableManagerPanel = new TableManagerPanel();

		propertyEditPanel = new PropertyEditPanel();
		colorEditPanel = new ColorEditPanel();

		// Swing paints the first-added child on top. The popups and file menu therefore overlay
		// the manager panels, and those overlay the design area and headers where they overlap.
		add(AppController.simulatorPopUp);
		add(AppController.waitingPopUp);
		add(fileMenuManagerPanel);

		add(actionManagerPanel);
		add(propertyEditPanel);
		add(colorEditPanel);
		add(resourceManagerPanel);
		add(styleManagerPanel);
		add(datasourceManagerPanel);
		add(webServiceManagerPanel);
		add(tableManagerPanel);

		add(designAreaPanel);

		add(headerGenericPanel);
		add(headerToolsPanel);
		add(headerTabsPanel);

		add(outlinePanel);

		add(AppController.systemPanelManager);
		add(AppController.itemPanelManager);

		// The file menu and all manager panels start hidden, so the headers, outline, side panels
		// and design area are what show first.
		fileMenuManagerPanel.setVisible(false);
		resourceManagerPanel.setVisible(false);
		styleManagerPanel.setVisible(false);
		datasourceManagerPanel.setVisible(false);
		webServiceManagerPanel.setVisible(false);
		tableManagerPanel.setVisible(false);
		actionManagerPanel.setVisible(false);

		// Opens the default tab in each side panel manager.
		AppController.systemPanelManager.openComponentsPanel();
		AppController.itemPanelManager.openProperiesPanel();

		// Zero undo and zero redo steps are passed at startup, before anything has been edited.
		setUnDoReDoEnable(0, 0);
	}

	/**
	 * Calls URLClassLoader's protected addURL through reflection on the system class loader so
	 * classes in the jar become loadable at runtime. The cast works only when the system loader is
	 * a URLClassLoader. Any exception, including a failed cast, is printed and the classpath is
	 * left as it was.
	 */
	public static void addJarToClasspath(File jarFile) {
		try {
			URL url = jarFile.toURI().toURL();
			URLClassLoader urlClassLoader = (URLClassLoader) ClassLoader
					.getSystemClassLoader();
			Class<URLClassLoader> urlClass = URLClassLoader.class;
			Method method = urlClass.getDeclaredMethod("addURL",
					new Class[] { URL.class });
			method.setAccessible(true);
			method.invoke(urlClassLoader, new Object[] { url });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a jar name from the current OS and architecture; for example, prefix lib/swt with OS
	 * name win and arch x86 would give lib/swt-win-x86.jar.
	 */
	public static String getArchFilename(String prefix) {
		return prefix + "-" + Platform.getOsName() + "-" + Platform.getOsArch() + ".jar";
	}

	/**
	 * Lays out every child whenever this panel is resized. Each panel's position is read from the
	 * bottom or right edge of the one placed before it, so the order of these steps matters.
	 */
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		// Subtracted from each height that runs to the bottom edge; at 0 the panels reach the
		// bottom of this panel.
		int bOffset = 0;

		// The panel fields are static and stay null until the constructor has run, so each panel
		// is placed only once it exists.
		if (headerGenericPanel != null)
			headerGenericPanel.setBounds(0, 0, w,
					headerGenericPanel.getPanelHeight());

		// The file menu covers everything under the generic header, including the tools and tabs
		// headers.
		if (fileMenuManagerPanel != null)
			fileMenuManagerPanel
					.setBounds(0, headerGenericPanel.getPositionBottom(), w, h
							- headerGenericPanel.getPositionBottom() - bOffset);

		if (headerToolsPanel != null)
			headerToolsPanel.setBounds(0, headerGenericPanel
					.getPositionBottom(), w,
					headerToolsPanel.getPanelHeight());

		if (headerTabsPanel != null)
			headerTabsPanel.setBounds(0, headerToolsPanel.getPositionBottom(),
					w, headerTabsPanel.getPanelHeight());

		// Starts one pixel above the tabs header's bottom and is two pixels taller. For example,
		// with the tabs bottom at 100 and h at 800, y is 99 and the height is 702.
		if (outlinePanel != null)
			outlinePanel.setBounds(0, headerTabsPanel.getPositionBottom() - 1,
					outlinePanel.getPanelWidth(), h
							- headerTabsPanel.getPositionBottom() - bOffset
							+ 2);

		// Sits immediately right of the outline, so its x depends on the outline having been
		// placed just above.
		if (AppController.systemPanelManager != null)
			AppController.systemPanelManager.setBounds(outlinePanel
					.getPositionRight(), headerTabsPanel
					.getPositionBottom(),
					AppController.systemPanelManager.getPanelWidth(), h
							- headerTabsPanel.getPositionBottom() - bOffset);

		// Fills the gap between the system panel manager and the item panel manager. For example,
		// w 1600, a system right edge of 500 and an item width of 300 give a design area 800 wide
		// starting at x 500.
		if (designAreaPanel != null)
			designAreaPanel
					.setBounds(
							AppController.systemPanelManager
									.getPositionRight(),
							headerTabsPanel.getPositionBottom(),
							w
									- AppController.systemPanelManager
											.getPositionRight()
									- AppController.itemPanelManager
											.getPanelWidth(), h
									- headerTabsPanel.getPositionBottom()
									- bOffset);

		// Placed flush against the right edge, at w minus its own width.
		if (AppController.itemPanelManager != null)
			AppController.itemPanelManager.setBounds(
									w
									- AppController.itemPanelManager.getPanelWidth(),
							headerTabsPanel.getPositionBottom(),
							AppController.itemPanelManager.getPanelWidth(), h
							- headerTabsPanel.getPositionBottom()
							- bOffset);

		// Each manager panel spans the full width below the tools header, covering the tabs
		// header, outline, side panels and design area while it is visible.
		if (resourceManagerPanel != null)
			resourceManagerPanel.setBounds(0, headerToolsPanel
					.getPositionBottom(), w, h
					- headerToolsPanel.getPositionBottom() - bOffset);
		if (styleManagerPanel != null)
			styleManagerPanel.setBounds(0, headerToolsPanel
					.getPositionBottom(), w, h
					- headerToolsPanel.getPositionBottom() - bOffset);
		if (datasourceManagerPanel != null)
			datasourceManagerPanel.setBounds(0, headerToolsPanel
					.getPositionBottom(), w, h
					- headerToolsPanel.getPositionBottom() - bOffset);
		if (webServiceManagerPanel != null)
			webServiceManagerPanel.setBounds(0, headerToolsPanel
					.getPositionBottom(), w, h
					- headerToolsPanel.getPositionBottom() - bOffset);
		if (tableManagerPanel != null)
			tableManagerPanel.setBounds(0, headerToolsPanel
					.getPositionBottom(), w, h
					- headerToolsPanel.getPositionBottom() - bOffset);
		if (actionManagerPanel != null)
			actionManagerPanel.setBounds(0, headerToolsPanel
					.getPositionBottom(), w, h
					- headerToolsPanel.getPositionBottom() - bOffset);
	}

	/**
	 * Passes the undo and redo counts on to the zoom panel singleton, which handles the buttons.
	 */
	public void setUnDoReDoEnable(int undo, int redo) {
		DesignAreaZoomPanel.getInstance().setUnDoReDoEnable(undo, redo);
	}

	/**
	 * Forwards to the system panel manager; the Tree variant and the plain variant call different
	 * methods there.
	 */
	public void setItemButtonsEnableForTree(boolean created) {
		AppController.systemPanelManager.setComponentsVisibleForTree(created);
	}

	public void setItemButtonsEnable(boolean created) {
		AppController.systemPanelManager.setComponentsVisible(created);
	}

	/**
	 * Maps an item type name to a new item under parent with id -1, placed at location, or at 0,0
	 * when location is null. item must not be null, because compareTo is called on it. A compareTo
	 * result of 0 means the names are equal. Most types get a right relation aligned to the parent
	 * and a custom bottom relation.
	 */
	public ItemBase createItemWithPage(Page parent, String item, Point location) {
		ItemBase createdItem = null;
		int centerX = ScreenManager.canvasWidth / 2;
		int itemX = 0;
		int itemY = 0;

		if (location != null) {
			itemX = location.x;
			itemY = location.y;
		}

		// A relative layout gets a taller default bottom value than the other layouts and
		// controls.
		if (item.compareTo(ItemBase.RELATIVELAYOUT) == 0) {
			createdItem = new RelativeLayout(-1, parent, itemX, itemY, 0, 0);
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.CUSTOM, null, "200%w",
					0, "");
		} else if (item.compareTo(ItemBase.FRAME_LAYOUT) == 0) {
			createdItem = new FrameLayout(-1, parent, itemX, itemY, 0, 0);
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.CUSTOM, null, "100%w",
					0, "");
		} else if (item.compareTo(ItemBase.LABEL) == 0) {
			// Unlike the others, a label starts at 100 by 100. It gets its text after the
			// relations are set, and sizeChanged is then called on it.
			createdItem = new Label(-1, parent, itemX, itemY, 100, 100);
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.CUSTOM, null, "100%w",
					0, "");
			((Label) createdItem).setText("LABEL");
			((Label) createdItem).sizeChanged();
		} else if (item.compareTo(ItemBase.EDITBOX) == 0) {
			createdItem = new EditBox(-1, parent, itemX, itemY, 0, 0);
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.CUSTOM, null, "100%w",
					0, "");
		} else if (item.compareTo(ItemBase.BUTTON) == 0) {
			createdItem = new Button(-1, parent, itemX, itemY, 0, 0);
			((Button) createdItem).setText("BUTTON");
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.CUSTOM, null, "100%w",
					0, "");
		} else if (item.compareTo(ItemBase.COMBOBOX) == 0) {
			createdItem = new ComboBox(-1, parent, itemX, itemY, 0, 0);
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.CUSTOM, null, "100%w",
					0, "");
		} else if (item.compareTo(ItemBase.PICTURE) == 0) {
			// Pictures use custom relations on both the right and the bottom edge instead of
			// aligning to the parent.
			createdItem = new PictureObject(-1, parent, itemX, itemY, 0, 0);
			createdItem.setRightRelation(ItemBase.CUSTOM, null, "320%w", 0,
					"");
			createdItem.setBottomRelation(ItemBase.CUSTOM, null, "320%w",
					0, "");
		} else if (item.compareTo(ItemBase.TREE) == 0) {
			createdItem = new Tree(-1, parent, itemX, itemY, 0, 0);
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM,
					null, "0%w", 0, "");
		} else if (item.compareTo(ItemBase.DATETIME) == 0) {
			createdItem = new DateTime(-1, parent, itemX, itemY, 0, 0);
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.CUSTOM, null, "100%w",
					0, "");
		} else if (item.compareTo(ItemBase.MAP) == 0) {
			createdItem = new MapObject(-1, parent, itemX, itemY, 0, 0);
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.CUSTOM, null, "640%h",
					0, "");
		} else if (item.compareTo(ItemBase.CHECKBOX) == 0) {
			createdItem = new CheckBox(-1, parent, itemX, itemY, 0, 0);
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.CUSTOM, null, "100%w",
					0, "");
		} else if (item.compareTo(ItemBase.VIDEO) == 0) {
			createdItem = new VideoObject(-1, parent, itemX, itemY, 0, 0);
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM,
					null, "0%w", 0, "");
		} else if (item.compareTo(ItemBase.WEBVIEW) == 0) {
			createdItem = new Webview(-1, parent, itemX, itemY, 0, 0, "");
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM,
					null, "0%w", 0, "");
		} else if (item.compareTo(ItemBase.BARCODE) == 0) {
			createdItem = new Barcode(-1, parent, itemX, itemY, 0, 0, "");
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM,
					null, "0%w", 0, "");
		} else if (item.compareTo(ItemBase.SLIDER) == 0) {
			createdItem = new Slider(-1, parent, itemX, itemY, 0, 0);
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.CUSTOM, null, "100%w",
					0, "");
		} else if (item.compareTo(ItemBase.ADMOB) == 0) {
			createdItem = new AdMob(-1, parent, itemX, itemY, 0, 0);
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.CUSTOM, null, "100%w",
					0, "");
		} else if (item.compareTo(ItemBase.BLACKBOARD) == 0) {
			createdItem = new BlackBoard(-1, parent, itemX, itemY, 0, 0);
			createdItem.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,
					null, "0%w", 0, "");
			createdItem.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM,
					null, "0%w", 0, "");
		} else if (item.compareTo(ItemBase.IMAGEFACTORY) == 0) {
			// The non-visual and media-recording types below get no relations at all.
			createdItem = new ImageFactory(-1, parent, itemX, itemY, 0, 0);
		} else if (item.compareTo(ItemBase.VIDEO_RECORD) == 0) {
			createdItem = new VideoFactory(-1, parent, itemX, itemY, 0, 0);
		} else if (item.compareTo(ItemBase.TIMER) == 0) {
			createdItem = new TimerObject(-1, parent, itemX, itemY, 0, 0);
		} else if (item.compareTo(ItemBase.AUDIO) == 0) {
			createdItem = new AudioObject(-1, parent, itemX, itemY, 0, 0);
		} else if (item.compareTo(ItemBase.CHAT) == 0) {
			createdItem = new Chat(-1, parent, itemX, itemY, 0, 0);
		} else {
			// Any name not matched above becomes an EmptyItem that keeps the name.
			createdItem = new EmptyItem(-1, parent, item);
		}
		return createdItem;
	}

	/**
	 * Applies the Windows look and feel when supported; any failure is swallowed and the default
	 * look stays.
	 */
	public static void createAndShowGUI() {
		LAF swing = new LAF("Windows",
				"com.sun.java.swing.plaf.windows.WindowsLookAndFeel", "default");
		try {

			if (swing.isSupported()) {
				swing.setSelected(true);
				UIManager.setLookAndFeel(swing.getClassName());
			}

		} catch (Exception e) {
		}

		// Create and set up the window.
		frame = new JFrame();

		// Loads the icon from the classpath resource /data/iconMain.png.
		Image img = Toolkit.getDefaultToolkit().getImage(
				Flexapp.class.getResource("/data/iconMain.png"));
		frame.setIconImage(img);
		Dimension dimScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// pack makes the frame displayable so its insets can be measured below.
		frame.pack();
		int FRAME_X = 0;
		int FRAME_Y = 0;
		int FRAME_WIDTH = 0;
		int FRAME_HEIGHT = 0;

		// On Windows the size comes from the maximized frame minus its insets. Elsewhere it uses
		// the screen width and the screen height minus the top and bottom insets.
		if (Platform.isWindows()) {
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
			Dimension dimFrameSize = frame.getSize();
			FRAME_X = (int) frame.getInsets().left;
			FRAME_Y = (int) frame.getInsets().top;
			FRAME_WIDTH = (int) dimFrameSize.getWidth()
					- frame.getInsets().left - frame.getInsets().right;
			FRAME_HEIGHT = (int) dimFrameSize.getHeight()
					- frame.getInsets().top - frame.getInsets().bottom;
		} else {
			FRAME_WIDTH = (int) dimScreenSize.getWidth();
			FRAME_HEIGHT = (int) dimScreenSize.getHeight()
					- frame.getInsets().top - frame.getInsets().bottom;
		}
		// dispose makes the frame non-displayable again. setUndecorated, called below, is allowed
		// only on a frame that is not displayable.
		frame.dispose();

		frame.setLocation(FRAME_X, FRAME_Y);
		Flexapp.FRAME_WIDTH = FRAME_WIDTH;
		Flexapp.FRAME_HEIGHT = FRAME_HEIGHT;
		frame.setSize(Flexapp.FRAME_WIDTH, Flexapp.FRAME_HEIGHT);

		// The panel is built only after FRAME_WIDTH and FRAME_HEIGHT are stored, and then fills
		// the content pane.
		Flexapp panelInstance = new Flexapp();
		frame.getContentPane().add(panelInstance);
		frame.setUndecorated(true);

		// Closing the window does nothing by itself; the close request goes only to
		// WindowCloseHandler.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowCloseHandler());

		// The frame is not made visible here; the intro popup is shown instead until openStudio is
		// called.
		introPopUp = new IntroPopUp();
		introPopUp.setVisible(true);
	}

	/**
	 * Shows the frame and hides the intro popup; each step is skipped if createAndShowGUI has not
	 * created that object yet.
	 */
	public static void openStudio() {
		if (frame != null)
			frame.setVisible(true);
		if (introPopUp != null)
			introPopUp.setVisible(false);
	}

	/**
	 * Returns the origin when no frame exists yet.
	 */
	public static Point getLocationOnScrren() {
		if (frame != null)
			return frame.getLocation();
		else
			return new Point(0, 0);
	}

	public static void minimizeStudio() {
		if (frame != null)
			frame.setExtendedState(JFrame.ICONIFIED);
	}

	/**
	 * Moves the project to the front of the list and saves the whole list. Storing the same name
	 * and path again replaces the old entry rather than duplicating it. For example, a list
	 * holding B>q plus a new A with path p is saved as "<A>p<B>q". The list has no size limit.
	 */
	public void writeLastProjects(String projectId, String projectName,
			String projectPath) {
		// Each entry is "name>path", and each is written with a leading "<". For example, name A
		// and path p give "<A>p".
		String val = projectName + ">" + projectPath;

		if (lastProjects == null)
			lastProjects = new Vector();

		if (lastProjects.contains(val))
			lastProjects.remove(val);

		lastProjects.add(0, val);

		String projectsWrite = "";
		if (lastProjects != null)
			for (int t = 0; t < lastProjects.size(); t++)
				projectsWrite += "<" + lastProjects.elementAt(t);

		java.util.prefs.Preferences prefs = java.util.prefs.Preferences
				.userRoot();

		// A failed flush is ignored, so the list may not reach persistent storage.
		prefs.put(Theme.LAST_PROJECTS_KEY, projectsWrite);
		try {
			prefs.flush();
		} catch (Exception e) {

		}
	}

	/**
	 * Rebuilds lastProjects from preferences. If nothing is stored, the field keeps its previous
	 * value, which may be null.
	 */
	public void readLastProjects() {
		java.util.prefs.Preferences prefs = java.util.prefs.Preferences
				.userRoot();

		String projectsRead = prefs.get(Theme.LAST_PROJECTS_KEY, "");
		if (projectsRead != null && projectsRead.compareTo("") != 0) {
			// Splitting on "<" leaves an empty first element; for example, "<A>p<B>q" gives "",
			// "A>p" and "B>q".
			String[] prjs = projectsRead.split("<");

			if (prjs != null) {
				lastProjects = new Vector();
				for (int t = 0; t < prjs.length; t++) {
					// The path is the last part after ">", and an entry is kept only if that file
					// can be read and the same entry is not already in the list.
					String ss[] = prjs[t].split(">");
					File f = new File(ss[ss.length - 1]);
					if (f != null && f.canRead() == true
							&& lastProjects.contains(prjs[t]) == false)
						lastProjects.addElement(prjs[t]);
				}
			}
		}
	}

	/**
	 * Joins the root version and appNameAndVersion with a dot.
	 */
	public String getVersion() {
		return AppController.rootVersion + "." + appNameAndVersion;
	}

	/**
	 * Adds the SWT jar before NativeInterface.open, which relies on SWT classes. GUI creation is
	 * queued first because runEventPump keeps the main thread busy running the native event loop.
	 */
	public static void main(String s[]) {
		addJarToClasspath(new File(getArchFilename("lib/swt")));
		Thread.setDefaultUncaughtExceptionHandler(new CrashLogger());
		NativeInterface.open();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Flexapp.createAndShowGUI();
			}
		});
		NativeInterface.runEventPump();
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Ends the JVM only after the user confirms with Yes; any other answer leaves the program
	 * running.
	 */
	public void exit() {
		if (JOptionPane.showConfirmDialog(null,
				"Are you sure you want to exit the program?", "Flexapp",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			System.exit(0);
	}

	@Override
	public void keyReleased(KeyEvent e) {

	}

	@Override
	public void keyTyped(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DOWN) {
		} else if (e.getKeyCode() == KeyEvent.VK_UP) {
		}
	}
}
