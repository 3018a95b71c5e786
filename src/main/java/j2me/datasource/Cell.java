package j2me.datasource;

import j2me.managers.ProjectFileManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One value of a TableRow, kept as text. It is saved as a P element whose V attribute holds the
 * value.
 */
public class Cell {
	private String value;

	public Cell(String value) {
		setValue(value);
	}

	public Cell(int value) {
		setValue("" + value);
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Makes the text ready for output: a missing value becomes "".
	 */
	public void refresh() {
		if (value == null)
			value = "";
	}

	@Override
	public String toString() {
		return value;
	}

	/** Reads the V attribute of a P element; without it the value becomes "". */
	public void readXML(final Node node) {
		Node v = node.getAttributes().getNamedItem(ProjectFileManager.V_TAG);
		setValue(v != null ? v.getNodeValue() : "");
	}

	/**
	 * For the server, a value such as "[*!path" also registers the file it names, as the web
	 * service parameters do.
	 */
	public void createXML(final Document doc, final Element parentNode, boolean forServer) {
		refresh();
		Element p = doc.createElement(ProjectFileManager.P_TAG);
		p.setAttribute(ProjectFileManager.V_TAG, value);
		if (forServer && value.startsWith("[*!"))
			ProjectFileManager.currentInstance.putAttribute(value, value.substring("[*!".length()));
		parentNode.appendChild(p);
	}
}
