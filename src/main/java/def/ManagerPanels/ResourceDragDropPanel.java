/*
 * Turns dropped or chosen files into project resources. Images become ResourceItems through
 * ResourceManager, and TrueType/OpenType fonts become FontItems through FontManager. The
 * isFontEnable flag, set by the center panel when tabs change, decides which path both
 * onDragDropFinish and the upload button's file chooser take. After adding, the matching list
 * panel's static instance is refreshed, and for images the new item is focused. The layout is two
 * equal tiles side by side, drop on the left and upload on the right, each with an icon and a
 * caption.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomItems.DoubleClickHandler;
import def.CustomItems.DragDropHandler;

import j2me.AppController;
import j2me.FontItem;
import j2me.ResourceItem;
import j2me.listeners.DoubleClickListener;
import j2me.managers.FontManager;
import j2me.managers.ResourceManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.SwingConstants;

import org.apache.fop.fonts.truetype.FontFileReader;
import org.apache.fop.fonts.truetype.TTFFile;

public class ResourceDragDropPanel extends CustomImagePanel implements DoubleClickListener, ActionListener {

    /**
     * Public so ResourceCenterPanel can stack the lists below this strip.
     */
    public static int HEADER_HIGHT = 150;
    /**
     * Created on first use and then kept, so later dialogs reuse the same chooser.
     */
    public JFileChooser chooser = null;
    private boolean isFontEnable = false;

    private CustomImage imgDragBg;
    private CustomImage imgDrag;
    private CustomLabel headerDrag;
    private CustomImage imgTop;

    private CustomImage imgUploadBg;
    private CustomButton btnUpload;
    private CustomLabel headerUpload;

    public ResourceDragDropPanel() {
        super(null);
        setLayout(null);

        initSperator(imgTop = new CustomImage(), "/data/resources/ara_golge.png");

        initSperator(imgDrag = new CustomImage(), "/data/resources/drag_icon.png");
        initHeader(headerDrag = new CustomLabel(Theme.dragDropText));
        initSperator(imgDragBg = new CustomImage(), "/data/resources/drag_upload_zemin.png");

        initButton(btnUpload = new CustomButton(""), "/data/resources/upload_icon.png", "/data/resources/upload_icon_basili.png");
        initHeader(headerUpload = new CustomLabel(Theme.uploadText));
        initSperator(imgUploadBg = new CustomImage(), "/data/resources/drag_upload_zemin.png");

        // The drop and double-click handlers are attached to the left tile only, and this panel is
        // passed as the DoubleClickListener.
        new DragDropHandler(imgDragBg);
        new DoubleClickHandler(imgDragBg, this);
        addMouseListener(new ResourceDragDropMouseListener(this));
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(
                ScaleManager.getInstance().scale(x),
                ScaleManager.getInstance().scale(y),
                ScaleManager.getInstance().scale(w),
                ScaleManager.getInstance().scale(h));
        // The 987 px shade is centred; at w = 1008 it starts at x = 10.
        if (imgTop != null) {
            imgTop.setBounds((w - 987) / 2, 0, 987, 48);
        }
        // Tile centres sit 150 px either side of the middle. With w = 1008 the drop tile starts at
        // (1008 - 483) / 2 = 262 and the upload tile at (1008 + 117) / 2 = 562. Icons and captions
        // use the same offset, so they stay centred in their tile, the icon 20 px and the caption
        // 60 px below the tile top.
        if (imgDragBg != null) {
            imgDragBg.setBounds((w - 183 - 300) / 2, (h - 110) / 2, 183, 110);
        }
        if (imgDrag != null) {
            imgDrag.setBounds((w - 54 - 300) / 2, (h - 110) / 2 + 20, 54, 36);
        }
        if (headerDrag != null) {
            headerDrag.setBounds((w - 160 - 300) / 2, (h - 110) / 2 + 60, 160, 40);
        }

        if (imgUploadBg != null) {
            imgUploadBg.setBounds((w - 183 + 300) / 2, (h - 110) / 2, 183, 110);
        }
        if (btnUpload != null) {
            btnUpload.setBounds((w - 54 + 300) / 2, (h - 110) / 2 + 20, 54, 36);
        }
        if (headerUpload != null) {
            headerUpload.setBounds((w - 160 + 300) / 2, (h - 110) / 2 + 60, 160, 40);
        }
    }

    public void initSperator(CustomImage label, String path) {
        label.setImage(path);
        add(label);
    }

    public void initHeader(CustomLabel label) {
        label.setFont(new Font(Theme.fontName, Font.BOLD, ScaleManager.getInstance().scaleFont(15)));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setForeground(Theme.dragUploadTextColor);
        add(label);
    }

    public void initButton(CustomButton button, String path, String path2) {
        button.setImage(path);
        button.setImageSelected(path2);
        button.addActionListener(this);
        add(button);
    }

    /**
     * Only swaps the drop icon and the flag; no list is refreshed here.
     */
    public void setFontEnable(boolean enable) {
        isFontEnable = enable;
        if (enable) {
            imgDrag.setImage("/data/resources/drag_font_icon.png");
        } else {
            imgDrag.setImage("/data/resources/drag_icon.png");
        }
    }

    @Override
    public boolean onDragDropFinish(Transferable transferable) {
        // The drop must carry a java file list. Any exception, such as an unsupported flavor or a
        // failed cast, makes this return false; otherwise it returns true even when no file was
        // accepted.
        try {
            Iterator files = ((List) transferable
                    .getTransferData(DataFlavor.javaFileListFlavor))
                    .iterator();
            FontItem fontItem;
            // In font mode every file is offered to addFont and only the font list is refreshed;
            // no item is focused.
            if (isFontEnable) {
                fontItem = null;
                while (files.hasNext()) {
                    fontItem = addFont((File) files.next());
                }

                FontListPanel.instance.refreshList();
                return true;
            }
            
            ResourceItem resourceItem = null;
            // Only the last file's result is kept. Focus therefore goes to that file's item, or
            // nowhere if addResource rejected it and returned null, since focusItem ignores null.
            while (files.hasNext()) {
                resourceItem = addResource((File) files.next());
            }

            ResourceListPanel.instance.refreshList();
            ResourceListPanel.instance.focusItem(resourceItem);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accepts a .ttf or .otf name in any letter case, parses it with Apache FOP's TTFFile and
     * registers it with FontManager. The family name is the font's full name plus ".ttf", whatever
     * the file's extension. Returns null for a null file, another extension, or any read or parse
     * error, which is printed. The input stream is closed by try-with-resources in every case.
     */
    public FontItem addFont(File file) {
        FontItem item = null;

        //get file information
        if (file != null) {
            FontFileReader reader = null;
            String nmFont = null;
            long capacity = 0;
            capacity = file.length();
            nmFont = file.getName();

            if ((nmFont != null && nmFont.toLowerCase().endsWith(".ttf")) || (nmFont != null && nmFont.toLowerCase().endsWith(".otf"))) {
                try (java.io.InputStream in = new java.io.FileInputStream(file)) {
                    TTFFile ttfFile = new TTFFile();
                    reader = new FontFileReader(in);
                    ttfFile.readFont(reader, "");

                    String nmFontFamily = ttfFile.getFullName() + ".ttf";
                    String nmPSName = ttfFile.getPostScriptName();

                    item = new FontItem(nmFontFamily, nmPSName, file);
                    FontManager.addFont(item);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    item = null;
                }
            }
        }

        return item;
    }

    /**
     * Accepts .jpg, .jpeg, .gif and .png by path suffix, loads the image through ImageIcon and
     * requires both sides to be between 1 and 2048 px. A 2048 x 2049 image, or one whose size
     * reads as -1 or 0, shows the too-large message instead. The resource name drops only the last
     * extension, so logo.final.png becomes logo.final, and -1 is passed as the id.
     */
    public ResourceItem addResource(File file) {
        ResourceItem item = null;

        //get file information
        if (file != null) {
            Image resourceImage = null;
            String path = file.getAbsolutePath();
            long length = file.length();

            if ((path != null && path.toLowerCase().endsWith(".jpg")) || path != null && path.toLowerCase().endsWith(".jpeg")
                    || path != null && path.toLowerCase().endsWith(".gif")
                    || path != null && path.toLowerCase().endsWith(".png")) {

                ImageIcon icon = new ImageIcon(path);
                if (icon != null) {
                    resourceImage = icon.getImage();
                }

                if (resourceImage != null && resourceImage.getWidth(null) > 0 && resourceImage.getHeight(null) > 0
                        && resourceImage.getWidth(null) <= 2048 && resourceImage.getHeight(null) <= 2048) {
                    // An exception while reading the file or creating the resource is swallowed.
                    // The method then falls through and returns null.
                    try {
                        String nmResource = file.getName();
                        item = ResourceManager.createResource(-1, nmResource.substring(0, nmResource.lastIndexOf(".")), length, AppController.instance.readFileText(file), resourceImage);
                        return item;
                    } catch (Exception ex) {
                    }
                } else {
                    AppController.instance.showWaitingMessage(Theme.imageTooLargeTitle, Theme.imageTooLargeMessage);
                }
            }
            // only remembered when the file was not added
            ResourceManager.instance.lastDirectory = file;
        }

        return item;
    }

    /**
     * Opens a single-file dialog that starts in ResourceManager's lastDirectory when one is set; a
     * cancelled dialog changes nothing. An approved file follows the same font or image path as a
     * drop.
     */
    public void openFileBrowser() {

        if (chooser == null) {
            chooser = new JFileChooser();
        }
        if (ResourceManager.instance.lastDirectory != null) {
            chooser.setCurrentDirectory(ResourceManager.instance.lastDirectory);
        }

        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            ResourceItem item = null;

            if (isFontEnable) {
                FontItem fontItem = addFont(chooser.getSelectedFile());
                FontListPanel.instance.refreshList();
            } else {
                item = addResource(chooser.getSelectedFile());
                ResourceListPanel.instance.refreshList();
                ResourceListPanel.instance.focusItem(item);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnUpload)) {
            openFileBrowser();
        }
    }

}
