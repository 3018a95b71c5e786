package javax.media;

/**
 * An error event with an optional message. Both constructors delegate to ControllerErrorEvent,
 * whose toString prints it.
 */
public class InternalErrorEvent
  extends ControllerErrorEvent {
  public InternalErrorEvent(Controller from) {
    super(from);
  }

  public InternalErrorEvent(Controller from, String message) {
    super(from, message);
  }
}
