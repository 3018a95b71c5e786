package def.CustomItems;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextArea;

import j2me.listeners.ChangeListener;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

/**
 * Custom text area panel class
 *
 */
public class CustomTextArea extends CustomImagePanel {

	/**
	 * Cleared while setText runs so that programmatic changes do not reach the listener.
	 */
	private boolean isManuel = true;

	public ChangeListener listener;

	private CustomScrollPane scrollPaneTextArea;

	private JTextArea textArea;

	public CustomTextArea() {
		super("/data/properties/dyn_resource_editbox.png");
		this.setLayout(null);
		setBackground(new Color(Theme.backgroundColor)); 
		//TODO nprmal color is added to skin mngr
		scrollPaneTextArea = new CustomScrollPane();
		add(scrollPaneTextArea);

		initTextArea();

		// textArea was added to this panel in initTextArea. Setting it as the viewport view moves
		// it into the scroll pane.
		scrollPaneTextArea.setViewportView(textArea);
	}
	
	public CustomTextArea(String imgPath) {
		super(imgPath);
		this.setLayout(null);
		setBackground(new Color(Theme.backgroundColor)); 
		//TODO nprmal color is added to skin mngr
		scrollPaneTextArea = new CustomScrollPane();
		add(scrollPaneTextArea);

		initTextArea();

		scrollPaneTextArea.setViewportView(textArea);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(	ScaleManager.getInstance().scale(x), 
				ScaleManager.getInstance().scale(y), 
				ScaleManager.getInstance().scale(width), 
				ScaleManager.getInstance().scale(height));

		// The field is null until the constructor creates it, so earlier calls skip the inner
		// layout.
		if (scrollPaneTextArea != null) {
			// Uses the unscaled size with 5/2 insets. setBounds_XYWH scales the result itself.
			scrollPaneTextArea.setBounds_XYWH(5, 2, width - 10, height - 3);		
		}
	}

	/**
	 * Initialize text area 
	 */
	public void initTextArea() {
		textArea = new JTextArea();
		textArea.requestFocusInWindow();
		textArea.setOpaque(false);
		//TODO color will be checked up 
		textArea.setForeground(Theme.foregroundColor);
		textArea.setCaretColor(Theme.foregroundColor);
		textArea.setSelectionColor(Theme.selectionColor);		
		textArea.setFont(new Font(Theme.editFontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(15)));
		textArea.getDocument().addDocumentListener(new TextAreaDocumentListener(this));
		add(textArea);
	}

	/**
	 * Set change listener to text area
	 */
	@Override
	public void setListener(ChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Set line wrap for text area
	 */
	public void setLineWrap(boolean wrap) {
		textArea.setLineWrap(wrap);
	}

	/**
	 * Set text of text area and set character position of scrollbar at the first line 
	 */
	public void setText(String text) {
		if (text != null) {			
			// Suppresses pokeListener for the document events this call fires. It is restored
			// afterwards.
			isManuel = false;
			textArea.setText(text);
			textArea.setCaretPosition(0);
			isManuel = true;
		} else {
			isManuel = false;
			this.textArea.setText("");
			isManuel = true;
		}
	}

	/**
	 * It appends text to the document current caret position. 
	 */
	public void append(String str) {
		// Inserts at the caret, not at the end of the text.
		textArea.insert(str, textArea.getCaretPosition());
	}

	/**
	 * Return the entire content of this text component.
	 */
	public String getText() {
		return textArea.getText();
	}

	/**
	 * If the text is change manually call listener
	 */
	@Override
	public void pokeListener() {
		if (isManuel)
			if (listener != null)
				listener.onChange(this);
	}
	
	@Override
	public void setForeground(Color  foreground) {
		// textArea is null until initTextArea runs, so calls made earlier are ignored.
		if (textArea != null){
			textArea.setForeground(foreground);
			textArea.setCaretColor(foreground);
		}
	}
}
