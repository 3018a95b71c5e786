/*
 * A transition event that forwards the present, previous and target states, in that order, to
 * TransitionEvent.
 */
package javax.media;

public class PrefetchCompleteEvent
  extends TransitionEvent {
  public PrefetchCompleteEvent(Controller source, int presentState, int previousState, int targetState) {
    super(source, presentState, previousState, targetState);
  }
}
