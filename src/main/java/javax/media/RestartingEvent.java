/*
 * A stop event that passes the source, the three state codes and the media time unchanged to
 * StopEvent.
 */
package javax.media;

public class RestartingEvent
  extends StopEvent {
  public RestartingEvent(Controller from, int previous, int current, int target, Time mediaTime) {
    super(from, previous, current, target, mediaTime);
  }
}
