package def.ManagerPanels;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Live search: every edit of the search text rebuilds the image list, as the search button does,
 * and the font list too while it is shown.
 */
class SearchDocumentListener implements DocumentListener {
	final ResourceHeaderPanel header;

	SearchDocumentListener(final ResourceHeaderPanel header) {
		this.header = header;
	}

	public void changedUpdate(final DocumentEvent e) {
		refresh();
	}

	public void removeUpdate(final DocumentEvent e) {
		refresh();
	}

	public void insertUpdate(final DocumentEvent e) {
		refresh();
	}

	private void refresh() {
		if (ResourceListPanel.instance != null)
			ResourceListPanel.instance.refreshList();
		if (FontListPanel.instance != null && FontListPanel.instance.isShowing())
			FontListPanel.instance.refreshList();
	}
}
