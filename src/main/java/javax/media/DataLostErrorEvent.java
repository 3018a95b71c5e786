/*
 * A closed event with an optional message. It extends ControllerClosedEvent directly, so it uses
 * ControllerEvent's toString, which omits the message.
 */
package javax.media;

public class DataLostErrorEvent
  extends ControllerClosedEvent {
  public DataLostErrorEvent(Controller from) {
    super(from);
  }

  public DataLostErrorEvent(Controller from, String message) {
    super(from, message);
  }
}
