/*
 * Defines a component action that lets the user pick an image file, loads it, and registers it as
 * a temporary resource whose id goes to the image-factory item named by Source. perform checks the
 * item type and calls openFile, which wraps loadFile in a frame that is disposed afterward.
 * loadFile reports the outcome through the ON_SUCCESS and ON_ERROR events from initEvents.
 * captureImage carries the loaded image from the extension check to createResource. The Source
 * edit box is filtered to image-factory items and saved under Source.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.ResourceItem;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.managers.ResourceManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;

public class StartImageFactoryAction extends Action {

    private static String SOURCE = "Source";

    /**
     * Holds the most recently loaded image; it starts as null, is set in loadFile, and is then
     * passed to createResource.
     */
    private Image captureImage;
    
    private SpecialEditboxPanel editboxPanel;

    public StartImageFactoryAction(int objectID) {
        super(objectID, Action.SCREEN_CAPTURE);
        this.category = Action.CATEGORY_COMPONENT;
        this.hasEvent = true;
        captureImage = null;
    }

    public String perform() {

        String result = null;
        try {
            ActionProperty property = getActionProperty(SOURCE);
            if (property != null) {

                ItemBase itemObject = property.getItem();
                if (itemObject != null) {
                    if (itemObject.objectType.compareTo(ItemBase.IMAGEFACTORY) == 0) {

                        // Items that are not image factories fall through, so no dialog opens and
                        // no event fires.
                        openFile();
                    }
                }
            }
        } catch (Exception ex) {
        }

        return result;
    }

    public Vector getPropertyPanelItems() {

        Vector vector = new Vector();

        editboxPanel = new SpecialEditboxPanel("", true);
        editboxPanel.setHeader(SOURCE);
        editboxPanel.setAvailableList(false, true, true, false);
        editboxPanel.setOwnerAction(this);
        editboxPanel.setActionProperty(getActionProperty(SOURCE));
        vector.add(editboxPanel);

        return vector;
    }

    public void setPageObjectPropertyAvailableList(ValueEditPanel valueEditPanel, String type) {
        if (valueEditPanel != null) {
            if (type.compareTo(SOURCE) == 0) {
                valueEditPanel.setAvailableList(false, true, true, false);
                valueEditPanel.setItemFilter(ItemBase.IMAGEFACTORY);
            }
        }
    }

    public void saveProperties() {

        deleteAllProperties();

        editboxPanel.itemProperty.name = SOURCE;
        addActionProperty(editboxPanel.itemProperty);
    }

    public String toString() {
        // A non-empty theme title replaces the default display name.
        if (Theme.imageCaptureTitle.compareTo("") != 0) {
            return Theme.imageCaptureTitle;
        }
        return super.toString();
    }

    public void initEvents() {

        Event event = null;

        event = new Event(Event.ON_SUCCESS);
        events.add(event);

        event = new Event(Event.ON_ERROR);
        events.add(event);
    }
    
    public void openFile() {

        // The frame only parents the modal dialog and is disposed in finally, even when an
        // exception is thrown.
        Frame frame = new Frame();
        try {
            loadFile(frame, "Capture...", "./", "*.png");
        } finally {
            frame.dispose();
        }

    }

    public void loadFile(Frame frame, String title, String location, String extensions) {

        try {
            FileDialog fileChooser = new FileDialog(frame, title, FileDialog.LOAD);
            fileChooser.setDirectory(location);
            fileChooser.setLocationRelativeTo(null);
            fileChooser.setLocationByPlatform(true);
            ScaleManager.applyScale(fileChooser);

            // Blocks until the user closes the dialog; a cancel leaves getFile null and fires
            // ON_ERROR.
            fileChooser.show();

            if (fileChooser.getFile() == null) {
                performEvent(Event.ON_ERROR);
                return;
            }

            // Directory and file name are joined with "/" and made absolute; the file's length in
            // bytes is later passed on as the resource size.
            File selectedFile = new File(fileChooser.getDirectory() + "/" + fileChooser.getFile());
            String filePath = selectedFile.getAbsolutePath();
            long fileLength = selectedFile.length();

            
            if (filePath != null) {
                // The extension check ignores case, so "PHOTO.JPG" matches. Other extensions are
                // reported as ON_ERROR.
                if (filePath.toLowerCase().endsWith(".jpg") || 
                        filePath.toLowerCase().endsWith(".jpeg") || 
                        filePath.toLowerCase().endsWith(".gif") || 
                        filePath.toLowerCase().endsWith(".png")) {
                    // ImageIcon finishes loading the file before getImage returns, so captureImage
                    // is ready for createResource below.
                    captureImage = new ImageIcon(filePath).getImage();
                } else {
                    performEvent(Event.ON_ERROR);
                    return;
                }
            }
            
            // Failures while creating the resource are reported as ON_ERROR.
            try {
                ActionProperty property = getActionProperty(SOURCE);
                if (property != null) {

                    ItemBase itemObject = property.getItem();
                    if (itemObject != null) {
                        if (itemObject.objectType.compareTo(ItemBase.IMAGEFACTORY) == 0) {

                            ResourceItem resourceItem = null;
                            
                            // Creates the resource from the file size and the loaded image; it is
                            // marked temporary right away, before its id is handed to the image
                            // factory.
                            resourceItem = ResourceManager.instance.createResource(-1, "", fileLength, "", captureImage);
                            resourceItem.temporary = true;
                            
                            ((ImageFactory)itemObject).setResourceId(resourceItem.getId());
                            
                        }
                    }
                }
            } catch (Exception ex) {
                performEvent(Event.ON_ERROR);
                return;
            }

            // Reached only when a file with an accepted extension was chosen and the resource step
            // threw nothing, which includes the case where Source is missing or is not an image
            // factory.
            performEvent(Event.ON_SUCCESS);
        }
        catch (Exception ex) {
            // Any earlier failure, such as during dialog setup, is reported as ON_ERROR without
            // printing a trace.
            performEvent(Event.ON_ERROR);
        }
    }
}
