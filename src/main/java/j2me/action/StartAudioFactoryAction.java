/*
 * Defines a component action that lets the user pick a file and hands its absolute path to the
 * audio item named by the Source property. perform checks that Source points to an audio item,
 * then opens a load dialog through openFile and loadFile. loadFile fires ON_SUCCESS or ON_ERROR,
 * the two events that initEvents registers. The property editor offers a Source edit box filtered
 * to audio items, and saveProperties rebuilds the properties from it.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.items.AudioObject;
import j2me.items.ItemBase;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;

public class StartAudioFactoryAction extends Action {

    private static String SOURCE = "Source";

    private SpecialEditboxPanel editboxPanel;

    public StartAudioFactoryAction(int objectID) {
        super(objectID, Action.AUDIO_CAPTURE);
        this.category = Action.CATEGORY_COMPONENT;
        this.hasEvent = true;
    }

    public String perform() {

        String result = null;
        try {
            ActionProperty property = getActionProperty(SOURCE);
            if (property != null) {

                ItemBase itemObject = property.getItem();
                if (itemObject != null) {
                    if (itemObject.objectType.compareTo(ItemBase.AUDIO) == 0) {
                        
                        // Only audio items reach this call; any other item type leaves perform
                        // silent, with no dialog and no event.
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
                valueEditPanel.setItemFilter(ItemBase.AUDIO);
            }
        }
    }

    public void saveProperties() {

        deleteAllProperties();

        editboxPanel.itemProperty.name = SOURCE;
        addActionProperty(editboxPanel.itemProperty);
    }

    public String toString() {
        // A non-empty theme title overrides the default name shown for this action.
        if (Theme.audioCaptureTitle.compareTo("") != 0) {
            return Theme.audioCaptureTitle;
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

        // A temporary frame parents the dialog and is disposed in finally, even if loadFile
        // throws.
        Frame frame = new Frame();
        try {
            loadFile(frame, "Capture...", "./", "*.mp3");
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

            // Blocks until the modal dialog closes; getFile is null when the user cancels, and
            // that is reported as ON_ERROR.
            fileChooser.show();

            if (fileChooser.getFile() == null) {
                performEvent(Event.ON_ERROR);
                return;
            }

            // getAbsolutePath turns the joined directory and file name into an absolute path
            // before it is stored.
            File selectedFile = new File(fileChooser.getDirectory() + "/" + fileChooser.getFile());
            String filePath = selectedFile.getAbsolutePath();
            long fileLength = selectedFile.length();

            // Errors while storing the path are swallowed, so ON_SUCCESS still fires once a file
            // has been chosen.
            try {
                ActionProperty property = getActionProperty(SOURCE);
                if (property != null) {

                    ItemBase itemObject = property.getItem();
                    if (itemObject != null) {
                        if (itemObject.objectType.compareTo(ItemBase.AUDIO) == 0) {
                            
                            ((AudioObject) itemObject).setAudioData(filePath);
                        }
                    }
                }
            } catch (Exception ex) {
            }

            performEvent(Event.ON_SUCCESS);
        }
        catch (Exception ex) {
            // Any other failure, such as during dialog setup, is printed and reported as ON_ERROR.
            ex.printStackTrace();
            performEvent(Event.ON_ERROR);
        }
    }
}
