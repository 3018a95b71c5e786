/*
 * Lets the user turn an HTTP proxy on or off and enter its host and port, keeping the values in
 * AppController's static fields and in user Preferences. init reads any saved host and port into
 * the edit boxes and AppController, then ticks the checkbox when a host is set. Ticking the
 * checkbox grows the panel from 114 to 263 pixels, shows the fields and saves their current text.
 * Unticking it shrinks the panel, clears the values and the JVM http proxy properties, and saves
 * empty strings. The login panel relayouts after either change.
 */
package def.Intro;

import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;

import j2me.AppController;
import j2me.managers.Messages;
import j2me.managers.ScaleManager;

import java.awt.Font;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ProxyPanel extends BasePanel {
	private CustomCheckBox chbProxy;
	private CustomLabel headerProxyHost, headerProxyPort;
	private NewCustomEditBox textProxyHost, textProxyPort;

	/**
	 * The host and port widgets start hidden to match the narrow 114-pixel background, and
	 * onChange shows them when the box is ticked.
	 */
	public ProxyPanel() {
		super("/data/intro/proxy_zemin_dar.png");
		PANEL_HEIGHT = 114;
		PANEL_WIDTH = 507;
		initCheckBox(chbProxy = new CustomCheckBox(Messages.proxyCheckBoxText));
		initHeader(headerProxyHost = new CustomLabel(Messages.proxyHostLabel),
				SwingConstants.LEFT);
		initHeader(headerProxyPort = new CustomLabel(Messages.proxyPortLabel),
				SwingConstants.LEFT);

		initTextBox(textProxyHost = new NewCustomEditBox(
				"/data/newItems/4-edit-4.png"), SwingConstants.LEFT);
		initTextBox(textProxyPort = new NewCustomEditBox(
				"/data/newItems/4-edit-4.png"), SwingConstants.LEFT);

		headerProxyHost.setVisible(false);
		textProxyHost.setVisible(false);
		headerProxyPort.setVisible(false);
		textProxyPort.setVisible(false);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// The height argument is ignored in favour of PANEL_HEIGHT, so the panel is always 114 or
		// 263 tall. Only y is scaled here. The port row at y 125–180 lies past 114 and only fits
		// in the tall state.
		super.setBounds(x, ScaleManager.getInstance().scale(y), width,
				PANEL_HEIGHT);
		if (chbProxy != null)
			chbProxy.setBounds(105, 18, 180, 32);
		if (headerProxyHost != null)
			headerProxyHost.setBounds(105, 55, 305, 20);
		if (textProxyHost != null)
			textProxyHost.setBounds(98, 80, 305, 30);
		if (headerProxyPort != null)
			headerProxyPort.setBounds(105, 125, 305, 20);
		if (textProxyPort != null)
			textProxyPort.setBounds(98, 150, 305, 30);
	}

	public void init() {
		readProxyHost();
		readProxyPort();
		// Only the host decides the tick, so a saved port with an empty host leaves the proxy off.
		chbProxy.setSelected(AppController.proxyHost != null
				&& AppController.proxyHost.compareTo("") != 0);
	}

	@Override
	public void initCheckBox(CustomCheckBox button) {
		super.initCheckBox(button);
		button.setFont(new Font(Messages.fontName, Font.PLAIN, ScaleManager
				.getInstance().scale(16)));
	}

	@Override
	public void initHeader(JLabel lbl, int position) {
		lbl.setFont(new Font(Messages.fontName, Font.PLAIN, ScaleManager
				.getInstance().scale(16)));
		lbl.setHorizontalAlignment(position);
		lbl.setForeground(Messages.headerColor);
		add(lbl);
	}

	@Override
	public void initTextBox(NewCustomEditBox input, int position) {
		super.initTextBox(input, position);
		input.setFont(new Font(Messages.fontName, Font.PLAIN, ScaleManager
				.getInstance().scale(14)));
		input.autoFit = true;
	}

	public void writeProxyHost() {
		Preferences root = Preferences.userRoot();
		// The saved value is taken from AppController, not from the edit box, so callers update
		// AppController.proxyHost before calling. A failed flush is ignored, and the value may
		// then not persist.
		root.put(Messages.proxyHostKey, AppController.proxyHost);
		try {
			root.flush();
		} catch (Exception e) {
		}
	}

	public void readProxyHost() {
		Preferences root = Preferences.userRoot();
		String host = root.get(Messages.proxyHostKey, "");
		// An empty or absent entry returns early and leaves both the edit box and
		// AppController.proxyHost as they were.
		if (host == null || host.compareTo("") == 0) {
			return;
		} else {
			textProxyHost.setText(host);
			// The stored value is passed through the edit box, so AppController gets whatever text
			// the box holds after setText.
			AppController.proxyHost = textProxyHost.getText();
		}
	}

	public void writeProxyPort() {
		Preferences root = Preferences.userRoot();
		root.put(Messages.proxyPortKey, AppController.proxyPort);
		try {
			root.flush();
		} catch (Exception e) {
		}
	}

	public void readProxyPort() {
		Preferences root = Preferences.userRoot();
		String port = root.get(Messages.proxyPortKey, "");
		if (port == null || port.compareTo("") == 0) {
			return;
		} else {
			textProxyPort.setText(port);
			AppController.proxyPort = textProxyPort.getText();
		}
	}

	@Override
	public void onChange(Object arg) {
		if (arg == null) {
			return;
		}
		if (arg.equals(chbProxy)) {
			if (chbProxy.isSelected()) {
				// 263 is the tall height needed for the port row, which ends at y 180.
				PANEL_HEIGHT = 263;
				setImage("/data/intro/proxy_zemin.png");
				headerProxyHost.setVisible(true);
				textProxyHost.setVisible(true);
				headerProxyPort.setVisible(true);
				textProxyPort.setVisible(true);
				AppController.proxyHost = textProxyHost.getText();
				AppController.proxyPort = textProxyPort.getText();
				writeProxyHost();
				writeProxyPort();
			} else {
				// Saving the cleared values stores empty strings, so the next readProxyHost
				// returns early and init leaves the box unticked.
				PANEL_HEIGHT = 114;
				setImage("/data/intro/proxy_zemin_dar.png");
				headerProxyHost.setVisible(false);
				textProxyHost.setVisible(false);
				headerProxyPort.setVisible(false);
				textProxyPort.setVisible(false);
				AppController.proxyHost = "";
				AppController.proxyPort = "";
				// ApiClient.openConnection2 only sets these when a proxy is given, so they are
				// taken out of use here.
				System.clearProperty("http.proxyHost");
				System.clearProperty("http.proxyPort");
				writeProxyHost();
				writeProxyPort();
			}
			// The relayout follows every tick change, because PANEL_HEIGHT has just changed.
			LoginPanel.getInstance().reloadLayouts();
		} else if (arg.equals(textProxyHost)) {
			AppController.proxyHost = textProxyHost.getText();
			writeProxyHost();
		} else if (arg.equals(textProxyPort)) {
			AppController.proxyPort = textProxyPort.getText();
			writeProxyPort();
		}
	}

}
