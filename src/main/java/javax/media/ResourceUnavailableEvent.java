/*
 * An error event with an optional message. Both constructors delegate to ControllerErrorEvent,
 * which supplies toString.
 */
package javax.media;

public class ResourceUnavailableEvent
  extends ControllerErrorEvent {
  public ResourceUnavailableEvent(Controller from) {
    super(from);
  }

  public ResourceUnavailableEvent(Controller from, String message) {
    super(from, message);
  }
}
