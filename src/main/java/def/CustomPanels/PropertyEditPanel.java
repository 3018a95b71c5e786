/*
 * A pop-up editor for a property value. It has a text area with OK and Cancel buttons and, when
 * the edited item has a data source, a header naming that source and a column list. setBasePanel
 * copies the calling panel's value into the text area, takes that panel's current item as owner,
 * sizes and places the editor beside the panel, then calls reloadForm to show or hide the
 * data-source parts. Picking a column appends its name in square brackets. OK writes the text back
 * through the calling panel's setValue, while Cancel discards it; both then ask AppController to
 * hide the editor.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextArea;
import def.CustomItems.CustomTextPane;
import def.ManagerPanels.ColumnListPanel;

import j2me.AppController;
import j2me.Flexapp;
import j2me.items.ItemBase;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;

public class PropertyEditPanel extends BasePanel{

	// panels
	public BasePanel basePanel;
	
	// header 
	private CustomLabel headerDynamic;
	private CustomTextPane headerDatasource;

	// buttons
	private CustomButton btnCancel;
	private CustomButton btnOk;
	
	// edit box
	private CustomTextArea textArea;
	
	// columns
	private ColumnListPanel columnListPanel;
	
	// owner 
	public ItemBase owner;
	
	public PropertyEditPanel() {
		super("/data/properties/dyn_resource_zemin.png");
		PANEL_HEIGHT = 436;
		PANEL_WIDTH  = 549;
		
		// header
		initHeader(headerDynamic = new CustomLabel(Theme.dynamicResourceTitle),CustomLabel.LEFT);
		initTextPane(headerDatasource = new CustomTextPane(), "Add#DataSource");
		
		// buttons
		initButton(btnCancel = new CustomButton(Theme.cancelText),"/data/properties/bt_dyn_krm.png","/data/properties/bt_dyn_krm_o.png");
		initButton(btnOk     = new CustomButton(Theme.okText),"/data/properties/bt_dyn_trk.png","/data/properties/bt_dyn_trk_o.png");
		
		// text area
		textArea = new CustomTextArea();
		add(textArea);
	
		// column list panel
		columnListPanel = new ColumnListPanel();
		columnListPanel.setListener(this);
		add(columnListPanel);
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// set panel height
		
		if(owner == null || owner.getDataSource() == null)
			height = 320;

		// Height is forced to 320 when there is no owner or data source, which leaves room for the
		// text area (y 30 to 312). The data-source parts below it are hidden by reloadForm.
		super.setBounds(x, y, width, height);
		
		if(headerDynamic != null)
			headerDynamic.setBounds(15, 0, width - 30, 30);
		
		if(btnCancel != null)
			btnCancel.setBounds(width - 12 - 42, 175, 42, 22);
		
		if(btnOk != null)
			btnOk.setBounds(width - 12 - 42, 145, 42, 22);
		
		if(textArea != null)
			textArea.setBounds(15, 30, width - 85, 282);
		
		if(headerDatasource != null)
			headerDatasource.setBounds(15, 314, width - 30, 28);
		
		if(columnListPanel != null)
			columnListPanel.setBounds(15, 342, width - 30, height - 342);
	}
	
	@Override
	public void initButton(CustomButton button, String pasif, String aktif) {
		super.initButton(button, pasif, aktif);
		
		// The normal and selected text colours are set equal, so the button text stays the same
		// colour in both states.
		button.normalTextColor = Theme.buttonTextColor;
		button.selectedTextColor = Theme.buttonTextColor;
	}
	
	// adds a text pane that reports changes to this panel
	public void initTextPane(CustomTextPane textPane, String text) {
		textPane.setText(text,16,0);
		textPane.setListener(this);
		add(textPane);
	}

	public void setBasePanel(BasePanel panel) {
		basePanel = panel;
		if(basePanel != null) {
			textArea.setText(basePanel.getValue());
			owner = basePanel.getCurrentItem();
			
			// set panel height
			PANEL_HEIGHT = 436;
			// Same height rule as in setBounds: 436 with a data source, 320 without.
			if(owner == null || owner.getDataSource() == null)
				PANEL_HEIGHT = 320;
	
			// set bounds
			int PX = basePanel.getLocationOnScreen().x - Flexapp.getLocationOnScrren().x - ScaleManager.getInstance().scale( PANEL_WIDTH + 10 );
			// PY centres the editor vertically on the calling panel: with heights 436 and 66 the
			// offset is (436 - 66)/2 = 185 units, scaled, above the panel's top.
			int PY = basePanel.getLocationOnScreen().y - Flexapp.getLocationOnScrren().y - ScaleManager.getInstance().scale( (PANEL_HEIGHT - basePanel.PANEL_HEIGHT)/2);
			
			// PY is clamped so the editor keeps a 30-pixel margin above the frame bottom and never
			// goes above the frame top.
			if(PY > ( Flexapp.FRAME_HEIGHT - PANEL_HEIGHT - 30))
				PY = Flexapp.FRAME_HEIGHT - PANEL_HEIGHT  - 30;
			else if(PY < 0)
				PY = 0;
			
			// PX is converted back with unscale, while PY is passed as computed.
			setBounds(ScaleManager.getInstance().unscale(PX), PY , PANEL_WIDTH, PANEL_HEIGHT);
			
			// reloadForm runs after setBounds so the data-source parts match the owner just taken
			// from basePanel.
			reloadForm();
		}
	}
	
	public void reloadForm() {
		if(owner != null && owner.getDataSource() != null) {
			headerDatasource.setText(Theme.dataSourceTitle+" | #"+owner.getDataSource().getName(), 15, 0);
			
			if(columnListPanel != null) {
				columnListPanel.setItem(owner.getDataSource());
			}
			
			headerDatasource.setVisible(true);
			columnListPanel.setVisible(true);
			
		}
		else {
			headerDatasource.setVisible(false);
			columnListPanel.setVisible(false);
		}
	}
	
	public void addTextToTextArea(String text) {
		textArea.append(text);
	}
	
	public String getText() {
		return textArea.getText();
	}
	
	public void setText(String value) {
		textArea.setText(value);
	}
	
	/**
	 * Changes the owner without resizing, so the height set by setBasePanel stays even if the
	 * owner's data source differs.
	 */
	public void setOwner(ItemBase item) {
		owner = item;
		reloadForm();
	}
	
	@Override
	public void onChange(Object obj) {
		if(obj != null)
			if(obj.equals(columnListPanel)) {
				// selectedItem is cast to String, so the column list must hold string entries.
				String val = (String)columnListPanel.selectedItem;
				addTextToTextArea("["+val+"]");
			}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Cancel leaves basePanel's value untouched; only OK copies the text back.
		if(e.getSource().equals(btnCancel)) {
			// hide window 
			AppController.instance.hidePropertyEditor();
		}
		else if(e.getSource().equals(btnOk)) {
			// change value in base panel
			if(basePanel != null)
				basePanel.setValue(textArea.getText());
			
			// hide window
			AppController.instance.hidePropertyEditor();
		}
	}
}
