/*
 * Renders the Data text as a barcode or QR image into a chosen image-factory item, then fires
 * ON_SUCCESS or ON_ERROR. getPropertyPanelItems builds the Source, Data and Barcode Type editors
 * and keeps them in fields, and saveProperties copies them back into properties. perform reads
 * those properties at run time. The type names in operators are the same strings perform matches
 * to pick a ZXing writer and format.
 */
package j2me.action;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.ResourceItem;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.managers.ResourceManager;

import java.awt.image.BufferedImage;
import java.util.Vector;

public class GenerateBarcodeAction extends Action{
	
	/**
	 * Barcode type names shown in the combo; each must exactly match a branch in perform, since
	 * any other text leaves no writer selected.
	 */
	public static String[] operators = {"EAN_8","EAN_13"
		, "QR_CODE", "CODE_39"
		, "CODE_128", "ITF"
		, "UPC_A" };

	private static String SOURCE = "Source";
	private static String DATA = "Data";
	private static String BARCODE_TYPE = "Barcode Type";
	private SpecialEditboxPanel editboxPanel;
	private SpecialEditboxPanel editboxData;
	private StandartCombobox comboboxOperatorType;
	
	public GenerateBarcodeAction(int uid){
		super(uid, GENERATE_BARCODE);
		this.category = CATEGORY_COMPONENT;
		// hasEvent marks this action as one that fires the events registered in initEvents.
		this.hasEvent = true;
	}
	
	public String perform() {
		try{
			ActionProperty sourceProperty = getActionProperty(SOURCE);
			ActionProperty dataProperty = getActionProperty(DATA);
			ActionProperty barcodeTypeProperty = getActionProperty(BARCODE_TYPE);
			if (sourceProperty != null){
				ItemBase object = sourceProperty.getItem();
				// Only an item whose objectType is IMAGEFACTORY is drawn into; with any other item
				// or none, perform does nothing and fires no event.
				if(object != null && object.objectType.compareTo(ItemBase.IMAGEFACTORY) == 0){
					try{
						String data = dataProperty.getValue();
						ImageFactory imageFactory = (ImageFactory) object;
						int width = imageFactory.getMaxWidth();
						int height = imageFactory.getMaxHeight();
						// The smaller of the two maximum dimensions is used for both sides, e.g.
						// 200x120 becomes a 120x120 request, so the size stays square and within
						// both bounds.
						if(width > height)
							width = height;
						
						BufferedImage bi = null;
						
						String format = "png";
						String barcodeFormat = barcodeTypeProperty.getValue();
						BarcodeFormat barcodeX = null;
						Writer writer = null;
						
						// Chooses the writer and format from the stored type text; an unmatched
						// type leaves writer null, so the encode call throws and ON_ERROR fires.
						if(barcodeFormat.compareTo("EAN_8") == 0){
							writer = new EAN8Writer();
							barcodeX = BarcodeFormat.EAN_8;
						}else if (barcodeFormat.compareTo("EAN_13") == 0){
							writer = new EAN13Writer();
							barcodeX = BarcodeFormat.EAN_13;
						}else if (barcodeFormat.compareTo("QR_CODE") == 0){
							writer = new QRCodeWriter();
							barcodeX = BarcodeFormat.QR_CODE;
						}else if (barcodeFormat.compareTo("CODE_39") == 0){
							writer = new Code39Writer();
							barcodeX = BarcodeFormat.CODE_39;
						}else if (barcodeFormat.compareTo("CODE_128") == 0){
							writer = new Code128Writer();
							barcodeX = BarcodeFormat.CODE_128;
						}else if (barcodeFormat.compareTo("ITF") == 0){
							writer = new ITFWriter();
							barcodeX = BarcodeFormat.ITF;
						}else if (barcodeFormat.compareTo("UPC_A") == 0){
							writer = new UPCAWriter();
							barcodeX = BarcodeFormat.UPC_A;
						}
						// Any exception from encoding, such as data the chosen symbology rejects,
						// is caught below and reported as ON_ERROR.
						BitMatrix matrix = writer.encode(data, barcodeX, width, width);
				        bi = MatrixToImageWriter.toBufferedImage(matrix);
						
						// The image is registered as a new resource and marked generated, then the
						// item is pointed at that resource by its id.
						ResourceItem resource = ResourceManager.instance.createResource(-1, "", 1L, "", bi);
						resource.generated = true;
				        ((ImageFactory) object).setResourceId(resource.getId());
				        this.performEvent(Event.ON_SUCCESS);
					}
			        catch(Exception ex)
			        {
			        	this.performEvent(Event.ON_ERROR);
			        }
				}
			}
		}catch (Exception e) {}

		// The action yields no value; its effect is the updated image item and the fired event.
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector items = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		
		items.add(editboxPanel);
		
		editboxData = new SpecialEditboxPanel("", true);
		editboxData.setHeader(DATA);
		editboxData.setAvailableList(true, true, true, true);
		editboxData.setOwnerAction(this);
		editboxData.setActionProperty(getActionProperty(DATA));
		
		items.add(editboxData);
				
		comboboxOperatorType = new StandartCombobox();
		comboboxOperatorType.setHeaderWidth(100);
		comboboxOperatorType.setHeader(BARCODE_TYPE);
		comboboxOperatorType.setList(operators, false);
		// If no Barcode Type is stored, the exception from reading it is swallowed and the combo
		// keeps its current selection.
		try{
			comboboxOperatorType.setSelectedItem("false");
			String value = getActionProperty(BARCODE_TYPE).getValue();
			if(value != null)
				comboboxOperatorType.setSelectedItem(value);
		}catch (Exception e) {}
		comboboxOperatorType.setBounds(10, 125, 340, 30);
		
		items.add(comboboxOperatorType);

		return items;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel propertyPanel, String type) {
		if(propertyPanel != null ){
			if (type.compareTo(SOURCE) == 0){
				propertyPanel.setAvailableList(false, true, true, false);
				// The filter limits Source choices to the item type that perform accepts.
				propertyPanel.setItemFilter(ItemBase.IMAGEFACTORY);
			}else if (type.compareTo(DATA) == 0)
				propertyPanel.setAvailableList(true, true, true, true);
			else if (type.compareTo(BARCODE_TYPE) == 0){
				propertyPanel.setAvailableList(true, true, true, true);
				ActionProperty property = getActionProperty(BARCODE_TYPE);
				if(property != null){
					// The property is tagged as a barcode-type property before the panel builds
					// its list from it.
					property.propertyType = ItemBase.PROPERTY_BARCODE_TYPE;
					propertyPanel.setListWithItemProperty(property);
				}
			}
		}
	}

	@Override
	public void saveProperties() {
		// Properties are rebuilt from the panels made in getPropertyPanelItems, which must have
		// run first.
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
		
		editboxData.itemProperty.name = DATA;
		addActionProperty(editboxData.itemProperty);
		
		// The selected combo text becomes the Barcode Type value that perform compares against the
		// operators names.
		ActionProperty barcodeTypeProperty = new ActionProperty((String) comboboxOperatorType.getSelectedItem());
		barcodeTypeProperty.name = BARCODE_TYPE;
		addActionProperty(barcodeTypeProperty);
	}
	
	@Override
	public String toString() {
		String str = type;
		if (str.compareTo("") != 0)
			return str;
		return super.toString();
	}

	@Override
	public void initEvents() {
		// Registers the two events perform fires: ON_SUCCESS after the resource is assigned and
		// ON_ERROR when encoding fails.
		Event event = new Event(Event.ON_SUCCESS);
		events.add(event);
		event = new Event(Event.ON_ERROR);
		events.add(event);
	}
}
