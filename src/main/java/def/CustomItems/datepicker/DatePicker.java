package def.CustomItems.datepicker;

import j2me.ScreenManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * A month calendar in a popup. The arrows move a month back or forward. Picking a day closes the
 * popup and hands the date to the observers as a Calendar.
 */
public class DatePicker extends Observable implements ActionListener {
    private Calendar selected;
    /**
     * The month on display, always on its first day.
     */
    private final Calendar shown = Calendar.getInstance();
    private final JPopupMenu popup = new JPopupMenu();
    private final JButton btnPrev = new JButton("<");
    private final JButton btnNext = new JButton(">");
    private final JLabel title = new JLabel("", SwingConstants.CENTER);
    private final JPanel days = new JPanel(new GridLayout(0, 7));

    /**
     * Every caller passes a null owner: show(x, y) positions are on the design canvas. The callers
     * set the date with setSelectedDate before the popup shows.
     */
    public DatePicker(Component owner, Observer observer) {
        addObserver(observer);

        btnPrev.addActionListener(this);
        btnNext.addActionListener(this);
        JPanel header = new JPanel(new BorderLayout());
        header.add(btnPrev, BorderLayout.WEST);
        header.add(title, BorderLayout.CENTER);
        header.add(btnNext, BorderLayout.EAST);

        popup.setLayout(new BorderLayout());
        popup.add(header, BorderLayout.NORTH);
        popup.add(days, BorderLayout.CENTER);
    }

    /**
     * Reads day/month/year as DateTime stores it, e.g. "5/3/2024" ('.' and '-' work too). Empty
     * or invalid text gives today.
     */
    public Calendar parseDate(String text) {
        try {
            String[] parts = text.trim().split("[/.\\-]");
            Calendar cal = Calendar.getInstance();
            cal.setLenient(false);
            cal.set(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[0]));
            // A non-lenient calendar throws here on a day or month out of range.
            cal.getTimeInMillis();
            cal.setLenient(true);
            return cal;
        } catch (Exception e) {
            return Calendar.getInstance();
        }
    }

    /**
     * Marks the date and shows its month; null means today.
     */
    public void setSelectedDate(Calendar cal) {
        selected = (Calendar) (cal != null ? cal : Calendar.getInstance()).clone();
        shown.setTime(selected.getTime());
        shown.set(Calendar.DAY_OF_MONTH, 1);
        fillDays();
    }

    /**
     * Opens the popup right under the anchor.
     */
    public void showPopup(Component anchor) {
        popup.show(anchor, 0, anchor.getHeight());
    }

    /**
     * x and y are design-canvas positions; they are zoomed and moved by the canvas origin the way
     * CanvasManager paints the page.
     */
    public void show(int x, int y) {
        ScreenManager canvas = ScreenManager.instance;
        popup.show(canvas, ScreenManager.originX + x * canvas.zoomLevel / 100, ScreenManager.originY + y * canvas.zoomLevel / 100);
    }

    private void fillDays() {
        days.removeAll();
        DateFormatSymbols symbols = new DateFormatSymbols();
        title.setText(symbols.getMonths()[shown.get(Calendar.MONTH)] + " " + shown.get(Calendar.YEAR));

        // Weekday names, starting on the locale's first day of the week.
        int first = shown.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            days.add(new JLabel(symbols.getShortWeekdays()[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        // Empty cells up to the weekday of the 1st.
        for (int i = (shown.get(Calendar.DAY_OF_WEEK) - first + 7) % 7; i > 0; i--) {
            days.add(new JLabel());
        }
        boolean sameMonth = shown.get(Calendar.YEAR) == selected.get(Calendar.YEAR)
                && shown.get(Calendar.MONTH) == selected.get(Calendar.MONTH);
        for (int d = 1; d <= shown.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            // The day number is the button's action command.
            JButton btnDay = new JButton(String.valueOf(d));
            btnDay.setMargin(new Insets(2, 2, 2, 2));
            if (sameMonth && d == selected.get(Calendar.DAY_OF_MONTH)) {
                btnDay.setFont(btnDay.getFont().deriveFont(Font.BOLD));
            }
            btnDay.addActionListener(this);
            days.add(btnDay);
        }
        // Resizes the popup, since a month takes five or six rows.
        popup.pack();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnPrev || e.getSource() == btnNext) {
            shown.add(Calendar.MONTH, e.getSource() == btnPrev ? -1 : 1);
            fillDays();
        } else {
            Calendar picked = (Calendar) shown.clone();
            picked.set(Calendar.DAY_OF_MONTH, Integer.parseInt(e.getActionCommand()));
            popup.setVisible(false);
            setChanged();
            notifyObservers(picked);
        }
    }
}
