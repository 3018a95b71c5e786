package j2me.managers;

import j2me.AppController;
import j2me.Flexapp;
import j2me.ScreenManager;
import j2me.items.Page;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.undo.UndoableEdit;

/**
 * The designer's undo history, one undo and one redo stack per page. Undo and redo work on the
 * page open in the design screen. Edits added while an undo or redo runs (the model methods it
 * calls may record their own) and edits made in the simulator are ignored. After every change the
 * undo/redo buttons are shown or hidden to match the open page's stacks.
 */
public class UndoManagerHolder {
	public static final UndoManagerHolder instance = new UndoManagerHolder();

	private Hashtable<Page, Vector<UndoableEdit>> undoStacks = new Hashtable<Page, Vector<UndoableEdit>>();
	private Hashtable<Page, Vector<UndoableEdit>> redoStacks = new Hashtable<Page, Vector<UndoableEdit>>();
	private boolean running;

	public void addAction(UndoableEdit edit, Page page) {
		if (edit == null || page == null || running || ScreenManager.instance.isPreviewMode)
			return;
		stack(undoStacks, page).add(edit);
		stack(redoStacks, page).clear();
		onPageOpened();
	}

	public void undo() {
		move(undoStacks, redoStacks, true);
	}

	public void redo() {
		move(redoStacks, undoStacks, false);
	}

	private void move(Hashtable<Page, Vector<UndoableEdit>> from, Hashtable<Page, Vector<UndoableEdit>> to, boolean undo) {
		Page page = ScreenManager.instance.currentPage;
		if (page == null || running || ScreenManager.instance.isPreviewMode || stack(from, page).isEmpty())
			return;
		UndoableEdit edit = stack(from, page).remove(stack(from, page).size() - 1);
		running = true;
		try {
			if (undo)
				edit.undo();
			else
				edit.redo();
		} finally {
			running = false;
		}
		stack(to, page).add(edit);
		AppController.systemPanelManager.refreshOutlinePanel();
		AppController.itemPanelManager.refreshEventsTreePanel();
		ScreenManager.instance.repaint();
		onPageOpened();
	}

	/** Shows the undo/redo buttons for the stacks of the page now open. */
	public void onPageOpened() {
		Page page = ScreenManager.instance.currentPage;
		if (page == null || ScreenManager.instance.isPreviewMode || Flexapp.instance == null)
			return;
		Flexapp.instance.setUnDoReDoEnable(stack(undoStacks, page).size(), stack(redoStacks, page).size());
	}

	private static Vector<UndoableEdit> stack(Hashtable<Page, Vector<UndoableEdit>> stacks, Page page) {
		Vector<UndoableEdit> stack = stacks.get(page);
		if (stack == null)
			stacks.put(page, stack = new Vector<UndoableEdit>());
		return stack;
	}
}
