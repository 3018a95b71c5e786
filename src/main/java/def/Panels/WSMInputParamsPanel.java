/*
 * Shows a DataSourceWriter's input parameters in a three-column table under a header label.
 * setWSMethod stores the method and loadTable rebuilds the table and scroll pane from
 * getInputParams. Each row's third column gets an editor built from that parameter's upper-cased
 * type. A null method hides the panel instead. isCellEditable is read at load time and decides
 * both the model's editability and whether column 1 shows.
 */
package def.Panels;

import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.datasource.AbstractModel;
import j2me.datasource.WebServiceMethodParam;
import j2me.datasource.RowEditorModel;
import j2me.datasource.DataSourceWriter;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import propertygrid.cellEditor.ItemPropertyCellEditor;

public class WSMInputParamsPanel extends BasePanel {

	/**
	 * Read only inside loadTable, so a change takes effect on the next load.
	 */
	public boolean isCellEditable = true;
	private CustomScrollPane scrollPanel;
	private SpecialJTable table;
	private CustomLabel infoLabel;

	public DataSourceWriter currentWSM;
	/**
	 * Handed to every per-row editor built in loadTable.
	 */
	private boolean isPageObjPropertyEnable = false;

	public WSMInputParamsPanel(boolean isPageObjPropertyEnable) {
		super(null);
		this.setLayout(null);
		PANEL_HEIGHT = 265;
		this.isPageObjPropertyEnable = isPageObjPropertyEnable;
		scrollPanel = new CustomScrollPane(null);
		this.add(scrollPanel);
		initTable();
		scrollPanel.setColumnHeaderView(table);
		infoLabel = new CustomLabel(Theme.INPUT_PARAMS_TITLE);
		initHeader(infoLabel, SwingConstants.LEFT);
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);
		if (infoLabel != null)
			infoLabel.setBounds(0, 0, 139, 31);
		// The table sits below the 31-pixel header and leaves 4 pixels at the bottom. Height 200
		// gives a 165-pixel pane.
		if (scrollPanel != null)
			scrollPanel.setBounds_XYWH(0, 31, width, height - 35);
	}

	public void initTable() {
		table = new SpecialJTable();
	}

	public void initHeader(final JLabel header, int align) {
		header.setFont(new Font(Theme.FONT_NAME, Font.BOLD,
				ScaleManager.getInstance().scaleFont(16)));
		header.setHorizontalAlignment(align);
		header.setForeground(Theme.HEADER_COLOR);
		this.add(header);
	}

	public void setWSMethod(DataSourceWriter wsMethod) {
		currentWSM = wsMethod;
		loadTable(currentWSM);
	}

	public void loadTable(DataSourceWriter wsm) {

		if (wsm != null) {
			setVisible(true);
			Rectangle rct = null;
			if (scrollPanel != null) {
				// The previous bounds are kept so the rebuilt pane takes the same place.
				rct = scrollPanel.getBounds();
				this.remove(scrollPanel);
			}
			table.removeAll();

			Class[] c = new Class[3];
			c[0] = Image.class;
			c[1] = Image.class;
			c[2] = String.class;

			AbstractModel tm = new AbstractModel(wsm.getInputParams(),
					WebServiceMethodParam.getStaticColoumNames(false), c);
			// Editability goes onto the model before the table is built from it.
			tm.isCelleditable = isCellEditable;
			table = new SpecialJTable(tm);
			RowEditorModel rowEditoModel = new RowEditorModel();
			// The row editor model lets each row carry its own editor in column 2, since the types
			// differ by row.
			table.setRowEditorModel(rowEditoModel);

			// each parameter row gets an editor matching its declared type
			Vector params = wsm.getInputParams();
			for (int i = 0; i < params.size(); i++) {
				WebServiceMethodParam param = (WebServiceMethodParam) params.elementAt(i);
				String type = param.getType().toUpperCase();
				ItemPropertyCellEditor oEditor = new ItemPropertyCellEditor(type,
						isPageObjPropertyEnable, this.listener);
				if (oEditor != null)
					rowEditoModel.setEditor(i, 2, oEditor);
			}
			scrollPanel = new CustomScrollPane(table);
			scrollPanel.setBounds(rct);
			this.add(scrollPanel);
			// Column 1 is shown only when cells are editable.
			if (!isCellEditable)
				table.hideColumn(1);
			// Widths are scaled with ScaleManager; at scale 1, columns 0 and 1 are 200 and 150
			// pixels.
			table.setColumnWidth(0, ScaleManager.getInstance().scale(200));
			table.setColumnWidth(1, ScaleManager.getInstance().scale(150));
			validate();
		} else {
			// A null method hides the whole panel rather than showing an empty table.
			setVisible(false);
		}
	}

	/**
	 * Passes the change on to this panel's listener through pokeListener.
	 */
	public void onChange(Object obj) {
		pokeListener();
	}
}
