/*
 * Wraps one or more DOM nodes in a Vector so they travel as a single object; getNode returns a
 * node only when exactly one is held.
 */
package j2me;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Serializable Node nesnesi.
 */
public class SerializableNode implements java.io.Serializable
{
	public Vector nodes;
	
	public SerializableNode(Node node)
	{
		if(nodes == null)
			this.nodes = new Vector();
		nodes.add(node);
	}
	
	public SerializableNode(Vector v)
	{
		// A null argument is replaced, so the object starts with a Vector rather than null.
		if(v == null) v = new Vector();
		this.nodes = v;
	}
	
	public Node getNode()
	{
		if(nodes != null && nodes.size() == 1)
		{
			return (Node)nodes.elementAt(0);
		}
		return null;
	}
	
	public Vector getNodes()
	{
		return nodes;
	}
}
