/*
 * Top-level page that covers the whole canvas and hosts frame layouts. Data-source loading and
 * group unloading are passed to each child as a FrameLayout. lastFrameStack records frames in the
 * order they last changed, so the back button goes to the most recent frame that can go back. The
 * main container also registers device-level events.
 */
package j2me.items;

import j2me.EmptyPage;
import j2me.Event;
import j2me.ScreenManager;
import j2me.datasource.DataSourceTable;

import java.util.Enumeration;
import java.util.Vector;

public class PageContainer extends EmptyPage {

	private Vector lastFrameStack;

	public PageContainer(int id, String name) {
		super(id, 0, 0, ScreenManager.canvasWidth, ScreenManager.canvasHeight, name);

		hiddenPropertyList = new String[] { "Opacity"
				, "Margin Top"
				, "Margin Left", "Margin Right", "Margin Bottom", "OwnerFrame", "Type", "TextColor",
				"Visible", "Enable", "Occupy", "Occupier", "Value", "Datasource Id", "CSS"

		};

		this.objectType = PAGE_CONTAINER;

		this.lastFrameStack = new Vector();
	}

	@Override
	public void loadWSTableUsedItems(DataSourceTable tempDataSourceTable) {
		ItemBase itemBase = null;
		if (itemList != null) {
			Enumeration enumaration = itemList.elements();
			while (enumaration.hasMoreElements()) {
				itemBase = (ItemBase) enumaration.nextElement();
				// A child that is not a FrameLayout throws a ClassCastException, which is caught
				// and ignored like any other failure, so one child cannot stop the rest.
				try {
					((FrameLayout) itemBase).loadWSTableUsedItems(tempDataSourceTable);
				} catch (Exception ex) {
				}
			}
		}
	}

	@Override
	public void unloadButtonsWithGroupName(String groupName) {
		ItemBase itemBase = null;
		if (this.itemList != null) {
			Enumeration enumaration = this.itemList.elements();
			while (enumaration.hasMoreElements()) {
				itemBase = (ItemBase) enumaration.nextElement();
				try {
					((FrameLayout) itemBase).unloadButtonsWithGroupName(groupName);
				} catch (Exception ex) {
				}
			}
		}
	}

	@Override
	public String performEvent(String eventName) {
		if (eventName != null) {
			if (eventName.compareTo(Event.ON_BACK_BUTTON_PRESSED) == 0 && this.lastFrameStack != null) {
				FrameLayout frame = null;
				// Searched newest first; the first frame holding more than one page id handles the
				// back press. If none does, the page handles it itself.
				for (int i = this.lastFrameStack.size() - 1; i >= 0; i--) {
					try {
						frame = (FrameLayout) this.lastFrameStack.elementAt(i);
						if (frame.getPageIdStackSize() > 1) {
							return frame.performEvent(eventName);
						}
					} catch (Exception ex) {

					}
				}
			}
			return super.performEvent(eventName);
		}
		return null;
	}
	
	public void setChangeFrameLayout(FrameLayout frame) {
		// Removing the frame first keeps each frame in the stack once and moves it to the end, the
		// most recent position.
		if(this.lastFrameStack.contains(frame)) {
			this.lastFrameStack.remove(frame);
		}
		this.lastFrameStack.add(frame);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		// Device events are registered only on the main page container.
		if (getId() == ScreenManager.mainPageContainerId) {

			Event onShakeEvent = new Event(Event.ON_SHAKE);
			events.add(onShakeEvent);

			Event onConnectionChanged = new Event(Event.ON_CONNECTION_CHANGED);
			events.add(onConnectionChanged);
			
			Event onPowerConnectionChanged = new Event(Event.ON_POWER_CONNECTION_CHANGED);
			events.add(onPowerConnectionChanged);

			Event onSmsEvent = new Event(Event.ON_SMS_RECEIVED);
			events.add(onSmsEvent);

			Event nfcEvent = new Event(Event.ON_NFC_RECEIVED);
			events.add(nfcEvent);
			
			Event callState = new Event(Event.ON_CALL_STATE_CHANGED);
			events.add(callState);
			
			Event onPushActiveStateEvent = new Event(Event.ON_PUSH_ACTIVE_STATE);
			events.add(onPushActiveStateEvent);
			
			Event onPushEvent = new Event(Event.ON_PUSH_PASSIVE_STATE);
			events.add(onPushEvent);
		}		
	}

}
