/*
 * A stop event that passes the source, the previous, current and target states, and the media time
 * unchanged to StopEvent.
 */
package javax.media;

public class DataStarvedEvent
  extends StopEvent {
  public DataStarvedEvent(Controller from, int previous, int current, int target, Time mediaTime) {
    super(from, previous, current, target, mediaTime);
  }
}
