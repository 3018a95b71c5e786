/*
 * The root of the controller events. It keeps the source in the package-private eventSrc, which
 * subclass toString methods read directly.
 */
package javax.media;

public class ControllerEvent
  extends MediaEvent {
  Controller eventSrc;

  public ControllerEvent(Controller from) {
    super(from);
    this.eventSrc = from;
  }

  public Controller getSourceController()
  {
    return this.eventSrc;
  }

  /**
   * Returns the Controller stored here, the same object as getSourceController.
   */
  public Object getSource() {
    return this.eventSrc;
  }

  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append(getClass().getName());
    b.append("[source=");
    b.append(this.eventSrc);
    b.append("]");

    return b.toString();
  }
}
