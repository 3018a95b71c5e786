package j2me.animation;

/**
 * Moves the item: its paint position is shifted by an offset running from (fromX, fromY) to
 * (toX, toY) pixels.
 */
public class ScaleAnimation2 extends Animation {
	private float fromX, toX, fromY, toY;

	public ScaleAnimation2(float fromX, float toX, float fromY, float toY) {
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
	}

	public int getOffsetX() {
		return Math.round(value(fromX, toX));
	}

	public int getOffsetY() {
		return Math.round(value(fromY, toY));
	}
}
