/*
 * Supplies the shared base for property-editing panels: absolute layout, scaled bounds, and init
 * helpers. Each helper styles a child control, registers this panel as its listener or action
 * listener and adds it. Change events from children reach onChange and button clicks reach
 * actionPerformed; both do nothing here, and subclasses override them. Subclasses call setItem to
 * bind the edited item, then read it back through getCurrentItem.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomTextArea;
import def.CustomItems.CustomToggle;
import def.CustomItems.NewCustomEditBox;
import def.CustomItems.NewCustomPassword;

import j2me.PropertyField;
import j2me.listeners.ChangeListener;
import j2me.items.ItemBase;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

public class BasePanel extends CustomImagePanel implements ChangeListener, ActionListener {
    /**
     * Subclasses set this in their constructors; the base never assigns it.
     */
    public int PANEL_HEIGHT;
    public int PANEL_WIDTH = 342;
    private ItemBase currentItem;
    /**
     * Set only by single-property subclasses such as BooleanPanel.
     */
    public PropertyField propertyField;
    protected CustomButton btnInfo;

    /**
     * Same setup as the image constructor but with a null background image. Null layout means each
     * subclass must place its children in its own setBounds.
     */
    public BasePanel() {
        super(null);
        setLayout(null);
        setOpaque(false);
        setBackground(new Color(0, 0, 0, 255));
        initMouseListener();
    }

    public BasePanel(String imagePath) {
        super(imagePath);
        setLayout(null);
        setOpaque(false);
        setBackground(new Color(0, 0, 0, 255));
        initMouseListener();
    }

    public void initMouseListener() {
        // The hover listener receives this panel, so it can act on the panel it is attached to.
        this.addMouseListener(new BasePanelHoverListener(this));
    }

    // y is passed through unscaled
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(ScaleManager.getInstance().scale(x), y, ScaleManager.getInstance().scale(width),
                ScaleManager.getInstance().scale(height));
    }

    /**
     * Passes all four values straight through, skipping the scaling applied in setBounds.
     */
    public void setBounds_XYWH(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
    }

    /**
     * Gives the y a following panel can use, with a scaled gap of 10. For example, at y = 100 with
     * height 85 and a scale of 1, the result is 195.
     */
    public int getPositionBottom() {
        return this.getLocation().y + this.getHeight() + ScaleManager.getInstance().scale(10);
    }

    /**
     * Image variant: the plain and selected images come from paths, and clicks go to
     * actionPerformed.
     */
    public void initButton(CustomButton button, String imgPath, String imgSelected) {
        button.setImage(imgPath);
        button.setImageSelected(imgSelected);
        button.addActionListener(this);
        add(button);
    }

    public void initButton(CustomButton button, Color bkgColor, Color bkgColorSelected) {
        button.setNormalBgColor(bkgColor);
        button.setSelectedBgColor(bkgColorSelected);
        button.addActionListener(this);
        add(button);
    }

    public void initCheckBox(CustomCheckBox checkBox) {
        checkBox.setListener(this);
        add(checkBox);
    }

    public void initCustomPixel(CustomPixel p) {
        p.setListener(this);
        add(p);
    }

    /**
     * Builds a fresh model from the array and replaces any model the box already had; the Vector
     * variant does the same, and the one-argument variant keeps the existing model.
     */
    public void initComboBox(CustomCombobox comboBox, String[] items) {
        DefaultComboBoxModel model = new DefaultComboBoxModel(items);
        comboBox.setModel(model);
        comboBox.setListener(this);
        add(comboBox);
    }

    public void initComboBox(CustomCombobox comboBox, Vector vector) {
        DefaultComboBoxModel model = new DefaultComboBoxModel(vector);
        comboBox.setModel(model);
        comboBox.setListener(this);
        add(comboBox);
    }

    public void initComboBox(CustomCombobox comboBox) {
        comboBox.setListener(this);
        add(comboBox);
    }

    public void initSperator(CustomImage image, String pathImage) {
        image.setImage(pathImage);
        add(image);
    }

    public void initToggle(CustomToggle toggle) {
        toggle.setListener(this);
        add(toggle);
    }

    /**
     * Adds an empty border of 10 scaled units on the left and right as inner padding; initTextArea
     * and initPassword use the same padding.
     */
    public void initTextBox(NewCustomEditBox textField, int horizontalAlignment) {
        textField.setHorizontalAlignment(horizontalAlignment);
        textField.setBorder(BorderFactory.createEmptyBorder(0, ScaleManager.getInstance().scale(10),
                0, ScaleManager.getInstance().scale(10)));
        textField.setListener(this);

        add(textField);
    }

    public void initTextArea(CustomTextArea textArea) {
        textArea.setBorder(BorderFactory.createEmptyBorder(0, ScaleManager.getInstance().scale(10),
                0, ScaleManager.getInstance().scale(10)));
        textArea.setListener(this);

        add(textArea);
    }

    public void initPassword(NewCustomPassword password, int horizontalAlignment) {
        password.setHorizontalAlignment(horizontalAlignment);
        password.setBorder(BorderFactory.createEmptyBorder(0, ScaleManager.getInstance().scale(10),
                0, ScaleManager.getInstance().scale(10)));
        password.setListener(this);
        add(password);
    }

    /**
     * Uses a 15-unit scaled font in the theme's header colour; initValueHeader uses the same size
     * without setting alignment.
     */
    public void initHeader(JLabel lb, int horizontalAlignment) {
        lb.setFont(new Font(Theme.FONT_NAME, Font.PLAIN, ScaleManager.getInstance().scale(15)));
        lb.setHorizontalAlignment(horizontalAlignment);
        lb.setForeground(Theme.HEADER_COLOR);
        add(lb);
    }

    public void initValueHeader(JLabel lb) {
        lb.setFont(new Font(Theme.FONT_NAME, Font.PLAIN, ScaleManager.getInstance().scale(15)));
        lb.setForeground(Theme.VALUE_HEADER_COLOR);
        add(lb);
    }

    /**
     * Stores the item only; subclasses call this first and then load their controls from
     * getCurrentItem.
     */
    public void setItem(ItemBase component) {
        currentItem = component;
    }

    public ItemBase getCurrentItem() {
        return currentItem;
    }

    public void onChange(Object source) {
    }

    public void onDoubleClicked(Object source) {
    }

    public void setValue(String value) {
    }

    /**
     * Default value is the empty string; subclasses that hold a value override this.
     */
    public String getValue() {
        return "";
    }

    public void actionPerformed(ActionEvent e) {
    }
}
