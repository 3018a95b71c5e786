/*
 * A stop event that forwards the source, the previous, current and target states, and the media
 * time to StopEvent.
 */
package javax.media;

public class StopAtTimeEvent extends StopEvent {

    public StopAtTimeEvent(Controller source, int previous, int current,
                            int target, Time mediaTime) {
        super(source, previous, current, target, mediaTime);
    }
}
