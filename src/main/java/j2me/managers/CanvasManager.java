/*
 * A Swing panel that renders the current Page of a fixed-size design into an offscreen image,
 * scales it by a zoom percentage and centres it in its parent. It routes keyboard, mouse and wheel
 * input back to that page in unscaled canvas coordinates. It also keeps the list of all pages,
 * opens them with back-page links and load/unload calls, and answers lookups such as which pages
 * use a resource. The canvas size, origin, offscreen image and media manager are static, so every
 * instance shares them. paintComponent draws the page only for the instance registered as
 * ScreenManager.instance.
 */
package j2me.managers;

import def.Panels.ItemPositionLayoutPanel;
import def.Popups.SimulatorPopUp;

import j2me.EmptyPage;
import j2me.Flexapp;
import j2me.MainPage;
import j2me.NodeTransferable;
import j2me.ScreenManager;
import j2me.SystemPage;
import j2me.listeners.DownloadListener;
import j2me.items.FrameLayout;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.items.PageContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * 
 * This class is responsible for drawing and managing all resources of the
 * application
 * 
 */
public class CanvasManager extends JPanel implements KeyListener,
    MouseListener, MouseMotionListener, MouseWheelListener {
  /**
   * getDefaultFrameLayout looks up the page container by this id.
   */
  public static int mainPageContainerId = 100001;
  /**
   * removePage never deletes the page with this id.
   */
  public static int mainPageId = 2;

  /**
   * Logical key codes handed to Page.keyPressed. keyManager produces only SELECTKEY, BACKKEY and
   * CLEARKEY from Enter, Escape and Delete; the other constants are not produced here.
   */
  public static final int UPKEY = 100;
  public static final int DOWNKEY = 200;
  public static final int LEFTKEY = 300;
  public static final int RIGHTKEY = 400;
  public static final int SELECTKEY = 500;
  public static final int RSK = 600;
  public static final int LSK = 700;
  public static final int STARKEY = 800;
  public static final int SHARPKEY = 900;

  public static final int CLEARKEY = -8;
  public static final int BACKKEY = 1000;

  /**
   * Control characters that keyTyped delivers for Ctrl+Z and Ctrl+Y; keyPressed(int) sends them to
   * undo and redo instead of the page.
   */
  public static final int CTRL_Z = 26;
  public static final int CTRL_Y = 25;
  public static final int TABKEY = 9; // VK_TAB

  public Vector allPages = new Vector();
  public static SystemPage systemPage;
  public MainPage mainPageContainer;
  /**
   * A shared render buffer. The size and zoom setters set it to null, and paintComponent rebuilds
   * it from canvasWidth and canvasHeight.
   */
  public static Image offscreen;
  public static MediaManager mediaManager;
  public static int canvasWidth = 0;
  public static int canvasHeight = 0;

  public static int startX;
  public static int startY;
  /**
   * The scaled size of the drawn canvas, recomputed on every paint; getCursorPosition uses it as
   * the upper bound.
   */
  public static int paintWidth;
  public static int paintHeight;
  /**
   * paintComponent overwrites both origins with the centring offset on every paint, so these
   * starting values hold only until the first paint.
   */
  public static int originX = 50; // Screen correction (Mapingof Actual
  // Mouse Coordinates vs Coordinates
  // inside Canvas Coordinates)
  public static int originY = 10;

  /**
   * Percent scale from canvas to screen. The step setters keep it between 50 and 200 in steps of
   * 10, while setZoomFit can set any value down to 0.
   */
  public int zoomLevel = 80;
  public int lastPressedKey;
  public Page currentPage;
  public static Component ownerApplet;
  public boolean isDesignScreen;

  public boolean isPreviewMode = true;

  public CanvasManager(Component ownerApplet, boolean isDesignScreen) {
    super();

    this.setLayout(null);

    this.ownerApplet = ownerApplet;

    this.isDesignScreen = isDesignScreen;

    // A 1x1 placeholder, so offscreen is not null before a size setter runs and nulls it for
    // rebuilding.
    offscreen = new BufferedImage(
        1,
        1,
        BufferedImage.TYPE_INT_ARGB);

    // One MediaManager is shared by all instances and is bound to the owner component of the first
    // instance created.
    if (mediaManager == null) {
      mediaManager = new MediaManager(
          ownerApplet);
    }
    setOpaque(false);
    setBackground(new Color(
        Messages.canvasBackground));
    addMouseListener(this);
    addMouseMotionListener(this);
    addKeyListener(this);
    addMouseWheelListener(this);
    // With focus traversal keys disabled, Tab reaches keyTyped as character 9 instead of moving
    // focus away.
    setFocusTraversalKeysEnabled(false);

    this.repaint();
  }

  /**
   * Asks for focus as soon as the panel is attached, so key events reach it without a click first.
   */
  public void addNotify() {
    super.addNotify();
    requestFocus();
  }

  /**
   * Save Preview Size
   * 
   * @param width
   * @param height
   */
  public void setFrameSize(
      int width,
      int height) {
    // Resets the zoom to 80 percent; for example, a 240x320 frame gets a preferred size of
    // 192x256.
    zoomLevel = 80;
    this.setPreferredSize(new Dimension(
        width * zoomLevel / 100,
        height * zoomLevel / 100));
    invalidate();
    canvasWidth = width;
    canvasHeight = height;

    offscreen = null;

    ItemPositionLayoutPanel.getInstance().initInfo();
  }

  /**
   * Set zoom levels
   */
  public void setZoomIn() {
    // Steps of 10 from the default 80 reach exactly 200 and then stop.
    if (zoomLevel < 200) {
      zoomLevel += 10;
      this.setPreferredSize(new Dimension(
          canvasWidth * zoomLevel / 100,
          canvasHeight * zoomLevel / 100));
      invalidate();

      offscreen = null;

      Flexapp.designAreaPanel.refresh();
    }
  }

  public void setZoomOut() {
    // Stops at 50: from 80 the steps go 70, 60, 50.
    if (zoomLevel > 50) {
      zoomLevel -= 10;
      this.setPreferredSize(new Dimension(
          canvasWidth * zoomLevel / 100,
          canvasHeight * zoomLevel / 100));
      invalidate();

      offscreen = null;

      Flexapp.designAreaPanel.refresh();
    }
  }

  public void setZoomFit() {
    zoomLevel = 100;
    // Fallback display size used while the panel has no parent.
    int displayWidth = 1024;
    int displayHeight = 768;
    if (this.getParent() != null) {
      displayWidth = this.getParent().getWidth();
      displayHeight = this.getParent().getHeight();
    }
    
    // The division is reached only when canvasWidth exceeds displayWidth, so it is never by zero.
    // For example, a width of 1200 in a 1000-wide display gives a zoom of 83. A parent with width
    // 0 yields zoom 0, which the mouse handlers guard against.
    if (canvasWidth > displayWidth) {
      zoomLevel = displayWidth * 100 / canvasWidth;
    }
    
    // The height limit applies only if it is stricter than the width result. For example, a
    // 300x1000 canvas in a 1000x800 display keeps 100 from the width check, then drops to 80.
    if (canvasHeight > displayHeight && zoomLevel > displayHeight * 100 / canvasHeight) {
      zoomLevel = displayHeight * 100 / canvasHeight;
    }
    
    this.setPreferredSize(new Dimension(
        canvasWidth * zoomLevel / 100,
        canvasHeight * zoomLevel / 100));
    invalidate();

    offscreen = null;

    Flexapp.designAreaPanel.refresh();
  }

  public void setZoomOriginal() {
    zoomLevel = 100;
    this.setPreferredSize(new Dimension(
        canvasWidth * zoomLevel / 100,
        canvasHeight * zoomLevel / 100));
    invalidate();

    offscreen = null;

    Flexapp.designAreaPanel.refresh();
  }

  public void setPreviewMode(
      boolean enabled) {
    this.isPreviewMode = enabled;

    repaint();
  }

  /**
   * Opens a specific page
   * 
   * @param pageId
   */
  public void openPage(
      int pageId) {
    // Unknown ids are ignored without any error.
    Page page = getPage(pageId);

    if (page != null) {
      openPage(page);
    }
  }

  public void openPage(
      Page page) {
    // Reopening the current page does nothing, so it is not unloaded and reloaded.
    if (page == null
        || page.equals(currentPage)) {
      return;
    }

    int requiredHistorySize = 1;
    if ((currentPage != null)) {
      // A page keeps any existing back link; only a page without one is pointed back at the page
      // being left.
      if (page.backPage == null) {
        page.backPage = currentPage;
      } else {
        int skippedHistorySize = 0;
      }

      // Prevent two views are cross navigation back and forth
      if (currentPage.backPage != null
          && currentPage.backPage == page) {
        currentPage.backPage = null;
      }

      currentPage.unload();
    } else {
      // The first page opened has no back link.
      page.backPage = null;
    }

    currentPage = page;
    currentPage.load();
    // The undo history is notified after the new page has loaded, when currentPage already refers
    // to it.
    UndoManagerHolder.instance.onPageOpened();
  }

  public void reloadPage(
      Page page) {
    if (page != null) {
      page.load();
    }
  }

  public void addPage(
      Page page) {
    // Replace any page with the same Id
    if (isExistPage(page.id)) {
      // getPage returns the first match, so if duplicates already exist only one is removed. The
      // new page is always appended at the end.
      Page pageToRemove = getPage(page.id);

      if (pageToRemove != null) {
        allPages.removeElement(pageToRemove);
      }
    }

    allPages.addElement(page);
  }

  public Page createNewEmptyPage() {
    // Views and page containers draw from the same id category and so share one sequence; id 7
    // gives the name "View 7".
    int id = ScreenManager.instance.idGenerator.nextId(IdCategory.PAGE);
    EmptyPage emptyPage = new EmptyPage(id, "View " + id);

    // Anchors the left and top edges with CUSTOM relations of "0" and no reference item.
    emptyPage.setLeftRelation(
        ItemBase.CUSTOM,
        null,
        "0",
        0,
        "");

    emptyPage.setTopRelation(
        ItemBase.CUSTOM,
        null,
        "0",
        0,
        "");

    // The new page is opened at once, so it becomes currentPage with the previous page as its back
    // page.
    openPage(emptyPage);

    return emptyPage;
  }

  public PageContainer createNewPageContainer() {
    int id = ScreenManager.instance.idGenerator.nextId(IdCategory.PAGE);
    // Same id sequence as views, labelled "Page " followed by the id.
    PageContainer pageContainer = new PageContainer(id, "Page " + id);
    pageContainer.setLeftRelation(
        ItemBase.CUSTOM,
        null,
        "0",
        0,
        "");

    pageContainer.setTopRelation(
        ItemBase.CUSTOM,
        null,
        "0",
        0,
        "");

    openPage(pageContainer);

    return pageContainer;
  }

  public void removeAllPages() {
    if (allPages != null) {
      for (int i = 0; i < allPages.size(); i++) {
        Page page = (Page) allPages.elementAt(i);
        // Each page releases its web views and contents before the list is emptied.
        page.deleteWebviews();

        page.clear();
      }
      allPages.removeAllElements();
    }
    // systemPage is added back afterwards, so it stays in the list across a reset.
    allPages.add(systemPage);
  }

  public Vector getErrorPages() {
    Vector result = new Vector();
    if (allPages != null) {
      for (int i = 0; i < allPages.size(); i++) {
        Page page = (Page) allPages.elementAt(i);
        // A page counts as an error page when its tree background equals Color.RED exactly.
        if (page.getTreeBgColor().equals(Color.RED))
          result.add(page);
      }
    } else {
      return result;
    }
    return result;
  }

  public ItemBase getDefaultFrameLayout() {
    Page defaultPageContainer = getPage(mainPageContainerId);
    try {
      // Only a PageContainer stored under mainPageContainerId is searched, and the first
      // FrameLayout in its item list is returned; otherwise the result is null.
      boolean hasDefaultFrameLayout = (defaultPageContainer != null && defaultPageContainer instanceof PageContainer);
      if (hasDefaultFrameLayout) {
        for (int i = 0; i < defaultPageContainer.itemList.size(); i++) {
          ItemBase item = (ItemBase) defaultPageContainer.itemList.elementAt(i);
          if (item instanceof FrameLayout) {
            return item;
          }
        }
      }
    } catch (Exception ex) {
      // Any exception while scanning is reported as no frame layout.
      return null;
    }
    return null;
  }

  /**
   * Removes a page
   * 
   * @param pageId
   */
  public boolean removePage(
      int pageId) {
    // The current main container and the page with mainPageId can never be removed. Otherwise the
    // first page with the id is removed, without being unloaded, and true is returned.
    if (allPages != null
        && pageId != ScreenManager.instance.mainPageContainer.getId()
        && pageId != mainPageId) {
      for (int i = 0; i < allPages.size(); i++) {
        Page page = (Page) allPages.elementAt(i);

        if (page.id == pageId) {
          allPages.remove(page);

          // Returning right after the removal keeps the index loop from running over the shifted
          // list.
          return true;
        }
      }

      return false;
    } else {
      return false;
    }
  }

  /**
   * 
   * @param pageId
   * @return Page
   */
  public Page getPage(
      int pageId) {
    // A linear scan that returns the first page with the id, or null.
    for (int i = 0; i < allPages.size(); i++) {
      Page page = (Page) allPages.elementAt(i);

      if (page.id == pageId) {
        return page;
      }
    }

    return null;
  }

  public boolean isExistPage(
      int pageId) {
    for (int i = 0; i < allPages.size(); i++) {
      Page page = (Page) allPages.elementAt(i);

      if (page.id == pageId) {
        return true;
      }
    }

    return false;
  }

  public boolean isPagesUsedResource(
      int id) {
    if (allPages != null) {
      for (int i = 0; i < allPages.size(); i++) {
        Page page = (Page) allPages.elementAt(i);
        // Returns true as soon as any page reports at least one item using the resource id; null
        // entries are skipped.
        if (page != null && page.getItemsUsedResource(id).size() > 0) {
          return true;
        }
      }
    } else {
      return false;
    }
    return false;
  }

  public boolean isPagesUsedCss(
      int id) {
    if (allPages != null) {
      for (int i = 0; i < allPages.size(); i++) {
        Page page = (Page) allPages.elementAt(i);
        // Same scan as isPagesUsedResource, but checking items that use the CSS id.
        if (page != null && page.getItemsUsedCss(id).size() > 0) {
          return true;
        }
      }
    } else {
      return false;
    }
    return false;
  }

  public boolean isActionsUsedResource(
      int id) {
    if (allPages != null) {
      for (int i = 0; i < allPages.size(); i++) {
        Page page = (Page) allPages.elementAt(i);
        // Same scan, but over page actions instead of items.
        if (page != null && page.getActionsUsedResource(id).size() > 0) {
          return true;
        }
      }
    } else {
      return false;
    }
    return false;
  }

  public Image getImage(
      String name) {
    // Loads through the shared MediaManager with no download listener.
    return mediaManager.loadImage(
        name,
        (DownloadListener) null);
  }

  public void paintComponent(
      Graphics g) {
    // The whole panel is filled with the background first, even on instances that stop below.
    g.setColor(getBackground());
    g.fillRect(
        0,
        0,
        getWidth(),
        getHeight());

    Graphics2D g2d = (Graphics2D) g;
    g2d.setRenderingHint(
        RenderingHints.KEY_INTERPOLATION,
        RenderingHints.VALUE_INTERPOLATION_BICUBIC);

    // Only the registered screen instance paints the page, because the buffer, origin and paint
    // size are static and shared.
    if (!ScreenManager.instance.equals(this)) {
      return;
    }

    if (offscreen == null) {
      offscreen = new BufferedImage(
          canvasWidth,
          canvasHeight,
          BufferedImage.TYPE_INT_ARGB);
    }

    // For example, a 240x320 canvas at zoom 80 paints as 192x256.
    paintWidth = canvasWidth * zoomLevel / 100;
    paintHeight = canvasHeight * zoomLevel / 100;

    Container displayArea = this.getParent();
    // Centres the scaled image in the parent: a 400-wide parent with a paint width of 192 gives an
    // originX of 104. A parent narrower than the image, or a SimulatorPopUp, pins it to 0.
    originX = (this.getParent().getWidth() - paintWidth) / 2;
    if (originX < 0 || displayArea instanceof SimulatorPopUp) {
      originX = 0;
    }
    originY = (this.getParent().getHeight() - paintHeight) / 2;
    if (originY < 0 || displayArea instanceof SimulatorPopUp) {
      originY = 0;
    }

    // The page is painted at full size into the buffer; zoom is applied only when the buffer is
    // drawn onto the panel.
    Graphics2D offImage = (Graphics2D) offscreen.getGraphics();
    offImage.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    offImage.setColor(Messages.screenBackground);
    offImage.fillRect(
        0,
        0,
        canvasWidth,
        canvasHeight);

    if (currentPage != null) {
      // Centres the page inside the canvas; a page larger than the canvas gets a negative origin.
      currentPage.originX = (canvasWidth - currentPage.getWidth()) / 2;
      currentPage.originY = (canvasHeight - currentPage.getHeight()) / 2;

      currentPage.paint(
          offImage,
          100);
    }

    // Scales the canvas-sized buffer to paintWidth by paintHeight at the computed origin, using
    // the bicubic hint set above.
    g2d.drawImage(
        offscreen,
        originX,
        originY,
        paintWidth,
        paintHeight,
        null);
  }

  public void update(
      Graphics g) {
    // Paints directly without Swing's clear step, since paintComponent fills the background
    // itself.
    paint(g);
  }

  public void repaint() {
    super.repaint();
  }

  protected void keyPressed(
      int key) {
    // The translated code is recorded first. Ctrl+Z and Ctrl+Y go to undo and redo, and any other
    // key goes to the current page, with a repaint only when the page reports it handled the key.
    key = keyManager(key);
    lastPressedKey = key;

    if (key == CTRL_Z) {
      UndoManagerHolder.instance.undo();
    } else if (key == CTRL_Y) {
      UndoManagerHolder.instance.redo();
    } else if (currentPage != null && currentPage.keyPressed(key)) {
      repaint();
    }
  }
  
  public void keyPressed(
      KeyEvent ke) {
    if (ke.getKeyCode() != KeyEvent.VK_DOWN) {
      ke.getKeyCode();
    }
  }

  public void keyReleased(
      KeyEvent ke) {}

  public void keyTyped(
      KeyEvent ke) {
    // Typed characters, not key codes, feed keyPressed(int). Enter arrives as 10, Escape as 27 and
    // Delete as 127, which equal the matching VK_ codes that keyManager checks.
    keyPressed(ke.getKeyChar());
    repaint();
  }

  protected void keyRepeated(
      int key) {
    // Same translation as keyPressed, but without undo handling or updating lastPressedKey.
    key = keyManager(key);
    if (currentPage.keyRepeated(key)) {
      repaint();
    }
  }

  public void mouseClicked(
      MouseEvent event) {}

  public void mouseEntered(
      MouseEvent event) {}

  public void mouseExited(
      MouseEvent event) {}

  public void mousePressed(
      MouseEvent event) {
    requestFocus();
    // A zoom of 0 would make the coordinate conversion below divide by zero, so the press is
    // ignored.
    if (zoomLevel <= 0) {
      return;
    }
    // Button 3 is MouseEvent.BUTTON3, the right button.
    if (event.getButton() == 3) {
      if (ScreenManager.instance.isPreviewMode) {
        Vector result = new Vector();
        // Converts screen to canvas coordinates by subtracting the origin and then undoing the
        // zoom; x = 200 with originX 104 at zoom 80 gives (96 * 100) / 80 = 120.
        currentPage.rightClick(result, (event.getX() - originX) * 100 / zoomLevel, (event.getY() - originY) * 100 / zoomLevel);
        if (result.size() > 0) {
        }
      } else {
        Vector result = new Vector();
        // Outside preview mode, the data string of the first item hit is copied to the system
        // clipboard.
        currentPage.rightClick(result, (event.getX() - originX) * 100 / zoomLevel, (event.getY() - originY) * 100 / zoomLevel);
        if (result.size() > 0) {
          ItemBase item = (ItemBase) result.elementAt(0);
          String nodeSrc = item.getData();
          // Put into clipboard
          Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new NodeTransferable(nodeSrc), null);
        }
      }
    } else {
      pointerPressed((event.getX() - originX) * 100 / zoomLevel, (event.getY() - originY) * 100 / zoomLevel);
    }
  }

  public void mouseReleased(
      MouseEvent event) {
    // Right-button releases are not forwarded, matching mousePressed, which never passes them to
    // pointerPressed.
    if (event.getButton() != 3 && zoomLevel > 0) {
      pointerReleased((event.getX() - originX) * 100 / zoomLevel, (event.getY() - originY) * 100 / zoomLevel);
    }
  }

  public void mouseDragged(
      MouseEvent event) {
    if (zoomLevel > 0) {
      pointerDragged((event.getX() - originX) * 100 / zoomLevel, (event.getY() - originY) * 100 / zoomLevel);
    }
  }

  public void mouseMoved(
      MouseEvent event) {
    if (zoomLevel > 0) {
      pointerMoved((event.getX() - originX) * 100 / zoomLevel, (event.getY() - originY) * 100 / zoomLevel);
    }
  }

  public Point getCursorPosition() {
    Point p = new Point();
    // Gives the pointer offset from the painted image in panel pixels at the current zoom, not
    // canvas units. A value past the painted width or height becomes -1, while points left of or
    // above the image stay negative.
    int tempX = MouseInfo.getPointerInfo().getLocation().x - ScreenManager.instance.getLocationOnScreen().x - originX;
    if (tempX > paintWidth) {
      tempX = -1;
    }
    int tempY = MouseInfo.getPointerInfo().getLocation().y - ScreenManager.instance.getLocationOnScreen().y - originY;
    if (tempY > paintHeight) {
      tempY = -1;
    }
    p.x = tempX;
    p.y = tempY;
    return p;
  }

  protected void pointerPressed(
      int x,
      int y) {
    // After a click, lastPressedKey is -1 instead of the last key code.
    lastPressedKey = -1;
    currentPage.pointerPressed(
        x,
        y);
    repaint();
  }

  protected void pointerReleased(
      int x,
      int y) {
    currentPage.pointerReleased(
        x,
        y);
    repaint();
  }

  protected void pointerDragged(
      int x,
      int y) {
    // Unlike press and release, drags and moves do not trigger a repaint from this class.
    currentPage.pointerDragged(
        x,
        y);
  }

  protected void pointerMoved(
      int x,
      int y) {
    currentPage.pointerMoved(
        x,
        y);
  }

  protected int keyManager(
      int keyCode) {
    // Only Delete, Enter and Escape are remapped; every other code, including the Ctrl+Z and
    // Ctrl+Y characters, is returned unchanged.
    if (keyCode == KeyEvent.VK_DELETE) {
      return CLEARKEY;
    }

    if (keyCode == KeyEvent.VK_ENTER) {
      return SELECTKEY;
    }

    if (keyCode == KeyEvent.VK_ESCAPE) {
      return BACKKEY;
    }

    if (keyCode == CTRL_Z) {
      return CTRL_Z;
    }

    if (keyCode == CTRL_Y) {
      return CTRL_Y;
    }
    return keyCode;
  }

 
  public void mouseWheelMoved(
      MouseWheelEvent e) {
    // Wheel events go straight to the current page with no zoom conversion, followed by a repaint.
    currentPage.mouseWheelMoved(e);
    repaint();
  }
}
