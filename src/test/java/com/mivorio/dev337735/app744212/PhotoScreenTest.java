/*
 * Runs each of the two photo-pager screens under Robolectric and checks the opening page, page
 * content, caption toggling, sharing, the long-press menu and state across recreation. start
 * builds a screen with an optional index_position extra and drains the main looper. The small
 * helpers then reach into the pager, take a page's fragment through the adapter and read views
 * from it. Expected asset paths and resource arrays are derived from the screen class name, so
 * both screens share one set of tests. ShareWallpaperTest reuses several of these static helpers
 * through a static import.
 */
package com.mivorio.dev337735.app744212;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** The two photo screens: pages, captions, the share item and the long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {
    /**
     * Every test loops over both screens.
     */
    static final Class<?>[] SCREENS = {Gallery128098_Content.class, Gallery128099_Content.class};

    static ActivityController<? extends Activity> start(Class<?> screen, int index) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A negative index leaves the extra out, which tests the screen's default page.
        if (index >= 0) i.putExtra("index_position", index);
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) screen, i).setup();
        // setup() runs the activity up to resume, and idling afterwards runs the tasks those steps
        // posted.
        idle();
        return c;
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static Intent started() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    static PhotoViewPager pager(Activity a) { return a.findViewById(R.id.pager); }

    static PhotoViewerFragment page(Activity a, int i) {
        // Casts the adapter's item at position i to the page fragment; text and captions read
        // their views from it.
        return (PhotoViewerFragment) pager(a).getAdapter().instantiateItem(pager(a), i);
    }

    static String text(Activity a, int i, int id) {
        return ((TextView) page(a, i).getView().findViewById(id)).getText().toString();
    }

    static View captions(Activity a, int i) { return page(a, i).getView().findViewById(R.id.captionLayout); }

    /**
     * Example: Gallery128099_Content gives "Gallery128099", and substring(7) drops "Gallery" to
     * leave "128099". photo2.jpg therefore maps to
     * Gallery128099/gallery_744212_337735_128099/photo2.jpg.
     */
    static String gallery(Class<?> screen) { return screen.getSimpleName().replace("_Content", ""); }

    static String asset(Class<?> screen, String file) {
        String g = gallery(screen);
        return g + "/gallery_744212_337735_" + g.substring(7) + "/" + file;
    }

    static String third(Activity a, Class<?> screen, String kind) {
        // Looks the array up by name at run time, for example Gallery128098_photo_titles, and
        // takes index 2, the third photo's entry.
        return a.getResources().getStringArray(a.getResources().getIdentifier(gallery(screen) + "_photo_" + kind, "array", a.getPackageName()))[2];
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleAndCaption() throws Exception {
        for (Class<?> screen : SCREENS) {
            Activity a = start(screen, 2).get();
            assertEquals(2, pager(a).getCurrentItem());
            // Page 2 is the third photo, photo3.jpg, and its photo view's tag is expected to hold
            // that asset path.
            assertEquals(asset(screen, "photo3.jpg"), page(a, 2).photoView.getTag());
            assertEquals(third(a, screen, "titles"), text(a, 2, R.id.title));
            assertEquals(third(a, screen, "captions"), text(a, 2, R.id.caption));
            // The drawable is set by work that the sleep waits for. The loop polls up to 100
            // times, 20 ms apart (about 2 s), idling each time to deliver the result before the
            // assert.
            for (int i = 0; i < 100 && page(a, 2).photoView.getDrawable() == null; i++) {
                Thread.sleep(20);
                idle();
            }
            assertNotNull(page(a, 2).photoView.getDrawable());
            // Without the index extra the screen is expected to open at page 0.
            assertEquals(0, pager(start(screen, -1).get()).getCurrentItem());
        }
    }

    @Test
    public void browsingShowsTheOtherPagesPhoto() {
        for (Class<?> screen : SCREENS) {
            Activity a = start(screen, 0).get();
            // getCurrentImageView must follow the current page: page 0 at first, then page 1 after
            // setCurrentItem.
            assertSame(page(a, 0).photoView, pager(a).getCurrentImageView());
            pager(a).setCurrentItem(1);
            idle();
            assertSame(page(a, 1).photoView, pager(a).getCurrentImageView());
            assertEquals(asset(screen, "photo2.jpg"), pager(a).getCurrentImageView().getTag());
        }
    }

    @Test
    public void captionsItemHidesThenShowsCaptionsOnAllLivePages() {
        for (Class<?> screen : SCREENS) {
            Activity a = start(screen, 1).get();
            shadowOf(a).clickMenuItem(R.id.captions);
            idle();
            // Captions on pages 0 to 2 (the current page and its neighbours) must all be hidden.
            // Only the shown page 1 animates, and page 0 changes without an animation.
            for (int i = 0; i < 3; i++) assertEquals(View.INVISIBLE, captions(a, i).getVisibility());
            assertEquals(1, shadowOf(captions(a, 1)).getAnimations().size());
            assertTrue(shadowOf(captions(a, 0)).getAnimations().isEmpty());
            shadowOf(a).clickMenuItem(R.id.captions);
            // No idle comes before this check, so showing the captions again must happen
            // synchronously on the click.
            for (int i = 0; i < 3; i++) assertEquals(View.VISIBLE, captions(a, i).getVisibility());
        }
    }

    @Test
    public void shareItemOpensAChooserForTheShownPhoto() {
        for (Class<?> screen : SCREENS) {
            Activity a = start(screen, 1).get();
            // The options menu is built into a RoboMenu directly, so the share item's icon
            // resource can be inspected.
            RoboMenu menu = new RoboMenu(a);
            a.onCreateOptionsMenu(menu);
            assertEquals(R.drawable.ic_share_black_24dp,
                    shadowOf(menu.findItem(R.id.share).getIcon()).getCreatedFromResId());
            shadowOf(a).clickMenuItem(R.id.share);
            assertShareOf(screen, "photo2.jpg", started());
        }
    }

    static void assertShareOf(Class<?> screen, String file, Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Shares go through the app's FileAssetProvider authority, with the asset path as the URI
        // path.
        assertEquals(Uri.parse("content://com.mivorio.dev337735.app744212.provider.FileAssetProvider/" + asset(screen, file)),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Long-presses the shown photo and picks item {@code item} of the menu that opens. */
    static AlertDialog longPress(View v, int item) {
        // performLongClick returns true only if a long-click listener handled the press.
        assertTrue(v.performLongClick());
        // The menu is taken as the most recently shown dialog.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(item);
        idle();
        return menu;
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShareForTheShownPage() {
        for (Class<?> screen : SCREENS) {
            Activity a = start(screen, 2).get();
            AlertDialog menu = longPress(pager(a).getCurrentImageView(), 1);
            // The long-press menu must have exactly two entries; item 1 is share.
            assertEquals(2, menu.getListView().getAdapter().getCount());
            assertShareOf(screen, "photo3.jpg", started());
        }
    }

    @Test
    public void outOfRangePagesAreIgnoredAndCaptionStateSurvivesRecreate() throws Exception {
        for (Class<?> screen : SCREENS) {
            ActivityController<? extends Activity> c = start(screen, 2);
            ((android.support.v4.view.ViewPager.OnPageChangeListener) c.get()).onPageScrolled(2, 0f, 0);
            // createShareIntent is private, so it is reached by reflection. Index 3 is expected to
            // be out of range and to give null rather than throw.
            Method share = screen.getDeclaredMethod("createShareIntent", int.class);
            share.setAccessible(true);
            assertNull(share.invoke(c.get(), 3));
            // Captions are hidden before the recreate. Page 0 of the new instance is then shown
            // without a smooth scroll and must still be hidden, so the hidden state has to survive
            // recreation.
            shadowOf(c.get()).clickMenuItem(R.id.captions);
            c.recreate();
            pager(c.get()).setCurrentItem(0, false);
            idle();
            assertEquals(View.INVISIBLE, captions(c.get(), 0).getVisibility());
        }
    }
}
