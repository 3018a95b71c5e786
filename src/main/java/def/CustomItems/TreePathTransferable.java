/*
 * Carries one TreePath through drag and drop. It advertises a single flavor, but accepts any
 * flavor whose representation class is TreePath and returns the stored path object.
 */
package def.CustomItems;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.TreePath;

class TreePathTransferable implements Transferable {

    public TreePathTransferable(SpecialJTreePanel specialjtreepanel, TreePath treepath) {
            super();
            panel = specialjtreepanel;
            // A flavor for TreePath objects is created for each transferable, and the advertised
            // array holds only that one.
            flavor = new DataFlavor(javax.swing.tree.TreePath.class, "Tree Path");
            flavors = (new DataFlavor[] {
                flavor
            });
            path = treepath;
    }

    public synchronized DataFlavor[] getTransferDataFlavors() {
            return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor dataflavor) {
            if (dataflavor.getRepresentationClass() == javax.swing.tree.TreePath.class)
                    return true;
            else
                    return false;
    }

    public synchronized Object getTransferData(DataFlavor dataflavor) throws UnsupportedFlavorException {
            // Returns the held path itself; an unsupported flavor raises
            // UnsupportedFlavorException.
            if (isDataFlavorSupported(dataflavor))
                    return path;
            else
                    throw new UnsupportedFlavorException(dataflavor);
    }

    public DataFlavor flavor;

    DataFlavor flavors[];

    TreePath path;

        final SpecialJTreePanel panel;

}
