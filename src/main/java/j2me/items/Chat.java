package j2me.items;

import j2me.AnimationTimer;
import j2me.AppController;
import j2me.Event;
import j2me.MediaResource;
import j2me.ScreenManager;
import j2me.listeners.TimerListener;
import j2me.chat.Message;
import j2me.chat.MessageCode;
import j2me.chat.MessageStore;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.URI;
import java.util.Vector;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_10;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

/**
 * Implementing TimerListener routes the AnimationTimer callback into onTimerRun, which sends a
 * ping.
 */
public class Chat extends ItemBase implements TimerListener {

	@Property(Category = CategoryType.Custom, Description = "URL", Type = PropertyType.property)
	public String url = "";
	
	@Property(Category = CategoryType.Custom, Description = "API Key", Type = PropertyType.property)
	public String apiKey = "";
	
	@Property(Category = CategoryType.Custom, Description = "Receiver ID", Type = PropertyType.property)
	public String receiverId = "";
	
	/**
	 * Static fields are initialised before any instance is built, so this field starts at 10 even
	 * though defaultPingPeriod is declared below it.
	 */
	@Property(Category = CategoryType.Custom, Description = "Ping Period")
	public int pingPeriod = defaultPingPeriod;
	/**
	 * createPropertiesXML compares against this value and skips writing the ping period when they
	 * are equal, so a stored item without that property reads back as 10.
	 */
	public static int defaultPingPeriod = 10;
	
	@Property(Category = CategoryType.Custom, Description = "ChatBox Resource", Type = PropertyType.resource)
	public MediaResource chatboxResource;
	
	@Property(Category = CategoryType.Custom, Description = "Editbox Style", Type = PropertyType.css)
	public int editboxCssId = -1;
	
	@Property(Category = CategoryType.Custom, Description = "Sender Ballon Color")
	public Color senderColor = Color.decode("#19868D");
	
	@Property(Category = CategoryType.Custom, Description = "Receiver Ballon Color")
	public Color receiverColor = Color.decode("#FC4A58");
	
	@Property(Category = CategoryType.Custom, Description = "Send Button Normal Resource", Type = PropertyType.resource)
	public MediaResource sendButtonNormal;
	
	@Property(Category = CategoryType.Custom, Description = "Send Button Selected Resource", Type = PropertyType.resource)
	public MediaResource sendButtonSelected;
	
	@Property(Category = CategoryType.Custom, Description = "Attachment Button Normal Resource", Type = PropertyType.resource)
	public MediaResource attachmentButtonNormal;
	
	@Property(Category = CategoryType.Custom, Description = "Attachment Button Selected Resource", Type = PropertyType.resource)
	public MediaResource attachmentButtonSelected;
	
	public Color bgColor = new Color(16777215);
	public static String CHAT_VIEWER = "CHAT VIEWER";
	public int roundRec = 15;
	/**
	 * Static, so every Chat instance shares one connection: connectToServer builds a client only
	 * while this is null, and closing it from any instance closes it for all.
	 */
	static WebSocketClient webSocketClient;
	private PictureObject chatbox;
	private EditBox editBox;
	private Button btnSend, btnAttachment;
	private AnimationTimer timer;
	/**
	 * These hold unscaled design sizes until the first paint, which overwrites them with
	 * AppController.scaleSize of the same base numbers.
	 */
	private int chatboxHeight = 97, sendButtonHeight = 77, sendButtonWidth = 77,
			attachmentButtonHeight = 71, attachmentButtonWidth = 71,
			editBoxHeight = 72, spaceWidth = 10;

	public Chat(int id, Page page, int x, int y, int width, int height) {
		super(id, page);

		// These names are kept out of the property grid for this item.
		hiddenPropertyList = new String[] { "Opacity",
				"Margin Top", "Margin Left",
				"Margin Right", "Margin Bottom", "TextColor",
				"Type", "CSS", "Datasource Id",
				"Enable" };

		super.setPosition(x, y, width, height);

		objectType = CHAT;
		// The minimum height is taken after setPosition, so it equals the height the item was
		// created with.
		minHeight = getHeight();
		minWidth = 30;

		// Each resource starts with id -1 and is shared by reference with a child widget below, so
		// later setResourceId or setValue calls on these fields change what the children draw
		// without reassigning anything.
		sendButtonNormal = new MediaResource(-1);
		sendButtonSelected = new MediaResource(-1);
		chatboxResource = new MediaResource(-1);
		attachmentButtonNormal = new MediaResource(-1);
		attachmentButtonSelected = new MediaResource(-1);

		// Children are built with id -1 and zero size; paint sets their real positions every
		// frame.
		chatbox = new PictureObject(-1, page, 0, 0, 0, 0);
		chatbox.bgResource = chatboxResource;

		editBox = new EditBox(-1, page, 0, 0, 0, 0);

		btnSend = new Button(-1, page, 0, 0, 0, 0);
		btnSend.resourceItemNormal = sendButtonNormal;
		btnSend.resourceItemSelected = sendButtonSelected;

		btnAttachment = new Button(-1, page, 0, 0, 0, 0);
		btnAttachment.resourceItemNormal = attachmentButtonNormal;
		btnAttachment.resourceItemSelected = attachmentButtonSelected;
	}

	public String getTypeDescription() {
		return Theme.chatTypeDescription;
	}

	protected boolean keyPressed(int keyCode) {
		// Every key goes to the edit box; the item itself handles none.
		return editBox.keyPressed(keyCode);
	}

	public boolean pointerReleased(int x, int y) {

		// Screen coordinates become item-local by subtracting the page origin, the paint position
		// and the relative-layout offset, matching the offsets paint uses for the children. Send
		// is tested before attachment, so where both hit, send wins.
		boolean click = btnSend.pointerPressedPreview(x
				- (page.originX + getPaintPositionX() + getRalativeLayoutPositionX()), y
				- (page.originY + getPaintPositionY() + getRalativeLayoutPositionY()));

		if (click) {
			sendMessage();
			return click;
		}

		click = btnAttachment.pointerPressedPreview(x
				- (page.originX + getPaintPositionX() + getRalativeLayoutPositionX()), y
				- (page.originY + getPaintPositionY() + getRalativeLayoutPositionY()));
		if (click) {
			performEvent(Event.ON_ATTACHMENT_SELECTED);
			return click;
		}

		// A release that hits neither button falls back to the base item's handling.
		return super.pointerReleased(x, y);
	}

	public boolean isThereResource(int resourceId) {

		// Besides the base resources, the item is tied to any resource id held by its five
		// MediaResource fields, as reported by getResourceId.
		if (super.isThereResource(resourceId)) {
			return true;
		}

		if (getResourceId(sendButtonNormal) == resourceId) {
			return true;
		}

		if (getResourceId(sendButtonSelected) == resourceId) {
			return true;
		}

		if (getResourceId(attachmentButtonNormal) == resourceId) {
			return true;
		}

		if (getResourceId(attachmentButtonSelected) == resourceId) {
			return true;
		}

		if (getResourceId(chatboxResource) == resourceId) {
			return true;
		}

		return false;
	}

	public boolean isThereCss(int cssId) {

		if (super.isThereCss(cssId)) {
			return true;
		}

		// The edit box style counts as a use of the CSS id, in addition to any the base item
		// holds.
		if (editboxCssId == cssId) {
			return true;
		}

		return false;
	}

	public void paint(Graphics g, int xOffset, int yOffset) {

		super.paint(g, xOffset, yOffset);

		clipItem(g, xOffset + getPaintPositionX(), yOffset
				+ getPaintPositionY(), width, height);

		// Outside preview mode only a placeholder label is drawn, centred: x is (width - text
		// width) / 2, so a 100 px label in a 300 px item starts 100 px in; y is the baseline at
		// (height + font height) / 2.
		if (!ScreenManager.instance.isPreviewMode) {
			g.setColor(bgColor.darker());
			g.drawString(CHAT_VIEWER, xOffset + getPaintPositionX() + (width
					- g.getFontMetrics().stringWidth(CHAT_VIEWER)) / 2, yOffset
					+ getPaintPositionY() + (height + g.getFontMetrics().getHeight()) / 2);
		} else {
			paintMessages(g, xOffset, yOffset);
		}
		
		// The scaled sizes below are refreshed after paintMessages has run, so message layout uses
		// the chatbox height from the previous paint.
		paintRelativeLayoutLines(g, xOffset, yOffset);

		chatboxHeight = AppController.scaleSize(97);
		sendButtonHeight = AppController.scaleSize(77);
		sendButtonWidth = AppController.scaleSize(77);
		attachmentButtonHeight = AppController.scaleSize(71);
		attachmentButtonWidth = AppController.scaleSize(71);
		editBoxHeight = AppController.scaleSize(72);
		spaceWidth = AppController.scaleSize(10);

		if (chatbox != null) {
			// The chat box spans the full width at the bottom of the item.
			chatbox.setPosition(0, height - chatboxHeight, width, chatboxHeight);
			chatbox.paint(g, xOffset + getPaintPositionX(),
					yOffset + getPaintPositionY());
		}

		if (editBox != null) {
			// Each bar widget sits vertically centred in the chat box: the y value height -
			// (chatboxHeight + h) / 2 puts its middle on the bar's middle. At scale 1 with width
			// 400, the edit box runs from x 10 to 222 (400 - 77 - 71 - 40 = 212 wide), the
			// attachment button from 232 to 303 and send from 313 to 390, leaving 10 px gaps.
			editBox.setPosition(spaceWidth, height - (chatboxHeight + editBoxHeight) / 2,
					width - sendButtonWidth - attachmentButtonWidth - (4 * spaceWidth),
					editBoxHeight);
			// The CSS id is pushed again on every paint, so the edit box always matches
			// editboxCssId.
			editBox.setCssId(editboxCssId);
			editBox.paint(g, xOffset + getPaintPositionX(), yOffset
					+ getPaintPositionY());
		}

		if (btnSend != null) {
			btnSend.setPosition(width - sendButtonWidth - spaceWidth,
					height - (chatboxHeight + sendButtonHeight) / 2,
					sendButtonWidth, sendButtonHeight);
			btnSend.paint(g, xOffset + getPaintPositionX(), yOffset
					+ getPaintPositionY());
		}

		if (btnAttachment != null) {
			btnAttachment.setPosition(width - sendButtonWidth -
					attachmentButtonWidth - (2 * spaceWidth),
					height - (chatboxHeight + attachmentButtonHeight) / 2,
					attachmentButtonWidth, attachmentButtonHeight);
			btnAttachment.paint(g, xOffset + getPaintPositionX(), yOffset
					+ getPaintPositionY());
		}
	}

	public void paintMessages(Graphics g, int xOffset, int yOffset) {

		// Only messages stored under this item's receiver id are drawn; a null result draws
		// nothing.
		Vector messages = MessageStore.getInstance().getMessages(getReceiverId());

		if (messages != null) {

			// previewHeight is passed through to the painters; previewWidth leaves 60 px of the
			// item width unused by balloons.
			int previewHeight = 70, previewWidth = width - 60, previewMargin = 10, rowHeight = 0;
			int aX = xOffset + getPaintPositionX() + previewMargin, aY = yOffset
					+ getPaintPositionY(), aH = height - chatboxHeight - previewMargin;

			// Walks from the newest (last) message back to the oldest, stacking balloons upward
			// from the bottom of the area above the chat box. prevMessage is the older neighbour,
			// which the painter compares against to decide on the sender name row.
			for (int i = messages.size() - 1; i >= 0; i--) {
				
				Message message = (Message) messages.elementAt(i);
				
				Message prevMessage = null;
				if (i > 0)
					prevMessage = (Message) messages.get(i - 1);

				if (message != null) {

					int extraHeight = 0;

					//group message
					if (message.receiver.startsWith("G")) {
						if (message.sender == null) {
							//message from me
							extraHeight = message.paintMyMessage(this, g, aX, aY
									+ aH, previewWidth, previewHeight);
						} else {
							//message form other
							extraHeight = message.paintOthersMessage(this, g, aX,
									aY + aH, previewWidth, previewHeight,
									prevMessage);
						}
					} else if (message.receiver.compareTo(getReceiverId()) == 0){
						
						//message from me
						extraHeight = message.paintMyMessage(this, g, aX, aY
								+ aH, previewWidth, previewHeight);
					} else {
						//normal message
						extraHeight = message.paintOthersMessage(this, g, aX,
								aY + aH, previewWidth, previewHeight,
								prevMessage);
					}

					// Each message's bottom edge is aY + aH; aH shrinks by the balloon height plus
					// a 10 px gap, so with a 45 px balloon the next one ends 55 px higher.
					aH -= extraHeight + previewMargin;
				}
			}
		}
	}

	/**
	 * Returns the balloon height so the caller can stack the next balloon above it. xY is the
	 * balloon's bottom edge, and the balloon is right-aligned against this item's width, not
	 * against the width parameter.
	 */
	public int paintMyMessage(Graphics g, int xX, int xY, int width, int height,
			Message message) {

		Font oldFont = g.getFont();
		Font newFont = oldFont.deriveFont(oldFont.getSize() * 0.8f);

		// One row beyond the wrapped text lines is reserved for the time stamp: with a 15 px font
		// and two wrapped lines, the balloon is 3 × 15 = 45 px tall.
		int totalRowCount = 1;

		int extraWidth = 50;
		int extraHeight = 0;

		FontMetrics fFontMetrics = g.getFontMetrics();
		ScaleManager.getInstance();

		Vector textLines = ScaleManager.wrapText(message.getValue(),
				fFontMetrics, width - 20);

		totalRowCount += textLines.size();

		extraHeight = totalRowCount * g.getFontMetrics().getHeight();

		xY = xY - extraHeight;

		// Width is measured on the unwrapped text. If it plus 50 fits inside the given width, the
		// balloon shrinks to it: a 120 px text in 340 gives 170, and a 30 px text gives 80, which
		// is then raised to the 100 minimum.
		int realWidth = g.getFontMetrics().stringWidth(message.getValue());

		if (width - extraWidth > realWidth) {
			width = realWidth + extraWidth;
		}

		if (width < 100)
			width = 100;

		// Right alignment leaves a 20 px margin from the item's right edge.
		int aX = xX + this.width - width - 20, aY = xY;

		// Ballon
		g.setColor(senderColor);
		g.fillRoundRect(aX, aY, width, extraHeight, roundRec, roundRec);

		// Value
		int topY = 0;

		g.setColor(Color.BLACK);
		if (textLines != null) {
			for (int a = 0; a < textLines.size(); a++) {
				// Each line's baseline advances one font height before drawing, so topY ends at
				// the last text line's baseline.
				topY += g.getFontMetrics().getHeight();
				g.drawString((String) textLines.elementAt(a), aX + 10, aY + topY);
			}
		}

		// Time
		g.setFont(newFont);
		g.setColor(Color.GRAY);
		String mTime = message.getTime();
		// The time uses an 80% font and sits 40 px in from the right, leaving room for the status
		// pill.
		g.drawString(mTime, aX + width - (g.getFontMetrics().stringWidth(mTime) + 40), aY
				+ topY + g.getFontMetrics().getHeight());
		g.setFont(oldFont);

		// Status
		if (message.getStatus().compareTo("0") == 0)
			g.setColor(Color.RED);
		else if (message.getStatus().compareTo("1") == 0)
			g.setColor(Color.YELLOW);
		else if (message.getStatus().compareTo("2") == 0)
			g.setColor(Color.GREEN);
		// A 21 × 14 pill inset 10 px from the right edge and 5 px from the bottom.
		g.fillRoundRect(aX + width - 21 - 10, aY + extraHeight - 14 - 5, 21, 14, roundRec,
				roundRec);

		return extraHeight;
	}

	/**
	 * Mirrors paintMyMessage but left-aligns at xX, adds 20 instead of 50 to the text width, has a
	 * minimum width of 80 and has no status pill.
	 */
	public int paintOthersMessage(Graphics g, int xX, int xY, int width, int height,
			Message message, Message prevMessage) {

		Font oldFont = g.getFont();
		Font newFont = oldFont.deriveFont(oldFont.getSize() * 0.8f);

		int extraWidth = 20;
		int extraHeight = 0;
		int nameRowCount = 0;

		FontMetrics fFontMetrics = g.getFontMetrics();
		ScaleManager.getInstance();

		Vector textLines = ScaleManager.wrapText(message.getValue(),
				fFontMetrics, width - 20);

		int totalRowCount = 1;
		totalRowCount += textLines.size();
		extraHeight = totalRowCount * g.getFontMetrics().getHeight();

		// sender title
		boolean printSenderName = false;
		
		// the sender name is shown in group chats when the sender changes
		if (message.receiver.startsWith("G")) {
			if (message.getSender().compareTo("") != 0){
				
				if (prevMessage != null
						&& prevMessage.getSender()
								.compareTo(message.getSender()) == 0) {
					
					printSenderName = false;
				} else {
					
					printSenderName = true;
				}
			}
		}

		if (printSenderName) {
			nameRowCount++;
			// The name row adds one font height on top of the text rows and the time row.
			extraHeight += g.getFontMetrics().getHeight();
		}

		xY = xY - extraHeight;

		int realWidth = g.getFontMetrics().stringWidth(message.getValue()), realSenderWidth = g
				.getFontMetrics().stringWidth(message.getSenderName());

		// When the name is shown, the balloon is at least as wide as the name.
		if (printSenderName && realWidth < realSenderWidth) {
			realWidth = realSenderWidth;
		}

		if (width - extraWidth > realWidth) {
			width = realWidth + extraWidth;
		}

		if (width < 80)
			width = 80;

		int aX = xX, aY = xY;

		// Ballon
		g.setColor(receiverColor);
		g.fillRoundRect(aX, aY, width, extraHeight, roundRec, roundRec);

		// Name sender row
		if (printSenderName) {
			// Color.decode throws NumberFormatException for a sender colour string it cannot
			// parse.
			g.setColor(Color.decode(message.getSenderColor()));
			g.drawString(message.getSenderName(), aX + 10, aY + g.getFontMetrics().getHeight());
		}

		// Value
		int topY = nameRowCount * g.getFontMetrics().getHeight();

		g.setColor(Color.BLACK);
		if (textLines != null) {
			for (int a = 0; a < textLines.size(); a++) {
				topY += g.getFontMetrics().getHeight();
				g.drawString((String) textLines.elementAt(a), aX + 10, aY + topY);
			}
		}

		// Time
		g.setFont(newFont);
		g.setColor(Color.GRAY);
		String mTime = message.getTime();
		// Only 10 px of right inset here, since there is no status pill to avoid.
		g.drawString(mTime, aX + width - (g.getFontMetrics().stringWidth(mTime) + 10), aY
				+ topY + g.getFontMetrics().getHeight());
		g.setFont(oldFont);

		return extraHeight;
	}

	public void setPingPeriod(String value) {

		try {
			// Input that does not parse as an integer is ignored and the previous period stays.
			pingPeriod = Integer.parseInt(value);
		} catch (Exception ex) {
		}
	}

	public int getPingPeriod() {
		return pingPeriod;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setEditboxCssId(int editboxCssId) {
		this.editboxCssId = editboxCssId;

		if (editBox != null) {
			// Pushed to the edit box at once so the style applies before the next paint.
			editBox.setCssId(editboxCssId);
		}
	}

	public void load() {

		super.load();

		// The socket is opened only in preview mode; in design mode no connection is ever made.
		if (ScreenManager.instance.isPreviewMode) {
			connectToServer();
		}
	}

	public void addMessage(Message message, boolean store) {
		// store is forwarded to MessageStore unchanged; the repaint shows the new balloon.
		MessageStore.getInstance().handleMessage(message, store);
		repaint();
	}

	public void deleteSelf() {

		// Nulling the reference lets a later connectToServer build a new client.
		if (webSocketClient != null) {
			webSocketClient.close();
			webSocketClient = null;
		}
	}

	public void connectToServer() {

		URI uri = null;

		try {
			// Parts are concatenated without escaping, so characters URI rejects, such as spaces,
			// land in the catch below.
			uri = new URI("ws://" + getUrl() + "/chat?deviceToken="
					+ AppController.deviceToken + "&apiKey=" + getApiKey());
		} catch (Exception ex) {
			ex.printStackTrace();
			// On a bad URI the ON_ERROR event fires and no client is created.
			performEvent(Event.ON_ERROR);
			return;
		}

		// An existing client is reused as is; only a null field leads to a new connection.
		if (webSocketClient == null) {
			webSocketClient = new ChatSocketClient(this, uri, new Draft_10());
			webSocketClient.connect();
		}
	}

	private void reConnectToServer() {

		// Dropping the reference is what lets connectToServer's null check pass and create a new
		// client; the old client is not closed here.
		webSocketClient = null;

		connectToServer();
	}

	public void sendMessage() {

		String message = editBox.getText();

		// With no client, nothing is sent, the text stays in the edit box and no reconnect is
		// attempted. Empty text is not filtered here.
		if (webSocketClient != null) {

			Message chatMessage = new Message();
			chatMessage.code = MessageCode.MSG_SEND;
			chatMessage.receiver = getReceiverId();
			chatMessage.generateCretaeDate();
			chatMessage.generateACK();
			chatMessage.setValue(message);
			chatMessage.setType("TXT");

			// The message goes to the server first, then into the local store with store set to
			// true, and only then is the edit box cleared.
			webSocketClient.send(chatMessage.toString());

			addMessage(chatMessage, true);

			editBox.setText("");
		}
	}

	public void sendChatCoordinate(String text) {

		// Empty text is ignored. Without a client, a reconnect starts and this text is not sent or
		// kept.
		if (text.compareTo("") != 0) {

			if (webSocketClient != null) {

				Message chatMessage = new Message();
				chatMessage.code = MessageCode.MSG_SEND;
				chatMessage.receiver = getReceiverId();
				chatMessage.generateCretaeDate();
				chatMessage.generateACK();
				chatMessage.setValue(text);
				chatMessage.setType("MAP");

				webSocketClient.send(chatMessage.toString());

				addMessage(chatMessage, true);
			} else {
				reConnectToServer();
			}
		}
	}

	public void openChatAttachment(String type) {
		if (type != null) {
			if (type.compareTo("VIDEO") == 0) {

			} else if (type.compareTo("IMAGE") == 0) {

			} else if (type.compareTo("CONTACT") == 0) {

			} else if (type.compareTo("AUDIO") == 0) {

			}
		}
	}

	public void sendPing() {

		// The ping carries only its code. A missing client triggers a reconnect instead, so the
		// timer also reopens a dropped connection.
		if (webSocketClient != null) {
			Message chatMessage = new Message();
			chatMessage.code = MessageCode.PING;

			webSocketClient.send(chatMessage.toString());
		} else {
			reConnectToServer();
		}
	}

	public void sendReceivedAck(Message message) {

		if (webSocketClient != null) {
			Message chatMessage = new Message();
			chatMessage.code = MessageCode.MSG_RECEIVED;
			// Echoes the received message's ack_s so the server can match the receipt to the
			// message it sent.
			chatMessage.ack_s = message.ack_s;

			webSocketClient.send(chatMessage.toString());
		}
	}

	public void requestUnreadMessages() {

		// Asks for the unread list; without a client it reconnects instead of sending.
		if (webSocketClient != null) {
			Message chatMessage = new Message();
			chatMessage.code = MessageCode.UNREAD_LIST;

			webSocketClient.send(chatMessage.toString());
		} else {
			reConnectToServer();
		}
	}

	/**
	 * Returns the id only for TYPE_RESOURCE resources; null and other types give 0.
	 * isThereResource and the XML Value attributes both rely on this.
	 */
	public int getResourceId(MediaResource mediaResource) {
		if (mediaResource != null) {
			if (mediaResource.type == MediaResource.TYPE_RESOURCE) {
				return mediaResource.resourceId;
			} else
				return 0;
		}

		return 0;
	}

	public void clear() {

		super.clear();

		stopTimer();

		// Dropping the timer makes startTimer build a fresh one.
		timer = null;

		if (webSocketClient != null) {
			webSocketClient.close();
			webSocketClient = null;
		}
	}

	/*
	 * Timer
	 */

	public void stopTimer() {

		try {
			// Exceptions are swallowed, including the NullPointerException when no timer exists
			// yet, so calling this before startTimer does nothing.
			timer.stop();
		} catch (Exception ex) {
		}
	}

	// Schedules a ping every pingPeriod seconds
	public void startTimer() {

		// Stopping first keeps a restart from leaving an earlier schedule running.
		stopTimer();

		try {
			if (timer == null) {
				timer = new AnimationTimer();
			}

			// Delay and period are both the ping period in milliseconds: a period of 10 gives
			// 10000.
			timer.start(pingPeriod * 1000, pingPeriod * 1000, this);
		} catch (Exception ex) {
		}
	}

	public void onTimerRun() {

		sendPing();
	}

	/*
	 * XML persistence
	 */

	public void readPropertiesXML(Node node) {

		// Each PROPERTY child is passed to the base reader first, then matched against the
		// chat-specific names below; other child nodes are skipped.
		NodeList nodeList = node.getChildNodes();

		String propertyName;
		String propertyValue;
		Node tagName;

		for (int i = 0; i < nodeList.getLength(); i++) {
			tagName = nodeList.item(i);

			if (tagName.getNodeName().compareTo("PROPERTY") == 0) {
				propertyName = tagName.getAttributes().getNamedItem("Name")
						.getNodeValue();
				propertyValue = tagName.getAttributes().getNamedItem("Value")
						.getNodeValue();

				super.readPropertiesXML(tagName);

				if (propertyName.compareTo(PROPERTY_URL) == 0) {
					setUrl(propertyValue);
				} else if (propertyName.compareTo(PROPERTY_API_KEY) == 0) {
					setApiKey(propertyValue);
				} else if (propertyName.compareTo(PROPERTY_RECEIVER_ID) == 0) {
					setReceiverId(propertyValue);
				} else if (propertyName.compareTo(PROPERTY_SEND_BUTTON_NORMAL) == 0) {
					// Resource properties take their id from Value, then let the MediaResource
					// read its own data from the same element, mirroring what createPropertiesXML
					// writes. A Value that is not an integer throws NumberFormatException out of
					// this method.
					sendButtonNormal.setResourceId(Integer.parseInt(propertyValue));

					sendButtonNormal.readXML(tagName);
				} else if (propertyName
						.compareTo(PROPERTY_SEND_BUTTON_SELECTED) == 0) {
					sendButtonSelected.setResourceId(Integer.parseInt(propertyValue));

					sendButtonSelected.readXML(tagName);
				} else if (propertyName.compareTo(PROPERTY_CHATBOX_RESOURCE) == 0) {
					chatboxResource.setResourceId(Integer.parseInt(propertyValue));

					chatboxResource.readXML(tagName);
				} else if (propertyName.compareTo(PROPERTY_EDITBOX_CSS_ID) == 0) {
					setEditboxCssId(Integer.parseInt(propertyValue));
				} else if (propertyName
						.compareTo(PROPERTY_ATTACHMENT_BUTTON_NORMAL) == 0) {
					attachmentButtonNormal
							.setResourceId(Integer.parseInt(propertyValue));

					attachmentButtonNormal.readXML(tagName);
				} else if (propertyName
						.compareTo(PROPERTY_ATTACHMENT_BUTTON_SELECTED) == 0) {
					attachmentButtonSelected
							.setResourceId(Integer.parseInt(propertyValue));

					attachmentButtonSelected.readXML(tagName);
				} else if (propertyName
						.compareTo(PROPERTY_SENDER_BALLOON_COLOR) == 0) {
					senderColor = ScaleManager.parseColor(propertyValue);
				} else if (propertyName
						.compareTo(PROPERTY_RECEIVER_BALLOON_COLOR) == 0) {
					receiverColor = ScaleManager.parseColor(propertyValue);
				} else if (propertyName.compareTo(PROPERTY_PING_PERIOD) == 0) {
					setPingPeriod(propertyValue);
				}
			}
		}
	}

	public Element createPropertiesXML(Document doc, Element parent) {

		Element prty = super.createPropertiesXML(doc, parent);

		/*
		 * Save URL
		 */
		Element property;
		// URL, API key and receiver id are written only when non-empty, the CSS id only when not
		// -1 and the ping period only when not the default, so reading a document without them
		// leaves those fields at their initial values.
		if (getUrl() != null && getUrl().compareTo("") != 0) {
			property = doc.createElement("PROPERTY");
			property.setAttribute("Name", PROPERTY_URL);
			property.setAttribute("Value", getUrl());
			prty.appendChild(property);
		}

		property = null;
		if (getApiKey() != null && getApiKey().compareTo("") != 0) {
			property = doc.createElement("PROPERTY");
			property.setAttribute("Name", PROPERTY_API_KEY);
			property.setAttribute("Value", getApiKey());
			prty.appendChild(property);
		}

		property = null;
		if (getReceiverId() != null && getReceiverId().compareTo("") != 0) {
			property = doc.createElement("PROPERTY");
			property.setAttribute("Name", PROPERTY_RECEIVER_ID);
			property.setAttribute("Value", getReceiverId());
			prty.appendChild(property);
		}

		property = null;
		if (editboxCssId != -1) {
			property = doc.createElement("PROPERTY");
			property.setAttribute("Name", PROPERTY_EDITBOX_CSS_ID);
			property.setAttribute("Value", "" + editboxCssId);
			prty.appendChild(property);
		}

		// Resources are always written: Value is getResourceId, which is 0 for non-resource types,
		// and writeXML adds the resource's own data to the same element.
		Element propertySN = doc.createElement("PROPERTY");
		propertySN.setAttribute("Name", PROPERTY_SEND_BUTTON_NORMAL);
		propertySN.setAttribute("Value", "" + getResourceId(sendButtonNormal));

		if (sendButtonNormal != null)
			sendButtonNormal.writeXML(doc, propertySN);

		prty.appendChild(propertySN);

		Element propertySS = doc.createElement("PROPERTY");
		propertySS.setAttribute("Name", PROPERTY_SEND_BUTTON_SELECTED);
		propertySS.setAttribute("Value", ""
				+ getResourceId(sendButtonSelected));
		if (sendButtonSelected != null)
			sendButtonSelected.writeXML(doc, propertySS);
		prty.appendChild(propertySS);

		Element propertyCR = doc.createElement("PROPERTY");
		propertyCR.setAttribute("Name", PROPERTY_CHATBOX_RESOURCE);
		propertyCR.setAttribute("Value", "" + getResourceId(chatboxResource));
		if (chatboxResource != null)
			chatboxResource.writeXML(doc, propertyCR);
		prty.appendChild(propertyCR);

		Element propertyAN = doc.createElement("PROPERTY");
		propertyAN.setAttribute("Name", PROPERTY_ATTACHMENT_BUTTON_NORMAL);
		propertyAN.setAttribute("Value", ""
				+ getResourceId(attachmentButtonNormal));

		if (attachmentButtonNormal != null)
			attachmentButtonNormal.writeXML(doc, propertyAN);

		prty.appendChild(propertyAN);

		Element propertyAS = doc.createElement("PROPERTY");
		propertyAS.setAttribute("Name", PROPERTY_ATTACHMENT_BUTTON_SELECTED);
		propertyAS.setAttribute("Value", ""
				+ getResourceId(attachmentButtonSelected));

		if (attachmentButtonSelected != null)
			attachmentButtonSelected.writeXML(doc, propertyAS);

		prty.appendChild(propertyAS);

		// Balloon colours are always written, as strings made by ScaleManager.colorToString, which
		// parseColor reads back.
		Element propertySC = doc.createElement("PROPERTY");
		propertySC.setAttribute("Name", PROPERTY_SENDER_BALLOON_COLOR);
		propertySC.setAttribute("Value", ScaleManager.colorToString(senderColor));
		prty.appendChild(propertySC);

		Element propertyRC = doc.createElement("PROPERTY");
		propertyRC.setAttribute("Name", PROPERTY_RECEIVER_BALLOON_COLOR);
		propertyRC.setAttribute("Value", ScaleManager.colorToString(receiverColor));
		prty.appendChild(propertyRC);

		if (getPingPeriod() != defaultPingPeriod) {
			Element propertyPP = doc.createElement("PROPERTY");
			propertyPP.setAttribute("Name", PROPERTY_PING_PERIOD);
			propertyPP.setAttribute("Value", "" + getPingPeriod());
			prty.appendChild(propertyPP);
		}

		return prty;
	}

	public boolean setPropertyValue(String propName, String propertyValue) {

		// The base item gets the first chance; only names it rejects are checked here, and an
		// unknown name returns false.
		if (!super.setPropertyValue(propName, propertyValue)) {

			if (propName.compareTo(PROPERTY_URL) == 0) {
				setUrl(propertyValue);

				return true;
			} else if (propName.compareTo(PROPERTY_API_KEY) == 0) {
				setApiKey(propertyValue);

				return true;
			} else if (propName.compareTo(PROPERTY_RECEIVER_ID) == 0) {
				setReceiverId(propertyValue);

				return true;
			} else if (propName.compareTo(PROPERTY_SEND_BUTTON_NORMAL) == 0) {
				// Resource changes also reload the position and signal a size change before
				// repainting.
				sendButtonNormal.setValue(propertyValue);

				reloadPosition();
				sizeChanged();
				repaint();

				return true;
			} else if (propName.compareTo(PROPERTY_SEND_BUTTON_SELECTED) == 0) {
				sendButtonSelected.setValue(propertyValue);

				reloadPosition();
				sizeChanged();
				repaint();

				return true;
			} else if (propName.compareTo(PROPERTY_CHATBOX_RESOURCE) == 0) {
				chatboxResource.setValue(propertyValue);

				reloadPosition();
				sizeChanged();
				repaint();

				return true;
			} else if (propName.compareTo(PROPERTY_EDITBOX_CSS_ID) == 0) {
				// Unlike the ping period, a non-numeric CSS id throws NumberFormatException here.
				setEditboxCssId(Integer.parseInt(propertyValue));

				return true;
			} else if (propName
					.compareTo(PROPERTY_ATTACHMENT_BUTTON_NORMAL) == 0) {
				attachmentButtonNormal.setValue(propertyValue);

				reloadPosition();
				sizeChanged();
				repaint();

				return true;
			} else if (propName
					.compareTo(PROPERTY_ATTACHMENT_BUTTON_SELECTED) == 0) {
				attachmentButtonSelected.setValue(propertyValue);

				reloadPosition();
				sizeChanged();
				repaint();

				return true;
			} else if (propName
					.compareTo(PROPERTY_SENDER_BALLOON_COLOR) == 0) {
				senderColor = ScaleManager.parseColor(propertyValue);
				repaint();

				return true;
			} else if (propName
					.compareTo(PROPERTY_RECEIVER_BALLOON_COLOR) == 0) {
				receiverColor = ScaleManager.parseColor(propertyValue);
				repaint();

				return true;
			} else if (propName.compareTo(PROPERTY_PING_PERIOD) == 0) {
				setPingPeriod(propertyValue);

				return true;
			}
		}

		return false;
	}

	public String getPropertyValue(String propName) {

		String propertyValue = super.getPropertyValue(propName);

		// Chat names are looked up only when the base item returns null; a null name returns the
		// base result unchanged.
		if (propertyValue == null && propName != null) {

			if (propName.compareTo(PROPERTY_URL) == 0) {
				return getUrl();
			} else if (propName.compareTo(PROPERTY_API_KEY) == 0) {
				return getApiKey();
			} else if (propName.compareTo(PROPERTY_RECEIVER_ID) == 0) {
				return getReceiverId();
			} else if (propName.compareTo(PROPERTY_SEND_BUTTON_NORMAL) == 0) {
				return sendButtonNormal.getValue();
			} else if (propName.compareTo(PROPERTY_SEND_BUTTON_SELECTED) == 0) {
				return sendButtonSelected.getValue();
			} else if (propName.compareTo(PROPERTY_CHATBOX_RESOURCE) == 0) {
				return chatboxResource.getValue();
			} else if (propName.compareTo(PROPERTY_EDITBOX_CSS_ID) == 0) {
				return "" + editboxCssId;
			} else if (propName.compareTo(PROPERTY_ATTACHMENT_BUTTON_NORMAL) == 0) {
				return attachmentButtonNormal.getValue();
			} else if (propName.compareTo(PROPERTY_ATTACHMENT_BUTTON_SELECTED) == 0) {
				return attachmentButtonSelected.getValue();
			} else if (propName.compareTo(PROPERTY_SENDER_BALLOON_COLOR) == 0) {
				return ScaleManager.colorToString(senderColor);
			} else if (propName
					.compareTo(PROPERTY_RECEIVER_BALLOON_COLOR) == 0) {
				return ScaleManager.colorToString(receiverColor);
			} else if (propName.compareTo(PROPERTY_PING_PERIOD) == 0) {
				return "" + getPingPeriod();
			} else if (propName.compareTo(PROPERTY_SELECTED_VALUE) == 0) {
				// The selected value is always reported as an empty string.
				return "";
			}
		}

		return propertyValue;
	}

	public void initPropertyList() {

		// Only these names appear in the grid for this item; the resource and edit box style
		// properties are left out of the list, yet setPropertyValue and getPropertyValue still
		// handle them.
		propertyList = new Vector();
		propertyList.add(PROPERTY_VISIBLE);
		propertyList.add(PROPERTY_BG_RESOURCE);

		propertyList.add(PROPERTY_URL);
		propertyList.add(PROPERTY_API_KEY);
		propertyList.add(PROPERTY_RECEIVER_ID);
		propertyList.add(PROPERTY_PING_PERIOD);
		propertyList.add(PROPERTY_SENDER_BALLOON_COLOR);
		propertyList.add(PROPERTY_RECEIVER_BALLOON_COLOR);
		propertyList.add(PROPERTY_SELECTED_VALUE);
	}

	public void initEvents() {

		// General Events
		super.initEvents();

		// Chat events are appended after the base item's events; in this class, connectToServer
		// fires ON_ERROR and pointerReleased fires ON_ATTACHMENT_SELECTED.
		Event e00 = new Event(Event.ON_OPEN);
		this.events.add(e00);

		Event e01 = new Event(Event.ON_CLOSE);
		this.events.add(e01);

		Event e02 = new Event(Event.ON_ERROR);
		this.events.add(e02);

		Event e03 = new Event(Event.ON_MESSAGE);
		this.events.add(e03);

		Event e04 = new Event(Event.ON_LOGOUT);
		this.events.add(e04);

		Event e05 = new Event(Event.ON_IMAGE_SELECTED);
		this.events.add(e05);

		Event e06 = new Event(Event.ON_MESSAGE_DELETE);
		this.events.add(e06);

		Event e07 = new Event(Event.ON_MESSAGE_REDIRECT);
		this.events.add(e07);

		Event e08 = new Event(Event.ON_ATTACHMENT_SELECTED);
		this.events.add(e08);
	}
}
