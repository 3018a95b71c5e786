/*
 * A 20 by 20 JButton with no margin and no painted focus, captioned "..." unless setText replaces
 * it.
 */
package propertygrid.renderer;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * A small square button, "..." by default.
 */
public class MiniButton extends JButton {
	public MiniButton() {
		super("...");
		setMargin(new Insets(0, 0, 0, 0));
		setFocusPainted(false);
		setPreferredSize(new Dimension(20, 20));
	}
}
