package j2me.managers;

import j2me.datasource.DataSourceTable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Appends to a table the rows of a file written by TableExporter (tab-separated, header line of
 * column names). Columns are matched by name; file columns the table lacks are skipped and table
 * columns the file lacks keep their default.
 */
public class TableImporter {
	/** Asks for the file; a cancelled choice imports nothing. */
	public void importTable(DataSourceTable table) throws Exception {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("Table (*.xls, *.txt, *.tsv)", "xls", "txt", "tsv"));
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return;
		importTable(table, chooser.getSelectedFile());
	}

	public void importTable(DataSourceTable table, File file) throws Exception {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		if (lines.isEmpty())
			return;
		String[] header = lines.get(0).split("\t", -1);
		int[] target = new int[header.length];
		for (int c = 0; c < header.length; c++) {
			target[c] = table.getColumnIndex(header[c].trim());
			if (target[c] < 0)
				target[c] = table.findColumnIndex(header[c].trim());
		}
		for (int l = 1; l < lines.size(); l++) {
			if (lines.get(l).length() == 0)
				continue;
			String[] cells = lines.get(l).split("\t", -1);
			String[] values = new String[table.size()];
			for (int c = 0; c < cells.length && c < header.length; c++)
				if (target[c] >= 0)
					values[target[c]] = cells[c];
			table.addRow(values);
		}
		table.setChanged(true);
	}
}
