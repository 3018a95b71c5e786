/*
 * Side panel that previews one CssItem and edits it. setItem reflects the item's @Property public
 * fields into PropertyFields. It binds the background, icon and name fields to their editor panels
 * by field name, and hands the item to the preview and to the font, alignment and icon panels. The
 * background, icon and name editors report changes to onChange, which repaints the preview and
 * saves the item. Layout is fixed: a header row, a preview box, then a scroll pane whose content
 * stacks the visible editor panels top to bottom, centred.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.CustomStyle;
import def.CustomPanels.BasePanel;
import def.CustomPanels.ResourcePanel;
import def.CustomPanels.StringPanel;
import def.CustomPanels.StyleFontPanel;
import def.CustomPanels.StyleIconAlignmentPanel;
import def.CustomPanels.StyleIconPanel;

import j2me.CssItem;
import j2me.MediaResource;
import j2me.PropertyField;
import j2me.listeners.ChangeListener;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import propertygrid.Property;

public class StylePreviewPanel extends CustomImagePanel implements ChangeListener, ActionListener {
	
	private static StylePreviewPanel instance;
	
	private static int HEADER_HIGHT=46;	
	/**
	 * Preview box starts 15 below the 46-high header, at y=61.
	 */
	private static int PREVIEW_START_Y=HEADER_HIGHT+15;
	private static int PREVIEW_WIDTH=342;
	private static int PREVIEW_HIGHT=215;
	
	/**
	 * Rebuilt on each setItem by buildModel.
	 */
	private Vector<PropertyField> propertyFields;
	private CssItem currentItem;
	
	public CustomScrollPane scrollPane;
	/**
	 * Content of the scroll pane. Its null layout relies on setBasePanelBounds for positions and
	 * on setBounds for its preferred height.
	 */
	protected JPanel pane = new JPanel();
	
	private CustomImage imgIcon;
	private CustomLabel header;
	private CustomButton btnClose;
	
	private CustomImage imgPreviewBg;
	private CustomStyle customStyle;
	
	/**
	 * Addition order is vertical stacking order.
	 */
	private Vector panels;
	/**
	 * Scratch state for stacking. It is reset at the start of each setBounds pass.
	 */
	private BasePanel lastAddedPanel;
	
	private StringPanel namePanel;
	private StyleFontPanel styleFontPanel;;
	private ResourcePanel bgResourcePanel;
	private ResourcePanel iconResourcePanel;
	

	private StyleIconAlignmentPanel styleIconAlignmentPanel;
	private StyleIconPanel styleIconPanel;
	
	public StylePreviewPanel() {
		super("/data/styles/preview_pencere_zemin.png");
		instance=this;
		
		setLayout(null);	
		
		
		initHeader();
		
		imgIcon=new CustomImage();
		initSperator(imgIcon, "/data/resources/icon_preview.png");
		
		btnClose=new CustomButton("");
		initButton(btnClose,"/data/resources/close.png","/data/resources/close_basili.png");
		
		pane.setLayout(null);
		pane.setOpaque(false);
		scrollPane = new CustomScrollPane(pane);	
		scrollPane.getVerticalScrollBar().setUnitIncrement(30);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(30);
		scrollPane.setAutoscrolls(true);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		add(scrollPane,BorderLayout.CENTER);
		
		customStyle=new CustomStyle(null);
		add(customStyle);
		
		imgPreviewBg=new CustomImage();
		initSperator(imgPreviewBg, "/data/styles/preview_zemin.png");
		
		// The addPanel order below gives the top-to-bottom order: name, background, font, icon,
		// icon alignment, icon style.
		namePanel=new StringPanel(null);
		addPanel(namePanel);
		
		bgResourcePanel=new ResourcePanel(null);
		addPanel(bgResourcePanel);
		
		styleFontPanel=new StyleFontPanel();
		addPanel(styleFontPanel);
				
		iconResourcePanel=new ResourcePanel(null);
		addPanel(iconResourcePanel);
		
		styleIconAlignmentPanel=new StyleIconAlignmentPanel();
		addPanel(styleIconAlignmentPanel);

		styleIconPanel=new StyleIconPanel();
		addPanel(styleIconPanel);
		
		addMouseListener(new StylePreviewClickListener(this));
	}
	
	public static StylePreviewPanel getInstance() {
		if(instance==null)
			instance=new StylePreviewPanel();
		return instance;
	}
	
	/**
	 * For w=382: preview background at x=20, 342x215. The style preview is inset to x=31, y=72,
	 * 320x171. The scroll pane starts at 61+215+10=286 with height h-296, which is 461 for h=757.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(ScaleManager.getInstance().scale(x),
				ScaleManager.getInstance().scale(y),
				ScaleManager.getInstance().scale(w),
				ScaleManager.getInstance().scale(h));
			
		if(header!=null)
			header.setBounds(55, (HEADER_HIGHT-22)/2, w-36, 22);
		if(imgIcon!=null)
			imgIcon.setBounds(18, (HEADER_HIGHT-15)/2, 23, 15);
		if(btnClose!=null)
			btnClose.setBounds(w-18-22, (HEADER_HIGHT-22)/2, 22, 22);
				
		if(imgPreviewBg!=null)
			imgPreviewBg.setBounds((w-PREVIEW_WIDTH)/2, PREVIEW_START_Y, PREVIEW_WIDTH, PREVIEW_HIGHT);
		if(customStyle!=null)
			customStyle.setBounds((w-PREVIEW_WIDTH+22)/2, PREVIEW_START_Y+11, PREVIEW_WIDTH-22, PREVIEW_HIGHT-44);
		
		scrollPane.setBounds_XYWH(0, PREVIEW_START_Y+PREVIEW_HIGHT+10, 
				w, h-(PREVIEW_START_Y+PREVIEW_HIGHT+20));
		
		// Cleared so the first visible panel starts at the top.
		lastAddedPanel=null;
		if(panels!=null) {
			for(int i=0;i<panels.size();i++)
				setBasePanelBounds((BasePanel)panels.elementAt(i),w);
			if(lastAddedPanel!=null)
				pane.setPreferredSize(new Dimension(getWidth()-25, lastAddedPanel.getPositionBottom()));
		}
	}
	
	/**
	 * Hidden panels are skipped and take no space. Each visible one starts at the previous panel's
	 * bottom and is centred by PANEL_WIDTH, so x=20 for width 382 and PANEL_WIDTH 342.
	 */
	public void setBasePanelBounds(BasePanel basePanel, int width){
		if(basePanel!=null && basePanel.isVisible()) {
			int basePanelTop=ScaleManager.getInstance().scale(0);
			if(lastAddedPanel!=null)
				basePanelTop=lastAddedPanel.getPositionBottom();
			basePanel.setBounds((width-basePanel.PANEL_WIDTH)/2, basePanelTop,
					basePanel.PANEL_WIDTH, basePanel.PANEL_HEIGHT);
			lastAddedPanel=basePanel;
		}	
	}
	
	public void addPanel(BasePanel panel) {
		// Nulls are ignored; the vector is created on first use.
		if(panel!=null) {
			if(panels==null)
				panels=new Vector<BasePanel>();
			panels.addElement(panel);
			pane.add(panel);
		}
	}
	
	public void initHeader() {
		header=new CustomLabel(Theme.headerTitle);
		// Font size goes through ScaleManager like the bounds.
		header.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(14)));
		header.setForeground(Theme.headerColor);
		header.setHorizontalAlignment(SwingConstants.LEFT);
		header.setVerticalAlignment(SwingConstants.CENTER);
		add(header);
	}
	
	public void initSperator(CustomImage image,String iconPath) {
		image.setImage(iconPath);
		add(image);
	}
	
	
	public void initButton(CustomButton button,String icon,String iconSelected) {
		button.setImage(icon);
		button.setImageSelected(iconSelected);
		button.addActionListener(this);
		add(button);
	}
	

	public void setItem(CssItem item) {
		currentItem=item;
		// With a null item, only revalidate and repaint run, so the previous bindings stay.
		// buildModel must run before initPanels because it fills propertyFields.
		if(currentItem!=null) {
			buildModel();
			initPanels();
			customStyle.setCssItem(item);
			styleFontPanel.setCSSItem(item);
			styleIconAlignmentPanel.setCSSItem(item);
			styleIconPanel.setCSSItem(item);
		}
		pane.revalidate();
		pane.repaint();
			
	}
	
	public void refresh() {
		if(customStyle!=null)
			customStyle.repaint();
	}

	
	// binds the item's background, icon and name properties to their editor panels
	public void initPanels() {
		PropertyField property;
		if(propertyFields!=null) {
			for(int index=0;index<propertyFields.size();index++) {
				property=propertyFields.elementAt(index);
				// Only MediaResource-typed fields can bind to the resource panels. They are
				// matched by name against the field names the item stores.
				if(property.getFieldType().equals(MediaResource.class)) {
					if(property.getName().equals(currentItem.bgFieldName)) {
						bgResourcePanel.setPropertyField(property);
						bgResourcePanel.setListener(this);
						bgResourcePanel.setDynamicEnable(false);
					}
					else if(property.getName().equals(currentItem.iconFieldName)) {
						iconResourcePanel.setPropertyField(property);
						iconResourcePanel.setListener(this);
						iconResourcePanel.setDynamicEnable(false);
					}	
				}
				// The name match is checked for fields of any type. Fields matching no name stay
				// unbound.
				if(property.getName().equals(currentItem.nameFieldName)) {
					namePanel.setPropertyField(property);	
					namePanel.setListener(this);
				}	
			}
		}
	}
	
	private void buildModel() {
		propertyFields=new Vector<PropertyField>();
		// instanceof is false for null, so a null item leaves an empty list.
		if(currentItem instanceof CssItem) {
			// getFields returns public fields only, inherited ones included, in no guaranteed
			// order. Order does not matter here because initPanels matches by name.
			Field[] fields = currentItem.getClass().getFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				Property property = field.getAnnotation(Property.class);
				if(property != null){
					PropertyField prop = new PropertyField(currentItem,field);
					propertyFields.add(prop);
				}
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnClose))
			StyleManagerPanel.getInstance().closePreviewPanel();
	}

	@Override
	public void onChange(Object listener) {
		// Any non-null source triggers a repaint and an immediate save, so each edit is persisted.
		if(listener!=null && currentItem!=null) {
			customStyle.repaint();
			if(currentItem instanceof CssItem) {
				((CssItem)currentItem).save();
			}
		}
	}

	@Override
	public void onDoubleClicked(Object listener) {
		
	}
}
