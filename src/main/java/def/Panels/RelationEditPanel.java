/*
 * Edits one relation of an ItemBase, chosen by the location argument: X position, Y position,
 * width or height. The panel holds a relation-type combo, a target-object combo and a margin pixel
 * box. setItem loads the item's margin and type list and then calls reloadCombobox. reloadCombobox
 * rebuilds the object list, picks the background image and decides which controls are visible.
 * setBounds and getHeight then size the panel from those visible controls. Edits flow back through
 * onChange and the combo listeners into saveProperties, which writes the relation, records an undo
 * step, and refreshes the layout, screen and outline. isManuelChange is false while code fills the
 * controls and true otherwise.
 */
package def.Panels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.CustomPixel;

import j2me.AppController;
import j2me.ScreenManager;
import j2me.SortedComboBoxModel;
import j2me.listeners.ChangeListener;
import j2me.undo.PositionChangeAction;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.Messages;
import j2me.managers.ScaleManager;
import j2me.managers.UndoManagerHolder;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * @purpose    Bağlantı özelliklerini düzenlendiğ Panel
 **/
public class RelationEditPanel extends CustomImagePanel implements ChangeListener{
	
	/**
	 * Values of type that pick the edited relation: 1 left, 2 top, 3 right, 4 bottom. Any other
	 * value creates no icon or header, which is why setBounds checks those fields for null.
	 */
	public static int RELATION_POSITIONX = 1;
	public static int RELATION_POSITIONY = 2;
	public static int RELATION_WIDTH = 3;
	public static int RELATION_HEIGHT = 4;
	
	private static int VERTICAL_SPACE = 10;
	/**
	 * Set once in the constructor; it chooses the branch in setItem, reloadCombobox and
	 * saveProperties.
	 */
	private int type;
	private ItemBase currentItem;
	private CustomImage iconX;
	private CustomLabel headerX;
	
	StandartCombobox comboboxType;
	private StandartCombobox comboboxObject;	
	CustomLabel headerMargin;
	CustomPixel editboxMargin;
	
	/**
	 * Cleared while setItem and reloadCombobox fill the controls and set back to true afterwards.
	 * This marks changes made from code apart from those made by the user.
	 */
	public boolean isManuelChange = false;

	public RelationEditPanel(String position,int location) {
		super("/data/layout/zemin_2satir.png");
		setLayout(null);
		setOpaque(false);
		type = location;
		
		if(type == RELATION_POSITIONX){
			iconX = new CustomImage();
			initSperator(iconX, "/data/layout/icon_x_position.png");		
			headerX = new CustomLabel("X Position");
			initHeaderLabel(headerX);
		}else if(type == RELATION_POSITIONY){
			iconX = new CustomImage();
			initSperator(iconX, "/data/layout/icon_y_position.png");		
			headerX = new CustomLabel("Y Position");
			initHeaderLabel(headerX);
		}else if(type == RELATION_WIDTH){
			iconX = new CustomImage();
			initSperator(iconX, "/data/layout/icon_width.png");		
			headerX = new CustomLabel("Width");
			initHeaderLabel(headerX);
		}else if(type == RELATION_HEIGHT){
			iconX = new CustomImage();
			initSperator(iconX, "/data/layout/icon_height.png");		
			headerX = new CustomLabel("Height");
			initHeaderLabel(headerX);
		}
		
		headerMargin = new CustomLabel("");
		initHeaderLabel(headerMargin);
		
		comboboxType = new StandartCombobox();	
		comboboxType.setKeyValues(ItemBase.getRelationKeyValues());	
		add(comboboxType);
		// The type combo gets a MarginTypeChangeListener and the object combo a
		// SaveOnChangeListener, both built with this panel.
		comboboxType.comboBox.addActionListener(new MarginTypeChangeListener(this));
		comboboxType.setHeader(Messages.relationTypeHeader);
		comboboxType.setHeaderWidth(60);
		

		comboboxObject = new StandartCombobox();	
		comboboxObject.setHeader(Messages.relationObjectHeader);
		comboboxObject.comboBox.addActionListener(new SaveOnChangeListener(this));		
		add(comboboxObject);
		comboboxObject.setHeaderWidth(60);
		
		editboxMargin = new CustomPixel();
		initCustomPixel(editboxMargin);		
	}

	/**
	 * The outer height grows with the visible controls, in unscaled pixels: 75 for the type row,
	 * plus 40 for the object combo, plus 40 for the margin box. With all three visible it is 155
	 * before scaling.
	 */
	@Override
	public void setBounds(int i, int j, int k, int l) {
		int sp = VERTICAL_SPACE;
		int spaceCount = 65 + sp;
		if(comboboxObject.isVisible())
			spaceCount += 30 + sp; 
		if(editboxMargin.isVisible())
			spaceCount += 30 + sp; 
		
		super.setBounds(ScaleManager.getInstance().scale(i), j, ScaleManager.getInstance().scale(k), ScaleManager.getInstance().scale(spaceCount));
		
		if(iconX != null)
			iconX.setBounds(10, 5, 22, 22);
		if(headerX != null)
			headerX.setBounds(40, 5, 200, 22);	

		try { 
			int height = 32;
			int top = 10;
			
			// The variable top is used as the left inset: each row starts at x = 10 and is k - 20
			// wide.
			comboboxType.setBounds(top, height, k - top*2, 30);
			// Visible: the object combo sits at y = 72 and height moves to 72, so the margin row
			// lands at 112; otherwise the margin row sits at 72. Hidden controls keep their place
			// with zero height.
			if(comboboxObject.isVisible()){
				comboboxObject.setBounds(top, height + 30 + sp, k - top*2, 30);
				height += 30 + sp;
			}else
				comboboxObject.setBounds(top, height + 30 + sp, k - top*2, 0);
			
            if(editboxMargin.isVisible()){
            	headerMargin.setBounds(top,  height + 30 + sp, 92, 30);            	
            	editboxMargin.setBounds(80,  height + 30 + sp, 92, 30);
            }else{
            	headerMargin.setBounds(top,  height + 30 + sp, 92, 0);            	
            	editboxMargin.setBounds(80,  height + 30 + sp, 92, 0);
            }
			
		} catch (Exception e) {

		}
	}
	
	public void initSperator(CustomImage label, String img){
		label.setImage(img);
		add(label);
	}
	
	public void initHeaderLabel(JLabel label){
		label.setFont(new Font(Messages.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(14)));
		label.setForeground(Messages.panelHeaderColor);
		label.setVerticalAlignment(SwingConstants.CENTER);
		add(label);
	}


	/**
	 * Uses the overridden getHeight, so the bottom follows the visible children, not the height
	 * given to setBounds.
	 */
	@Override
	public int getPositionBottom(){
		return getLocation().y + getHeight();
	}
	
	/**
	 * These bounds are temporary; setBounds places the box at x = 80.
	 */
	public void initCustomPixel(CustomPixel editbox){
		editbox.setBounds(10, 10, 45, 35);
		editbox.setListener(this);
		add(editbox);
	}

	/**
	 * Passes the flag to the three input controls before the panel itself.
	 */
	@Override
	public void setEnabled(boolean en) {
		comboboxType.setEnabled(en);
		comboboxObject.setEnabled(en);
		editboxMargin.setEnabled(en);
		super.setEnabled(en);
	}

	/**
	 * Returns the lowest bottom edge among visible children, plus 10. With the type combo at
	 * 32+30, the object combo at 72+30 and the margin at 112+30, the result is 142 + 10 = 152.
	 * With no children it returns 0.
	 */
	@Override
	public int getHeight() {
		if(getComponentCount() > 0){
			int positionYIndex = 0;
			for (int i = 0; i < getComponentCount(); i++) {
				Component comp = getComponent(i);
				Rectangle rect = comp.getBounds();
				if(comp.isVisible() && rect.y + rect.height > positionYIndex){
					positionYIndex = rect.y + rect.height;
				}		
			}			
			positionYIndex += VERTICAL_SPACE;
			return positionYIndex;
		}
		return 0;		
	}
	
	/* Bir componentin relation bağlantı özellikleri söz konusuysa ilgili fonksiyona yönlendirilir.
	 * type degeri farklı degerler alacagı için aynı fonk. 4 farlı görevde kullanılacak
	 */
	public void setItem(ItemBase item){
		// Needs a non-null item, because its relative fields are read right away.
		isManuelChange = false;
		currentItem = item;
		
		// X and width read the horizontal margin of the left and right relations; Y and height
		// read the vertical margin of the top and bottom relations.
		if(type == RELATION_POSITIONX){
			editboxMargin.setValue(item.relativeLeft.horizontalMargin+"");
			comboboxType.setList(item.getHorizontalTypeList(type),false);
			comboboxType.setSelectedItem(item.getLeftRelationType());
		}else if(type == RELATION_POSITIONY){
			editboxMargin.setValue(item.relativeTop.verticalMargin+"");
			comboboxType.setList(item.getVerticalTypeList(type),false);
			comboboxType.setSelectedItem(item.getTopRelationType());
		}else if(type == RELATION_WIDTH){
			editboxMargin.setValue(item.relativeRight.horizontalMargin+"");
			comboboxType.setList(item.getHorizontalTypeList(type),false);
			comboboxType.setSelectedItem(item.getRightRelationType());
		}else if(type == RELATION_HEIGHT){
			editboxMargin.setValue(item.relativeBottom.verticalMargin+"");
			comboboxType.setList(item.getVerticalTypeList(type),false);
			comboboxType.setSelectedItem(item.getBottomRelationType());
		}
		
		// Runs after the type selection is set, because reloadCombobox reads the selected type to
		// build the object list and set visibility.
		reloadCombobox();	
		isManuelChange = true;
	}
	
	public void reloadCombobox(){
		try {
			isManuelChange = false;
			// This local type is the selected relation-type string and shadows the field; the
			// field is read as this.type below.
			String type = (String) comboboxType.getSelectedItem();

			// With no page, the object combo keeps its previous model.
			if(currentItem.page != null)
				comboboxObject.setModel(new SortedComboBoxModel(
						currentItem.page.getRelatianAvailableList(currentItem, type, false)));
			
			
			if(this.type == RELATION_POSITIONX){
				// When this check returns true, the error background is shown and the object
				// selection is cleared. The stored related item, if any, is then selected again
				// just below.
				if(currentItem.getRelationLeftPossible()){
					setImage("/data/layout/zemin_2satir_error.png");
					comboboxObject.setSelectedItem(null);
				}else
					setImage("/data/layout/zemin_2satir.png");
				
				ItemBase selectedItem = currentItem.getRelationHorizontalItem();
				if(selectedItem != null)
					comboboxObject.setSelectedItem(selectedItem);
			}else if(this.type == RELATION_POSITIONY){
				if(currentItem.getRelationTopPossible()){
					setImage("/data/layout/zemin_2satir_error.png");
					comboboxObject.setSelectedItem(null);
				}else
					setImage("/data/layout/zemin_2satir.png");
				
				ItemBase selectedItem = currentItem.getRelationVerticalItem();
				if(selectedItem != null)
					comboboxObject.setSelectedItem(selectedItem);
			}else if(this.type == RELATION_WIDTH){
				if(currentItem.getRelationRightPossible()){
					setImage("/data/layout/zemin_2satir_error.png");
					comboboxObject.setSelectedItem(null);
				}else
					setImage("/data/layout/zemin_2satir.png");
				
				ItemBase selectedItem = currentItem.getRelationWidthItem();
				if(selectedItem != null)
					comboboxObject.setSelectedItem(selectedItem);
			}else if(this.type == RELATION_HEIGHT){
				if(currentItem.getRelationBottomPossible()){
					setImage("/data/layout/zemin_2satir_error.png");
					comboboxObject.setSelectedItem(null);
				}else
					setImage("/data/layout/zemin_2satir.png");
				
				ItemBase selectedItem = currentItem.getRelationHeightItem();
				if(selectedItem != null)
					comboboxObject.setSelectedItem(selectedItem);
			}
			
			// The object combo is hidden for CUSTOM, WRAPCONTENT and the six parent-align and
			// centre types; these need no target object.
			comboboxObject.setVisible(type.compareTo(ItemBase.CUSTOM) != 0 && type.compareTo(ItemBase.WRAPCONTENT) != 0 && type.compareTo(ItemBase.ALIGN_PARENT_TOP) != 0 && type.compareTo(ItemBase.ALIGN_PARENT_BOTTOM) != 0 && type.compareTo(ItemBase.CENTER_VERTICAL) != 0 && type.compareTo(ItemBase.ALIGN_PARENT_LEFT) != 0 && type.compareTo(ItemBase.ALIGN_PARENT_RIGHT) != 0 && type.compareTo(ItemBase.CENTER_HORIZONTAL) != 0);
			// The margin box is hidden only for WRAPCONTENT; CUSTOM keeps it and relabels it as a
			// custom value.
			editboxMargin.setVisible(type.compareTo(ItemBase.WRAPCONTENT) != 0);
			if(type.compareTo(ItemBase.CUSTOM) == 0)
				headerMargin.setText(Messages.customValueHeader);
			else
				headerMargin.setText(Messages.marginHeader);
				
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when an exception occurs, such as a null selected type, so the flag is
			// never left false.
			isManuelChange = true;
		}
	}
	

	/**
	 * Does nothing until setItem has supplied an item.
	 */
	public void saveProperties(){
		if(currentItem != null){
			String value = editboxMargin.getValue();
			int margin = 0;	
			
			// The states of all four edges are captured before and after the change, so undo
			// restores any edge the setter changes, not only the edited one.
			PositionChangeAction updateOnRelation = new PositionChangeAction();
			updateOnRelation.setUndoPosition(currentItem, currentItem.relativeLeft.getHorizontalState(), currentItem.relativeTop.getVerticalState(), currentItem.relativeRight.getHorizontalState(), currentItem.relativeBottom.getVerticalState());

			// Each setter receives the selected type, the selected object (possibly null), the
			// typed text, a margin of 0 and an empty string.
			if(type == RELATION_POSITIONX){
				currentItem.setLeftRelation((String)comboboxType.getSelectedItem(), (ItemBase)comboboxObject.getSelectedItem(), value, margin, "");
			}else if(type == RELATION_POSITIONY){
				currentItem.setTopRelation((String)comboboxType.getSelectedItem(), (ItemBase)comboboxObject.getSelectedItem(), value, margin, "");
			}else if(type == RELATION_WIDTH){
				currentItem.setRightRelation((String)comboboxType.getSelectedItem(), (ItemBase)comboboxObject.getSelectedItem(), value, margin, "");
			}else if(type == RELATION_HEIGHT){
				currentItem.setBottomRelation((String)comboboxType.getSelectedItem(), (ItemBase)comboboxObject.getSelectedItem(), value, margin, "");
			}

			updateOnRelation.setRedoPosition(currentItem, currentItem.relativeLeft.getHorizontalState(), currentItem.relativeTop.getVerticalState(), currentItem.relativeRight.getHorizontalState(), currentItem.relativeBottom.getVerticalState());
			UndoManagerHolder.instance.addAction(updateOnRelation, currentItem.page);
			// A Page is refreshed as a whole and resized. Other items refresh the position layout
			// and report their own size change.
			if(currentItem instanceof Page){
				AppController.itemPanelManager.layoutPanel.refresh();
				Page pg = (Page)currentItem;
				pg.setNewSize();
			}else{
				AppController.itemPanelManager.layoutPanel.refreshPositionLayout();
				currentItem.sizeChanged();
			}
				
		
			// The repaint and the outline refresh run after the model change, so both show the new
			// relation.
			ScreenManager.instance.repaint();
			AppController.systemPanelManager.refreshOutlinePanel();
		}
	}

	/**
	 * Called by the margin box registered in initCustomPixel. It saves first, so the reload reads
	 * the stored relation.
	 */
	@Override
	public void onChange(Object source) {
		saveProperties();
		reloadCombobox();
	}

	@Override
	public void onDoubleClicked(Object source) {
	}
}
