/*
 * Implements a check box item that shows a list of entries in a grid, each drawn as a normal or
 * selected icon followed by its text. Entries come from one of two places: with no data source,
 * the header is parsed as a JSON array of ListItem, or else used as a single entry; with a data
 * source, one entry is built per table row from the header and check templates. paint calls
 * sizeChanged on every frame, and outside preview mode it also rebuilds the entries from the
 * header. In preview mode, a pointer release toggles the entry under the pointer and fires
 * ON_CHANGE. The same properties are read and written through XML, the property grid and JSON.
 */
package j2me.items;

import j2me.Event;
import j2me.MediaResource;
import j2me.ScreenManager;
import j2me.datasource.DataSourceTable;
import j2me.datasource.TableRow;
import j2me.listeners.ChangeListener;
import j2me.listeners.DownloadListener;
import j2me.managers.CanvasManager;
import j2me.managers.ImageManager;
import j2me.managers.ResourceManager;
import j2me.managers.Theme;
import j2me.modules.ListItem;
import j2me.AppController;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

/**
 * Implements DownloadListener so that URL-based icons loaded through mediaManager can call back
 * into downloadFinished.
 */
public class CheckBox extends ItemBase implements DownloadListener
{
	/**
	 * Icon source for unchecked entries; getNormalResourceId reports its id only when its type is
	 * TYPE_RESOURCE.
	 */
	@Property(Category = Property.CategoryType.Custom, Description = "Normal Resource", Type = Property.PropertyType.resource )
	public MediaResource normalResource;
	/**
	 * Reassigned by loadNormalResourceImage each time an unchecked entry is painted.
	 */
	public Image normalImage;
	@Property(Category = Property.CategoryType.Custom, Description = "Selected Resource", Type = Property.PropertyType.resource )
	public MediaResource selectedResource;
	public Image selectedImage;
	/**
	 * Holds "1" or "0" when set through either setCheck, but setCheckString stores any text;
	 * parsData uses it as the state of the single fallback entry.
	 */
	@Property(Category = Property.CategoryType.Custom, Description = "Is Check", Type = Property.PropertyType.property )
	public String isCheck="0";
	/**
	 * Template for a row's check value, expanded per row by getReplaceStringWithTableRow in
	 * loadWithTable.
	 */
	public String dataSourceIsCheck;
	@Property(Category = Property.CategoryType.Custom, Description = "Multi Select Enable")
	public Boolean isMultiSelect=true;
	/**
	 * Either a JSON array of ListItem objects or plain text for one entry; see parsData.
	 */
	@Property(Category = Property.CategoryType.Custom, Description = "Data", Type = Property.PropertyType.property)
	public String header="";
	public String dataSourceHeader;
	
	/**
	 * Percent or pixel text that AppController.toPixels converts; when both icon width and height
	 * come out as 0, paintItem sizes the icon from the image and its resize ratio.
	 */
	@Property(Category = Property.CategoryType.Icon, Description = "Icon Width", Type = Property.PropertyType.percentpixel )
	public String iconWidth="0%w";
	@Property(Category = Property.CategoryType.Icon, Description = "Icon Height", Type = Property.PropertyType.percentpixel )
	public String iconHeight="0%w";
	@Property(Category = Property.CategoryType.Icon, Description = "Icon Margin", Type = Property.PropertyType.percentpixel )
	public String iconMargin="0%w";
	/**
	 * "Left" and "Right" are matched exactly; any other value centres the icon and draws no text.
	 */
	public String iconAlignment="Left";
	
	public String cellSpaceWidth="0";
	/**
	 * Added to the icon height to give the row pitch in paint and in getNearestItemIndex.
	 */
	public String cellSpaceHeight="0";
	
	/**
	 * Number of columns; paint and getNearestItemIndex divide by it, so it must be at least 1.
	 */
	@Property(Category = Property.CategoryType.Custom, Description = "Cell Count (1-10)", Name = "Cell Count", Type = Property.PropertyType.nothing)
	public int cellCount=2;
	
	/**
	 * Both resources start with id -1; the TextColor and Type properties are hidden from the
	 * property grid.
	 */
	public CheckBox(int aId,Page aPage,int aPositionX, int aPositionY, int aWidth, int aHeight) {
		super(aId, aPage);
		hiddenPropertyList=new String[] {"TextColor","Type"};
		normalResource=new MediaResource(-1);
		selectedResource=new MediaResource(-1);
		super.setPosition(aPositionX, aPositionY, aWidth, aHeight);
		objectType=CHECKBOX;
	}
	public String getTypeDescription() {
		return Theme.checkBoxTypeDescription;
	}
	/**
	 * Percentages that fit each image inside the paint box while keeping its aspect ratio; set by
	 * the two set*ResourceId methods.
	 */
	public int resizeRatioSelected,resizeRatioNormal;
	/**
	 * With a data source, the new header is only stored unless aLoadFromTable is set, in which
	 * case the entries are rebuilt from the table; without one, the entries are always re-parsed.
	 */
	public void setHeader(String aValue,boolean aLoadFromTable)
	{
		header=aValue;	
		if(getDataSource()!=null)
		{
			if(aLoadFromTable)
			loadWithTable(getDataSource().getTable());
		}
		else
			parsData();

	}
	public String getHeader()
	{
		return header;
	}
	/**
	 * Always replaces the entries. Text that Gson cannot read as a ListItem array throws, the
	 * exception is swallowed and the whole header becomes one entry with isCheck as its state: for
	 * example, "Accept" yields a single entry whose text is "Accept".
	 */
	public void parsData()
	{
		items=new Vector<ListItem>(); 
		ListItem[] lItems=null;
		try
		{
		com.google.gson.Gson lGson=new com.google.gson.Gson();
		lItems=lGson.fromJson(header, ListItem[].class);
		}
		catch (Exception e) {
		}
		if(lItems!=null)
		{
			for (ListItem item : lItems) {
				addItem(item);
			}
		}
		else
		{
			addItem(new ListItem(header, isCheck));
		}
	}
	/**
	 * Updates only the isCheck field, not any entry.
	 */
	public void setCheck(boolean aStatus)
	{
		if(aStatus==true)
			isCheck="1";
		else
			isCheck="0";	
		repaint();
	}
	/**
	 * Stores the raw value with no normalisation and no repaint.
	 */
	public void setCheckString(String aValue)
	{
		isCheck=aValue;	
	}
	/**
	 * Passes the raw value to the first entry, ignoring the exception thrown when there are no
	 * entries. It then normalises isCheck: "1" or "true" gives "1", anything else gives "0", and
	 * null leaves it unchanged.
	 */
	public void setCheck(String aValue )
	{
		try
		{
		ListItem lList=(ListItem)items.elementAt(0);
		if(lList!=null)
			lList.setCheck(aValue);
		}
		catch (Exception e) {}
		if(aValue!=null)
		{
			if(aValue.compareTo("1")==0||aValue.compareTo("true")==0)
				isCheck="1";
			else
				isCheck="0";
		}
	}
	/**
	 * Reports the first entry's state, not the isCheck field.
	 */
	public String getCheck()
	{
		// The "0" fallback covers a null or empty list and a null first element.
		ListItem lList=(items!=null&&items.size()>0)?(ListItem)items.elementAt(0):null;
		if(lList!=null)
			return lList.getCheck();
		return "0";
	}
	/**
	 * The index order is the grid order: entry i sits at column i%cellCount and row i/cellCount.
	 */
	public Vector<ListItem> items;
	public void addItem(ListItem aItem)
	{
		if(items==null)
			items=new Vector<ListItem>();
		items.addElement(aItem);
	}
	
	/**
	 * Uses the smaller of the two percentages. For example, a 40x20 paint box and an 80x80 image
	 * give 50 and 25, so the ratio is 25 and the icon is drawn at 20x20. Division by a zero image
	 * size throws and falls back to 100. A null image leaves the previous ratio in place.
	 */
	public void setNormalResourceId(int aNormalImageId)
	{
		normalResource.setResourceId(aNormalImageId);
		normalImage=ImageManager.instance.getImage(normalResource.resourceId);
		if(normalImage!=null)
		{
			try
			{
				int originalWidth=normalImage.getWidth(null);
				int originalHeight=normalImage.getHeight(null);
				int lRatioWidth=(int)(getPaintWidth()*100/originalWidth);
				int lRatioHeight=(int)(getPaintHeight()*100/originalHeight);
				resizeRatioNormal=(lRatioWidth<lRatioHeight)?lRatioWidth:lRatioHeight;
			}
			catch (Exception e) 
			{
				resizeRatioNormal=100;
			}
		}
	}
	/**
	 * Resource-type icons load directly; any other type loads from its URL with this object as
	 * listener, so the image may still be null until downloadFinished reloads it.
	 */
	public void loadNormalResourceImage()
	{	
		if(normalResource!=null)
		{
			if(normalResource.getType()==MediaResource.TYPE_RESOURCE)
			{
				normalImage=normalResource.loadImage();
			}
			else
				normalImage=ScreenManager.mediaManager.loadImage(normalResource.getUrl(),this);
		}
		else
			normalImage=null;
	}
	/**
	 * Returns 0 for a missing or non-resource icon, whereas getSelectedResourceId returns -1 in
	 * that case.
	 */
	public int getNormalResourceId()
	{
		if(normalResource!=null)
		{
			if(normalResource.type==MediaResource.TYPE_RESOURCE)
				return normalResource.resourceId;
			else
				return 0;
		}
		else
			return 0;	
	}
	
	public void setSelectedResourceId(int aSelectedImageId)
	{
		selectedResource.setResourceId(aSelectedImageId);
		selectedImage=ImageManager.instance.getImage(selectedResource.resourceId);
		if(selectedImage!=null)
		{
			try
			{
				int originalWidth=selectedImage.getWidth(null);
				int originalHeight=selectedImage.getHeight(null);
				int lRatioWidth=(int)(getPaintWidth()*100/originalWidth);
				int lRatioHeight=(int)(getPaintHeight()*100/originalHeight);
				resizeRatioSelected=(lRatioWidth<lRatioHeight)?lRatioWidth:lRatioHeight;
			}
			catch (Exception e) 
			{
				resizeRatioSelected=100;
			}
		}
	}

	public void loadSelectedResourceImage()
	{
		if(selectedResource!=null)
		{
			if(selectedResource.getType()==MediaResource.TYPE_RESOURCE)
			{
				selectedImage=selectedResource.loadImage();
			}
			else
				selectedImage=ScreenManager.mediaManager.loadImage(selectedResource.getUrl(),this);
		}
		else
			selectedImage=null;

	}
	public int getSelectedResourceId()
	{
		if(selectedResource!=null)
		{
			if(selectedResource.type==MediaResource.TYPE_RESOURCE)
				return selectedResource.resourceId;
			else
				return -1;
		}
		else
			return -1;
	}
	public boolean isThereResource(int aResourceId)
	{
		if(super.isThereResource(aResourceId))
			return true;
		if(getNormalResourceId()==aResourceId)
			return true;
		if(getSelectedResourceId()==aResourceId)
			return true;
		return false;
	}
	/**
	 * Checks resource ids only when the base reports no error; a positive id with no
	 * ResourceManager entry counts as an error, while the 0 and -1 sentinels are skipped.
	 */
	public boolean isTherePropertyError()
	{
		boolean isError=super.isTherePropertyError();
		if(isError==false)
		{
			if(getNormalResourceId()>0&&ResourceManager.instance.getResource(getNormalResourceId())==null)
				return true;
			if(getSelectedResourceId()>0&&ResourceManager.instance.getResource(getSelectedResourceId())==null)
				return true;
		}
		return isError;
	}
	/**
	 * ON_LOAD_BEGIN fires before the table is read and ON_LOAD after it; without a data source,
	 * the entries are left untouched.
	 */
	public void load()
	{
		performEvent(Event.ON_LOAD_BEGIN);
		if(getDataSource()!=null)
		{
			loadWithTable(getDataSource().getTable());
		}
		performEvent(Event.ON_LOAD);
	}
	public void refresh()
	{
		if(getDataSource()!=null)
			loadWithTable(getDataSource().getTable());
		else
			parsData();
	}
	/**
	 * Rebuilds only when the table's first row is not the same object as the row the first entry
	 * came from. When there are no entries, or they came from the header, that row is null and a
	 * rebuild always happens. Null rows are skipped, and repaint runs even when nothing was
	 * rebuilt.
	 */
	public void loadWithTable(DataSourceTable aTable)
	{	
		if(aTable==null)
			return;
		int lRowCount=aTable.getRowCount();
		{
			TableRow lOldRow=null;
			try
			{
				lOldRow=items.elementAt(0).tableRow;
			}
			catch (Exception e) {
			}
			if(lOldRow==null||lOldRow!=aTable.getRow(0))
			{
				removeAllItems();
				TableRow lRow;
				for(int i = 0; i < lRowCount; i++)
				{
					lRow=aTable.getRow(i);
					if(lRow!=null)
					{
						String lTemplateHeader;
						lTemplateHeader=getReplaceStringWithTableRow(lRow, dataSourceHeader);
						String lTemplateCheck;
						lTemplateCheck=getReplaceStringWithTableRow(lRow, dataSourceIsCheck);
						ListItem lItem=new ListItem(lTemplateHeader,lTemplateCheck);
						lItem.setTableRow(lRow);
						addItem(lItem);
					}
				}		
			}
		}
		repaint();
	}
	/**
	 * Falls back to 20 pixels when no normal image is loaded; the same holds for the height.
	 */
	public int getWrapContentWidth()
	{
		if(normalImage!=null)
	       		return normalImage.getWidth(null);
		else
		{
			return 20;
		}
	}
	public int getWrapContentHeight()
	{
		if(normalImage!=null)
			return normalImage.getHeight(null);
		else
			return 20;
	}
	/**
	 * Leaves an empty, non-null vector, so later iteration is safe.
	 */
	public void removeAllItems()
	{
		items=new Vector<ListItem>();
	}
	/**
	 * Recomputes both resize ratios from the current ids against the current paint size; paint
	 * calls this on every frame, so the ratios follow any resize.
	 */
	public void sizeChanged()
	{
		if(normalResource!=null)
		{
			setNormalResourceId(normalResource.resourceId);
		}
		if(selectedResource!=null)
		{
			setSelectedResourceId(selectedResource.resourceId);
		}
	}
	public ChangeListener listener;		
	public void setListener(ChangeListener aListener)
	{
		listener=aListener;
	}
	/**
	 * Notifies the listener, if one is set, and then repaints.
	 */
	public void pokeListener()
	{
		if(listener!=null)
			listener.onChange(this);
		repaint();
	}
	/**
	 * The clip covers the item's inner area after the background margins. Each entry is placed at
	 * column i%cellCount and row i/cellCount. For example, with width 200, cellCount 2, icon
	 * height 30 and cell spacing 10, entry 3 is offset by (100, 40) from the inner origin.
	 */
	public void paint(Graphics aG,int aX,int aY)
	{
		super.paint(aG,aX, aY);

			Rectangle r = aG.getClipBounds();
		    int lClipX = (int) r.x;
		    int lClipY= (int) r.y;
		    int lClipWidth= (int) r.width;
		    int lClipHeight=(int) r.height; 
			
			aG.setFont(font);
			
			int lMarginLeft=AppController.toPixels(bgMarginLeft);
			int lMarginRight=AppController.toPixels(bgMarginRight);
			int lMarginUpper=AppController.toPixels(bgMarginTop);
			int lMarginLower=AppController.toPixels(bgMarginBottom);
			
			int dx=aX+lMarginLeft;
			int dy=aY+lMarginUpper;
		
			clipItem(aG, getPaintPositionX()+dx, getPaintPositionY()+dy, width-(lMarginLeft+lMarginRight), height-(lMarginUpper+lMarginLower));
	
			aG.setColor(getTextColor());

			int lImageWidth=AppController.toPixels(iconWidth);
			int lImageHeight=AppController.toPixels(iconHeight);
			int lIconMargin=AppController.toPixels(iconMargin);
			int lCellSpaceWidthInt=AppController.toPixels(cellSpaceWidth);
			int lCellSpaceHeightInt=AppController.toPixels(cellSpaceHeight);
			sizeChanged();
			// Outside preview mode, the entries are rebuilt from the header on every frame, so
			// their states come from the header at each paint.
			if(!ScreenManager.instance.isPreviewMode)
			{
				parsData();
			}
			if(items!=null)
			{
				int i=0;
				for (ListItem item : items) 
				{
					paintItem(aG, item, dx+(width/cellCount)*(i%cellCount), dy+(lCellSpaceHeightInt+lImageHeight)*(i/cellCount), lImageWidth, lImageHeight, lIconMargin);
					i++;
				}
			}
	}
	/**
	 * Loads the image for the entry's state on every call. When both given sizes are 0, the size
	 * comes from the image scaled by its resize ratio. Icon alignment is measured against the full
	 * paint width, not the cell width.
	 */
	public void paintItem(java.awt.Graphics aG,ListItem aItem,int aX,int aY,int aImageWidth,int aImageHeight,int aImageMarginLeft)
	{
		Graphics2D lGraphics=(Graphics2D)aG;
		lGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		
		int lImageX = getPaintPositionX()+aX;
		int lImageY;
		
		// Only the exact string "1" counts as checked; "true" or any other value draws the normal
		// icon.
		if(aItem.getCheck().compareTo("1")==0)
		{
			loadSelectedResourceImage();
			if(selectedImage!=null)
			{
				if(aImageWidth==0&&aImageHeight==0)
				{
					aImageWidth=selectedImage.getWidth(null)*resizeRatioSelected/100;
					aImageHeight=selectedImage.getHeight(null)*resizeRatioSelected/100;
				}
			
				lImageX=getPaintPositionX()+aX+(getPaintWidth()-aImageWidth)/2;
				lImageY=getPaintPositionY()+aY;
				if(iconAlignment.compareTo("Left")==0)
				{
					lImageX=getPaintPositionX()+aX;			
				}
				else if(iconAlignment.compareTo("Right")==0)
				{
					lImageX=getPaintPositionX()+aX+(getPaintWidth()-aImageWidth);		
				}
				lGraphics.drawImage(selectedImage, lImageX, lImageY, aImageWidth, aImageHeight, null);
			}
		}
		else
		{
			loadNormalResourceImage();
			if(normalImage!=null)
			{
				if(aImageWidth==0&&aImageHeight==0)
				{
					aImageWidth=normalImage.getWidth(null)*resizeRatioNormal/100;
					aImageHeight=normalImage.getHeight(null)*resizeRatioNormal/100;
				}
			
				lImageX=getPaintPositionX()+aX+(getPaintWidth()-aImageWidth)/2;
				lImageY=getPaintPositionY()+aY;
				if(iconAlignment.compareTo("Left")==0)
				{
					lImageX=getPaintPositionX()+aX;			
				}
				else if(iconAlignment.compareTo("Right")==0)
				{
					lImageX=getPaintPositionX()+aX+(getPaintWidth()-aImageWidth);		
				}
				lGraphics.drawImage(normalImage, lImageX, lImageY, aImageWidth, aImageHeight, null);

			}
		}
		// The baseline centres the text on the icon: with icon height 30, ascent 12 and descent 3,
		// it sits (30+12-3)/2 = 19 pixels below the cell top. When no image was drawn, lImageX is
		// still the cell x.
		if(aItem.Text!=null)
		{
			lImageY=aY+getPaintPositionY()+(aImageHeight+lGraphics.getFontMetrics().getAscent()-lGraphics.getFontMetrics().getDescent())/2;
			if(iconAlignment.compareTo("Left")==0)
			{
				lGraphics.drawString(aItem.Text,lImageX+aImageWidth+aImageMarginLeft,lImageY);
			}
			else if(iconAlignment.compareTo("Right")==0)
			{
				lGraphics.drawString(aItem.Text, getPaintPositionX()+aX, lImageY);
			}
		}
	}
	protected boolean keyPressed(int keyCode)
	{
		// The select key is consumed here and never reaches the base handler.
		if(keyCode==CanvasManager.SELECTKEY)
        {
			return true;
        }
		return super.keyPressed(keyCode);
	}
	/**
	 * Adds nothing to the base handling; it returns the base result.
	 */
	public boolean pointerPressed(int x,int y)
	{
		if(super.pointerPressed(x, y))
			return true;
		return false;
	}
	/**
	 * Returns true whenever the base handled the release, whether or not an entry was hit. A
	 * toggle happens only in preview mode. In single-select mode, every entry is cleared before
	 * the hit entry's state is read and inverted.
	 */
	public boolean pointerReleased(int x,int y)
	{
		if(super.pointerReleased(x, y))
		{
			if(ScreenManager.instance.isPreviewMode)
			{
				int lItemIndex=getNearestItemIndex(x, y);
				ListItem lList=null;
				if(lItemIndex>=0&&lItemIndex<items.size())
					lList=(ListItem)items.elementAt(lItemIndex);
				if(lList!=null)
				{
					if(isMultiSelect==false&&items!=null)
					{
						for (ListItem item : items) 
						{
							item.setCheck(false);
						}
					}
					lList.setCheck((lList.getCheck().compareTo("1")==0)?false:true);
					performEvent(Event.ON_CHANGE);
					repaint();
				}
			}
			return true;
		}
		return false;
	}
	/**
	 * Converts the point into the item's inner area by subtracting the paint position, the page
	 * origin, the relative layout offset and the top and left background margins, matching paint's
	 * layout.
	 */
	public int getNearestItemIndex(int aX,int aY)
	{
		int dx=getPaintPositionX()+page.originX;
		int dy=getPaintPositionY()+page.originY;
		dx+=getRalativeLayoutPositionX();
		dy+=getRalativeLayoutPositionY();
		dx+=AppController.toPixels(bgMarginLeft);
		dy+=AppController.toPixels(bgMarginTop);
		
		int lImageHeight=AppController.toPixels(iconHeight);
		int lCellSpaceHeightInt=AppController.toPixels(cellSpaceHeight);
		
		// Icons sized by their images (both 0) give paint a row pitch of 0: every row is drawn at
		// the top, so only the column counts.
		if(lImageHeight+lCellSpaceHeightInt==0)
			return (aX-dx)/(width/cellCount);
		// the point hits an item only within the icon height, not in the vertical space below it
			if((aY-dy)/(lImageHeight+lCellSpaceHeightInt)==(aY-dy+lCellSpaceHeightInt)/(lImageHeight+lCellSpaceHeightInt))
			{
				// For example, with icon height 30 and spacing 10, the pitch is 40. A y offset of
				// 45 gives 45/40 = 1 and 55/40 = 1, so it lands in row 1, while 75 gives 1 against
				// 2 and falls in the gap. An x offset of 130 with width 200 and two columns gives
				// column 1, so the index is 1+2*1 = 3.
				return ((aX-dx)/(width/cellCount)+cellCount*((aY-dy)/(lImageHeight+lCellSpaceHeightInt)));
			}
		return -1;
	}	
	/**
	 * Every PROPERTY node must carry Name and Value attributes and is also passed to the base
	 * reader. Non-numeric resource ids or cell counts throw NumberFormatException to the caller.
	 */
	public void readPropertiesXML(Node aPropertiesNode)
	{		
		NodeList lPropertyList= aPropertiesNode.getChildNodes();
		for (int i = 0; i < lPropertyList.getLength(); i++) 
		{
			Node lPropertyNode=lPropertyList.item(i);
			if(lPropertyNode.getNodeName().compareTo("PROPERTY")==0)
			{
				String lPropertyName=lPropertyNode.getAttributes().getNamedItem("Name").getNodeValue();
				String lPropertyValue=lPropertyNode.getAttributes().getNamedItem("Value").getNodeValue();
				super.readPropertiesXML(lPropertyNode);
				if(lPropertyName.compareTo("NormalResourceId")==0)
				{
					// The id is set first so that the image and ratio are ready; readXML then
					// loads the rest of the resource from the same node.
					setNormalResourceId(Integer.parseInt(lPropertyValue));
					normalResource.readXML(lPropertyNode);
				}
				else if(lPropertyName.compareTo("SelectedResourceId")==0)
				{
					setSelectedResourceId(Integer.parseInt(lPropertyValue));
					selectedResource.readXML(lPropertyNode);
				}
				else if(lPropertyName.compareTo("IsCheck")==0)
				{
					try {
						setCheckString(lPropertyValue);
					} catch (Exception e) {
					}
					// The raw value serves both as the current state and as the per-row template
					// for table loading.
					dataSourceIsCheck=lPropertyValue;
				}
				else if(lPropertyName.compareTo(PROPERTY_IS_MULTISELECT)==0)
				{
					isMultiSelect=Boolean.parseBoolean(lPropertyValue);
				}
				
				else if(lPropertyName.compareTo(PROPERTY_HEADER)==0)
				{
					// Passes false so that no table is read during loading; without a data source,
					// the header is parsed right away.
					setHeader( lPropertyValue,false);
					dataSourceHeader=lPropertyValue;
				} 
				else if(lPropertyName.compareTo(PROPERTY_ICON_WIDTH)==0)
				{
					iconWidth=lPropertyValue;
				} 
				else if(lPropertyName.compareTo(PROPERTY_ICON_HEIGTH)==0)
				{
					iconHeight=lPropertyValue;
				} 
				else if(lPropertyName.compareTo(PROPERTY_ICON_MARGIN)==0)
				{
					iconMargin=lPropertyValue;
				}
				else if(lPropertyName.compareTo("HorizontalAlignment")==0)
				{
					iconAlignment=lPropertyValue;
				}
				else if(lPropertyName.compareTo(PROPERTY_CELL_SPACE_WIDTH)==0)
				{
					cellSpaceWidth=lPropertyValue;
				}
				else if(lPropertyName.compareTo(PROPERTY_CELL_SPACE_HEIGHT)==0)
				{
					cellSpaceHeight=lPropertyValue;
				}
				else if(lPropertyName.compareTo(PROPERTY_CELL_COUNT)==0)
				{
					cellCount=Integer.parseInt(lPropertyValue);
				}
			}
		}
	}
	/**
	 * Writes the same names that readPropertiesXML reads, so the two round-trip. IsCheck saves the
	 * isCheck field, not the first entry's state.
	 */
	public Element createPropertiesXML(Document aDocument, Element aParentElement)
	{
		Element lItemElement=super.createPropertiesXML(aDocument,aParentElement);
		Element lPropertyElement=aDocument.createElement("PROPERTY");
		lPropertyElement.setAttribute("Name", "NormalResourceId");
		lPropertyElement.setAttribute("Value", getNormalResourceId()+"");
		if(normalResource!=null)
			normalResource.writeXML(aDocument, lPropertyElement);
		lItemElement.appendChild(lPropertyElement);
		
		lPropertyElement=aDocument.createElement("PROPERTY");
		lPropertyElement.setAttribute("Name", "SelectedResourceId");
		lPropertyElement.setAttribute("Value", getSelectedResourceId()+"");
		if(selectedResource!=null)
			selectedResource.writeXML(aDocument, lPropertyElement);
		lItemElement.appendChild(lPropertyElement);
		
		lPropertyElement=aDocument.createElement("PROPERTY");
		lPropertyElement.setAttribute("Name", "IsCheck");
		lPropertyElement.setAttribute("Value", isCheck);
		lItemElement.appendChild(lPropertyElement);
		
		lPropertyElement=aDocument.createElement("PROPERTY");
		lPropertyElement.setAttribute("Name", PROPERTY_IS_MULTISELECT);
		lPropertyElement.setAttribute("Value", isMultiSelect+"");
		lItemElement.appendChild(lPropertyElement);
		
		lPropertyElement=aDocument.createElement("PROPERTY");
		lPropertyElement.setAttribute("Name", PROPERTY_HEADER);
		lPropertyElement.setAttribute("Value", getHeader());
		lItemElement.appendChild(lPropertyElement);

		lPropertyElement=aDocument.createElement("PROPERTY");
		lPropertyElement.setAttribute("Name", PROPERTY_ICON_WIDTH);
		lPropertyElement.setAttribute("Value", iconWidth);
		lItemElement.appendChild(lPropertyElement);
		
		lPropertyElement=aDocument.createElement("PROPERTY");
		lPropertyElement.setAttribute("Name", PROPERTY_ICON_HEIGTH);
		lPropertyElement.setAttribute("Value", iconHeight);
		lItemElement.appendChild(lPropertyElement);

		lPropertyElement=aDocument.createElement("PROPERTY");
		lPropertyElement.setAttribute("Name", PROPERTY_ICON_MARGIN);
		lPropertyElement.setAttribute("Value", iconMargin);
		lItemElement.appendChild(lPropertyElement);
		
		lPropertyElement=aDocument.createElement("PROPERTY");
		lPropertyElement.setAttribute("Name", "HorizontalAlignment");
		lPropertyElement.setAttribute("Value", iconAlignment);
		lItemElement.appendChild(lPropertyElement);
		
		lPropertyElement=aDocument.createElement("PROPERTY");
		lPropertyElement.setAttribute("Name", PROPERTY_CELL_SPACE_WIDTH);
		lPropertyElement.setAttribute("Value", cellSpaceWidth);
		lItemElement.appendChild(lPropertyElement);
		
		lPropertyElement=aDocument.createElement("PROPERTY");
		lPropertyElement.setAttribute("Name", PROPERTY_CELL_SPACE_HEIGHT);
		lPropertyElement.setAttribute("Value", cellSpaceHeight);
		lItemElement.appendChild(lPropertyElement);
		
		lPropertyElement=aDocument.createElement("PROPERTY");
		lPropertyElement.setAttribute("Name", PROPERTY_CELL_COUNT);
		lPropertyElement.setAttribute("Value", cellCount+"");
		lItemElement.appendChild(lPropertyElement);
		
		return lItemElement;
	}

	/**
	 * Returns true only for properties this class handles after the base declines them. Resource
	 * changes call reloadPosition because the icon size can change the item's layout.
	 */
	public boolean setPropertyValue(String aPropertyName,String aPropertyValue)
	{
		if(super.setPropertyValue(aPropertyName,aPropertyValue)==false)
		{			
			if(aPropertyName.compareTo(PROPERTY_NORMAL_RESOURCE)==0)
			{
				normalResource.setValue(aPropertyValue);
				reloadPosition();
				repaint();
				return true;
			}
			else if(aPropertyName.compareTo(PROPERTY_SELECTED_RESOURCE)==0)
			{
				selectedResource.setValue(aPropertyValue);
				reloadPosition();
				repaint();
				return true;
			}
			else if(aPropertyName.compareTo(PROPERTY_IS_CHECK)==0)
			{
				try {
					setCheck(aPropertyValue);
				} catch (Exception e) {}
				repaint();
				return true;
			}
			else if(aPropertyName.compareTo(PROPERTY_IS_MULTISELECT)==0)
			{
				isMultiSelect=Boolean.parseBoolean(aPropertyValue);
				repaint();
				return true;
			}
			else if(aPropertyName.compareTo(PROPERTY_HEADER)==0)
			{
				// The template is set before setHeader so that a table rebuild uses the new header
				// for every row.
				dataSourceHeader=aPropertyValue;
				removeAllItems();
				setHeader( aPropertyValue,true);
				repaint();
				return true;
			}
			else if(aPropertyName.compareTo(PROPERTY_ICON_WIDTH)==0)
			{
				iconWidth=aPropertyValue;
				repaint();
				return true;
			} 
			else if(aPropertyName.compareTo(PROPERTY_ICON_HEIGTH)==0)
			{
				iconHeight=aPropertyValue;
				repaint();
				return true;
			}
			else if(aPropertyName.compareTo(PROPERTY_ICON_MARGIN)==0)
			{
				iconMargin=aPropertyValue;
				repaint();
				return true;
			} 
			else if(aPropertyName.compareTo("HorizontalAlignment")==0)
			{
				iconAlignment=aPropertyValue;
				repaint();
				return true;
			}
			else if(aPropertyName.compareTo(PROPERTY_CELL_SPACE_WIDTH)==0)
			{
				cellSpaceWidth=aPropertyValue;
				repaint();
				return true;
			}
			else if(aPropertyName.compareTo(PROPERTY_CELL_SPACE_HEIGHT)==0)
			{
				cellSpaceHeight=aPropertyValue;
				repaint();
				return true;
			}
			else if(aPropertyName.compareTo(PROPERTY_CELL_COUNT)==0)
			{
				// Non-numeric text throws NumberFormatException here, and 0 would break the
				// division in paint.
				cellCount=Integer.parseInt(aPropertyValue);
				repaint();
				return true;
			}
		}
		return false;
	}
	/**
	 * A null resource falls through and returns the base's null.
	 */
	public String getPropertyValue(String aPropertyName)
	{
		String lVal=super.getPropertyValue(aPropertyName);
		if(lVal==null&&aPropertyName!=null)
		{
			if(aPropertyName.compareTo(PROPERTY_NORMAL_RESOURCE)==0)
			{
				if(normalResource!=null)
				return normalResource.getValue();
			}
			else if(aPropertyName.compareTo(PROPERTY_SELECTED_RESOURCE)==0)
			{
				if(selectedResource!=null)
					return selectedResource.getValue();
			} 
			else if(aPropertyName.compareTo(PROPERTY_IS_CHECK)==0)
			{
				return getCheck();
			}
			else if(aPropertyName.compareTo(PROPERTY_IS_MULTISELECT)==0)
			{
				return isMultiSelect+"";
			}
			else if(aPropertyName.compareTo(PROPERTY_HEADER)==0)
			{
				return getHeader();
			}
			else if(aPropertyName.compareTo(PROPERTY_ICON_WIDTH)==0)
			{
				return iconWidth;
			}
			else if(aPropertyName.compareTo(PROPERTY_ICON_HEIGTH)==0)
			{
				return iconHeight;
			}
			else if(aPropertyName.compareTo(PROPERTY_ICON_MARGIN)==0)
			{
				return iconMargin;
			}
			else if(aPropertyName.compareTo("HorizontalAlignment")==0)
			{
				return iconAlignment;
			}
			else if(aPropertyName.compareTo(PROPERTY_CELL_SPACE_WIDTH)==0)
			{
				return cellSpaceWidth;
			}
			else if(aPropertyName.compareTo(PROPERTY_CELL_SPACE_HEIGHT)==0)
			{
				return cellSpaceHeight;
			}
			else if(aPropertyName.compareTo(PROPERTY_CELL_COUNT)==0)
			{
				return cellCount+"";
			}
		}
		return lVal;
	}
	public void initPropertyList()
	{
		super.initPropertyList();
		propertyList.add(PROPERTY_IS_CHECK);
		propertyList.add(PROPERTY_DATA);
	}
	/**
	 * Registers ON_CHANGE, which pointerReleased fires after each toggle.
	 */
	public void initEvents()
	{
		super.initEvents();
		Event e=new Event(Event.ON_CHANGE);
		events.add(e);
	}
	/**
	 * Only the normal image is reloaded here; the selected image is reloaded on the next paint
	 * anyway, because paintItem loads it on each call.
	 */
	public void downloadFinished()
	{
		loadNormalResourceImage();
	}
	public void downloadCanceled(String aErrorCode)
	{
		
	}
	/**
	 * IsCheck comes from the field, while Choices holds each entry's own JSON; entries returning
	 * null are left out.
	 */
	public com.google.gson.JsonObject getDataJson()
	{
		com.google.gson.JsonObject json=super.getDataJson();
		json.addProperty(PROPERTY_ICON_WIDTH, iconWidth);
		json.addProperty(PROPERTY_ICON_HEIGTH, iconHeight);
		json.addProperty(PROPERTY_ICON_MARGIN, iconMargin);
		json.addProperty(PROPERTY_CELL_COUNT, cellCount);
		json.addProperty(PROPERTY_CELL_SPACE_WIDTH, cellSpaceWidth);
		json.addProperty(PROPERTY_CELL_SPACE_HEIGHT, cellSpaceHeight);
		json.addProperty(PROPERTY_IS_MULTISELECT, isMultiSelect);
		json.addProperty(PROPERTY_IS_CHECK, isCheck);
		json.addProperty(PROPERTY_DATA, getHeader());
		json.addProperty(PROPERTY_NORMAL_RESOURCE, normalResource.getValue());
		json.addProperty(PROPERTY_SELECTED_RESOURCE, selectedResource.getValue());
		json.add("Position", getDataJsonPosition());
		
		com.google.gson.JsonArray lChoiceJsonArray=new com.google.gson.JsonArray();
		if(items!=null)
		{
			int lCount=items.size();
			for(int i=0;i<lCount;i++)
			{
				ListItem lChoiceItem=(ListItem)items.elementAt(i);
				com.google.gson.JsonObject lChoiceJsonObject=lChoiceItem.getDataJson();
				if(lChoiceJsonObject!=null)
					lChoiceJsonArray.add(lChoiceJsonObject);
			}
		}
		json.add("Choices", lChoiceJsonArray);
		return json;
	}
	/**
	 * Keys that are absent keep their current values. Choices is applied last, so when present it
	 * replaces the entries built from Data: its array text is parsed by parsData when there is no
	 * data source, and otherwise triggers a table load.
	 */
	public void setDataJson(com.google.gson.JsonObject json)
	{
		super.setDataJson(json);
		if(json.get(PROPERTY_ICON_WIDTH)!=null)
			iconWidth=json.get(PROPERTY_ICON_WIDTH).getAsString();
		if(json.get(PROPERTY_ICON_HEIGTH)!=null)
			iconHeight=json.get(PROPERTY_ICON_HEIGTH).getAsString();
		if(json.get(PROPERTY_ICON_MARGIN)!=null)
			iconMargin=json.get(PROPERTY_ICON_MARGIN).getAsString();
		
		if(json.get(PROPERTY_CELL_COUNT)!=null)
			cellCount=json.get(PROPERTY_CELL_COUNT).getAsInt();

		if(json.get(PROPERTY_CELL_SPACE_WIDTH)!=null)
			cellSpaceWidth=json.get(PROPERTY_CELL_SPACE_WIDTH).getAsString();
		
		if(json.get(PROPERTY_CELL_SPACE_HEIGHT)!=null)
			cellSpaceHeight=json.get(PROPERTY_CELL_SPACE_HEIGHT).getAsString();
		if(json.get(PROPERTY_IS_MULTISELECT)!=null)
		{
			isMultiSelect=json.get(PROPERTY_IS_MULTISELECT).getAsBoolean();
		}
		if(json.get(PROPERTY_IS_CHECK)!=null)
		{
			// setCheck updates the first entry, if there is one, and normalises isCheck; the raw
			// text is also kept as the row template.
			setCheck(json.get(PROPERTY_IS_CHECK).getAsString());
			dataSourceIsCheck=json.get(PROPERTY_IS_CHECK).getAsString();
		}
		if(json.get( PROPERTY_DATA)!=null)
		{
			setHeader( json.get(PROPERTY_DATA).getAsString(),true);
			dataSourceHeader=json.get(PROPERTY_DATA).getAsString();
		}
		if(json.get( PROPERTY_NORMAL_RESOURCE)!=null)
		{
			normalResource.setValue(json.get(PROPERTY_NORMAL_RESOURCE).getAsString());
		}
		if(json.get( PROPERTY_SELECTED_RESOURCE)!=null)
		{
			selectedResource.setValue(json.get(PROPERTY_SELECTED_RESOURCE).getAsString());
		}
		if(json.get( "Choices")!=null)
		{
			setHeader( json.get( "Choices").toString(),true);
		}
	}
}
