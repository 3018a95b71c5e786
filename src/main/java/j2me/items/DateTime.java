/*
 * Implements a date item that keeps day, month and year integers in step with a date string and
 * draws them through a format pattern such as dd.mm.yyyy. Text from XML, properties or the picker
 * goes through setDate, which parses it into the fields. The single-field setters rebuild the
 * string from the fields. In preview mode a release opens a DatePicker, and the chosen Calendar
 * comes back through the Observer update, which stores it and fires ON_CHANGE. The formatted date
 * is exposed through the property API and JSON.
 */
package j2me.items;

import com.google.gson.JsonObject;

import def.CustomItems.datepicker.DatePicker;

import j2me.AppController;
import j2me.Event;
import j2me.ScreenManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

public class DateTime extends ItemBase implements Observer{

  
  @Property( Category=CategoryType.Custom, Description = "Date", Type = PropertyType.dateTime )
  public String date = "12.08.2007";
  
  @Property( Category=CategoryType.Custom, Description = "Format", Type = PropertyType.combobox, Params = {"dd/mm/yyyy","dd-mm-yyyy","dd.mm.yyyy","yyyy/mm/dd","yyyy-mm-dd","yyyy.mm.dd"} )
  public String format = "dd/mm/yyyy";
  
  private char sperator = '/'; 
  
  private int day, month, year;
  
  public DateTime(int hashcode, Page p, int x, int y, int width, int height) {
    super(hashcode, p);
    hiddenPropertyList = new String[]{"TextColor", "Type"};
    // The requested height is ignored; the item is always two item heights plus 14 pixels tall.
    super.setPosition(x, y, width, 2*(itemHeight + 7));
    objectType = ItemBase.DATETIME;
    minWidth = 50;
    // The minimum width grows to fit a wide sample date plus 20 pixels when 50 is too narrow for
    // the current font.
    if( minWidth < fontMetrics.stringWidth("31 / 12 / 2009") + 20 ) minWidth = fontMetrics.stringWidth("31 / 12 / 2009") + 20;
    minHeight = getHeight();
    
    setFormat(format);
    // The day, month and year fields start from the default date string.
    setDate(date);
  }
  
  @Override
  public String getTypeDescription(){
    return Theme.dateTimeTypeDescription;
  }
  
  public void firePropertyChange(Object oldValue, Object newValue) {
    // Re-running setFormat after a property-grid edit updates the separator to match the new
    // format.
    setFormat(format);
    repaint();
  }
  
  public void setDate(String date){
    // setText swallows its own errors, so an unparseable string is still stored in `date` while
    // the day, month and year fields keep their previous values.
    try{
      setText(date);
      this.date = date;
    }catch(Exception e){}
  }
  
  public void setFormat(String format){
    try{
      // Null or empty formats are ignored. The separator is taken from the first of '/', '-' or
      // '.' found in the pattern, checked in that order.
      if (format != null && format.compareTo("") != 0) {
        this.format = format;
        if (format.indexOf("/") != -1) 
                sperator = '/';
            else if (format.indexOf("-") != -1) 
                sperator = '-';
            else if(format.indexOf(".") != -1)
                sperator = '.'; 
      }
    }catch(Exception e){}
  }
  
  public void setDay(String date){
    try{
      // A non-numeric value is swallowed and leaves both the field and `date` unchanged. On
      // success `date` is rebuilt so the re-parse in paint does not undo the change; setMonth and
      // setYear work the same way.
      day = Integer.parseInt(date);
      this.date = getDate();
    }catch(Exception e){}
  }
  
  public void setMonth(String date){
    try{
      month = Integer.parseInt(date);
      this.date = getDate();
    }catch(Exception e){}
  }
  
  public void setYear(String date){
    try{
      year = Integer.parseInt(date);
      this.date = getDate();
    }catch(Exception e){}
  }
  
 
  
  public String getDate(){
    // Always day/month/year joined by '/' without padding, whatever the display format; this is
    // the form saved to XML and given to the picker.
    return day + "/" + month + "/" + year;
  }
  
  
  public String getDateWithFormat()
  {
    // Each token in the format is replaced in turn: dd by the day, mm by the month, and yyyy by
    // the year as plain digits.
    String s = format;
    s = ScaleManager.getInstance().replace(s, "dd", ScaleManager.getInstance().formatNumber(day));
    s = ScaleManager.getInstance().replace(s, "mm", ScaleManager.getInstance().formatNumber(month));
    s = ScaleManager.getInstance().replace(s, "yyyy", year + "");
    return s;
  }
  
  public void setText(String text)
  {
    
            try {                
                int tmpday = 0, tmpmoth = 0, tmpyear = 0;
                // Splitting tries '/', then '-', then '.', and accepts only exactly three parts.
                // All three parts are parsed before any field is written, so a bad part leaves
                // every field unchanged.
                String[] dateparts = AppController.splitString(text, '/');
                if(dateparts.length != 3) dateparts = AppController.splitString(text, '-');
                if(dateparts.length != 3) dateparts = AppController.splitString(text, '.');
                if(dateparts.length == 3)
                {
                    tmpday = Integer.parseInt(dateparts[0].trim());
                    tmpmoth = Integer.parseInt(dateparts[1].trim());
                    tmpyear = Integer.parseInt(dateparts[2].trim());
                    day = Integer.parseInt(dateparts[0].trim());
                    month = tmpmoth;
                    // If the first part is larger than the third, the string is treated as
                    // year-first: the first part becomes the year and the third the day. This lets
                    // a four-digit year written first be read correctly.
                    if(tmpday > tmpyear)
                    {       
                        day = tmpyear;
                        year = tmpday;
                    }else{
                        day = tmpday;
                        year = tmpyear;                      
                    }
                }
      } catch (Exception e) {
      }
    
  }

  @Override
  public void paint(Graphics g, int x, int y)
  {
    
    super.paint(g, x, y);
    // Each paint re-parses the date string. setDay, setMonth and setYear keep that string
    // in step with the fields.
    setDate(date);
    Rectangle r = g.getClipBounds();
    int rx = r.x;
    int ry = r.y;
    int rw = r.width;
    int rh = r.height;
    
    g.setFont(font);
    
    int lm = AppController.instance.scaleValue( bgMarginLeft );
    int rm = AppController.instance.scaleValue( bgMarginRight );
    int tm = AppController.instance.scaleValue( bgMarginTop );
    int bm = AppController.instance.scaleValue( bgMarginBottom );

    int dx = x + lm ;
    int dy = y + tm ;
    
    int dw = width - (lm + rm);
    int dh = height - (tm + bm);
    
    clipItem(g, dx + getPaintPositionX(), dy + getPaintPositionY(), dw, dh);
    
    String txt = getDateWithFormat();
    
    dx += getPaintPositionX();
    dy += getPaintPositionY();
    
    // The baseline is centred inside the margin box: half of the inner height plus the ascent,
    // minus the descent.
    dy += ( ( getPaintHeight() - (bm + tm ) ) + g.getFontMetrics().getAscent() )/2 - g.getFontMetrics().getDescent();
    
    g.setColor(getTextColor());
    g.drawString(txt, dx, dy );
    
    g.setClip(rx, ry, rw, rh);
    paintRelativeLayoutLines(g, x, y );
    
  }
    
  
  
  @Override
  public boolean pointerReleased( int x , int y ){
    if( super.pointerReleased( x, y ) ){
      if( ScreenManager.instance.isPreviewMode ){
        // keyPressed(500) is sent before the picker opens.
        keyPressed(500);
        openPopup();
      }
    }
    else return false;
    return true;
  }

  // XML
  @Override
  public void readPropertiesXML(Node e) {
    String key, value;
    NodeList nParams = e.getChildNodes();
    for (int i = 0; i < nParams.getLength(); i++) {
      Node n = nParams.item(i);
      if (n.getNodeName().compareTo("PROPERTY") == 0) {
        key = n.getAttributes().getNamedItem("Name").getNodeValue();
        value = n.getAttributes().getNamedItem("Value").getNodeValue();
        
        // Each PROPERTY child is also read by the superclass; only Date and Format are handled
        // here, and Date goes through setDate so the fields are parsed.
        super.readPropertiesXML( n );
        if(key.compareTo("Date") == 0) {
          setDate( value) ;
        } else if(key.compareTo("Format") == 0) {
          setFormat(value);
        } 
      }
    }
  }

  @Override
  public Element createPropertiesXML(Document doc, Element e) {
    
    Element el = super.createPropertiesXML( doc, e );
    Element property;
    
    property = doc.createElement("PROPERTY");
    property.setAttribute("Name", "Date");
    property.setAttribute("Value", getDate());
    el.appendChild(property);
    
    property = doc.createElement("PROPERTY");
    property.setAttribute("Name", "Format");
    property.setAttribute("Value", format);
    el.appendChild(property);

    return el;
  }
  
  @Override
  public boolean setPropertyValue( String key, String value ){
    // PROPERTY_DATE and the plain Date key both go through setDate, while the day, month and year
    // keys update a single field.
    if( !super.setPropertyValue(key, value) ){
      if( key.compareTo(PROPERTY_DATE) == 0 ){
        setDate(value);
        return true;
      }
      else if( key.compareTo(PROPERTY_DAY) == 0 ){
        setDay( value );
        return true;
      }
      else if( key.compareTo(PROPERTY_MONTH) == 0 ){
        setMonth( value );
        return true;
      }
      else if( key.compareTo(PROPERTY_YEAR) == 0 ){
        setYear( value );
        return true;
      }
      else if(key.compareTo("Date") == 0) {
        setDate( value) ;
        return true;
      } else if(key.compareTo("Format") == 0) {
        setFormat(value);
        return true;
      } 
    }
    return false;
  }
  @Override
  public String getPropertyValue( String key ){
    String value = super.getPropertyValue( key );
    if( value == null && key != null ){
      // PROPERTY_DATE returns the formatted date, whereas the plain Date key returns the stored
      // string unformatted.
      if( key.compareTo(PROPERTY_DATE) == 0 ){
        value =  getDateWithFormat();
      }
      else if( key.compareTo(PROPERTY_DAY) == 0 ){
        value =  ScaleManager.getInstance().formatNumber(day);
      }
      else if( key.compareTo(PROPERTY_MONTH) == 0 ){
        value =  ScaleManager.getInstance().formatNumber(month);
      }
      else if( key.compareTo(PROPERTY_YEAR) == 0 ){
        value =  year + "";
      }
      else if(key.compareTo("Date") == 0) {
        value =  date;
      } else if(key.compareTo("Format") == 0) {
        value =  format;
      } 
    }
    return value;
  }
  
  protected void openPopup()
  {
    DatePicker datePicker = new DatePicker(null, this);
    // The picker starts on the current fields, read back from the slash-joined getDate string, and
    // opens at the item's on-screen position offset by the page origin.
    Calendar cal = datePicker.parseDate(getDate());
    datePicker.setSelectedDate(cal);
    datePicker.show( getPaintPositionX() + page.originX, getPaintPositionY() + page.originY );
  }
 
  @Override
  public void initPropertyList(){
    super.initPropertyList();
    propertyList.add(PROPERTY_DATE);
    propertyList.add(PROPERTY_DAY);
    propertyList.add(PROPERTY_MONTH);
    propertyList.add(PROPERTY_YEAR);
  }
  
  @Override
  public void initEvents(){
    super.initEvents();
    Event onChangedEvent = new Event(Event.ON_CHANGE);
    events.add(onChangedEvent);
  }


  @Override
  public void update(Observable o, Object arg) {
    
    
    // Only Calendar arguments are handled. Calendar.MONTH counts from zero, hence the +1 before
    // the date is rebuilt as day/month/year and passed to setDate.
    if( arg instanceof Calendar )
    {
      int datepicker_day = -1, datepicker_month = -1, datepicker_year = -1;
      Calendar cal = ( Calendar ) arg;
      if(cal != null)
      {
        datepicker_day = cal.get(Calendar.DAY_OF_MONTH);
        datepicker_month = cal.get(Calendar.MONTH) + 1;
        datepicker_year = cal.get(Calendar.YEAR);
      }
      setDate(datepicker_day + "/" + datepicker_month + "/" + datepicker_year);
      repaint();
      performEvent(Event.ON_CHANGE);
    }
  }


  @Override
  public JsonObject getDataJson(){
    JsonObject json = super.getDataJson();
    // The JSON Data entry holds the formatted date, not the raw string.
    json.addProperty(PROPERTY_DATA, getDateWithFormat());
    json.add("Position", getDataJsonPosition());
    return json;
	}
   
}
