/*
 * Stand-in for DJ Native Swing's WebBrowserFunction (not served by Maven Central):
 * a named function a page may call back; subclasses answer invoke().
 */
package chrriis.dj.nativeswing.swtimpl.components;

public abstract class WebBrowserFunction {
	private final String functionName;

	public WebBrowserFunction(String functionName) {
		this.functionName = functionName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public abstract Object invoke(JWebBrowser webBrowser, Object... args);
}
