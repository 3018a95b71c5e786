/*
 * Holds the tab buttons that switch the resource manager between images and fonts, plus four
 * filter checkboxes and a search box. A tab click marks its button selected, then calls
 * ResourceCenterPanel.getInstance() to swap the visible list. Checkbox toggles and the search
 * button rebuild the image list through ResourceListPanel.instance. The controls are static
 * fields, so constructing another header replaces the controls that every earlier instance refers
 * to.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.NewCustomEditBox;

import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

public class ResourceHeaderPanel extends CustomImagePanel implements ActionListener, ItemListener {

    public static ResourceHeaderPanel instance;
    /**
     * Public so ResourceCenterPanel can place the drop strip directly below this bar.
     */
    public static int HEADER_HIGHT = 48;

    private static CustomButton btnImage;
    private static CustomButton btnFont;

    /**
     * Public static, so other classes can read the filter and search state without a reference to
     * this panel.
     */
    public static CustomCheckBox chbProperty;
    public static CustomCheckBox chbStyle;
    public static CustomCheckBox chbTable;
    public static CustomCheckBox chbUnuse;

    public static NewCustomEditBox textSearch;
    private static CustomButton btnSearch;

    public ResourceHeaderPanel() {
        super(null);
        setLayout(null);
        instance = this;

        initButton(btnImage = new CustomButton(""), "/data/resources/panel_resim_inactive.png", "/data/resources/panel_resim_active.png");
        initButton(btnFont = new CustomButton(""), "/data/resources/panel_font_inactive.png", "/data/resources/panel_font_active.png");

        initCheckbox(chbProperty = new CustomCheckBox(), Theme.propertyFilterText, "/data/resources/yesil.png");
        initCheckbox(chbStyle = new CustomCheckBox(), Theme.styleFilterText, "/data/resources/sari.png");
        initCheckbox(chbTable = new CustomCheckBox(), Theme.tableFilterText, "/data/resources/mavi.png");
        initCheckbox(chbUnuse = new CustomCheckBox(), Theme.unusedFilterText, "/data/resources/kirmizi.png");

        initTextBox(textSearch = new NewCustomEditBox("/data/resources/arama_Zemin.png"));
        initButton(btnSearch = new CustomButton(""), "/data/resources/arama_icon.png", "/data/resources/arama_icon.png");

        addMouseListener(new ResourceHeaderMouseListener(this));
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(
                ScaleManager.getInstance().scale(x),
                ScaleManager.getInstance().scale(y),
                ScaleManager.getInstance().scale(w),
                ScaleManager.getInstance().scale(h));

        // The tabs abut: image from 13 to 77, font from 77 to 139. Each checkbox is 130 wide,
        // starting at 159 and stepping by 130. Every control is centred vertically in the 48 px
        // bar, for example (48 - 36) / 2 = 6 for the tabs.
        if (btnImage != null) {
            btnImage.setBounds(13, (HEADER_HIGHT - 36) / 2, 64, 36);
        }
        if (btnFont != null) {
            btnFont.setBounds(77, (HEADER_HIGHT - 36) / 2, 62, 36);
        }

        if (chbProperty != null) {
            chbProperty.setBounds(159, (HEADER_HIGHT - 21) / 2, 130, 21);
        }
        if (chbStyle != null) {
            chbStyle.setBounds(289, (HEADER_HIGHT - 21) / 2, 130, 21);
        }
        if (chbTable != null) {
            chbTable.setBounds(419, (HEADER_HIGHT - 21) / 2, 130, 21);
        }
        if (chbUnuse != null) {
            chbUnuse.setBounds(549, (HEADER_HIGHT - 21) / 2, 130, 21);
        }

        // Right-aligned. With w = 1008 the search button starts at 964, and the box starts at 1008
        // - 318 = 690 and ends 10 px before the button.
        if (btnSearch != null) {
            btnSearch.setBounds(w - 25 - 19, (HEADER_HIGHT - 15) / 2, 19, 15);
        }
        if (textSearch != null) {
            textSearch.setBounds(w - 25 - 19 - 264 - 10, (HEADER_HIGHT - 28) / 2, 264, 28);
        }
    }

    /**
     * Every checkbox starts selected, and each toggle refreshes the image list through
     * itemStateChanged.
     */
    public void initCheckbox(CustomCheckBox check, String text, String uri) {
        check.setText(text);
        check.setIconImage(uri);
        check.setSelected(true);
        check.setAlignmentLeft();
        check.addItemListener(this);
        add(check);
    }

    public void initTextBox(NewCustomEditBox text) {
        text.setHorizontalAlignment(SwingConstants.LEFT);
        text.setBorder(BorderFactory.createEmptyBorder(
                0,
                ScaleManager.getInstance().scale(10),
                0,
                ScaleManager.getInstance().scale(10)));
        // Text changes are reported to a SearchDocumentListener that is given this panel.
        text.getDocument().addDocumentListener(new SearchDocumentListener(this));
        add(text);
    }

    public void initButton(CustomButton button, String path, String path2) {
        button.setImage(path);
        button.setImageSelected(path2);
        button.addActionListener(this);
        add(button);
    }

    /**
     * The tab buttons are updated before delegating, so the selected button matches the list that
     * is shown.
     */
    public void openFontPanel() {
        btnImage.setSelected(false);
        btnFont.setSelected(true);
        ResourceCenterPanel.getInstance().openFontPanel();
    }

    public void openImagePanel() {
        btnImage.setSelected(true);
        btnFont.setSelected(false);
        ResourceCenterPanel.getInstance().openImagePanel();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The search button and the filters refresh only the image list, even while the font list
        // is shown.
        if (e.getSource().equals(btnSearch)) {
            ResourceListPanel.instance.refreshList();
        } else if (e.getSource().equals(btnImage)) {
            openImagePanel();
        } else if (e.getSource().equals(btnFont)) {
            openFontPanel();
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        ResourceListPanel.instance.refreshList();
    }

}
