/*
 * A page container with a fixed display name, used as the root container.
 */
package j2me;

import j2me.items.PageContainer;

public class MainPage extends PageContainer
{	
	public MainPage(int id)
	{
		super(id, "Main Page Container");
	}
}
