/*
 * Loading panel that shows a spinner animation and one line of text. The setVisible override ties
 * the animation to visibility: showing the panel starts it and hiding it stops it. A separate
 * AnimationTimer, started with startTimer, calls onTimerRun, which stops the timer and closes the
 * popup while isTimerActive is true, so the panel can close itself. setTitle and setText both
 * write the same header label.
 */
package def.Popups;

import def.CustomItems.CustomAnimation;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BasePanel;

import j2me.AnimationTimer;
import j2me.listeners.ChangeListener;
import j2me.listeners.TimerListener;
import j2me.managers.ScaleManager;

public class LoadingPopUp extends BasePanel implements TimerListener, ChangeListener
{
    private CustomLabel headerInfo;
    private CustomAnimation animation;

    private AnimationTimer timer;
    /**
     * True only between a successful startTimer and the next stopTimer; onTimerRun acts only while
     * it is set.
     */
    public boolean isTimerActive = false;

    public LoadingPopUp()
    {
        super("/data/intro/loading_zemin.png");
        PANEL_WIDTH = 270;
        PANEL_HEIGHT = 152;

        timer = new AnimationTimer();

        animation = new CustomAnimation();
        add(animation);

        headerInfo = new CustomLabel();
        initHeader(headerInfo, CustomLabel.LEFT);
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);

        if (animation != null)
        {
            // The animation is centred at 67 by 40; a 270 by 152 panel puts it at (101, 56). The
            // header starts 70 pixels in with a 5-pixel margin above and below.
            animation.setBounds((width - 67) / 2, (height - 40) / 2, 67, 40);
        }

        if (headerInfo != null)
        {
            headerInfo.setBounds(70, 5, width - 70, height - 10);
        }
    }

    public void initTextPane(CustomTextPane txtPane, String title)
    {
        txtPane.setText(title, 16, 0);
        txtPane.setListener(this);
        add(txtPane);
    }

    public void setTitle(String title)
    {
        headerInfo.setText(title);
    }

    public void startAnimation()
    {
        animation.startTimer();
        animation.setVisible(true);
    }

    public void stopAnimation()
    {
        animation.stopTimer();
    }

    public void setText(String title)
    {
        headerInfo.setText(title);
    }

    @Override
    public void onChange(Object object)
    {
    }

    public void closePopup()
    {
        setVisible(false);
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);

        if (visible)
        {
            // closePopup goes through here too, so closing the panel always stops the animation.
            startAnimation();
        }
        else
        {
            stopAnimation();
        }
    }

    public void stopTimer()
    {
        try
        {
            timer.stop();
            isTimerActive = false;
        }
        catch (Exception ex)
        {

        }
    }

    public void startTimer()
    {
        // Any earlier run is stopped first; exceptions from stop or start are swallowed, leaving
        // isTimerActive at its previous value.
        stopTimer();

        try
        {
            timer.start(5000, 5000, this);
            isTimerActive = true;
        }
        catch (Exception ex)
        {

        }
    }

    @Override
    public void onTimerRun()
    {
        if (isTimerActive)
        {
            // The timer is stopped before closing, and the flag check makes any callback arriving
            // after stopTimer do nothing.
            stopTimer();
            closePopup();
        }
    }
}
