package j2me.animation;

import j2me.AnimationTimer;
import j2me.items.ItemBase;
import j2me.listeners.TimerListener;
import j2me.managers.ScaleManager;

/**
 * Time-based animation of one item. Once start() is called it ticks every 20 ms: nothing moves
 * until startOffset ms after the start time, then the progress runs from 0 to 1 over duration ms.
 * Subclasses turn the progress into the item's opacity, transform or offset, which the page reads
 * while painting. At the end the end state is kept when fillAfter is set; otherwise the item is
 * put back as it was.
 */
public abstract class Animation {
	protected ItemBase item;
	protected float progress;
	private long startTime = -1;
	private long duration;
	private long startOffset;
	private boolean fillAfter;
	private boolean started;
	private AnimationListener listener;
	private AnimationTimer timer;

	public void setItem(ItemBase item) {
		this.item = item;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}

	public void setFillAfter(boolean fillAfter) {
		this.fillAfter = fillAfter;
	}

	public void setAnimationListener(AnimationListener listener) {
		this.listener = listener;
	}

	public void start() {
		if (startTime == -1)
			startTime = ScaleManager.currentTime();
		started = false;
		if (timer != null)
			timer.stop();
		timer = new AnimationTimer();
		timer.start(0, 20, new TimerListener() {
			public void onTimerRun() {
				tick();
			}
		});
	}

	private void tick() {
		long elapsed = ScaleManager.currentTime() - startTime - startOffset;
		if (elapsed < 0 || item == null)
			return;
		if (!started) {
			started = true;
			if (listener != null)
				listener.onAnimationStart(this);
		}
		progress = duration <= 0 ? 1F : Math.min(1F, (float) elapsed / duration);
		apply();
		if (progress >= 1F) {
			timer.stop();
			if (!fillAfter) {
				reset();
				if (item.mCurrentAnimation == this)
					item.mCurrentAnimation = null;
			}
			if (listener != null)
				listener.onAnimationEnd(this);
		}
		item.repaint();
	}

	/** Interpolates between from and to at the current progress. */
	protected float value(float from, float to) {
		return from + (to - from) * progress;
	}

	/** Left of the item on the page's paint surface (as Page.paintItems places it). */
	protected int getItemX() {
		return item.page == null ? item.positionX
				: item.page.positionX + item.page.originX + item.getRalativeLayoutPositionX() + item.positionX;
	}

	protected int getItemY() {
		return item.page == null ? item.positionY
				: item.page.positionY + item.page.originY + item.getRalativeLayoutPositionY() + item.positionY;
	}

	/** Pushes the current progress into the item; transform-based subclasses need nothing here. */
	protected void apply() {
	}

	/** Undoes what apply() did to the item. */
	protected void reset() {
	}
}
