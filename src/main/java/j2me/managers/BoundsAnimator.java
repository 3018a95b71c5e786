/*
 * Animates a JPanel from one rectangle to another over a fixed 400 ms, using a Swing timer whose
 * listener calls back into the static interpolate helpers. The constructor only stores the panel
 * and the two bounds. start() records the start time and launches the timer, so nothing moves
 * until it is called.
 */
package j2me.managers;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Timer;

public class BoundsAnimator {
    public static final int DURATION_MS = 400;
    JPanel panel;
    Rectangle startBounds;
    Rectangle endBounds;
    long startTime;

    public BoundsAnimator(
            JPanel panel,
            Rectangle startBounds,
            Rectangle endBounds) {
        this.panel = panel;
        this.startBounds = startBounds;
        this.endBounds = endBounds;
    }

    public void start() {
        // A repeating 10 ms timer gives up to about 40 steps. Coalescing drops queued ticks when
        // the event thread falls behind, and elapsed time, not the tick count, sets the position.
        Timer timer = new Timer(10, new BoundsAnimationListener(this));
        timer.setRepeats(true);
        timer.setCoalesce(true);
        timer.setInitialDelay(0);
        startTime = System.currentTimeMillis();
        timer.start();
    }

    public static Rectangle interpolate(
            Rectangle start, 
            Rectangle end, 
            double fraction) {
        Rectangle currentRect = new Rectangle();
        // A null endpoint yields an empty rectangle at the origin instead of an exception; the
        // Point and Dimension overloads do the same.
        if (start == null || end == null) return currentRect;
        currentRect.setLocation(interpolate(start.getLocation(), end.getLocation(), fraction));
        currentRect.setSize(interpolate(start.getSize(), end.getSize(), fraction));
        return currentRect;
    }

    public static Point interpolate(
            Point start, 
            Point end, 
            double fraction) {
        Point currentLoc = new Point();
        if (start == null || end == null) return currentLoc;
        currentLoc.x = interpolate(start.x, end.x, fraction);
        currentLoc.y = interpolate(start.y, end.y, fraction);

        return currentLoc;
    }

    public static int interpolate(
            int start, 
            int end, 
            double fraction) {
        int distance = 0;
        distance = end - start;
        // Rounds the scaled distance before adding start: going from 10 to 20 at fraction 0.25
        // gives round(2.5) = 3, so the result is 13.
        int value = (int) Math.round(distance * fraction);
        value += start;
        return value;
    }

    public static Dimension interpolate(
            Dimension start, 
            Dimension end, 
            double fraction) {
        Dimension currentSize = new Dimension();

        if (start == null || end == null) return currentSize;

        currentSize.width = interpolate(start.width, end.width, fraction);
        currentSize.height = interpolate(start.height, end.height, fraction);

        return currentSize;
    }
}
