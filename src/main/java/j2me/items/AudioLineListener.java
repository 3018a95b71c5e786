/*
 * Turns Java Sound line events into AudioObject events, reading the object's lastClipFrame to tell
 * a fresh start from a resume and a finish from a pause.
 */
package j2me.items;

import j2me.Event;

import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

class AudioLineListener implements LineListener {
	
	final AudioObject audioObject;
	
	AudioLineListener(AudioObject object) {
		audioObject=object;
	}
	
	public void update(LineEvent le)
	{
	   if(le.getType()==LineEvent.Type.START)
	   {
		  if(audioObject.lastClipFrame == 0) {
			  audioObject.performEvent(Event.ON_START);
		  } else {
			  audioObject.performEvent(Event.ON_RESUME);
		  }
		  // The reset after every START means a later STOP reports ON_FINISH unless lastClipFrame
		  // has been set nonzero in the meantime.
		  audioObject.lastClipFrame = 0;
	   }
	   else if(le.getType()==LineEvent.Type.STOP)
	   {		   
		   if(audioObject.lastClipFrame == 0) {
			   audioObject.performEvent(Event.ON_FINISH);
		   }
		   else {
			   audioObject.performEvent(Event.ON_PAUSE);   
		   }		   		   
	   } else if(le.getType()==LineEvent.Type.CLOSE) {
		   // A closed line always reports ON_STOP, whatever lastClipFrame holds.
		   audioObject.performEvent(Event.ON_STOP);
	   }
	}
}
