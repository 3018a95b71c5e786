/*
 * Loads data tables for a component, either through AppController or by calling REST-style web
 * services directly. perform builds a query XML from the action properties and the IsForced flag.
 * When local loading is enabled, loadDataLocal parses that XML, sends one HTTP request per service
 * node, parses each reply into a DataTable and stores it in DataSourceRegistry under its table id.
 * Both paths report back through the DataLoadListener callbacks, and each callback starts a task
 * on a new thread that fires the events. The property panel edits IsForced with a combobox and the
 * other properties with a list panel; saveProperties reads both, so getPropertyPanelItems must
 * have run first.
 */
package j2me.action;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import def.CustomItems.SpecialListPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.Base64;
import j2me.Event;
import j2me.DataTable;
import j2me.datasource.DataSourceOptions;
import j2me.datasource.DataSourceWriter;
import j2me.datasource.WebServiceMethodParam;
import j2me.items.ItemBase;
import j2me.listeners.DataLoadListener;
import j2me.managers.ApiClient;
import j2me.managers.DataSourceRegistry;
import j2me.managers.ProjectFileManager;
import j2me.managers.Theme;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoadDataAction extends Action implements DataLoadListener {	
	/**
	 * Choices for the IsForced combobox; the chosen string is saved as the property value and read
	 * back with Boolean.parseBoolean.
	 */
	public static String[] operators = {"true","false"};
	private static String ISFORCED = "IsForced";
	private SpecialListPanel listPanel;	
	private StandartCombobox comboboxOperatorType;

	
	public LoadDataAction(int maxAllowed) 
	{
		super(maxAllowed, Action.LOAD_DATA);
		category = Action.CATEGORY_COMPONENT;
		hasEvent = true;
	}

	
	public String perform() {
		try
		{
			boolean forcedValue = false;
			// A missing IsForced property leaves forcedValue false, and so does any value other
			// than "true" (case ignored), because of how parseBoolean works.
			try
			{
				ActionProperty ap =  getActionProperty(ISFORCED);
				if (ap != null)
				{
					forcedValue = Boolean.parseBoolean(ap.getValue());
				}
			}
			catch (Exception e) {}
			
			// A null query skips loading and fires an event below, while the string "Exception"
			// ends perform with no request and no event.
			String query = ProjectFileManager.currentInstance.buildQueryParamXml(actionProperties,forcedValue);
			if(query != null)
			{
				if(query.compareTo("Exception") != 0)
				{
					if (AppController.enableLocalDataLoad)
					{
						// loadDataLocal returns false only for a SOAP service node, and the
						// request then goes through AppController instead.
						if (loadDataLocal(query) == false)
							AppController.instance.loadTable(query,this);
					}
					else
					{
						AppController.instance.loadTable(query,this);
					}
				}
			}
			else
			{
				// With no query, ON_EXPIRE_TIME_ACTIVE fires when an action is attached to it;
				// otherwise ON_FINISH fires.
				if(isThereActionOnEvent(Event.ON_EXPIRE_TIME_ACTIVE))
				{
					performEvent(Event.ON_EXPIRE_TIME_ACTIVE);
				}
				else 
				{
					performEvent(Event.ON_FINISH);
				}
			}
		}
		catch (Exception e) {}		
		return null;
	}
	
	public Vector getPropertyPanelItems() 
	{
		Vector temp = new Vector();
		
		comboboxOperatorType = new StandartCombobox();
		comboboxOperatorType.setHeaderWidth(100);
		comboboxOperatorType.setHeader(Theme.OPERATOR_TYPE);
		comboboxOperatorType.setList(operators,false);
		try
		{
			// Defaults to "false"; a missing property throws on getValue and the catch keeps the
			// default.
			comboboxOperatorType.setSelectedItem("false");
			String forcedValue = getActionProperty(ISFORCED).getValue();
			if (forcedValue != null)
			{
				comboboxOperatorType.setSelectedItem(forcedValue);
			}
		}
		catch (Exception e) {}
		temp.add(comboboxOperatorType);
	
		listPanel = new SpecialListPanel();
		listPanel.setAvailableList(false,true, true, false);
		// The list shows every property except IsForced, which has its own combobox.
		listPanel.setList(getLoadDataProperties());
		temp.add(listPanel);		
		return temp;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel valuePanel, String propertyName) 
	{
		if (valuePanel != null)
		{
			if (propertyName.compareTo(ISFORCED) == 0)
			{
				valuePanel.setAvailableList(true,true,true,true);	
				ActionProperty ap = getActionProperty(ISFORCED);
				if (ap != null)
				{
					ap.propertyType = ItemBase.PROPERTY_ENABLE;
					valuePanel.setListWithItemProperty(ap);
				}
			}
			else
			{
				valuePanel.setAvailableList(false,true,true,false);
			}
		}
	}

	public void saveProperties() 
	{
		
		deleteAllProperties();
		// actionProperties is replaced by the list panel's list and IsForced is then appended, so
		// the saved properties are the edited entries plus one IsForced entry.
		actionProperties = listPanel.getList();
		ActionProperty op = new ActionProperty((String)comboboxOperatorType.getSelectedItem());
		op.name = ISFORCED;
		addActionProperty(op);		
	}

	public Vector getLoadDataProperties() 
	{
		Vector temp = new Vector();
		if(actionProperties != null)
		{
			for(int i=0;i<actionProperties.size();i++)
			{
				ActionProperty ap = (ActionProperty)actionProperties.elementAt(i);
				// Skips null entries and the IsForced entry; all other entries keep their order.
				if(ap == null || ap.name.compareTo(ISFORCED) == 0)
				{
					continue;
				}
				temp.add(ap);
			}			
		}
		return temp;
	}
	
	public void initEvents()
	{
		Event sEvent = new Event(Event.ON_START);
		events.add(sEvent);
		
		Event fEvent = new Event(Event.ON_FINISH);
		events.add(fEvent);

		Event eEvent = new Event(Event.ON_ERROR);
		events.add(eEvent);
		
		Event efEvent = new Event(Event.ON_EXPIRE_TIME_ACTIVE);
		events.add(efEvent);
	}	

	public void onHttpConnect(String url) 
	{	
		// Each callback hands its work to a task on a new thread, so the caller, including
		// loadDataLocal, returns without waiting for the events.
		LoadDataStartTask ldst = new LoadDataStartTask(this);
		
		Thread t = new Thread(ldst);
		t.start();		
	}

	public void onProgress(int progress) { }
	
	public void onReturn(byte[] response) 
	{		
		LoadDataFinishTask ldft = new LoadDataFinishTask(this);
		
		Thread t = new Thread(ldft);
		t.start();
				
	}
	
	public void onError(Exception e, boolean isBlocking) 
	{
		LoadDataErrorTask ldet = new LoadDataErrorTask(this);
		
		Thread t = new Thread(ldet);
		t.start();
	}
	public String toString()
	{
		if (type.compareTo("") != 0)
		{
			return type;
		}
		else
		{
			return super.toString();
		}
	}
	
	/**
	 * Sends each web service described in the query XML and stores the parsed tables. It returns
	 * false only when a node has IsSoap="1", before any table is stored. Otherwise it ends by
	 * calling onError or onReturn itself and returns true, even when a request failed.
	 */
	public boolean loadDataLocal(String query)
	{
		boolean isError=false;
		Hashtable results = new Hashtable();
		
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
				
		try
		{
			documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
			Document doc = db.parse(new ByteArrayInputStream(query.getBytes("UTF-8")));
			
			// Each child of the root element is one service: its attributes give the table id, URL
			// and SOAP flag, and its children are the parameters.
			NodeList webServicesNode = doc.getChildNodes().item(0).getChildNodes();

			// Fires the start callback once for the whole batch, before any request is made.
			onHttpConnect("");
		
			
			for(int i=0; i<webServicesNode.getLength(); i++)
			{
				Node ws = webServicesNode.item(i);
				
				int wsID = 0;
				// Without WSTableId the id is 0, so results from several such nodes share one key
				// and the later one replaces the earlier.
				if(ws.getAttributes().getNamedItem("WSTableId") != null)
					wsID = Integer.parseInt(ws.getAttributes().getNamedItem("WSTableId").getNodeValue());
		
				
				String wsUrl= "";
				if(ws.getAttributes().getNamedItem("WSUrl") != null)
				{
					wsUrl = ws.getAttributes().getNamedItem("WSUrl").getNodeValue();
					if(!wsUrl.toLowerCase().startsWith("http"))
						wsUrl = "http://" + wsUrl;
				}	
				
				
				boolean isSoap = true;
				if(ws.getAttributes().getNamedItem("IsSoap") != null)
				{
					// Only an IsSoap attribute equal to "1" stops local loading; when the
					// attribute is absent, the true default is never checked.
					isSoap = (ws.getAttributes().getNamedItem("IsSoap").getNodeValue().compareTo("1") == 0) ? true : false;
				
					if (isSoap)
					{
						return false;
					}
				}
				
				Vector paramsVector = new Vector();
				
				NodeList paramsNode = ws.getChildNodes();
				for(int j= 0; j< paramsNode.getLength(); j++)
				{
					Node paramNode = paramsNode.item(j);
					String nodeName = paramNode.getNodeName();
					
					WebServiceMethodParam param = new WebServiceMethodParam();
					param.readXML(paramNode);
					
					paramsVector.addElement(param);
				}
			
				// The project's file map (key to path) is read into text once per service node, so
				// file keys inside parameter values can be replaced below.
				Hashtable files = ProjectFileManager.currentInstance.getAttributes();
				Hashtable convertedFiles = new Hashtable();
		        if(files != null && files.size() > 0)
		        {
					Enumeration en = files.keys();
					
					while (en.hasMoreElements()) 
					{
						String key = (String) en.nextElement();
						String value = (String) files.get(key);
						
						File newFile = new File(value);					
						
						String base64String = AppController.instance.readFileText(newFile);
						
						convertedFiles.put(key, base64String);
					}
		        }				
				
		        String urlQuery = "";
				
				Hashtable ht = new Hashtable();

				String methodType = DataSourceOptions.METHOD_GET;
				String bodyType = DataSourceOptions.CONTENT_TYPE_JSON;
				String authType = DataSourceOptions.AUTH_NONE;
				String authUsername = "";
				String authPassword = "";

				for(int j=0; j< paramsVector.size();j++)
				{
					WebServiceMethodParam param = (WebServiceMethodParam)paramsVector.elementAt(j);
					
					String paramName = param.getName();
					String paramValue = param.getValue();
					
					String paramType = param.getType();
					
					// replace file keys in the value with the converted file contents
					if(convertedFiles != null)
			        {
						Enumeration en = convertedFiles.keys();
						
						while (en.hasMoreElements()) 
						{
							String key = (String) en.nextElement();
							
							// The second form collapses doubled backslashes, so a key written with
							// single backslashes still matches a value that escaped them; when
							// only that form matches, the collapsed value is kept.
							String back_key = paramValue.replace("\\\\", "\\");
							if(paramValue.contains(key))
								paramValue = paramValue.replace(key, (String) convertedFiles.get(key));
							else if(back_key.contains(key))
								paramValue = back_key.replace(key, (String) convertedFiles.get(key));
						}
			        }					
					
					// These six types configure the request rather than carry data. An empty value
					// keeps the default (GET, JSON, no auth, empty credentials), and the continue
					// keeps them out of the URL and the body.
					if (paramType.compareTo(DataSourceWriter.TYPE_URL) == 0 ||
							paramType.compareTo(DataSourceWriter.TYPE_METHOD) == 0 ||
							paramType.compareTo(DataSourceWriter.TYPE_CONTENT_TYPE) == 0 ||
							paramType.compareTo(DataSourceWriter.TYPE_AUTH) == 0 ||
							paramType.compareTo(DataSourceWriter.TYPE_AUTH_USER) == 0 ||
							paramType.compareTo(DataSourceWriter.TYPE_AUTH_PASSWORD) == 0)
					{
						if (paramType.compareTo(DataSourceWriter.TYPE_METHOD) == 0)
						{
							if (paramValue != null && paramValue.compareTo("") != 0)
								methodType = paramValue;
						}
						else if (paramType.compareTo(DataSourceWriter.TYPE_CONTENT_TYPE) == 0)
						{
							if (paramValue != null && paramValue.compareTo("") != 0)
								bodyType = paramValue;
						}
						else if (paramType.compareTo(DataSourceWriter.TYPE_AUTH) == 0)
						{
							if (paramValue != null && paramValue.compareTo("") != 0)
								authType = paramValue;
						}
						else if (paramType.compareTo(DataSourceWriter.TYPE_AUTH_USER) == 0)
						{
							if (paramValue != null && paramValue.compareTo("") != 0)
								authUsername = paramValue;
						}
						else if (paramType.compareTo(DataSourceWriter.TYPE_AUTH_PASSWORD) == 0)
						{
							if (paramValue != null && paramValue.compareTo("") != 0)
								authPassword = paramValue;
						}
						continue;
					}

					
					// A placeholder in the URL takes the value, so "host/items/[id]" with id=5
					// becomes "host/items/5"; such a parameter is not added to the query or the
					// body.
					if(wsUrl.contains("["+paramName+"]"))
					{
						wsUrl = wsUrl.replace("["+paramName+"]", paramValue);
					}
					else
					{	
						String operatorString = "";
						// Pairs are joined with "&" after the first one, so a=1 then b=2 gives
						// "a=1&b=2"; values are not URL-encoded here.
						if(urlQuery.compareTo("") == 0)
							operatorString = urlQuery;
						else
							operatorString = urlQuery+"&";
						
						urlQuery = operatorString + paramName+"="+paramValue;
						
						// Int32 and Int64 both go through Long.parseLong. A value that is not a
						// number, or a JsonObject param whose text is not an object, throws and the
						// whole load ends in error.
						if(paramType.compareTo("System.String") == 0)
							ht.put(paramName,paramValue);
						else if(paramType.compareTo("System.Int32") == 0 || paramType.compareTo("System.Int64") == 0)
							ht.put(paramName,Long.parseLong(paramValue));	
						else if(paramType.compareTo("System.Boolean") == 0)
							ht.put(paramName,Boolean.parseBoolean(paramValue));	
						else if(paramType.compareTo("JsonObject") == 0)
						{
							JsonObject jobject = (JsonObject) new JsonParser().parse(paramValue);
							ht.put(paramName,jobject);
						}
						else if(paramType.compareTo("JsonArray") == 0)
						{
							// A JsonArray parameter accepts an array, or a single object that is
							// wrapped in a one-element array; a primitive is not stored.
							JsonElement je = new JsonParser().parse(paramValue);
							if (je instanceof JsonArray)
							{
								ht.put(paramName,je);
							}
							else if (je instanceof JsonObject)
							{
								JsonArray jarray = new JsonArray();
								jarray.add(je);
								ht.put(paramName,jarray);
							}
						}							
						else
							ht.put(paramName,paramValue);
					}
				}
			
				JsonObject jobjectXY = null;
				
				// For any method other than GET the typed values become a JSON object; for GET the
				// query string is appended to the URL instead.
				if (methodType.compareTo(DataSourceOptions.METHOD_GET) != 0)
				{
					jobjectXY = new JsonObject();
					Enumeration keyIter = ht.keys();
					while (keyIter.hasMoreElements()) 
					{
						String key = (String) keyIter.nextElement();
						if (ht.get(key) instanceof String)
						{
							jobjectXY.addProperty(key, (String)ht.get(key));
						}
						else if (ht.get(key) instanceof Number)
						{
							jobjectXY.addProperty(key, (Number)ht.get(key));
						}
						else if (ht.get(key) instanceof Boolean)
						{
							jobjectXY.addProperty(key, (Boolean)ht.get(key));
						}
						else if (ht.get(key) instanceof JsonObject)
						{
							jobjectXY.add(key, (JsonObject)ht.get(key));
						}
						else if (ht.get(key) instanceof JsonArray)
						{
							jobjectXY.add(key, (JsonArray)ht.get(key));
						}
						else
						{
							jobjectXY.addProperty(key, (String)ht.get(key));
						}
					}					
				}		
				else
				{
					if (urlQuery != null && urlQuery.compareTo("") != 0)
					{
						// Uses "&" when the URL already has a query, so "host/list?x=1" plus "a=1"
						// becomes "host/list?x=1&a=1".
						if (wsUrl.contains("?"))
						{
							wsUrl += "&" + urlQuery;
						}
						else
						{
							wsUrl += "?" + urlQuery;
						}
					}					
				}
				
				HttpURLConnection connection=null;
				if (authType.compareTo(DataSourceOptions.AUTH_OAUTH) == 0)
				{
					// For OAuth the signed parameters are computed over the final URL, including
					// any GET query, and appended in the same way.
					String authQuery = ApiClient.getInstance().buildSignedQuery(wsUrl, methodType, authUsername, authPassword);
					if(authQuery != null && authQuery.compareTo("") != 0)
					{
						if (wsUrl.contains("?"))
						{
							wsUrl += "&" + authQuery;
						}
						else
						{
							wsUrl += "?" + authQuery;
						}
					}			
				}			
				
				{
					// The parameter table is passed as well; the body itself is written further
					// down, depending on the content type.
					connection = ApiClient.getInstance().openConnection2(wsUrl,methodType,bodyType,false,ht);
					
					// Every parameter of type "Header" is sent as a request header under its own
					// name and value.
					for (int headerPLen=0; headerPLen <paramsVector.size();headerPLen++)
					{
						WebServiceMethodParam headerParam = (WebServiceMethodParam)paramsVector.elementAt(headerPLen);
						if (headerParam.getType().compareTo("Header")==0)
						{
							String headerName = headerParam.getName();
							String headerValue = headerParam.getValue();
							connection.addRequestProperty(headerName,headerValue);
						}
					}
					
					if (authType.compareTo(DataSourceOptions.AUTH_BASIC) == 0)
					{
						// "user:pass" is turned into ISO-8859-1 bytes, Base64-encoded and sent as
						// "Basic dXNlcjpwYXNz".
						String token = authUsername + ":" + authPassword;
						byte[] base64Token = Base64.encode(token.getBytes(StandardCharsets.ISO_8859_1));
						String tokenString = new String(base64Token);
						connection.addRequestProperty("Authorization", "Basic " + tokenString);
					}					
				}
				
				
				// A null connection stops the loop, but tables already collected in results are
				// still stored below.
				if(connection == null)
				{
					isError=true;
					break;
				}
				
				String body = "";
				if (jobjectXY != null) body = jobjectXY.toString();

				// JSON writes jobjectXY, which is null for GET; multipart and every other type
				// write the parameter table instead.
				if (bodyType.compareTo(DataSourceOptions.CONTENT_TYPE_JSON) == 0)
				{
					ApiClient.getInstance().writeJsonBody(connection, jobjectXY);
				}
				else if (bodyType.compareTo(DataSourceOptions.CONTENT_TYPE_MULTIPART) == 0)
				{
					ApiClient.getInstance().writeMultipartBody(connection, ht);
				}
				else
				{
					ApiClient.getInstance().writeFormBody(connection, ht);
				}
				
				String returner = ApiClient.getInstance().readResponseBody(connection);
				if (returner == null)
				{
					isError = true;
					break;
				}
				
				DataTable tempXml = ApiClient.getInstance().parseResponse(returner);
				
				// A status of 400 or above still keeps the parsed table but marks the whole load
				// as failed, and the loop goes on to the next service.
				if(tempXml != null)
				{
					results.put(wsID,tempXml);
					
					if(connection.getResponseCode() >= 400)
						isError=true;
				}
				else
				{
					isError = true;
					break;
				}
			}
		}
		catch (Exception e) 
		{
			// Any exception, such as a non-numeric value for an Int32 parameter, ends the loop and
			// is reported as an error.
			e.printStackTrace();
			isError = true;
		}
		
		// Tables collected so far are stored in both branches; only the callback differs, and each
		// is called with null arguments.
		if(isError)
		{
			if(results != null)
			{
				Enumeration en = results.keys();
				
				while (en.hasMoreElements()) 
				{
	                Integer key = (Integer) en.nextElement();
	                DataSourceRegistry.instance.setTableXml(key.intValue(),(DataTable)results.get(key));
				}
			}
			
			onError(null,false);
		}
		else
		{
			if(results != null)
			{
				Enumeration en = results.keys();
				
				while (en.hasMoreElements()) 
				{
	                Integer key = (Integer) en.nextElement();
	                DataSourceRegistry.instance.setTableXml(key.intValue(),(DataTable)results.get(key));
				}
			}
			
			onReturn(null);
		}
		return true;
	}	

}
