/*
 * Edits a property whose value is a media resource, shown as one of three kinds: a local resource
 * with its image, name and resolution, a URL, or a color swatch. setValue, setLocalResource and
 * setColor each rewrite the MediaResource held by propertyField, then call reloadItems, then
 * repaint the item being edited. reloadItems reads currentResource, so these edits appear only
 * when it refers to the same object as propertyField.getValue(); setPropertyField arranges this
 * for MediaResource fields. The three bottom buttons open the URL, resource-manager or color
 * editor and hide the other two. The delete button resets the resource to an empty state.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.AppController;
import j2me.MediaResource;
import j2me.PropertyField;
import j2me.ResourceItem;
import j2me.listeners.ChangeListener;
import j2me.items.ItemBase;
import j2me.managers.ResourceManager;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;

public class ResourcePanel extends BasePanel
{
	/**
	 * The resource that reloadItems displays; only setResource and setPropertyField assign it, and
	 * the setters below change it only through the shared object.
	 */
	private MediaResource currentResource;
	private CustomButton btnInfo;
	private CustomLabel header;
	private CustomButton btnDelete;

	private CustomImage imgPreviewBg;
	private CustomImage imgResource;
	private CustomImagePanel colorPanel;

	private CustomLabel name;
	private CustomLabel resolution;
	private CustomLabel url;
	private CustomButton btnDynamicResource;
	private CustomButton btnLocalResource;
	private CustomButton btnColor;

	/**
	 * Geometry of the preview strip; setBounds places the preview image, swatch, labels and delete
	 * button relative to these values and the computed center_x.
	 */
	private static int PREVIEW_START_Y = 30;
	private static int PREVIEW_PANEL_WIDTH = 311;
	private static int PREVIEW_PANEL_HIGHT = 64;

	private static int PREVIEW_WIDTH = 90;

	/**
	 * Notified through pokeListener, which within this class is called only after the delete
	 * button clears the resource.
	 */
	public ChangeListener listener;

	public ResourcePanel(PropertyField propertyField)
	{
		super("/data/properties/panel_bg_big.png");

		this.propertyField = propertyField;

		PANEL_HEIGHT = 127;

		initHeader(header = new CustomLabel(Theme.resourceLabel), JLabel.LEFT);
		initButton(btnDelete = new CustomButton(""), "/data/properties/btn_delete_pasif.png", "/data/properties/btn_delete_aktif.png");
		// Starts hidden; reloadItems shows it once a resource of a known type is displayed.
		btnDelete.setVisible(false);

		colorPanel = new CustomImagePanel();
		add(colorPanel);
		
		// Passing no icon leaves the preview empty until reloadItems fills it, but it still gets
		// this panel as listener, so double-clicks on it reach onDoubleClicked.
		initSperator(imgResource = new CustomImage(), null);
		initValueHeader(name = new CustomLabel(""));
		initValueHeader(resolution = new CustomLabel(""));
		initValueHeader(url = new CustomLabel(""));

		initSperator(imgPreviewBg = new CustomImage(), "/data/properties/resource_image_zemin.png");

		initButton(btnDynamicResource = new CustomButton(Theme.dynamicResourceLabel), "/data/properties/bt_dyn_resource.png", "/data/properties/bt_dyn_resource_basili.png");
		initButton(btnLocalResource = new CustomButton(Theme.localResourceLabel), "/data/properties/bt_local.png", "/data/properties/bt_local_basili.png");
		initButton(btnColor = new CustomButton(Theme.colorLabel), "/data/properties/bt_color.png", "/data/properties/bt_color_basili.png");

	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		// Centers the 311-pixel strip; for example w = 343 gives center_x = (343 - 311) / 2 = 16,
		// so the strip spans x 16 to 327.
		int center_x = (w - PREVIEW_PANEL_WIDTH) / 2;

		// Each widget is null until the constructor creates it, so every placement is guarded.
		if (imgPreviewBg != null)
		{
			imgPreviewBg.setBounds(center_x, PREVIEW_START_Y, PREVIEW_PANEL_WIDTH, PREVIEW_PANEL_HIGHT);
		}

		if(colorPanel != null) 
		{ 
			// Insets the swatch inside the preview box; with center_x 16 it sits at (34, 40) and
			// measures 54 by 44.
			colorPanel.setBounds_XYWH(center_x + 18, PREVIEW_START_Y+10, PREVIEW_WIDTH - 36, PREVIEW_PANEL_HIGHT - 20); 
		}

		if (imgResource != null)
		{
			imgResource.setBounds(center_x + 8, PREVIEW_START_Y + 5, PREVIEW_WIDTH - 16, PREVIEW_PANEL_HIGHT - 10);
		}
		if (header != null)
		{
			header.setBounds(16, 6, w - 32, 20);
		}

		if (name != null)
		{
			// Text labels start 10 pixels right of the 90-pixel preview box: with center_x 16 that
			// is x = 116.
			name.setBounds(center_x + PREVIEW_WIDTH + 10, PREVIEW_START_Y+12, 200, 20);
		}

		if (btnDelete != null)
		{
			// Anchors the 28x27 button in the strip's bottom-right corner with a 2-pixel inset:
			// with center_x 16 it lands at (297, 65).
			btnDelete.setBounds(center_x + PREVIEW_PANEL_WIDTH - 28 - 2, PREVIEW_START_Y + PREVIEW_PANEL_HIGHT - 27 - 2, 28, 27);
		}
		if (resolution != null)
		{
			resolution.setBounds(center_x + PREVIEW_WIDTH + 10, PREVIEW_START_Y+32, 200, 20);
		}

		if (url != null)
		{
			// Vertically centers the URL line in the strip: 30 + (64 - 20) / 2 = 52.
			url.setBounds(center_x + PREVIEW_WIDTH + 10, PREVIEW_START_Y + ((PREVIEW_PANEL_HIGHT - 20) / 2), 200, 20);
		}

		if (btnDynamicResource != null)
		{
			// The bottom row sits 5 pixels above the panel's lower edge; for the 127-pixel panel
			// height that is y = 127 - 28 = 99.
			btnDynamicResource.setBounds(198, h - 23 - 5, 133, 23);
		}

		if (btnLocalResource != null)
		{
			btnLocalResource.setBounds(9, h - 23 - 5, 113, 24);
		}

		if (btnColor != null)
		{
			btnColor.setBounds(128, h - 23 - 5, 64, 23);
		}

	}

	/**
	 * Adds listener registration and mouse handling to the base setup, which onDoubleClicked
	 * relies on to recognize the preview images.
	 */
	public void initSperator(CustomImage label, String icon)
	{
		super.initSperator(label, icon);
		label.setListener(this);
		label.initMouseListener();
	}

	/**
	 * Replaces the displayed resource without touching propertyField.
	 */
	public void setResource(MediaResource resource)
	{
		currentResource = resource;

		reloadItems();
	}

	@Override
	public void setValue(String value)
	{
		try
		{
			ItemBase contentItem = getCurrentItem();
			MediaResource resource = (MediaResource) propertyField.getValue();
			// Stores the text as a URL resource with id -1. Any exception, such as a field value
			// that is not a MediaResource, is printed and the panel is left as it was.
			resource.setResource(MediaResource.TYPE_URL, -1, value);
			reloadItems();

			if (contentItem != null)
			{
				contentItem.repaint();
			}
			AppController.systemPanelManager.refreshOutlinePanel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setLocalResource(ResourceItem resourceItem)
	{
		// A null item is ignored. Otherwise the resource keeps only the item's id and an empty
		// value.
		if (resourceItem != null)
		{
			try
			{
				ItemBase contentItem = getCurrentItem();
				MediaResource resource = (MediaResource) propertyField.getValue();
				resource.setResource(MediaResource.TYPE_RESOURCE, resourceItem.getId(), "");
				reloadItems();

				if (contentItem != null)
				{
					contentItem.repaint();
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void setColor(String value)
	{
		try
		{
			ItemBase contentItem = getCurrentItem();
			MediaResource resource = (MediaResource) propertyField.getValue();
			// The stored string is later handed to the swatch by reloadItems through
			// setBgColorByStr.
			resource.setResource(MediaResource.TYPE_COLOR, -1, value);			
			reloadItems();

			if (contentItem != null)
			{
				contentItem.repaint();
			}
			AppController.systemPanelManager.refreshOutlinePanel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getValue()
	{
		MediaResource resource = (MediaResource) propertyField.getValue();
		// Returns the raw value string of whatever kind is stored, which is empty for a local
		// resource set here.
		return resource.value;
	}

	public void setListener(ChangeListener listener)
	{
		this.listener = listener;
	}

	public void pokeListener()
	{
		if (listener != null)
		{
			listener.onChange(this);
		}
	}

	public void setDynamicEnable(boolean bo)
	{
		if (btnDynamicResource != null)
		{
			// Disabling and hiding happen together, so the URL editor cannot be reached from this
			// button while it is off.
			btnDynamicResource.setEnabled(bo);
			btnDynamicResource.setVisible(bo);
		}

	}

	/**
	 * A null field leaves the header and currentResource as they were. A field of another type
	 * also keeps the previous resource. The display is reloaded in every case.
	 */
	public void setPropertyField(PropertyField propertyField)
	{
		this.propertyField = propertyField;
		if (propertyField != null)
			header.setText(this.propertyField.getName());

		if ((propertyField != null) && (propertyField.getFieldType().equals(MediaResource.class)))
		{
			currentResource = (MediaResource) propertyField.getValue();
		}

		reloadItems();
	}

	public void setItem(ItemBase contentItem)
	{
		super.setItem(contentItem);
		// Re-applies the current field after the base class switches items, so the header and the
		// displayed resource are refreshed.
		setPropertyField(propertyField);
	}

	/**
	 * Does nothing when no resource is set, leaving the widgets as they were. Otherwise exactly
	 * one of the three mode buttons is selected, or none for an empty or unknown type.
	 */
	public void reloadItems()
	{
		if (currentResource != null)
		{
			// Reset on every reload because the missing-resource branch turns the URL line to the
			// error color.
			url.setForeground(Theme.defaultTextColor);
			if (currentResource.type == MediaResource.TYPE_RESOURCE)
			{
				url.setText("");
				btnDelete.setVisible(true);
				btnLocalResource.setSelected(true);
				btnDynamicResource.setSelected(false);
				btnColor.setSelected( false );
				colorPanel.setVisible( false );
				// Looks the id up in the resource manager; the stored resource carries only the
				// id, not the image.
				ResourceItem resourceItem = ResourceManager.getResource(currentResource.resourceId);
				if (resourceItem != null)
				{
					imgResource.setImageByBufferedImage(resourceItem.getImage());
					resolution.setText(resourceItem.getResolution());
					name.setText(resourceItem.getName());

				}
				else
				{
					imgResource.setImage("");
					resolution.setText("");
					name.setText("");

					// a positive id whose resource is gone is reported as missing
					if (currentResource.resourceId > 0)
					{
						url.setForeground(Theme.errorTextColor);
						url.setText(Theme.missingResourceText);
					}
					else
					{
						// An id of zero or below counts as no resource chosen, so delete is hidden
						// and the local button is not shown as selected.
						btnDelete.setVisible(false);
						btnLocalResource.setSelected(false);
					}
				}

			}
			else if (currentResource.type == MediaResource.TYPE_URL)
			{
				imgResource.setImage("/data/resources/resource_image.png");
				url.setText(currentResource.value);
				name.setText("");
				resolution.setText("");
				btnDelete.setVisible(true);
				btnLocalResource.setSelected(false);
				btnDynamicResource.setSelected(true);
				btnColor.setSelected( false );
				colorPanel.setVisible( false );
			}
			else if (currentResource.type == MediaResource.TYPE_COLOR)
			{				
				imgResource.setImage("");
				url.setText(currentResource.value);
				name.setText("");
				resolution.setText("");
				btnDelete.setVisible(true);
				btnLocalResource.setSelected(false);
				btnDynamicResource.setSelected(false);
				btnColor.setSelected( true );
				colorPanel.setVisible( true );
				colorPanel.setBgColorByStr( currentResource.value );
			}
			else
			{
				// Any type other than the three constants, including the -1 written by the delete
				// button, clears the preview and all selections.
				imgResource.setImage("");
				name.setText("");
				resolution.setText("");
				url.setText("");
				btnDelete.setVisible(false);
				btnLocalResource.setSelected(false);
				btnDynamicResource.setSelected(false);
				btnColor.setSelected( false );
				colorPanel.setVisible( false );
			}
		}
	}

	/**
	 * Each mode button shows its own editor and hides the other two, so at most one of the three
	 * is left open by this panel.
	 */
	public void actionPerformed(ActionEvent aE)
	{
		if (aE.getSource().equals(btnDynamicResource))
		{
			AppController.instance.showPropertyEditor(this);
			AppController.instance.hideResourceManager();
			AppController.instance.hideColorEditor();
		}
		else if (aE.getSource().equals(btnLocalResource))
		{
			AppController.instance.showResourceManager((Object) this);
			AppController.instance.hideColorEditor();
			AppController.instance.hidePropertyEditor();
		}
		else if (aE.getSource().equals( btnColor ))
		{
			AppController.instance.showColorEditor( this );
			AppController.instance.hideResourceManager();
			AppController.instance.hidePropertyEditor();
		}
		else if (aE.getSource().equals(btnDelete))
		{
			try
			{
				ItemBase contentItem = getCurrentItem();
				MediaResource resource = (MediaResource) propertyField.getValue();
				// Type -1, id -1 and an empty value make reloadItems take its clearing branch;
				// exceptions here are caught and ignored.
				resource.setResource(-1, -1, "");
				
				reloadItems();

				if (contentItem != null)
				{
					contentItem.repaint();
				}
				pokeListener();
				AppController.systemPanelManager.refreshOutlinePanel();

			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Only double-clicks on the preview background or image count, and only while a resource is
	 * set; the editor opened matches the resource's current kind.
	 */
	public void onDoubleClicked(Object obj)
	{
		if (obj != null)
		{
			if ((obj.equals(imgPreviewBg) || obj.equals(imgResource)) && currentResource != null)
			{
				if (currentResource.type == MediaResource.TYPE_RESOURCE)
				{
					AppController.instance.showResourceManager((Object) this);
					AppController.instance.hideColorEditor();
					AppController.instance.hidePropertyEditor();
				}
				else if (currentResource.type == MediaResource.TYPE_URL)
				{
					AppController.instance.showPropertyEditor(this);
					AppController.instance.hideResourceManager();
					AppController.instance.hideColorEditor();
				}
				else if (currentResource.type == MediaResource.TYPE_COLOR)
				{
					AppController.instance.showColorEditor( this );
					AppController.instance.hideResourceManager();
					AppController.instance.hidePropertyEditor();
				}
				else
				{
					// An empty or unknown type opens the resource manager, as the local button
					// would.
					AppController.instance.showResourceManager((Object) this);
					AppController.instance.hideColorEditor();
					AppController.instance.hidePropertyEditor();
				}
			}
		}
	}

}
