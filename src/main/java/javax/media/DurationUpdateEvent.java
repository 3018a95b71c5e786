/*
 * A controller event carrying a new duration as a Time. toString prints the duration after the
 * source.
 */
package javax.media;

public class DurationUpdateEvent extends ControllerEvent {

    /**
     * Set only by the constructor; getDuration returns the same reference.
     */
    Time duration;

    public DurationUpdateEvent(Controller from, Time duration) {
        super(from);
        this.duration = duration;
    }

    public Time getDuration() {
        return duration;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append(getClass().getName());
        b.append("[source=");
        b.append(eventSrc);
        b.append(",duration=");
        b.append(duration);
        b.append("]");
        return b.toString();
    }
}
