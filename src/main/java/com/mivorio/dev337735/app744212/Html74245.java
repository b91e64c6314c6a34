/*
 * Shows web content in a WebView: a bundled HTML asset page named by an intent extra, or else a
 * URL from a string resource, with JavaScript, storage, cookies and zoom set up in onCreate.
 * PageClient routes tapped links, sending dialer, mail, map, store and video schemes to other apps
 * and loading the rest in place, and sets the loading flag behind the refresh menu item.
 * ChromeClient grows database quotas and answers geolocation prompts, parking the WebView callback
 * in geoCallback and geoOrigin until the permission request with code 1 returns in
 * onRequestPermissionsResult. Lifecycle methods pause and resume the WebView and cookie syncing.
 */
package com.mivorio.dev337735.app744212;

import android.Manifest;
import android.app.AlertDialog;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html74245 extends MivorioActivity {
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
    @Override
    protected final boolean isDetailActivity() {
        return false;
    }
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected final String getActivityType() {
        return "HTML Archive";
    }
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Html74245_activity_title);
    }
    /**
     * Ad display depends on the static helper shared by every instance, queried with this activity
     * and the fixed key "none".
     */
    @Override
    protected final boolean shouldShowAds() {
        return adHelper.isEnabled(this, "none");
    }
    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.webview_main);
    }
    /**
     * Assigned in onCreate; onKeyDown and onSaveInstanceState use it without a null check, so they
     * rely on onCreate having run first.
     */
    WebView webView;
    MenuItem refreshItem;
    /**
     * Position of this class in the activity class list, or -1 when no entry matches.
     */
    int activityIndex = -1;
    private int selectedIndex = -1;
    /**
     * When true, links that are not asset URLs are opened outside this WebView.
     */
    private boolean forceExternal = false;
    private boolean loading = false;
    /**
     * Gates both the WebView geolocation setting and the prompt handler; while false, every page
     * prompt is answered with a denial.
     */
    private boolean geoEnabled = false;
    /**
     * One flag drives five zoom-related settings together, so zoom controls, overview mode and
     * wide viewport switch on or off as a group.
     */
    private boolean zoomEnabled = true;
    
    /**
     * Holds a geolocation request while the runtime permission dialog is open;
     * onRequestPermissionsResult answers it and clears both fields.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    
    /**
     * Called when a page starts loading and when the menu is created mid-load; it does nothing
     * until onCreateOptionsMenu has stored the menu item.
     */
    protected final void updateRefreshIcon() {
        if (refreshItem != null) {
            android.support.v4.view.g.b(refreshItem);
        }
    }
    
    /**
     * Looks up a public no-argument WebView method by name and calls it; a missing method or a
     * failed call is silently ignored, and nothing happens before the WebView exists.
     */
    private void invokeWebMethod(String method) {
	    if (webView != null) {	        
	        try {
                Method m = WebView.class.getMethod(method);
                m.invoke(webView);                
	        } catch (NoSuchMethodException exc) {
            } catch (IllegalAccessException exc) {
            } catch (InvocationTargetException exc) {
            }
	    }
	}
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);            
                
        // Each entry is prefixed with the package name and a dot and compared with the runtime
        // class name; with entries "Main" and "Html74245", a match on the second entry gives index
        // 1.
        if (activityIndex == -1) {
            // Set the activityIndex variable that gives the index of this activity in the activity class list

            String[] className = getResources().getStringArray(R.array.activity_000_classes);
            
            activityIndex = -1;
            String thisActivity = this.getClass().getName();
            String packageName = getPackageName() + ".";
            
            int i = 0;
            for (String subname : className) {                
                if (thisActivity.equals(packageName + subname)) {
                    activityIndex = i;
                    break;
                }
                
                ++i;
            }        
        }
        
        setActivityTitle(R.string.Html74245_activity_title);                

        // The sync manager must exist before onPause, onResume and onPageFinished call getInstance
        // on it.
        CookieSyncManager.createInstance(this);
        
        webView = (WebView)findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        if (geoEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the package name, so it points into this app's own data
        // directory.
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookie acceptance are only available from API 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > 7)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are offered to any app that can view the URL with its MIME type; if none can,
        // the URL is handed to the external opener instead.
        webView.setDownloadListener(new DownloadListener() {  
        	public void onDownloadStart(String url, String userAgent,  
        			String contentDisposition, String mimetype,  
        			long contentLength) {    		    		
        		Intent intent = new Intent(Intent.ACTION_VIEW);
        		intent.setDataAndType(Uri.parse(url), mimetype);
        		try {
        			startActivity(intent);
        		} catch (ActivityNotFoundException exc) {
        			// No viewer for this type, so hand the URL off instead
        			AdUtils.openExternal(webView.getContext(), url);
        		}
        	}});
        
        // getStringExtra returns null when the extra is absent, which the check below handles.
        String pageLink = "";
        Intent thisIntent = getIntent();
        if (thisIntent != null) {
            pageLink = thisIntent.getStringExtra("com.mivorio.dev337735.app744212.NAVIGATION_PAGE");
        }
        // A non-empty link with no ".." segment is appended to the asset prefix, so "/index.html"
        // loads the asset folder's index page; anything else takes the web path.
        if (pageLink != null && !pageLink.equals("") && isAssetPath(pageLink)) {
            // Normal HTML-based activity
        	final String assetPrefix = "file:///android_asset/Html74245";
        	String path = assetPrefix + pageLink;
        	webView.loadUrl(path);
        } else {
        	// Web-based activity
            // Restore the savedInstanceState passed in, if there was one
            if (savedInstanceState != null) {
                // After recreation the saved WebView state, written by onSaveInstanceState,
                // replaces a fresh load of the start URL.
                webView.restoreState(savedInstanceState);
            } else {
	            webView.loadUrl(getString(R.string.Html74245_webview_content));
            }
        }
                        
        // Add the ad banner at the bottom            
        AdManager.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.Placement.BANNER);
    }

    /**
     * Decodes percent escapes first, so "%2E%2E/x" becomes "../x" and is rejected; segments are
     * split on both forward and back slashes.
     */
    private static boolean isAssetPath(String link) {
        String decoded = Uri.decode(link);
        for (String segment : decoded.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
    
    @Override
    	public boolean onCreateOptionsMenu(Menu menu) {    	
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The menu can be created after a page has already started, when refreshItem was still
        // null, so the loading flag is checked to catch up on the icon.
        this.refreshItem = menu.findItem(R.id.refresh);
    	if (loading)
    		updateRefreshIcon();
    	
    	return super.onCreateOptionsMenu(menu);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and only leaves the activity when there is no
		// earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
		// Refresh reloads the current page and is always reported as handled, even with no
		// WebView.
		case R.id.refresh:
			if (webView != null)
				webView.reload();
			consumed = true;
			break;
		}
		
		if (!consumed) {
			consumed = super.onOptionsItemSelected(item);
		}
		
		return consumed;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The WebView is paused through reflection and cookie syncing stops until onResume starts
		// it again.
		invokeWebMethod("onPause");        
        CookieSyncManager.getInstance().stopSync();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 1 is the geolocation request made by ChromeClient; with no parked callback the case
        // falls through to the superclass.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
	            if (geoCallback != null && geoOrigin != null) {
		            boolean allow = false;
		            // A cancelled request yields empty arrays, which counts as a denial.
		            if (grantResults.length > 0 &&
			            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Permission granted
			            allow = true;
		            }
		            // The last argument asks WebView not to remember the answer, so the origin is
		            // prompted again next time.
		            geoCallback.invoke(geoOrigin, allow, false);
		            geoCallback = null;
		            geoOrigin = null;
                    break;
                }
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		invokeWebMethod("onResume");
        CookieSyncManager.getInstance().startSync();
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the page history that onCreate restores when it takes the web path.
        webView.saveState(outState);
    }	
	
	@Override
	protected void onStart() {		
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();		
	}	
	
    /**
     * Receives page events from the WebView and decides, for each link, whether it loads here or
     * in another app.
     */
    private final class PageClient extends WebViewClient {
        @Override
        public final void onLoadResource(WebView view, String uri) {
            
        }

        @Override
        public final void onPageFinished(WebView view, String uri) {
            // Clearing the flag and syncing cookies here persists them after each completed page.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.g.a(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onPageStarted(WebView view, String uri, Bitmap favicon) {
            // Setting the flag before updating the icon lets onCreateOptionsMenu see a load that
            // began before the menu existed.
            loading = true;
            updateRefreshIcon();
        }

        @Override
        public final void onReceivedError(WebView view, int error, String description, String uri) {
            
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
        
        /**
         * Last URL loaded or handed off; used to reload when a link asks for "about:blank".
         */
        private String lastUrl = "";

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {	
			// Special schemes are handled before the general rules; for example a "tel:" link
			// opens the dialer and returns true, or shows a toast if no dialer exists.
			if (url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				String scheme = null;
				if (uri != null) {
					scheme = uri.getScheme();
				}
            
				// URLs the ad utilities claim are handed off first; if the hand-off fails,
				// processing continues with the scheme checks.
				if (AdUtils.isHandOffUrl(url)) {
            		if (AdUtils.handOffUrl(Html74245.this, url)) {
            			// URL to be handed off to another app
            			return true;
            		}
				}
				
				if (scheme != null) {
					if (scheme.equals("tel")) {
						try {
							Intent dialer = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
							startActivity(dialer);
							lastUrl = url;
							return true;
						} catch (Exception exc) {
                            Toast.makeText(Html74245.this.getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
                            return true;
						}					
					} else if (scheme.equals("mailto") || scheme.equals("geo") || scheme.equals("market")) {
						try {
							Intent mail = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(mail);
							lastUrl = url;
							return true;
						} catch (Exception exc) {
							view.loadUrl(url);
							lastUrl = url;
							return true;
						}
					} else if (scheme.equals("vnd.youtube")) {
						try {
							Intent youTube = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(youTube);
							lastUrl = url;
							return true;
						} catch (Exception exc) {
							view.loadUrl(url);
							lastUrl = url;
							return true;
						}
					}					
				}
			}
      
			// When forced, links are opened outside of this webview
			boolean consumed;

			// Asset URLs stay in this WebView even when forced; any failure while opening
			// externally also falls back to loading here.
			if (forceExternal) {
				try {
					// Asset urls are always opened inside of the activity
					if (!URLUtil.isAssetUrl(url)) {
						try {
							AdUtils.openExternal(view.getContext(), url);
							lastUrl = url;
							consumed = true;
						} catch (ActivityNotFoundException exc) {
							// If this fails, load the page in this webview instead
							view.loadUrl(url);
							lastUrl = url;
							consumed = true;
						}
					} else {
						view.loadUrl(url);
						lastUrl = url;
						consumed = true;
					}
				} catch (Exception exc) {
					view.loadUrl(url);
					lastUrl = url;
					consumed = true;
				}
			} else if (!url.equals("file:///android_asset/webkit/")) {
				if (!url.equals("about:blank")) {
					view.loadUrl(url);
					lastUrl = url;
				} else {
					view.loadUrl(lastUrl);
				}
				consumed = true;
			} else {
				consumed = false;
			}
			
			return consumed;
		}
    }

    /**
     * Handles storage quota requests and geolocation prompts for pages in this WebView.
     */
    private final class ChromeClient extends WebChromeClient {
    	public final void onExceededDatabaseQuota (String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
    		// Grants twice the estimated size, so a page estimating 5 MB receives a 10 MB quota.
    		quotaUpdater.updateQuota(estimatedSize * 2);
    	}
    	
        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With location permission already held the page is allowed at once; otherwise the
            // callback is parked and either a rationale dialog or the system request follows.
            if (geoEnabled) {
                if (ContextCompat.checkSelfPermission(Html74245.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
	                // Permission is not granted
	                geoCallback = callback;
	                geoOrigin = origin;

	                // Should we show an explanation?
	                if (ActivityCompat.shouldShowRequestPermissionRationale(Html74245.this, Manifest.permission.ACCESS_FINE_LOCATION)) { // Show an explanation to the user *asynchronously* -- don't block
		                // this thread waiting for the user's response! After the user
		                // sees the explanation, try again to request the permission.
		                String message = getString(R.string.location_permission_request);

		                // Cancel denies the page; OK issues the system permission request whose
		                // result arrives in onRequestPermissionsResult.
		                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialog, int id) {
				                switch (id) {
				                case DialogInterface.BUTTON_NEGATIVE: {
					                geoCallback.invoke(geoOrigin, false, false);
					                break;
                                }						
				                case DialogInterface.BUTTON_POSITIVE: {
					                ActivityCompat.requestPermissions(Html74245.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
					                break;
                                }
				                }
			                }
		                };

		                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			                @Override
			                public void onCancel(DialogInterface dialog) {
				                geoCallback.invoke(geoOrigin, false, false);
			                }
		                };

		                AlertDialog.Builder builder = new AlertDialog.Builder(Html74245.this).setMessage(message)
				                .setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener);
		                builder.setOnCancelListener(cancelListener);

		                builder.create().show();
                    } else { // No explanation needed, we can request the permission.
		                ActivityCompat.requestPermissions(Html74245.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
	                }
                } else {
	                // Permission is already granted
	                callback.invoke(origin, true, false);
	            }
            } else {
                // With geolocation disabled, every page request is refused without asking the
                // user.
                callback.invoke(origin, false, false);
            }
        }
    }    
}
