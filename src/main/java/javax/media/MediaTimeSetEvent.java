/*
 * A controller event carrying the media time that was set. toString prints that time after the
 * source.
 */
package javax.media;

public class MediaTimeSetEvent extends ControllerEvent {

    Time mediaTime;

    public MediaTimeSetEvent(Controller from, Time mediaTime) {
        super(from);
        this.mediaTime = mediaTime;
    }

    public Time getMediaTime() {
        return mediaTime;
    }

    /**
     * Builds "classname[source=...,mediaTime=...]" from the runtime class name and the Time's own
     * string form.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append(getClass().getName());
        b.append("[source=");
        b.append(eventSrc);
        b.append(",mediaTime=");
        b.append(mediaTime);
        b.append("]");

        return b.toString();
    }
}
