/*
 * Implements an editable single-line text item. It keeps its text split around a cursor, filters
 * typed keys by input type, masks password input and draws a hint when the box is empty and
 * unfocused. It saves its settings to XML properties, a property grid and JSON. Every text change
 * goes through the private setText(String, boolean), which fires ON_TEXT_CHANGE when the content
 * differs, clamps cursorIndex and rebuilds textBeforeCursor and textAfterCursor. addText,
 * addCharacter, the removal methods and setCursor first adjust cursorIndex and then call it, so
 * the two halves match the cursor. keyPressed drives these edits, and paint reads the same fields.
 */
package j2me.items;

import j2me.AppController;
import j2me.Event;
import j2me.ScreenManager;
import j2me.CssItem;
import j2me.datasource.TableRow;
import j2me.managers.CanvasManager;
import j2me.managers.CssManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class EditBox extends ItemBase
{
    public static String EDITBOX_NUMERIC  ="Numeric";
    public static String EDITBOX_ANY      ="Any";
    public static String EDITBOX_PASSWORD ="Password";
    public static String EDITBOX_DECIMAL  ="Decimal";
    public static int  defaultMaxCharSize =500;
	
    @Property(Category = Property.CategoryType.Custom, Description="Text",Type=Property.PropertyType.property)
    public String   text="";
    /**
     * Template text read from the XML Text property; loadWithTableRow fills it from a table row to
     * produce the shown text.
     */
    public String   dataSourceText;
    @Property(Category = Property.CategoryType.Custom, Description="Hint Text",Type=Property.PropertyType.property)
    public String   hintText="";
    @Property(Category = Property.CategoryType.Common, Description="Hint Style", Name="Holder Css Id",Type=Property.PropertyType.css)
    public int      hintCssId =-1;
    @Property(Category = Property.CategoryType.Custom, Description="Max Char Length", Name="MaxCharSize")
    public int      maxCharSize = defaultMaxCharSize;
    @Property(Category = Property.CategoryType.Custom, Description="Input Type",Type=Property.PropertyType.combobox,Params={"Any","Decimal","Numeric","Password"})
    public String   inputType = EDITBOX_ANY;
    
    /**
     * Set by setHolderCssId, which falls back to the default style for the item type;
     * getHolderTextColor reads it, while paint looks the hint style up again from hintCssId.
     */
    public CssItem holderCssItem;
    public Font holderFont=null;
    public FontMetrics holderFontMetrics;
    public Color holderTextColor;
    
    /**
     * Text on each side of cursorIndex, rebuilt by setText(String, boolean) on every change.
     */
    private String textBeforeCursor="";
    private String textAfterCursor="";
    private int textBeforeCursorLength=0; //Imleçten öncesi metin pixel uzunluğu
    /**
     * Character position from 0 to the text length; setText clamps it when the text gets shorter.
     */
    private int cursorIndex=0;   
    
    public EditBox(int id, Page parentPage, int left, int top, int right, int bottom) 
    {
        super(id, parentPage);
        
        hiddenPropertyList=new String[2];
        hiddenPropertyList[0] = "TextColor";
        hiddenPropertyList[1] = "Type";
        
        super.setPosition(left, top, right, bottom);
        // Starts with empty text and the cursor at 0; minHeight then keeps the height that
        // setPosition produced.
        setText("");
        minWidth=20;
        minHeight=getHeight();
        objectType=EDITBOX;
    }

    @Override
    public String getTypeDescription()
    {
        return Theme.editBoxTypeDescription;
    }
    
    /**
     * With a row, the dataSourceText template is filled from that row into the shown text. With no
     * row, the text is cleared only when both the template and the current text still contain a
     * '[' character, so text without one is kept.
     */
    public void loadWithTableRow(TableRow tableRow)
    {
        if (tableRow==null)
        {
            //Dataya bağlı ise ve bağımlı olduğunuz kayıt yoksa metini sıfırla
            if (dataSourceText!=null && dataSourceText.indexOf("[")>=0 && getText().indexOf("[")>=0) setText("");
        }
        else
        {
            super.loadWithTableRow(tableRow);
            setText(getReplaceStringWithTableRow(tableRow,  dataSourceText));
        }
    }
    public void setText(String _text)
    {
        setText(_text,true);
    }
    /**
     * Moves the cursor without changing the text: the same text is passed with moveToEnd false, so
     * no ON_TEXT_CHANGE fires and only the two halves are split again.
     */
    private void setCursor(int _cursor)
    {
        cursorIndex=_cursor;
        setText(text,false);
    }
   
    public void setHolderText(String _holderText)
    {
        hintText=_holderText;
    }
    public String getHolderText()
    {
        return hintText;
    }
    
    /**
     * Stores the id and resolves the hint style. The hint font and its metrics are taken only when
     * the style has a FONT value, and a failure there leaves the previous font in place.
     */
    public void setHolderCssId(int cssId)
    {
        hintCssId=cssId;
        
        holderCssItem = CssManager.instance.getCss(hintCssId);
        if (holderCssItem==null) holderCssItem=CssManager.instance.getDefaultCss(objectType);

        String value;

        value = null;
        if (holderCssItem!=null) value = holderCssItem.getValue(CssManager.FONT);
        if (value!=null) 
        {
            try 
            {
                holderFont=holderCssItem.font;
                holderFontMetrics=ScreenManager.instance.getFontMetrics(holderFont);
            } 
            catch (Exception e) {}
        }
    }
    public int getHolderCssId()
    {
        return hintCssId;
    }
    /**
     * Parses the style's TEXT_COLOR as a hex RGB string, e.g. "FF0000" gives red. The result is
     * cached in holderTextColor, so with no style or no colour it returns the last parsed value,
     * or null.
     */
    public Color getHolderTextColor()
    {
        String value;

        if (holderCssItem!=null) 
        {
            value = holderCssItem.getValue(CssManager.TEXT_COLOR);
            if (value!=null) holderTextColor=new Color(Integer.valueOf(value,16));
        }
        return holderTextColor;
    }
    
    /**
     * Input that cannot be parsed leaves maxCharSize unchanged.
     */
    public void setMaxCharSize(String str)
    {
        try
        { 
            maxCharSize=Integer.parseInt(str);
        } catch (Exception e) {}
    }
    public void setMaxCharSize(int _maxCharSize)
    {
        maxCharSize=_maxCharSize;
    }
    public int getMaxCharSize()
    {
        return maxCharSize;
    }
    public void setInputType(String _inputType) 
    {     
        try {
            inputType =_inputType;         
        } catch (Exception e) {}
    }
    public String getInputType() 
    {     
        return inputType;
    }
    /**
     * Returns that many '*' characters, e.g. 3 gives "***"; a count of zero or less gives an empty
     * string.
     */
    private String setPasswordText(int PasswordCharSize)
    {
        String str="";
        if (PasswordCharSize>0)
        {
            for (int i=0; i<PasswordCharSize;i++) str+="*";
            return str;
        }
        else return str;
    }
    /**
     * Inserts at the cursor and moves the cursor past the insert. The whole string is rejected if
     * the result would exceed maxCharSize, with no partial insert: e.g. with a limit of 5 and 4
     * characters, adding "ab" (6 > 5) does nothing.
     */
    public void addText(String str) // textbox'a metin ekler
    {
        if (textBeforeCursor.length()+textAfterCursor.length()+str.length()>maxCharSize)
        {
            return;
        }
        cursorIndex+=str.length();
        setText(textBeforeCursor + str + textAfterCursor,false);
    }
    /**
     * Same length check for a single character; e.g. text "hello" with the cursor at 2 and 'X'
     * gives "heXllo" with the cursor at 3.
     */
    public void addCharacter(char code) // textbox'a karakter ekler
    {
        if (textBeforeCursor.length()+textAfterCursor.length()+1>maxCharSize)
        {
            return;
        }
        cursorIndex+=1;
        setText(textBeforeCursor + code + textAfterCursor,false);
    }
    /**
     * ON_TEXT_CHANGE fires only when the content differs. Empty text resets the cursor to 0, a
     * cursor past the end is clamped to the end, and otherwise moveToEnd decides whether the
     * cursor jumps to the end. textBeforeCursorLength is then measured with the screen graphics'
     * current font, not the item font; if that fails, the old width stays.
     */
    private void setText(String _text,boolean moveToEnd) // textbox'a metin ekler
    {
        if (_text==null) return;
        
        if (text.compareTo(_text)!=0 )
        {
            text=_text;
            performEvent(Event.ON_TEXT_CHANGE);
        }
        if (_text.length()==0) 
        {
            textBeforeCursor="";
            textAfterCursor="";
            cursorIndex=0;
        }
        else
        {
            if (cursorIndex>_text.length())
            {
                cursorIndex=_text.length();
                textBeforeCursor=_text.substring(0, cursorIndex);
                textAfterCursor=_text.substring(cursorIndex);
            }
            else
            {
                if (moveToEnd) cursorIndex=_text.length();
                textBeforeCursor=_text.substring(0, cursorIndex);
                textAfterCursor=_text.substring(cursorIndex);
            }
        }
        try 
        {
            textBeforeCursorLength = ScreenManager.instance.getGraphics().getFontMetrics().stringWidth(textBeforeCursor);
        } 
        catch (Exception e) {}
    }
    /**
     * Deletes the character before the cursor; keyPressed calls it only when
     * textBeforeCursorLength is not zero.
     */
    public void removeACharacter() // textbox metinden bir tane karakter siler
    {
        cursorIndex--;
        setText(textBeforeCursor.substring(0, textBeforeCursor.length()-1) + textAfterCursor,false);
    }
    /**
     * Same deletion, but it does nothing when the cursor is at the start.
     */
    public void removeLastPressedKey() // textbox metinden bir tane karakter siler
    {
        if (cursorIndex==0)return;
        
        cursorIndex--;
        setText(textBeforeCursor.substring(0, textBeforeCursor.length()-1) + textAfterCursor,false);
    }
    /**
     * Sets both fields directly, with no check on the type name or the size.
     */
    public void setParams(String _inputType,int _maxCharSize)
    {
        inputType=_inputType;
        maxCharSize=_maxCharSize;
    }
    public String getText()            // texboxun metnini döndürür
    {
        return text;
    }
    /**
     * True only for non-empty text whose length equals maxCharSize exactly, e.g. 500 characters
     * with the default limit.
     */
    public boolean checkText() // texboxun karakter boyutu maxcharSize değerine eşitse uyarı verir
    {
        if (text!=null && text.compareTo("")!=0 && text.length()==maxCharSize) return true;
        else return false;
        
    }
    
    @Override
    public boolean isThereCss(int _styleIndex) // çok önemli***
    {
        // The hint style also counts, so a style used only for the hint is reported as used by
        // this item.
        if (super.isThereCss(_styleIndex)) return true;
        if (hintCssId==_styleIndex) return true;        
        return false;
    }
    /**
     * Order matters: left, right and code 22 (paste from the clipboard) are handled before the
     * base class sees the key, and left or right at either end falls through to the base class.
     * Codes 8 and 129 then delete before the cursor. Any other code is filtered for Numeric, or
     * inserted as a character for every other input type, Decimal and Password included.
     */
    protected boolean keyPressed(int code)
    {
        if (code==CanvasManager.LEFTKEY && cursorIndex!=0) //LEFT
        {
            setCursor(--cursorIndex);
            return true;
        }
        else if (code==CanvasManager.RIGHTKEY && cursorIndex<text.length()) //RIGHT
        {
            setCursor(++cursorIndex);
            return true;
        }
        else if (code==22)
        {
            addText(AppController.instance.readClipboardText());
            return true;
        }
        
        
        if (super.keyPressed(code)) return true;
        if (code!=8 && code!=129) //BackSpace == 8, DEL=129 //
        {
            // Numeric accepts only digits and a leading '-'; any other code is ignored and returns
            // false.
            if (inputType.compareTo(EDITBOX_NUMERIC)==0)
            {
                String editText=getText();
                // '-' yalnızca boş metnin başında; w,e,r / s,d,f / z,x,c harfleri 1-9 tuş takımı gibi çalışır
                if (code==45 && editText!=null && editText.length()==0) addText("-");
                else if (code == 48) addText("0");
                else if (code == 49 || code==119 || code==87) { addText("1"); return true; }
                else if (code == 50 || code==101 || code==69) { addText("2"); return true; }
                else if (code == 51 || code==114 || code==82) { addText("3"); return true; }
                else if (code == 52 || code==115 || code==83) { addText("4"); return true; }
                else if (code == 53 || code==100 || code==68) { addText("5"); return true; }
                else if (code == 54 || code==102 || code==70) { addText("6"); return true; }
                else if (code == 55 || code==122 || code==90) { addText("7"); return true; }
                else if (code == 56 || code==120 || code==88) { addText("8"); return true; }
                else if (code == 57 || code==99 || code==67) { addText("9"); return true; }
                return false;
            }
            addCharacter((char)code);
            return true;
        }
        else
        {        	
            // The pixel width acts as the test for text before the cursor: with the cursor at 0 it
            // is 0, and nothing is deleted.
            if (textBeforeCursorLength!=0) removeACharacter();       
            return true;
        }
    }
    /**
     * Saves the clip and clips to the area inside the scaled background margins. It draws either
     * the possibly masked text, with a '|' cursor when focused, or the hint. It then restores the
     * clip before drawing the layout lines.
     */
    public void paint(Graphics g, int x, int y)
    {
        super.paint(g, x, y);
        
        String str;
        Rectangle rect=g.getClipBounds();
        
        int tmpX=rect.x;
        int tmpY=rect.y;
        int tmpWidth=rect.width;
        int tmpheight=rect.height;    
        
        g.setFont(font);
        int x_=AppController.instance.scale(bgMarginLeft);
        int width_=AppController.instance.scale(bgMarginRight);
        int y_=AppController.instance.scale(bgMarginTop);
        int height_=AppController.instance.scale(bgMarginBottom);


        clipItem(g,x+x_+getPaintPositionX(),y+y_+getPaintPositionY(),width-(x_+width_),height-(y_+height_));
        // Metin konumu, ipucu fontu uygulanmadan önce öğenin fontuyla hesaplanır
        int textX=x+x_+getPaintPositionX();
        // Centres the baseline vertically as half of the inner height plus the ascent, minus the
        // descent; e.g. an inner height of 30, ascent 12 and descent 3 give (30+12)/2-3 = 18 below
        // the top margin.
        int textY=y+y_+getPaintPositionY()+(getPaintHeight()-(height_+y_)+g.getFontMetrics().getAscent())/2-g.getFontMetrics().getDescent();
        g.setColor(getTextColor());
        str=text;
        if (str!=null)
        {
            
            // Each character shows as '*', but when focused the last character stays visible:
            // "abc" shows "**c" focused and "***" unfocused, where charAt past the end throws and
            // is ignored.
            if (inputType.compareTo(EDITBOX_PASSWORD)==0 && text.length()>0) 
            {
                
                int index=text.length();
                if(getFocused())index=text.length()-1;                
                str=setPasswordText(index);
                try {                
                    str+=text.charAt(index);
                } catch (Exception e) {}
            }   
            
            // The hint shows only when there is nothing to display and the item is unfocused. Its
            // style is looked up again here from hintCssId, and the fixed "SansSerif;0;12" font is
            // used if applying the style font fails.
            if (str.length()<=0 && !getFocused())
            {
                if (hintText!=null)
                {
                    String value;
                    CssItem holderCssItem = CssManager.instance.getCss(hintCssId);
                    if (holderCssItem!=null) 
                    {
                        value = holderCssItem.getValue(CssManager.FONT);
                        if (value!=null) 
                        {
                            try 
                            {
                                g.setFont(holderCssItem.font);
                            } 
                            catch (Exception e) 
                            {
                                g.setFont(setFont("SansSerif;0;12",font));
                            }
                        }
                        value = holderCssItem.getValue(CssManager.TEXT_COLOR);
                        if (value!=null) 
                        {
                            try 
                            {
                                g.setColor(new Color(Integer.valueOf(value,16)));
                            } 
                            catch (Exception e) {}
                        }
                    }
                    g.drawString(hintText,textX,textY);
                }
            }
            else
            {
                g.drawString(str,textX,textY);
                // The bar is drawn right after the displayed characters before the cursor.
                if (getFocused() && cursorIndex<=text.length()) g.drawString("|",textX+g.getFontMetrics().stringWidth(str.substring(0, cursorIndex)),textY);
            }
        }
        g.setClip(tmpX,tmpY,tmpWidth, tmpheight);
        paintRelativeLayoutLines(g,x,y);
    }
    /**
     * Each PROPERTY node goes to the base class first and is then matched here. Text sets both the
     * shown text and the dataSourceText template. A non-numeric holder CSS id throws
     * NumberFormatException out of the loop, while a bad MaxCharSize is ignored.
     */
    @Override
    public void readPropertiesXML(Node propertiesNode)
    {
        String name,value;
        
        NodeList children = propertiesNode.getChildNodes();
        int len = children.getLength();

        for (int i = 0; i < len; ++i)
        {
            Node subChildNode = (Node)children.item(i);
            if (subChildNode.getNodeName().compareTo("PROPERTY") == 0)
            {
                name=subChildNode.getAttributes().getNamedItem("Name").getNodeValue();
                value=subChildNode.getAttributes().getNamedItem("Value").getNodeValue();
                 
                super.readPropertiesXML(subChildNode);

                if (name.compareTo(PROPERTY_TEXT) == 0)
                {
                    setText(value);
                    dataSourceText=value;
                }
                else if (name.compareTo(PROPERTY_INPUT_TYPE) == 0)
                {
                    setInputType(value);
                }
                else if (name.compareTo(PROPERTY_MAX_CHAR_SIZE) == 0)
                {
                    setMaxCharSize(value);
                }
                else if (name.compareTo(PROPERTY_HOLDER_TEXT) == 0)
                {
                    setHolderText(value);
                }
                else if (name.compareTo(PROPERTY_HOLDER_CSS_ID) == 0)
                {
                    setHolderCssId(Integer.parseInt(value));
                }
            }
        }
    }
    /**
     * Writes only values that differ from their defaults (empty text, Any, defaultMaxCharSize, -1,
     * empty hint), so when the file is read back, left-out values come from the field
     * initialisers.
     */
    @Override
    public Element createPropertiesXML(Document document,Element itemsElement)
    {
        Element element = super.createPropertiesXML(document,itemsElement);
        Element subElement=null;
        
        if (getText()!=null && getText().compareTo("")!=0) 
        {
            subElement = document.createElement("PROPERTY");
            subElement.setAttribute("Name", PROPERTY_TEXT);
            subElement.setAttribute("Value",getText());
            element.appendChild(subElement); 
        }
        if (getInputType().compareTo(EDITBOX_ANY)!=0) // any varsayılan, yazılmaz
        {
            subElement = document.createElement("PROPERTY");
            subElement.setAttribute("Name",PROPERTY_INPUT_TYPE);
            subElement.setAttribute("Value",getInputType());
            element.appendChild(subElement); 
        }
        if (getMaxCharSize()!=defaultMaxCharSize)
        {
            subElement = document.createElement("PROPERTY");
            subElement.setAttribute("Name",PROPERTY_MAX_CHAR_SIZE);
            subElement.setAttribute("Value",getMaxCharSize()+"");
            element.appendChild(subElement); 
        }
        if (hintCssId!=-1)
        {
            subElement = document.createElement("PROPERTY");
            subElement.setAttribute("Name",PROPERTY_HOLDER_CSS_ID);
            subElement.setAttribute("Value",hintCssId+"");
            element.appendChild(subElement); 
        }
        if (hintText!=null && hintText.compareTo("")!=0)
        {
            subElement = document.createElement("PROPERTY");
            subElement.setAttribute("Name",PROPERTY_HOLDER_TEXT);
            subElement.setAttribute("Value",hintText);
            element.appendChild(subElement); 
        }
        return element;
    }
    /**
     * Only names the base class does not accept are matched here; each of the three matches
     * returns true, and anything else returns false.
     */
    public boolean setPropertyValue(String name,String value)
    {
        if (!super.setPropertyValue(name, value))
        {
            if (name.compareTo(PROPERTY_TEXT) == 0)
            {
                setText(value);
                return true;
            }
            else if (name.compareTo(PROPERTY_INPUT_TYPE) == 0)
            {
                setInputType(value);
                return true;
            }
            else if (name.compareTo(PROPERTY_MAX_CHAR_SIZE) == 0)
            {
                setMaxCharSize(value);
                return true;
            }
        }
        return false;
    }
    /**
     * Falls back to this item's own properties only when the base class returns null.
     */
    @Override
    public String getPropertyValue(String propName)
    {
        String value = super.getPropertyValue(propName);
        if (value==null && propName!=null)
        {
                 if (propName.compareTo(PROPERTY_TEXT) == 0) return getText();
            else if (propName.compareTo(PROPERTY_INPUT_TYPE) == 0) return getInputType();
            else if (propName.compareTo(PROPERTY_MAX_CHAR_SIZE) == 0) return getMaxCharSize()+"";
        }
        return value;
    }

    @Override
    public void initPropertyList() 
    {
        super.initPropertyList();
        
        propertyList.add(PROPERTY_DATA);
        propertyList.add(PROPERTY_TEXT);
    }
    /**
     * ON_TEXT_CHANGE is the one event this class performs, from setText.
     */
    public void initEvents()  
    {
        super.initEvents();
        Event event;
        event = new Event(Event.ON_TEXT_CHANGE);   events.add(event);
        event = new Event(Event.ON_SEARCH_CLICK);   events.add(event);
        event = new Event(Event.ON_DONE_CLICK);   events.add(event);
        event = new Event(Event.ON_SEND_CLICK);   events.add(event);
    }
    /**
     * Uses the literal key "Input Type", which setDataJson reads back; the hint style id is not
     * included.
     */
    @Override
	public com.google.gson.JsonObject getDataJson() {
		com.google.gson.JsonObject item = super.getDataJson();

		item.addProperty(PROPERTY_TEXT, getText());
		item.addProperty("Input Type", getInputType());
		item.addProperty(PROPERTY_MAX_CHAR_SIZE, getMaxCharSize());
		item.addProperty(PROPERTY_HOLDER_TEXT, getHolderText());
		item.add("Position", getDataJsonPosition());

		return item;
	}

	/**
	 * Each key is applied only when present, so missing keys keep their current values; text set
	 * here moves the cursor to the end and may fire ON_TEXT_CHANGE.
	 */
	@Override
	public void setDataJson(com.google.gson.JsonObject item) {
		super.setDataJson(item);
		
		if (item.get(PROPERTY_TEXT) != null) {
			setText(item.get(PROPERTY_TEXT).getAsString());
		}
		if (item.get("Input Type") != null) {
			setInputType(item.get("Input Type").getAsString());
		}
		if (item.get(PROPERTY_MAX_CHAR_SIZE) != null) {
			setMaxCharSize(item.get(PROPERTY_MAX_CHAR_SIZE).getAsInt());
		}
		if (item.get(PROPERTY_HOLDER_TEXT) != null) {
			setHolderText(item.get(PROPERTY_HOLDER_TEXT).getAsString());
		}
	}
}
