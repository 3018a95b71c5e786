/*
 * Lists each non-hidden resource from ResourceManager as a root node of a tree on the left and
 * previews the selected resource's image on the right. The selection is exchanged as text:
 * setObject reads the id from the second ';'-separated field, and getText writes "TYPE;id;".
 * Selecting a node updates currentResourceGroup and the preview image. loadTree resets the tree
 * panel and then refills it, trying to reselect the current resource.
 */
package def.Panels;

import def.CustomItems.CustomImage;
import def.CustomItems.SpecialJTreePanel;
import def.CustomPanels.BasePanel;

import j2me.AppController;
import j2me.MediaResource;
import j2me.ResourceItem;
import j2me.listeners.ChangeListener;
import j2me.listeners.TreeEventListener;
import j2me.managers.ResourceManager;
import j2me.managers.ScaleManager;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class ResourceLocalSelectPanel extends BasePanel implements TreeEventListener{
	
	/**
	 * Public and assigned by callers; it is not read anywhere in this class.
	 */
	public ChangeListener listener;

	public ResourceItem currentResourceGroup;
	public SpecialJTreePanel jTreePanel;

	private CustomImage imgPreviewBg;
	private CustomImage imgResource;
	
	public ResourceLocalSelectPanel() {		
		setLayout(null);
		
		jTreePanel = new SpecialJTreePanel();
		jTreePanel.setListener(this);
		add(jTreePanel);

		imgResource = new CustomImage();
		initSperator(imgResource, null);
		imgResource.allowIncrease = false;
		imgPreviewBg = new CustomImage();
		initSperator(imgPreviewBg, "/data/popups/preview_bg.png");
		imgPreviewBg.autoFit = true;
	}
	
	/**
	 * The y offset, tree width and tree height are scaled. The preview area uses unscaled values:
	 * for k = 600 and l = 400 the background spans x 270 to 600, and the image sits at (280, 10)
	 * with size 310 x 380.
	 */
	@Override
	public void setBounds(int i, int j, int k, int l) {
		super.setBounds(i, ScaleManager.getInstance().scale(j), k, l);
		
		if(jTreePanel != null)
			jTreePanel.setBounds(0, 0, ScaleManager.getInstance().scale(270), ScaleManager.getInstance().scale(l));
		
		if(imgPreviewBg != null)
			imgPreviewBg.setBounds(270, 0, k - 270, l);
		if(imgResource != null)
			imgResource.setBounds(270 + 10, 10, k - 270 - 20, l - 20);
	}
	
	/**
	 * Passes the given listener on to the tree panel, which the constructor first pointed at this
	 * panel.
	 */
	public void setListener(TreeEventListener eventListener){
		if(jTreePanel != null)
			jTreePanel.setListener(eventListener);
	}
	
	/**
	 * For "TYPE;5;" fields[1] is "5", so resource 5 is loaded. If parsing fails or the field is
	 * missing, the previous selection is kept and the tree is still rebuilt.
	 */
	public void setObject(String item) {
		try {
			String[] fields = AppController.splitString(item, ';');
			this.currentResourceGroup = ResourceManager.getResource(Integer.parseInt(fields[1]));			
			loadTree();
		} catch (Exception e) {
			loadTree();
		}
	}
	
	/**
	 * Calls the tree panel's initJTree first, then this class's initJTree to add the resource
	 * nodes.
	 */
	public void loadTree() {	
		jTreePanel.initJTree();
		initJTree();
	}
	
	@Override
	public void initJTree() {
		Vector list = ResourceManager.getResources();
		if(list != null){
			for (int i = 0; i < list.size(); i++) {
				ResourceItem item = (ResourceItem)list.elementAt(i);
				// Null and hidden resources get no node.
				if(item != null && item.hidden == false){
					DefaultMutableTreeNode node = getResourceGroupNode(item);
					if (node != null)
						jTreePanel.addNodeToRoot(node);
				}
			}
		}
		// Any exception from reselecting is ignored, so a missing or null current resource still
		// leaves a filled tree.
		try {
//			de selected item var ise on ceceli
			jTreePanel.setSelectionItem(currentResourceGroup);
		} catch (Exception e) {}
		
	}
	
	public DefaultMutableTreeNode getResourceGroupNode(ResourceItem item) {
		if(item != null)
			return new DefaultMutableTreeNode(item);
		return null;
	}

	@Override
	public void reloadList() {
		loadTree();
	}

	/**
	 * Only nodes holding a ResourceItem are handled. The stored resource is replaced when none is
	 * set or the ids differ, and the preview is then drawn from currentResourceGroup.
	 */
	@Override
	public void nodeSelected(DefaultMutableTreeNode rep) {
		try {
			Object tree_3 = rep.getUserObject();
			if(tree_3 instanceof ResourceItem){
				ResourceItem item = (ResourceItem)tree_3;
				if(currentResourceGroup == null || item.id != currentResourceGroup.id)
					currentResourceGroup = (ResourceItem)tree_3;				
				if(imgResource != null)
					imgResource.setImageByBufferedImage(currentResourceGroup.getImage());
			}
		} catch (Exception e) {
		}		
	}

	@Override
	public void nodeChanged(DefaultMutableTreeNode rep) {
	}

	@Override
	public JPopupMenu createPopupMenu(final Object pop1, final Object pop2) {
		return null;
	}

	@Override
	public boolean dragDropFinish(Transferable transferable, DefaultMutableTreeNode targetNode, DefaultMutableTreeNode selectedNode) {
		return false;
	}
	
	/**
	 * Returns an empty string when no resource is selected; otherwise a string setObject can read
	 * back.
	 */
	public String getText() {
      if(currentResourceGroup != null)
    	  return MediaResource.TYPE + ";" + currentResourceGroup.id + ";";
      else
    	  return "";
	}

	@Override
	public void ondoubleClick(DefaultMutableTreeNode tree_3) {		
	}
}
