/*
 * Plays a raw sound resource on a new background thread, releasing the MediaPlayer once playback
 * completes.
 */
package com.belvara.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
	public static void playSound(final Context context, final int soundFileRawId) {
    	new Thread(new Runnable() {
			@Override
			public void run() {
	        	try {
	        		// MediaPlayer.create returns null when the resource cannot be prepared; the
	        		// resulting exception is caught, logged and printed, so the caller never sees
	        		// it.
	        		MediaPlayer mediaPlayer = MediaPlayer.create(context.getApplicationContext(), soundFileRawId);
	    			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    				@Override
	    				public void onCompletion(MediaPlayer mp) {
	    					mp.release();
	    				}
	    			});
	    			Logger.logError("mediaPlayer start");
	    			mediaPlayer.start();	    			
	        	}
	        	catch(Exception ex) {
	        		Logger.logError("mediaPlayer exception " + ex);
	        		ex.printStackTrace();
	        	}
			}    		
    	}).start();
	}
}
