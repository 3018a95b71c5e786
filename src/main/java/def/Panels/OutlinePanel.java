/*
 * Builds the side panel that stacks a page list, a header strip and a system outline tree, and
 * keeps them laid out against the width passed to setBounds. The header strip is four components:
 * a background image, a view icon, a title label and an add button. A click on the add button goes
 * through actionPerformed to outlineTreePanel.addNewView. onChange receives a source and lets only
 * the matching tree keep its selection. reloadList refreshes both lists together.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.ManagerPanels.PageListPanelNew;

import j2me.listeners.ChangeListener;
import j2me.items.ItemBase;
import j2me.managers.Messages;
import j2me.managers.ScaleManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class OutlinePanel extends CustomImagePanel implements ChangeListener, ActionListener{

	public PageListPanelNew pageListPanel;
	private CustomImage imgSperator_1;
	private CustomImage imgIconView;
	private CustomLabel infoLabel;
	private CustomButton btnAddNewView;

	public SystemOutlineTreePanel outlineTreePanel;
	
	public OutlinePanel() {
		super("/data/layout/outline_genel_zemin.jpg");
		setLayout(null);
		
		pageListPanel = new PageListPanelNew();
		add(pageListPanel);
		
//		sperator 1
		btnAddNewView = new CustomButton("");        			
		initButton(btnAddNewView, "/data/newItems/add_view.png", "/data/newItems/add_view_basili.png");
		imgIconView = new CustomImage();
		initSperator(imgIconView, "/data/icons/icon_view_baslik.png");		
		infoLabel = new CustomLabel(Messages.outlineViewsTitle);
		initHeader(infoLabel, SwingConstants.LEFT);		
		imgSperator_1 = new CustomImage();
		initSperator(imgSperator_1, "/data/newItems/view_baslik_zemin.png");	

		outlineTreePanel = new SystemOutlineTreePanel();		
		add(outlineTreePanel);
	}
	
	/**
	 * Fixed design width in unscaled pixels; with k = 328, setBounds puts the page list at x =
	 * (328 - 302) / 2 = 13.
	 */
	public int getPanelWidth() {
		return 328;
	}
	

	/**
	 * Only the panel's own width is scaled; child positions are computed from the unscaled k, so
	 * each child is centred within the design width.
	 */
	@Override
	public void setBounds(int i, int j, int k, int l) {		
		super.setBounds(i, j, ScaleManager.getInstance().scale(k), l);
				
		pageListPanel.setBounds_W((k - 302) / 2, 10, 302, 198);

		if(infoLabel != null)
			infoLabel.setBounds(62, 218, 200, 30);
		// Aligns the 35-wide button with the right end of the 304-wide strip: for k = 328 the
		// strip spans 12 to 316, and x = 316 - 35 - 9 = 272, leaving 9 pixels to the right.
		if(btnAddNewView != null)
			btnAddNewView.setBounds((k + 304) / 2 - 35 - 9, 219, 35, 31);
		if(imgIconView != null)
			imgIconView.setBounds(20, 218, 42, 34);
		if(imgSperator_1 != null)
			imgSperator_1.setBounds((k - 304) / 2, 213, 304, 44);

		// Height is the full panel height l minus the scaled 260 offset, so the tree fills the
		// space below the header strip.
		if(outlineTreePanel != null)
			outlineTreePanel.setBounds_W((k - 302) / 2, 260, 315, l - ScaleManager.getInstance().scale(260));
	}
	
	/**
	 * Registers this panel as the button's ActionListener, which is how actionPerformed receives
	 * the add-view click.
	 */
	public void initButton(CustomButton button, String defaultImg,String selectedImg){        		
		button.setImage(defaultImg);
		button.setImageSelected(selectedImg);
		button.addActionListener(this);
		add(button);
	}
	
	public void initSperator(CustomImage label, String img){
		label.setImage(img);
		add(label);
	}
	
	/**
	 * Font size 15 goes through scaleFont, so header text grows with the same scale factor as the
	 * layout.
	 */
	public void initHeader(JLabel label,int align){
		label.setFont(new Font(Messages.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(15)));
		label.setHorizontalAlignment(align);
		label.setVerticalAlignment(SwingConstants.CENTER);
		label.setForeground(Messages.outlineHeaderColor);
		add(label);
	}	

	public void setSelectionItem(ItemBase item) {
		outlineTreePanel.setSelectionItem(item);
	}

	/**
	 * Both lists are reloaded: the outline tree first, then the page list.
	 */
	public void reloadList() {
		outlineTreePanel.reloadList();	
		pageListPanel.reloadList();
	}

	/**
	 * A null source is ignored. A source equal to neither panel leaves both keep-selection flags
	 * unchanged.
	 */
	@Override
	public void onChange(Object source) {
		if(source != null){
			if(source.equals(pageListPanel)){
				pageListPanel.jTreePanel.setKeepSelection(true);
				outlineTreePanel.jTreePanel.setKeepSelection(false);
			}else if(source.equals(outlineTreePanel)){
				pageListPanel.jTreePanel.setKeepSelection(false);
				outlineTreePanel.jTreePanel.setKeepSelection(true);
			}
		}
	}

	/**
	 * Reacts only to btnAddNewView; any other registered source is ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnAddNewView)){
			outlineTreePanel.addNewView();
		}
	}

	@Override
	public void onDoubleClicked(Object source) {
	}
}
