/*
 * Relays animation callbacks to the owning AnimationTranslateAction: a start fires its
 * ON_ANIMATION_START event, an end fires ON_ANIMATION_END, and a repeat fires nothing at all.
 */
package j2me.action;

import j2me.Event;
import j2me.animation.Animation;
import j2me.animation.AnimationListener;

class AnimationTranslateListener implements AnimationListener
{
	/**
	 * Action whose events are fired, fixed at construction.
	 */
	final AnimationTranslateAction action;
      
	AnimationTranslateListener(AnimationTranslateAction action)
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
