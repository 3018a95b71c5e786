/*
 * A controller event that carries a message. The constructor without a message stores an empty
 * string, so getMessage returns null only when null is passed explicitly.
 */
package javax.media;

public class ControllerClosedEvent
  extends ControllerEvent {
  protected String message;

  public ControllerClosedEvent(Controller from) {
    super(from);
    this.message = new String("");
  }

  public ControllerClosedEvent(Controller from, String message) {
    super(from);
    this.message = message;
  }

  public String getMessage() {
    return this.message;
  }
}
