package propertygrid.renderer;

/**
 * Shows a date held as the text "d/m/yyyy"; null shows nothing.
 */
public class DateTimeCellRenderer extends DefaultCellRenderer {
}
