/*
 * Holds the design-area scroll pane over the application's screenManager and slides itself
 * sideways when the system panel opens or closes. The static instance field points to the most
 * recently constructed panel. isOpen keeps openPanel and closePanel from applying the same shift
 * twice.
 */
package def.Panels;

import def.CustomItems.CustomScrollPane;

import j2me.AppController;
import j2me.items.SystemPanelManager;
import j2me.managers.BoundsAnimator;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DesignAreaPanel extends JPanel {
	public static DesignAreaPanel instance;
	private boolean isOpen = false;
	public CustomScrollPane scrollPane;
	public DesignAreaZoomPanel designAreaZoomPanel;

	public DesignAreaPanel() {
		setLayout(null);
		this.setOpaque(false);
		instance = this;

		scrollPane = new CustomScrollPane(AppController.screenManager, new Color(Theme.designAreaBackgroundColor));
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		setBackground(new Color(Theme.designAreaBackgroundColor));
		add(scrollPane);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The scroll pane fills the whole panel and is revalidated after every resize.
		scrollPane.setBounds(0, 0, width, height);
		refresh();
	}

	public void refresh() {
		if (scrollPane != null) {
			scrollPane.revalidate();
		}
	}

	/**
	 * Animates to bounds moved left by the system panel's width and widened by the same amount, so
	 * the right edge stays put. Example: x 300 and width 800, with a panel width of 250, become x
	 * 50 and width 1050.
	 */
	public void openPanel() {
		if (!isOpen) {
			Rectangle from = new Rectangle(this.getLocation().x, this.getLocation().y, this.getWidth(), this.getHeight());
			Rectangle to = new Rectangle(this.getLocation().x - SystemPanelManager.instance.getPanelWidth(), this.getLocation().y, this.getWidth() + SystemPanelManager.instance.getPanelWidth(), this.getHeight());
			new BoundsAnimator(this, from, to).start();
			isOpen = true;
		}
	}

	public void closePanel() {
		// Reverses openPanel's shift. It is skipped while the panel has zero height, and isOpen
		// then stays true.
		if (isOpen && getHeight() > 0) {
			Rectangle from = new Rectangle(this.getLocation().x, this.getLocation().y, this.getWidth(), this.getHeight());
			Rectangle to = new Rectangle(this.getLocation().x + SystemPanelManager.instance.getPanelWidth(), this.getLocation().y, this.getWidth() - SystemPanelManager.instance.getPanelWidth(), this.getHeight());
			new BoundsAnimator(this, from, to).start();
			isOpen = false;
		}
	}
}
