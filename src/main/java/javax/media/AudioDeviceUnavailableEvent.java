/*
 * A controller event that carries only its source controller. Its type alone tells listeners the
 * audio device can't be used.
 */
package javax.media;

public class AudioDeviceUnavailableEvent
  extends ControllerEvent {
  public AudioDeviceUnavailableEvent(Controller from) {
    super(from);
  }
}
