/*
 * Describes a UI component: a label, a type, image URLs for the normal and selected states, and a
 * visibility flag that starts true.
 */
package j2me.modules;

public class Component {

    public String type;
    public String text;
    public String imageUrl;
    public String imageSelectedUrl;

    public boolean isVisible = true;

    /**
     * With only one image given, the selected state reuses the normal image.
     */
    public Component(String text, String type, String imageUrl) {
        this.text = text;
        this.type = type;
        this.imageUrl = imageUrl;
        this.imageSelectedUrl = imageUrl;
    }

    /**
     * Takes a separate image for the selected state.
     */
    public Component(String text, String type, String imageUrl, String imageSelectedUrl) {
        this.text = text;
        this.type = type;
        this.imageUrl = imageUrl;
        this.imageSelectedUrl = imageSelectedUrl;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

}
