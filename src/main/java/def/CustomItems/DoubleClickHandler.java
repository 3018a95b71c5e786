package def.CustomItems;

import j2me.listeners.DoubleClickListener;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;

/**
 * Despite its name, the file drop receiver: makes the component a drop target for files and hands
 * a drop to the listener's onDragDropFinish. Hover is reported to the component's DragDropHandler,
 * if it has one.
 */
public class DoubleClickHandler implements DropTargetListener {
    final Component component;
    final DoubleClickListener listener;

    public DoubleClickHandler(Component component) {
        this(component, (DoubleClickListener) component);
    }

    public DoubleClickHandler(Component component, DoubleClickListener listener) {
        this.component = component;
        this.listener = listener;
        new DropTarget(component, DnDConstants.ACTION_COPY, this, true);
    }

    public void dragEnter(DropTargetDragEvent e) {
        dragOver(e);
        if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            setHover(true);
    }

    /**
     * Only file lists are taken, and always as a copy.
     */
    public void dragOver(DropTargetDragEvent e) {
        if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            e.acceptDrag(DnDConstants.ACTION_COPY);
        else
            e.rejectDrag();
    }

    public void dropActionChanged(DropTargetDragEvent e) {
        dragOver(e);
    }

    public void dragExit(DropTargetEvent e) {
        setHover(false);
    }

    public void drop(DropTargetDropEvent e) {
        setHover(false);
        if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(DnDConstants.ACTION_COPY);
        e.dropComplete(listener.onDragDropFinish(e.getTransferable()));
    }

    private void setHover(boolean hover) {
        if (component instanceof JComponent) {
            Object handler = ((JComponent) component).getClientProperty(DragDropHandler.class);
            if (handler instanceof DragDropHandler)
                ((DragDropHandler) handler).setHover(hover);
        }
    }
}
