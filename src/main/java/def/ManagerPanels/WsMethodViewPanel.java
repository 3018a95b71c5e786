/*
 * A web-service method's list cell that shows the method icon and its name. load and unload switch
 * both between the selected and normal icon and text colour before passing to the base panel.
 * setBounds centres both vertically, and setItem records the method and shows its name.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.datasource.DataSourceWriter;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

/**
 * One cell of WsMethodListPanel for a web-service method: the method icon followed by its name.
 */
public class WsMethodViewPanel extends BaseViewPanel {
	private CustomImage imgIcon;
	private CustomLabel name;

	public WsMethodViewPanel() {
		initName();
		initSperator(imgIcon = new CustomImage(), "/data/table/icon_method.png");
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The null checks cover setBounds calls that come before the constructor has created the
		// children.
		if (imgIcon != null) {
			// The icon keeps the 71x44 proportion of the service tiles, 28 px high.
			imgIcon.setBounds(10, (height - 28) / 2, 45, 28);
		}
		if (name != null) {
			// The label starts 10 px past the icon's right edge (10 + 45) and keeps a 10 px right
			// margin. For example, a 300x50 cell gives a label at y 14, 225 px wide.
			name.setBounds(65, (height - 22) / 2, width - 75, 22);
		}
	}

	@Override
	public void load() {
		if (name != null)
			name.setForeground(Theme.selectedTextColor);
		if (imgIcon != null)
			imgIcon.setImage("/data/table/secili_icon_method.png");
		super.load();
	}

	@Override
	public void unload() {
		if (name != null)
			name.setForeground(Theme.textColor);
		if (imgIcon != null)
			imgIcon.setImage("/data/table/icon_method.png");
		super.unload();
	}

	@Override
	public BufferedImage getBgNormal() {
		// No background images are given for either state.
		return null;
	}

	@Override
	public BufferedImage getBgSelected() {
		return null;
	}

	public void initName() {
		name = new CustomLabel("");
		name.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(14)));
		name.setVerticalAlignment(SwingConstants.CENTER);
		name.setHorizontalAlignment(SwingConstants.LEFT);
		name.setForeground(Theme.textColor);
		add(name);
	}

	/**
	 * A null method keeps the text already shown.
	 */
	public void setItem(DataSourceWriter writer) {
		currentItem = writer;
		// A null writer still clears currentItem, even though the label keeps its text.
		if (writer != null) {
			name.setText(writer.getName());
		}
	}
}
