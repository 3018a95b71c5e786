/*
 * Draws a clickable item from a normal and a selected background, each either an image or a flat
 * color, and picks one by focus state (or by group selection in preview mode). The image is fitted
 * into the margin-reduced box and aligned, and word-wrapped text is drawn on top. Resize ratios
 * are percentages computed by sizeChanged from the box and image sizes. paint calls sizeChanged
 * every time, and the wrap-content size and the mask hit test read the same ratios. In preview
 * mode, press and release handling focuses the item, fires long-click events and clears other
 * members of the same group. Properties move through XML, a string key/value interface, JSON and
 * table-row data binding.
 */
package j2me.items;

import j2me.Event;
import j2me.MediaResource;
import j2me.ScreenManager;
import j2me.AppController;
import j2me.datasource.TableRow;
import j2me.managers.ImageWrapper;
import j2me.managers.ResourceManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.google.gson.JsonObject;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

public class Button extends ItemBase {
	@Property(Category = CategoryType.Custom, Description = "Normal Resource", Type = PropertyType.resource)
	public MediaResource resourceItemNormal;
	@Property(Category = CategoryType.Custom, Description = "Selected Resource", Type = PropertyType.resource)
	public MediaResource resourceItemSelected;
	/**
	 * horizantal and vertical place the background image inside the content box; only
	 * "Left"/"Right" and "Top"/"Bottom" change the placement, and any other value keeps it
	 * centered.
	 */
	@Property(Category = CategoryType.Custom, Description = "Content Alignment", Type = PropertyType.alignment, Params = { "Left", "Center", "Right" })
	public String horizantal = "Center";
	@Property(Category = CategoryType.Custom, Description = "Content Alignment", Type = PropertyType.alignment, Params = { "Top", "Center", "Bottom" })
	public String vertical = "Center";
	@Property(Category = CategoryType.Custom, Description = "Text Alignment", Name = "TextHorizontalAlignment", Type = PropertyType.alignment, Params = { "Left", "Center", "Right" })
	public String textHorizantal = "Center";
	@Property(Category = CategoryType.Custom, Description = "Text Alignment", Name = "TextVerticalAlignment", Type = PropertyType.alignment, Params = { "Top", "Center", "Bottom" })
	public String textVertical = "Center";
	@Property(Category = CategoryType.Custom, Description = "Text", Type = PropertyType.property)
	public String text;
	@Property(Category = CategoryType.Custom, Description = "Mask Enable")
	public Boolean maskEnable = false;
	/**
	 * isSelected only changes drawing in preview mode and only when groupName is non-empty;
	 * pointerReleased sets it and unloadWithGroupName clears it.
	 */
	@Property(Category = CategoryType.Custom, Description = "Is Selected", Name = "IsSelected")
	public Boolean isSelected = false;
	@Property(Category = CategoryType.Custom, Description = "Group Name", Name = "GroupName")
	public String groupName = "";
	
	/**
	 * Raw text as read from XML; loadWithTableRow resolves it against each row, so text can change
	 * while this template stays.
	 */
	public String dataSourceText;
	public ImageWrapper normalImage;
	public ImageWrapper selectedImage;
	/**
	 * Percent scales for each image, with 100 meaning natural size; 0 means the ratio was reset
	 * and no image was loaded to recompute it.
	 */
	public int resizeRatioNormal;
	public int resizeRatioSelected;

	/**
	 * Both resources start as MediaResource(-1), so paint and the resource getters never meet a
	 * null resource after construction.
	 */
	public Button(int id, Page page, int x, int y, int w, int h) {
		super(id, page);
		this.hiddenPropertyList = new String[] { "Type", "TextColor" };
		this.objectType = BUTTON;
		resourceItemNormal = new MediaResource(-1);
		resourceItemSelected = new MediaResource(-1);

		super.setPosition(x, y, w, h);
	}

	@Override
	public void loadWithTableRow(TableRow tableRow)
	{
		super.loadWithTableRow(tableRow);
		
		String replaceResourceStringUrl = getReplaceStringWithTableRow(tableRow, resourceItemNormal.getBindingText());
		
		if (replaceResourceStringUrl.compareTo("")!=0 ) {
			if (!replaceResourceStringUrl.startsWith("http") && !replaceResourceStringUrl.startsWith("www")) {
				resourceItemNormal.setValue(replaceResourceStringUrl);
			} else {
				resourceItemNormal.setUrl(replaceResourceStringUrl);
				if (replaceResourceStringUrl.startsWith("http") || replaceResourceStringUrl.startsWith("www")) {
					resourceItemNormal.setType(MediaResource.TYPE_URL);
				}		
			}
		}
		else {
			resourceItemNormal.setUrl(replaceResourceStringUrl);
		}
		

		// Loading runs after the URL or value is set, so the background reflects this row rather
		// than the previous one.
		loadBgNormalResourceImage();
		
		this.setText(this.getReplaceStringWithTableRow(tableRow, dataSourceText));
		
	}
	

	@Override
	public String getTypeDescription() {
		return Theme.BUTTON_TYPE_DESCRIPTION;
	}
	
	public void setText(String text) {
		this.text = text;
		this.repaint();
	}

	public String getText() {
		return this.text;
	}

	/**
	 * Ratios are reset to 0 first, so a resource whose image is now missing leaves its ratio at 0
	 * instead of keeping a stale scale.
	 */
	@Override
	public void sizeChanged() {
		
		resizeRatioNormal = resizeRatioSelected = 0;
		
		if ( resourceItemNormal != null ) 
			setNormalResourceId(resourceItemNormal.resourceId);
		
		if ( resourceItemSelected != null ) 
			setSelectedResourceId(resourceItemSelected.resourceId);		
	}
	
	public void setMaskEnable(boolean maskEnable) {
		if ( this.maskEnable.booleanValue() != maskEnable) {
			this.maskEnable = maskEnable;
		}		
	}
	
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;		
	}
	
	public void setGroupName(String value) {
		this.groupName = value;
	}
	
	/**
	 * True only for a non-null, non-empty name; an empty string means the button belongs to no
	 * group.
	 */
	public boolean isGroupNameEnable() {
		if ( groupName != null && groupName.compareTo("")!=0) {
			return true;
		}
		
		return false;
	}

	public void setNormalResourceColor(String color) {
		if ( resourceItemNormal!=null ) {
			resourceItemNormal.setResource(MediaResource.TYPE_COLOR, -1, color);
		}
	}
	
	/**
	 * The ratio is the smaller of the width and height fits, so the whole image fits inside the
	 * margins. Example: a 200x100 box with 10 px margins gives 180x80 of content. A 90x20 image
	 * gives widthRatio 200 and heightRatio 400, so the ratio is 200 and the image is drawn at
	 * 180x40. Any exception in the sizing, such as a zero image dimension in the division, falls
	 * back to 100.
	 */
	public void setNormalResourceId(int id) {
		resourceItemNormal.setResourceId(id);
		normalImage = resourceItemNormal.getImage();
		
		if ( normalImage != null ) {
			int marginLeft = AppController.toPixels(bgMarginLeft);
			int marginRight = AppController.toPixels(bgMarginRight);
			int marginTop = AppController.toPixels(bgMarginTop);
			int marginBottom = AppController.toPixels(bgMarginBottom);
			
			try	{
				int imageWidth = normalImage.getWidth(null);
				int	imageHeight = normalImage.getHeight(null);
				int widthRatio = (getPaintWidth()-(marginLeft+marginRight))*100/imageWidth;
				int	heightRatio = (getPaintHeight()-(marginTop+marginBottom))*100/imageHeight;
			
				resizeRatioNormal = (widthRatio<heightRatio) ? widthRatio : heightRatio;
			}
			catch (Exception e)	{
				resizeRatioNormal = 100;
			}
		}
	}
	
	/**
	 * Returns the id only for TYPE_RESOURCE; colors and URLs report 0, which isTherePropertyError
	 * treats as no resource.
	 */
	public int getNormalResourceId()
	{
		if (resourceItemNormal != null)
		{
			if (resourceItemNormal.type == MediaResource.TYPE_RESOURCE)
				return resourceItemNormal.resourceId;
			else
				return 0;
		}
		else
			return 0;
	}
	
	public void setSelectedResourceColor(String color)
	{
		if ( resourceItemSelected!=null ) {
			resourceItemSelected.setResource(MediaResource.TYPE_COLOR, -1, color);
		}
	}
	
	/**
	 * Same fitting as setNormalResourceId, applied to the selected image and resizeRatioSelected.
	 */
	public void setSelectedResourceId(int id) {
		resourceItemSelected.setResourceId(id);
		selectedImage = resourceItemSelected.getImage();
		
		if ( selectedImage != null ) {
			int marginLeft = AppController.toPixels(bgMarginLeft);
			int marginRight = AppController.toPixels(bgMarginRight);
			int marginTop = AppController.toPixels(bgMarginTop);
			int marginBottom = AppController.toPixels(bgMarginBottom);
			
			try {
				int imageWidth = selectedImage.getWidth(null);
				int imageHeight = selectedImage.getHeight(null);
				int widthRatio = (getPaintWidth()-(marginLeft+marginRight))*100/imageWidth;
				int heightRatio = (getPaintHeight()-(marginTop+marginBottom))*100/imageHeight;
			
				resizeRatioSelected = (widthRatio<heightRatio) ? widthRatio : heightRatio;
			} 
			catch (Exception e) {
				resizeRatioSelected = 100;
			}
		}
	}
	
	public int getSelectedResourceId()
	{
		if (resourceItemSelected != null)
		{
			if (resourceItemSelected.type == MediaResource.TYPE_RESOURCE)
				return resourceItemSelected.resourceId;
			else
				return 0;
		}
		else
			return 0;
	}
	
	@Override
	public boolean isThereResource(int resourceId)
	{
		if ( super.isThereResource(resourceId) ) { 
			return true;
		}			
		else if ( getNormalResourceId() == resourceId )
		{
			return true;
		}
		else if ( getSelectedResourceId() == resourceId )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Resource checks run only if the base found no error. A positive id that ResourceManager
	 * cannot resolve counts as an error; id 0 is never checked.
	 */
	@Override
	public boolean isTherePropertyError() {
		boolean isError = super.isTherePropertyError();
		
		if ( !isError ) {
			if ( getNormalResourceId()>0 && ResourceManager.instance.getResource(getNormalResourceId())==null )
			{
				return true;
			}

			if ( getSelectedResourceId()>0 && ResourceManager.instance.getResource(getSelectedResourceId())==null )
			{
				return true;
			}
		}
		
		return isError;
	}
	
	/**
	 * With no image the width is 20. A ratio of 0 gives twice the image width. Otherwise the width
	 * is scaled, for example a 50 px image at ratio 150 gives 75.
	 */
	@Override
	public int getWrapContentWidth() {
		if (normalImage!=null ) {
			if ( resizeRatioNormal == 0 ) {
				// no resize ratio computed yet: use twice the image width
				return normalImage.getWidth(null)*2;
			} else {
				return normalImage.getWidth(null)*resizeRatioNormal/100;
			}
		}

		return 20;
	}
	
	@Override
	public int getWrapContentHeight() {
		if ( normalImage!=null ) {
			if ( resizeRatioNormal == 0 ) {
				// no resize ratio computed yet: use twice the image height
				return normalImage.getHeight(null)*2;
			} else {
				return normalImage.getHeight(null)*resizeRatioNormal/100;
			}
		}

		return 20;
	}
	
	@Override
	public void paint(Graphics g, int offsetX, int offsetY) {
		super.paint(g, offsetX, offsetY);
		
		// Recomputing here keeps the ratios in step with the current size, even after setDataJson
		// changes a resource without calling sizeChanged.
		this.sizeChanged();
		
		int posX, posY;
		int width, height;
		int paintWidth, paintHeight;
		
		ImageWrapper image = null;
		boolean normalState = true;
		
		// An image is chosen only when the active state's resource is TYPE_RESOURCE; otherwise
		// image stays null and the color branch below decides.
		if (getFocused()) {
			if ( resourceItemSelected.getType() == MediaResource.TYPE_RESOURCE ) {
				image = selectedImage;
			}
			normalState = false;
		} else {
			if ( resourceItemNormal.getType() == MediaResource.TYPE_RESOURCE) {
				image = normalImage;
			}
			normalState = true;
		}
		
		// In preview mode a selected group member is drawn in the selected state even without
		// focus.
		if ( ScreenManager.instance.isPreviewMode && isGroupNameEnable() && isSelected ) {			
			if ( resourceItemSelected.getType() == MediaResource.TYPE_RESOURCE ) {
				image = selectedImage;
			}
			normalState = false;
		}
		
		int marginLeft = AppController.toPixels(bgMarginLeft);
		int marginRight = AppController.toPixels(bgMarginRight);
		int marginTop = AppController.toPixels(bgMarginTop);
		int marginBottom = AppController.toPixels(bgMarginBottom);
		
		if ( image != null ) {
			
			width = image.getWidth(null);
			height = image.getHeight(null);
			
			// The ratio of the chosen image decides whether it is scaled. When it is 0, the chosen
			// image is drawn at size 0.
			if ( (image.equals(normalImage) ? resizeRatioNormal : resizeRatioSelected) > 0 ) {
				
				if ( image.equals(normalImage) ) {
					width = image.getWidth(null)*resizeRatioNormal/100;
					height = image.getHeight(null)*resizeRatioNormal/100;
				} else {
					width = image.getWidth(null)*resizeRatioSelected/100;
					height = image.getHeight(null)*resizeRatioSelected/100;
				}
			} else {
				width = 0;
				height = 0;
			}
			
			paintWidth = getPaintWidth();
			paintHeight = getPaintHeight();
		
			// Centering puts the image at margin plus half the spare room. Example: with a 180 px
			// content width and a 100 px image, posX = x + marginLeft + 40. The alignment checks
			// below replace this only for Top, Bottom, Left and Right.
			posX = getPaintPositionX()+offsetX+marginLeft+((paintWidth-(marginLeft+marginRight)- width)/2);
			posY = getPaintPositionY()+offsetY+marginTop+((paintHeight-(marginTop+marginBottom)- height)/2);
			
			if ( vertical.compareTo("Top")==0) {
				posY = getPaintPositionY()+offsetY+marginTop;
			} else if ( vertical.compareTo("Bottom")==0) {
				posY = getPaintPositionY()+offsetY+marginTop + (paintHeight-(marginTop+marginBottom)-height);
			}
			
			if ( horizantal.compareTo("Left") == 0 ) {
				posX = getPaintPositionX()+offsetX+marginLeft;
			} else if ( horizantal.compareTo("Right") == 0 ) {
				posX = getPaintPositionX()+offsetX+marginLeft + (paintWidth-(marginLeft+marginRight)-width);
			}

			image.draw(g, posX, posY, width, height);
		} else {
			// The color fill covers the whole paint box, not the margin-reduced area. It is drawn
			// only when the active state's resource is itself a color, so a color on the other
			// state alone paints nothing.
			if ( resourceItemSelected.getType() == MediaResource.TYPE_COLOR || resourceItemNormal.getType() == MediaResource.TYPE_COLOR ) {
				boolean paint = true;
				if ( normalState ) {
					if ( resourceItemNormal.getType() != MediaResource.TYPE_COLOR) {
						paint = false;
					}
					g.setColor(resourceItemNormal.getColor());
				} else {
					if ( resourceItemSelected.getType() != MediaResource.TYPE_COLOR) {
						paint = false;
					}
					g.setColor(resourceItemSelected.getColor());
				}

				if ( paint ) {
					g.fillRect(offsetX+getPaintPositionX(), offsetY+getPaintPositionY(), getPaintWidth(), getPaintHeight());
				}
			}
		}
		
		// Text is drawn after the background so it sits on top. paintText and parsText need a
		// non-null text, which this check ensures.
		if ( text != null ) {
			paintText(g, offsetX, offsetY);
		}
		
		this.paintRelativeLayoutLines(g, offsetX, offsetY);
	}
	
	/**
	 * Restores the caller's clip at the end, because the text is clipped to the content box while
	 * drawing.
	 */
	public void paintText(Graphics g, int offsetX, int offsetY) {
		Rectangle oldClip = g.getClipBounds();
		int oldClipX = oldClip.x;
		int oldClipY = oldClip.y;
		int oldClipW = oldClip.width;
		int oldClipH = oldClip.height;
		
		int marginLeft = AppController.toPixels(bgMarginLeft);
		int marginRight = AppController.toPixels(bgMarginRight);
		int marginTop = AppController.toPixels(bgMarginTop);
		int marginBottom = AppController.toPixels(bgMarginBottom);
		
		int contentHeight = getPaintHeight()-(marginTop+marginBottom);
		int contentWidth = getPaintWidth()-(marginLeft+marginRight);
		
		Vector lineList = parsText(contentWidth, contentHeight);
		
		g.setColor(getTextColor());
		// Line height is the font ascent plus a size string that AppController.toPixels converts
		// to pixels; it is used for both vertical centering and line spacing.
		int height = fontMetrics.getAscent()+AppController.toPixels("4%w");
		
		
		fontMetrics.stringWidth(text);
		// posX is an anchor, not a line start. For Center it is the middle of the content, for
		// Left the left edge and for Right the right edge. Each line is then shifted by widthAdd
		// below.
		int posX = getPaintPositionX()+offsetX+marginLeft+((contentWidth-0)/2);
		// Vertical centering splits the space left after all lines, then adds the descent.
		// Example: content 80 px with 2 lines of 30 px leaves 20, so the block starts 10 px below
		// the top margin, plus the descent.
		int posY = getPaintPositionY()+offsetY+marginTop+(
				(contentHeight-lineList.size()*height)/2)+fontMetrics.getDescent();
		

		if ( textVertical.compareTo("Top")==0) {
			posY = getPaintPositionY()+offsetY+marginTop+fontMetrics.getDescent();
		} else if ( textVertical.compareTo("Bottom")==0) {
			// Bottom places the block so that its lines end at the bottom margin.
			posY = getPaintPositionY()+offsetY+(getPaintHeight()-lineList.size()*height) - marginBottom;
		}
		
		if ( textHorizantal.compareTo("Left")==0) {
			posX = getPaintPositionX()+offsetX+marginLeft;
		} else if ( textHorizantal.compareTo("Right")==0 ) {
			posX = getPaintPositionX()+offsetX+marginLeft+ (contentWidth-0);
		}
		
		// Clipping to the content box hides lines beyond the box height instead of letting them
		// spill over the margins.
		clipItem(g, getPaintPositionX()+offsetX+marginLeft, 
				getPaintPositionY()+offsetY+marginTop, contentWidth, contentHeight);
		
		g.setFont(font);
		for (int i=0;i<lineList.size();i++) {
			String str = (String)lineList.elementAt(i);

			int widthAdd = 0;
			
			// Example: a centered 60 px line with the anchor at x+100 gets widthAdd -30 and starts
			// at x+70. A right-aligned line shifts by its full width.
			if ( textHorizantal.compareTo("Right")==0) {
				widthAdd = -1*fontMetrics.stringWidth(str);
			} else if ( textHorizantal.compareTo("Center")==0) {
				widthAdd = -1*fontMetrics.stringWidth(str)/2;
			}
			
			
			g.drawString(str, posX+widthAdd, posY+i*height+fontMetrics.getAscent()-fontMetrics.getDescent());
		}
		
		g.setClip(oldClipX,oldClipY,oldClipW,oldClipH);
	}
	
	/**
	 * Greedy wrapping on single spaces, measured with fontMetrics against contentWidth;
	 * contentHeight does not limit the line count. Example with width 100: "Press" fits, and
	 * "Press the" at 90 fits. "Press the button" at 160 overflows, so "Press the" is stored and
	 * "button" starts the next line, which is added at the end. A word wider than the box is kept
	 * whole on its own line. If the first word alone overflows, an empty line is stored before it.
	 */
	public Vector parsText(int contentWidth, int contentHeight) {
		Vector lineList = new Vector();
		
		String seperatedString[] = text.split(" ");
		String line = "";
		
		for (int i=0;i<seperatedString.length;i++) {
			int width = fontMetrics.stringWidth((line.compareTo("") != 0 ? line+" " : line)+seperatedString[i]);
			
			if ( width > contentWidth ) {
				lineList.add(line);
				line = seperatedString[i];
			} else {
				if ( line.compareTo("") != 0 ) {
					line += " ";
				}
				line += seperatedString[i];
			}
		}
		
		if (line.compareTo("") != 0 ) {
			lineList.add(line);
		}
		
		return lineList;
	}

	/**
	 * A press counts only if the item is enabled, inside its bounds and passes the mask test.
	 * Focus is taken before the base handler runs, so pointerReleased sees a focused item.
	 */
	@Override
	public boolean pointerPressedPreview(int x, int y) {		
		if ( getEnable() && super.isPointed(x, y) && checkImagePixelIsEmpty(x, y)) {
			if ( !getFocused())
			{
				this.setFocus();
			}
			
			return super.pointerPressedPreview(x, y);
		}
		
		return false;
	}
	
	@Override
	public boolean pointerReleased(int x, int y) {
		// Outside preview mode, releases go straight to the base class and the group and
		// long-click logic is skipped.
		if ( ScreenManager.instance.isPreviewMode ) {
			if (super.isPointed(x, y) && checkImagePixelIsEmpty(x, y) ) {
				
				// Group members are cleared on the current page before this one is marked
				// selected, so only one member of the group stays selected.
				if ( isGroupNameEnable() ) {
					ScreenManager.instance.currentPage.unloadButtonsWithGroupName(groupName);
					this.setIsSelected(true);
				}
					
				if (this.getFocused()) {
					boolean ret = false;
					
					// A release more than 1000 ms after pointTime fires ON_LONG_CLICK instead of
					// the base release handling. A pointTime of 0 or less skips the test.
					if (pointTime > 0) {
						if ((ScaleManager.currentTime() - pointTime) > 1000L) {
							this.performEvent(Event.ON_LONG_CLICK);
							ret = true;
						}
						else
						{
							ret = super.pointerReleased(x, y);
						}
					}
					else
					{
						ret = super.pointerReleased(x, y);
					}
					
					// Grouped buttons keep focus after release, so they stay in the selected
					// state, while others drop it.
					if ( !isGroupNameEnable() ) {
						this.lostFocus();
					}
					
					// pointTime is cleared so the next release cannot reuse an old press time for
					// the long-click test.
					pointTime = 0;
					
					return ret;
				}
			}
		} else {
			return super.pointerReleased(x, y);
		}
		
		return false;
	}
	
	/**
	 * Deselects only when the names match. A null inputString throws in compareTo, and the catch
	 * leaves the state unchanged.
	 */
	public void unloadWithGroupName(String inputString) {
		
		try {
			if ( isGroupNameEnable() && groupName.compareTo(inputString) == 0) {
				this.setIsSelected(false);
			}
		} 
		catch (Exception e) {
		}

	}
	
	/**
	 * Returns true when the point should count as a hit. That is the case when masking is off,
	 * when there is no normal image, or when any exception occurs, for example a point outside the
	 * image or a ratio of 0. Otherwise the screen point is mapped into normal-image pixels by
	 * undoing the resize ratio. Example: 30 px from the origin at ratio 200 reads pixel 15.
	 */
	public boolean checkImagePixelIsEmpty(int x, int y) {
		if ( !this.maskEnable ) {
			return true;
		}
		
		try {
			if ( normalImage==null ) {
				return true;
			}
			
			int posXOrigin = getPaintPositionX()+ page.originX + getRalativeLayoutPositionX();
			int posYOrigin = getPaintPositionY()+ page.originY + getRalativeLayoutPositionY();
			
			int colorValue = normalImage.getBufferedImage().getRGB((x-posXOrigin)*100/resizeRatioNormal, (y-posYOrigin)*100/resizeRatioNormal);
			String colorString = Integer.toHexString(colorValue);
			
			// getRGB returns ARGB and toHexString drops leading zeros, so more than 6 digits means
			// a non-zero alpha byte. Only fully transparent pixels return false.
			if ( colorString.length() > 6)
			{
				return true;
			}
		}
		catch (Exception e) {			
			return true;
		}

		return false;
	}

	/**
	 * Each PROPERTY child is also passed to the base reader, so shared properties are handled
	 * there. Every PROPERTY node must carry Name and Value attributes, or the attribute lookups
	 * throw.
	 */
	@Override
	public void readPropertiesXML(Node root) {
		NodeList nodeList = root.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeName().compareTo("PROPERTY") == 0) {
				String name = node.getAttributes().getNamedItem("Name").getNodeValue();
				String value = node.getAttributes().getNamedItem("Value").getNodeValue();
				super.readPropertiesXML(node);
				
				// The id is applied before readXML reads the node's extra resource data, so
				// readXML's settings are the ones left in place.
				if (name.compareTo("NormalResourceId") == 0) {
					this.setNormalResourceId(Integer.parseInt(value));
					this.resourceItemNormal.readXML(node);
				} else if (name.compareTo("SelectedResourceId") == 0) {
					this.setSelectedResourceId(Integer.parseInt(value));
					this.resourceItemSelected.readXML(node);
				} else if (name.compareTo("VerticalAlignment") == 0) {
					this.vertical = value;
				} else if (name.compareTo("HorizontalAlignment") == 0) {
					this.horizantal = value;
				} else if (name.compareTo(PROPERTY_TEXT_VERTICAL_ALIGNMENT) == 0) {
					this.textVertical = value;
				} else if (name.compareTo(PROPERTY_TEXT_HORIZONTAL_ALIGNMENT) == 0) {
					this.textHorizantal = value;
				} else if (name.compareTo("MaskEnable") == 0) {
					this.setMaskEnable(Boolean.parseBoolean(value));
				} else if (name.compareTo(PROPERTY_IS_SELECTED) == 0) {
					this.setIsSelected(Boolean.parseBoolean(value));
				} else if (name.compareTo(PROPERTY_GROUP_NAME) == 0) {
					this.setGroupName(value);
				} else if (name.compareTo(PROPERTY_TEXT) == 0) {
					this.setText(value);
					this.dataSourceText = value;
				} 
			}
		}
	}

	@Override
	public Element createPropertiesXML(Document doc, Element root) {
		// Both resource id entries are always written, with 0 for non-image resources. The other
		// entries are written only when they differ from the field initializers, so reading them
		// back yields the same state.
		Element returnElement = super.createPropertiesXML(doc, root);

		Element e = doc.createElement("PROPERTY");
		e.setAttribute("Name", "NormalResourceId");
		e.setAttribute("Value", getNormalResourceId() + "");
		if (this.resourceItemNormal != null)
			this.resourceItemNormal.writeXML(doc, e);
		returnElement.appendChild(e);
		e = doc.createElement("PROPERTY");
		e.setAttribute("Name", "SelectedResourceId");
		e.setAttribute("Value", getSelectedResourceId() + "");
		if (this.resourceItemSelected != null)
			this.resourceItemSelected.writeXML(doc, e);
		returnElement.appendChild(e);
		// The alignment entries are skipped when the field holds the "Center" literal, leaving
		// readPropertiesXML to fall back on the initializer.
		if (this.vertical != "Center") {
			e = doc.createElement("PROPERTY");
			e.setAttribute("Name", "VerticalAlignment");
			e.setAttribute("Value", vertical);
			returnElement.appendChild(e);
		}
		if (this.horizantal != "Center") {
			e = doc.createElement("PROPERTY");
			e.setAttribute("Name", "HorizontalAlignment");
			e.setAttribute("Value", horizantal);
			returnElement.appendChild(e);
		}
		if (this.textVertical != "Center") {
			e = doc.createElement("PROPERTY");
			e.setAttribute("Name", PROPERTY_TEXT_VERTICAL_ALIGNMENT);
			e.setAttribute("Value", this.textVertical);
			returnElement.appendChild(e);
		}
		if (this.textHorizantal != "Center") {
			e = doc.createElement("PROPERTY");
			e.setAttribute("Name", PROPERTY_TEXT_HORIZONTAL_ALIGNMENT);
			e.setAttribute("Value", this.textHorizantal);
			returnElement.appendChild(e);
		}
		// maskEnable and isSelected are written only when true, and groupName and text only when
		// non-empty.
		if (this.maskEnable) {
			e = doc.createElement("PROPERTY");
			e.setAttribute("Name", "MaskEnable");
			e.setAttribute("Value", this.maskEnable + "");
			returnElement.appendChild(e);
		}
		
		if ( this.isSelected ) {
			e = doc.createElement("PROPERTY");
			e.setAttribute("Name", PROPERTY_IS_SELECTED);
			e.setAttribute("Value", this.isSelected + "");
			returnElement.appendChild(e);
		}
		
		if ( groupName != null && groupName.compareTo("") != 0 ) {
			e = doc.createElement("PROPERTY");
			e.setAttribute("Name", PROPERTY_GROUP_NAME);
			e.setAttribute("Value", this.groupName);
			returnElement.appendChild(e);			
		}
		
		if ( this.text != null && text.compareTo("") != 0 ) {
			e = doc.createElement("PROPERTY");
			e.setAttribute("Name", PROPERTY_TEXT);
			e.setAttribute("Value", this.text);
			returnElement.appendChild(e);
		}
		
		return returnElement;
	}

	@Override
	public boolean setPropertyValue(String key, String value) {
		// Button keys are matched only when the base class does not claim the key; unknown keys
		// return false.
		if (super.setPropertyValue(key, value) == false) {
			// Resource changes re-run reloadPosition and sizeChanged before repainting, because
			// wrap-content size and resize ratios depend on the new image.
			if (key.compareTo(PROPERTY_NORMAL_RESOURCE) == 0) {
				this.resourceItemNormal.setValue(value);
				this.reloadPosition();
				this.sizeChanged();
				this.repaint();
				return true;
			} else if (key.compareTo(PROPERTY_SELECTED_RESOURCE) == 0) {
				this.resourceItemSelected.setValue(value);
				this.reloadPosition();
				this.sizeChanged();
				this.repaint();
				return true;
			} else if ( key.compareTo(PROPERTY_MASK_ENABLE) == 0 ) {
				this.setMaskEnable(Boolean.parseBoolean(value));
				this.repaint();
				return true;
			} else if (key.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT) == 0) {
				this.horizantal = value;
				this.repaint();
				return true;
			} else if (key.compareTo(PROPERTY_VERTICAL_ALIGNMENT) == 0) {
				this.vertical = value;
				this.repaint();
				return true;
			} else if (key.compareTo(PROPERTY_IS_SELECTED) == 0) {
				this.setIsSelected(Boolean.parseBoolean(value));
				this.repaint();
				return true;
			} else if ( key.compareTo(PROPERTY_GROUP_NAME) == 0 ) {
				this.setGroupName(value);
				this.repaint();
				return true;
			} else if ( key.compareTo(PROPERTY_TEXT) == 0 ) {
				this.setText(value);
				return true;
			} else if (key.compareTo(PROPERTY_TEXT_VERTICAL_ALIGNMENT) == 0) {
				this.textVertical = value;
				return true;
			} else if (key.compareTo(PROPERTY_TEXT_HORIZONTAL_ALIGNMENT) == 0) {
				this.textHorizantal = value;
				return true;
			}
		}
		return false;
	}

	@Override
	public String getPropertyValue(String key) {
		// A null from the base means the key is not a base property, so Button's keys are tried
		// next. Unknown or null keys return null.
		String retString = super.getPropertyValue(key);
		if (retString == null) {
			if (key != null) {
				if (key.compareTo(PROPERTY_NORMAL_RESOURCE) == 0) {
					return this.resourceItemNormal.getValue();
				} else if (key.compareTo(PROPERTY_SELECTED_RESOURCE) == 0) {
					return this.resourceItemSelected.getValue();
				} else if ( key.compareTo(PROPERTY_MASK_ENABLE) == 0) {
					return this.maskEnable + "";
				} else if (key.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT) == 0) {
					return this.horizantal;
				} else if (key.compareTo(PROPERTY_VERTICAL_ALIGNMENT) == 0) {
					return this.vertical;
				} else if ( key.compareTo(PROPERTY_IS_SELECTED) == 0 ) {
					return this.isSelected + "";
				} else if ( key.compareTo(PROPERTY_GROUP_NAME) == 0 ) {
					return this.groupName;
				} else if ( key.compareTo(PROPERTY_TEXT) == 0 ) {
					return this.text;
				} else if (key.compareTo(PROPERTY_TEXT_VERTICAL_ALIGNMENT) == 0) {
					return this.textVertical;
				} else if (key.compareTo(PROPERTY_TEXT_HORIZONTAL_ALIGNMENT) == 0) {
					return this.textHorizantal;
				} 
			}
		}
		return retString;
	}



	/**
	 * Group name, selection and text alignments are not listed here, yet setPropertyValue and
	 * getPropertyValue still accept those keys.
	 */
	@Override
	public void initPropertyList() {
		super.initPropertyList();
		this.propertyList.add(PROPERTY_NORMAL_RESOURCE);
		this.propertyList.add(PROPERTY_SELECTED_RESOURCE);
		this.propertyList.add(PROPERTY_MASK_ENABLE);		
		this.propertyList.add(PROPERTY_HORIZONTAL_ALIGNMENT);
		this.propertyList.add(PROPERTY_VERTICAL_ALIGNMENT);
		this.propertyList.add(PROPERTY_TEXT);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		// ON_LONG_CLICK is fired by pointerReleased. ON_TOUCH is only registered here.
		Event e = new Event(Event.ON_TOUCH);
		events.add(e);
		e = new Event(Event.ON_LONG_CLICK);
		events.add(e);

	}
	
	@Override
	public JsonObject getDataJson() {
		// Gson's addProperty stores a null text as JsonNull, which setDataJson turns back into
		// null. isSelected and the text alignments are not exported.
		JsonObject object = super.getDataJson();
		object.addProperty(PROPERTY_TEXT,  this.getText());
		object.addProperty(PROPERTY_VERTICAL_ALIGNMENT, this.vertical);
		object.addProperty(PROPERTY_HORIZONTAL_ALIGNMENT, this.horizantal);
		object.addProperty(PROPERTY_MASK_ENABLE, this.maskEnable);
		object.addProperty(PROPERTY_GROUP_NAME, this.groupName);
		object.addProperty(PROPERTY_NORMAL_RESOURCE, this.resourceItemNormal.getValue() );
		object.addProperty(PROPERTY_SELECTED_RESOURCE, this.resourceItemSelected.getValue());
		object.add("Position", this.getDataJsonPosition());
		
		return object;
	}
	
	@Override
	public void setDataJson(JsonObject obj) {
		super.setDataJson(obj);
		
		// Text is read without an absent-key check, and a JSON null gives null text. JsonObject.get
		// returns null for an absent key, so the object must carry the text key, while the other
		// keys are optional.
		this.setText(obj.get(PROPERTY_TEXT).isJsonNull() ? null : obj.get(PROPERTY_TEXT).getAsString());
		
		if ( obj.get(PROPERTY_VERTICAL_ALIGNMENT)!=null ) {
			this.vertical = obj.get(PROPERTY_VERTICAL_ALIGNMENT).getAsString();
		}
		
		if ( obj.get(PROPERTY_HORIZONTAL_ALIGNMENT)!=null ) {
			this.horizantal = obj.get(PROPERTY_HORIZONTAL_ALIGNMENT).getAsString();
		}
		
		if ( obj.get(PROPERTY_MASK_ENABLE)!=null ) {
			this.maskEnable = obj.get(PROPERTY_MASK_ENABLE).getAsBoolean();
		}
		
		if ( obj.get(PROPERTY_GROUP_NAME) != null ) {
			this.groupName = obj.get(PROPERTY_GROUP_NAME).getAsString();
		}
		
		// Resource values are set without sizeChanged; the next paint recomputes the ratios.
		if ( obj.get(PROPERTY_NORMAL_RESOURCE)!=null ) {
			this.resourceItemNormal.setValue(obj.get(PROPERTY_NORMAL_RESOURCE).getAsString());
		}
		
		if ( obj.get(PROPERTY_SELECTED_RESOURCE)!=null ) {
			this.resourceItemSelected.setValue(obj.get(PROPERTY_SELECTED_RESOURCE).getAsString());
		}
	}
}
