/*
 * A controller event carrying a new stop time as a Time. toString prints it after the source.
 */
package javax.media;

public class StopTimeChangeEvent extends ControllerEvent {

    /**
     * Set only by the constructor; getStopTime returns this same reference.
     */
    Time stopTime;

    public StopTimeChangeEvent(Controller from, Time stopTime) {
        super(from);
        this.stopTime = stopTime;
    }

    public Time getStopTime() {
        return stopTime;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append(getClass().getName());
        b.append("[source=");
        b.append(eventSrc);
        b.append(",stopTime=");
        b.append(stopTime);
        b.append("]");
        return b.toString();
    }
}
