package j2me.animation;

import java.awt.geom.AffineTransform;

/**
 * Scales the item from one factor to another on each axis around a pivot given in pixels from the
 * item's top-left corner.
 */
public class ScaleAnimation extends Animation {
	private float fromX, toX, fromY, toY, pivotX, pivotY;

	public ScaleAnimation(float fromX, float toX, float fromY, float toY, float pivotX, float pivotY) {
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	public AffineTransform getTransform() {
		double px = getItemX() + pivotX, py = getItemY() + pivotY;
		AffineTransform at = AffineTransform.getTranslateInstance(px, py);
		at.scale(value(fromX, toX), value(fromY, toY));
		at.translate(-px, -py);
		return at;
	}
}
