/*
 * Undecorated JFrame with a transparent background whose content sits in a container panel under a
 * header strip holding a title label and a close button. The constructor assigns container before
 * addHeader, and once it is set the add, remove, removeAll and setLayout overrides here forward to
 * it, while the header goes straight onto the frame through super.add. setSize scales the
 * requested size through ScaleManager, re-lays out the header parts and the container, then
 * applies a rounded-rectangle shape and the alpha opacity through AwtUtilitiesBridge, ignoring any
 * failure there.
 */
package def.Popups;


import def.CustomItems.CustomButton;
import def.CustomItems.NewCustomPanel;

import j2me.managers.ScaleManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NewRoundedWindow extends JFrame
{
    private JLabel titleLabel;
    public JPanel container;
    private VisualDragHandle dragHandle;
    CustomButton closeButton;

    private float alpha = 1.0f;
    private int headerHeight = 20;
    private int borderSize = 1;
    /**
     * A zero arc gives square corners; a subclass can change it, and the new arc is applied on the
     * next setSize call.
     */
    protected Dimension arcSize = new Dimension(0, 0);

    public NewRoundedWindow(JPanel container, int width, int height)
    {
        // Null layout on the frame itself, so the header and container keep the explicit bounds
        // set on them.
        super.setLayout(null);
        // Called before addHeader so getWidth already returns the scaled width that addHeader
        // uses; on this call dragHandle is still null, so only the frame, container and window
        // shape are handled.
        setSize(width, height);
        this.container = container;
        this.container.setLayout(null);
        addHeader();
        // setUndecorated has to run before the frame becomes displayable, which it is not yet
        // here.
        setUndecorated(true);
        setBackground(new Color(1.0f, 1.0f, 1.0f, 0.0f));
        // The setTitle override writes into titleLabel, so it can only be called after addHeader
        // has created the label.
        setTitle("");
    }

    public NewRoundedWindow(int width, int height, int type)
    {
        // Wraps a NewCustomPanel with the login background; width and height go through unscaled,
        // because setSize scales them.
        this(new NewCustomPanel("/data/newItems/login_zemin.png"), width, height);
    }

    @Override
    public void setSize(int x, int y)
    {
        super.setSize(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y));

        if (dragHandle != null)
        {
            // Header offsets are in unscaled pixels on the scaled width: a scaled width of 400
            // puts the handle at x 50, 300 wide, and the close button at x 280 (400 - 100 - 20),
            // 10 by 10 at y 5, relative to the handle.
            dragHandle.setBounds(50, 0, getWidth() - 100, headerHeight);

            if (closeButton != null)
            {
                closeButton.setBounds(getWidth() - 100 - headerHeight, 5, headerHeight - 10, headerHeight - 10);
            }

            if (titleLabel != null)
            {
                titleLabel.setBounds(10, 0, getWidth() - headerHeight, headerHeight);
            }
        }

        if (container != null)
        {
            container.setBounds(0, 0, getWidth(), getHeight() - 0);
        }

        try
        {
            RoundRectangle2D.Double shape = new RoundRectangle2D.Double(0.0D, 0.0D, getWidth(), getHeight(), arcSize.width, arcSize.height);
            AwtUtilitiesBridge.setWindowShape(this, shape);

            // The shape was just built and is never null, so opacity is applied whenever
            // setWindowShape does not throw.
            if (shape != null)
            {
                AwtUtilitiesBridge.setWindowOpacity(this, alpha);
            }
        }
        catch (Exception exception)
        {
        }
    }

    protected void hideCloseButton()
    {
        if (closeButton != null)
        {
            closeButton.setVisible(false);
        }
    }

    private void addHeader()
    {
        titleLabel = new JLabel(getTitle());
        titleLabel.setFont(new Font("Tahoma", 0, 14));
        titleLabel.setForeground(Color.white);

        titleLabel.setBounds(10, 0, getWidth() - headerHeight, headerHeight);

        // The title label and close button are added to the drag handle below, so their bounds are
        // relative to it and not to the frame.
        dragHandle = new VisualDragHandle(this, getWidth(), headerHeight);
        dragHandle.setBounds(50, 0, getWidth() - 100, headerHeight);
        container.setBounds(0, 0, getWidth(), getHeight() - 0);

        dragHandle.add(titleLabel);
        dragHandle.add(getCloseComponent());

        // super.add bypasses the forwarding to container; the handle is added first, so Swing
        // paints it above the full-size container.
        super.add(dragHandle);
        super.add(container);
    }

    public JComponent getCloseComponent()
    {
        // Each call creates a new button and replaces closeButton; only addHeader calls it, once.
        closeButton = new CustomButton("");
        closeButton.setImage("/data/form/close_bt.png");
        closeButton.setImageSelected("/data/form/close_bt_over.png");
        closeButton.setBounds(getWidth() - 100 - headerHeight, 5, headerHeight - 10, headerHeight - 10);
        NewRoundedWindow window = this;
        closeButton.addMouseMotionListener(new NewWindowCursorListener(this));
        closeButton.addMouseListener(new NewWindowCloseListener(this, window));

        return closeButton;
    }

    @Override
    public void setTitle(String title)
    {
        // Only the label text changes; the Frame's own title value stays as it was.
        titleLabel.setText(title);
    }

    /**
     * Children go into container; the super branch is used only while container is null.
     */
    @Override
    public Component add(Component com)
    {
        if (container != null)
        {
            return container.add(com);
        }
        else
        {
            return super.add(com);
        }
    }

    @Override
    public void add(Component comp, Object constraints)
    {
        if (container != null)
        {
            container.add(comp, constraints);
        }
        else
        {
            super.add(comp, constraints);
        }
    }

    @Override
    public Component add(String name, Component comp)
    {
        if (container != null)
        {
            return container.add(name, comp);
        }
        else
        {
            return super.add(name, comp);
        }
    }

    @Override
    public Component add(Component comp, int index)
    {
        if (container != null)
        {
            return container.add(comp, index);
        }
        else
        {
            return super.add(comp, index);
        }
    }

    @Override
    public void setLayout(LayoutManager layout)
    {
        if (container != null)
        {
            container.setLayout(layout);
        }
        else
        {
            super.setLayout(layout);
        }
    }

    @Override
    public void removeAll()
    {
        if (container != null)
        {
            // Only the content panel is cleared, so the header stays; exceptions from clearing it
            // are swallowed.
            try
            {
                container.removeAll();
            }
            catch (Exception ex)
            {
            }
        }
        else
        {
            super.removeAll();
        }
    }

    @Override
    public void remove(Component comp)
    {
        if (container != null)
        {
            container.remove(comp);
        }
        else
        {
            super.remove(comp);
        }
    }

    @Override
    public void remove(int index)
    {
        if (container != null)
        {
            container.remove(index);
        }
        else
        {
            super.remove(index);
        }
    }
}
