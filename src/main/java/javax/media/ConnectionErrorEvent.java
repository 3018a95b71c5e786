/*
 * An error event whose two constructors, with or without a message, both delegate to
 * ControllerErrorEvent.
 */
package javax.media;

public class ConnectionErrorEvent
  extends ControllerErrorEvent {
  public ConnectionErrorEvent(Controller from) {
    super(from);
  }

  public ConnectionErrorEvent(Controller from, String message) {
    super(from, message);
  }
}
