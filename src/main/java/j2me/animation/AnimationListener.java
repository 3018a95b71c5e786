package j2me.animation;

/**
 * Told when an animation starts (after its start offset), ends, or repeats.
 */
public interface AnimationListener {
	void onAnimationStart(Animation animation);

	void onAnimationEnd(Animation animation);

	void onAnimationRepeat(Animation animation);
}
