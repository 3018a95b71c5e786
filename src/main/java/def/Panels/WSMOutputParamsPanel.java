/*
 * Shows, without editing, either a web service method's output parameters or a local table's
 * fields, under a header label. Each load throws away the table and scroll pane and builds new
 * ones in the old bounds. loadWSTable refreshes the method's outputs first and hides two of its
 * four columns. loadLocalTable builds the model from the table's fields and column names only.
 */
package def.Panels;

import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.datasource.AbstractModel;
import j2me.datasource.TableField;
import j2me.datasource.WebServiceMethodParam;
import j2me.datasource.DataSourceTable;
import j2me.datasource.DataSourceWriter;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class WSMOutputParamsPanel extends BasePanel {

	private CustomScrollPane scrollPanel;
	private SpecialJTable table;
	private CustomLabel infoLabel;

	public WSMOutputParamsPanel(boolean isLocalTable) {
		super(null);
		this.setLayout(null);
		PANEL_HEIGHT = 265;
		scrollPanel = new CustomScrollPane(null);
		this.add(scrollPanel);
		table = new SpecialJTable();
		scrollPanel.setColumnHeaderView(table);
		infoLabel = new CustomLabel(Theme.OUTPUT_FIELDS_TITLE);
		initHeader(infoLabel, SwingConstants.LEFT);
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);
		if (infoLabel != null)
			infoLabel.setBounds(0, 0, 139, 31);
		// Same layout as the input panel: the pane sits below the 31-pixel header, and height 200
		// gives 165 pixels.
		if (scrollPanel != null)
			scrollPanel.setBounds_XYWH(0, 31, width, height - 35);
	}

	public void initHeader(final JLabel header, int align) {
		header.setFont(new Font(Theme.FONT_NAME, Font.BOLD,
				ScaleManager.getInstance().scaleFont(16)));
		header.setHorizontalAlignment(align);
		header.setForeground(Theme.HEADER_COLOR);
		this.add(header);
	}

	public void setWSMethod(DataSourceWriter wsMethod) {
		loadWSTable(wsMethod);
	}

	public void setLocalTable(DataSourceTable localTable) {
		loadLocalTable(localTable);
	}

	public void loadWSTable(DataSourceWriter wsm) {

		if (wsm != null) {
			Rectangle rct = null;
			if (scrollPanel != null) {
				rct = scrollPanel.getBounds();
				this.remove(scrollPanel);
			}
			table.removeAll();
			Object[][] data = null;

			Class[] c = new Class[4];
			c[0] = Image.class;
			c[1] = Image.class;
			c[2] = Image.class;
			c[3] = Boolean.class;

			// refreshOutputParams runs before getOutputParams so the model shows the method's
			// current outputs.
			wsm.refreshOutputParams();
			AbstractModel tm = new AbstractModel(wsm.getOutputParams(),
					WebServiceMethodParam.getStaticColoumNames(true), c);

			 // Output cells are never editable, whatever the input panel's setting.
			 tm.isCelleditable = false;
			table = new SpecialJTable(tm);
			scrollPanel = new CustomScrollPane(table);
			scrollPanel.setBounds(rct);
			this.add(scrollPanel);
			// Only columns 0 and 1 stay visible.
			table.hideColumn(3);
			table.hideColumn(2);
			validate();
		}
	}

	public void loadLocalTable(DataSourceTable localTable) {

		// The check is on the existing table, so localTable itself must not be null: getFields is
		// called on it unchecked.
		if (table != null) {
			Rectangle rct = null;
			if (scrollPanel != null) {
				rct = scrollPanel.getBounds();
				this.remove(scrollPanel);
			}
			table.removeAll();
			Object[][] data = null;

			// No column classes are passed here, unlike in loadWSTable.
			AbstractModel tm = new AbstractModel(localTable.getFields(),
					TableField.getStaticColoumNames());
			 
			table = new SpecialJTable(tm);
			scrollPanel = new CustomScrollPane(table);
			scrollPanel.setBounds(rct);
			this.add(scrollPanel);
			validate();
		}
	}
}
