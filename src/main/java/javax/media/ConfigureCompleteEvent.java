/*
 * A transition event that passes the present, previous and target states straight to
 * TransitionEvent. Present state comes first, unlike in the StopEvent subclasses.
 */
package javax.media;

public class ConfigureCompleteEvent
  extends TransitionEvent {
  public ConfigureCompleteEvent(Controller source, int presentState, int previousState, int targetState) {
    super(source, presentState, previousState, targetState);
  }
}
