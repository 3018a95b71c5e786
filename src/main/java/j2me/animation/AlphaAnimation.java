package j2me.animation;

/**
 * Fades the item's opacity from one alpha to another (0..1, shown as opacity 0..100).
 */
public class AlphaAnimation extends Animation {
	private float fromAlpha, toAlpha;
	private int oldOpacity = -1;

	public AlphaAnimation(float fromAlpha, float toAlpha) {
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	@Override
	protected void apply() {
		if (oldOpacity == -1)
			oldOpacity = item.opacity;
		item.opacity = Math.max(0, Math.min(100, Math.round(value(fromAlpha, toAlpha) * 100)));
	}

	@Override
	protected void reset() {
		if (oldOpacity != -1)
			item.opacity = oldOpacity;
	}
}
