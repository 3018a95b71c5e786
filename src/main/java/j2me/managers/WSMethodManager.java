package j2me.managers;

import def.ManagerPanels.RestApiListPanel;
import def.ManagerPanels.WebServiceListPanel;
import j2me.DataTable;
import j2me.datasource.DataSourceOptions;
import j2me.datasource.DataSourceWriter;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The project's web services and REST APIs (DataSourceOptions), and the WEBSERVICES section of
 * the project file: WEBSERVICE elements and RESTAPIES > RESTAPI.
 */
public class WSMethodManager {
	public static WSMethodManager instance = new WSMethodManager();

	private Vector<DataSourceOptions> services = new Vector<DataSourceOptions>();

	/** Web services (true) or REST APIs (false). */
	public Vector<DataSourceOptions> getWebServices(boolean webServices) {
		Vector<DataSourceOptions> list = new Vector<DataSourceOptions>();
		for (DataSourceOptions service : services)
			if (service.isWebService() == webServices)
				list.add(service);
		return list;
	}

	public void addWebService(DataSourceOptions service) {
		if (!services.contains(service))
			services.add(service);
	}

	/** Removes the service and rebuilds the list that showed it. */
	public void removeWebService(DataSourceOptions service) {
		services.remove(service);
		if (service.isWebService() && WebServiceListPanel.instance != null)
			WebServiceListPanel.instance.refreshList();
		else if (!service.isWebService() && RestApiListPanel.instance != null)
			RestApiListPanel.instance.refreshList();
	}

	/**
	 * The method choices of a dynamic table: "" (no method) first, then every method of every
	 * service, REST APIs included.
	 */
	public Vector<Object> getMethods() {
		Vector<Object> methods = new Vector<Object>();
		methods.add("");
		for (DataSourceOptions service : services)
			methods.addAll(service.getMethods());
		return methods;
	}

	/** The service of a method key ("serviceId:methodId"), or null. */
	public DataSourceOptions findService(String key) {
		for (DataSourceOptions service : services)
			if (key != null && key.startsWith(service.getId() + ":"))
				return service;
		return null;
	}

	/**
	 * A test result: the method with this id gets the result's columns as output fields. A failed
	 * test (null) leaves them.
	 */
	public void updateResult(DataSourceOptions service, int methodId, DataTable result) {
		if (service == null || result == null)
			return;
		for (DataSourceWriter method : service.getMethods())
			if (method.getId() == methodId)
				method.setOutputColumns(result.keys);
	}

	public void clear() {
		services.removeAllElements();
	}

	/**
	 * Reads WEBSERVICES: WEBSERVICE and RESTAPIES > RESTAPI children. A service whose id is
	 * registered is read again into the registered one (a server reply after a change).
	 */
	public void readXML(final Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeName().compareTo(ProjectFileManager.WEBSERVICE_TAG) == 0)
				readService(child, true);
			else if (child.getNodeName().compareTo(ProjectFileManager.RESTAPIES_TAG) == 0) {
				NodeList list = child.getChildNodes();
				for (int j = 0; j < list.getLength(); j++)
					if (list.item(j).getNodeName().compareTo(ProjectFileManager.RESTAPI_TAG) == 0)
						readService(list.item(j), false);
			}
		}
		// a server's answer (an imported or refreshed web service) shows in the open list
		if (WebServiceListPanel.instance != null)
			WebServiceListPanel.instance.refreshList();
	}

	private void readService(Node node, boolean webService) {
		int id = Integer.parseInt(node.getAttributes().getNamedItem(ProjectFileManager.ATTR_ID).getNodeValue());
		for (int i = 0; i < services.size(); i++) {
			if (services.elementAt(i).getId() == id) {
				services.elementAt(i).readXML(node);
				return;
			}
		}
		DataSourceOptions service = new DataSourceOptions(id, "", "", webService);
		service.readXML(node);
		services.add(service);
	}

	/**
	 * The server's answer to a method test (TESTWSMETHOD, Id = method id, ServiceId): its PARAM
	 * children become the method's output fields.
	 */
	public void readTestMethodXML(final Node node) {
		Node serviceId = node.getAttributes().getNamedItem("ServiceId");
		Node methodId = node.getAttributes().getNamedItem(ProjectFileManager.ATTR_ID);
		if (serviceId == null || methodId == null)
			return;
		DataSourceOptions service = findService(serviceId.getNodeValue() + ":");
		DataTable result = new DataTable();
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++)
			if (list.item(i).getNodeName().compareTo(ProjectFileManager.PARAM_TAG) == 0)
				result.addColumn(list.item(i).getAttributes().getNamedItem(ProjectFileManager.ATTR_NAME).getNodeValue());
		updateResult(service, Integer.parseInt(methodId.getNodeValue()), result);
	}

	public void createXML(final Document doc, final Element parentNode) {
		Element e = doc.createElement(ProjectFileManager.WEBSERVICES_TAG);
		Element restApis = doc.createElement(ProjectFileManager.RESTAPIES_TAG);
		for (DataSourceOptions service : services)
			service.createXML(doc, service.isWebService() ? e : restApis);
		e.appendChild(restApis);
		parentNode.appendChild(e);
	}
}
