/*
 * Builds the property editor column for the selected item. setItem collects the item's public
 * fields annotated with Property that the item agrees to show, wraps each as a PropertyField, and
 * creates one editor panel per field according to its field type. Common-category editors come
 * first, then padding and a separator, then Custom fields, then fixed panels chosen by the item's
 * class. Every panel is handed the item, setBounds stacks the visible panels top to bottom and
 * centres them, and saveProperties refreshes the outline view.
 */
package def.CustomPanels;

import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomScrollPane;

import j2me.AppController;
import j2me.ActionProperty;
import j2me.CssItem;
import j2me.MediaResource;
import j2me.PropertyField;
import j2me.datasource.DataSourceItem;
import j2me.items.AdMob;
import j2me.items.Button;
import j2me.items.Chat;
import j2me.items.CheckBox;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.Page;
import j2me.items.PictureObject;
import j2me.items.Tree;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import propertygrid.Property;

public class ItemPropertiesPanel extends CustomImagePanel {

	public int PANEL_WIDTH = 380;

	private ItemBase currentItem;
	public CustomScrollPane scrollPane;
	protected JPanel pane = new JPanel();

	/**
	 * Panels in display order; setBounds stacks them in exactly this order.
	 */
	private Vector panels;
	/**
	 * Bottom reference while stacking; reset at the start of each setBounds pass so stacking
	 * restarts at y = 0.
	 */
	private BasePanel lastAddedPanel;

	private PaddingPanel paddingPanel;
	private LinePanel imgOutline;

	private Vector<PropertyField> propertyFields;

	public ItemPropertiesPanel() {
		super("/data/newItems/backgorund.png");

		setLayout(null);
		setBackground(new Color(Theme.PANEL_BACKGROUND));

		pane.setLayout(null);
		pane.setOpaque(false);

		scrollPane = new CustomScrollPane(pane);
		scrollPane.getVerticalScrollBar().setUnitIncrement(30);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(30);
		scrollPane.setAutoscrolls(true);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		add(scrollPane, BorderLayout.CENTER);

		paddingPanel = new PaddingPanel();
		imgOutline = new LinePanel();
	}

	/**
	 * Null panels are ignored; the vector is created on first use.
	 */
	public void addPanel(BasePanel panel) {
		if (panel != null) {
			if (panels == null) {
				panels = new Vector<BasePanel>();
			}

			panels.addElement(panel);
			pane.add(panel);
		}
	}

	/**
	 * Restarts the list with Common-category editors, then the padding panel when the item shows
	 * "Margin Top", then a separator line if anything was added.
	 */
	public void clearPanels() {
		if (panels != null) {
			panels.removeAllElements();
		}
		pane.removeAll();

		initPanels(Property.CategoryType.Common.toString());
		if (currentItem != null && currentItem.isShowProperty("Margin Top")) {
			addPanel(paddingPanel);
		}
		if (panels != null && panels.size() > 0) {
			addPanel(imgOutline);
		}
	}

	/**
	 * The panel's own width is scaled while stacking uses the width as given. The inner pane's
	 * preferred height becomes the bottom of the last visible panel, so the scroll range covers
	 * all of them.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, ScaleManager.getInstance().scale(width), height);
		scrollPane.setBounds(0, 10, ScaleManager.getInstance().scale(width), height - 10);

		lastAddedPanel = null;
		if (panels != null) {
			for (int i = 0; i < panels.size(); i++) {
				setBasePanelBounds((BasePanel) panels.elementAt(i), width);
			}
			if (lastAddedPanel != null) {
				pane.setPreferredSize(new Dimension(getWidth() - 19, lastAddedPanel.getPositionBottom()));
			}
		}
	}

	/**
	 * Invisible panels take no space. Each visible one starts at the previous one's bottom and is
	 * centred; for example, width 400 and panel width 380 give x = 10.
	 */
	public void setBasePanelBounds(BasePanel panel, int width) {
		if (panel == null || !panel.isVisible()) {
			return;
		}

		int y = 0;
		if (lastAddedPanel != null) {
			y = lastAddedPanel.getPositionBottom();
		}
		panel.setBounds((width - panel.PANEL_WIDTH) / 2, y, panel.PANEL_WIDTH, panel.PANEL_HEIGHT);

		lastAddedPanel = panel;
	}

	/**
	 * Returns alignment-type fields whose name equals propertyName exactly; the vector is empty
	 * when none match or no model has been built.
	 */
	public Vector<PropertyField> getAlignments(String propertyName) {
		Vector<PropertyField> pps = new Vector<PropertyField>();
		if (propertyFields != null) {
			for (int i = 0; i < propertyFields.size(); i++) {
				PropertyField pd = propertyFields.elementAt(i);
				if (pd.getPropertyType().compareTo(Property.PropertyType.alignment) == 0) {
					if (propertyName.compareTo(pd.getName()) == 0) {
						pps.add(pd);
					}
				}
			}
			return pps;
		}
		return pps;
	}

	/**
	 * Only fields in the given category are handled. The field-type checks come before the
	 * property-type check, so a field whose type matches a branch gets that editor whatever its
	 * property type. Fields matching no branch get no editor. Uses currentItem, so it relies on
	 * setItem having set a non-null item.
	 */
	public void initPanels(String category) {
		if (propertyFields == null) {
			return;
		}

		for (int i = 0; i < propertyFields.size(); i++) {
			PropertyField pd = propertyFields.elementAt(i);
			if (pd.getCategory().compareTo(category) != 0) {
				continue;
			}

			if (pd.getFieldType().equals(MediaResource.class)) {
				ResourcePanel resPanel = new ResourcePanel(pd);
				addPanel(resPanel);

				// Resource pickers are made non-dynamic for the item's background resource, and
				// for every resource field of buttons, chats, check boxes and image factories.
				if (pd.getValue().equals(currentItem.bgResource)) {
					resPanel.setDynamicEnable(false);
				}
				if (currentItem instanceof Button
					|| currentItem instanceof Chat
					|| currentItem instanceof CheckBox
					|| currentItem instanceof ImageFactory) {
					resPanel.setDynamicEnable(false);
				}
			} else if (pd.getFieldType().equals(int.class)) {
				addPanel(new IntegerPanel(pd));
			} else if (pd.getFieldType().equals(String.class)) {
				addPanel(new StringPanel(pd));
			} else if (pd.getFieldType().equals(List.class)) {
				addPanel(new ComboboxPanel(pd));
			} else if (pd.getFieldType().equals(Boolean.class)) {
				addPanel(new BooleanPanel(pd));
			} else if (pd.getFieldType().equals(DataSourceItem.class)) {
				addPanel(new DatasourcePanel(pd));
			} else if (pd.getFieldType().equals(CssItem.class)) {
				addPanel(new StylePanel(pd));
			} else if (pd.getFieldType().equals(Color.class)) {
				addPanel(new ColorPanel(pd));
			} else if (pd.getFieldType().equals(ActionProperty.class)) {
				addPanel(new ItemPropertyPanel(pd));
			} else if (pd.getFieldType().equals(Page.class)) {
				addPanel(new ItemPropertyPanel(pd));
			} else if (pd.getPropertyType().compareTo(Property.PropertyType.property) == 0) {
				addPanel(new PropertyPanel(pd));
			} else if (pd.getFieldType().equals(PercentPixelPanel.class)) {
				addPanel(new PercentPixelPanel(pd));
			}
		}
	}

	/**
	 * With a null item, the existing panels are kept and each is handed null. Otherwise the model
	 * and panels are rebuilt, and the class checks below run in order with the first match
	 * winning.
	 */
	public void setItem(ItemBase itemBase) {
		currentItem = itemBase;

		if (itemBase != null) {
			buildModel();
			clearPanels();

			initPanels(Property.CategoryType.Custom.toString());

			if (currentItem instanceof Tree) {
				addPanel(new ThumbDirectionPanel());
				addPanel(new TreePageInfoPanel());
				addPanel(new TreeBooleanItemsPanel());
				addPanel(new CellSpacePanel());

				addPanel(new AlignmentPanel(getAlignments("Content Alignment")));
				addPanel(new AlignmentPanel(getAlignments("Animation Alignment")));
			} else if (currentItem instanceof PictureObject) {
				addPanel(new AlignmentPanel(getAlignments("Content Alignment")));
			} else if (currentItem instanceof Label) {
				addPanel(new AlignmentPanel(getAlignments("Content Alignment")));
			} else if (currentItem instanceof CheckBox) {
				addPanel(new CheckboxIconPanel());
				addPanel(new CellSpacePanel());
			} else if (currentItem instanceof Button) {
				addPanel(new AlignmentPanel(getAlignments("Content Alignment")));
				addPanel(new AlignmentPanel(getAlignments("Text Alignment")));
			} else if (currentItem instanceof AdMob) {
				addPanel(new AlignmentPanel(getAlignments("Content Alignment")));
			}
		}

		if (panels != null) {
			for (int i = 0; i < panels.size(); i++) {
				((BasePanel) panels.elementAt(i)).setItem(itemBase);
			}
		}
		pane.revalidate();
		pane.repaint();
	}

	/**
	 * getFields returns public fields including inherited ones, so annotated public fields of
	 * superclasses also become properties. The model is replaced on every call.
	 */
	private void buildModel() {
		propertyFields = new Vector<PropertyField>();

		if (currentItem instanceof ItemBase) {
			Field[] fields = currentItem.getClass().getFields();

			for (int j = 0; j < fields.length; j++) {
				Field field = fields[j];

				Property prop = (Property) field.getAnnotation(Property.class);
				if (prop == null) {
					continue;
				}

				String propName = getPropertyName(prop);
				if (currentItem.isShowProperty(propName)) {
					PropertyField pd = new PropertyField(currentItem, field);
					propertyFields.add(pd);
				}
			}
		}
	}

	/**
	 * Falls back to the description when the annotation's name is empty; the result is what
	 * isShowProperty is asked about.
	 */
	public String getPropertyName(Property prop) {
		if (prop.Name().compareTo("") == 0) {
			return prop.Description();
		}
		return prop.Name();
	}

	public void saveProperties() {
		if (currentItem != null) {
			AppController.systemPanelManager.refreshOutlinePanel();
			AppController.systemPanelManager.refreshOutlineFocusedItem(currentItem);
		}
	}
}
