package j2me.managers;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JTable;

/**
 * Writes a table as tab-separated UTF-8 text (opened by spreadsheet programs under an .xls name):
 * a header line of column names, then one line per row; a missing value is written as "".
 * TableImporter reads the same format.
 */
public class TableExporter {
	public void export(JTable table, File file) throws IOException {
		try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
			for (int c = 0; c < table.getColumnCount(); c++)
				out.print((c > 0 ? "\t" : "") + clean(table.getColumnName(c)));
			out.print('\n');
			for (int r = 0; r < table.getRowCount(); r++) {
				for (int c = 0; c < table.getColumnCount(); c++)
					out.print((c > 0 ? "\t" : "") + clean(table.getValueAt(r, c)));
				out.print('\n');
			}
		}
	}

	/** Tabs and line breaks inside a value would break the format; they become spaces. */
	private static String clean(Object value) {
		return value == null ? "" : value.toString().replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
	}
}
