/*
 * Decides when a caller's follow-up action runs around an interstitial ad: show stores it and
 * runPending runs it at most once, immediately or later from onAdClosed or onAdFailed depending on
 * the state getAdState reports. Every finishing path asks AdManager for the next interstitial.
 */
package com.mivorio.dev337735.app744212;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Base class containing logic to control interstitial ads.
public abstract class InterstitialHelperBase {	
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {			
			if (intent == null) 
				return;
			
			if (!"".equals(intent.getAction())) 
				return ;		
			
			String state = intent.getStringExtra("");
			switch (AudioEvents.AudioState.valueOf(state)) {
			case Paused:				
				if (awaitingAudio) {
				  currentAudio = intent.getParcelableExtra("");
				  awaitingAudio = false;
				}
				break;
				
			}
		}		
	}
	
    static Context appContext;
    
    protected abstract boolean canShowAd(Activity showingFrom);        
    
    private Runnable pendingAction;
    
    static boolean awaitingAudio = false;
    static AudioItem currentAudio = null;
    static AudioServiceReceiver audioReceiver = null;
    /**
     * Clears the action after running it, so later calls in the same flow do nothing.
     */
    private void runPending() {
    	if (pendingAction != null) {
    		pendingAction.run();
    		pendingAction = null;
    	}
    }

    boolean enabled = true;
    
    protected abstract int getAdState();

    public final boolean show(Runnable runOnClose) {    	
		// Remember the action to run once the ad flow is over
    	pendingAction = runOnClose;
		// With the ad idle the action runs at once, and the second runPending below has nothing
		// left to run.
		if (getAdState() == AdState.IDLE) {
			runPending();
			AdManager.requestNextInterstitial();			
		}
    			
		boolean shown = isLoaded();
		if (!shown || getAdState() == AdState.SHOWN) {
		 	runPending();
			AdManager.requestNextInterstitial();
		}
		
    	return shown;
    }
    
    protected abstract boolean isReady();  
    
    protected abstract boolean isLoaded();    
    
    protected abstract void load();    
    
    protected void onAdHidden() {    	
	}
        
    protected final void onAdClosed() {    	
		// Closing while still loading or failed runs the action; in other states it stays stored.
		if (getAdState() == AdState.LOADING || getAdState() == AdState.FAILED) {
			runPending();
		}
		
		AdManager.requestNextInterstitial();
	}
    
    protected final void onAdFailed() {
		if (getAdState() == AdState.FAILED) {
			runPending();
		}    

		AdManager.requestNextInterstitial();
    }
}
