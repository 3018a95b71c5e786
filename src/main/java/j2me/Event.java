/*
 * Models one named event of a screen item together with the ordered list of actions that run when
 * it fires. Actions are added, replaced, removed and reordered in a lazily created Vector, and
 * each change can be recorded as an undo edit against the current page. The same list is read from
 * and written to XML, shown as a tree node with a count and warning colour, and searched
 * recursively for actions by type or by used resource. performActions runs each action in order
 * and collects a log text.
 */
package j2me;

import j2me.undo.AddActionEdit;
import j2me.undo.RemoveActionEdit;
import j2me.undo.UpdateActionEdit;
import j2me.items.ItemBase;
import j2me.managers.IdCategory;
import j2me.managers.UndoManagerHolder;

import java.awt.Color;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Event extends ItemBase {
	/**
	 * Event type names; the chosen one is stored as the event's type, shown by toString and
	 * written as the Type attribute of the EVENT element.
	 */
	public static String ON_LOAD = "On Load";
	public static String ON_LOAD_BEGIN = "On Load Begin";
	public static String ON_UNLOAD = "On Unload";
	public static String ON_PROPERTY_CHANGE = "On Property Change";
	public static String ON_TOUCH = "On Touch";
	public static String ON_SEARCH_CLICK = "On Search Click";
	public static String ON_DONE_CLICK = "On Done Click";
	public static String ON_SEND_CLICK = "On Send Click";
	public static String ON_SELECTED = "On Selected Change";
	public static String ON_CHANGE = "On Change";
	public static String ON_IMAGE_SELECTED = "On Image Selected";
	public static String ON_MESSAGE_DELETE = "On Message Delete";
	public static String ON_MESSAGE_REDIRECT = "On Message Redirect";
	public static String ON_ATTACHMENT_SELECTED = "On Attachment Selected";
	public static String ON_ITEM_SELECTED = "On Item Selected";
	public static String ON_ANNOTATION_OPEN = "On Annotation Open";
	public static String ON_ANNOTATION_CLOSE = "On Annotation Close";
	public static String ON_MARKER_TOUCH = "On Marker Touch";
	public static String ON_CAPTURE_START = "On Capture Start";
	public static String ON_CAPTURE_STOP = "On Capture Stop";
	public static String ON_CLOSE = "On Close";
	public static String ON_OPEN = "On Open";
	public static String ON_TEXT_CHANGE = "On Text Change";
	public static String ON_TRUE = "On True";
	public static String ON_FALSE = "On False";
	public static String ON_LOOP = "On Loop";
	public static String ON_START = "On Start";
	public static String ON_PAUSE = "On Pause";
	public static String ON_RESUME = "On Resume";
	public static String ON_PREPARED = "On Prepared";
	public static String ON_STOP = "On Stop";
	public static String ON_FINISH = "On Finish";
	public static String ON_SUCCESS = "On Success";
	public static String ON_CANCEL = "On Cancel";
	public static String ON_ERROR = "On Error";
	public static String ON_MESSAGE = "On Message";
	public static String ON_LOGOUT = "On Logout";
	public static String ON_EXPIRE_TIME_ACTIVE = "On ExpireTime Active";
	public static String ON_BACK_BUTTON_PRESSED = "On Back Button Pressed";
	public static String ON_DOUBLE_CLICK = "On Double Click";
	public static String ON_CLICK = "On Click";
	public static String ON_POSITIVE_CLICK = "On Positive Click";
	public static String ON_NEGATIVE_CLICK = "On Negative Click";
	public static String ON_NO_CONNECTION = "On No Connection";
	public static String ON_OPEN_FRAME = "On Open Frame";
	public static String ON_BACK_FRAME = "On Back Frame";
	public static String ON_CLEAR_FRAME = "On Clear Frame";
	public static String ON_PUSH_ACTIVE_STATE = "On Push Active State";
	public static String ON_PUSH_PASSIVE_STATE = "On Push Passive State";
	public static String ON_SMS_RECEIVED = "On SMS Received";
	public static String ON_NFC_RECEIVED = "On NFC Received";
	public static String ON_CALL_STATE_CHANGED = "On Call State Changed";
	public static String ON_CAPTURE_BARCODE = "On Capture Barcode";
	public static String ON_LONG_CLICK = "On Long Click";
	public static String ON_TOUCH_START = "On Touch Start";
	public static String ON_TOUCH_STOP = "On Touch Stop";
	public static String ON_SHAKE = "On Shake";
	public static String ON_ANIMATION_START = "On Animation Start";
	public static String ON_ANIMATION_END = "On Animation End";
	public static String ON_CONNECTION_CHANGED = "On Connection Changed";
	public static String ON_POWER_CONNECTION_CHANGED = "On Power Connection Changed";
	public static String ON_NO_PROVIDER="On No Provider";

	public static String ON_FORMATING="On Formating";
	public static String ON_BEACON_SERVICE_CONNECT = "On Beacon Service Connect";

	public static String DID_ENTER_REGION = "Did Enter Region";
	public static String DID_EXIT_REGION = "Did Exit Region";
	public static String DID_DETERMINE_STATE_FOR_REGION = "Did Determine State For Region";
	public static String DID_RANGE_BEACONS_IN_REGION = "Did Range Beacons In Region";


	/**
	 * actions stays null until the first add, update or XML read, and every accessor treats null
	 * as an empty list.
	 */
	private String type;
	public Vector actions;

	/**
	 * The id comes from the shared generator under the EVENT category, so each new event gets its
	 * own id, while readXML later resets it to 0.
	 */
	public Event(String type) {
		super();
		this.id = ScreenManager.instance.idGenerator.nextId(IdCategory.EVENT);
		objectType = EVENT;
		this.type = type;
	}

	public String getEventType() {
		return type;
	}

	public Vector getActions() {
		return actions;
	}

	/**
	 * Returns null only when the list was never created; an out-of-range index on an existing list
	 * is passed straight to Vector.elementAt.
	 */
	public Action getActionAtIndex(int index) {
		if (actions != null) {
			return (Action) actions.elementAt(index);
		}
		return null;

	}

	public int getActionIndex(Action action) {
		if (actions != null) {
			return actions.indexOf(action);
		}
		return -1;

	}

	public int getActionSize() {
		if (actions != null) {
			return actions.size();
		}
		return 0;
	}

	public void updateAction(Action olda, Action a, boolean makeUndo) {
		if (actions == null)
			actions = new Vector();
		// The slot is looked up before removal so that the new action lands exactly where the old
		// one was, e.g. replacing B in [A,B,C] gives [A,new,C].
		int index = actions.indexOf(olda);
		// Removal passes makeUndo false so that the whole replacement is recorded as one
		// UpdateActionEdit instead of a separate remove edit.
		removeAction(null,olda, false);
		actions.add(index, a);

		if (makeUndo) {
			UpdateActionEdit edit = new UpdateActionEdit();
			edit.setUndoData(this, olda, a);
			edit.setRedoData(this, olda, a);
			UndoManagerHolder.instance.addAction(edit, ScreenManager.instance.currentPage);

		}
	}

	/**
	 * A negative index appends at the end; a non-negative one inserts there and shifts later
	 * actions right.
	 */
	public void addAction(ItemBase item ,Action a, boolean makeUndo, int index) {
		if (actions == null)
			actions = new Vector();
		if (index >= 0)
			actions.add(index, a);
		else
			actions.add(a);

		if (makeUndo) {
			AddActionEdit edit = new AddActionEdit();
			edit.setUndoData(item, this, a);
			edit.setRedoData(item, this, a);
			UndoManagerHolder.instance.addAction(edit, ScreenManager.instance.currentPage);

		}
	}

	/**
	 * Matches by exact string comparison of the action type and also asks each action to search
	 * its own nested actions, so a match at any depth returns true.
	 */
	@Override
	public boolean isThereAction(String actionType) {
		if (actions == null)
			return false;
		if (actionType == null)
			return false;
		for (int j = 0; j < actions.size(); j++) {
			Action a = (Action) actions.elementAt(j);
			if (a != null && a.type.compareTo(actionType) == 0)
				return true;
			if (a.isThereAction(actionType) == true)
				return true;
		}
		return false;
	}

	/**
	 * Collects every matching action, including nested ones through each action's own
	 * getActionList, into the caller's list and returns that same list.
	 */
	@Override
	public Vector getActionList(String actionType,Vector list) {
		if (actions == null)
			return list;
		if (actionType == null)
			return list;
		for (int j = 0; j < actions.size(); j++) {
			Action a = (Action) actions.elementAt(j);
			if (a != null && a.type.compareTo(actionType) == 0)
				list.add(a);
			a.getActionList(actionType,list);
		}
		return list;	
	}
	
	/**
	 * Like getActionList, but the test is whether an action uses the given resource; nested
	 * actions are searched too.
	 */
	@Override
	public Vector getActionListUsedResource(int resource,Vector list){
		if (actions == null)
			return list;
		for (int j = 0; j < actions.size(); j++) {
			Action a = (Action) actions.elementAt(j);
			if (a != null && a.isUsedResource(resource))
				list.add(a);
			a.getActionListUsedResource(resource,list);
		}
		return list;	
		
	}

	/**
	 * Moves item1 to item2's slot and shifts the actions in between by one, e.g. moving D onto B
	 * in [A,B,C,D] gives [A,D,B,C], and moving A onto C gives [B,C,A,D].
	 */
	public void changeItemsIndex(Action item1, Action item2) {

		int i1 = actions.indexOf(item1);
		int i2 = actions.indexOf(item2);
		if (i1 > i2) {
			// Moving toward the front: each element from i2 up to i1-1 is copied one place later,
			// overwriting item1's old slot first.
			for(int i= i1-1; i >= i2; i--){
				actions.setElementAt(actions.elementAt(i),i+1);
			}
		} else {
			// Moving toward the back: each element from i1+1 up to i2 is copied one place earlier.
			for(int i= i1; i < i2; i++){
				actions.setElementAt(actions.elementAt(i+1),i);
			}
		}
		actions.setElementAt(item1, i2);
	}

	public void removeAction(ItemBase item, Action a, boolean makeUndo) {
		if (actions == null)
			return ;
		// The position is taken before removal so the edit carries the original index for
		// reinserting the action.
		int index = actions.indexOf(a);
		actions.remove(a);

		if (makeUndo) {
			RemoveActionEdit edit = new RemoveActionEdit();
			edit.setUndoData(item,this, a, index);
			edit.setRedoData(item,this, a, index);
			UndoManagerHolder.instance.addAction(edit, ScreenManager.instance.currentPage);

		}
	}

	@Override
	public void load() {
	}

	@Override
	public void unload() {
	}

	@Override
	public String toString() {
		String s = type;
		if (actions == null || actions.size() == 0)
			return s;

		s = s + " (" + actions.size() + ")";
		return s;
	}

	@Override
	public Color getTreeBgColor() {
		if (actions != null) {
			for (int j = 0; j < actions.size(); j++) {
				Action a = (Action) actions.elementAt(j);
				if (a != null) {
					if (a.getTreeBgColor().equals(Color.RED))
						return Color.RED;
				}
			}
		}
		return super.getTreeBgColor();
	}

	@Override
	public void readXML(Node node) {
		// Loading replaces any existing actions with a fresh list and clears the id.
		actions = new Vector();
		id = 0;

		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {

			Node childNode = nodes.item(i);
			String name = childNode.getNodeName();

			if (name.compareTo("ACTION") == 0) {
				// Actions are built by the factory from the Type attribute; a null result is
				// skipped, and addAction is called with makeUndo false and index -1, so loading
				// records no undo edits and keeps document order.
				Action a = Action.createAction(0, childNode.getAttributes()
						.getNamedItem("Type").getNodeValue());
				if (a != null) {
					a.readXML(childNode);
					addAction(null,a, false, -1);
				}

			}
		}
	}

	@Override
	public Element createXML(Document doc, Element parent) {
		Element e = null;
		// An event with no actions writes nothing and returns null, so empty events are left out
		// of the saved XML.
		if (actions == null || actions.size() <= 0)
			return e;

		e = doc.createElement("EVENT");
		e.setAttribute("Type", type);
		
		

		// The EVENT element is attached to the parent first, then each action writes itself as a
		// child of it.
		parent.appendChild(e);

		Action a=null;
		for (int i = 0; i < actions.size(); i++) {
			a = (Action) actions.elementAt(i);
			
			a.createXML(doc, e);
			
		}

		return e;
	}

	public DefaultMutableTreeNode getTreeNode() {
		DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(this);
		if (actions != null) {
			for (int j = 0; j < actions.size(); j++) {
				Action a = (Action) actions.elementAt(j);
				if (a != null) {
					DefaultMutableTreeNode node = a.getTreeNode(null);
					if (node != null)
						eventNode.add(node);
				}
			}
		}
		return eventNode;
	}

	/**
	 * Returns null when no action list exists and an empty string when the list is empty;
	 * otherwise each action gets the owner item and status before it is performed.
	 */
	public String performActions(ItemBase item,boolean performLogInfo,int status) {

		if (actions == null)
			return null;
		
		Action a = null;
		String debugText = "";
		for (int i = 0; i < actions.size(); i++) {
			a = (Action) actions.elementAt(i);
			a.setOwnerItembase(item,status);
			

			// A <br> separates entries except before the first one or after text that already ends
			// a div block, e.g. actions X then Y give "X<br>Y".
			if (debugText.compareTo("") != 0 && !debugText.endsWith("</div>"))
				debugText = debugText + "<br>";
			debugText = debugText + a.toString();
			
			// The action is performed through performForLog, and any text it returns is appended
			// after the action's name.
			String actionText = a.performForLog();
			if (actionText != null)
				debugText = debugText + " " + actionText;
			
		}
		
		return debugText;
	}
}
