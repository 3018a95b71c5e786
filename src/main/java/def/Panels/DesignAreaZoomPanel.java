/*
 * A transparent toolbar of six image buttons for undo, redo and four zoom actions. actionPerformed
 * routes each click to the ScreenManager or UndoManagerHolder singleton, then repaints the screen.
 * setUnDoReDoEnable shows the undo and redo buttons only while there is something to undo or redo.
 * getInstance builds a panel only when none exists yet. The constructor also sets the static
 * instance field, so getInstance returns the most recently built panel.
 */
package def.Panels;

import def.CustomItems.CustomButton;

import j2me.ScreenManager;
import j2me.managers.ScaleManager;
import j2me.managers.UndoManagerHolder;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class DesignAreaZoomPanel extends JPanel implements ActionListener {
	private static DesignAreaZoomPanel instance;

	private CustomButton btnUndo, btnRedo;
	private CustomButton btnZoomIn, btnZoomOut, btnZoomFit, btnZoomOriginal;

	public DesignAreaZoomPanel() {
		setLayout(null);
		instance = this;
		this.setOpaque(false);
		// Fully transparent: an alpha of 0 hides the white.
		setBackground(new Color(1.0f, 1.0f, 1.0f, 0.0f));
		initButton(btnUndo = new CustomButton(""), "/data/tools/se_undo.png", "/data/tools/se_undo_o.png");
		initButton(btnRedo = new CustomButton(""), "/data/tools/se_redo.png", "/data/tools/se_redo_o.png");
		initButton(btnZoomIn = new CustomButton(""), "/data/tools/se_zoomin.png", "/data/tools/se_zoomin_o.png");
		initButton(btnZoomOut = new CustomButton(""), "/data/tools/se_zoomout.png", "/data/tools/se_zoomout_o.png");
		initButton(btnZoomOriginal = new CustomButton(""), "/data/tools/se_orjinal_boyut.png", "/data/tools/se_orjinal_boyut_o.png");
		initButton(btnZoomFit = new CustomButton(""), "/data/tools/se_daralt.png", "/data/tools/se_daralt_o.png");
	}

	public static DesignAreaZoomPanel getInstance() {
		if (instance == null)
			instance = new DesignAreaZoomPanel();
		return instance;
	}

	public void initButton(CustomButton button, String imageNormal, String imageMouseOver) {
		button.setImage(imageNormal);
		button.setImageSelected(imageMouseOver);
		button.addActionListener(this);
		add(button);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// The panel's y, width and height are scaled. The buttons use a fixed 39 by 44 size and
		// are centred on the unscaled height.
		super.setBounds(x, ScaleManager.getInstance().scale(y), ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
		int mWidtht = 39;
		int mHeight = 44;
		// The buttons form one row at x = k × 39: undo, redo, zoom in, zoom out, original size at
		// 156, and fit at 195. Example: a height of 60 puts every button at y 8.
		btnUndo.setBounds(0, (height - mHeight) / 2, mWidtht, mHeight);
		btnRedo.setBounds(mWidtht, (height - mHeight) / 2, mWidtht, mHeight);
		btnZoomIn.setBounds(2 * mWidtht, (height - mHeight) / 2, mWidtht, mHeight);
		btnZoomOut.setBounds(3 * mWidtht, (height - mHeight) / 2, mWidtht, mHeight);
		btnZoomOriginal.setBounds(4 * mWidtht, (height - mHeight) / 2, mWidtht, mHeight);
		btnZoomFit.setBounds(5 * mWidtht, (height - mHeight) / 2, mWidtht, mHeight);
	}

	public void setUnDoReDoEnable(int undoSize, int redoSize) {
		// The buttons are hidden rather than disabled. Each is visible only when its count is
		// above zero.
		if (btnUndo != null)
			btnUndo.setVisible(undoSize > 0);
		if (btnRedo != null)
			btnRedo.setVisible(redoSize > 0);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnZoomIn))
			ScreenManager.instance.setZoomIn();
		else if (e.getSource().equals(btnZoomOut))
			ScreenManager.instance.setZoomOut();
		else if (e.getSource().equals(btnZoomFit))
			ScreenManager.instance.setZoomFit();
		else if (e.getSource().equals(btnZoomOriginal))
			ScreenManager.instance.setZoomOriginal();
		else if (e.getSource().equals(btnUndo))
			UndoManagerHolder.instance.undo();
		else if (e.getSource().equals(btnRedo))
			UndoManagerHolder.instance.redo();
		// The repaint runs after every click, including a click whose source matches none of the
		// buttons.
		ScreenManager.instance.repaint();
	}
}
