/*
 * Renders every tree row with one shared ViewListPanel, filled from the node's user object. The
 * default renderer is still called for each row, but the component it returns is discarded. Unless
 * the panel's keepSelection is set, rows are always drawn as unselected.
 */
package def.CustomItems;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

class TreePanelCellRenderer implements TreeCellRenderer {
    ViewListPanel viewPanel;
     private DefaultTreeCellRenderer defaultRenderer;
    final SpecialJTreePanel panel;
     public TreePanelCellRenderer(SpecialJTreePanel specialjtreepanel) {
         super();
         panel = specialjtreepanel;
         viewPanel=new ViewListPanel();
         DefaultTreeCellRenderer defaulttreecellrenderer = new DefaultTreeCellRenderer();
         defaultRenderer = defaulttreecellrenderer;
     }

     public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
         if(!panel.keepSelection)
          selected=false;
         defaultRenderer.getTreeCellRendererComponent(jtree, obj, selected, expanded, leaf, row, hasFocus);
         if (obj != null && (obj instanceof DefaultMutableTreeNode)) {
             Object userObject = ((DefaultMutableTreeNode) obj).getUserObject();
             // Values that are not DefaultMutableTreeNode skip this step, so the shared panel
             // keeps the previous row's content.
             viewPanel.setObject(userObject);
         }
         viewPanel.setSelected(selected);
         return viewPanel;
     }
}
