package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.AppController;
import j2me.listeners.ChangeListener;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

/**
 * Recent-project row; the item is a string of '>'-separated parts whose first part is the name and
 * last part the file path.
 */
public class LastProjectViewPanel extends BaseViewPanel implements ChangeListener,
		ActionListener {

	private CustomLabel name, fileUrl;
	/**
	 * This private field hides the inherited isSelected, so setting it here does not change the
	 * base class flag.
	 */
	private boolean isSelected=false;
	private CustomImage imgBottomLine;

	public LastProjectViewPanel() {

		name = new CustomLabel("");
		initLabel(name);
		name.setForeground(Theme.primaryColor);

		fileUrl = new CustomLabel("");
		initLabel(fileUrl);

		imgBottomLine = new CustomImage(Theme.lineColor);
		initSperator(imgBottomLine, null);
	}

	/**
	 * Sets the bounds.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if (name != null)
			name.setBounds(10, ((height/ 2) - 20) / 2, width - 20, 20);

		if (fileUrl != null)
			fileUrl.setBounds(10, ((3*height/ 2) - 24) / 2, width - 20, 20);
		
		if (imgBottomLine != null)
			imgBottomLine.setBounds_XYW(5, height - 2, width - 10, 2);
	}


	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#load()
	 */
	public void load() {
		// The project opens only on the first load; unload never clears the flag, so later
		// selections do not reopen it.
		if(!isSelected)
		{
			if(currentItem!=null)
			{
				String[] strings = ((String)currentItem).split(">"); 
				
				// split drops trailing empty strings, so an item of only '>' characters yields no
				// parts and nothing is opened.
				if(strings .length>0)
				   AppController.projectManager.openFile(strings [strings.length-1]);
			}
		}
		
		isSelected=true;
		
		if (fileUrl != null)
			fileUrl .setForeground(Theme.primaryColor);
		
		super.load();
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#unload()
	 */
	public void unload() {
		
		if (fileUrl != null)
			fileUrl .setForeground(Theme.secondaryColor);
		
		super.unload();
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#getBgNormal()
	 */
	public BufferedImage getBgNormal() {
		// No background images; selection is shown only by the path label's colour.
		return null;
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#getBgSelected()
	 */
	public BufferedImage getBgSelected() {
		return null;
	}

	/**
	 * Inits the label.
	 * 
	 * @param label
	 *            the label
	 */
	public void initLabel(CustomLabel label) {
		label.setFont(new java.awt.Font(Theme.fontFamily,Font.BOLD, (int)ScaleManager.getInstance().scale(15)));
		label.setVerticalAlignment(CustomLabel.CENTER);
		label.setHorizontalAlignment(CustomLabel.LEFT);
		label.setForeground(Theme.secondaryColor);
		this.add(label);
	}
	
	/**
	 * Inits the button.
	 * 
	 * @param btn
	 *            the btn
	 * @param normalImage
	 *            the normal image
	 * @param selectedImage
	 *            the selected image
	 */
	public void initButton(CustomButton btn, String normalImage, String selectedImage) {
		btn.setImage(normalImage);
		btn.setImageSelected(selectedImage);
		btn.addActionListener(this);
		this.add(btn);
	}
	
	/**
	 * Sets the item.
	 * 
	 * @param item
	 *            the new item
	 */
	public void setItem(String item) {
		this.currentItem = item;

		if (currentItem != null) {
			// For "A>B>C" the name shows A and the path C; middle parts are ignored.
			String[] strings = ((String)currentItem).split(">"); 
			
			if(strings .length>0)
			{
				name.setText(strings [0]);
				fileUrl .setText(strings [strings.length-1]);
			}
		}
	}


	/* (non-Javadoc)
	 * @see j2me.b.ChangeListener#onChange(java.lang.Object)
	 */
	public void onChange(Object object) {

	}

	/* (non-Javadoc)
	 * @see j2me.b.ChangeListener#onDoubleClicked(java.lang.Object)
	 */
	public void onDoubleClicked(Object object) {
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

	}
	
	

}
