/*
 * Shows a barcode icon, a header, an edit box and a Scan button. Pressing Scan passes the box's
 * text to AppController and returns keyboard focus to ScreenManager.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;

import j2me.AppController;
import j2me.ScreenManager;

import java.awt.event.ActionEvent;

public class BarcodeSendPanel extends BasePanel {

	private CustomImage imgIcon;
	private CustomLabel header;
	private NewCustomEditBox editbox;
	private CustomButton btnScan;

	public BarcodeSendPanel() {
		super("/data/run/bt_push_acik.png");

		// Fixed design size, which the centring in setBounds assumes.
		this.PANEL_WIDTH = 330;
		this.PANEL_HEIGHT = 168;

		this.imgIcon = new CustomImage();
		this.initSperator(imgIcon, "/data/run/icon_barcode.png");

		this.header = new CustomLabel("Barcode Testing");
		this.initHeader(header, CustomLabel.LEFT);

		this.editbox = new NewCustomEditBox("/data/run/barcode_edit.png");
		this.initTextBox(editbox, CustomLabel.LEFT);

		this.btnScan = new CustomButton("Scan");
		this.initButton(btnScan, "/data/run/bt.png", "/data/run/bt_over.png");
	}

	public void clear() {
		if (this.editbox != null) {
			this.editbox.setText("");
		}
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		if (this.imgIcon != null) {
			this.imgIcon.setBounds(14, 9, 36, 28);
		}
		if (this.header != null) {
			this.header.setBounds(60, 9, width - 100, 28);
		}
		if (this.editbox != null) {
			// At width 330 the 300-wide box sits at x 15 and the 111-wide button at x 109.
			this.editbox.setBounds((width - 300) / 2, 65, 300, 38);
		}
		if (this.btnScan != null) {
			this.btnScan.setBounds((width - 111) / 2, 125, 111, 27);
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(this.btnScan)) {
			AppController.instance.setBarcodeText(editbox.getText());
			// Focus moves back after the text is handed over, so later key input reaches the
			// screen.
			ScreenManager.instance.requestFocusInWindow();
		}
	}
}
