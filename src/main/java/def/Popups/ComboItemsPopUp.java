/*
 * Shows a ComboBox's items as a scrollable, single-selection list drawn over a background image.
 * setCombobox rebuilds the list from the combo and selects and scrolls to the combo's focused
 * index. closePopup hides the panel and then calls OnClose on that combo, so setCombobox must have
 * set it first. Every row is drawn by one shared CustomLabel that CustomListRenderer reconfigures
 * per row, and the renderer's constructor also hooks a mouse listener onto the list.
 */
package def.Popups;

import def.CustomItems.CustomScrollPane;
import def.CustomPanels.BasePanel;

import j2me.items.ComboBox;
import j2me.managers.ScaleManager;
import j2me.managers.Messages;
import j2me.modules.ListItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;

public class ComboItemsPopUp extends BasePanel
{
    private CustomScrollPane scrollPane;
    JList list;
    ComboBox activeCombobox;
    /**
     * False while setCombobox is replacing the model and true once the new items and selection are
     * in place.
     */
    boolean isLoad = false;

    public ComboItemsPopUp()
    {
        super("/data/combo/combo_zemin.png");
        // Inherited BasePanel size fields; setBounds below lays out the scroll pane from the width
        // and height it is given, not from these.
        PANEL_WIDTH = 200;
        PANEL_HEIGHT = 400;

        list = new JList();
        list.setOpaque(false);
        // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one row is selected at a time.
        list.setSelectionMode(0);
        // The renderer must be built after list is assigned, because its constructor adds a mouse
        // listener to list and would fail on a null field.
        list.setCellRenderer(new CustomListRenderer());

        scrollPane = new CustomScrollPane(list);

        add(scrollPane);
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        // Only y goes through ScaleManager scaling. x, width and height are used as given.
        super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);

        if (scrollPane != null)
        {
            // The scroll pane fills the whole panel at its own origin, using the unscaled width
            // and height.
            scrollPane.setBounds(0, 0, width, height);
        }
    }

    public void setCombobox(ComboBox combo)
    {
        isLoad = false;

        activeCombobox = combo;

        list.removeAll();
        // A new model replaces the old one, so entries from a previously shown combo never carry
        // over.
        DefaultListModel model = new DefaultListModel();

        list.setModel(model);

        for (int i = 0; i < combo.items.size(); i++)
        {
            ListItem item = (ListItem) combo.items.elementAt(i);
            // Null items are skipped, which shifts positions: items [A, null, B] give list rows
            // [A, B], so row 1 is B while B is combo index 2, and the focused index below is a
            // combo index.
            if (item != null)
            {
                model.addElement(item.Text);
            }
        }

        list.setSelectedIndex(combo.getFocusedIndex());
        list.ensureIndexIsVisible(combo.getFocusedIndex());

        isLoad = true;
    }

    public void closePopup()
    {
        setVisible(false);
        // The panel is hidden before the combo is told it closed.
        activeCombobox.OnClose();
    }

    public class CustomListRenderer extends DefaultListCellRenderer
    {
        /**
         * Outer popup, kept so code holding this renderer, such as the listener made in the
         * constructor, can reach it.
         */
        final ComboItemsPopUp comboItemsPopUp = ComboItemsPopUp.this;
        private CustomLabel renderer;

        public CustomListRenderer()
        {
            renderer = new CustomLabel();

            // One listener per renderer; the popup constructor creates exactly one renderer, so
            // the list gets one such listener.
            list.addMouseListener(new ListItemReleaseListener(this));
        }


        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // The same label is returned for every row, so selection, text and index must all be
            // overwritten on each call; cellHasFocus is not used.
            renderer.setSelected(isSelected);
            renderer.setData((String) value);
            renderer.setIndex(index);

            return renderer;
        }
    }

    /**
     * Transparent row label that paints its own selection fill and a one-pixel bottom divider
     * before letting JLabel draw the text.
     */
    static class CustomLabel extends JLabel
    {
        private boolean selected;
        private int index;
        private static final Color selectionColor = new Color(0x1e2d37);


        public CustomLabel()
        {
            setOpaque(false);
            setFont(new Font(Messages.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(18)));
            setForeground(Messages.comboTextColor);
            setBorder(BorderFactory.createEmptyBorder(0, ScaleManager.getInstance().scale(15), 0, ScaleManager.getInstance().scale(15)));
        }

        final void setSelected(boolean isSelected)
        {
            this.selected = isSelected;
        }

        final void setData(String value)
        {
            setText(value);
        }

        final void setIndex(int index)
        {
            this.index = index;
        }

        @Override
        protected void paintComponent(Graphics g)
        {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // Drawn before super.paintComponent so the text lands on top; the label is non-opaque,
            // so JLabel adds no background of its own.
            if (selected)
            {
                g2.setPaint(selectionColor);
                g2.fillRect(0, 0, getWidth(), getHeight());
            }

            g2.setPaint(Messages.lineColor);
            g2.fillRect(0, getHeight() - 1, getWidth(), 1);

            super.paintComponent(g);
        }

        @Override
        public Dimension getPreferredSize()
        {
            Dimension result = super.getPreferredSize();
            // Row height is fixed at a scaled 60 whatever the font; only the width comes from the
            // text.
            result.height = ScaleManager.getInstance().scale(60);
            return result;
        }
    }
}
