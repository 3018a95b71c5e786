/*
 * Defines a component action that lets the user pick a video file and attaches its path to the
 * video-record item named in the Source property. perform checks the item's type, openFile creates
 * a temporary owner frame, and loadFile shows a load dialog with that frame and passes the chosen
 * absolute path to the item's setVideoData. The outcome is reported through the two events
 * registered in initEvents: success once a file was chosen, error when the dialog is cancelled or
 * throws. The Source editor has to be built by getPropertyPanelItems before saveProperties runs.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.items.ItemBase;
import j2me.items.VideoFactory;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;

public class StartVideoFactoryAction extends Action {

    private static String SOURCE = "Source";

    private SpecialEditboxPanel editboxPanel = null;
    private byte[] byteArray =  null;

    public StartVideoFactoryAction(int id)
    {
        super(id, VIDEO_CAPTURE);
        category = CATEGORY_COMPONENT;
        hasEvent = true;
    }

    @Override
    public String perform()
    {
        try
        {
            ActionProperty ap = getActionProperty(SOURCE);
            if(ap != null)
            {
                ItemBase obj = (ItemBase)ap.getItem();
                if(obj != null)
                {
                    // The type is checked here and again in loadFile, so the dialog only opens for
                    // a VIDEO_RECORD item.
                    if(obj.objectType.compareTo(ItemBase.VIDEO_RECORD) == 0)
                    {
                        openFile();
                    }
                }
            }
        }catch(Exception e){

        }
        return null;
    }

    @Override
    public Vector getPropertyPanelItems()
    {
        Vector v = new Vector();

        editboxPanel = new SpecialEditboxPanel("", true);
        editboxPanel.setHeader(SOURCE);
        editboxPanel.setAvailableList( false,true,true,false);
        editboxPanel.setOwnerAction(this);
        editboxPanel.setActionProperty(getActionProperty(SOURCE));
        v.add(editboxPanel);

        return v;
    }

    @Override
    public void setPageObjectPropertyAvailableList( ValueEditPanel pcontrol, String name )
    {
        if( pcontrol == null )
            return;

        if( name.compareTo(SOURCE) == 0 ){
            pcontrol.setAvailableList( false,true,true,false);
            // The item filter narrows the choices to VIDEO_RECORD items, which is the type perform
            // requires.
            pcontrol.setItemFilter(ItemBase.VIDEO_RECORD);
        }
    }

    @Override
    public void saveProperties()
    {
        deleteAllProperties();

        editboxPanel.itemProperty.name = SOURCE;
        addActionProperty(((SpecialEditboxPanel)editboxPanel).itemProperty);
    }

    @Override
    public String toString()
    {
        // The label comes from Theme.videoCaptureTitle rather than from the type field. It falls
        // back to the base text when that title is empty.
        if( Theme.videoCaptureTitle.compareTo("") != 0 )
            return Theme.videoCaptureTitle;
        else
            return super.toString();
    }

    public void initEvents()
    {
        Event event = new Event(Event.ON_SUCCESS);
        events.add((Object)event);

        event = new Event(Event.ON_ERROR);
        events.add((Object)event);
    }

    public void openFile()
    {
        String currentDirectory= "./";
        String title="Capture...";
        String filter="*.mp4";
        // The frame serves only as the dialog's owner and is disposed in the finally block, even
        // if loadFile throws.
        Frame frame = new Frame();
        try
        {
            loadFile(frame, title, currentDirectory, filter);
        }
        finally
        {
            frame.dispose();
        }

    }
    public void loadFile(Frame frame, String title, String inital, String filter)
    {
        try
        {
            FileDialog f= new FileDialog(frame, title, FileDialog.LOAD);
            f.setDirectory(inital);
            f.setLocationRelativeTo(null);
            f.setLocationByPlatform(true);
            ScaleManager.applyScale(f);
            // show blocks until the user closes the dialog. getFile is null when the dialog was
            // cancelled, and that case is reported as an error.
            f.show();
            if(f.getFile() == null)
            {
                performEvent(Event.ON_ERROR);
                return;
            }

            File fileEntry = new File(f.getDirectory()+"/"+f.getFile());
            String strFileName = fileEntry.getAbsolutePath();
            int nFileSize = (int)fileEntry.length(); // Converting long to int.

            try
            {
                ActionProperty ap = getActionProperty(SOURCE);
                if(ap != null)
                {
                    ItemBase obj = (ItemBase)ap.getItem();
                    if(obj != null)
                    {
                        if(obj.objectType.compareTo(ItemBase.VIDEO_RECORD) == 0)
                        {
                            VideoFactory mp = (VideoFactory)obj;
                            mp.setVideoData( fileEntry.getAbsolutePath() );
                        }
                    }
                }
            }catch(Exception e){

            }
            // Errors while handing the path to the item are caught above, so success is reported
            // whenever a file was chosen.
            performEvent(Event.ON_SUCCESS);
            return;


        }catch (Exception e) {
            e.printStackTrace();
        }

        performEvent(Event.ON_ERROR);
    }

}
