/*
 * Loads, saves and exports a design project as XML, encrypting the bytes it writes to disk with
 * AES. Loading runs readFile, decrypt, parseXml and processNodes, which hands each child of the
 * root element, by tag name, to the matching singleton store (screens, web services, tables,
 * resources, fonts, CSS) and then reopens the current page. Saving runs the other way: the
 * build...Xml methods have each store append its elements to a fresh DOM and serialize it to a
 * string, which the caller encrypts and writes. The static currentFile is the shared anchor:
 * reloads, saves, history copies, theme copies, snapshots, audio and exports all resolve their
 * paths beside it.
 */
package j2me.managers;

import def.Intro.IntroPopUp;
import def.Intro.OpenProjectLeftPanel;

import j2me.AppController;
import j2me.Base64;
import j2me.EmptyPage;
import j2me.Flexapp;
import j2me.ScreenManager;
import j2me.ActionProperty;
import j2me.items.ItemBase;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Project reader and writer. Each constructor call publishes the new object through
 * currentInstance. openFile loads on a new thread, while the other methods run on the caller's
 * thread.
 */
public class ProjectFileManager
{
    
    public static final String MARKER_PREFIX="[*!";
        
    /**
     * Name of the outermost element. parseXml reads the first element with this name, and
     * createRootElement and buildProjectHeaderXml write it.
     */
    public final static String ROOT_TAG="FLEXCODER";
    public final static String BACKUP_TAG="BACKUP";
    public final static String BACKUPS_TAG="BACKUPS";
    /**
     * Element names that processNodes dispatches on or that the stores write. Changing a value
     * changes the file format, so files written with the old name would no longer match the
     * comparisons in processNodes.
     */
    public final static String PROJECT_TAG="PROJECT";
    public final static String SYSTEM_TAG="SYSTEM";
    public final static String SERVICES_TAG="SERVICES";
    public final static String WEBSERVICES_TAG="WEBSERVICES";
    public final static String WEBSERVICE_TAG="WEBSERVICE";
    public final static String RESTAPIES_TAG="RESTAPIES";
    public final static String RESTAPI_TAG="RESTAPI";
    public final static String TESTWSMETHOD_TAG="TESTWSMETHOD";
    public final static String NEWPROJECT_TAG="NEWPROJECT";
    public final static String BACKUPFILE_TAG="BACKUPFILE";
    public final static String BACKUPRESULT_TAG="BACKUPRESULT";
    public final static String CHECKBACKUP_TAG="CHECKBACKUP";
    public final static String DESIGNER_TAG="DESIGNER";
    public final static String ITEM_TAG="ITEM";
    public final static String ITEMS_TAG="ITEMS";
    public final static String PAGES_TAG="PAGES";
    public final static String PAGE_TAG="PAGE";
    public final static String LAYOUTS_TAG="LAYOUTS";
    public final static String LAYOUT_TAG="LAYOUT";
    public final static String PROPERTY_TAG="PROPERTY";
    public final static String PROPERTIES_TAG="PROPERTIES";
    public final static String SCREENS_TAG="SCREENS";
    public final static String SCREEN_TAG="SCREEN";
    public final static String SQL_TAG="SQL";
    public final static String WHERE_TAG="WHERE";
    public final static String SET_TAG="SET";
    public final static String EVENTS_TAG="EVENTS";
    public final static String EVENT_TAG="EVENT";
    public final static String ACTIONS_TAG="ACTIONS";
    public final static String ACTION_TAG="ACTION";
    public final static String PARAMS_TAG="PARAMS";
    public final static String PARAM_TAG="PARAM";
    public final static String SOURCE_TAG="SOURCE";
    public final static String DESTINATION_TAG="DESTINATION";
    public final static String POSITION_TAG="POSITION";
    public final static String VERTICAL_TAG="VERTICAL";
    public final static String HORIZONTAL_TAG="HORIZONTAL";
    public final static String POSITIONX_TAG="POSITIONX";
    public final static String POSITIONY_TAG="POSITIONY";
    public final static String WIDTH_TAG="WIDTH";
    public final static String HEIGHT_TAG="HEIGHT";
    public final static String DATASOURCE_TAG="DATASOURCE";
    public final static String METHOD_TAG="METHOD";
    public final static String OBJ_TAG="OBJ";
    public final static String DATA_TAG="DATA";
    public final static String NODE_TAG="NODE";
    public final static String SUBOBJECTS_TAG="SUBOBJECTS";
    public final static String SUBOBJECTSLAYOUT_TAG="SUBOBJECTSLAYOUT";
    public final static String SUBOBJECTSDATA_TAG="SUBOBJECTSDATA";
    public final static String RESOURCES_TAG="RESOURCES";
    public final static String RESOURCE_FOLDERS_TAG="RESOURCE_FOLDERS";
    public final static String APPLICATION_TAG="APPLICATION";
    public final static String RESOURCE_TAG="RESOURCE";
    public final static String RESOURCE_FOLDER_TAG="RESOURCE_FOLDER";
    public final static String CSSLIST_TAG="CSSLIST";
    public final static String CSSITEM_TAG="CSSITEM";
    public final static String MESSAGE_TAG="MESSAGE";    
    public final static String TABLES_TAG="TABLES";
    public final static String LOCALTABLES_TAG="LOCALTABLES";
    public final static String WSTABLES_TAG="WSTABLES";
    public final static String WSRESULTTABLES_TAG="WSRESULTTABLES";
    public final static String FILTERS_TAG="FILTERS";
    public final static String JOINFILTERS_TAG="JOINFILTERS";
    public final static String FILTERITEM_TAG="FILTERITEM";
    public final static String JOINFILTERITEM_TAG="JOINFILTERITEM";
    public final static String XML_VIRTUALCOLUMNS_TAG="XML_VIRTUALCOLUMNS";
    public final static String XML_VIRTUALCOLUMNITEM_TAG="XML_VIRTUALCOLUMNITEM";  
    public final static String PUBLISHRESULT_TAG="PUBLISHRESULT";  
    public final static String DATASOURCES_TAG="DATASOURCES";  
    public final static String YBS_TAG="YBS";  
    public final static String ROLES_TAG="ROLES";  
    public final static String ROLE_TAG="ROLE";  
    public final static String RULES_TAG="RULES";  
    public final static String RULE_TAG="RULE";  
    public final static String USERS_TAG="USERS";  
    public final static String USER_TAG="USER";  
    public final static String ALLTABLES_TAG="ALLTABLES";
    public final static String FONTS_TAG="FONTS";
    public final static String CHECKUPDATE_TAG="CHECKUPDATE";
    public final static String BUILDRESULT_TAG="BUILDRESULT";
    public final static String CONTENTAVAILABLE_TAG="CONTENTAVAILABLE";
    
    //Wstable
    public final static String WSTABLE_TAG="WSTABLE";
    public final static String USEDCOLUMNS_TAG="USEDCOLUMNS";    
    public final static String INPUTPARAMS_TAG="INPUTPARAMS";     
    
    //Table
    public final static String TABLE_TAG="TABLE";
    public final static String COLUMNS_TAG="COLUMNS";
    public final static String COLUMN_TAG="COLUMN";

    public final static String ROWS_TAG="ROWS";
    public final static String ROW_TAG="ROW";
    public final static String P_TAG="P";
    public final static String V_TAG="V";

    /**
     * Attribute names shared with the stores that read and write the same elements.
     */
    public final static String ATTR_ID="Id";
    public final static String ATTR_COMPANY_ID="CompanyId";
    public final static String ATTR_NAME="Name";
    public static final String ATTR_VERSION = "Version";
    public final static String ATTR_URL="Url";
    public final static String ATTR_VALUE="Value";
    public static final String ATTR_TYPE = "Type";
    public final static String ATTR_OPACITY="Opacity";
    public final static String ATTR_DATA_SOURCE_ID="DataSourceId";
    public final static String ATTR_OBJECT_ID="ObjectId";
    public final static String ATTR_MARGIN="Margin";
    public final static String ATTR_OBJECT_PROPERTY="ObjectProperty";
    public final static String ATTR_PERCENT_VALUE="PercentValue";
    public final static String ATTR_SUB_OBJECT_MODE="SubObjectMode";
    public final static String ATTR_EXPIRE_TIME="ExpireTime";
    public final static String ATTR_LAST_LOAD_TIME="LastLoadTime";
    public final static String ATTR_PROXY_HOST="ProxyHost";
    public final static String ATTR_PROXY_PORT="ProxyPort";
    public final static String ATTR_FACEBOOK_APP_ID = "FacebookAppId";
    public final static String ATTR_FACEBOOK_SECRET = "FacebookSecret";
    public final static String ATTR_TWITTER_CONSUMER_KEY = "TwitterConsumerKey";
    public final static String ATTR_TWITTER_SECRET = "TwitterSecret";
    public final static String ATTR_TWITTER_GO_BACK_URL = "TwitterGoBackUrl";
    public static final String ATTR_DISTINCT = "Distinct";
    
    public static final String ATTR_FLEXCODER_VERSION="FlexcoderVersion";
    public final static String ATTR_DEVICE_TYPE="DeviceType";    
    public final static String ATTR_TEXT_COLOR="TextColor";
    public final static String ATTR_PAGING_ENABLE="PagingEnable";       
    public final static String ATTR_PRIMARY_KEY="PrimaryKey";
    public final static String ATTR_ORDER_VALUE="OrderValue";
    public final static String ATTR_ORDER_TYPE="OrderType";
    public final static String ATTR_RESOURCE_ID="ResourceId";   

    public final static String ATTR_MAX_WIDTH="MaxWidth";
    public final static String ATTR_MAX_HEIGHT="MaxHeight";

    public final static String ATTR_USE_CAMERA="UseCamera";
    public final static String ATTR_USE_GALLERY="UseGallery";
    public final static String ATTR_CAMERA_STRING="CameraString";
    public final static String ATTR_GALLERY_STRING="GalleryString";

    public final static String ATTR_DURATION_LIMIT="DurationLimit";
    public final static String ATTR_VIDEO_QUALITY="VideoQuality";
    
    public static final String ATTR_STATUS = "Status";
    public static final String ATTR_ERROR_PUBLIC_DESC = "ErrorPublicDesc";

    /**
     * Set by every constructor call, so it points at the most recently created manager.
     * exportProject writes its text files through it rather than through this.
     */
    public static  ProjectFileManager currentInstance=null;
    /**
     * Project file on disk that reload, save, theme copy, export, snapshots and audio resolve
     * their paths against. openFile, saveProjectAs and importProjectFromNode replace it.
     */
    public static File currentFile=null;
    /**
     * Reset at the start of processNodes and set when a MESSAGE element is seen in that pass.
     */
    boolean messageReceived=false;
    /**
     * Starts true and is cleared only once processNodes has reopened the current page without an
     * exception.
     */
    boolean pageOpenPending=true;

    /**
     * When false, encrypt returns its input unchanged. decrypt does not read this flag; instead it
     * falls back to the raw bytes when neither key works, so such files still load.
     */
    public static boolean encryptionEnabled=true;
    
    /**
     * Key/value pairs collected through putAttribute. buildQueryParamXml empties the table at its
     * start.
     */
    private Hashtable attributes=new Hashtable();     

    public int mode;


    /**
     * Registers the new object as currentInstance, replacing any earlier one.
     */
    public ProjectFileManager()
    {
        currentInstance=this;
    }

    /**
     * Entry point after decryption. A null array is dropped before parsing, so nothing is reparsed
     * and no page is reopened.
     */
    public void loadBytes(byte[] xmlBytes)
    {
        if(xmlBytes==null)
            return;
        parseXml(xmlBytes);
    }

    /**
     * Routes each child of the root to the store for its tag, in document order. Text nodes and
     * unknown tags match no branch and are skipped. One try covers the whole loop, so an exception
     * in one handler skips every later sibling. A null list from a failed parse throws on
     * getLength and lands in the same catch. After the loop the current page is reopened, the
     * outline refreshed and the canvas repainted even if reading failed.
     */
    public void processNodes(NodeList nds)
    {
        messageReceived=false;
            
        Node nd;

        try
        {

            int len=nds.getLength();

            for (int i=0; i<len;i++)
            {
                nd=nds.item(i);
                String nodeName=nd.getNodeName();

                if(nodeName.compareTo(ProjectFileManager.SYSTEM_TAG)==0)
                {
                    // Settings are also applied from the root element in parseXml before this loop
                    // runs, so a SYSTEM child is applied on top of those.
                    AppController.instance.loadSettings(nd);
                }

                else if(nodeName.compareTo(ProjectFileManager.NEWPROJECT_TAG)==0 || nodeName.compareTo(ProjectFileManager.BACKUPFILE_TAG)==0)
                {
                    // Both tags carry a whole project in a Base64 Data attribute.
                    // importProjectFromNode asks where to save it and then opens it.
                    importProjectFromNode(nd);
                }
                else if(nodeName.compareTo(ProjectFileManager.PAGES_TAG)==0)
                {
                    ScreenManager.instance.readXML(nd);
                }
                else if(nodeName.compareTo(ProjectFileManager.SCREENS_TAG)==0)
                {
                    ScreenManager.instance.readScreenTypesXML(nd);
                }
                else if(nodeName.compareTo(ProjectFileManager.WEBSERVICES_TAG)==0)
                {
                    WSMethodManager.instance.readXML(nd);
                }
                else if(nodeName.compareTo(ProjectFileManager.TESTWSMETHOD_TAG)==0)
                {
                    WSMethodManager.instance.readTestMethodXML(nd);
                }
                else if(nodeName.compareTo(ProjectFileManager.RESOURCES_TAG)==0)
                {
                    ResourceXml.instance.readXML(nd);
                }
                else if(nodeName.compareTo(ProjectFileManager.FONTS_TAG)==0)
                {
                    FontXml.instance.readXML(nd);
                }
                else if(nodeName.compareTo(ProjectFileManager.DATASOURCES_TAG)==0)
                {
                    DatasourceManager.instance.readXML(nd);
                }
                else if(nodeName.compareTo(ProjectFileManager.CSSLIST_TAG)==0)
                {
                    CssXml.instance.readXML(nd);
                }
                else if(nodeName.compareTo(ProjectFileManager.TABLES_TAG)==0)
                {
                    DataSourceRegistry.instance.readXML(nd);
                }
                else if(nodeName.compareTo(ProjectFileManager.ALLTABLES_TAG)==0)
                {
                    DataSourceRegistry.instance.readAllTablesXML(nd);
                }
                else if(nodeName.compareTo(ProjectFileManager.PUBLISHRESULT_TAG)==0)
                {
                    // Server replies for publish, build, backup and update checks only show
                    // messages or store a counter; they do not touch the design stores.
                    publishResult(nd);
                }                
                else if(nodeName.compareTo(ProjectFileManager.BUILDRESULT_TAG)==0)
                {
                    buildResult(nd);
                }
                else if(nodeName.compareTo(ProjectFileManager.BACKUPRESULT_TAG)==0)
                {
                    backupResult(nd);
                }   
                
                else if(nodeName.compareTo(ProjectFileManager.CHECKBACKUP_TAG)==0)
                {
                    checkBackup(nd);
                }   
                
                else if(nodeName.compareTo(ProjectFileManager.CHECKUPDATE_TAG)==0)
                {
                    checkUpdate(nd);
                }
                else if(nodeName.compareTo(ProjectFileManager.BACKUPS_TAG)==0)
                {
                    // the backups list is ignored here
                }                   
                else if(nodeName.compareTo(ProjectFileManager.MESSAGE_TAG)==0)
                {
                    // Set before showMessage runs, so the flag is true even if reading the message
                    // attributes throws.
                    messageReceived=true;
                    showMessage(nd);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        try
        {
            // Reopens the page that was current, so the view shows the freshly read items. If
            // there is no current page, the exception is caught and pageOpenPending stays true.
            ScreenManager.instance.openPage(ScreenManager.instance.currentPage.getId());
            pageOpenPending=false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Runs even when both blocks above failed, so the outline and canvas are refreshed on
        // every call.
        AppController.systemPanelManager.refreshOutlinePanel();
        ScreenManager.instance.repaint();
    }

    /**
     * Reads Version and Status. If either attribute is missing, getNamedItem returns null and the
     * exception ends processNodes' loop. The content version is stored before Status is checked,
     * so it changes on failure too. Status "1" shows the success text; any other value shows the
     * failure text.
     */
    public void publishResult(Node nd)
    {
        String version=nd.getAttributes().getNamedItem(ATTR_VERSION).getNodeValue();
        String success=nd.getAttributes().getNamedItem(ATTR_STATUS).getNodeValue();

        AppController.instance.setContentVersion(version);
        AppController.instance.hasTheme();
        if(success.compareTo("1")==0)
            AppController.instance.showWaitingMessage(Messages.INFO_TITLE,"The project was successfully published to the server.\n\nVersion : "+version);
        else
            AppController.instance.showWaitingMessage(Messages.ERROR_TITLE,"A problem occurred while publishing project.");
    }

    /**
     * Status "1", "2" and "3" all show Description under the info title and "4" under the error
     * title. Any other value shows nothing. Both attributes must exist or the lookup throws.
     */
    public void buildResult(Node nd)
    {
        String description=nd.getAttributes().getNamedItem("Description").getNodeValue();
        String result=nd.getAttributes().getNamedItem("Status").getNodeValue();
        if(result.compareTo("1")==0)
            AppController.instance.showWaitingMessage(Messages.INFO_TITLE,description);
        else if(result.compareTo("2")==0)
            AppController.instance.showWaitingMessage(Messages.INFO_TITLE,description);
        else if(result.compareTo("3")==0)
            AppController.instance.showWaitingMessage(Messages.INFO_TITLE,description);
        else if(result.compareTo("4")==0)
            AppController.instance.showWaitingMessage(Messages.ERROR_TITLE,description);
    }    
            
    /**
     * Status "1" reports the commit with its content version; any other value reports a failure.
     * The version is only displayed, not stored.
     */
    public void backupResult(Node nd)
    {
        String version=nd.getAttributes().getNamedItem("Version").getNodeValue();
        String success=nd.getAttributes().getNamedItem("Status").getNodeValue();

        if(success.compareTo("1")==0)
            AppController.instance.showWaitingMessage(Messages.INFO_TITLE,"The project was successfully committed to the server.\n\nContent Version : "+version);
        else
            AppController.instance.showWaitingMessage(Messages.ERROR_TITLE,"A problem occurred while committing project.");
    }

    /**
     * Only an isActive of "0" produces a message; any other value is silent. A missing attribute
     * throws.
     */
    public void checkBackup(Node nd)
    {
        String isActive=nd.getAttributes().getNamedItem("isActive").getNodeValue();
        if(isActive.compareTo("0")==0)
        {
            AppController.instance.showWaitingMessage(Messages.ERROR_TITLE,Messages.BACKUP_INACTIVE);
        }
    }

    /**
     * The count comes from the attribute named type. Example: type="3" sets contentRequestCount to
     * 3, while "0" leaves it unchanged. A missing or non-numeric value is swallowed by the empty
     * catch.
     */
    public void checkUpdate(Node nd)
    {
        try
        {
            int count=Integer.parseInt(nd.getAttributes().getNamedItem("type").getNodeValue());
            if(count!=0)
            {
                AppController.contentRequestCount=count;
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * HEADER and TEXT must exist or the lookup throws into processNodes. The BUTTON lookup is
     * wrapped, so its absence is tolerated and the default stays "OK".
     */
    public void showMessage(Node nd)
    {
        String header=nd.getAttributes().getNamedItem("HEADER").getNodeValue();
        String text=nd.getAttributes().getNamedItem("TEXT").getNodeValue();
        String button="OK";
        try
        {
            button=nd.getAttributes().getNamedItem("BUTTON").getNodeValue();
        }
        catch(Exception e)
        {
        }

        AppController.instance.showWaitingMessage(header,text);
    }

    /**
     * Parses the bytes into a DOM, applies settings from the root element and hands its children
     * to processNodes. On any parse error nds stays null and processNodes is still called, so the
     * page reopen and repaint still happen.
     */
    public void parseXml(byte[] xmlBytes)
    {

        NodeList nds=null;
            
        DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();

        Node nd;

        try
        {
            // no DOCTYPE, so no external entities can be resolved
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

            DocumentBuilder db = dbf.newDocumentBuilder();
            String xmlString=new String(xmlBytes);
             
            ByteArrayInputStream bis=new ByteArrayInputStream(xmlBytes);
            Document doc=db.parse(bis);
            // getElementsByTagName searches the whole tree, not just the top level; only the first
            // match is used.
            nd=doc.getElementsByTagName(ROOT_TAG).item(0);

            AppController.instance.loadSettings(nd);
            nds=nd.getChildNodes();

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        processNodes(nds);
    }

    /**
     * Encrypts the UTF-8 bytes with the primary key, Base64-encodes them and URL-encodes the
     * result so it can travel as a query value. The one-argument URLEncoder.encode uses the
     * platform default charset, and the Base64 characters '+', '/' and '=' become %2B, %2F and
     * %3D. Returns null on any exception.
     */
    public String encryptAndEncode(String p)
    {
        try
        {
            byte[] result=encrypt(p.getBytes("UTF-8"),true);
            return URLEncoder.encode(new String(Base64.encode(result)));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * UTF-8 bytes encrypted with the primary key. Returns null when the string is null or
     * encryption fails, since encrypt reports failure as null.
     */
    public byte[] encryptString(String data)
    {
        try
        {
            return encrypt(data.getBytes("UTF-8"),true);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The key is the first 16 bytes of the chosen key array, which gives AES-128. useFirstEncKey
     * picks the primary bytes, otherwise the secondary. PKCS5 padding always adds 1 to 16 bytes:
     * 20 input bytes become 32, and 32 become 48. Any failure returns null rather than throwing.
     */
    public byte[] encrypt(byte[] data,boolean useFirstEncKey)
    {
        byte[] encrypted=null;
        SecretKeySpec skeyS=null;
        javax.crypto.Cipher cipher=null;;

        try
        {
        	// Checked inside the try: with encryption disabled, the same array comes back and
        	// files are written as plain XML.
        	if(encryptionEnabled==false)
        		return data;
        	
            if(useFirstEncKey)
                skeyS=new SecretKeySpec(KeyBytes.getPrimaryBytes(),0,16, "AES");
            else
                skeyS=new SecretKeySpec(KeyBytes.getSecondaryBytes(),0,16, "AES");

            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // encrypt the message
            cipher.init(Cipher.ENCRYPT_MODE, skeyS);
            encrypted = cipher.doFinal(data);
        } catch (Exception ex)
        {
            return null;
        }
        return encrypted;
    }

    /**
     * Tries the primary key, then the secondary key, and if both fail returns the input unchanged.
     * One loader can therefore read files saved with either key (saveProjectFile uses the
     * secondary key, the export and theme paths the primary). It can also read plain bytes written
     * while encryptionEnabled was false or stored by importProjectFromNode.
     */
    public byte[] decrypt(byte[] encryptedData)
    {
        byte[] decrypted=null;
        SecretKeySpec skeyS=null;
        javax.crypto.Cipher cipher=null;

        try
        {

            skeyS=new SecretKeySpec(KeyBytes.getPrimaryBytes(),0,16, "AES");

            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // decrypt the message
            cipher.init(Cipher.DECRYPT_MODE, skeyS);
            decrypted = cipher.doFinal(encryptedData);
        } catch (Exception ex)
        {
            try
            {
                skeyS=new SecretKeySpec(KeyBytes.getSecondaryBytes(),0,16, "AES");
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

                // decrypt the message
                cipher.init(Cipher.DECRYPT_MODE, skeyS);
                decrypted = cipher.doFinal(encryptedData);
            } catch (Exception ex2)
            {
                decrypted=encryptedData;
            }
        }
        return decrypted;
    }

    /**
     * Uses the same two-key sequence as decrypt but only reports whether either key succeeds,
     * discarding the plaintext. Unlike decrypt, input that neither key accepts gives false instead
     * of being passed through.
     */
    public boolean canDecrypt(byte[] encryptedData)
    {
        byte[] decrypted=null;
        SecretKeySpec skeyS=null;
        javax.crypto.Cipher cipher=null;

        try
        {

            skeyS=new SecretKeySpec(KeyBytes.getPrimaryBytes(),0,16, "AES");

            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // decrypt the message
            cipher.init(Cipher.DECRYPT_MODE, skeyS);
            decrypted = cipher.doFinal(encryptedData);
            return true;
        } catch (Exception ex)
        {
            try
            {
                skeyS=new SecretKeySpec(KeyBytes.getSecondaryBytes(),0,16, "AES");
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

                // decrypt the message
                cipher.init(Cipher.DECRYPT_MODE, skeyS);
                decrypted = cipher.doFinal(encryptedData);
                return true;
            } catch (Exception ex2)
            {
                return false;
            }
        }
       
    }
    /**
     * Builds the full save document: the root with the project attributes, a SYSTEM child with the
     * same attributes minus Version, then each store's section. With exportTheme, the project id,
     * name, URL and proxy values become placeholder strings. Returns null if any step throws.
     */
    public String buildProjectXml(boolean exportTheme)
    {

        try
        {

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            Element rootElement=createRootElement(doc,exportTheme);
            
            // processNodes' SYSTEM branch reads this element back through loadSettings.
            Element systems=doc.createElement(SYSTEM_TAG);
            Element el;
            
            el=appendProjectAttributes(doc,systems, false,exportTheme);
            rootElement.appendChild(el);           
            
            // The order of these calls is the order of the elements in the file, and so the order
            // processNodes applies them on load. PAGES is written last, so every other section has
            // been read by the time the pages are.
            ScreenManager.instance.createScreenTypesXML(doc,rootElement);
            WSMethodManager.instance.createXML(doc,rootElement);
            DataSourceRegistry.instance.createXML(doc,rootElement, false);
            ResourceXml.instance.createXML(doc,rootElement, true);
            FontXml.instance.createXML(doc,rootElement, true);
            DatasourceManager.instance.createXML(doc,rootElement);
            CssXml.instance.createXML(doc,rootElement);            

            ScreenManager.instance.createXML(doc, rootElement);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();

            // Make an object to save it at a stream
            DOMSource source = new DOMSource(doc);
            StringWriter sw=new StringWriter();
            StreamResult result = new StreamResult(sw);

            trans = TransformerFactory.newInstance().newTransformer();
            trans.transform(source, result);            
            
            return sw.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }    

    /**
     * Builds the application document. Resources and fonts sit directly under the root; everything
     * else sits under an APPLICATION element whose Hash attribute is the MD5 of buildDataXml.
     * Differs from buildExportXml only in the flag passed to the resource and font writers: true
     * here, false there.
     */
    public String buildApplicationXml()
    {

        try
        {

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            Element rootElement=createRootElement(doc,false);
            
            Element application=doc.createElement(APPLICATION_TAG);
            Element el;
            ResourceXml.instance.createXML(doc,rootElement, true);
            FontXml.instance.createXML(doc,rootElement, true);
            
            // The hash comes from a separate serialization, so each store is asked to write its
            // sections twice per call. Store state must not change between the two passes or the
            // hash will not match the content.
            application.setAttribute("Hash", AppController.md5Hex(buildDataXml()));
            
            rootElement.appendChild(application);
            
            // A fresh SYSTEM element with no Version attribute; the root already carries Version
            // through createRootElement.
            el=appendProjectAttributes(doc,doc.createElement(SYSTEM_TAG), false,false);
            application.appendChild(el);          
            
            WSMethodManager.instance.createXML(doc,application);
            DataSourceRegistry.instance.createXML(doc,application, false);
            DatasourceManager.instance.createXML(doc,application);
            CssXml.instance.createXML(doc,application);            

            ScreenManager.instance.createXML(doc, application);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();

            // Make an object to save it at a stream
            DOMSource source = new DOMSource(doc);
            StringWriter sw=new StringWriter();
            StreamResult result = new StreamResult(sw);

            trans = TransformerFactory.newInstance().newTransformer();
            trans.transform(source, result);            
            
            return sw.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }     
    
    /**
     * exportProject encrypts this document with the primary key and writes it into the export
     * folder. Same layout as buildApplicationXml.
     */
    public String buildExportXml()
    {

        try
        {

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            Element rootElement=createRootElement(doc,false);
            
            Element application=doc.createElement(APPLICATION_TAG);
            Element el;
            // false here, where buildApplicationXml passes true; the resource and font writers
            // decide what that flag changes.
            ResourceXml.instance.createXML(doc,rootElement, false);
            FontXml.instance.createXML(doc,rootElement, false);
            
            application.setAttribute("Hash", AppController.md5Hex(buildDataXml()));
            
            rootElement.appendChild(application);
            
            el=appendProjectAttributes(doc,doc.createElement(SYSTEM_TAG), false,false);
            application.appendChild(el);          
            
            WSMethodManager.instance.createXML(doc,application);
            DataSourceRegistry.instance.createXML(doc,application, false);
            DatasourceManager.instance.createXML(doc,application);
            CssXml.instance.createXML(doc,application);            

            ScreenManager.instance.createXML(doc, application);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();

            // Make an object to save it at a stream
            DOMSource source = new DOMSource(doc);
            StringWriter sw=new StringWriter();
            StreamResult result = new StreamResult(sw);

            trans = TransformerFactory.newInstance().newTransformer();
            trans.transform(source, result);            
            
            return sw.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }      
    
    /**
     * Holds only element ids, under a lower-case resources root. exportProject writes it as
     * integer.xml.
     */
    public String buildResourcesXml()
    {

        try
        {

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            Element rootElement=doc.createElement("resources");
            doc.appendChild(rootElement);
            ScreenManager.instance.createIDsXML(doc, rootElement);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();

            // Make an object to save it at a stream
            DOMSource source = new DOMSource(doc);
            StringWriter sw=new StringWriter();
            StreamResult result = new StreamResult(sw);

            trans = TransformerFactory.newInstance().newTransformer();
            trans.transform(source, result);            

            return sw.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }      
    
    /**
     * Creates the root, puts the project attributes on it including Version, and attaches it as
     * the document element, so it can be called only once per document. Returns null on failure,
     * and the caller's next appendChild then throws into its own catch.
     */
    public Element createRootElement(Document doc,boolean exportTheme)
    {
        try {

            Element root = doc.createElement(ROOT_TAG);
            appendProjectAttributes(doc,root, true,exportTheme);
            doc.appendChild(root);
            return root;

        } catch (Exception ex) {
           return null;
        }
    }               

    /**
     * Writes identity, device, version, proxy and app-key settings as attributes on the given
     * element and returns that same element. Values are joined with "", so a null field is written
     * as the text "null". With exportTheme, id, name, URL, proxy host and proxy port become
     * '#...*' placeholders while the other values are written as they are.
     */
    public Element appendProjectAttributes(Document doc,Element projectElement,boolean appendVersion,boolean exportTheme)
    {
        try {
                                          
            if(exportTheme)
                projectElement.setAttribute(ATTR_ID, "#projectid*");
            else
                projectElement.setAttribute(ATTR_ID, AppController.projectId+"");
            
            projectElement.setAttribute(ATTR_COMPANY_ID, AppController.companyId+"");
            
            if(exportTheme)
                projectElement.setAttribute(ATTR_NAME, "#name*");
            else
                projectElement.setAttribute(ATTR_NAME, AppController.projectName+"");
            
            if(exportTheme)
                projectElement.setAttribute(ATTR_URL, "#url*");
            else
                projectElement.setAttribute(ATTR_URL, AppController.defaultRootUrl+"");
            
            projectElement.setAttribute(ATTR_DEVICE_TYPE, AppController.deviceType+"");
            projectElement.setAttribute(ATTR_FLEXCODER_VERSION, AppController.rootVersion+"");       
            
            // Only the root asks for Version; the SYSTEM copies are built with appendVersion
            // false.
            if(appendVersion)
                projectElement.setAttribute(ATTR_VERSION, AppController.fxContentVersion+"");                 
            
            if(exportTheme)
                projectElement.setAttribute(ATTR_PROXY_HOST, "#proxyHost*");
            else
                projectElement.setAttribute(ATTR_PROXY_HOST, AppController.proxyHost+"");

            if(exportTheme)
                projectElement.setAttribute(ATTR_PROXY_PORT, "#proxyPort*");
            else
                projectElement.setAttribute(ATTR_PROXY_PORT, AppController.proxyPort+"");

            projectElement.setAttribute(ATTR_FACEBOOK_APP_ID, AppController.facebookAppId+"");
            projectElement.setAttribute(ATTR_FACEBOOK_SECRET, AppController.facebookSecret+"");

            projectElement.setAttribute(ATTR_TWITTER_CONSUMER_KEY, AppController.twitterConsumerKey+"");
            projectElement.setAttribute(ATTR_TWITTER_SECRET, AppController.twitterSecret+"");
            projectElement.setAttribute(ATTR_TWITTER_GO_BACK_URL, AppController.twitterGoBackUrl+"");
                       
            return projectElement;
        } catch (Exception ex) {
            return null;
        }
    }           
    
    /**
     * A light document with only Id and Name on the root plus the table section written in its
     * true mode. Any failure returns null without printing anything.
     */
    public String buildProjectHeaderXml()
    {
        try {
                    
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();

            Element rootElement=doc.createElement(ROOT_TAG);
            
            rootElement.setAttribute(ATTR_ID, AppController.projectId+"");
            rootElement.setAttribute(ATTR_NAME, AppController.projectName+"");
            doc.appendChild(rootElement);
            
            DataSourceRegistry.instance.createXML(doc,rootElement, true);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            // Make an object to save it at a stream
            DOMSource source = new DOMSource(doc);
            StringWriter sw=new StringWriter();
            StreamResult result = new StreamResult(sw);

            trans = TransformerFactory.newInstance().newTransformer();
            trans.transform(source, result);             

            return sw.toString();
        } catch (Exception ex) {
            
        }
        return null;  
    }         

    /**
     * The same store sections as the APPLICATION element, minus resources and fonts, under their
     * own APPLICATION root. buildApplicationXml and buildExportXml hash this output for their Hash
     * attribute.
     */
    public String buildDataXml()
    {
        try {

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            Element rootElement=doc.createElement(APPLICATION_TAG);
            doc.appendChild(rootElement);

            WSMethodManager.instance.createXML(doc,rootElement);
            DataSourceRegistry.instance.createXML(doc,rootElement, false);
            DatasourceManager.instance.createXML(doc,rootElement);
            CssXml.instance.createXML(doc,rootElement);            

            ScreenManager.instance.createXML(doc, rootElement);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            // Make an object to save it at a stream
            DOMSource source = new DOMSource(doc);
            StringWriter sw=new StringWriter();
            StreamResult result = new StreamResult(sw);

            trans = TransformerFactory.newInstance().newTransformer();
            trans.transform(source, result);            

            return sw.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            
        }
        return null;
    }
    
    
    /**
     * Passes null as the parent, so the writer creates and attaches its own root, then serializes
     * the document. On failure it returns a string starting with "Exception : " rather than null,
     * so callers receive text either way.
     */
    public String serializeDataSource(j2me.datasource.DataSourceWriter _dsw,j2me.datasource.DataSourceOptions options)
    {
        try
        {
            DocumentBuilderFactory dbfac;
            DocumentBuilder docBuilder;
            dbfac=DocumentBuilderFactory.newInstance();
            docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            
            _dsw.createXML(doc,null,options);  
            
            Transformer transformer=TransformerFactory.newInstance().newTransformer();
            DOMSource source=new DOMSource(doc);
            StringWriter sw=new StringWriter();
            StreamResult result=new StreamResult(sw);
            transformer.transform(source,result);                                                                                            
            String requestContent=sw.toString();
            
            return requestContent;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return "Exception : "+e.getMessage();
        }
    }   
    
    /**
     * Collects query parameters from the data source of each action property's item. A source
     * contributes when query params are enabled on it or when actionAvailable is true. Returns
     * null when nothing was added and the string "Exception" on failure. The stored attributes are
     * cleared first, on every call.
     */
    public String buildQueryParamXml(Vector actionProps, boolean actionAvailable)
    {
        try
        {
            clearAttributes();                 
            
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            Document doc = docBuilder.newDocument();
            Element rootElement=doc.createElement("QUERYPARAM");
            // Fixed ids written on every request element, whatever the properties passed in.
            rootElement.setAttribute("EventId","11");
            rootElement.setAttribute("ActionId","111");
            doc.appendChild(rootElement); 
            ItemBase item=null;
            ActionProperty actProp;
            boolean containsQueryParam=false;
            if(actionProps!=null)
            {
                for(int i=0;i<actionProps.size();i++)
                {
                    actProp=(ActionProperty)actionProps.elementAt(i);
                    item=actProp.getItem();
                    // Properties without an item, and items without a data source, are skipped
                    // rather than ending the loop.
                    if(item!=null)
                        if(item.getDataSource()!=null&&(item.getDataSource().isQueryParamEnabled() || actionAvailable))
                        {
                            item.getDataSource().createQueryParamXML(doc,rootElement);
                            containsQueryParam=true;
                        }
                }
            }
            if(containsQueryParam==false)
                return null;

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            // Make an object to save it at a stream
            DOMSource source = new DOMSource(doc);
            StringWriter sw=new StringWriter();
            StreamResult result = new StreamResult(sw);

            trans = TransformerFactory.newInstance().newTransformer();
            trans.transform(source, result);

            return sw.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "Exception";        
    }
         
    /**
     * Writes the page layout and then each item's layout, setting subObjectMode on each first. The
     * page gets version plus "Page" and each item gets version alone: for "v2" that is "v2Page"
     * and "v2". The layout positions are refreshed from the page position beforehand. A failure
     * there is ignored, so the XML is still written from the previous positions.
     */
    public void appendPageXml(Document doc,Element rootElement,String version,EmptyPage scr)
    {
         Vector items=scr.itemList;

        try
        {
            scr.relativeLayout.reloadPositionWithPagePosition();
        }
        catch(Exception e)
        {            
        }
         
        scr.subObjectMode=version+"Page";
        scr.createLayoutXML(doc, rootElement);

        ItemBase item;
        if(items!=null)
        {
            Enumeration enumer=items.elements();
            while(enumer.hasMoreElements())
            {
                item=(ItemBase)enumer.nextElement();
                if(item!=null)
                {
                    item.subObjectMode=version;
                    item.createLayoutXML(doc,rootElement);
                }
            }
        }                            
    }             

    /**
     * Data counterpart of appendPageXml: the page's data XML first, then each non-null item's. No
     * mode is set and no positions are refreshed.
     */
    public void appendPageDataXml(Document doc,Element rootElement,EmptyPage scr)
    {
        Vector items=scr.itemList;

        scr.createDataXML(doc, rootElement);

        ItemBase item;
        if(items!=null)
        {
            Enumeration enumer=items.elements();
            while(enumer.hasMoreElements())
            {
                item=(ItemBase)enumer.nextElement();
                if(item!=null)
                {
                    item.createDataXML(doc,rootElement);
                }
            }
        }
    }        
   
    /**
     * Reads currentFile without clearing the stores first; openCurrentFile calls clearStores
     * before calling this.
     */
    public void reloadCurrentFile()
    {
        if(currentFile!=null)
            loadFile(currentFile);
    }

    /**
     * With a name, uses it directly; with null, shows an open dialog and keeps the old currentFile
     * if the user cancels. A given name replaces currentFile before the readability check, so an
     * unreadable name still becomes currentFile even though loading stops. Loading runs on a new
     * thread through FileLoadTask.
     */
    public void openFile(String fileName)
    {
     
        if(fileName!=null)
        {
            currentFile=new File(fileName);
        }
        else
        {
            File chosen=chooseFile(new Frame(),"Open","","*.flx");
            if(chosen==null)
                return;
            currentFile=chosen;
        }
        
        if(currentFile==null || !currentFile.canRead())
            return;
        
        FileLoadTask command=new FileLoadTask(this);
        Thread thread=new Thread(command);
        thread.start();
    }
    
    /**
     * Asks where to save an incoming project, decodes its Base64 Data attribute, writes the bytes
     * as they are and opens the file through openCurrentFile. The bytes are not re-encrypted, and
     * decrypt accepts them whether they arrive encrypted or plain. Cancelling the dialog returns
     * before currentFile changes.
     */
    public void importProjectFromNode(Node nd)
    {
        IntroPopUp.getInsatnce().closeLoadingPopUp();
        
        Frame f=new Frame();
        String title="Save...";
        String startDir="./";
        // First the suggested name. After the dialog the same variable holds the chosen name, and
        // ".flx" is appended if missing, so "app" becomes "app.flx".
        String extension="app.flx";
        File cFile;
        FileDialog fd = new FileDialog(f, title, FileDialog.SAVE);
        fd.setFile(extension);
        fd.setDirectory(startDir);
        fd.setLocationRelativeTo(null);
        fd.setLocationByPlatform(true);
        fd.show();
        f.dispose();
        extension=fd.getFile();
        if(extension==null)
            return;
        if(!extension.endsWith(".flx"))
            extension+=".flx";

        cFile = new File(fd.getDirectory() + "/" + extension);
        currentFile=cFile;

        // Starts as an empty array, so a node without Data, or one whose UTF-8 conversion fails,
        // writes an empty file and still opens it.
        byte[] projectBase64byte = new byte[0];
        if(nd.getAttributes().getNamedItem("Data")!=null)
        {
            String projectBase64=nd.getAttributes().getNamedItem("Data").getNodeValue();
            try
            {
                projectBase64byte= Base64.decode(projectBase64.getBytes("UTF-8"));
            }

            catch(UnsupportedEncodingException e)
            {

            }
        }

        // Guards against a null result from Base64.decode; the empty default passes this check.
        if(projectBase64byte!=null)
        {
            writeBytes(cFile,projectBase64byte);
            openCurrentFile();
        }
    }

    /**
     * The node's attribute, or the fallback when it has none.
     */
    public static String attribute(Node node, String name, String fallback)
    {
        // getAttributes returns null for nodes that are not elements, so node must be an element.
        Node n = node.getAttributes().getNamedItem(name);
        return n != null ? n.getNodeValue() : fallback;
    }

    /**
     * Empties the design's pages, ids and stores before a project is read into them.
     */
    public void clearStores()
    {
        // The id generator is replaced with a new object rather than reset, so ids for the loaded
        // project are issued by the new generator.
        AppController.screenManager.removeAllPages();
        AppController.screenManager.idGenerator=new IdCategory();
        ResourceXml.instance.clear();
        DataSourceRegistry.instance.clear();
        CssXml.instance.clear();
        DatasourceManager.instance.clear();
        WSMethodManager.instance.clear();
    }

    /**
     * Clears the stores, reads currentFile and opens the studio only when the licence check
     * passes. Also run by FileLoadTask for a file chosen from disk.
     */
    public void openCurrentFile()
    {
        // The licence check runs after loading, so it sends whatever projectId the load left in
        // AppController. The order clear, load, check therefore matters.
        if(currentFile!=null)
        {
            clearStores();
     
            reloadCurrentFile();
            
            com.google.gson.JsonObject license;            
            
            license = ApiClient.getInstance().checkProject(AppController.projectId);
            IntroPopUp.getInsatnce().closeLoadingPopUp();
            
            if(license!=null){
                // ReturnValue "1" opens the studio, records the project in the recent list and
                // shows the main page fitted to the view. Any other value, or a null reply, shows
                // the licence error with the client's last response code. ReturnValue and
                // Description must both be present in the reply, or get returns null and the call
                // throws.
                String retVal=license.get("ReturnValue").getAsString();
                String errMsg=license.get("Description").getAsString();
                
                if(retVal.compareTo("1")==0){
                    Flexapp.instance.openStudio();
                    Flexapp.instance.writeLastProjects(AppController.projectId, AppController.projectName, currentFile.getAbsolutePath());
                    ScreenManager.instance.openPage(ScreenManager.mainPageId);
                    AppController.systemPanelManager.refreshOutlinePanel();
                    ScreenManager.instance.setZoomFit();
                }else{
                    OpenProjectLeftPanel.instance.showLicenseError(ApiClient.getLastResponseCode(), errMsg);
                }
            }else{
                OpenProjectLeftPanel.instance.showLicenseError(ApiClient.getLastResponseCode(), null);
            }
        }
    }    

    
    /**
     * Blocks on a modal load dialog, then disposes the owner frame. Returns null when the user
     * cancels, because the dialog then reports a null directory or file.
     */
    public File chooseFile(Frame f, String title, String startDir, String extension)
    {
        File cFile;
        FileDialog fd = new FileDialog(f, title, FileDialog.LOAD);
        fd.setFile(extension);
        fd.setLocationRelativeTo(null);
        fd.setLocationByPlatform(true);
        fd.show();
        f.dispose();
        if(fd.getDirectory()!=null && fd.getFile()!=null)
        {
            cFile = new File(fd.getDirectory() + "/" + fd.getFile());
            return cFile;
        }
        else
            return null;
    }

    /**
     * Reads, decrypts and parses in one step. After clearStores in openCurrentFile, a failure here
     * leaves the stores empty; the exception is printed, not rethrown.
     */
    public void loadFile(File f)
    {
        try
        {
            byte[] decoded=decrypt(readFile(f));
            loadBytes(decoded);
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the whole file into an array sized from File.length, in chunks of at most 100024
     * bytes, because one read may return fewer bytes than asked. Example: a 250000-byte file fills
     * with reads of up to 100024, 100024 and 49952 bytes. Once the array is full, the next call
     * asks for 0 bytes, gets 0 and the loop ends. Returns null on any error.
     */
    public byte[] readFile(File f)
    {
        InputStream is=null;
        try
        {
            byte[] retval=null;
            is=new FileInputStream(f);

            retval=new byte[(int)f.length()];
            int totalLen=retval.length;
            int index=0;
            int bytesRead;
            while((bytesRead=is.read(retval,index,totalLen>100024?100024:totalLen))>0)
            {
                index+=bytesRead;
                totalLen-=bytesRead;
            }
            is.close();

            return retval;
        }
        catch(Exception e)
        {
            if(is!=null)
                try { is.close(); } catch(IOException ex) {}
            return null;
        }
    }

    /**
     * Returns false without a dialog when no file is open yet; showSaveDialog handles a first
     * save.
     */
    public boolean saveCurrentProject()
    {
        if(currentFile!=null)
            return saveProjectFile(currentFile);
        
        return false;
    }
    
    /**
     * Writes the theme copy beside currentFile, or returns false when none is open.
     */
    public boolean saveThemeCopyCurrent(){
        if(currentFile!=null)
            return saveThemeCopy(currentFile);
        return false;
    }
    
    /**
     * Returns the zip's bytes, or null if any export step failed or no project file is open.
     */
    public byte[] exportProjectBytes(String folder){
        File f = exportProject(new Frame(), "Export...", "./", "*.flx", folder);
        if(f!=null)
            return readFile(f);
        return null;
    }

    /**
     * Rebuilds an export folder beside currentFile and zips it to export.zip. The folder holds the
     * encrypted export XML, resource and font files, a system.dat with the content version and
     * integer.xml with the element ids. Any failed step returns null. With no currentFile, path
     * stays empty, so the files are written under the root directory and the method ends with null
     * without zipping.
     */
    public File exportProject(Frame f, String title, String startDir, String extension, String folder)
    {
        String path="";
        if(currentFile!=null)
        {
            path=currentFile.getParentFile().getPath();      
            path+="/export";
            
            
            // Empties the export folder but keeps the folder itself; any entry that cannot be
            // deleted stops the export.
            if(!deleteRecursive(new File(path), false))
                return null;
            
            new File(path).mkdir();
        }        
        
        // The device type is part of the name, e.g. device type 2 gives export2.flx in the export
        // folder.
        File dataFile=new File(path+"/"+"export"+AppController.deviceType+".flx");
        if(!writeBytes(dataFile, encryptString(buildExportXml())))
            return null;
        
        String fPath=path+"/"+"resources"+AppController.deviceType;
        // The result is not checked: a folder that does not exist yet makes delete report false,
        // which is expected on a first export.
        deleteRecursive(new File(fPath), true);  
        
        new File(fPath).mkdir();
        if(!ResourceXml.instance.exportFiles(fPath))
            return null;
        
        fPath=path+"/"+"fonts";
        deleteRecursive(new File(fPath), true);
        
        new File(fPath).mkdir();
        if(!FontXml.instance.exportFiles(fPath))
            return null;
        
        File rFile=new File(path+"/"+"resources"+AppController.deviceType+"/"+"system"+".dat");
        // Written through currentInstance, the most recently constructed manager, which need not
        // be this object.
        if(!currentInstance.writeText(rFile, AppController.fxContentVersion))
            return null;
        
        File igFile=new File(path+"/"+"integer"+".xml");
        if(!currentInstance.writeText(igFile, buildResourcesXml()))
            return null;

        
        File gzFile=null;
        if(currentFile!=null)
        {            
            // Any earlier zip is removed first; File.delete simply returns false when there is
            // none.
            gzFile=new File(currentFile.getParentFile().getPath()+"/export.zip");
            if(gzFile!=null)
                gzFile.delete();
            ZipArchiver ze=new ZipArchiver();
            // folder is passed straight to ZipArchiver, which decides how it is used.
            if(!ze.zipFolder(path, currentFile.getParentFile().getPath()+"/export.zip",folder))
                return null;
            
            return new File(currentFile.getParentFile().getPath()+"/export.zip");
        }
        return null;        
    }                   

    /**
     * Saves a PNG named by timestamp in a snapshots folder beside the project. The mkdir result is
     * not checked, and a write error is only printed, so the File is returned whether or not the
     * write succeeded.
     */
    public File saveSnapshot(BufferedImage img)
    {
        String path="";
        if(currentFile!=null)
        {            
            path=currentFile.getParentFile().getPath();
        }
        
        new File(path+"/snapshots").mkdir();
        File projectFile=new File(path+"/snapshots/"+ScaleManager.getInstance().getTimestamp()+".png");        
        try
        {
            ImageIO.write(img, "png", projectFile);
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        return projectFile;
    }      
    
    /**
     * Writes the stream as WAV into an audios folder beside the project. Unlike saveSnapshot, it
     * returns null on failure.
     */
    public File saveAudio(AudioInputStream ais)
    {
        try
        {
            String path="";
            if(currentFile!=null)
            {            
                path=currentFile.getParentFile().getPath();
            }

            new File(path+"/audios").mkdir();
            File projectFile=new File(path+"/audios/"+ScaleManager.getInstance().getTimestamp()+".wav");        
            
            AudioSystem.write(ais, AudioFileFormat.Type.WAVE, projectFile);
            return projectFile;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
            
    /**
     * Works depth first: children and their folders are always deleted, and deleteParent controls
     * only the top entry. The first failure stops the walk and leaves later siblings in place. A
     * missing f is not a directory, so it returns File.delete's false when deleteParent is true
     * and true otherwise.
     */
    public boolean deleteRecursive(File f, boolean deleteParent)
    {
        if(f.isDirectory())
            for(String fName:f.list())
            {
                if(!deleteRecursive(new File(f,fName),true))
                    return false;
            }
        if(deleteParent)
            return f.delete();
        else
            return true;
    }
    
    
    /**
     * Opens the save dialog in the working directory, with *.flx as the suggested name.
     */
    public void showSaveDialog()
    {
        saveProjectAs(new Frame(),"Save...","./","*.flx");

    }

    /**
     * Cancel leaves currentFile unchanged. Otherwise the chosen path becomes currentFile before
     * saving, even if the save then fails. The name is used as typed; no .flx is appended here.
     */
    public void saveProjectAs(Frame f, String title, String startDir, String extension)
    {
        File cFile;
        FileDialog fd = new FileDialog(f, title, FileDialog.SAVE);
        fd.setFile(extension);
        fd.setDirectory(startDir);
        fd.setLocationRelativeTo(null);
        fd.setLocationByPlatform(true);
        fd.show();
        f.dispose();
        if(fd.getFile()==null)
            return;
        cFile = new File(fd.getDirectory() + "/" + fd.getFile());
        currentFile=cFile;
        saveProjectFile(currentFile);
    }

    /**
     * Builds the project XML, encrypts it with the secondary key and writes it to f. The same
     * bytes then go to history/year/month/day/timestamp.flx beside it, after history entries older
     * than 7 days are pruned. Returns the main write's result, but an exception in the history
     * step returns false even when f was written. A null build makes getBytes throw out of the
     * method, since only UnsupportedEncodingException is caught.
     */
    public boolean saveProjectFile(File f)
    {
                
        String retval=buildProjectXml(false);
        byte[] encryptedData=null;
        
        try
        {
            // Passing false selects the secondary key; decrypt tries that key second when loading.
            encryptedData=encrypt(retval.getBytes("UTF-8"),false);
        }
        catch(UnsupportedEncodingException ex)
        {

        }
        
        boolean saveResult=false;

        if(encryptedData!=null)
        {
            saveResult=writeBytes(f,encryptedData);            
        } 
        

        try
        {
            String historyPath="";
            
            if(f!=null)
            {
                historyPath=f.getParentFile().getPath();
            }

            // mkdir creates one level per call, so the four calls run from the outermost folder
            // inward; each returns false quietly when its folder already exists.
            new File(historyPath+"/history/").mkdir();
            new File(historyPath+"/history/"+ScaleManager.getInstance().getYear()).mkdir();
            new File(historyPath+"/history/"+ScaleManager.getInstance().getYear()+"/"+ScaleManager.getInstance().getMonth() ).mkdir();
            new File(historyPath+"/history/"+ScaleManager.getInstance().getYear()+"/"+ScaleManager.getInstance().getMonth()+"/"+ScaleManager.getInstance().getDayOfMonth()).mkdir();
            
            // Pruning runs before the new copy is written, so the copy written next is not
            // considered.
            deleteOldFiles(7,new File(historyPath+"/history/"));
            
            File projectHistoryFile=new File(historyPath+"/history/"+ScaleManager.getInstance().getYear()+"/"+ScaleManager.getInstance().getMonth()+"/"+ScaleManager.getInstance().getDayOfMonth()+"/"+ScaleManager.getInstance().getTimestamp()+".flx");
            
            if(encryptedData!=null)
            {
                writeBytes(projectHistoryFile,encryptedData);      
            }
            
        }
        catch(Exception ex)
        {
            return false;
        }  
                
        return saveResult;
    }

    /**
     * Writes the placeholder version of the project, encrypted with the primary key, to
     * theme/temp.flx beside f, replacing any earlier copy. A null build makes encryptString return
     * null, and the rawData check then returns false.
     */
    public boolean saveThemeCopy(File f)
    {
        
        String rawData=buildProjectXml(true);
        byte[] encryptedData=encryptString(rawData);
        
        try
        {
            String filePath="";
            
            if(f!=null)
            {
                filePath=f.getParentFile().getPath();
            }

            new File(filePath+"/theme/").mkdir();
            File projectBackupFile=new File(filePath+"/theme/"+"temp.flx");
            
            if(rawData==null || !writeBytes(projectBackupFile,encryptedData))
            {
                return false;
            }
            
        }
        catch(Exception ex)
        {
            return false;
        }  
                
        return true;
    }

    /**
     * Writes the string as UTF-8, overwriting f. Returns false for a null string or any I/O error.
     * Streams are nulled after a normal close, so the catch closes only those still open.
     */
    public boolean writeText(File f,String buff)
    {
        boolean result=true;
        OutputStream os=null;
        BufferedWriter out=null;  
        
        
        try
        {
            if(buff==null)
                return false;
            
            os=new FileOutputStream(f);
            out=new BufferedWriter(new OutputStreamWriter(os, "UTF8"));
            
            out.write(buff);
            out.flush();
            out.close();
            out=null;
            os.close();          
            os=null;
        }
        catch(Exception e)
        {
            if(out!=null)
                try { out.close(); } catch(IOException ex) {}
            if(os!=null)
                try { os.close(); } catch(IOException ex) {}
            result=false;            
        }

        return result;                
    }
    
    
    /**
     * Overwrites f with buff. A null buff returns false before the file is opened, so an existing
     * file is left untouched.
     */
    public boolean writeBytes(File f,byte[] buff)
    {
        boolean result=true;
        OutputStream os=null;
        
        try
        {
            if(buff==null)
                return false;
            
            os=new FileOutputStream(f);
            os.write(buff);
            os.flush();
            os.close();                    
            os=null;
        }
        catch(Exception e)
        {
            if(os!=null)
                try { os.close(); } catch(IOException ex) {}
            result=false;            
        }

        return result;                
    }
    
    /**
     * Walks the tree depth first, deleting files, and then folders, whose last-modified time is
     * older than fileAge days. A folder is removed only once it is empty, because File.delete
     * fails on a non-empty directory.
     */
    public static void deleteOldFiles(int fileAge,File path)
    {
        if(path.exists())
        {
            File[] files=path.listFiles();
            long currentTime=System.currentTimeMillis();
            // Computed in int before being stored as long. Example: 7 gives 604800000 ms. The
            // product stays exact up to 24 days (2073600000) and wraps from 25 days on.
            long ageMillis=fileAge*24*60*60*1000;
            long oldTime=currentTime-ageMillis;
            long fileLastModified=0;
            for (File file:files)
            {
                if(file.isDirectory())
                {
                    deleteOldFiles(fileAge,file);    
                    
                    fileLastModified = file.lastModified();
                    if (fileLastModified < oldTime)
                        file.delete();
                        
                }                    
                else
                {
                    fileLastModified = file.lastModified();
                    if (fileLastModified < oldTime)
                        file.delete();
                }                    
            }
        }
    }    
    
    /**
     * Recreates the table if it is null. Hashtable throws NullPointerException on a null key or
     * value.
     */
    public void putAttribute(String attr,String val)
    {
        if(attributes==null)
            attributes=new Hashtable();
        
        attributes.put(attr, val);
    }
    
    
    public void clearAttributes()
    {
        if(attributes==null)
            attributes=new Hashtable();
        
        attributes.clear();
    }
  
    /**
     * Returns the live table, so changes made by the caller show up in it.
     */
    public Hashtable getAttributes()
    {
        return attributes;
    }       

}
