/*
 * Stand-in for DJ Native Swing's JWebBrowser (not served by Maven Central). The native
 * browser is a renderer and is not rebuilt: this plain Swing panel keeps the URL, HTML,
 * scripts and functions it is given and shows the URL or the page title as text. It runs
 * no script.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class JWebBrowser extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JLabel view = new JLabel("", JLabel.CENTER);
	private String resourceLocation;
	private String htmlContent;
	public final Vector<String> executedScripts = new Vector<String>();
	public final Vector<WebBrowserFunction> functions = new Vector<WebBrowserFunction>();

	public JWebBrowser() {
		super(new BorderLayout());
		add(view, BorderLayout.CENTER);
	}

	public boolean navigate(String url) {
		resourceLocation = url;
		htmlContent = null;
		view.setText(url);
		return true;
	}

	public boolean setHTMLContent(String html) {
		htmlContent = html;
		resourceLocation = null;
		Matcher m = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html == null ? "" : html);
		view.setText(m.find() ? m.group(1) : "");
		return true;
	}

	public String getResourceLocation() {
		return resourceLocation;
	}

	public String getHTMLContent() {
		return htmlContent;
	}

	public void executeJavascript(String script) {
		executedScripts.add(script);
	}

	public void registerFunction(WebBrowserFunction function) {
		functions.add(function);
	}

	public void setJavascriptEnabled(boolean enabled) {
	}

	public void setBarsVisible(boolean visible) {
	}

	public void setStatusBarVisible(boolean visible) {
	}
}
