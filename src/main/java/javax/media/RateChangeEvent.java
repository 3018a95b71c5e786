/*
 * A controller event carrying a new playback rate as a float. toString prints the rate after the
 * source.
 */
package javax.media;

public class RateChangeEvent extends ControllerEvent {

    /**
     * Set once by the constructor; there is no setter.
     */
    float rate;

    public RateChangeEvent(Controller from, float rate) {
        super(from);
        this.rate = rate;
    }

    public float getRate() {
        return rate;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append(getClass().getName());
        b.append("[source=");
        b.append(eventSrc);
        b.append(",rate=");
        b.append(rate);
        b.append("]");
        return b.toString();
    }
}
