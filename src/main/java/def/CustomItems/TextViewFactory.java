package def.CustomItems;

import javax.swing.text.AbstractDocument;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The StyledEditorKit views, except that a section is a CenteredBoxView, so the text block sits in
 * the vertical middle.
 */
class TextViewFactory implements ViewFactory {

    public View create(Element elem) {
        String kind = elem.getName();
        if (AbstractDocument.ParagraphElementName.equals(kind))
            return new ParagraphView(elem);
        if (AbstractDocument.SectionElementName.equals(kind))
            return new CenteredBoxView(elem, View.Y_AXIS);
        if (StyleConstants.ComponentElementName.equals(kind))
            return new ComponentView(elem);
        if (StyleConstants.IconElementName.equals(kind))
            return new IconView(elem);
        // Content elements and anything unknown are plain text.
        return new LabelView(elem);
    }
}
