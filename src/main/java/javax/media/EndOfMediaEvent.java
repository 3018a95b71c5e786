/*
 * A stop event whose constructor forwards the source, the previous, current and target states, and
 * the media time to StopEvent.
 */
package javax.media;

public class EndOfMediaEvent extends StopEvent {

    public EndOfMediaEvent(Controller source, int previous, int current,
            int target, Time mediaTime) {
        super(source, previous, current, target, mediaTime);
    }
}
