package j2me.datasource;

import j2me.listeners.ChangeListener;
import j2me.managers.ProjectFileManager;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A web service (SOAP, its methods come from the server) or a REST API (one method, built here,
 * with request type, content type, authorization, headers and input parameters).
 */
public class DataSourceOptions {
	public static final String METHOD_GET = "GET";
	public static final String[] REQUEST_TYPES = { METHOD_GET, "POST", "PUT", "DELETE" };
	public static final String CONTENT_TYPE_JSON = "application/json";
	public static final String CONTENT_TYPE_MULTIPART = "multipart/form-data";
	public static final String[] CONTENT_TYPES = { CONTENT_TYPE_JSON, CONTENT_TYPE_MULTIPART,
			"application/x-www-form-urlencoded" };
	public static final String AUTH_NONE = "None";
	public static final String AUTH_BASIC = "Basic";
	public static final String AUTH_OAUTH = "OAuth";
	public static final String[] AUTHORIZATION_TYPES = { AUTH_NONE, AUTH_BASIC, AUTH_OAUTH };

	private static int lastId = 0;

	private int id;
	private String name;
	private String url;
	private boolean webService;
	private String requestType = METHOD_GET;
	private String contentType = CONTENT_TYPE_JSON;
	private String authorizationType = AUTH_NONE;
	private String consumerKey = "";
	private String consumerSecret = "";
	private Vector<WebServiceMethodParam> headers = new Vector<WebServiceMethodParam>();
	private Vector<DataSourceWriter> methods = new Vector<DataSourceWriter>();
	private Vector<ChangeListener> listeners = new Vector<ChangeListener>();

	/** An id of 0 or less draws a new one. A REST API gets its one method here. */
	public DataSourceOptions(int id, String name, String url, boolean isWebService) {
		if (id <= 0)
			id = ++lastId;
		else if (id > lastId)
			lastId = id;
		this.id = id;
		this.name = name;
		this.url = url;
		this.webService = isWebService;
		if (!isWebService)
			methods.add(new DataSourceWriter(1, id, name, true));
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** A REST API's method carries the same name. */
	public void setName(String name) {
		this.name = name;
		if (getWsMethod() != null && !webService)
			getWsMethod().name = name;
		notifyChanged();
	}

	@Override
	public String toString() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isWebService() {
		return webService;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getAuthorizationType() {
		return authorizationType;
	}

	public void setAuthorizationType(String authorizationType) {
		this.authorizationType = authorizationType;
	}

	public String getConsumerKey() {
		return consumerKey;
	}

	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}

	public void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}

	public void clearConsumerData() {
		consumerKey = "";
		consumerSecret = "";
	}

	/** The REST API's method (the first method), or null when there is none. */
	public DataSourceWriter getWsMethod() {
		return methods.isEmpty() ? null : methods.firstElement();
	}

	public Vector<DataSourceWriter> getMethods() {
		return methods;
	}

	/** The method with this key ("serviceId:methodId"), or null. */
	public DataSourceWriter getMethod(String key) {
		for (DataSourceWriter method : methods)
			if (method.getKey().equals(key))
				return method;
		return null;
	}

	public Vector<WebServiceMethodParam> getHeaders() {
		return headers;
	}

	public void addHeader() {
		headers.add(new WebServiceMethodParam("", DataSourceWriter.TYPE_HEADER, ""));
	}

	public void removeHeader(int index) {
		if (index >= 0 && index < headers.size())
			headers.remove(index);
	}

	public int getHeaderCount() {
		return headers.size();
	}

	/** The REST API's input parameters (those of its method). */
	public Vector<WebServiceMethodParam> getInputParams() {
		return getWsMethod() != null ? getWsMethod().getInputParams() : new Vector<WebServiceMethodParam>();
	}

	public void addInputParam() {
		getInputParams().add(new WebServiceMethodParam("", "System.String", ""));
	}

	public void removeInputParam(int index) {
		if (index >= 0 && index < getInputParams().size())
			getInputParams().remove(index);
	}

	public int getInputParamCount() {
		return getInputParams().size();
	}

	/** After a test, tells the listeners (the views show the new state). */
	public void updateResponse() {
		notifyChanged();
	}

	public void addListener(ChangeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	private void notifyChanged() {
		for (ChangeListener listener : new Vector<ChangeListener>(listeners))
			listener.onChange(this);
	}

	/**
	 * WEBSERVICE or RESTAPI (Id, Name, Url, RequestType, ContentType, AuthorizationType,
	 * ConsumerKey, ConsumerSecret) with HEADERS/PARAM and one METHOD per method.
	 */
	public void createXML(final Document doc, final Element parentNode) {
		Element e = doc.createElement(webService ? ProjectFileManager.WEBSERVICE_TAG : ProjectFileManager.RESTAPI_TAG);
		e.setAttribute(ProjectFileManager.ATTR_ID, "" + id);
		e.setAttribute(ProjectFileManager.ATTR_NAME, name);
		e.setAttribute(ProjectFileManager.ATTR_URL, url);
		e.setAttribute("RequestType", requestType);
		e.setAttribute("ContentType", contentType);
		e.setAttribute("AuthorizationType", authorizationType);
		e.setAttribute("ConsumerKey", consumerKey);
		e.setAttribute("ConsumerSecret", consumerSecret);
		Element headersElement = doc.createElement("HEADERS");
		for (WebServiceMethodParam header : headers)
			header.createXML(doc, headersElement, true, false);
		e.appendChild(headersElement);
		for (DataSourceWriter method : methods)
			method.saveXML(doc, e);
		parentNode.appendChild(e);
	}

	/** Reads what createXML writes (the id is given to the constructor); methods are replaced. */
	public void readXML(final Node node) {
		// a web service's methods all come in the node; a REST API re-reads its single method
		if (webService)
			methods.removeAllElements();
		name = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_NAME, name);
		url = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_URL, url);
		requestType = ProjectFileManager.attribute(node, "RequestType", requestType);
		contentType = ProjectFileManager.attribute(node, "ContentType", contentType);
		authorizationType = ProjectFileManager.attribute(node, "AuthorizationType", authorizationType);
		consumerKey = ProjectFileManager.attribute(node, "ConsumerKey", consumerKey);
		consumerSecret = ProjectFileManager.attribute(node, "ConsumerSecret", consumerSecret);
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeName().compareTo("HEADERS") == 0) {
				headers.removeAllElements();
				DataSourceWriter.readParams(child, headers);
			} else if (child.getNodeName().compareTo(ProjectFileManager.METHOD_TAG) == 0) {
				if (!webService && getWsMethod() != null) {
					getWsMethod().readXML(child);
					continue;
				}
				DataSourceWriter method = new DataSourceWriter(0, id, "", !webService);
				method.readXML(child);
				methods.add(method);
			}
		}
	}
}
