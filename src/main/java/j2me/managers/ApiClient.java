/*
 * Sends HTTP requests to a backend API and to user-configured web services, and flattens their
 * JSON responses into tables. Each account call (login, user info, licenses, projects, templates,
 * backups, devices, studio info) opens a connection through openConnection2, writes a JSON body,
 * reads the reply with readResponseBody and maps it with Gson. login should run first, because it
 * stores the bearer token that later calls to the base URL attach. executeWebService turns a
 * serialized data source definition into one request per method, logs each request and response as
 * text, and passes the parsed table to WSMethodManager and the listener. parseResponse, parseField
 * and parseJsonArray flatten nested objects into prefixed columns and expand nested arrays into
 * extra rows.
 */
package j2me.managers;

import j2me.AppController;
import j2me.Flexapp;
import j2me.Base64;
import j2me.DataRow;
import j2me.DataTable;
import j2me.datasource.DataSourceOptions;
import j2me.datasource.DataSourceWriter;
import j2me.datasource.WebServiceMethodParam;
import j2me.listeners.DataLoadListener;
import j2me.modules.Backup;
import j2me.modules.FlexAppStudio;
import j2me.modules.License;
import j2me.modules.Project;
import j2me.modules.ScreenType;
import j2me.modules.Template;
import j2me.modules.User;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ApiClient {
	/**
	 * Holds the instance getInstance hands out; the constructor overwrites it, so any later new
	 * ApiClient() becomes the shared instance.
	 */
	private static ApiClient instance;
	/**
	 * Holds the connection of the most recent account call and is shared by all callers;
	 * executeWebService uses its own local connection and never updates this field.
	 */
	private static HttpURLConnection connection = null;
	/**
	 * The same delimiter goes into the Content-Type header in openConnection2 and between the
	 * parts in writeMultipartBody, so the two must stay identical.
	 */
	private static String boundary = "----WebKitFormBoundary7MA4YWxkTrZu0gW";
	
	/**
	 * Can be overridden with the system property flexapp.apiUrl. openConnection2 sends the bearer
	 * token only to URLs that start with this prefix.
	 */
	private static String baseUrl = System.getProperty("flexapp.apiUrl", "http://api.service.example/production/api/");
 
	
	public static String templateDownloadPath = "/File/DownloadTemplate/";
	public static String profileDownloadPath = "/File/DownloadProfile/";
	
	/**
	 * Stays null until login succeeds; a failed login leaves the previous value in place.
	 */
	private static String accessToken=null;
	
	/**
	 * Registers the new object as the shared instance.
	 */
	public ApiClient(){
		instance=this;
	}
	
	public static ApiClient getInstance(){
		if(instance==null)
			instance=new ApiClient();
		return instance;
	}
	
	public static String getBaseUrl(){
		return baseUrl;
	}
	
	/**
	 * Reports the status code of the last account request, or -1 if none has run yet or the status
	 * cannot be read.
	 */
	public static int getLastResponseCode(){
		if (connection == null)
			return -1;
		try{
			return connection.getResponseCode();
		}catch(IOException ex){
			return -1;
		}
	}
	
	/**
	 * Only prepares the request; nothing is sent until the caller writes a body or reads the
	 * response. Any exception (bad URL, bad URI) yields null, so callers must check for null
	 * before use. The proxy settings are stored as JVM-wide system properties and affect every
	 * later connection.
	 */
	public HttpURLConnection openConnection2(String url,String method,String contentType,boolean isTokenRequest,Hashtable<String, Object> items){
		try{
			if(AppController.proxyHost!=null && AppController.proxyHost.compareTo("")!=0)
				System.getProperties().put("http.proxyHost", AppController.proxyHost);

			if(AppController.proxyPort!=null && AppController.proxyPort.compareTo("")!=0)
				System.getProperties().put("http.proxyPort", AppController.proxyPort);
			
			// Sets the JSSE property jsse.enableSNIExtension to false for the whole JVM, not just
			// for this connection.
			System.setProperty ( "jsse.enableSNIExtension", "false" );
			
			URL temp = new URL(url);
			URI uri = new URI(temp.getProtocol(), temp.getUserInfo(), temp.getHost(), temp.getPort(), temp.getPath(), null, null);
			String target = uri.toASCIIString();
			if(temp.getQuery() != null)
				target += "?" + quoteQuery(temp.getQuery());
			
			HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();

			// Output is enabled for every method; writeJsonBody, writeMultipartBody and
			// writeFormBody decide from the request method whether a body is actually written.
			conn.setDoOutput(true); 
			conn.setRequestMethod(method);
			conn.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36");
			conn.addRequestProperty("Accept", "application/json");
			
			// Only JSON and multipart get an explicit Content-Type here; any other type leaves the
			// header unset.
			if(contentType.compareTo(DataSourceOptions.CONTENT_TYPE_JSON)==0)
				conn.addRequestProperty("Content-Type", "application/json");
			
			else if(contentType.compareTo(DataSourceOptions.CONTENT_TYPE_MULTIPART)==0)
				conn.addRequestProperty("Content-Type", "multipart/form-data; boundary="+ApiClient.boundary);
	     
			// The prefix check uses the caller's url, not the re-encoded target. executeWebService
			// passes false here, so user services never receive the API token.
			if(isTokenRequest==true && accessToken!=null && url.startsWith(baseUrl))
				conn.addRequestProperty("Authorization","Bearer "+accessToken);
			
			return conn;
		}catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Percent-encodes the query byte by byte in UTF-8. Printable ASCII passes through, except
	 * space, '%' and the listed characters. An existing %XX triple is kept as it is, and every
	 * other byte becomes an uppercase %XX. Example: "a=b c&d=%41é" becomes "a=b%20c&d=%41%C3%A9".
	 */
	private static String quoteQuery(String query){
		byte[] bytes = query.getBytes(StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < bytes.length; i++){
			int c = bytes[i] & 0xFF;
			// A '%' counts as already escaped only when two hex digits follow it. A trailing '%',
			// or "%zz", is encoded as %25.
			boolean escaped = c == '%' && i + 2 < bytes.length && Character.digit(bytes[i+1], 16) >= 0 && Character.digit(bytes[i+2], 16) >= 0;
			if(escaped || (c > 0x20 && c < 0x7F && c != '%' && "\"<>\\^`{|}[]".indexOf(c) < 0))
				sb.append((char)c);
			else
				sb.append(String.format("%%%02X", c));
		}
		return sb.toString();
	}
	
	/**
	 * Reads the error stream when the status is 400 or higher, so error bodies come back as text
	 * instead of throwing. Lines are re-joined with '\n', so the result ends with a newline
	 * whatever line endings the server used. On any exception the exception's message is returned
	 * in place of a body, and the Gson callers then try to parse that text.
	 */
	public String readResponseBody(HttpURLConnection connection){
		try{
		    InputStream is = null;
		    
		    if(connection.getResponseCode()<400)
		    	is =connection.getInputStream();
		    else
		    	is = connection.getErrorStream();
		    
		    BufferedReader rd = new BufferedReader(new InputStreamReader(is,"UTF8"));
		    StringBuilder sb = new StringBuilder();
		    String line = null;
		    while ((line = rd.readLine()) != null)
		    {
		    	sb.append(line + '\n');
		    }
		    
		    // Disconnecting after the read means the connection cannot serve another request;
		    // every call here opens a fresh one.
		    connection.disconnect();
		    return sb.toString();
		}
		catch(Exception e){
			return e.getMessage();
		}
	}
	
	
		
	 
	/**
	 * Sends "{}" when data is null and returns the exact text, which executeWebService puts in its
	 * request log. On failure the exception message is returned instead.
	 */
	public String writeJsonBody(HttpURLConnection connection,com.google.gson.JsonObject data){
		try{
			com.google.gson.Gson gson=new  com.google.gson.Gson();
			String result="{}";
			if(data!=null)
				result=gson.toJson(data);
	  
			// For GET nothing is written, but the serialized text is still returned for logging.
			if(connection.getRequestMethod().compareTo(DataSourceOptions.METHOD_GET)!=0){
				OutputStream os = connection.getOutputStream();
				os.write(result.getBytes("UTF-8"));
				os.flush();
			}
			
			return result;
		}catch(Exception e){
			return e.getMessage();
		}
			
	}
 
	

	/**
	 * Builds a multipart/form-data body from String.valueOf of each value, in Hashtable order.
	 * Example with {a=1} and boundary B: "--B\r\nContent-Disposition: form-data;
	 * name=\"a\"\r\n\r\n1\r\n--B--\r\n". The final "--" closes the last boundary, and the body is
	 * written only for POST.
	 */
	public  String writeMultipartBody(HttpURLConnection connection,Hashtable<String, Object> data){
		 try{
			 String result="--"+boundary;
			 for(String key: data.keySet()){
				 String value=String.valueOf(data.get(key));
				 result+="\r\n";
				 result+="Content-Disposition: form-data; name=\""+key+"\"\r\n\r\n";
				 result+=value+"\r\n";
				 result+="--"+boundary;
			 }
			 result+="--\r\n";

			 if(connection.getRequestMethod().compareTo("POST")==0){
				OutputStream os = connection.getOutputStream();
				os.write(result.getBytes("UTF-8"));
				os.flush();
			 }
			 return result;
	     }catch(Exception e){
			return e.getMessage();
		}
	}

	 
	/**
	 * Joins the entries as key=value pairs separated by '&'. Values are URL-encoded as UTF-8 but
	 * keys are not; for example {q="a b"} gives "q=a+b". The body is written only for POST, and
	 * the text is returned for logging either way.
	 */
	public  String writeFormBody(HttpURLConnection connection,Hashtable<String, Object> items) {
		try {
			String data = "";	
			for(String key: items.keySet()){
				String value=String.valueOf(items.get(key));
				if(data.compareTo("")!=0) data+="&";
				data+=key+"="+URLEncoder.encode(value, "UTF-8");
			}
				
			if(connection.getRequestMethod().compareTo("POST")==0){
				OutputStream os = connection.getOutputStream();
				os.write(data.getBytes("UTF-8"));
				os.flush();
			}
			return data;
			} catch (Exception ex) {
				return ex.getMessage();
			}
	}

	/**
	 * Posts the credentials with client details (version, screen size, OS and JDK info) and stores
	 * the returned Key as the bearer token. Returns false if the reply is not a JSON object, has
	 * no Key, or any step throws.
	 */
	public  boolean login(String email,String password){
		try{
			connection=openConnection2(baseUrl+"global/MobilToken","POST",DataSourceOptions.CONTENT_TYPE_JSON,true,null);
			com.google.gson.JsonObject jsonData=new com.google.gson.JsonObject();
		
			jsonData.addProperty("Username", email);
			jsonData.addProperty("Password", password);
			jsonData.addProperty("Version", Flexapp.instance.getVersion());
			jsonData.addProperty("Resolution", Flexapp.FRAME_WIDTH+" x "+Flexapp.FRAME_HEIGHT);
			jsonData.addProperty("OSType", Platform.getOsType());
			jsonData.addProperty("OSVersion", Platform.getOsVersion());
			jsonData.addProperty("JDKVersion", Platform.getJdkVersion());
			jsonData.addProperty("JDKBit", Platform.getJdkBit());
			
			writeJsonBody(connection, jsonData);
			String response = readResponseBody(connection);
			
			com.google.gson.Gson gson = new com.google.gson.Gson();

			com.google.gson.JsonObject object =gson.fromJson(response, com.google.gson.JsonObject.class);
			
			if(object==null) return false;
		
			// toString of a JSON string primitive keeps its quotes, which is why they are stripped
			// next.
			accessToken =object.get("Key").toString();
			accessToken = accessToken.replaceAll("\"", "");
			
			object.get("Expires").toString();
		return true;}catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Posts an empty JSON object and maps the reply onto User; any exception gives null. The
	 * methods below follow the same pattern with a different path and target type.
	 */
	public   User getUserInfo(){
		try{
			 
			connection=openConnection2(baseUrl+"users/myinfo","POST",DataSourceOptions.CONTENT_TYPE_JSON,true,null);
			this.writeJsonBody(connection, null);
			
			String response = readResponseBody(connection);
		
			com.google.gson.Gson gson = new com.google.gson.Gson();
			return gson.fromJson(response, User.class); 
		 
		}catch (Exception e) { 
			return null;
		}
	}

	/**
	 * Returns the raw JSON object so the caller can read whatever fields the server sends about
	 * the project.
	 */
	public  com.google.gson.JsonObject checkProject(String projectId){
		try{
		 
			connection=openConnection2(baseUrl+"UserAdmin/CheckProject","POST",DataSourceOptions.CONTENT_TYPE_JSON,true,null);
			com.google.gson.JsonObject jsonData=new com.google.gson.JsonObject();
			jsonData.addProperty("ProjectID",projectId);
			writeJsonBody(connection,jsonData);
			
			String response = readResponseBody(connection);
		
			com.google.gson.Gson gson = new com.google.gson.Gson();
			return gson.fromJson(response, com.google.gson.JsonObject.class);
		 
		}catch (Exception e) {
			return null;
		}
	}

	/**
	 * Maps a JSON array reply onto License objects; a reply that is not an array makes Gson throw,
	 * which gives null.
	 */
	public  License [] getUserLicenses(){
		try{
	 
			connection=openConnection2(baseUrl+"License/UserLicense","POST",DataSourceOptions.CONTENT_TYPE_JSON,true,null);
			this.writeJsonBody(connection, null);
			
			String response = readResponseBody(connection); 
		
			com.google.gson.Gson gson = new com.google.gson.Gson();
			return gson.fromJson(response, License[].class);
		 
		}catch (Exception e) {
			return null;
		}
	}
 		
	/**
	 * Maps the reply onto Project objects, or returns null on any exception.
	 */
	public  Project[] getUserProjects(){
		try{
		 
			connection=openConnection2(baseUrl+"projects/userProjects","POST",DataSourceOptions.CONTENT_TYPE_JSON,true,null);
			this.writeJsonBody(connection, null);
			 
			String response = readResponseBody(connection);
			com.google.gson.Gson gson = new com.google.gson.Gson();
			return gson.fromJson(response, Project[].class);
		  
		}catch (Exception e) {
			return null;
		}
	}

	/**
	 * Maps the reply onto Template objects, or returns null on any exception.
	 */
	public  Template [] getTemplates(){	
		try{ 
			connection=openConnection2(baseUrl+"Templates/Templates","POST",DataSourceOptions.CONTENT_TYPE_JSON,true,null);
			this.writeJsonBody(connection, null);
			
			String response = readResponseBody(connection);
			com.google.gson.Gson gson = new com.google.gson.Gson();
			return gson.fromJson(response, Template[].class);
			 	 
		}catch (Exception e) {
			return null;
		}
	}

	/**
	 * Maps the reply onto Backup objects, or returns null on any exception.
	 */
	public  Backup [] getUserBackups(){
		try{ 
			connection = openConnection2(baseUrl+"useradmin/UserBackupList","POST",DataSourceOptions.CONTENT_TYPE_JSON,true,null);
			this.writeJsonBody(connection, null);
			
			String response = readResponseBody(connection);
			com.google.gson.Gson gson = new com.google.gson.Gson();
			return gson.fromJson(response, Backup[].class);
		}catch (Exception e) {
			return null;
		}
	}

/**
 * Maps the reply onto ScreenType objects, or returns null on any exception.
 */
public  ScreenType[] getAllDevices(){
	try{
		 
		connection=openConnection2(baseUrl+"Global/AllDevices","POST",DataSourceOptions.CONTENT_TYPE_JSON,true,null);
		this.writeJsonBody(connection, null);
		
		String response = readResponseBody(connection);
		com.google.gson.Gson gson = new com.google.gson.Gson();
		return gson.fromJson(response, ScreenType[].class);
		 	 
	}catch (Exception e) {
		return null;
	}
}

	/**
	 * Maps the reply onto FlexAppStudio objects, or returns null on any exception.
	 */
	public  FlexAppStudio[] getFlexAppStudioInfo(){
		try{
			connection=openConnection2(baseUrl+"Global/FlexAppStudioInformation","POST",DataSourceOptions.CONTENT_TYPE_JSON,true,null);
			this.writeJsonBody(connection, null);
	
			String response = readResponseBody(connection);
			com.google.gson.Gson gson = new com.google.gson.Gson();
			return gson.fromJson(response, FlexAppStudio[].class); 
			 	 
		}catch (Exception e) {
			return null;
		}
	}

	/**
	 * Runs every method of a data source definition and returns a text log of each request and
	 * response. The listener is called once per method: with the bytes Tested="1" when the reply
	 * parsed into a table, otherwise with the raw reply, null or the connection error text.
	 */
	public  String executeWebService(DataSourceOptions wsOption,DataLoadListener listener){
		String lastDocument="";
		// The serialized XML has the web service as its root element, with Id, Name and Url
		// attributes. Each child element is one method, and that method's first child holds the
		// parameter nodes.
		String doc = ProjectFileManager.currentInstance.serializeDataSource(wsOption.getWsMethod(), wsOption);
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try{
			// Makes parse fail on any DOCTYPE declaration, so no DTD or external entity in the
			// serialized text is processed.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			ByteArrayInputStream is = new ByteArrayInputStream(doc.getBytes("UTF-8"));
			Document d = builder.parse(is);
			
			// Assumes the root element is the document's first child node.
			Node wsMainNode=d.getChildNodes().item(0);
			 
			int wsId=0;
			if(wsMainNode.getAttributes().getNamedItem("Id")!=null)
				wsId=Integer.parseInt(wsMainNode.getAttributes().getNamedItem("Id").getNodeValue());
			 
			String wsName="";
			if(wsMainNode.getAttributes().getNamedItem("Name")!=null)
				wsName=wsMainNode.getAttributes().getNamedItem("Name").getNodeValue();

			String wsUrl="";
			if(wsMainNode.getAttributes().getNamedItem("Url")!=null){
				wsUrl=wsMainNode.getAttributes().getNamedItem("Url").getNodeValue();
				if(wsUrl.toLowerCase().startsWith("http")==false)
					wsUrl="http://"+wsUrl;
			}

		 
			
			NodeList exc = wsMainNode.getChildNodes();
			
			// Each method child gets its own request, result update and listener call.
			// getAttributes is called on every child, so all children must be elements.
			for(int i2=0;i2<exc.getLength();i2++){
				Node n2 = exc.item(i2);
				
				int exId=0;
				if(n2.getAttributes().getNamedItem("Id")!=null)
					exId=Integer.parseInt(n2.getAttributes().getNamedItem("Id").getNodeValue());
				 
				String exContentId="";
				if(n2.getAttributes().getNamedItem("ContentId")!=null)
					exContentId=n2.getAttributes().getNamedItem("ContentId").getNodeValue();
				 

				String exType="";
				if(n2.getAttributes().getNamedItem("Type")!=null)
					exType=n2.getAttributes().getNamedItem("Type").getNodeValue();
				
				Node par = n2.getChildNodes().item(0);
				Vector<WebServiceMethodParam> vParams = new Vector<WebServiceMethodParam>();
		
				NodeList prms = par.getChildNodes();
				for(int i3=0;i3<prms.getLength(); i3++){
					Node n3 = prms.item(i3);
			
					String nodeName = n3.getNodeName();
					
					WebServiceMethodParam p = new WebServiceMethodParam();
					p.readXML(n3);
					
					vParams.addElement(p);
				}
				
				 
				// Defaults used when no control parameter overrides them: JSON content, GET, and
				// no authentication.
				String body="";
				Hashtable<String, Object> formParams = new Hashtable<String, Object>();
				String requestContentType = DataSourceOptions.CONTENT_TYPE_JSON;

				String requestMethod = DataSourceOptions.METHOD_GET;
				String wsAuth = DataSourceOptions.AUTH_NONE;
				String authUserName="";
				String authPassword="";
				 
				for(int i3=0;i3<vParams.size();i3++){
					WebServiceMethodParam p = vParams.elementAt(i3);
					String name = p.getName();
					String value = p.getValue();
					String type = p.getType();
					 
				
					// Control parameters only configure the request and are never sent as data; an
					// empty value keeps the default. Header parameters are applied later, once the
					// connection exists.
					if(type.compareTo(DataSourceWriter.TYPE_HEADER) == 0 || type.compareTo(DataSourceWriter.TYPE_METHOD) == 0 || type.compareTo(DataSourceWriter.TYPE_CONTENT_TYPE) == 0
							|| type.compareTo(DataSourceWriter.TYPE_AUTH) == 0 || type.compareTo(DataSourceWriter.TYPE_AUTH_USER) == 0 || type.compareTo(DataSourceWriter.TYPE_AUTH_PASSWORD) == 0){
					
						if(type.compareTo(DataSourceWriter.TYPE_METHOD) == 0){
							if(value!= null && value.compareTo("") != 0)
								requestMethod = value;
						}
						else if(type.compareTo(DataSourceWriter.TYPE_CONTENT_TYPE) == 0){
							if(value!= null && value.compareTo("") != 0)//contentType
								requestContentType = value;
						}
						else if(type.compareTo(DataSourceWriter.TYPE_AUTH) == 0){
							if(value!= null && value.compareTo("") != 0)
								wsAuth = value;
						}
						else if(type.compareTo(DataSourceWriter.TYPE_AUTH_USER) == 0){
							if(value!= null && value.compareTo("") != 0)
								authUserName =  value;
						}
						else if(type.compareTo(DataSourceWriter.TYPE_AUTH_PASSWORD) == 0){
							if(value!= null && value.compareTo("") != 0)
								authPassword = value;
						}
					}
					else if(wsUrl.contains("["+name+"]"))
						wsUrl=wsUrl.replace("["+name+"]", value);
					else{
						// Every remaining parameter goes into body, unencoded, for the GET query
						// string, and into formParams with a typed value for the other body
						// formats.
						if(body.compareTo("")==0) body+=body;
						else body+="&";

						body+=name+"="+value;
					
						// The type name picks the value's Java type. Int32 and Int64 become Long,
						// so a non-numeric value throws and the outer catch then stops every
						// remaining method. JsonObject values are cast after parsing, and
						// JsonArray accepts an array or wraps a single object into a one-element
						// array.
						if(type.compareTo("System.String") == 0)
							formParams.put(name, value);
						else if(type.compareTo("System.Int32") == 0 || type.compareTo("System.Int64") == 0)
							formParams.put(name, Long.parseLong(value));
						else if(type.compareTo("System.Boolean") == 0)
							formParams.put(name, Boolean.parseBoolean(value));
						else if(type.compareTo("JsonObject") == 0)
							formParams.put(name, (com.google.gson.JsonObject)com.google.gson.JsonParser.parseString(value));
						else if(type.compareTo("JsonArray") == 0){
							com.google.gson.JsonElement v1 = com.google.gson.JsonParser.parseString(value);
							if(v1 instanceof com.google.gson.JsonArray)
								formParams.put(name, (com.google.gson.JsonElement)v1);
							else if(v1 instanceof com.google.gson.JsonObject){
								com.google.gson.JsonArray m = new com.google.gson.JsonArray();
								m.add(v1);
								formParams.put(name, m);
							}
						}
						else
							formParams.put(name, value);
					}
					
				}

				com.google.gson.JsonObject requestBody =  null;
				
				
				if(requestMethod.compareTo(DataSourceOptions.METHOD_GET) != 0){
					requestBody =  new com.google.gson.JsonObject();
					Set<String> keys = formParams.keySet();
					
					for(String field: keys){
						if(formParams.get(field) instanceof String)
							requestBody.addProperty(field, (String)formParams.get(field));
						else if(formParams.get(field) instanceof Number)
							requestBody.addProperty(field, (Number)formParams.get(field));
						else if(formParams.get(field) instanceof Boolean)
							requestBody.addProperty(field, (Boolean)formParams.get(field));
						else if(formParams.get(field) instanceof com.google.gson.JsonObject)
							requestBody.add(field, (com.google.gson.JsonObject)formParams.get(field));
						else if(formParams.get(field) instanceof com.google.gson.JsonArray)
							requestBody.add(field, (com.google.gson.JsonArray)formParams.get(field));
						else
							requestBody.addProperty(field, (String)formParams.get(field));
					}
				}
				else{
					if(body != null && body.compareTo("") != 0){
						if(wsUrl.contains("?"))
							wsUrl+="&"+body;
						else
							wsUrl+="?"+body;
					}
				}
				
				// Runs after the query has been assembled, because buildSignedQuery signs the
				// URL's existing query parameters together with the OAuth ones.
				if(wsAuth.compareTo(DataSourceOptions.AUTH_OAUTH)==0){
					String  oAuthParameterString = this.buildSignedQuery(wsUrl, requestMethod, authUserName, authPassword);
					
					if(oAuthParameterString != null && oAuthParameterString.compareTo("") != 0){
						if(wsUrl.contains("?"))
							wsUrl+="&"+oAuthParameterString;
						else
							wsUrl+="?"+oAuthParameterString;
					}
				}

				DataTable dt = null;
				String resp = null;
				try{
					// Uses a local connection, so the shared static one and getLastResponseCode
					// are left untouched.
					HttpURLConnection connection=ApiClient.getInstance().openConnection2(wsUrl, requestMethod, requestContentType, false, formParams);
					
					StringBuilder reqBuilder = new StringBuilder();
					
					// The null check in the loop condition skips header setup when openConnection2
					// failed.
					for (int J = 0; connection != null && J < vParams.size(); J++) {
						WebServiceMethodParam p = (WebServiceMethodParam)vParams.elementAt(J);
						if(p.getType().compareTo(DataSourceWriter.TYPE_HEADER) == 0){
							connection.addRequestProperty(p.getName(), p.getValue());
							reqBuilder.append(p.getName()+ " : ").append(p.getValue()+"\n");
						}
					}
					
					// Sends Basic authentication as the Base64 of "user:password", built from
					// ISO-8859-1 bytes.
					if(connection != null && wsAuth.compareTo(DataSourceOptions.AUTH_BASIC)==0){
						byte [] bytes = Base64.encode((authUserName + ":" + authPassword).getBytes(StandardCharsets.ISO_8859_1));
						String authString = "Basic " + new String(bytes);
						connection.addRequestProperty("Authorization", authString);
						
						reqBuilder.append("Authorization : "+ authString).append("\n");
					}
					 
					if(connection!=null)
					{
						String body1 = "";
						
						
						lastDocument+="Request : \n\n";
						lastDocument+="URL : "+connection.getURL();
						lastDocument+="\nMethod : "+connection.getRequestMethod();
					   
						
						// This must run before a body is written: once the connection is
						// connected, getRequestProperties throws IllegalStateException. Header and
						// Basic authorization lines were already appended above, so they can show
						// up twice in the log.
						Map<String, List<String>> reqProps = connection.getRequestProperties();
						Set<String> keys = reqProps.keySet();
						for (String key : keys) {
							List<String> values = reqProps.get(key);
							for (String value : values) {
								reqBuilder.append(key + " : ").append(value).append("\n");
							}
						
						}
						lastDocument+="\n"+reqBuilder;
						
						// Any content type other than JSON or multipart is sent as a URL-encoded
						// form.
						if(requestContentType.compareTo(DataSourceOptions.CONTENT_TYPE_JSON) == 0)
							body1=ApiClient.getInstance().writeJsonBody(connection, requestBody); 
						else if(requestContentType.compareTo(DataSourceOptions.CONTENT_TYPE_MULTIPART) == 0)
							body1=ApiClient.getInstance().writeMultipartBody(connection,formParams); 
						else
							body1=ApiClient.getInstance().writeFormBody(connection,formParams);
						
				
				
						lastDocument+="\n"+body1;
						lastDocument+="\n\n\nResponse : \n\n";
						
						// getResponseHeaders calls getResponseCode, which sends the request, so it
						// must come before readResponseBody.
						StringBuilder resBuilder = this.getResponseHeaders(connection);
						
						
						lastDocument+=resBuilder;
						resp = ApiClient.getInstance().readResponseBody(connection);
						lastDocument+="\n"+resp;
						  
						// A reply that is not JSON makes parseResponse throw. The inner catch then
						// records a null result and passes the raw reply to the listener.
						dt = ApiClient.getInstance().parseResponse(resp);
						
						WSMethodManager.instance.updateResult(wsOption, exId, dt); 
						
						if(dt!=null)
							listener.onReturn("Tested=\"1\"".getBytes());
						else{
							// Reached when the reply was empty or the JSON null literal, so no
							// table was built.
							if(resp==null) resp = "null";
							listener.onReturn(resp.getBytes());	
						}
					}
					else
						listener.onReturn(Messages.connectionError.getBytes());
				}
				catch(Exception ex){
					// Handles failures after openConnection2 for this method only; the loop then
					// continues with the next method.
					ex.printStackTrace();
					WSMethodManager.instance.updateResult(wsOption, exId, null);
					if(resp != null)
						listener.onReturn(resp.getBytes());
					else
						listener.onReturn(null);
				}
				
			}
		}catch(Exception ex){
			// A failure while reading the definition stops all remaining methods and replaces the
			// whole log with "ERROR" and the exception message.
			listener.onReturn(Messages.connectionError.getBytes());
			ex.printStackTrace();
			lastDocument="ERROR\n\n"+ex.getMessage();
		}

		// Holds one "Request" and "Response" section for each method that ran, in document order.
		return lastDocument;
	} 
 
	/**
	 * Writes the status line first, then one line per header with multiple values joined by ", ",
	 * e.g. "200 OK\nContent-Type: application/json\n". The entry with a null key holds the raw
	 * status line and is skipped.
	 */
	private StringBuilder getResponseHeaders(HttpURLConnection connection) throws IOException{
		StringBuilder resBuilder = new StringBuilder();
		
		// get response headers
        int responseCode = connection.getResponseCode();
        String responseMessage = connection.getResponseMessage();
       
        resBuilder.append(responseCode+" "+responseMessage).append("\n");
        
        Map<String, List<String>> headers = connection.getHeaderFields();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
        	if(entry.getKey() == null)
        		continue;
        	// build String describing the response
        	resBuilder.append(entry.getKey()+": ");

        	List<String> values = entry.getValue();
        	Iterator<String> it = values.iterator();
        	if(it.hasNext()){
        		resBuilder.append(it.next());

        		while (it.hasNext()){
        			resBuilder.append(", ").append(it.next());
        		}
        	}
        	resBuilder.append("\n");
        
        }
        
        return resBuilder;
	}
	
	
	/**
	 * Builds OAuth 1.0 HMAC-SHA1 query parameters. The user name is the consumer key, and the
	 * password plus "&" is the signing key, so the token secret is empty. The nonce is the Unix
	 * time in seconds followed by a random number from 0 to 999999. The result has no leading '?'
	 * or '&'; the caller adds the separator.
	 */
	public String buildSignedQuery(String wsUrl, String requestMethod, String authUserName, String authPassword){
		Random generator = new Random();
		int r = generator.nextInt(1000000);
		Date d = new Date();
		long timestamp = d.getTime()/1000;
		
		String nonce = timestamp+""+r;
		
		ArrayList<String> params = new ArrayList<String>();
		
		if(wsUrl != null && wsUrl.compareTo("") != 0){
			int index = wsUrl.indexOf("?");
			String queryString = "";
			// Splits off the query so the base string uses the bare URL, while the query's pairs
			// join the sorted parameter list exactly as written.
			if(index > 0){
				queryString = wsUrl.substring(index+1);
				wsUrl = wsUrl.substring(0, index);
			}
			
			String[] tempParams = queryString.split("&");
			if(tempParams != null){
				for(int i = 0; i< tempParams.length; i++){
					if(tempParams[i].compareTo("") != 0)
						params.add(tempParams[i]);
				}
			}
		}
		
		params.add("oauth_consumer_key="+authUserName);
		params.add("oauth_nonce="+nonce);
		params.add("oauth_signature_method="+"HMAC-SHA1");
		params.add("oauth_timestamp="+timestamp);
		params.add("oauth_version="+"1.0");
		// Sorts whole "name=value" strings, so "a=2" sorts before every oauth_ entry and "z=1"
		// after them.
		Collections.sort(params);
		
		StringBuffer hashSignatureText = new StringBuffer();
		for (int i = 0; i < params.size(); i++){
			hashSignatureText.append((i>0?"&":"")+params.get(i));
		}

		
		// The single-argument URLEncoder.encode uses the platform default charset, as do the
		// getBytes calls below.
		String hashSignature = requestMethod+"&"+URLEncoder.encode(wsUrl)+"&"+URLEncoder.encode(hashSignatureText.toString());
		String signature = null;
		try {
			SecretKeySpec key = new SecretKeySpec((authPassword + "&").getBytes(), "HmacSHA1");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(key);

			byte[] bytes = mac.doFinal(hashSignature.getBytes());
			
			signature = new String (Base64.encode(bytes));
		} catch (Exception e) {
		}
		

		// The signature is URL-encoded because Base64 text can contain '+', '/' and '='. Parameter
		// order here does not affect the signature, which was computed over the sorted list.
		String oAuthParameterString =
			"oauth_consumer_key="+authUserName+"&"+
		    "oauth_nonce="+nonce+"&"+
		    "oauth_timestamp="+timestamp+"&"+
		    "oauth_signature_method="+"HMAC-SHA1"+"&"+
		    "oauth_signature="+URLEncoder.encode(signature)+"&"+
		    "oauth_version="+"1.0";
		 
		return oAuthParameterString; 
	}
	
	// Flattens a JSON response into a table; nested arrays are expanded into extra rows.
	public  DataTable parseResponse(String data){
			// Returns null for an empty reply or the JSON null literal. Malformed JSON throws from
			// fromJson and is not caught here.
			DataTable table=null;

			com.google.gson.Gson gs = new com.google.gson.Gson();
			com.google.gson.JsonElement e = gs.fromJson(data,com.google.gson.JsonElement.class);
			if(e==null || e.isJsonNull()){
				return table;
			}
			
			table = new DataTable();
				
			// A top-level array is flattened with no column prefix.
			if(e.isJsonArray()==true){
				table = parseJsonArray(e,null);
			}
			else {
				// For an object, all scalar fields, and the dotted fields of nested objects, go
				// onto one base row; array fields are gathered as nested tables.
				com.google.gson.JsonObject base =gs.fromJson(data, com.google.gson.JsonObject.class);
				Hashtable<String, Object> nestedTables=new Hashtable<String, Object>();
			
				DataRow row=table.createRow();
			
				for(Map.Entry<String, com.google.gson.JsonElement > entry:base.entrySet())
				{
					String key=entry.getKey();
					com.google.gson.JsonElement val=entry.getValue();
				
					if(val==null)
						continue;
				
					if(val.isJsonArray()==true){
						DataTable subTable = parseJsonArray(val,key);
						nestedTables.put(key,subTable);
					
					}
					else	{
						DataTable tempTable = parseField(key,entry.getValue(),table,row);
						if(tempTable!=null){
							nestedTables.put(key,tempTable);
						}
					}
				}
			
				// Each nested table's columns are added, and each of its rows becomes a new row.
				// Columns the child table has take the child's values; all other columns copy the
				// base row. In this case the base row itself is not added. Example:
				// {"id":1,"items":[{"n":"a"},{"n":"b"}]} gives columns id and items_n, with rows
				// (1,a) and (1,b). Two array fields append their rows one after the other rather
				// than combining them.
				if(nestedTables != null && nestedTables.size()>0){
					Set<String> keys = nestedTables.keySet();
					for(String key: keys){
						DataTable temp = (DataTable)nestedTables.get(key);
						for(int z = 0; z<temp.keys.size(); z++){
							String cname = temp.keys.get(z);
							if(table.getColumn(cname) == null)
								table.addColumn(cname);
						}
				
						for(int i = 0; i<temp.rows.size(); i++){
							DataRow childRow= temp.rows.get(i);
							DataRow r = table.createRow();

							for(int j = 0; j<table.keys.size(); j++){
								String colName = table.keys.get(j);
								if(temp.getColumn(colName) != null)
									r.put(colName, childRow.get(colName));

								else if(row.get(colName) != null)
									r.put(colName, row.get(colName));
								
							}
							
							table.addRow(r);
						}
					}
				}
				else
					table.addRow(row);
			}
		
			return table;
	}
		
	/**
	 * Writes one JSON value into row under column key, creating the column when it is missing. An
	 * object is flattened recursively onto the same row with dotted names: "user" holding
	 * {"name":"x","addr":{"city":"y"}} gives user.name and user.addr.city. Arrays inside the
	 * object are expanded into extra rows, just as in parseResponse.
	 */
	public DataTable parseField(String key,com.google.gson.JsonElement val, DataTable table, DataRow row) {
		DataTable nestedTable=null;
		boolean complexFieldColumn = false;
	
		//eğer tablo değil de obje ise...
		if(val.isJsonObject()==true){
			com.google.gson.JsonObject eObj=(com.google.gson.JsonObject) val;
		
			Hashtable<String, Object> nestedTables=new Hashtable<String, Object>();
			
			for(Map.Entry<String, com.google.gson.JsonElement > entry:eObj.entrySet())
			{
				String objKey=entry.getKey();
				com.google.gson.JsonElement objValue=entry.getValue();
			
				// Objects add '.' to the name while parseJsonArray adds '_', so a field k of
				// object meta inside array items becomes "items_meta.k".
				String finalKey= key+"."+objKey;
			
				if(complexFieldColumn==true)
					finalKey=key;
			
				if(objValue.isJsonObject()==true)
				{
					if(complexFieldColumn==true){
						DataRow newRow = nestedTable.createRow();
						DataTable subTable=parseField(finalKey,entry.getValue(),nestedTable,newRow);
						nestedTable.addRow(newRow);
					}
					else
						parseField(finalKey,entry.getValue(),table,row);
				}
				else if(objValue.isJsonArray()==true){
					// Nested arrays that produced no columns are dropped.
					DataTable t= parseJsonArray(objValue,finalKey);
					if(t!=null && t.keys.size()>0)
						nestedTables.put(finalKey, t);
				}
				else{
					if(table!=null){
						if(table.getColumn(finalKey)==null)
							table.addColumn(finalKey);
					}
				
					if(row!=null && table!=null){
						if(table.getColumn(finalKey)!=null)
						{
							// A JSON null inside an object is stored as an empty string by
							// toPlainString. A top-level null, handled below, leaves the cell
							// unset.
							String dataValue = this.toPlainString(objValue);

							row.put(finalKey,dataValue);
						}
					}
				
				}
			
			}
			
			// Same merge as in parseResponse: each row of a nested table is added as a new row,
			// and its missing columns are filled from row.
			if(nestedTables!=null && nestedTables.size()>0){
				Set<String> keys = nestedTables.keySet();
				for(String mKey: keys){
					DataTable tempTable = (DataTable)nestedTables.get(mKey);
					
					for(int z = 0; z<tempTable.keys.size(); z++){
						String cname = tempTable.keys.get(z);
						if(table.getColumn(cname) == null)
							table.addColumn(cname);
					}
				
					for(int i = 0; i<tempTable.rows.size(); i++){
						DataRow childRow= tempTable.rows.get(i);
						DataRow r = table.createRow();
						
						for(int j = 0; j<table.keys.size(); j++){
							String colName = table.keys.get(j);
							if(tempTable.getColumn(colName) != null)
								r.put(colName, childRow.get(colName));

							else if(row.get(colName) != null)
								r.put(colName, row.get(colName));
							
						}
					
						table.addRow(r);
					}
				}
			}
		}
		else
		{
			if(table!=null){
				if(table.getColumn(key)==null)
					table.addColumn(key);
			}
		
			// A JSON null still creates the column but leaves the cell empty.
			if(val.isJsonNull()==false && row!=null && table!=null){
				if(table.getColumn(key)!=null){
					String dataValue = this.toPlainString(val);
					
					row.put(key,dataValue);
				}
			}
		
		}
		
		return nestedTable;
	}
	
	/**
	 * Returns primitives through getAsString, so the string "abc" becomes abc and the number 1.5
	 * becomes 1.5. Arrays come back as JSON text, and null or JSON null becomes "".
	 */
	private String toPlainString(com.google.gson.JsonElement value){
		String result = "";
		if(value != null && value.isJsonNull()==false){
			if(value.isJsonObject() || value.isJsonPrimitive())
				result = value.getAsString();
			else
				result = value.toString();
		}
		
		return result;
	}
		
	/**
	 * Turns each array element into a row. Object fields get the prefix parentKey plus '_', and a
	 * scalar element goes into the column parentKey itself. An empty array gives an empty table.
	 * Example with parentKey "r": [{"id":1,"tags":["a","b"]}] gives columns r_id and r_tags, with
	 * rows (1,a) and (1,b).
	 */
	private DataTable parseJsonArray(com.google.gson.JsonElement array, String parentKey){
		String separator="_";
  
		DataTable dt=new DataTable();

		com.google.gson.JsonArray arr=(com.google.gson.JsonArray)array;
	
		if(arr.size()==0)
			return dt;
	
		for(com.google.gson.JsonElement e: arr){
	 
			Hashtable<String, Object> nestedTables=new Hashtable<String, Object>();
		
			DataRow newRow=null;
		
			if(e.isJsonObject()==true || e.isJsonArray()==true){
				newRow=dt.createRow();
		
				if(e.isJsonObject()==true){
					com.google.gson.JsonObject obj=(com.google.gson.JsonObject)e;
				
					for(Map.Entry<String, com.google.gson.JsonElement > entry:obj.entrySet())
					{
						String key=entry.getKey();
						if(parentKey!=null)
							key=parentKey+separator+key;
					
						com.google.gson.JsonElement val=entry.getValue();
			
						if(val==null)
							continue;
					
						if(val.isJsonArray()==true)
						{
							DataTable subTable=parseJsonArray(val,key);
							// Sub-arrays with no rows are dropped, so the element's own row is
							// still added.
							if(subTable!=null && subTable.rowCount()>0)
								nestedTables.put(key,subTable);
						}
						else
							parseField(key,entry.getValue(),dt,newRow);
					}
				}
				else if(e.isJsonArray()==true)
				{
					// An array nested directly in an array keeps the parent's key, so its values
					// land in the same column.
					String key="";
					if(parentKey!=null)
						key=parentKey;
				
					DataTable subTable=parseJsonArray(e,key);
					if(subTable!=null && subTable.rowCount()>0)
						nestedTables.put(key,subTable);
				
				}
			}
			else{
				newRow=dt.createRow();
				parseField(parentKey,e,dt,newRow);
			}
		
			// If the element had nested arrays, its row is replaced by one row per nested row,
			// with the element's scalar values copied into each; otherwise the element's own row
			// is added.
			if(nestedTables!=null && nestedTables.size()>0){
				Set<String> keys = nestedTables.keySet();
				for(String mKey: keys){
					DataTable tempTable = (DataTable)nestedTables.get(mKey);
					
					for(int z = 0; z<tempTable.keys.size(); z++){
						String cname = tempTable.keys.get(z);
						if(dt.getColumn(cname) == null)
							dt.addColumn(cname);
					}
				
					for(int i = 0; i<tempTable.rows.size(); i++){
						DataRow childRow= tempTable.rows.get(i);
						DataRow r = dt.createRow();
						
						for(int j = 0; j<dt.keys.size(); j++){
							String colName = dt.keys.get(j);
							if(tempTable.getColumn(colName) != null)
								r.put(colName, childRow.get(colName));

							else if(newRow.get(colName) != null)
								r.put(colName, newRow.get(colName));
							
						}
					
						dt.addRow(r);
					}
				}
			}
			else if(newRow!=null)
				dt.addRow(newRow);
			
		}
	
		return dt;
	}
	
	/**
	 * Signs a GET of url with the given consumer key and secret (empty token secret) and returns
	 * url with the OAuth parameters appended after '?'. The url is signed as it is, without
	 * separating out a query. On any exception the url is returned unsigned.
	 */
	public String buildOAuthUrl(String url,String key,String secret){
		try{
			String encodingMethod = "HMAC-SHA1";
			
			String nonce = UUID.randomUUID().toString().replaceAll("-","");
			String timestamp = Long.toString((System.currentTimeMillis() / 1000)).toString();
			
			// The parameters are listed in alphabetical order, which is the order the OAuth
			// signature base string uses.
			String hashString=
				"oauth_consumer_key="+key+"&"+
			    "oauth_nonce="+nonce+"&"+
			    "oauth_signature_method="+encodingMethod+"&"+
			    "oauth_timestamp="+timestamp+"&"+
			    "oauth_version="+"1.0";
			
			hashString="GET&"+URLEncoder.encode(url, "UTF-8")+"&"+URLEncoder.encode(hashString, "UTF-8");

			String signature = signHmacSha1(hashString, secret+"&");
			
			String oAuthParameterString =
				"?oauth_consumer_key="+key+
			    "&oauth_signature_method=HMAC-SHA1"+
			    "&oauth_timestamp="+timestamp+	
			    "&oauth_nonce="+nonce+	
			    "&oauth_version=1.0"+ 
			    "&oauth_signature="+URLEncoder.encode(signature, "UTF-8");
		
			String finalUrl = url+oAuthParameterString;
							
		 	return finalUrl;
		}catch(Exception e){
			return url;
		}
	}
	
	 
 

	
    /**
     * Returns the Base64 text of the HMAC-SHA1 of value under key, with both strings converted
     * through the platform default charset and the result trimmed.
     */
    private static String signHmacSha1(String value, String key) throws InvalidKeyException,
    NoSuchAlgorithmException
    {
    	 byte rawHmac[] = null;
		String type = "HmacSHA1";
		byte[] bytes;
		bytes = key.getBytes();
		SecretKeySpec secret = new SecretKeySpec(bytes, type);
		Mac mac = Mac.getInstance(type);
		mac.init(secret);
		bytes = value.getBytes();
		rawHmac = mac.doFinal(bytes);
		byte[] hexArray = Base64.encode(rawHmac);

        return new String(hexArray).trim();
    }

   
	
}
