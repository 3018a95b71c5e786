/*
 * Undecorated JFrame built from a 40-pixel header strip and a content panel below it, with its
 * outline and opacity pushed through AwtUtilitiesBridge. The header is a VisualDragHandle holding
 * a title label and a close button. Once the content panel is set, later calls to add, remove,
 * removeAll and setLayout are routed into it. setSize relays out header and content and reapplies
 * the rounded shape, so the outline follows the frame size.
 */
package def.Popups;


import def.CustomItems.CustomButton;
import def.CustomItems.CustomPanel;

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

public class RoundedWindow extends JFrame {
	
    private JLabel titleLabel;
    public JPanel container;
    private VisualDragHandle dragLabel;
    CustomButton closeButton;
 
    private float alpha = 1f;
    private static int headerHeight = 40;
    private int borderSize = 1;
 
    /**
     * Corner radii for the outline; the default 0 by 0 gives a plain rectangle, and changes take
     * effect on the next setSize.
     */
    protected Dimension arcSize = new Dimension(0, 0);

	public RoundedWindow(JPanel container, int width, int height) {
        // Calls super directly because the overridden setLayout would redirect to the content
        // panel; the setSize below runs while container is still null, so only the outline is
        // applied.
        super.setLayout(null);
        setSize(width, height);
        
        this.container = container;
        this.container.setLayout(null);
        // addHeader must run before setTitle, because the overridden setTitle writes into the
        // title label that addHeader creates.
        addHeader();
        setUndecorated(true);
        setTitle("");
    }
	
	public RoundedWindow(int width, int height, int bgAlpha) {
		// Adds the header height so the content panel gets exactly the requested height: height
		// 300 gives a 340-pixel frame with content at y 40, 300 high.
		this(new CustomPanel(bgAlpha),width, height+headerHeight);
		
	}

	@Override
	public void setSize(int width, int height){
        super.setSize(width, height);
        
        // Header children are positioned only once addHeader has built them; for a 400-wide frame
        // the close button lands at x 360, y 5, 30 by 30.
        if(dragLabel!=null){
        	dragLabel.setBounds(0, 0, getWidth(), headerHeight);
            if(closeButton!=null)
            	closeButton.setBounds(getWidth()-headerHeight, 5, headerHeight-10, headerHeight-10);
             if(titleLabel!=null)
            	titleLabel.setBounds(10, 0, getWidth()-headerHeight, headerHeight);
        }
                        
        if(container!=null)
            container.setBounds(0, headerHeight, getWidth(), getHeight()-headerHeight);
         
        // Failures from the bridge, including reflective errors, are swallowed, so without
        // AWTUtilities the frame keeps its default outline.
        try {
        	
            RoundRectangle2D.Double shape = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), arcSize.width, arcSize.height);
            
            AwtUtilitiesBridge.setWindowShape(RoundedWindow.this, shape);
            if(shape!=null)
            	AwtUtilitiesBridge.setWindowOpacity(RoundedWindow.this, alpha);
	           
        } catch(Exception ee) {}
    }
	
	private void addHeader(){
        titleLabel = new JLabel(getTitle());
        titleLabel.setFont(new Font("Tahoma", Font.PLAIN, 14));
        
        titleLabel.setForeground(Color.white);
        
        titleLabel.setBounds(10, 0, getWidth()-headerHeight, headerHeight);
         
        dragLabel = new VisualDragHandle(this, getWidth(), headerHeight);
        dragLabel.setBounds(0, 0, getWidth(), headerHeight);
        
        container.setBounds(0, headerHeight, getWidth(), getHeight()-headerHeight);
         
        dragLabel.add(titleLabel);
        dragLabel.add(getCloseComponent());
         
        // super.add places header and content on the frame itself, bypassing the overrides that
        // would put them inside container.
        super.add(dragLabel);
         
        super.add(container);
    }
	
	public JComponent getCloseComponent(){
        closeButton = new CustomButton("");
        closeButton.setImage("/data/form/close_bt.png");
        closeButton.setImageSelected("/data/form/close_bt_over.png");
        closeButton.setBounds(getWidth()-headerHeight, 5, headerHeight-10, headerHeight-10);
         
        final RoundedWindow current = this;
        
        closeButton.addMouseMotionListener(new RoundedWindowCursorListener(this));
        // current is the same object as this, so the close listener receives this window twice.
        closeButton.addMouseListener(new PopupCloseListener(this,current));
         
        return closeButton;
    }
	
	@Override
	public void setTitle(String title){
        // Only the header label changes, because this override does not call super.setTitle.
        titleLabel.setText(title);
    }

    @Override
    public Component add(Component comp){
        if(container!=null)
        	return container.add(comp);
        return super.add(comp);
    }
     
    @Override
    public void add(Component comp, Object constraints){
        if(container!=null)
        	container.add(comp, constraints);
        else
            super.add(comp, constraints);
    }
     
    @Override
    public Component add(String name, Component comp){
        if(container!=null)
            return container.add(name, comp);
        return super.add(name, comp);
    }
     
    @Override
    public Component add(Component comp, int index){
        if(container!=null)
            return container.add(comp, index);
        return super.add(comp, index);
    }
     
    @Override
    public void setLayout(LayoutManager manager){
        if(container!=null)
            container.setLayout(manager);
        else
            super.setLayout(manager);
    }
     
    @Override
    public void removeAll(){
        // Clears only the content panel, so the header stays; exceptions from the panel are
        // ignored.
        if(container!=null){
        	try{
        		container.removeAll();	
        	}catch(Exception exc){}
        }
        else
            super.removeAll();
    }
     
    @Override
    public void remove(Component comp){
        if(container!=null)
        	container.remove(comp);
        else
            super.remove(comp);
    }
     
    @Override
    public void remove(int index){
        if(container!=null)
        	container.remove(index);
        else
            super.remove(index);
    }
}
