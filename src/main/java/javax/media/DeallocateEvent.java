/*
 * A stop event that passes the source, the three state codes and the media time straight to
 * StopEvent.
 */
package javax.media;

public class DeallocateEvent
  extends StopEvent {
  public DeallocateEvent(Controller from, int previous, int current, int target, Time mediaTime) {
    super(from, previous, current, target, mediaTime);
  }
}
