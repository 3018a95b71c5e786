/*
 * Transparent, null-layout header panel of a given size for a JFrame. Its mouse motion goes to a
 * WindowDragListener built with this panel and the frame, and RoundedWindow places its title and
 * close button inside it.
 */
package def.Popups;

import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class VisualDragHandle extends JPanel {
    private JFrame target = null;
      
    public VisualDragHandle(JFrame frame, int w, int h){
        target  =  frame;
         
        setOpaque(false);
        setLayout(null);
        setSize(w, h);
        WindowDragListener drag = new WindowDragListener(VisualDragHandle.this, frame);
        addMouseMotionListener(drag);
    }
     
    Point draggingAnchor = null;
     
    @Override
    protected void paintComponent(Graphics g){
        super.paintComponent(g);
        g.setColor(Theme.headerColor);
         
    }
}
