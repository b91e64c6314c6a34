/*
 * Tests share and set-as-wallpaper from both grid screens and both photo screens, using
 * PhotoScreenTest's helpers. Before each test a LegacyMediaStore provider is registered under the
 * authority media, so the test can read the rows inserted for saved copies. press long-presses
 * photo 2 on either kind of screen and picks a menu item. The tests cover the storage permission
 * request and its rationale, the copy into the public Pictures folder, the set-as chooser and its
 * fallbacks, the wallpaper-changed toast, unique file names, and the content provider that serves
 * assets.
 */
package com.mivorio.dev337735.app744212;

import static com.mivorio.dev337735.app744212.PhotoScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.content.res.Resources;
import android.database.*;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.google.common.io.ByteStreams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

/** Share and set as wallpaper, from the grids' and the photo screens' menus. */
@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest {
    static final Class<?>[] GRIDS = {Gallery128098.class, Gallery128099.class};
    static final Class<?>[] ALL = {Gallery128098.class, Gallery128099.class,
            Gallery128098_Content.class, Gallery128099_Content.class};
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The folder where copies are expected: a subfolder of the public Pictures directory.
     */
    final File DIR = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Vegito Wallpapers");

    Application app = RuntimeEnvironment.getApplication();
    LegacyMediaStore media;

    @Before
    public void setUp() { media = Robolectric.setupContentProvider(LegacyMediaStore.class, "media"); }

    /** Long-presses photo 2 (a grid's second cell) and picks item 0 (wallpaper) or 1 (share). */
    static Activity press(Activity a, int item) {
        // Photo screens have a pager and grids have a RecyclerView. Either way photo 2 is pressed:
        // the current page after start with index 1, or the grid's second child.
        longPress(a.findViewById(R.id.pager) != null ? pager(a).getCurrentImageView()
                : ((RecyclerView) a.findViewById(R.id.recycler)).getChildAt(1), item);
        return a;
    }

    /**
     * Uses index 1, so a photo screen shows photo 2.
     */
    static Activity open(Class<?> screen) { return start(screen, 1).get(); }

    /**
     * try-with-resources closes the stream even when reading it fails.
     */
    static byte[] bytes(InputStream in) throws Exception { try (InputStream i = in) { return ByteStreams.toByteArray(i); } }

    @Test
    public void shareFromTheGridGivesTheAssetsBytesAndImageType() throws Exception {
        for (Class<?> grid : GRIDS) {
            press(open(grid), 1);
            Intent chooser = started();
            assertShareOf(grid, "photo2.jpg", chooser);
            // The stream URI is read back through the content resolver. This proves the provider
            // serves the asset's exact bytes and reports image/jpeg.
            Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
            assertArrayEquals(bytes(app.getAssets().open(asset(grid, "photo2.jpg"))), bytes(app.getContentResolver().openInputStream(uri)));
            assertEquals("image/jpeg", app.getContentResolver().getType(uri));
        }
    }

    @Test
    public void wallpaperAsksForStoragePermissionWithRationaleWhenNeeded() {
        for (Class<?> screen : ALL) {
            // With no grant and no rationale due, the screen must request the permission directly
            // with request code 2.
            assertEquals(2, shadowOf(press(open(screen), 0)).getLastRequestedPermission().requestCode);
            // Once a rationale is due, a dialog explains first. Negative must request nothing, and
            // Positive must request WRITE_EXTERNAL_STORAGE with the same code 2.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
            ShadowActivity b = shadowOf(press(open(screen), 0));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertNull(b.getLastRequestedPermission());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(WRITE, b.getLastRequestedPermission().requestedPermissions[0]);
            assertEquals(2, b.getLastRequestedPermission().requestCode);
            // Reset so the next screen in the loop starts again with no rationale due.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        }
    }

    @Test
    public void grantedWallpaperIsCopiedAndOfferedInASetAsChooser() throws Exception {
        // Granted once for the app, so every press goes straight to copying.
        shadowOf(app).grantPermissions(WRITE);
        for (Class<?> screen : ALL) {
            press(open(screen), 0);
            File copy = new File(DIR, "wallpaper.jpg");
            // The copy must be named wallpaper.jpg and be byte-identical to the asset.
            assertArrayEquals(bytes(app.getAssets().open(asset(screen, "photo2.jpg"))), Files.readAllBytes(copy.toPath()));
            Intent chooser = started();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("image/*", attach.getType());
            // The attach URI's id must equal the media row count, which is the row just inserted
            // for the copy (id 1 after the first insert). The last row must hold the copy's
            // absolute path.
            assertEquals(media.rows.size(), ContentUris.parseId(attach.getData()));
            assertEquals(copy.getAbsolutePath(), media.rows.get(media.rows.size() - 1));
            // Masking with 3 keeps only FLAG_GRANT_READ_URI_PERMISSION (1) and
            // FLAG_GRANT_WRITE_URI_PERMISSION (2), so other flags cannot affect the check.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, attach.getFlags() & 3);
            // Deleted so the next screen's copy gets the plain name again.
            copy.delete();
        }
    }

    @Test
    public void whenNoChooserCanStartTheFallbackOrWallpaperManagerSetsIt() {
        shadowOf(app).grantPermissions(WRITE);
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // chooser cannot start.
        shadowOf(app).checkActivities(true);
        Intent set = new Intent(Intent.ACTION_SET_WALLPAPER);
        for (Class<?> screen : ALL) {
            // Reset so each screen's wallpaper is checked afresh.
            ShadowWallpaperManager.reset();
            Activity a = press(open(screen), 0);
            // Since no activity can take the chooser, the screen must set the bitmap through
            // WallpaperManager itself and start nothing.
            assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            assertNull(started());
            // Once a fake picker resolves ACTION_SET_WALLPAPER, a second press must start that
            // intent as the fallback.
            ResolveInfo picker = new ResolveInfo();
            picker.activityInfo = new ActivityInfo();
            picker.activityInfo.packageName = picker.activityInfo.name = "picker";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(set, picker);
            press(a, 0);
            assertEquals(Intent.ACTION_SET_WALLPAPER, started().getAction());
            // Removed so the next screen again has no picker.
            shadowOf(app.getPackageManager()).removeResolveInfosForIntent(set, "picker");
        }
    }

    void wallpaperChanged() {
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
    }

    @Test
    public void toastShowsOnlyForThisScreensOwnChange() {
        shadowOf(app).grantPermissions(WRITE);
        shadowOf(app).checkActivities(true);
        for (Class<?> screen : ALL) {
            Activity a = open(screen);
            ShadowToast.reset();
            // A wallpaper change that this screen did not cause shows no toast.
            wallpaperChanged();
            assertEquals(0, ShadowToast.shownToastCount());
            press(a, 0);
            // After the screen's own set, only the first change broadcast gives a toast and the
            // second is ignored, so the count is 1.
            wallpaperChanged();
            wallpaperChanged();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void copiesGetUniqueNamesAndReuseTheMediaRowOfTheirPath() {
        shadowOf(app).grantPermissions(WRITE);
        for (Class<?> screen : ALL) {
            Activity a = open(screen);
            press(a, 0);
            Uri first = ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getData();
            // A second save while wallpaper.jpg exists must be named wallpaper1.jpg. Grids repeat
            // the long press, and photo screens use the menu item instead.
            if (a.findViewById(R.id.pager) == null) press(a, 0); else shadowOf(a).clickMenuItem(R.id.set_as_wallpaper);
            assertTrue(new File(DIR, "wallpaper1.jpg").exists());
            int rows = media.rows.size();
            // With wallpaper.jpg deleted, the next save reuses that name. Its path already has a
            // media row, so the same URI is expected and no row is added.
            new File(DIR, "wallpaper.jpg").delete();
            shadowOf(app).clearNextStartedActivities();
            press(a, 0);
            assertEquals(first, ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getData());
            assertEquals(rows, media.rows.size());
            // Empties the folder so the next screen starts with no copies.
            for (File f : DIR.listFiles()) f.delete();
        }
    }

    @Test
    public void onlyAGrantForRequestCodeTwoAppliesThePhoto() {
        String[] perms = {WRITE};
        for (Class<?> screen : ALL) {
            Activity a = open(screen);
            // A denial (-1), an empty result and a grant under request code 1 must all do nothing.
            // Only a grant (0) under code 2 applies the photo.
            a.onRequestPermissionsResult(2, perms, new int[] {-1});
            a.onRequestPermissionsResult(2, new String[0], new int[0]);
            a.onRequestPermissionsResult(1, perms, new int[] {0});
            assertNull(started());
            a.onRequestPermissionsResult(2, perms, new int[] {0});
            assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        }
    }

    /** Gives the screen photo files in which photo 2 is {@code entry}, a string as resources give it. */
    static void entry(Activity a, Class<?> screen, final String entry) {
        final Resources r = a.getResources();
        final int files = r.getIdentifier(gallery(screen) + "_photo_files", "array", a.getPackageName());
        // Replaces the activity's resources through its mResources field with a subclass that
        // changes one string array.
        ReflectionHelpers.setField(a, "mResources", new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] s = r.getStringArray(id);
                // Only the photo files array changes, at index 1, which is photo 2.
                if (id == files) s[1] = new String(entry);
                return s;
            }
        });
    }

    @Test
    public void anEmptyEntryIsNoPhotoAndADotlessOneDoesNotCrashTheWallpaper() {
        shadowOf(app).grantPermissions(WRITE);
        for (Class<?> screen : ALL) {
            for (String name : new String[] {"", "photo2"}) {
                Activity a = open(screen);
                entry(a, screen, name);
                press(a, 0);
                assertNull(started());
                // For the empty entry, both wallpaper and share must start nothing. The name
                // without a dot is only pressed for wallpaper, which must not throw.
                if (name.isEmpty()) {
                    press(a, 1);
                    assertNull(started());
                }
            }
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void providerGivesAnErrorForAPathWithoutAsset() throws Exception {
        // Gallery128098/none.jpg names no asset, so the provider is expected to throw
        // FileNotFoundException.
        app.getContentResolver().openInputStream(
                Uri.parse("content://com.mivorio.dev337735.app744212.provider.FileAssetProvider/Gallery128098/none.jpg"));
    }
}
