package j2me.animation;

import java.awt.geom.AffineTransform;

/**
 * Rotates the item from one angle to another (degrees) around a pivot given in pixels from the
 * item's top-left corner.
 */
public class RotationAnimation extends Animation {
	private float fromDegrees, toDegrees, pivotX, pivotY;

	public RotationAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	public AffineTransform getTransform() {
		return AffineTransform.getRotateInstance(Math.toRadians(value(fromDegrees, toDegrees)), getItemX() + pivotX,
				getItemY() + pivotY);
	}
}
