/*
 * Stacks an input-parameter panel above an output-field panel, each inside a titled etched border,
 * for a DataSourceTable backed by a web service method. refreshTable sends the table's wsMethod to
 * the input panel and its outputMethod() to the output panel. A table without a method leaves both
 * panels as they were.
 */
package def.Panels;

import def.CustomItems.CustomJPanel;

import j2me.datasource.DataSourceTable;
import j2me.managers.Theme;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class WSTableEditPanel extends JPanel {

	 

	private JPanel inputParamsPanel;
	private JPanel outputFieldsPanel;

	private WSMInputParamsPanel wsmInputParamsPanel;
	private WSMOutputParamsPanel wsmOutputParamsPanel;

	private DataSourceTable currentTable;
	private int selectedRowIndex = 0;

	public WSTableEditPanel() {
		this.setLayout(null);

		outputFieldsPanel = new CustomJPanel();
		outputFieldsPanel.setBounds(10, 155, 430, 133);
		add(outputFieldsPanel);
		outputFieldsPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, null, null), Theme.OUTPUT_FIELDS_TITLE,
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// A single-column GridLayout makes the one child panel fill its bordered container.
		outputFieldsPanel.setLayout(new GridLayout(0, 1));

		wsmOutputParamsPanel = new WSMOutputParamsPanel(true);
		outputFieldsPanel.add(wsmOutputParamsPanel);

		inputParamsPanel = new CustomJPanel();
		inputParamsPanel.setBounds(10, 20, 430, 133);
		add(inputParamsPanel);
		inputParamsPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, null, null), Theme.INPUT_PARAMS_TITLE,
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		inputParamsPanel.setLayout(new GridLayout(0, 1));

		wsmInputParamsPanel = new WSMInputParamsPanel(true);
		inputParamsPanel.add(wsmInputParamsPanel);

	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The constructor's fixed bounds are replaced by an even split of the height. Height 300
		// gives two 150-pixel halves; with height 301 the last pixel is left uncovered.
		inputParamsPanel.setBounds(0, 0, width, height / 2);
		outputFieldsPanel.setBounds(0, height / 2, width, height / 2);
	}

	public void refreshTable(DataSourceTable table) {
		// Exceptions from either load are swallowed, so if the output load fails, the input panel
		// stays updated.
		try {
			if (table != null) {
				// The table is stored even when it has no method, and the panels then keep their
				// old content.
				currentTable = table;
				if (currentTable.wsMethod != null) {
					wsmInputParamsPanel.setWSMethod(currentTable.wsMethod);
					wsmOutputParamsPanel
							.setWSMethod(currentTable.outputMethod());
				}
			}
		} catch (Exception ext) {
		}
	}
}
