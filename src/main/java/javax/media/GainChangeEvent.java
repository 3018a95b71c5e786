/*
 * A media event raised by a GainControl, carrying the new mute state, the gain in decibels and the
 * level. getSource and getSourceGainControl return the same object.
 */
package javax.media;

public class GainChangeEvent extends MediaEvent {

    /**
     * Typed as GainControl so getSourceGainControl needs no cast. Like the value fields, it is set
     * only by the constructor.
     */
    GainControl eventSrc;
    boolean newMute;
    float newDB;
    float newLevel;

    public GainChangeEvent(GainControl from, boolean mute, float dB, float level) {
        super(from);
        this.eventSrc = from;
        this.newMute = mute;
        this.newDB = dB;
        this.newLevel = level;
    }

    public Object getSource() {
        return eventSrc;
    }

    public GainControl getSourceGainControl()
    {
        return eventSrc;
    }

    public float getDB()
    {
        return newDB;
    }

    public float getLevel()
    {
        return newLevel;
    }

    public boolean getMute()
    {
        return newMute;
    }
}
