/*
 * Describes a menu entry with a label, a type, and image URLs for the normal and selected states.
 * It has no visibility flag.
 */
package j2me.modules;

public class FileMenu {

    public String type;
    public String text;
    public String imageUrl;
    public String imageSelectedUrl;

    /**
     * With only one image given, the selected state shows the same URL as the normal state.
     */
    public FileMenu(String text, String type, String imageUrl) {
        this.text = text;
        this.type = type;
        this.imageUrl = imageUrl;
        this.imageSelectedUrl = imageUrl;
    }

    public FileMenu(String text, String type, String imageUrl, String imageSelectedUrl) {
        this.text = text;
        this.type = type;
        this.imageUrl = imageUrl;
        this.imageSelectedUrl = imageSelectedUrl;
    }

}
