package j2me.managers;

import j2me.Flexapp;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

/**
 * The studio's panels are laid out for a 1920 px wide screen; scale maps those design units to the
 * pixels of the real frame (factor = frame width / 1920). It also holds the date, time, text,
 * colour and file helpers its callers use.
 */
public class ScaleManager {

	/** Width the panels are laid out for. */
	private static final int DESIGN_WIDTH = 1920;

	private static ScaleManager instance;

	/** Snapshot of "now" read by the date and time getters. */
	private static Calendar now = Calendar.getInstance();

	/** Screen width, used while no studio frame has been sized yet. */
	private int screenWidth;

	private ScaleManager() {
		try {
			screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		} catch (Exception e) {
			// headless: keep the factor at 1
			screenWidth = DESIGN_WIDTH;
		}
	}

	public static synchronized ScaleManager getInstance() {
		if (instance == null)
			instance = new ScaleManager();
		return instance;
	}

	private double factor() {
		int width = Flexapp.FRAME_WIDTH > 0 ? Flexapp.FRAME_WIDTH : screenWidth;
		return width > 0 ? (double) width / DESIGN_WIDTH : 1.0;
	}

	/** Design units (1920 wide) to pixels. */
	public int scale(int value) {
		return (int) Math.round(value * factor());
	}

	/** Pixels back to design units. */
	public int unscale(int value) {
		return (int) Math.round(value / factor());
	}

	/** A font size in points for the design screen, scaled like every other size (at least 1). */
	public int scaleFont(int size) {
		return Math.max(1, scale(size));
	}

	/** The width of the studio screen in design units. */
	public int getScreenWidth() {
		return unscale(Flexapp.FRAME_WIDTH > 0 ? Flexapp.FRAME_WIDTH : screenWidth);
	}

	/** Centres a finished window on the screen. */
	public static void register(Window window) {
		window.setLocationRelativeTo(null);
	}

	/** Gives a file dialog a font sized for the screen. */
	public static void applyScale(Dialog dialog) {
		dialog.setFont(new Font(Font.DIALOG, Font.PLAIN, getInstance().scaleFont(12)));
	}

	/**
	 * Breaks the text into lines no wider than maxWidth: at line breaks, then between words; a word
	 * wider than maxWidth is cut between characters. Without a width only line breaks count.
	 */
	public static Vector<String> wrapText(String text, FontMetrics metrics, int maxWidth) {
		Vector<String> lines = new Vector<String>();
		if (text == null)
			return lines;
		for (String paragraph : text.split("\n", -1)) {
			if (maxWidth <= 0) {
				// not laid out yet: nothing to wrap against
				lines.add(paragraph);
				continue;
			}
			String line = "";
			for (String word : paragraph.split(" ")) {
				String candidate = line.length() == 0 ? word : line + " " + word;
				if (metrics.stringWidth(candidate) <= maxWidth) {
					line = candidate;
					continue;
				}
				if (line.length() > 0)
					lines.add(line);
				line = word;
				// cut a word that does not fit on a line of its own
				while (line.length() > 1 && metrics.stringWidth(line) > maxWidth) {
					int end = line.length() - 1;
					while (end > 1 && metrics.stringWidth(line.substring(0, end)) > maxWidth)
						end--;
					lines.add(line.substring(0, end));
					line = line.substring(end);
				}
			}
			lines.add(line);
		}
		return lines;
	}

	/** Replaces every occurrence of token in s. */
	public String replace(String s, String token, String with) {
		if (s == null || token == null || token.length() == 0)
			return s;
		return s.replace(token, with == null ? "" : with);
	}

	/** Two digits with a leading zero: 5 gives "05". */
	public String formatNumber(int number) {
		return number >= 0 && number < 10 ? "0" + number : String.valueOf(number);
	}

	/** Takes a new snapshot of the current date and time. */
	public static void refresh() {
		now = Calendar.getInstance();
	}

	private static Calendar current() {
		refresh();
		return now;
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	public int getYear() {
		return current().get(Calendar.YEAR);
	}

	/** 1 to 12. */
	public int getMonth() {
		return current().get(Calendar.MONTH) + 1;
	}

	public int getDayOfMonth() {
		return current().get(Calendar.DAY_OF_MONTH);
	}

	/** Week of the year. */
	public int getWeek() {
		return current().get(Calendar.WEEK_OF_YEAR);
	}

	/** 1 (Sunday) to 7 (Saturday). */
	public int getDayOfWeek() {
		return current().get(Calendar.DAY_OF_WEEK);
	}

	public String getSecond() {
		return formatNumber(current().get(Calendar.SECOND));
	}

	public String getMinute() {
		return formatNumber(current().get(Calendar.MINUTE));
	}

	public String getHour() {
		return formatNumber(current().get(Calendar.HOUR_OF_DAY));
	}

	/** Today as dd.mm.yyyy. */
	public static String getCurrentDate() {
		return new SimpleDateFormat("dd.MM.yyyy").format(current().getTime());
	}

	/** Now as HH:mm:ss. */
	public static String getCurrentTime() {
		return new SimpleDateFormat("HH:mm:ss").format(current().getTime());
	}

	/** Now, for file names: yyyyMMddHHmmssSSS. */
	public String getTimestamp() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(current().getTime());
	}

	/** The date the given number of seconds from now, as dd.mm.yyyy. */
	public String getDateWithOffset(long seconds) {
		Calendar c = (Calendar) current().clone();
		c.setTimeInMillis(c.getTimeInMillis() + seconds * 1000L);
		return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
	}

	/**
	 * Reads day, month and year separated by '.', '/' or '-' (a time after a space is ignored), at
	 * midnight. Returns null when the text is not three parts; a part that is not a number throws.
	 */
	public Calendar parseDate(String text) {
		if (text == null)
			return null;
		String[] parts = text.trim().split(" ")[0].split("[./-]");
		if (parts.length != 3)
			return null;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[1].trim()) - 1,
				Integer.parseInt(parts[0].trim()));
		return c;
	}

	/** The number of the current phone call or message; the studio has no telephony, so there is none. */
	public static String getPhone() {
		return "";
	}

	/** Whether the current phone call is incoming; the studio has no telephony, so never. */
	public static String getIsIncoming() {
		return "false";
	}

	/** The state of the phone line; the studio has no telephony, so it is always idle. */
	public static String getCallState() {
		return "Idle";
	}

	/** The text of the last message received; the studio has no telephony, so there is none. */
	public static String getMessage() {
		return "";
	}

	/** "#rrggbb" (or "rrggbb") to a colour; black when it cannot be read. */
	public static Color parseColor(String value) {
		try {
			String hex = value.trim();
			if (hex.startsWith("#"))
				hex = hex.substring(1);
			return new Color(Integer.parseInt(hex, 16));
		} catch (Exception e) {
			return Color.BLACK;
		}
	}

	/** A colour as "#rrggbb". */
	public static String colorToString(Color color) {
		if (color == null)
			return null;
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	/** The whole content of a file. */
	public static byte[] readFileBytes(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}
}
