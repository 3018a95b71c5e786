/*
 * Drives the design canvas: it keeps the current frame size, the page tree and a list of device
 * screen sizes the user can pick from. Construction sets a 540x960 frame. Every setFrameSize call
 * runs init, which creates the system page and main container on first use and otherwise reloads
 * CSS and page positions for the new size. Pages go to and from XML through readXML, createXML and
 * createIDsXML. Screen settings store only the active resolution, while readScreenTypesXML
 * rebuilds the device list from ApiClient or a built-in list and reapplies that resolution.
 */
package j2me;

import def.Panels.HeaderToolsPanel;

import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.items.PageContainer;
import j2me.managers.ApiClient;
import j2me.managers.CanvasManager;
import j2me.managers.CssManager;
import j2me.managers.IdCategory;
import j2me.managers.ScaleManager;
import j2me.modules.ScreenType;

import java.awt.Component;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScreenManager extends CanvasManager
{
	/**
	 * Set by the constructor, so it refers to the most recently built manager; readScreenTypesXML
	 * and init reach the manager through it.
	 */
	public static ScreenManager instance;
	
	public IdCategory idGenerator;
	
	/**
	 * Static, so the device list is shared by every manager; readScreenTypesXML replaces it
	 * outright.
	 */
	public static Vector screenTypes = new Vector();
	
	/**
	 * Stored as width "x" height, e.g. "540x960", the form readScreenTypesXML splits back into
	 * numbers.
	 */
	public static String activeResolation = "";
	
	public ScreenManager(Component parent, boolean isPreviewMode)
	{
		super(parent, isPreviewMode);
		instance = this;
		
		idGenerator = new IdCategory();
		
		setFrameSize(540, 960);
	}
	
	public void setFrameSize(int w, int h)
	{
		// init runs before the resolution string is updated, so during init activeResolation still
		// holds the previous size.
		super.setFrameSize(w, h);
		init();
		activeResolation = w+"x"+h;
		repaint();
	}
	
	public void setBounds_XYWH(int x, int y, int w, int h)
	{
		// Scales each design-space value with the shared ScaleManager before applying it.
		super.setBounds(
			ScaleManager.getInstance().scale(x), 
			ScaleManager.getInstance().scale(y), 
			ScaleManager.getInstance().scale(w), 
			ScaleManager.getInstance().scale(h));
	}

	public void addScreenType(int id, String type, String name, String brand, int w, int h, boolean isPhone)
	{
		if(screenTypes == null)
			screenTypes = new Vector();
		screenTypes.add(new ScreenType(id, type, name, brand, w, h, isPhone));
	}
	
	public Object[] getScreenTypeList()
	{
		Object obs[] = new Object[screenTypes.size()];
		for(int a=0;a<screenTypes.size();a++)
		{
			ScreenType st = (ScreenType)screenTypes.elementAt(a);
			obs[a] = st.toString();
		}
		return obs;
	}
	
	public Vector getScreenTypeList(String type, boolean isPhone)
	{
		Vector vector = new Vector();
		
		if(screenTypes != null)
		{
			for(int a=0;a<screenTypes.size();a++)
			{
				ScreenType st = (ScreenType)screenTypes.elementAt(a);
				// The type must match exactly, e.g. "IOS" or "Android", together with the phone
				// flag.
				if(st.IsPhone == isPhone && (st.Type.compareTo(type) == 0))
				{
					vector.add(st);
				}
			}
		}
		
		return vector;
	}
	
	public int getScreenTypeId(String name)
	{
		// An unknown or null name falls back to id 1.
		ScreenType st = getScreenType(name);
		if(st != null)
			return st.ID;
		else
			return 1;
	}
	
	public ScreenType getScreenType(String name)
	{
		if(screenTypes != null && name != null)
		{
			for(int a=0;a<screenTypes.size();a++)
			{
				ScreenType st = (ScreenType)screenTypes.elementAt(a);
				// Screen types are matched by their toString text, the same strings
				// getScreenTypeList() returns for display.
				if(st != null && st.toString() != null && st.toString().compareTo(name) == 0)
				{
					return st;
				}
			}
		}
		return null;
	}
	
	public String getScreenTypeValue(int id)
	{
		if(screenTypes != null)
		{
			for(int a=0;a<screenTypes.size();a++)
			{
				ScreenType st = (ScreenType)screenTypes.elementAt(a);
				// Returns the first entry with this id, or null when none matches.
				if(st.ID == id)
				{
					return st.toString();
				}
			}
		}	
		return null;
	}
	
	public void readXML(Node node)
	{
		NodeList list = node.getChildNodes();
		Page prevPage = null;
		
		for(int c=0;c<list.getLength();c++)
		{
			Node temp = list.item(c);
			// Each child element must carry Id and Type attributes, and Id must parse as an
			// integer.
			int id = Integer.parseInt(temp.getAttributes().getNamedItem("Id").getNodeValue());
			String type = temp.getAttributes().getNamedItem("Type").getNodeValue();
			
			//Find Old Sayfa
			EmptyPage page = null;
			try 
			{
				// Any failure here, such as a page of another class, is swallowed and leaves page
				// null, so a new one is built.
				page = (EmptyPage)getPage(id);
			}
			catch(Exception e) {}
			
			//Eğer yoksa yeni olusturulmalı, bunun yerine bir XML Reader sınıfı olusturulabilir
			if(page == null)
			{
				// Type selects the page class to create; PageContainer can be assigned here, so it
				// is itself an EmptyPage.
				if(type.compareTo(ItemBase.PAGE) == 0)
					page = new EmptyPage(id, "");
				else if(type.compareTo(ItemBase.PAGE_CONTAINER) == 0)
					page = new PageContainer(id, "");
			}
			
			//Yeniden okunuyor...
			page.readXMLForTree(temp);
		}
	}
	
	public void createXML(Document doc, Element element)
	{
		// All pages are written beneath a single PAGES element.
		Element pagesElement = doc.createElement("PAGES");
		element.appendChild(pagesElement);
		
		Page page = null;
		for(int a=0;a<allPages.size();a++)
		{
			page = (Page)allPages.elementAt(a);
			page.createXML(doc, pagesElement);
		}		
	}
	
	public void createIDsXML(Document doc, Element element)
	{
		// Unlike createXML, pages write their id entries straight into the given element, with no
		// wrapper.
		Page page = null;
		for(int a=0;a<allPages.size();a++)
		{
			page = (Page)allPages.elementAt(a);
			//Sayfayı id sisteme ekliyor
			page.createIDsXML(doc, element);
		}	
	}	

	public void readScreenTypesXML(Node node)
	{
		NodeList list = node.getChildNodes();
		
		if(node.getAttributes().getNamedItem("ActiveResolution") != null)
			activeResolation = node.getAttributes().getNamedItem("ActiveResolution").getNodeValue();
		
		// Any previous list is dropped before reloading.
		screenTypes = new Vector();
		
		// Devices from ApiClient take precedence; the fixed list below is used only when it
		// returns null.
		ScreenType[] types = ApiClient.getInstance().getAllDevices();
		
		if(types != null)
		{
			for(int a=0;a<types.length;a++)
			{
				screenTypes.add(types[a]);
			}
		}
		else
		{
			addScreenType(1, "IOS", "iPhone 4", "Apple", 640, 960, true);
			addScreenType(2, "IOS", "iPhone 5", "Apple", 640, 1136, true);
			addScreenType(3, "IOS", "iPhone 6", "Apple", 750, 1334, true);
			addScreenType(4, "IOS", "iPhone 6Plus", "Apple", 1080, 1920, true);
			addScreenType(5, "IOS", "iPhone SE", "Apple", 640, 1136, true);

			addScreenType(6, "IOS", "iPad Mini", "Apple", 1024, 768, false);
			addScreenType(7, "IOS", "iPad Mini Retina", "Apple",2048, 1536, false);
			addScreenType(8, "IOS", "iPad Mini Retina", "Apple",2048, 1536, false);
			addScreenType(9, "IOS", "iPad Mini 3", "Apple",2048, 1536, false);
			addScreenType(10, "IOS", "iPad Mini 4", "Apple",2048, 1536, false);
			addScreenType(11, "IOS", "iPad Mini Air", "Apple",2048, 1536, false);
			addScreenType(12, "IOS", "iPad Mini Air 2", "Apple",2048, 1536, false);
			addScreenType(13, "IOS", "iPad 2", "Apple",1024, 768, false);
			addScreenType(14, "IOS", "iPad 4", "Apple",2048, 1536, false);
			addScreenType(15, "IOS", "iPad Pro 9.7", "Apple",2048, 1536, false);
			addScreenType(15, "IOS", "iPad Pro", "Apple",2732, 2048, false);
			
			// Android
			addScreenType(15, "Android", "Galaxy S3 Mini", "Samsung", 480, 800, true);
			addScreenType(16, "Android", "Galaxy S3", "Samsung", 720, 1280, true);
			addScreenType(17, "Android", "Galaxy S4 Mini", "Samsung", 540, 960, true);
			addScreenType(18, "Android", "Galaxy S4", "Samsung", 1080, 1920, true);
			addScreenType(19, "Android", "Galaxy S5 Mini", "Samsung", 720, 1280, true);
			addScreenType(20, "Android", "Galaxy Tab A", "Samsung", 1920, 1200, false);
			addScreenType(21, "Android", "Galaxy Tab S", "Samsung", 2560, 1600, false);
		}
		
		if(!instance.isPreviewMode)
		{
			// Splits e.g. "540x960" into "540" and "960"; a non-numeric part makes
			// Integer.parseInt throw NumberFormatException out of this method.
			String w_h[] = AppController.splitString(activeResolation, 'x');
			if(w_h != null)
			{
				if(w_h.length == 2)
				{
					int w = Integer.parseInt(w_h[0]);
					int h = Integer.parseInt(w_h[1]);
					// setFrameSize reruns init and rewrites activeResolation from the parsed
					// numbers.
					this.setFrameSize(w, h);
				}
			}
			HeaderToolsPanel.getInstance().refreshScreenCombo();
		}			
	}
	
	public void createScreenTypesXML(Document doc, Element element)
	{
		Element screensElement = doc.createElement("SCREENS");
		// The device list itself is not saved, since it is rebuilt on load.
		screensElement.setAttribute("ActiveResolution", activeResolation);
		element.appendChild(screensElement);
	}	
	
	protected void init()
	{
		// The system page takes id 1.
		if(systemPage == null)
			systemPage = new SystemPage(1);
		
		if(mainPageContainer != null)
		{
			// On a resize, the existing pages are repositioned rather than rebuilt.
			CssManager.instance.reload();
			
			for(int a=0;a<allPages.size();a++)
				((Page)allPages.elementAt(a)).reloadPosition();
			repaint();
		}
		else
		{
			mainPageContainer = new MainPage(mainPageContainerId);
		}
		
		// Opens the main container on the first run; later calls reload the page already on
		// screen.
		if(currentPage == null)
			instance.openPage(mainPageContainer);
		else
			instance.reloadPage(currentPage);
	}
}
