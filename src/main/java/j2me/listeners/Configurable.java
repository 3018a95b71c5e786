package j2me.listeners;

import j2me.Action;
import j2me.ActionProperty;
import j2me.items.ItemBase;
import j2me.items.Page;

/**
 * Receives the value chosen in a ValueEditPanel.
 */
public interface Configurable {

	public void setParams(ActionProperty property, int objectType, Page page, ItemBase item, String param,
			String value, Action action);
}
