package def.CustomItems;

/**
 * Content panel of NewRoundedWindow: a non-opaque panel with its background image stretched over
 * it.
 */
public class NewCustomPanel extends CustomImagePanel {

    public NewCustomPanel(String path) {
        super(path);
    }
}
