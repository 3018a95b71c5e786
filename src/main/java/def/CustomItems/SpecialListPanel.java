/*
 * Edits a list of ActionProperty values: an "Add#Item" header and button, a separator, and an
 * ItemPropertyListPanel that displays actionProperties. Clicking the button or the header opens a
 * ValueEditPanel through AppController with the four availability flags and the property to edit.
 * setParams, the Configurable callback, then either appends a new property or updates an existing
 * one, and redisplays the list.
 */
package def.CustomItems;

import def.CustomPanels.BasePanel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.ValueEditPanel;
import def.ManagerPanels.ItemPropertyListPanel;

import j2me.ActionProperty;
import j2me.Action;
import j2me.AppController;
import j2me.listeners.ChangeListener;
import j2me.listeners.Configurable;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.ScaleManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class SpecialListPanel extends BasePanel implements Configurable, ChangeListener {
    
    public  ItemPropertyListPanel  listPanel;
    
    /**
     * Passed unchanged to each ValueEditPanel to restrict which kinds of value it offers; the
     * constructor turns all four on.
     */
    public  boolean                 textAvailable;
    public  boolean                 pageAvailable;
    public  boolean                 itemAvailable;
    public  boolean                 propertyAvailable;
    
    private ValueEditPanel valueEditPanel;
    private CustomButton    btnAddItem;
    private CustomTextPane  headerAddItem;
    private CustomImage     imgBottomLine;
    
    /**
     * Backing list shown by listPanel; it stays null until setList or the first setParams.
     */
    public  Vector            actionProperties;
    public  ActionProperty   actionProperty;
    
    public SpecialListPanel() {
        super();
        setLayout(null);
        
        headerAddItem = new CustomTextPane();
        initTextPane(headerAddItem, "Add#Item");
        btnAddItem  = new CustomButton("");
        initButton(btnAddItem, "/data/action/additem.png", "/data/action/additem.png");
        imgBottomLine = new CustomImage(new Color(0x5DC9C1));
        initSperator(imgBottomLine, null);
        listPanel = new ItemPropertyListPanel();
        listPanel.setListener(this);
        add(listPanel);

        setAvailableList(true,true,true,true);
    }
    
    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Only y is scaled. The children use fixed offsets: button at 15,7 with size 21×21, header
        // at x 40, separator at y 35, and the list from y 40. For example, a height of 300 gives a
        // list 260 high.
        super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);
        if (btnAddItem != null)
            btnAddItem.setBounds(15, 7, 21, 21);
        if (headerAddItem != null)
            headerAddItem.setBounds(40, 1, width, 30);
        if (imgBottomLine != null)
            imgBottomLine.setBounds_XYW(10, 35, width - 20, 1);
        if (listPanel != null)
            listPanel.setBounds(10, 40, width - 2, height - 40);
    }
    
    public void initTextPane(CustomTextPane headerPane, String str) {
        headerPane.setText(str, 16, 0);
        headerPane.setListener(this);
        add(headerPane);
    }
    
    public void initButton(ComponentButton btn, String img, String imgInv) {
        btn.setImage(img);
        btn.setImageSelected(imgInv);
        btn.addActionListener(this);
        btn.setBounds(10,10,45,35);
        add(btn);
    }
    
    public void  setAvailableList(boolean textAvailable, boolean pageAvailable, boolean itemAvailable, boolean propertyAvailable) {
        this.textAvailable      = textAvailable;
        this.pageAvailable      = pageAvailable;
        this.itemAvailable      = itemAvailable;
        this.propertyAvailable  = propertyAvailable;
    }
    
    public Vector getList() {
        return actionProperties;
    }
    
    /**
     * A null list is ignored and the previous one is kept.
     */
    public void setList(Vector list) {
        if (list != null) {
            actionProperties = list;
            listPanel.setItemProperties(actionProperties);
        }
    }
    
    public void openPopup(boolean addNew) {
        valueEditPanel = new ValueEditPanel();
        
        valueEditPanel.setAvailableList(textAvailable, pageAvailable, itemAvailable, propertyAvailable);
        actionProperty      = (ActionProperty) listPanel.selectedItem;
        // With nothing selected, the editor starts from an empty property.
        if (actionProperty == null) actionProperty  = new ActionProperty();
        // Adding edits a new ActionProperty built from the selected one, which is not yet in
        // actionProperties, so setParams appends rather than updating the selected entry.
        if (addNew) {
            if (actionProperty == null)
                actionProperty  = new ActionProperty();
            else
                actionProperty  = new ActionProperty(actionProperty);
        }
        
        valueEditPanel.setItemFilter(null);
        valueEditPanel.setListener(this, actionProperty);
        AppController.instance.showValueEditor(valueEditPanel, this);
        valueEditPanel.setListener(this, actionProperty);
    }

    /**
     * Assumes actionProperties has been set; the selected entry is removed by equals and the list
     * is redrawn.
     */
    public void removeSelectedItem() {
        actionProperty = (ActionProperty) listPanel.selectedItem;
        actionProperties.remove(actionProperty);
        listPanel.setItemProperties(actionProperties);
    }

    @Override
    public void setParams(ActionProperty property, int kind, Page page, ItemBase item, String simpleText, String htmlText, Action action) {
        if (actionProperties == null)
            actionProperties = new Vector();

        // When property is not in the list, a separate new object receives the values and is
        // appended; the passed property itself is not stored.
        ActionProperty  newProperty = new ActionProperty();
        if (actionProperties.contains(property) == false) {
            newProperty.setValues(kind, page, item, simpleText, htmlText, action);
            actionProperties.add(newProperty);
        } else {
            property.setValues(kind, page, item, simpleText, htmlText, action);
        }
        listPanel.setItemProperties(actionProperties);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnAddItem)) {
            openPopup(true);
        }
    }

    @Override
    public void onChange(final Object source) {
        if (source != null) {
            if ( source instanceof BaseViewPanel) {
                Object  item = ((BaseViewPanel) source).currentItem;
            } else if (source.equals(headerAddItem)) {
                openPopup(true);
            }
        }
    }
}
