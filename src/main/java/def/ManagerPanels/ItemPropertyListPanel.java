package def.ManagerPanels;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.ActionProperty;

import java.util.Vector;

/**
 * List of ActionProperty rows; the vector it shows belongs to the caller.
 */
public class ItemPropertyListPanel extends GalleryBasePanel {

	public static ItemPropertyListPanel instance;
	public Vector items;

	public ItemPropertyListPanel() {
		super(251, 55, 0, 0);
		instance = this;
	}

	/**
	 * Sets the bounds.
	 * 
	 * @param x
	 *            the x 
	 * @param y
	 *            the y
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	public void setBounds(int x, int y, int width, int height) {
	
		super.setBounds(x, y, width, height);
	
	}
	
	/**
	 * Sets the item properties and refreshes the list.
	 * 
	 * @param properties
	 *            the properties
	 */
	public void setItemProperties(Vector properties)
	{
		// The caller's vector is stored as is, so removals below change that same vector.
		items=properties;
		refreshList();
	}
	
	/**
	 * Removes the first element equal to the given object, then redraws; the list is redrawn even
	 * when items is null.
	 */
	public void removeSelectedItem(Object object)
	{
		if(items!=null)
		items.remove(object);
		
		refreshList();
	}
	

	/**
	 * Inits the items.
	 */
	public void initItems() {
		objectPanels = new Vector();

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				// Every element must be an ActionProperty or the cast throws.
				ActionProperty item = (ActionProperty) items.elementAt(i);
				ItemPropertyViewPanel objectPanel = new ItemPropertyViewPanel();

				objectPanel.setListener(this);
				objectPanel.setItem(item);

				objectPanels.add(objectPanel);
				pane.add(objectPanel);
			}
		}
	}

	/* (non-Javadoc)
	 * @see j2me.b.ChangeListener#onChange(java.lang.Object)
	 */
	public void onChange(Object object) {
		if (object != null) 
			if (object instanceof BaseViewPanel) {
				
				//do not used now.
				
			}
	}
}
