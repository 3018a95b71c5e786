/*
 * Fills a gallery with one row panel per project held by the intro popup, and each row reports
 * back to this panel as its listener.
 */
package def.Intro;

import def.CustomPanels.GalleryBasePanel;

import j2me.modules.Project;

import java.util.Vector;

public class FreelancerPanel extends GalleryBasePanel {
	private static FreelancerPanel instance = null;
	public FreelancerPanel() {
		super(309, 133, 0, 0);
		instance = this;
	}
	
	public FreelancerPanel getInstance(){
		if(instance == null){
			instance = new FreelancerPanel();
		}
		
		return instance;
	}
		
	@Override
	public void onChange(Object observerObject) {
	}

	@Override
	public void initItems() {
		// objectPanels is replaced on each call; a null project array leaves it empty and adds
		// nothing to pane.
		objectPanels = new Vector<>();
		Project[] projects = IntroPopUp.getInsatnce().projects;
		if(projects != null){
			for (int i = 0; i < projects.length; i++) {
				Project currentItem = projects[i];			
				FreelancerProjectViewPanel itemPanel = new FreelancerProjectViewPanel();
				itemPanel.setListener(this);
				itemPanel.setItem(currentItem);
				objectPanels.add(itemPanel);
				pane.add(itemPanel);
			}
		}
	}
}
