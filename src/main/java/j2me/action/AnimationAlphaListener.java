/*
 * Relays animation callbacks to the owning AnimationAlphaAction: a start fires its
 * ON_ANIMATION_START event, an end fires ON_ANIMATION_END, and a repeat fires nothing.
 */
package j2me.action;

import j2me.Event;
import j2me.animation.Animation;
import j2me.animation.AnimationListener;

class AnimationAlphaListener implements AnimationListener
{
	/**
	 * Action whose events are fired, fixed at construction.
	 */
	final AnimationAlphaAction action;

	AnimationAlphaListener(AnimationAlphaAction action)
	{
		this.action=action;
	}
    
	public void onAnimationEnd(Animation animation)
	{
		action.performEvent(Event.ON_ANIMATION_END);
	}
	
	public void onAnimationRepeat(Animation animation) 
	{}
	
	public void onAnimationStart(Animation animation) 
	{
		action.performEvent(Event.ON_ANIMATION_START);
	}
}
