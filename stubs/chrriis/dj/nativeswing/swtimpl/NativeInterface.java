/*
 * Stand-in for DJ Native Swing's NativeInterface (not served by Maven Central).
 * The native event pump is not rebuilt: open() and
 * runEventPump() return at once, leaving events to Swing's own thread.
 */
package chrriis.dj.nativeswing.swtimpl;

public class NativeInterface {
	public static void open() {
	}

	public static void runEventPump() {
	}
}
