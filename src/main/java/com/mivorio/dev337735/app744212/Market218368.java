package com.mivorio.dev337735.app744212;

import android.content.Context;
import android.widget.Toast;

/**
 * Opens the configured store link in whichever store AdUtils reports, and logs the visit to
 * analytics.
 */
public class Market218368 {
	public void runIntent(Context origin) {
		String uri = origin.getApplicationContext().getResources().getString(R.string.Market218368_sublink);		
		if (AdUtils.isAmazonStore()) {			
			// Open links in Amazon app store
			String appToLoad = AdUtils.getAmazonAppId(uri);
			// An empty Amazon app id shows an error toast instead of opening anything.
			if (appToLoad.length() > 0) {	
				String link = "amzn://apps/" + appToLoad;
				AdUtils.openMarketLink(origin, link, "http://www.amazon.com/gp/mas/dl/" + appToLoad);
				AnalyticsTracker.sendEvent("Market", link, null);
				AnalyticsTracker.logEvent("Market", "Amazon");
				AnalyticsTracker.flushNullTracker();
			} else {
	       		// Couldn't start the link, so show error
	        	Toast.makeText(origin, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();			
			}
		} 
		else if (AdUtils.isSamsungStore()) {
			// Open links in Samsung app store
			String link = AdUtils.getSamsungLink(origin, uri);
			// A null or empty Samsung link opens nothing, but the screen tracking at the end still
			// runs.
			if (link != null && !link.equals("")) {
				AdUtils.openMarketLink(origin, link, link);
				AnalyticsTracker.sendEvent("Market", link, null);
				AnalyticsTracker.logEvent("Market", "Samsung Apps");
				AnalyticsTracker.flushNullTracker();
			}
		} else {
			// Open links in Google Play
		
			// First try market:// link format						
			String link = "market://" + uri;
		
			String webLink;
		
			if (uri.startsWith("details?") || uri.startsWith("developer?")) {
				// details explicitly is for application page, otherwise developer store page
				webLink = "http://play.google.com/store/apps/" + uri;				
			} else if (uri.startsWith("dev?")) {
				// Only links beginning "dev?" use https. Any other link gets "store/" without
				// "apps/".
				webLink = "https://play.google.com/store/apps/" + uri;
			} else {
				webLink = "http://play.google.com/store/" + uri;				
			}
		
			AdUtils.openMarketLink(origin, link, webLink);
							
			AnalyticsTracker.sendEvent("Market", link, null);
			AnalyticsTracker.logEvent("Market", "Google Play");
			AnalyticsTracker.flushNullTracker();
		}
				
		// Lastly just track a dummy screen view as if we moved into this window
	    // Then try to trigger the dispatch of any outstanding events
	    AnalyticsTracker.trackScreen("Market");
	    // Runs after every store branch, including those that opened nothing.
	    AnalyticsTracker.dispatchNullTracker();		
	}
}
