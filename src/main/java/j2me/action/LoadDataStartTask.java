/*
 * When run, fires the ON_START event on the LoadDataAction given at construction.
 */
package j2me.action;

import j2me.Event;

class LoadDataStartTask implements Runnable
{
	final LoadDataAction action;

	LoadDataStartTask(LoadDataAction action)
	{
		this.action=action;
	}
       
	public void run()
	{    
		action.performEvent(Event.ON_START);
	}   
}
