package j2me.datasource;

import j2me.listeners.ChangeListener;
import j2me.managers.ProjectFileManager;
import j2me.managers.WSMethodManager;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One method of a web service, or the single method of a REST API: its input parameters
 * (WebServiceMethodParam with a value) and its output fields (set by the last test). It is found
 * again by its key, "serviceId:methodId".
 */
public class DataSourceWriter {
	/** Request parameter types that set request options instead of being sent as values. */
	public static final String TYPE_URL = "Url";
	public static final String TYPE_METHOD = "Method";
	public static final String TYPE_CONTENT_TYPE = "ContentType";
	public static final String TYPE_AUTH = "Auth";
	public static final String TYPE_AUTH_USER = "AuthUser";
	public static final String TYPE_AUTH_PASSWORD = "AuthPassword";
	public static final String TYPE_HEADER = "Header";

	private int id;
	private int serviceId;
	String name;
	private boolean restApi;
	private Vector<WebServiceMethodParam> inputParams = new Vector<WebServiceMethodParam>();
	private Vector<WebServiceMethodParam> outputParams = new Vector<WebServiceMethodParam>();
	private Vector<ChangeListener> listeners = new Vector<ChangeListener>();

	public DataSourceWriter(int id, int serviceId, String name, boolean restApi) {
		this.id = id;
		this.serviceId = serviceId;
		this.name = name;
		this.restApi = restApi;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	public String getKey() {
		return serviceId + ":" + id;
	}

	public boolean isRestApi() {
		return restApi;
	}

	public Vector<WebServiceMethodParam> getInputParams() {
		return inputParams;
	}

	public void setInputParams(Vector<WebServiceMethodParam> params) {
		inputParams = params;
	}

	public Vector<WebServiceMethodParam> getOutputParams() {
		return outputParams;
	}

	/**
	 * A copy (a dynamic table's method) takes the output fields of the registered method it copies,
	 * which the last test may have changed.
	 */
	public void refreshOutputParams() {
		DataSourceWriter live = registered();
		if (live != this)
			outputParams = copy(live.outputParams);
	}

	/** The registered method of this key, or this method when none is registered. */
	public DataSourceWriter registered() {
		DataSourceOptions service = WSMethodManager.instance.findService(getKey());
		DataSourceWriter live = service != null ? service.getMethod(getKey()) : null;
		return live != null ? live : this;
	}

	/** Replaces the output fields by the given column names and tells the listeners. */
	public void setOutputColumns(java.util.List<String> columns) {
		outputParams = new Vector<WebServiceMethodParam>();
		for (String column : columns)
			if (column != null)
				outputParams.add(new WebServiceMethodParam(column, "System.String", ""));
		for (ChangeListener listener : new Vector<ChangeListener>(listeners))
			listener.onChange(this);
	}

	/** A copy with the same key and copied parameters. */
	public DataSourceWriter duplicate() {
		DataSourceWriter copy = new DataSourceWriter(id, serviceId, name, restApi);
		copy.inputParams = copy(inputParams);
		copy.outputParams = copy(outputParams);
		return copy;
	}

	private static Vector<WebServiceMethodParam> copy(Vector<WebServiceMethodParam> params) {
		Vector<WebServiceMethodParam> copy = new Vector<WebServiceMethodParam>();
		for (WebServiceMethodParam p : params)
			copy.add(new WebServiceMethodParam(p));
		return copy;
	}

	public void addListener(ChangeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * The request document: service element (Id, Name, Url) with one METHOD (Id, ContentId = key,
	 * Type) whose first child, PARAMS, holds the request parameters. owner may be null: the
	 * registered service is used then.
	 */
	public void createXML(final Document doc, final Element parentNode, DataSourceOptions owner) {
		if (owner == null)
			owner = WSMethodManager.instance.findService(getKey());
		Element service = doc.createElement(restApi ? ProjectFileManager.RESTAPI_TAG : ProjectFileManager.WEBSERVICE_TAG);
		service.setAttribute(ProjectFileManager.ATTR_ID, "" + serviceId);
		service.setAttribute(ProjectFileManager.ATTR_NAME, owner != null ? owner.getName() : name);
		service.setAttribute(ProjectFileManager.ATTR_URL, owner != null ? owner.getUrl() : "");
		Element method = doc.createElement(ProjectFileManager.METHOD_TAG);
		method.setAttribute(ProjectFileManager.ATTR_ID, "" + id);
		method.setAttribute("ContentId", getKey());
		method.setAttribute(ProjectFileManager.ATTR_TYPE, restApi ? "REST" : "SOAP");
		Element params = doc.createElement(ProjectFileManager.PARAMS_TAG);
		appendRequestParams(doc, params, owner);
		method.appendChild(params);
		service.appendChild(method);
		if (parentNode != null)
			parentNode.appendChild(service);
		else
			doc.appendChild(service);
	}

	/**
	 * The PARAM elements of a request: for a REST API first its method, content type,
	 * authorization and headers, then the input parameters with their current values.
	 */
	public void appendRequestParams(final Document doc, final Element parentNode, DataSourceOptions owner) {
		if (owner != null && !owner.isWebService()) {
			appendParam(doc, parentNode, "", TYPE_METHOD, owner.getRequestType());
			appendParam(doc, parentNode, "", TYPE_CONTENT_TYPE, owner.getContentType());
			appendParam(doc, parentNode, "", TYPE_AUTH, owner.getAuthorizationType());
			appendParam(doc, parentNode, "", TYPE_AUTH_USER, owner.getConsumerKey());
			appendParam(doc, parentNode, "", TYPE_AUTH_PASSWORD, owner.getConsumerSecret());
			for (WebServiceMethodParam header : owner.getHeaders())
				appendParam(doc, parentNode, header.getName(), TYPE_HEADER, header.getValue());
		}
		for (WebServiceMethodParam p : inputParams)
			p.createXML(doc, parentNode, true, false);
	}

	private static void appendParam(Document doc, Element parentNode, String name, String type, String value) {
		Element param = doc.createElement(ProjectFileManager.PARAM_TAG);
		param.setAttribute(ProjectFileManager.ATTR_ID, "0");
		param.setAttribute(ProjectFileManager.ATTR_NAME, name);
		param.setAttribute(ProjectFileManager.ATTR_TYPE, type);
		param.appendChild(doc.createCDATASection(value == null ? "" : value));
		parentNode.appendChild(param);
	}

	/**
	 * Saves the method for the project: METHOD (Id, ServiceId, Name, RestApi) with INPUTPARAMS
	 * and PARAMS (the output fields).
	 */
	public void saveXML(final Document doc, final Element parentNode) {
		Element method = doc.createElement(ProjectFileManager.METHOD_TAG);
		method.setAttribute(ProjectFileManager.ATTR_ID, "" + id);
		method.setAttribute("ServiceId", "" + serviceId);
		method.setAttribute(ProjectFileManager.ATTR_NAME, name);
		method.setAttribute("RestApi", "" + restApi);
		Element inputs = doc.createElement(ProjectFileManager.INPUTPARAMS_TAG);
		for (WebServiceMethodParam p : inputParams)
			p.createXML(doc, inputs, true, false);
		method.appendChild(inputs);
		Element outputs = doc.createElement(ProjectFileManager.PARAMS_TAG);
		for (WebServiceMethodParam p : outputParams)
			p.createXML(doc, outputs, true, false);
		method.appendChild(outputs);
		parentNode.appendChild(method);
	}

	/** Reads a METHOD element as saveXML writes it; missing attributes keep the current values. */
	public void readXML(final Node node) {
		id = Integer.parseInt(ProjectFileManager.attribute(node, ProjectFileManager.ATTR_ID, "" + id));
		serviceId = Integer.parseInt(ProjectFileManager.attribute(node, "ServiceId", "" + serviceId));
		name = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_NAME, name);
		restApi = Boolean.parseBoolean(ProjectFileManager.attribute(node, "RestApi", "" + restApi));
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			String tag = children.item(i).getNodeName();
			if (tag.compareTo(ProjectFileManager.INPUTPARAMS_TAG) == 0)
				inputParams.removeAllElements();
			else if (tag.compareTo(ProjectFileManager.PARAMS_TAG) == 0)
				outputParams.removeAllElements();
			else
				continue;
			readParams(children.item(i), tag.compareTo(ProjectFileManager.INPUTPARAMS_TAG) == 0 ? inputParams : outputParams);
		}
	}

	/** Appends each PARAM child of node to params. */
	static void readParams(Node node, Vector<WebServiceMethodParam> params) {
		NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeName().compareTo(ProjectFileManager.PARAM_TAG) == 0) {
				WebServiceMethodParam p = new WebServiceMethodParam();
				p.readXML(nl.item(i));
				params.add(p);
			}
		}
	}
}
