/*
 * Implements a drop-down list item whose choices come either from a JSON array held in `data` or
 * from the rows of an attached data source table, with `itemText` used as the per-row text
 * template. load, refresh and setHeader all rebuild the list from whichever source applies, and
 * setParams then fits the number of visible rows to the space left on the page. Selection is
 * tracked as a scroll offset plus a slot within the visible rows. Selection, open and close
 * notifications each run on a new thread. The selection and choices are exposed through the
 * property API, XML and JSON.
 */
package j2me.items;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import def.Popups.SimulatorPopUp;

import j2me.AppController;
import j2me.Event;
import j2me.ScreenManager;
import j2me.datasource.DataSourceTable;
import j2me.datasource.TableRow;
import j2me.managers.Theme;
import j2me.modules.ListItem;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

public class ComboBox extends ListBase {

  @Property( Category=CategoryType.Custom, Description = "Data", Type = PropertyType.property )
  public String data = "";
  
  @Property( Category=CategoryType.Custom, Description = "Item Text", Type = PropertyType.property )
  public String itemText = "";
  
  /**
   * The height passed here is only used for the initial position; minHeight is then fixed to
   * whatever height setPosition produced, and the visible row count starts at zero until setParams
   * or loading grows it.
   */
  public ComboBox(int hashcode, Page p, int x, int y, int width, int height) {
    super(hashcode, p, x, y, width, height);
    
    hiddenPropertyList = new String[]{ "TextColor", "Type" };
    
    objectType = ItemBase.COMBOBOX;
    
    super.setPosition(x,y,width,height);
    setParams();
    displayItemCount = 0;
    
    minWidth = 20;
    minHeight = getHeight();
  }

  @Override
  public String getTypeDescription(){
    return Theme.comboBoxTypeDescription;
  }
  
  /**
   * Fits the visible row count to the page: currPosition is the item's offset from the page's
   * visible top, and maxDisplayItem is the rows that fit below it after leaving one item height
   * plus 12 pixels. If fewer rows fit below than lie above, the above count is used. Example: page
   * height 400, currPosition 100, itemHeight 20 gives (400 - 132) / 20 = 13; 13 is not below
   * 100/20 + 1 = 6, so it stays 13, and with 5 items displayItemCount becomes 5.
   */
  public void setParams(){
    int currPosition = (page.originY + getPaintPositionY() + getRalativeLayoutPositionY() ) - page.getPositionY();
    maxDisplayItem = ( page.getHeight() - (currPosition + itemHeight + 12 ))/ itemHeight;
    if( maxDisplayItem < currPosition / itemHeight + 1 ) maxDisplayItem = currPosition / itemHeight + 1 ;
    if( displayItemCount > maxDisplayItem) displayItemCount = maxDisplayItem;
    if( items != null && displayItemCount < items.size()) {
      if( maxDisplayItem > items.size())
        displayItemCount = items.size();
      else displayItemCount = maxDisplayItem;
    }
  }
  
  @Override
  public void setPosition(int x,int y){
    super.setPosition(x, y);
    // Moving the item changes the space left below it, so the visible row count is recomputed.
    setParams();
  }
  
  
  /**
   * Maps index i to a scroll offset and a visible slot. Example: with 5 visible rows, i = 7 puts
   * the selection in the last slot (4) with the first visible item at 3, while i = 2 gives slot 2
   * at offset 0. An out-of-range i, including -1 from a failed lookup, changes nothing but still
   * repaints. OnSelect fires only when raise is set and the focused index actually changed.
   */
  public void setSelectedItem(int i, boolean raise)
  {
    if( items == null) return;
    int lastIndex = getFocusedIndex();
    if(  i >= 0 && i < items.size()){
      if(i >= (displayItemCount - 1))
      {
        expItemIndex = displayItemCount - 1;
        firstItemIndex = i - expItemIndex;
      }
      else
      {
        expItemIndex = i;
        firstItemIndex = 0;
      }
      if(lastIndex != i && raise) OnSelect();
    }
    repaint();
    
  }
  
  public void setSelectedItemWithText(String text)
  {
    setSelectedItem( getIndexWithText(text), true );
  }
  
  /**
   * Returns the first item whose Text matches exactly (compareTo is case-sensitive), or -1 when
   * there is no match or no list.
   */
  public int getIndexWithText(String text)
  {
    
    for(int i = 0; items != null && i < items.size(); i++)
    {
      if( items != null ){
        ListItem item = ((ListItem) items.elementAt(i));
        if( item!= null && item.Text.compareTo(text) == 0){
          return i;
        }
      }
    }
    return -1;
  }
  
  public void setSelectedItemWithValue(String value)
  {
    setSelectedItem( getIndexWithValue(value), true );
  }
  
  /**
   * Same lookup as getIndexWithText but against each item's Value.
   */
  public int getIndexWithValue(String value)
  {
    
    for(int i = 0; items != null && i < items.size(); i++)
    {
      if( items != null ){
        ListItem item = ((ListItem) items.elementAt(i));
        if( item!= null && item.Value.compareTo(value) == 0){
          return i;
        }
      }
    }
    return -1;
  }
  
  @Override
  public boolean pointerReleased( int x , int y ){
    // Hidden items, or items whose owner is hidden, reject the release. Outside preview mode an
    // accepted release returns true without opening anything.
    if( getVisible() && getOwnerVisible()){
      if( !super.pointerReleased( x, y ) ) return false;
      if( ScreenManager.instance.isPreviewMode ){
        SimulatorPopUp.getInstance().openComboboxPopup(this);
        OnExtended();
      }
    }
    else return false;
    return true;
  }
  
  @Override
  public void paint(Graphics g, int x, int y)
  {
    super.paint( g, x, y );
    // The caller's clip is saved so it can be restored after the text is drawn inside the narrower
    // margin clip.
    Rectangle r = g.getClipBounds();
    int rx = r.x;
    int ry = r.y;
    int rw = r.width;
    int rh = r.height;
    
    int lm = AppController.instance.scaleValue( bgMarginLeft );
    int rm = AppController.instance.scaleValue( bgMarginRight );
    int tm = AppController.instance.scaleValue( bgMarginTop );
    int bm = AppController.instance.scaleValue( bgMarginBottom );

    
    int dx = x + lm ;
    int dy = y + tm ;
    
    int dw = width - (lm + rm);
    int dh = height - (tm + bm);
    
    clipItem(g, dx + getPaintPositionX(), dy + getPaintPositionY(), dw, dh);
    
    dx += getPaintPositionX();
    dy += getPaintPositionY();
    
    // Centres the baseline vertically inside the margin box. Example: paint height 30, margins 6,
    // ascent 12, descent 3 gives (24 + 12) / 2 - 3 = 15 pixels below the top.
    dy += ( ( getPaintHeight() - (bm + tm ) ) + g.getFontMetrics().getAscent() )/2 - g.getFontMetrics().getDescent();

    g.setColor(getTextColor());
    g.drawString(getSelectedText(), dx, dy );
    
    g.setClip(rx, ry, rw, rh);
    paintRelativeLayoutLines(g, x, y );
  }
  
  /**
   * Returns the new item so loadWithTable can attach the source row to it.
   */
  public ListItem addItem(String text){
    super.addItem();
    ListItem li = new ListItem(text); 
    items.addElement(li);
    return li;
  }
  
  /**
   * An index outside the list yields null instead of an exception, because the lookup error is
   * swallowed.
   */
  public ListItem getItemByIndex(int index)
  {
    ListItem listItem = null;
    if( items != null )
    {
      try
      {
        listItem = (ListItem) items.elementAt(index);
      }
      catch(Exception e){ }
    }
    return listItem;
  }
  
  public void addItem(ListItem li){

    if( items == null )
    {
      items = new Vector<ListItem>();
    }

    items.addElement(li);
  }
  
  /**
   * Storing the header into `data` and rebuilding means a data source, when present, takes
   * priority and the JSON is kept only for when none is attached.
   */
  public void setHeader(String header)
  {
    this.data = header;
    if( getDataSource() != null ) loadWithTable( getDataSource().getTable());
    else parsData();
  }
  
  public String getHeader()
  {
    return this.data;
  }
  
  /**
   * The list is replaced before parsing, so malformed JSON, whose exception is swallowed, leaves
   * an empty list instead of the old choices.
   */
  public void parsData(){
  this.items = new Vector<ListItem>();
  ListItem[] arr = null;
  try {
    com.google.gson.Gson gson = new com.google.gson.Gson();
    arr = gson.fromJson(data, ListItem[].class);
  } catch (Exception e) {
  }
  if( arr != null )
  {
    for(ListItem l : arr)
    {
      addItem(l);
    }
  }
  
}
  
  protected void OnSelect(){
    // Selection handling runs off the caller's thread; setSelectedItem returns before the runnable
    // finishes.
    ComboSelectRunnable cboxsr = new ComboSelectRunnable(this);
    Thread thread = new Thread(cboxsr);
    thread.start();
  }
  
  protected void OnExtended(){
    ComboOpenRunnable outRun = new ComboOpenRunnable( this );
    Thread thread = new Thread( outRun );
    thread.start();
  }
  
  public void OnClose(){
    ComboCloseRunnable outRun = new ComboCloseRunnable( this );
    Thread thread = new Thread( outRun );
    thread.start();
  }
  
  
  @Override
  public void load()
  {
    // setParams runs after the items are rebuilt so the visible row count reflects the new item
    // count.
    performEvent(Event.ON_LOAD_BEGIN);
    if( getDataSource() != null  ) loadWithTable( getDataSource().getTable());
    else parsData();
    setParams();
    performEvent(Event.ON_LOAD);
  }
  
  @Override
  public void refresh(){
    if( getDataSource() != null ) loadWithTable( getDataSource().getTable());
    else parsData();
  }
  
  public void loadWithTable(DataSourceTable table)
  {
    // A null table leaves the current items untouched.
    if(table == null) return;
    TableRow tr;
    int totRowCount = table.getRowCount();
    ListItem listItem;
    TableRow tmpTr = null;

    try{
      // The first item's row is captured before the list is cleared so the selection can be kept
      // when the table still starts with the same row object.
      tr = ( ( ListItem ) items.elementAt( 0 ) ).tableRow;
    }catch(Exception e){ tr = null; }
    
    removeAllItems();
    
    for( int rowCount = 0; rowCount < totRowCount; rowCount++ )
    {
      TableRow row = table.getRow( rowCount );
      if( row == null ) continue;
      // Each row's text is `itemText` with values filled in from that row; null rows are skipped
      // and produce no item.
      listItem = addItem( getReplaceStringWithTableRow( row, itemText ) );
      listItem.setTableRow( row );
    }
    
    tmpTr = tr ;
    tr = table.getRow( 0 );
    // The comparison is by reference: the selection is reset to the first item, without raising
    // OnSelect, only when there was no previous first row or the table's first row is a different
    // object.
    if( tmpTr == null || tmpTr != tr ) setSelectedItem(0, false);
    repaint();
  }

  @Override
  public TableRow getTableRow(){
    // Any failure while resolving the selected row is reported as no row.
    try {
      return getSelectedTableRow();
    } catch (Exception e) {
      return null;
    }
  }
  
  // XML
 
  @Override
  public void readPropertiesXML(Node e) {
    String key, value;
    String nodeName = "";
    NodeList nParams = e.getChildNodes();
    for (int i = 0; i < nParams.getLength(); i++) {
      Node n = nParams.item(i);
      nodeName = n.getNodeName();
      if (nodeName.compareTo("PROPERTY") == 0) {
        // Each PROPERTY child is handed to the superclass as well, so shared properties are read
        // there and only the combo-specific keys are handled here.
        key = n.getAttributes().getNamedItem("Name").getNodeValue();
        value = n.getAttributes().getNamedItem("Value").getNodeValue();
        
        super.readPropertiesXML( n );
        if(key.compareTo("Item Text") == 0) {
          this.itemText = value;
        } else if(key.compareTo(PROPERTY_DATA) == 0) {
          this.data = value;
        } 
      }
    }
  }

  @Override
  public Element createPropertiesXML(Document doc, Element e) {
    
    Element el = super.createPropertiesXML( doc, e );
    Element property;
    
    property = doc.createElement("PROPERTY");
    property.setAttribute("Name", "Item Text");
    property.setAttribute("Value", itemText);
    el.appendChild(property);
    
    // `data` is written only when non-empty, whereas Item Text is always written, even when empty.
    if( data != null && data.compareTo("") != 0 ){
      property = doc.createElement("PROPERTY");
      property.setAttribute("Name", PROPERTY_DATA);
      property.setAttribute("Value", data);
      el.appendChild(property);
    }

    return el;
  }
  
  @Override
  public boolean setPropertyValue( String key, String value ){
    // Keys the superclass accepts are never handled here. The text and value keys fire ON_SELECTED
    // even when no item matched, and a non-numeric index lets the NumberFormatException from
    // parseInt propagate.
    if( !super.setPropertyValue(key, value) ){
      if( key.compareTo(PROPERTY_SELECTED_TEXT) == 0 ){
        setSelectedItemWithText( value );
        performEvent( Event.ON_SELECTED );
        return true;
      }
      else if( key.compareTo(PROPERTY_SELECTED_VALUE) == 0 ){
        setSelectedItemWithValue( value );
        performEvent( Event.ON_SELECTED );
        return true;
      }
      else if( key.compareTo(PROPERTY_SELECTED_INDEX) == 0 ){
        setSelectedItem( Integer.parseInt( value ), true );
        performEvent( Event.ON_SELECTED );
        return true;
      }
      else if( key.startsWith(PROPERTY_SELECTED_TABLEROW) ){
        // The table-row key has the form prefix|column; the second part names the column, and the
        // first item whose row holds exactly `value` in that column is selected. Without a match
        // nothing is selected and false is returned.
        String[] arr = AppController.splitString(key, '|');
        if( arr.length != 2 || items == null) return false;
        for( int i = 0 ; i < items.size() ; i++ ){
          ListItem li = (ListItem) items.elementAt( i );
          if( li == null || li.tableRow == null ) continue;
          String columnName = li.tableRow.getCellWithColumName( arr[1] );
          if(columnName != null && columnName.compareTo( value ) == 0 ){
            setSelectedItem( i, true );
            performEvent( Event.ON_SELECTED );
            return true;
          }
        }
        return false;
      }
      else if(key.compareTo("Item Text") == 0) {
        this.itemText = value;
        return true;
      }
    }
    return false;
  }
  
  @Override
  public String getPropertyValue( String key ){
    // The focused index is handed to setDataSourceSeek before every lookup, including keys the
    // superclass answers.
    setDataSourceSeek(getFocusedIndex());
    String value = super.getPropertyValue( key );
    if( value == null && key != null ){
      if( key.compareTo(PROPERTY_SELECTED_TEXT) == 0 ){
        value = getSelectedText();
      }
      else if( key.compareTo(PROPERTY_SELECTED_VALUE) == 0 ){
        value = getSelectedValue();
      }
      else if( key.compareTo(PROPERTY_SELECTED_INDEX) == 0 ){
        value = getFocusedIndex() + "";
      }
      else if( key.startsWith(PROPERTY_SELECTED_TABLEROW) ){
        TableRow selectedTableRow = getSelectedTableRow();
        // With no selected row the table-row key yields an empty string rather than null.
        if( selectedTableRow == null ) return "" ;
        String[] arr = AppController.splitString(key, '|');
        if( arr.length == 2 ) value = selectedTableRow.getCellWithColumName( arr[1] );        
      }
      else if(key.compareTo("Item Text") == 0) {
        return itemText;
      }
    }
    return value;
  }
  
  @Override
  public void initPropertyList(){
    super.initPropertyList();
    propertyList.add(PROPERTY_SELECTED_VALUE);
    propertyList.add(PROPERTY_SELECTED_TEXT);
    propertyList.add(PROPERTY_SELECTED_INDEX);
    propertyList.add(PROPERTY_SELECTED_TABLEROW);
  }

  @Override
  public void initEvents() {
    super.initEvents();
    Event eventOnSelect = new Event(Event.ON_SELECTED);
    events.add(eventOnSelect);
    
    Event onOpenEvent = new Event( Event.ON_OPEN );
    events.add( onOpenEvent );
    
    Event onCloseEvent = new Event( Event.ON_CLOSE );
    events.add( onCloseEvent );
  }
  
  @Override
   public JsonObject getDataJson()
  {
    JsonObject json = super.getDataJson();
    TableRow row = getSelectedTableRow();
    // The selected row is included only when one exists; each choice is serialised separately and
    // items whose JSON is null are left out of Choices.
    if(row != null) json.add(PROPERTY_SELECTED_TABLEROW, row.getDataJson());
    json.addProperty( PROPERTY_DATA, getHeader() );
    json.addProperty( "Item Text", itemText );
    json.add( "Position", getDataJsonPosition());
    JsonArray items = new JsonArray();
    if( this.items != null )
    {
      int length = this.items.size();
      for (int i = 0; i < length; i++) {
        JsonObject itemjson = ((ListItem) this.items.elementAt(i)).getDataJson();
        if(itemjson != null) items.add(itemjson);
      }
    }
    json.add( "Choices", items );
    return json;
  }

  @Override
  public void setDataJson( JsonObject json )
  {
    super.setDataJson( json );
    // Order matters: Data is applied first, then Item Text, then Choices is passed back through
    // setHeader, so when both are present Choices wins and `data` ends up holding the Choices
    // JSON.
    if( json.get(PROPERTY_DATA) != null) setHeader(json.get(PROPERTY_DATA).getAsString());
    if( json.get("Item Text") != null) itemText = json.get("Item Text").getAsString();
    if( json.get("Choices") != null) setHeader(json.get("Choices").toString());
  }
  



}
