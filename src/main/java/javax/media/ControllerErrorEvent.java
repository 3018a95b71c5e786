/*
 * The base for error events. It adds a toString that prints the runtime class name, the source and
 * the message, so subclasses print their own names.
 */
package javax.media;

public class ControllerErrorEvent
  extends ControllerClosedEvent {
  public ControllerErrorEvent(Controller from) {
    super(from);
  }

  public ControllerErrorEvent(Controller from, String message) {
    super(from, message);
  }

  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append(getClass().getName());
    b.append("[source=");
    b.append(this.eventSrc);
    b.append(",message=");
    b.append(this.message);
    b.append("]");
    return b.toString();
  }
}
