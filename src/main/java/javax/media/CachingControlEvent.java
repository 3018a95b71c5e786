/*
 * A controller event carrying a CachingControl and a content progress count. toString lists the
 * source, the control and the progress.
 */
package javax.media;

public class CachingControlEvent extends ControllerEvent {

    /**
     * Package-private fields set only by the constructor and read through the getters below.
     */
    CachingControl control;
    long progress;

    public CachingControlEvent(Controller from, CachingControl source, long progress)
    {
        super(from);
        this.control = source;
        this.progress = progress;
    }

    public CachingControl getCachingControl()
    {
        return control;
    }

    public long getContentProgress()
    {
        return progress;
    }

    /**
     * getClass().getName() gives the runtime class, so the output looks like
     * "javax.media.CachingControlEvent[source=...,cachingControl=...,progress=42]".
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getClass().getName());
        buffer.append("[source=");
        buffer.append(eventSrc);
        buffer.append(",cachingControl=");
        buffer.append(control);
        buffer.append(",progress=");
        buffer.append(progress);
        buffer.append("]");
        return buffer.toString();
    }
}
