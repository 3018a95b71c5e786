/*
 * Represents one chat message that travels as JSON and draws itself as a chat bubble. Gson reads
 * and writes it through build and toString, while the type, text, id and sender name live as
 * entries of dataMap behind small getters and setters. Delivery state moves forward in status when
 * an acknowledgement carrying a matching ack_c arrives. Each paint method sizes a bubble by
 * message type, fills it, hands the body to paintTextMessage and returns the bubble height. Remote
 * images are requested with this message as the download listener, and a finished download
 * triggers a repaint.
 */
package j2me.chat;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.Gson;

import j2me.ScreenManager;
import j2me.listeners.DownloadListener;
import j2me.items.Chat;
import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 *   Mesajlaşmada kullanılan mesaj nesnesi.
 *   Gson ile JSON'a çevrilir ve JSON'dan oluşturulur.
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties({"status"})
public class Message  implements DownloadListener
{
    // Kind of frame; MessageStore.handleMessage picks its branch (send, server ack or client
    // receipt) from this value.
    public MessageCode code;
    
    // Set by generateACK and matched by exact string comparison in setServerReceived,
    // setClientReceived and MessageStore.findByAckId.
    public String ack_c; //CLIENT için +1 artan sayı
    
    public String ack_s;
    
    // Local time text in df's pattern, set by generateCretaeDate and parsed back by getTime.
    public String createDate;
    
    public String sender;
    // paintOthersMessage and MessageStore both test this G prefix; private incoming chats are
    // filed under "P" plus the sender instead.
    public String receiver; // Grup mesajlarında G ile başlar
    
    // Holds the payload under the EXTRA_* keys; it stays null until a setter creates it, so every
    // getter reads a null map as empty.
    public HashMap<String, String> dataMap;
    
    // Holds one of the STATUS_* strings, and getStatus reads null as STATUS_NOTHING. The Jackson
    // ignore list has no effect on Gson, which still writes this field in toString when it is
    // non-null.
    public String status;
    
    public static final String EXTRA_TYPE = "Type";
    public static final String EXTRA_VALUE = "Value";
    public static final String EXTRA_REASON = "Reason";
    public static final String EXTRA_MESSAGE_ID = "ID";
    
    public static final String EXTRA_SENDER_NAME = "SenderName";

    // Shared formatter for createDate; the pattern carries no zone or offset, so the text is read
    // back in the default time zone.
    private final static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    // Used for same-day times, and by getMonthTurkish for the trailing clock part.
    private final static SimpleDateFormat timeFormatToday = new SimpleDateFormat("HH:mm");
    private final static SimpleDateFormat timeFormatBefore = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    
    /*
    Mesajın sunucuya ulaşamaması durumu
    */
    public static final String STATUS_ERROR = "-1"; 
    /*
    Varsayılan
    */    
    public static final String STATUS_NOTHING = "0";
    /*
    Mesajın sunucuya gelmesi ile birlikte set edilen
    */
    public static final String STATUS_SERVER_RECEIVED = "1";
    /*
    Mesajın alıcıya gelmesi ile birlikte set edilen
    */
    public static final String STATUS_CLIENT_RECEIVED = "2";    
    
    // These reuse the strings "0" and "1", so an equality check cannot tell them apart from
    // STATUS_NOTHING or STATUS_SERVER_RECEIVED.
    public static final String STATUS_UPLOAD_STOP = "0";
    public static final String STATUS_UPLOAD_START = "1";
    
    // transient: drawn locally, never sent (Gson cannot reflect java.awt.Image on Java 9+)
    public transient Image image, statusImage;

    // Shared by all messages: maps a sender to the palette colour picked the first time that
    // sender's name is painted, so the sender keeps one colour for the life of the process.
    private static Hashtable<String,String> senderColors = new Hashtable<String,String>();
    // Palette for getSenderColor; picks are random, so two senders can end up with the same
    // colour.
    private static String [] colors = new String[]{
			"#4ebbbb",
			"#7d9ef1",
			"#c90379",
			"#fe7c7f",
			"#ff7025",
			"#b487ae",
			"#8393ca",
			"#dfb610",
			"#59d368",
			"#a16fad",
			"#1f7aec",
			"#ffa97a",
			"#029d00",
			"#f091b9",
			"#a3e2cf"
	};
    
    @JsonIgnore
    public String getStatus()
    {
        if(status == null)
            return STATUS_NOTHING;
        return status;
    }
    
    @JsonIgnore
    public String getValue()
    {
        if(dataMap!= null && dataMap.containsKey(EXTRA_VALUE))
            return dataMap.get(EXTRA_VALUE);
        return "";
    }

    @JsonIgnore
    public String getType()
    {
        if(dataMap!= null && dataMap.containsKey(EXTRA_TYPE))
            return dataMap.get(EXTRA_TYPE);
        return "";
    }
    
    @JsonIgnore
    public String getMessageId()
    {
        if(dataMap!= null && dataMap.containsKey(EXTRA_MESSAGE_ID))
            return dataMap.get(EXTRA_MESSAGE_ID);
        return "";
    }

    @JsonIgnore
    public boolean hasMessageId()
    {
        if(dataMap!= null && dataMap.containsKey(EXTRA_MESSAGE_ID))
            return true;
        return false;
    }

    @JsonIgnore
    public static Message build(String json)
    {
        Gson jb = new Gson();
        // Gson fills the public fields by name; JSON keys that match no field are skipped, and
        // fields missing from the JSON stay null.
        return jb.fromJson(json, Message.class);
    }

	@JsonIgnore
	public void setValue(String text){
            // dataMap is created on first write, so a message built from JSON without a payload
            // can still take a value.
            if(dataMap == null)
                dataMap = new HashMap<String,String>();
            dataMap.put(EXTRA_VALUE, text);
	}

        public String getSenderName()
        {
                if(dataMap!= null && dataMap.containsKey(EXTRA_SENDER_NAME))
                return dataMap.get(EXTRA_SENDER_NAME);
                return "";
        }

	// Returns the cached colour for this sender, or draws a random palette entry and caches it;
	// paintOthersMessage passes the result to Color.decode.
	public String getSenderColor(){
		if(senderColors != null){
			if(senderColors.containsKey(sender)){
				return senderColors.get(sender);
			}else{
				int rand = new Random().nextInt(colors.length);
				String color = colors[rand];
				senderColors.put(sender, color);
				return color;
			}
		}
		return "#a6402c";
	}
        
        public String getSender()
        {
            if(sender == null)
                return "";
            else
                return sender;
        }

	@JsonIgnore
	public void setType(String type){
            if(dataMap == null)
                dataMap = new HashMap<String,String>();
            dataMap.put(EXTRA_TYPE, type);
	}

	@JsonIgnore
	public void setServerReceived(String extack_c){
            // Only this message's own counter advances the status; ack_c has to be set first
            // (generateACK or JSON), since compareTo is called on it.
            if(ack_c.compareTo(extack_c) == 0)
                status = STATUS_SERVER_RECEIVED;
	}

	@JsonIgnore
	public void setClientReceived(String extack_c){
            if(ack_c.compareTo(extack_c) == 0)
                status = STATUS_CLIENT_RECEIVED;
	}

    @JsonIgnore
    public void generateACK()
    {
        // Stores the counter as text, e.g. the third call in a process gives "3".
        this.ack_c = MessageIdGenerator.nextId() + "";
    }

    @JsonIgnore
    public void generateCretaeDate()
    {
        this.createDate = df.format(Calendar.getInstance().getTime());
    }
    
    @JsonIgnore
    public String getTime(){
        // Any parse failure, including a null createDate, is caught and shown as an empty string.
        try{
            Date d = df.parse(createDate);
            Date today = new Date();
            // Same calendar day (day, month and year all equal) shows only the clock, e.g.
            // "14:30"; any other day gets the longer form from getMonthTurkish.
            if(d.getDate() == today.getDate() && d.getMonth() == today.getMonth() && d.getYear() == today.getYear())
                    return timeFormatToday.format(d);
            else
                    return getMonthTurkish(d);
        }
        catch (Exception exc) {
            return "";
        }
    }	

    @JsonIgnore
    public String getMonthTurkish(Date d){
        String day = "";
        String month = "";
        String year = "";
        final String mothList[] = {"Oca","Şub","Mar","Nis","May","Haz","Tem","Ağu","Eyl","Eki","Kas","Ara"};
        Calendar cal = Calendar.getInstance(); 
        cal.setTime(d);
        day = cal.get(Calendar.DAY_OF_MONTH) + "";
        month = mothList[d.getMonth()];
        year = timeFormatToday.format(d);
        return day+" "+month+" "+year;
    }		

    /*
    Göndedilen Posta
    */
    @JsonIgnore
    public int paintMyMessage(Chat chat,Graphics grp, int position, int y, int width, int top){
		
        // Draws an outgoing bubble whose bottom edge sits at y and whose right edge stays 20 px
        // inside the chat width, then returns its height so the caller can stack the next bubble
        // above it. The font is shrunk to 80% for the time line and restored afterwards.
        Font f = grp.getFont();
        Font teme = f.deriveFont( f.getSize()*0.8F );
		
        // top is only the fallback height, used when the type matches none of the branches below.
        int h = top;
        int w = width;
        int y0 = y;

        FontMetrics fontWidth = grp.getFontMetrics();
        ScaleManager im = ScaleManager.getInstance();
        // The text is wrapped to the width minus 20 px of padding for every type, but only the TXT
        // branch uses the line count.
        Vector lines = im.wrapText(getValue(), fontWidth, w - 20);

        if(getType().compareTo("TXT") == 0){
            // One extra line is reserved for the time, e.g. 2 wrapped lines at a font height of 16
            // give 48. With width 300 and text 120 px wide, 250 > 120, so the bubble shrinks to
            // 170; the result never goes below 100.
            h = (1+lines.size())*grp.getFontMetrics().getHeight();
            int messageWidth = grp.getFontMetrics().stringWidth(getValue());
            if((w - 50) > messageWidth)
                    w = messageWidth + 50;
            if(w < 100)
                    w = 100;
        }else if(getType().compareTo("MAP") == 0){
            h = 150+grp.getFontMetrics().getHeight();
            w = 300;
        }else if(getType().compareTo("IMG") == 0){
            h = 300+grp.getFontMetrics().getHeight();
            w = 300;
            if(image != null){
                    // The image is drawn 280 px tall, so the width keeps its aspect ratio, e.g. a
                    // 400x200 image gives 560 plus 20 of padding = 580.
                    int newW = 280 * image.getWidth(null) / image.getHeight(null);
                    w = newW +  20;
            }
        }else if(getType().compareTo("VID") == 0 || getType().compareTo("AUD") == 0){
            h = 71 +grp.getFontMetrics().getHeight();
            w = 118;
        }else if(getType().compareTo("CON") == 0){
            h = 71 +grp.getFontMetrics().getHeight();
            w = 118;
        }
            
        // y is the bottom edge, so the box grows upward from it.
        int boxY = y0-h;
        int boxX = position + chat.width - w - 20;
		
        grp.setColor(chat.senderColor);
        grp.fillRoundRect(boxX, boxY, w, h, chat.roundRec, chat.roundRec);
        int addH = paintTextMessage(grp,boxX,boxY,lines);
		
        grp.setFont(teme);
        grp.setColor(Color.GRAY);
        String time = getTime();
        // The time is right-aligned with 40 px to spare so it clears the 30 px status icon.
        grp.drawString(time, boxX + w - (grp.getFontMetrics().stringWidth(time) + 40) , boxY + addH +grp.getFontMetrics().getHeight());
        grp.setFont(f);
        // A status string outside these four leaves the previously loaded icon in place.
        if(getStatus().compareTo(STATUS_NOTHING) == 0)
            statusImage = ImageLoader.getInstance().loadImage("/data/chat/statu_0.png");
        else if(getStatus().compareTo(STATUS_SERVER_RECEIVED) == 0)
            statusImage = ImageLoader.getInstance().loadImage("/data/chat/statu_1.png");
        else if(getStatus().compareTo(STATUS_CLIENT_RECEIVED) == 0)
            statusImage = ImageLoader.getInstance().loadImage("/data/chat/statu_2.png");
        else if(getStatus().compareTo(STATUS_ERROR) == 0)
            statusImage = ImageLoader.getInstance().loadImage("/data/chat/statu_error.png");
         
        if(statusImage != null)
            grp.drawImage(statusImage, boxX + w - 30 - 6 , boxY + h - 20 - 5 , 30, 20 , null);
         
        return h;
    }
    
    // Draws the body of a bubble whose top-left corner is (px, py) and returns the vertical space
    // the body used, which callers need to place the time line below it. Media types request their
    // image again on every paint.
    @JsonIgnore
    public int paintTextMessage(Graphics grp,int px,int py,Vector yazilar){
        int heightText = 0;
        if(getType().compareTo("TXT") == 0){
            grp.setColor(Color.BLACK);
            if(yazilar != null){
                // Each baseline moves down one font height, so n lines return n times the height;
                // a null list falls through and returns 0.
                for (int j = 0; j < yazilar.size(); j++) {
                        heightText += grp.getFontMetrics().getHeight();
                        grp.drawString((String)yazilar.elementAt(j), px+10, py + heightText );
                }
                return heightText;
            }
        }else if(getType().compareTo("MAP") == 0){
            heightText = 150;
            String key = "YOUR_API_KEY";
            // Semicolons in the value become commas for the markers parameter, e.g. "41.0;29.0"
            // becomes "41.0,29.0".
            String URL = "http://maps.googleapis.com/maps/api/staticmap?zoom=16&size=640x320&maptype=roadmap&key=" + key  + "&markers=" + getValue().replace(";", ",");
            // Passing this as the listener lets downloadFinished repaint once the image arrives;
            // if image comes back null, only the empty box shows.
            image = ScreenManager.mediaManager.loadImage( URL, this);
            if(image != null){
                grp.drawImage(image , px + 10 , py + 10 , 280 , 140, null);
            }
        }else if(getType().compareTo("IMG") == 0){
            heightText = 300;
            image = ScreenManager.mediaManager.loadImage( getValue(), this);
            int h = 280;
            if(image != null){
                // Height is fixed at 280 and width follows the aspect ratio, the same width the
                // paint methods reserved for the box.
                int w = 280 * image.getWidth(null) / image.getHeight(null); 
                grp.drawImage(image , px + 10 , py + 10 , w, h , null);
            }
        }else if(getType().compareTo("VID") == 0){
            heightText = 71;
            image = ImageLoader.getInstance().loadImage("/data/chat/mesaj_sound_icon_play.png");
            if(image != null)
                grp.drawImage(image, px + 10, py + 10, 98 , 51 , null);
        }else if(getType().compareTo("AUD") == 0){
            heightText = 71;
            image = ImageLoader.getInstance().loadImage("/data/chat/mesaj_video_icon.png");
            if(image != null){
                grp.drawImage(image, px + 10, py + 10, 98 , 51 , null);
            }
        }else if(getType().compareTo("CON") == 0){
            heightText = 71;
            image = ImageLoader.getInstance().loadImage("/data/chat/mesaj_kart_icon.png");
            if(image != null){
                grp.drawImage(image, px + 10, py + 10, 98 , 51 , null);
            }
        }
        return heightText;
    }

    /*
    Gelen Posta
    */
    @JsonIgnore
    public int paintOthersMessage(Chat chat,Graphics grp, int position, int y, int width, int bottom,Message lastMessage){

        // Draws an incoming bubble left-aligned at position, with its bottom at y, and returns its
        // height. In group chats the sender's name is drawn in that sender's palette colour above
        // the first of consecutive messages from the same sender.
        Font f = grp.getFont();
        Font teme = f.deriveFont( f.getSize()*0.8F );

        // bottom is only the fallback height, used when the type matches none of the branches
        // below.
        int h = bottom;
        int w = width;
        int y0 = y;

        FontMetrics fontWidth = grp.getFontMetrics();
        ScaleManager im = ScaleManager.getInstance();
        Vector lines = im.wrapText(getValue(), fontWidth, w - 20);
        boolean paintname = false;
        
        // A name is shown only for a G receiver and a non-empty sender, and only when there is no
        // lastMessage or it came from someone else.
        if(receiver.startsWith("G") && getSender().compareTo("") != 0)
        {
            if(lastMessage == null || lastMessage.getSender().compareTo(getSender()) != 0)
                paintname = true;
        }

        if(getType().compareTo("TXT") == 0){
            h = (1+lines.size())*grp.getFontMetrics().getHeight();
            int messageWidth = grp.getFontMetrics().stringWidth(getValue());
            int sendWidth = grp.getFontMetrics().stringWidth(getSenderName());
            // The name line also has to fit, so a name longer than the text sets the width.
            if(paintname == true && messageWidth < sendWidth)
            {
               messageWidth = sendWidth;
            }
            // The padding is 20 here, against 50 for own messages, because no status icon is
            // drawn. With width 300 and text 100 px wide, 280 > 100, so w becomes 120; the result
            // never goes below 80.
            if((w - 20) > messageWidth)
                    w = messageWidth + 20;
            if(w < 80)
                    w = 80;
        }else if(getType().compareTo("MAP") == 0){
            h = 150+grp.getFontMetrics().getHeight();
            w = 300;
        }else if(getType().compareTo("IMG") == 0){
            h = 300+grp.getFontMetrics().getHeight();
            w = 300;
            if(image != null){
                    int newW = 280 * image.getWidth(null) / image.getHeight(null);
                    w = newW +  20;
            }
        }else if(getType().compareTo("VID") == 0 || getType().compareTo("AUD") == 0){
            h = 71 +grp.getFontMetrics().getHeight();
            w = 118;
        }else if(getType().compareTo("CON") == 0){
            h = 71 +grp.getFontMetrics().getHeight();
            w = 118;
        }
                  
        int contactNameSize = 0;
        if(paintname)
        {
            contactNameSize = grp.getFontMetrics().getHeight();    
        }
        // The name line adds one font height on top of the body.
        h = h + contactNameSize;
        
        int boxY = y0-h;
        int boxX = position;

        grp.setColor(chat.receiverColor);
        grp.fillRoundRect(boxX, boxY, w, h, chat.roundRec , chat.roundRec );
                
        int px = boxX;
        int py = boxY;
        if(paintname)
        {
            grp.setColor(Color.decode(getSenderColor()));
            grp.drawString(getSenderName(), px + 10, py + grp.getFontMetrics().getHeight());
        }
        
        // The body starts below the name line, and addH includes that line so the time lands under
        // both.
        int addH = paintTextMessage(grp,px,py+contactNameSize,lines);
        addH+= contactNameSize;
        
        grp.setFont(teme);
        grp.setColor(Color.GRAY);
        String time = getTime();
        // Right-aligned with a 10 px margin, since incoming bubbles have no status icon.
        grp.drawString(time, boxX + w - (grp.getFontMetrics().stringWidth(time) +10) , boxY + addH +grp.getFontMetrics().getHeight());
        grp.setFont(f);
        return h;
    }
    
    @JsonIgnore
    @Override
    public String toString()
    {
        // Gson writes every non-null, non-transient field, so the two image fields never appear in
        // the output.
        Gson jb = new Gson();
        return jb.toJson(this);
    }

    @Override
    public void downloadFinished() {
        // Requests the image for the value again now that the download has ended, then repaints
        // the whole screen so the bubble picks it up.
        image = ScreenManager.mediaManager.loadImage( getValue(), this);
        ScreenManager.instance.repaint();
    }

    @Override
    public void downloadCanceled(String messageId) {
        
    }
}
