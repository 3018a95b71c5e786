/*
 * Header strip above the style list. It holds two checkboxes that filter the list, a text pane and
 * a button that both create a new style, and a second text pane that does nothing when clicked.
 * Each checkbox toggle rebuilds StyleListPanel through its static instance. The add button and the
 * add-item pane both reach addNewStyle, which registers a new CssItem with CssManager and
 * refreshes the center panel. Its own bounds are scaled through ScaleManager, while its children
 * get raw design coordinates.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomTextPane;

import j2me.CssItem;
import j2me.listeners.ChangeListener;
import j2me.managers.CssManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class StyleHeaderPanel extends CustomImagePanel implements ChangeListener, ActionListener, ItemListener
{
	/**
	 * Set by the constructor, so it points at the header built most recently.
	 */
	public static StyleHeaderPanel instance;
	/**
	 * Used to centre the checkboxes vertically: (48-21)/2 = 13.
	 */
	public static int HEADER_HIGHT=48;
	
	/**
	 * Static, so each new header replaces both shared checkbox references. Both start selected in
	 * initCheckbox.
	 */
	public static CustomCheckBox chbProperty;
	public static CustomCheckBox chbUnuse;
	private CustomTextPane headerAddItem;
	private CustomButton btnAddItem;
	private CustomTextPane headerDefaultSetting;
	
	public StyleHeaderPanel()
	{
		super(null);
		// Absolute layout: every child is placed by hand in setBounds.
		setLayout(null);
		instance=this;	
		
		
		chbProperty=new CustomCheckBox();
		initCheckbox(chbProperty, Theme.propertyLabel, "/data/resources/yesil.png");
		
		chbUnuse=new CustomCheckBox();
		initCheckbox(chbUnuse, Theme.unusedLabel, "/data/resources/kirmizi.png");
		
		headerAddItem=new CustomTextPane();
		initTextPane(headerAddItem, Theme.addItemLabel);
		
		btnAddItem=new CustomButton("");
		initButton(btnAddItem, "/data/action/additem.png", "/data/action/additem.png");
		
		headerDefaultSetting=new CustomTextPane();
		initTextPane(headerDefaultSetting, Theme.defaultSettingLabel);
		
		addMouseListener(new StyleHeaderClickListener(this));
	}
	
	
	/**
	 * The null checks skip any child not yet created when this runs.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(ScaleManager.getInstance().scale(x),
				ScaleManager.getInstance().scale(y),
				ScaleManager.getInstance().scale(w),
				ScaleManager.getInstance().scale(h));		
		if(headerDefaultSetting!=null)
			headerDefaultSetting.setBounds(35, 8, 200, 26);
		if(btnAddItem!=null)
			btnAddItem.setBounds(290, 10, 21, 21);
		if(headerAddItem!=null)
			headerAddItem.setBounds(315, 8, w, 26);
		
		if(chbProperty!=null) {
			// Right-aligned from w. With w=1008, chbProperty sits at x=859 and chbUnuse at x=729,
			// so the two 130-wide boxes sit side by side.
			chbProperty.setBounds(w-19-130, (HEADER_HIGHT-21)/2, 130, 21);
		}
		if(chbUnuse!=null) {
			chbUnuse.setBounds(w-19-260, (HEADER_HIGHT-21)/2, 130, 21);
		}		
	}
	
	public void initTextPane(CustomTextPane textPane, String title) {
		textPane.setText(title,16,0);
		// Registers this header as the pane's change listener, so clicks reach onChange.
		textPane.setListener(this);
		add(textPane);
	}
	
	public void initCheckbox(CustomCheckBox checkbox, String title, String iconPath) {
		checkbox.setText(title);
		checkbox.setIconImage(iconPath);
		// Starts selected and reports each toggle to itemStateChanged.
		checkbox.setSelected(true);
		checkbox.setAlignmentLeft();
		checkbox.addItemListener(this);
		add(checkbox);
	}
	
	public void initButton(CustomButton button,String icon,String iconSelected) {
		button.setImage(icon);
		button.setImageSelected(iconSelected);
		button.addActionListener(this);
		add(button);
	}
	
	
	
	
	/**
	 * Creates an item with id -1 and the theme's new-style name, adds it to CssManager, then
	 * refreshes the center panel so it appears.
	 */
	public void addNewStyle() {
		CssItem item=new CssItem(-1,Theme.newStyleName);
		CssManager.instance.add(item);
		StyleCenterPanel.getInstance().refreshList();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnAddItem))
			addNewStyle();
	}


	@Override
	public void onChange(Object listener) {
		// Only the add-item pane acts; the default-setting pane also notifies this listener but is
		// ignored.
		if(listener!=null && listener.equals(headerAddItem))
			addNewStyle();
	}


	@Override
	public void onDoubleClicked(Object listener) {
		
	}


	@Override
	public void itemStateChanged(ItemEvent e) {
		// Either checkbox toggling rebuilds the whole list. StyleListPanel.instance must already
		// exist.
		StyleListPanel.instance.refreshList();
		
	}
	
}
