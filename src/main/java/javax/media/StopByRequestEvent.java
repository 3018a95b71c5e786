/*
 * A stop event that adds no fields, forwarding the source, the three state codes and the media
 * time to StopEvent.
 */
package javax.media;

public class StopByRequestEvent extends StopEvent {

    public StopByRequestEvent(Controller source, int previous,
                               int current, int target, Time mediaTime) {
        super(source, previous, current, target, mediaTime);
    }
}
