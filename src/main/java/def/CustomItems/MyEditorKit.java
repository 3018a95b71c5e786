/*
 * Styled editor kit whose views come from a new TextViewFactory on each request.
 */
package def.CustomItems;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

@SuppressWarnings("serial")
class MyEditorKit extends StyledEditorKit {
	@Override
	public ViewFactory getViewFactory() {
		return new TextViewFactory();
	}
}
