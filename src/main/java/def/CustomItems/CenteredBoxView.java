/*
 * Centers a box view's children along its major axis: after the standard layout, every child
 * offset is moved by half of the span the children leave unused.
 */
package def.CustomItems;

import javax.swing.text.BoxView;
import javax.swing.text.Element;

class CenteredBoxView extends BoxView {
    public CenteredBoxView(Element elem, int axis) {
            super(elem, axis);
    }

    @Override
    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
            super.layoutMajorAxis(targetSpan, axis, offsets, spans);
            int textBlockHeight = 0;
            int offset = 0;

            for (int i = 0; i < spans.length; i++) {
                    textBlockHeight += spans[i];
            }
            // For example, a target of 100 with spans totalling 60 moves each offset by 20;
            // children taller than the target get a negative shift.
            offset = (targetSpan - textBlockHeight) / 2;
            for (int i = 0; i < offsets.length; i++) {
                    offsets[i] +=  offset;
            }
    }
}
