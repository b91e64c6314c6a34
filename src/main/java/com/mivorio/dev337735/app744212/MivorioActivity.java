/*
 * Common base for the app's screens. onCreate applies the theme before it inflates the subclass's
 * layout, then prepares analytics, and onStart and onStop open and close the analytics and Flurry
 * sessions in step. Screens that are not detail screens get an options menu built from
 * getActivityClasses() plus an analytics checkbox. A selected item is mapped back to that array by
 * its id, so the array must stay the same while the menu is shown.
 */
package com.mivorio.dev337735.app744212;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;

/**
 * Base of every screen: sets the theme and the layout, runs analytics on start and stop, shows Up on
 * detail screens, and on the others lists the sections of getActivityClasses() and the analytics
 * switch in the options menu.
 */
public abstract class MivorioActivity extends FragmentActivity {
    /** Group of the options menu items that open a section; the item id is its index. */
    private static final int SECTION_GROUP = 10;

    /**
     * Names are relative to the package; a name whose class is not an Activity opens the store
     * link instead.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    /**
     * Read by AdManager.loadAd; false keeps the screen's ad slot hidden.
     */
    protected abstract boolean shouldShowAds();

    protected abstract void setContentLayout();

    protected boolean isDetailActivity() {
        return false;
    }

    /** Public because the framework's ContextThemeWrapper declares it so. */
    @Override
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setActivityTitle(int resId) {
        setTitle(resId);
    }

    /**
     * Decides whether a screen shows ads from its ad setting; "none" means no ads on that screen.
     */
    public static class AdHelper {
        public boolean isEnabled(Activity activity, String adSetting) {
            // A null setting also turns ads off.
            return adSetting != null && !adSetting.equals("none");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and the layout, so the window and the inflated
        // views are built with it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setContentLayout();

        // getActionBar returns null when the theme has no action bar, hence the check.
        ActionBar actionBar = getActionBar();
        if (isDetailActivity() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        AnalyticsTracker.init(getApplicationContext());
        AnalyticsTracker.syncOptOut(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.activityStart(this, getActivityTitle());
        FlurryAgent.onStartSession(this, new FlurryLaunchListener());
        FlurryTracker.logPageView(getActivityType());
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(this);
        FlurryTracker.endSession();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isDetailActivity()) {
            String[] classes = getActivityClasses();
            for (int i = 0; i < classes.length; i++) {
                // The open screen's own section is not offered.
                if (!getClass().getName().equals(getPackageName() + "." + classes[i])) {
                    // The title comes from a string resource named after the entry, such as
                    // "Gallery128098_activity_title"; an id of 0 means there is none, and the raw
                    // name is shown.
                    int titleId = getResources().getIdentifier(classes[i] + "_activity_title", "string", getPackageName());
                    menu.add(SECTION_GROUP, i, i, titleId != 0 ? getString(titleId) : classes[i]);
                }
            }
            // Its order value puts it after every section item; its check mark comes from the
            // stored value readOptOut returns.
            menu.add(Menu.NONE, R.id.enable_analytics, classes.length, R.string.enable_analytics)
                    .setCheckable(true)
                    .setChecked(AnalyticsTracker.readOptOut(this));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On other screens the home item falls through to the default handling.
        if (item.getItemId() == android.R.id.home && isDetailActivity()) {
            finish();
            return true;
        }
        if (item.getGroupId() == SECTION_GROUP) {
            openSection(getActivityClasses()[item.getItemId()]);
            return true;
        }
        if (item.getItemId() == R.id.enable_analytics) {
            // The stored value always equals the item's new checked state, which readOptOut gives
            // back when the menu is next built.
            boolean enableAnalytics = !item.isChecked();
            item.setChecked(enableAnalytics);
            AnalyticsTracker.saveOptOut(this, enableAnalytics);
            // The library takes the opt-out, the inverse of the preference.
            AnalyticsTracker.handlePreferenceChange(this, !enableAnalytics);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Opens a section, named relative to the package: a screen, or the store link. */
    private void openSection(String name) {
        try {
            Class<?> section = Class.forName(getPackageName() + "." + name);
            if (Activity.class.isAssignableFrom(section)) {
                ActivityLauncher.launch(this, new Intent(this, section));
            } else {
                new Market218368().runIntent(this);
            }
        } catch (ClassNotFoundException e) {
            // When the name matches no class, nothing opens, the stack trace is printed, and the
            // selection still counts as handled.
            e.printStackTrace();
        }
    }
}
