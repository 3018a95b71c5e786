package j2me.modules;

import j2me.Action;
import j2me.Event;
import j2me.managers.ScaleManager;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * One log line holding its text, owner, action, event and the time it was created. getHeight
 * estimates the line's display height by measuring the text with a shared JLabel, then caches the
 * result per instance.
 */
public class Log {

    private int height = 0;
    public String text;
    public String owner;
    public String time;
    public Action action;
    public Event event;
    /**
     * One label is shared by all instances and used only for measuring, so each measurement
     * overwrites its text.
     */
    private static JLabel resizer = new JLabel();

    public Log(String owner, Event log, Action action, String text) {
        this.owner = owner;
        this.action = action;
        this.event = log;
        this.text = text;

        // The time is captured once, at construction, after ScaleManager is refreshed.
        ScaleManager.refresh();
        this.time = ScaleManager.getCurrentTime();
    }

    public String getName() {
        return text;
    }

    public Event getEvent() {
        return event;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * Measures only on the first call, then returns the cached height. The result is never 0
     * because at least 6 is added. Integer division adds about half the text height: for a
     * measured height of 16, 16/14=1 and 1*7=7, giving 23. Then 33 is added when owner is
     * non-empty (56 total) and 6 otherwise (29 total).
     */
    public int getHeight() {
        int H = 0;
        if (height == 0) {
            resizer.setText(text);
            resizer.setSize(resizer.getPreferredSize());
            Dimension dimension = resizer.getPreferredSize();
            H = dimension.height + (dimension.height / 14 * 7);
            // compareTo("") > 0 holds exactly when owner has at least one character.
            if (owner != null && owner.compareTo("") > 0) {
                H += 33;
            } else {
                H += 6;
            }

            this.height = H;
        } else
            return this.height;

        return H;
    }

}
