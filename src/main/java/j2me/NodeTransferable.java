package j2me;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Clipboard payload. Nodes (one DOM node or a list of them) travel as a SerializableNode under the
 * flavour the paste code asks for (new DataFlavor(SerializableNode.class, "")); plain text (an
 * item's XML data) travels as a string.
 */
public class NodeTransferable implements Transferable {
	private static final DataFlavor NODE_FLAVOR = new DataFlavor(SerializableNode.class, "");

	private SerializableNode node;
	private String text;

	public NodeTransferable(Node node) {
		this.node = new SerializableNode(node);
	}

	public NodeTransferable(Vector nodes) {
		this.node = new SerializableNode(nodes);
	}

	public NodeTransferable(String text) {
		this.text = text;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { text != null ? DataFlavor.stringFlavor : NODE_FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return getTransferDataFlavors()[0].equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return text != null ? text : node;
	}
}
