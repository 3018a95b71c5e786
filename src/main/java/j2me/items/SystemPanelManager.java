/*
 * Hosts a background image panel holding a components panel and a plugins panel that share the
 * same bounds. The two are switched by toggling visibility, and the header tabs are told which one
 * is open. The most recently built instance is published in a static field. The outline helpers
 * forward selection and reload requests to the application's outline panel, except in preview
 * mode.
 */
package j2me.items;

import def.CustomItems.CustomImagePanel;
import def.ManagerPanels.ComponentsPanel;
import def.ManagerPanels.PluginPanel;
import def.Panels.HeaderTabsPanel;

import j2me.Flexapp;
import j2me.ScreenManager;
import j2me.managers.ScaleManager;

public class SystemPanelManager extends CustomImagePanel { // /  /data/newItems/component_genel_zemin.jpg
	public ComponentsPanel componentsPanel = null;
	public PluginPanel		pluginPanel = null;
	
	public static SystemPanelManager instance;
	
	public SystemPanelManager() {
		
		super("/data/newItems/component_genel_zemin.jpg" );
		// Absolute positioning; the children get their bounds in setBounds.
		setLayout(null);
		
		instance = this;
		componentsPanel = new ComponentsPanel();
		pluginPanel     = new PluginPanel(); 
		
		add(componentsPanel);
		add(pluginPanel);
	}
	
	/**
	 * Only this panel's width goes through the scale manager, while both children get the unscaled
	 * w and overlap at the origin. The null checks skip children that do not exist yet.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, ScaleManager.getInstance().scale(w), h);
		if(componentsPanel != null)
			componentsPanel.setBounds(0, 0, w, h);
		if(pluginPanel != null)
			pluginPanel.setBounds(0, 0, w, h);
	}
		
	public int getPanelWidth(){
		return 272;
	}
	
	public void openComponentsPanel(){
		componentsPanel.setVisible(true);
		pluginPanel.setVisible(false);
		HeaderTabsPanel.openComponentsPanel();
	};
	
	public void openPluginsPanel(){
		componentsPanel.setVisible(false);
		pluginPanel.setVisible(true);
		HeaderTabsPanel.openPluginsPanel();
	};
	
	public void setComponentsVisibleForTree(boolean visible){
		if(componentsPanel != null)
			componentsPanel.setComponentsVisibleForTree(visible);
	};
	
	public void setComponentsVisible(boolean visible){
		if(componentsPanel != null)
			componentsPanel.setComponentsVisible(visible);
	};
	
	public void refreshOutlineFocusedItem(ItemBase item){
		if(!ScreenManager.instance.isPreviewMode){
			Flexapp.outlinePanel.setSelectionItem(item);
		}
	}
	
	public void refreshOutlinePanel(){
		if(!ScreenManager.instance.isPreviewMode){
			if(Flexapp.outlinePanel != null)	Flexapp.outlinePanel.reloadList();
		}
	}
}
