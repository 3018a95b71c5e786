/*
 * When run, fires the ON_FINISH event on the LoadDataAction given at construction.
 */
package j2me.action;

import j2me.Event;

class LoadDataFinishTask implements Runnable
{
	final LoadDataAction action;

	LoadDataFinishTask(LoadDataAction action)
	{
		this.action=action;
	}
    
	public void run()
	{
		action.performEvent(Event.ON_FINISH);
	}        
}
