/*
 * Advances one BoundsAnimator on each timer tick. It turns elapsed wall-clock time into a fraction
 * of the fixed duration, moves the panel to the interpolated bounds, and stops the timer once that
 * fraction passes 1.
 */
package j2me.managers;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class BoundsAnimationListener implements ActionListener {
    final BoundsAnimator animation;

    BoundsAnimationListener(BoundsAnimator animation) {
        this.animation = animation;
    }

    public void actionPerformed(
            ActionEvent e) {
        long currentTime = System.currentTimeMillis();
        double fraction = ((double) currentTime - animation.startTime)
                / (double) BoundsAnimator.DURATION_MS;

        // Clamping makes the last tick land exactly on endBounds; for example, 430 ms elapsed
        // gives 1.075, which is reset to 1.
        if (fraction > 1f) {
            fraction = 1f;
            ((Timer) e.getSource()).stop();
        }
        Rectangle interpolatedBounds = BoundsAnimator.interpolate(
                animation.startBounds,
                animation.endBounds,
                fraction);
        animation.panel.setBounds(interpolatedBounds);
    }
}
