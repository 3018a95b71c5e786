/*
 * A page that builds its child items from an XML page description or from JSON item nodes. readXML
 * handles the page node's children in document order: it applies the page position, creates items
 * from LAYOUTS, fills them from DATA, and reads events and properties, then refreshes relation
 * item ids. Item ids from the XML pass through the screen manager's id generator, so layout
 * entries, data entries and parent references are matched through mapped ids. Both
 * initAndAddObject overloads act as the factory: each returns an existing item with the same id,
 * or else creates one from the type name and adds it to the page.
 */
package j2me;

import j2me.items.AdMob;
import j2me.items.AudioObject;
import j2me.items.Barcode;
import j2me.items.BlackBoard;
import j2me.items.Button;
import j2me.items.Chat;
import j2me.items.CheckBox;
import j2me.items.ComboBox;
import j2me.items.DateTime;
import j2me.items.EditBox;
import j2me.items.EmptyItem;
import j2me.items.FrameLayout;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.LabelButton;
import j2me.items.MapObject;
import j2me.items.Page;
import j2me.items.PictureObject;
import j2me.items.RelativeLayout;
import j2me.items.Slider;
import j2me.items.TimerObject;
import j2me.items.Tree;
import j2me.items.VideoFactory;
import j2me.items.VideoObject;
import j2me.items.Webview;
import j2me.managers.IdCategory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EmptyPage extends Page {
 /**
  * Full-canvas page; setOriginalPosition then gives it custom right and bottom relations chosen by
  * device type.
  */
 public EmptyPage(int id, String name){
  super(id, 0, 0, ScreenManager.canvasWidth, ScreenManager.canvasHeight, name);
  this.setOriginalPosition();
 }
 public EmptyPage(int id, int x, int y, int width, int height, String name){
  super(id, x, y, width, height, name);
 }
 /**
  * Only the exact string "Phone" selects the 640/960 expressions; every other device type gets the
  * 2048/1536 ones.
  */
 public void setOriginalPosition(){
  if(AppController.deviceType.compareTo("Phone")==0){
   this.setRightRelation(ItemBase.CUSTOM, null, "640%w", 0, "");
   this.setBottomRelation(ItemBase.CUSTOM, null, "960%h", 0, "");
  }else {
   this.setRightRelation(ItemBase.CUSTOM, null, "2048%w", 0, "");
   this.setBottomRelation(ItemBase.CUSTOM, null, "1536%h", 0, "");
  }
 }
 public void readXML(Node xmlNode){
  NodeList dataNl = xmlNode.getChildNodes();
  Node node;
  for(int i=0; i<dataNl.getLength(); i++){
   node = dataNl.item(i);
   // Once the page's own position is reloaded, its root relative layout is no longer fixed-size
   // and is re-laid out from the new page position.
   if(node.getNodeName().compareTo("POSITION")==0){
    readPositionXML(node);
    reloadPosition();
    this.relativeLayout.isFixSized = false;
    this.relativeLayout.reloadPositionWithPagePosition();
   } else if(node.getNodeName().compareTo("LAYOUTS")==0){
    readItemsLayoutXML(node, true);
   } else if(node.getNodeName().compareTo("DATA")==0){
    readItemsDataXML(node);
   } else if(node.getNodeName().compareTo("EVENTS")==0){
    readEventsXML(node);
   } else if(node.getNodeName().compareTo("PROPERTIES")==0){
    readPropertiesXML(node);
   }
  }
  // Runs only after every section is read, so all items created in this pass exist when relation
  // ids are refreshed.
  this.refreshRelationItemIds();
 }

 /**
  * Same as readXML except that layout entries are created with their XML ids directly (isParent
  * false), with no renumbering check.
  */
 public void readXMLForTree(Node xmlNode){
  NodeList dataNl = xmlNode.getChildNodes();
  Node node;
  for(int i=0; i<dataNl.getLength(); i++){
   node = dataNl.item(i);
   if(node.getNodeName().compareTo("POSITION")==0){
    readPositionXML(node);
    reloadPosition();
    this.relativeLayout.isFixSized = false;
    this.relativeLayout.reloadPositionWithPagePosition();
   } else if(node.getNodeName().compareTo("LAYOUTS")==0){
    readItemsLayoutXML(node, false);
   } else if(node.getNodeName().compareTo("DATA")==0){
    readItemsDataXML(node);
   } else if(node.getNodeName().compareTo("EVENTS")==0){
    readEventsXML(node);
   } else if(node.getNodeName().compareTo("PROPERTIES")==0){
    readPropertiesXML(node);
   }
  }
  this.refreshRelationItemIds();
 }

 /**
  * Creates one item per child of a LAYOUTS node and applies its layout. Every child must carry Id,
  * Name, RelativeLayoutId and Type attributes. A child without attributes, such as a whitespace
  * text node, or a missing attribute throws NullPointerException, and a non-numeric id throws
  * NumberFormatException.
  */
 public void readItemsLayoutXML(Node xmlNode, boolean isParent){
  NodeList nl = xmlNode.getChildNodes();
  Node node;

  for(int i=0; i < nl.getLength(); i++){
   node = nl.item(i);
   int id = Integer.parseInt(node.getAttributes().getNamedItem(
     "Id").getNodeValue());
   String description = node.getAttributes().getNamedItem(
     "Name").getNodeValue();
   int layoutID = Integer.parseInt(node.getAttributes().getNamedItem(
     "RelativeLayoutId").getNodeValue());
   int parnetID = layoutID;
   // The parent layout id is translated through the id generator, so a root layout entry mapped
   // earlier resolves to the page's own layout id.
   layoutID = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM, layoutID);
   String type = node.getAttributes().getNamedItem("Type").getNodeValue();
   ItemBase item = null;
   // With isParent the item is created with id -1 and takes its XML id only if no page item
   // already holds it; that id is then mapped to itself. For example, XML Id 12 becomes item 12
   // with 12 mapping to 12. If 12 is taken, the item keeps the id its creation gave it.
   if(isParent){
    item = initAndAddObject(-1, type, node);
    if(item != null && !this.containsId(id)){
     item.id = id;    
     ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM, id,  id);
    }
   }else {
    item = initAndAddObject(id, type, node);
   }
   // A null item, which comes from a RELATIVELAYOUT entry with parent id -1, and any item without
   // a relativeLayout get no parent id, description or layout data.
   if(item != null && item.relativeLayout != null){

    item.setRelativeLayoutId(layoutID);
    item.setDescription(description);
    item.readLayoutXML(node);
   }
  }
 }

 /**
  * Fills existing items from a DATA node: each child's Id goes through the same id mapping as
  * layout ids, and ids that match no item are skipped. Because readXML works in document order,
  * DATA must follow LAYOUTS for the items to exist.
  */
 public void readItemsDataXML(Node dataInfoXmlNode){

  NodeList nl = dataInfoXmlNode.getChildNodes();
  Node node;
  ItemBase item;

  for(int i=0; i< nl.getLength(); i++){
   node = nl.item(i);
   int id = Integer.parseInt(node.getAttributes().getNamedItem(
     "Id").getNodeValue());
   id = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM, id);    
   item = getItem(id);
   if(item != null){
    item.readDataXML(node);
   }
  }
 }

 /**
  * Returns the existing item with this id if there is one, so a repeated entry creates no
  * duplicate. Most widths derive from the page: on a 320-wide page a Label sits at x 3 and is 314
  * wide. An unknown type becomes an EmptyItem with id -1 that is given the type string.
  */
 public ItemBase initAndAddObject(int id, String type, Node node){
  ItemBase item = null;
  item = getItem(id);
  if(item != null){
   return item;
  }
  if(type.compareTo(LABEL)==0){
   item =  new Label(id, this, 3, 0, this.getWidth()-6, this.getHeight()-3);
  }else if(type.compareTo(EDITBOX)==0){
   item =  new EditBox(id, this, 3, 0, this.getWidth()-6, 30);
   ((EditBox)item).setText("");
  }else if(type.compareTo(COMBOBOX)==0){
   item =  new ComboBox(id, this, 3, 0, this.getWidth()-6, 30);
  }else if(type.compareTo(BUTTON)==0){
   item =  new Button(id, this, 3, 0, this.getWidth()-6, 30);
  }else if(type.compareTo(LABELBUTTON) == 0){
   item = new LabelButton(id, this, 3, 0, this.getWidth()-6, 0, "");
  }else if(type.compareTo(TREE) == 0){
   item = new Tree(id, this, 3, 0, this.getWidth()-6, this.getHeight()-4);
  }else if(type.compareTo(DATETIME) == 0){
   item = new DateTime(id, this, 3, 0, this.getWidth()-6, 0);
  }else if(type.compareTo(RELATIVELAYOUT) == 0){
   // A RELATIVELAYOUT whose parent id is -1 is treated as the page's root layout. No item is
   // created, and its id is mapped to the page's relativeLayout id, so later entries naming it as
   // parent resolve to the root. This needs a non-null node and returns null.
   int layoutID = Integer.parseInt(node.getAttributes().getNamedItem("RelativeLayoutId").getNodeValue());
   if(layoutID != -1){
    item = new RelativeLayout(id, this, 3, 0, this.getWidth()-6, 100);
   }else {
    ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM, id,  this.relativeLayout.getId());
   }
  }else if(type.compareTo(FRAME_LAYOUT) == 0){
   item = new FrameLayout(id, this, 3, 0, this.getWidth()-6, 100);
  }else if(type.compareTo(PICTURE) == 0){
   item = new PictureObject(id, this, 3, 0, this.getWidth()-6, 100);
  }else if(type.compareTo(IMAGEFACTORY) == 0){
   item = new ImageFactory(id, this, 3, 0, this.getWidth()-6, 100);
  }else if(type.compareTo(VIDEO_RECORD)== 0){
   item = new VideoFactory(id, this, 3, 0, this.getWidth()-6, 100);
  }else if(type.compareTo(TIMER)==0){
   item = new TimerObject(id, this, 0, 0, 30, 30);
  }else if(type.compareTo(MAP)==0){
   item = new MapObject(id, this, 0, 0, 200, 200);
  }else if(type.compareTo(CHECKBOX)==0){
   item = new CheckBox(id, this, 0, 0, 200, 30);
  }else if(type.compareTo(AUDIO)==0){
   item = new AudioObject(id, this, 0, 0, 100, 100);
  }else if(type.compareTo(VIDEO)==0){
   item = new VideoObject(id, this, 0, 0, 100, 100);
  }else if(type.compareTo(WEBVIEW)==0){
   item = new Webview(id, this, 0, 0, 100, 100, "");
  }else if(type.compareTo(BARCODE)==0){
   item = new Barcode(id, this, 0, 0, 200, 200, "");
  }else if(type.compareTo(SLIDER)==0){
   item = new Slider(id, this, 0, 0, 300, 50);
  }else if(type.compareTo(ADMOB)==0){
   item = new AdMob(id, this, 0, 0, 300, 50);
  }else if(type.compareTo(BLACKBOARD)==0){
   item = new BlackBoard(id, this, 0, 0, 200, 200);
  }else if(type.compareTo(CHAT)==0){
   item = new Chat(id, this, 0, 0, 200, 200);
  }else {
   item = new EmptyItem(-1, this, type);
  }
  // Only the root-layout case above leaves item null here.
  if(item != null){
   this.addItem(item);
  }
  return item;
 }

 /**
  * Same type dispatch, driven by a JSON object's Id and Type, with ids used unmapped. Here
  * RELATIVELAYOUT always creates a layout. A newly created item takes its data from the JSON and
  * its parent id from parent. An existing item with the same id is returned untouched, with
  * neither applied.
  */
 public ItemBase initAndAddObject(com.google.gson.JsonObject jsonNode, RelativeLayout parent){
  int id = jsonNode.get("Id").getAsInt();
  String type = jsonNode.get("Type").getAsString();
  ItemBase item = null;
  item = getItem(id);
  if(item != null){
   return item;
  }

  if(type.compareTo(LABEL)==0){
   item =  new Label(id, this, 3, 0, this.getWidth()-6, this.getHeight()-3);
  }else if(type.compareTo(EDITBOX)==0){
   item =  new EditBox(id, this, 3, 0, this.getWidth()-6, 30);
   ((EditBox)item).setText("");
  }else if(type.compareTo(COMBOBOX)==0){
   item =  new ComboBox(id, this, 3, 0, this.getWidth()-6, 30);
  }else if(type.compareTo(BUTTON)==0){
   item =  new Button(id, this, 3, 0, this.getWidth()-6, 30);
  }else if(type.compareTo(LABELBUTTON) == 0){
   item = new LabelButton(id, this, 3, 0, this.getWidth()-6, 0, "");
  }else if(type.compareTo(TREE) == 0){
   item = new Tree(id, this, 3, 0, this.getWidth()-6, this.getHeight()-4);
  }else if(type.compareTo(DATETIME) == 0){
   item = new DateTime(id, this, 3, 0, this.getWidth()-6, 0);
  }else if(type.compareTo(RELATIVELAYOUT) == 0){
   item = new RelativeLayout(id, this, 3, 0, this.getWidth()-6, 100);
  }else if(type.compareTo(FRAME_LAYOUT) == 0){
   item = new FrameLayout(id, this, 3, 0, this.getWidth()-6, 100);
  }else if(type.compareTo(PICTURE) == 0){
   item = new PictureObject(id, this, 3, 0, this.getWidth()-6, 100);
  }else if(type.compareTo(IMAGEFACTORY) == 0){
   item = new ImageFactory(id, this, 3, 0, this.getWidth()-6, 100);
  }else if(type.compareTo(VIDEO_RECORD)== 0){
   item = new VideoFactory(id, this, 3, 0, this.getWidth()-6, 100);
  }else if(type.compareTo(TIMER)==0){
   item = new TimerObject(id, this, 0, 0, 30, 30);
  }else if(type.compareTo(MAP)==0){
   item = new MapObject(id, this, 0, 0, 200, 200);
  }else if(type.compareTo(CHECKBOX)==0){
   item = new CheckBox(id, this, 0, 0, 200, 30);
  }else if(type.compareTo(AUDIO)==0){
   item = new AudioObject(id, this, 0, 0, 100, 100);
  }else if(type.compareTo(VIDEO)==0){
   item = new VideoObject(id, this, 0, 0, 100, 100);
  }else if(type.compareTo(WEBVIEW)==0){
   item = new Webview(id, this, 0, 0, 100, 100, "");
  }else if(type.compareTo(BARCODE)==0){
   item = new Barcode(id, this, 0, 0, 200, 200, "");
  }else if(type.compareTo(SLIDER)==0){
   item = new Slider(id, this, 0, 0, 300, 50);
  }else if(type.compareTo(ADMOB)==0){
   item = new AdMob(id, this, 0, 0, 300, 50);
  }else if(type.compareTo(BLACKBOARD)==0){
   item = new BlackBoard(id, this, 0, 0, 200, 200);
  }else if(type.compareTo(CHAT)==0){
   item = new Chat(id, this, 0, 0, 200, 200);
  }else {
   item = new EmptyItem(-1, this, type);
  }

  // Every branch assigns an item, so a new item is always added first and only then given its JSON
  // data and parent id; a null parent throws here.
  if(item != null){
   this.addItem(item);
   item.setDataJson(jsonNode);
   item.setRelativeLayoutId(parent.getId());
  }
  return item;
 }
}
