/*
 * Popup for choosing how an ActionProperty gets its value: as a typed constant, as a
 * page/item/property reference, or as an action. Three tab buttons switch which of three child
 * panels is visible, and getType reads that visibility back as the chosen mode. setListener or
 * setItemProperty loads the children and picks the tab from the property's type, while
 * setAvailableList and setListWithItemProperty narrow the tabs and the constant choices. OK passes
 * every child's value to the Configurable listener and hides the popup; Cancel only hides it.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Flexapp;
import j2me.action.DateFormatAction;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.listeners.Configurable;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class ValueEditPanel extends BasePanel
{
	private int BUTTON_WIDTH=113;

	private CustomButton btnCancel;
	private CustomButton btnOk;
	private CustomButton btnConstant;
	private CustomButton btnProperty;
	private CustomButton btnAction;
	
	public Component basePanel;
	/**
	 * setAction writes into this object and setParams reads its action, so OK needs a non-null
	 * property from setItemProperty first.
	 */
	public ActionProperty ownerItemProperty;
	public Configurable changeListener;
	public ValueConstantPanel valueConstantPanel;
	public ValuePropertyPanel valuePropertyPanel;
	public ValueActionPanel valueActionPanel;
	
	public ValueEditPanel() {
		super("/data/popups/genel_zemin.png");
		
		// Fixed popup size; setBasePanel centers the popup in the frame using these values.
		PANEL_HEIGHT=553;
		PANEL_WIDTH=581;
		
		// The three tabs call BasePanel.initButton directly and skip this class's override, so
		// only Cancel and OK get the popup text colors.
		btnConstant=new CustomButton(Theme.constantLabel);
		super.initButton(btnConstant,null,"/data/popups/panel_secili.png");

		btnProperty=new CustomButton(Theme.propertyLabel);
		super.initButton(btnProperty,null,"/data/popups/panel_secili.png");

		btnAction=new CustomButton(Theme.actionLabel);
		super.initButton(btnAction,null,"/data/popups/panel_secili.png");

		btnCancel=new CustomButton(Theme.cancelLabel);
		initButton(btnCancel,"/data/properties/bt_dyn_krm.png","/data/properties/bt_dyn_krm_o.png");

		btnOk=new CustomButton(Theme.okLabel);
		initButton(btnOk,"/data/properties/bt_dyn_trk.png","/data/properties/bt_dyn_trk_o.png");


		valuePropertyPanel=new ValuePropertyPanel();
		this.add(valuePropertyPanel);

		valueConstantPanel=new ValueConstantPanel();
		this.add(valueConstantPanel);

		valueActionPanel=new ValueActionPanel();
		this.add(valueActionPanel);
		
		// The popup starts on the constant tab until setItemProperty or setAvailableList picks
		// another.
		valuePropertyPanel.loadPagecombobox();
		this.setInputType(ActionProperty.TYPE_CONSTANT);
	}

	/**
	 * Only y goes through ScaleManager.scale before the superclass call; x, width and height are
	 * used as given.
	 */
	public void setBounds(int x,int y,int width,int height)
	{
		y=ScaleManager.getInstance().scale(y);
		super.setBounds(x,y,width,height);

		// Tabs split the width into thirds from the right edge: width 581 gives BUTTON_WIDTH 193
		// and tabs at x 2, 195 and 388, so the 2-pixel remainder falls on the left.
		BUTTON_WIDTH=width/3;
		
		if(btnConstant!=null)
			btnConstant.setBounds(width-BUTTON_WIDTH*3, 0, BUTTON_WIDTH, 40);

		if(btnProperty!=null)
			btnProperty.setBounds(width-BUTTON_WIDTH*2, 0, BUTTON_WIDTH, 40);

		if(btnAction!=null)
			btnAction.setBounds(width-BUTTON_WIDTH*1, 0, BUTTON_WIDTH, 40);

		// All three children share one area below the 60-pixel tab strip, 10 in from each side,
		// ending 40 above the bottom to leave room for OK and Cancel.
		if(valueConstantPanel!=null) 
			valueConstantPanel.setBounds(10,60,width-20,height-60-40);
		if(valuePropertyPanel!=null) 
			valuePropertyPanel.setBounds(10,60,width-20,height-60-40);
		if(valueActionPanel!=null) 
			valueActionPanel.setBounds(10,60,width-20,height-60-40);

		// OK and Cancel are 42 wide, 12 apart around the centre and 10 above the bottom: with
		// width 581, Cancel sits at x 263 and OK at x 317.
		if(btnOk!=null)
			btnOk.setBounds((width+12+42)/2,height-22-10,42,22);

		if(btnCancel!=null)
			btnCancel.setBounds((width-12-42)/2,height-22-10,42,22);
	}
	public   void initButton(CustomButton button,String image,String imageSelected)
	{
		super.initButton(button,image,imageSelected);
		button.normalTextColor=Theme.popupTextColor;
		button.selectedTextColor=Theme.popupTextColor;
	}
	
	private void setInputType(int type)	
	{
		if(type==ActionProperty.TYPE_CONSTANT)
			openConstantPanel();
		else if(type==ActionProperty.TYPE_PROPERTY)
			openPropertyPanel();
		else if(type==ActionProperty.TYPE_ACTION)
			openActionPanel();
	}

	/**
	 * Reads all three children whatever the active tab, so the listener gets page, item, property
	 * and constant together with the mode from getType. Page, item and property come back null
	 * when their combos are marked unavailable.
	 */
	private void setParams()
	{
		Page page=valuePropertyPanel.getPage();
		ItemBase object=valuePropertyPanel.getObject();
		String property=valuePropertyPanel.getProperty();
		String constant=valueConstantPanel.getText();


		valueActionPanel.setActionToOwner();
		if(changeListener!=null)
			changeListener.setParams(ownerItemProperty,getType(),page,object,property,constant,ownerItemProperty.action);
	}

	/**
	 * Centres the popup in the unscaled frame size: an unscaled frame 1024 wide gives x =
	 * (1024-581)/2 = 221. The y value is then scaled inside setBounds.
	 */
	public void setBasePanel(Component basePanel)
	{
		this.basePanel=basePanel;
		setBounds((ScaleManager.getInstance().unscale(Flexapp.FRAME_WIDTH)-PANEL_WIDTH)/2,(ScaleManager.getInstance().unscale(Flexapp.FRAME_HEIGHT)-PANEL_HEIGHT)/2,PANEL_WIDTH,PANEL_HEIGHT);
	}

	/**
	 * With constants allowed, the property and action tabs show only if at least one of the other
	 * three flags is set. Without constants, only the property tab shows and is selected, whatever
	 * the other flags say.
	 */
	public void setAvailableList(boolean isEnableConstant,boolean isEnableProperty,boolean isEnableAction,boolean isEnableTableRow)
	{
		if(isEnableConstant)
		{
			btnConstant.setVisible(true);
			btnProperty.setVisible( (isEnableProperty ||isEnableAction ||isEnableTableRow));
			btnAction.setVisible( (isEnableProperty || isEnableAction || isEnableTableRow));
		}
		else
		{
			btnConstant.setVisible(false);
			btnProperty.setVisible(true);
			btnAction.setVisible(false);
			this.setInputType(ActionProperty.TYPE_PROPERTY);
		}
		
		// The three remaining flags go, in order, to the property panel's page, item and property
		// combos.
		valuePropertyPanel.setAvailableList(isEnableProperty,isEnableAction,isEnableTableRow);
	}
	
	public   void setItemFilter(String filter)
	{
		valuePropertyPanel.setItemFilter(filter);
	}
	public   void setConstantList(String[] operators, String constant) 
	{
		valueConstantPanel.setList(operators,constant);
	}

	/**
	 * Chooses the constant options by property name, using propertyType when it is set. The first
	 * match wins, and an unmatched or null name leaves the constant panel unchanged. Flag-like
	 * properties get true/false, the check property gets 1/0, and several others take their lists
	 * from the operator arrays of action classes. The resource, CSS and data-source properties
	 * call a dedicated setter on the constant panel instead.
	 */
	public   void setListWithItemProperty(ActionProperty itemProperty)
	{		
		String[] list;
		String property=itemProperty.propertyType!=null?itemProperty.propertyType:itemProperty.property;
		
		if(property != null )
		{
			if(property.compareTo(ItemBase.PROPERTY_VISIBLE)==0 ||
					property.compareTo(ItemBase.PROPERTY_ENABLE)==0||
					property.compareTo(ItemBase.PROPERTY_MASK_ENABLE)==0||
					property.compareTo(ItemBase.PROPERTY_AUTOFIT)==0||
					property.compareTo(ItemBase.PROPERTY_INDICATOR_ENABLE)==0||
					property.compareTo(ItemBase.PROPERTY_ZOOMINGENABLE)==0)
			{
				String[] sources={"true","false"};
				valueConstantPanel.setList(sources,"Source");
			}

			else if(property.compareTo(ItemBase.PROPERTY_IS_CHECK)==0)
			{
				String[] sources={"1","0"};
				valueConstantPanel.setList(sources,"Source");
			}
			else if(property.compareTo(ItemBase.PROPERTY_BARCODE_TYPE)==0)
			{
				list=j2me.action.GenerateBarcodeAction.operators;
				valueConstantPanel.setList(list,property);
			}
			
			else if(property.compareTo(Action.SHOW_SETTING_SCREEN)==0)
			{
				list=j2me.action.ShowSettingScreenAction.operators;
				valueConstantPanel.setList(list,j2me.action.ShowSettingScreenAction.SETTINGS);
			}
			else if(property.compareTo(DateFormatAction.OUTPUT_DATE_FORMAT)==0)
			{
				String[] sources=DateFormatAction.DATE_FORMATES;
				valueConstantPanel.setList(sources,DateFormatAction.OUTPUT_DATE_FORMAT);
			}
			else if(property.compareTo(DateFormatAction.OUTPUT_TIME_FORMAT)==0)
			{
				String[] sources=DateFormatAction.TIME_FORMATES;
				valueConstantPanel.setList(sources,DateFormatAction.OUTPUT_TIME_FORMAT);
			}

			else if(property.compareTo(ItemBase.PROPERTY_RUN_MODE)==0)
			{
				list=j2me.action.IsContentUpdateAvailableAction.runModes;
				valueConstantPanel.setList(list,property);
			} 
			else if(property.compareTo(ItemBase.PROPERTY_ATTACHMENT_TYPE)==0)
			{
				list=j2me.action.OpenChatAttachmentAction.operators;
				valueConstantPanel.setList(list,property);
			} 
			else if(property.compareTo(ItemBase.PROPERTY_RESOURCE)==0 ||
					property.compareTo(ItemBase.PROPERTY_BG_RESOURCE)==0 ||
					property.compareTo(ItemBase.PROPERTY_NORMAL_RESOURCE)==0 ||
					property.compareTo(ItemBase.PROPERTY_SELECTED_RESOURCE)==0)
			{
				valueConstantPanel.setResource();
			} 
			else if(property.compareTo(ItemBase.PROPERTY_CSS)==0)
			{
				valueConstantPanel.setCss();
			} 
			else if(property.compareTo(ItemBase.PROPERTY_DATASOURCE_ID)==0)
			{
				valueConstantPanel.setDataSource();
			} 
		}
	}
	
	/**
	 * The property is loaded first. An Action listener then receives this popup and the property's
	 * name, which needs a non-null property.
	 */
	public void setListener(Configurable changeListener,ActionProperty itemProperty)
	{
		this.changeListener=changeListener;
		setItemProperty(itemProperty);
		
		if(changeListener instanceof Action)
			((Action)changeListener).setPageObjectPropertyAvailableList(this,itemProperty.name);
	}
	/**
	 * A null property only clears ownerItemProperty; the children keep their old contents and the
	 * tab stays as it is.
	 */
	public void setItemProperty(ActionProperty itemProperty)
	{
		if(itemProperty!=null)
		{
			valuePropertyPanel.setItemProperty(itemProperty);
			valueConstantPanel.setText(itemProperty.text);
			valueActionPanel.setItemProperty(itemProperty);
			ownerItemProperty=itemProperty;
			setAction(ownerItemProperty.action);
			this.setInputType(itemProperty.type);
		}
		else
			ownerItemProperty=itemProperty;
	}

	public void setAction(Action action)
	{
		ownerItemProperty.action=action;		
	}
	
	/**
	 * Each open method selects one tab and shows one child, which keeps the single-visible rule
	 * that getType depends on.
	 */
	private void openConstantPanel()
	{
		btnConstant.setSelected(true);
		btnProperty.setSelected(false);
		btnAction.setSelected(false);

		valueConstantPanel.setVisible(true);
		valuePropertyPanel.setVisible(false);
		valueActionPanel.setVisible(false);
	}

	private void openPropertyPanel()
	{
		btnConstant.setSelected(false);
		btnProperty.setSelected(true);
		btnAction.setSelected(false);

		valueConstantPanel.setVisible(false);
		valuePropertyPanel.setVisible(true);
		valueActionPanel.setVisible(false);
	}
	
	private void openActionPanel()
	{
		btnConstant.setSelected(false);
		btnProperty.setSelected(false);
		btnAction.setSelected(true);

		valueActionPanel.setVisible(true);
		valueConstantPanel.setVisible(false);
		valuePropertyPanel.setVisible(false);
	}

	/**
	 * Checks the constant panel first and falls back to constant when no child is visible.
	 */
	private int getType()
	{
		if(valueConstantPanel.isVisible())
			return ActionProperty.TYPE_CONSTANT;
		if(valuePropertyPanel.isVisible())
			return ActionProperty.TYPE_PROPERTY;
		if(valueActionPanel.isVisible())
			return ActionProperty.TYPE_ACTION;
		
		return 	ActionProperty.TYPE_CONSTANT;

	}
	
	/**
	 * Tabs only switch panels. OK commits through setParams and then hides the popup; Cancel hides
	 * it without touching the listener or the property.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource().equals(btnConstant))
			setInputType(ActionProperty.TYPE_CONSTANT);
		else if(e.getSource().equals(btnProperty))
			setInputType(ActionProperty.TYPE_PROPERTY);
		else if(e.getSource().equals(btnAction))
			setInputType(ActionProperty.TYPE_ACTION);
		
		else if(e.getSource().equals(btnOk))
		{
			setParams();
			this.setVisible(false);
		}
		else if(e.getSource().equals(btnCancel))
		{
			this.setVisible(false);
		}

	}

	
}
