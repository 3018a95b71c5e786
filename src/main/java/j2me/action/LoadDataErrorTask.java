/*
 * When run, fires the ON_ERROR event on the LoadDataAction given at construction.
 */
package j2me.action;

import j2me.Event;

class LoadDataErrorTask implements Runnable
{
	final LoadDataAction action;

	LoadDataErrorTask(LoadDataAction action)
	{
		this.action=action;
	}
            
	public void run()
	{
		action.performEvent(Event.ON_ERROR);
	}
        
}
