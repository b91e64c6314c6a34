/*
 * Shows a swipeable pager of photos bundled as app assets, whose file names, titles and captions
 * come from three parallel string arrays. PhotoPagerAdapter builds one PhotoViewerFragment per
 * page and keeps weak references to live pages by position, so the captions toggle and the
 * page-change callbacks can update them. The options and context menus lead either to sharing
 * through a content-provider URI or to setting the wallpaper. The wallpaper path first passes the
 * storage permission check; applyAsset then either streams the asset into WallpaperManager or
 * copies it to public Pictures storage and offers it in a "set as" chooser. A receiver registered
 * in onCreate and unregistered in onDestroy shows a success toast for wallpaper changes this
 * screen started, and caption visibility survives recreation under the "CaptionState" key.
 */
package com.mivorio.dev337735.app744212;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery128098_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    int selectedPosition = -1;

    /**
     * When true, onCreate moves the pager to the "index_position" int extra of the launching
     * intent, if that extra is present.
     */
    private boolean openAtIndexPosition = true;
    /**
     * Read once, when the activity object is built. When false, both wallpaper menu entries are
     * left out and applyAsset does nothing.
     */
    private boolean wallpaperEnabled = !AdUtils.isWallpaperDisabled();

    /**
     * Gates the share action bar item, the share context entry and createShareIntent, which
     * returns null while it is false.
     */
    private boolean shareEnabled = true;

    /**
     * When false, the captions menu item is removed. It is also the caption state used on a fresh
     * start with no saved state.
     */
    private boolean captionsEnabled = true;
    /**
     * Starts as captionsEnabled and holds whether captions are shown. It is toggled by the captions
     * menu item, saved under "CaptionState", and passed to every page fragment.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Filled in onCreate from ImageCache.getInstance and handed to each fragment the adapter
     * creates; it is null before onCreate runs.
     */
    private ImageCache imageCache = null;

    PhotoViewPager pager;
    PhotoPagerAdapter photoAdapter;

    /**
     * Final, so the same instance that onCreate registers is the one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Set true just before a direct WallpaperManager write and cleared on failure or when the
     * change broadcast arrives, so the success toast appears only for wallpaper changes started
     * here.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Set to 2 in requestStoragePermission and used as the request code from the rationale dialog.
     * This equals MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL, so both request routes reach the same
     * case in onRequestPermissionsResult.
     */
    private int storagePermissionRequest;

    /**
     * Static, so all instances of this screen share one helper; shouldShowAds asks it with the key
     * "none".
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state, so
     * a page's fragment can be rebuilt at any time. fragmentRefs tracks whichever instance is
     * current for each position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references, so the map never keeps a destroyed fragment alive. Keys are never
         * removed, which means a lookup can return a reference whose get() is null, and every
         * reader must check for that.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] files = res
                        .getStringArray(R.array.Gallery128098_photo_files);
                String[] titles = res
                        .getStringArray(R.array.Gallery128098_photo_titles);
                String[] captions = res
                        .getStringArray(R.array.Gallery128098_photo_captions);
                if (files == null || titles == null || captions == null)
                    return null;
                return PhotoViewerFragment.newInstance("Gallery128098"
                        +  File.separator + "gallery_744212_337735_128098" + File.separator + files[position], titles[position], captions[position], captionsShown, imageCache);
            } else {
                return null;
            }
        }

        /**
         * The page count comes from the files array alone; titles and captions are not counted.
         */
        @Override
        public final int getCount() {
            Resources res = getResources();
            return res
                    .getStringArray(R.array.Gallery128098_photo_files).length;
        }

        /**
         * The superclass returns the fragment already held for this position, or creates one
         * through getItem. Either way the map is pointed at the returned instance after the older
         * reference is cleared. refreshFragment also calls this method just to fetch a page's
         * fragment. The cast assumes every page is a PhotoViewerFragment.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null)
                    ref.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return result;
        }

        /**
         * Clears the reference but keeps the key, so later fragmentRefs lookups see an empty
         * reference rather than a missing entry.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position,
                Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null)
                ref.clear();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int position) {

    }

    /**
     * During a swipe, position is the page on the left and position + 1 the page coming in, so
     * both show the current caption state without forcing. On the last page, position + 1 equals
     * the count and refreshFragment skips it.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        refreshFragment(position, captionsShown, false);
        refreshFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears pager.cachedImageView before refreshing the page at position.
        pager.cachedImageView = null;
        refreshFragment(position, captionsShown, false);
    }

    /**
     * Positions outside 0 to count - 1 are ignored. The fragment is fetched through
     * instantiateItem, which reuses the instance the fragment manager holds or creates one. force
     * is passed through to setCaptionVisibility; only the captions menu item passes true.
     */
    private void refreshFragment(int position, boolean showCaption,
            boolean force) {
        if (position >= 0 && position < photoAdapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment) photoAdapter
                    .instantiateItem(pager, position);
            if (f != null) {
                f.setCaptionVisibility(showCaption, force);
            }
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery128098_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return adHelper.isEnabled(this, "none");
    }

    /**
     * Swaps the two unpinned detail themes for their pinned counterparts. Any other theme id from
     * the superclass is returned unchanged.
     */
    @Override
    public final int getThemeResId() {
        int themeId = super.getThemeResId();

        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (themeId == R.style.DetailOverrides_UnpinnedNoImage)
            themeId = R.style.DetailOverrides_PinnedNoImage;

        return themeId;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The order of steps matters here. captionsShown is settled before the adapter exists, so the
     * first fragments are built with the right state. The adapter is set before setCurrentItem, so
     * the requested index refers to real pages. The receiver registered here is paired with the
     * unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.Gallery128098_activity_title);
        if (savedInstanceState != null) {
            // A bundle without the key gives true, whatever captionsEnabled is.
            captionsShown = savedInstanceState.getBoolean("CaptionState",
                    true);
        } else {
            captionsShown = captionsEnabled;
        }
        imageCache = ImageCache.getInstance(this);
        IntentFilter wallpaperFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, wallpaperFilter);
        photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; for example, a display density of
        // 2.0 gives a 32 px margin.
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                        .getDisplayMetrics()));

        pager.setAdapter(photoAdapter);
        pager.setOnPageChangeListener(this);

        if (openAtIndexPosition) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras
                        .getInt("index_position", -1);
            }
            // -1 stands for no extra, leaving the pager on page 0. false jumps to the page without
            // a scroll animation.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        // Loads an ad into the contentAdLayout container using the CONTENT placement.
        AdManager.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }

    /**
     * Entries are told apart by group id (1 for wallpaper, 3 for share) while every item id is 0,
     * so onContextItemSelected switches on getGroupId and these numbers must stay in step with it.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    /**
     * The share item is added in code rather than in the menu XML, with group 0 and id R.id.share,
     * so onOptionsItemSelected picks it up by id; SHOW_AS_ACTION_ALWAYS keeps it in the action
     * bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The captions toggle is offered only when captionsEnabled is true.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem itemShare = menu.add(0, R.id.share, 0,
                    R.string.options_menu_share);
            if (itemShare != null) {
                itemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (itemShare != null) {
                    itemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    itemShare.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters the receiver registered in onCreate, so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Flips the state, forces a refresh of the visible page, then updates every other page
        // whose fragment is still alive. Pages that were already destroyed pick up the new value
        // from getItem when they are rebuilt.
        case R.id.captions: {
            captionsShown = !captionsShown;
            final int selectedPosition = pager.getCurrentItem();
            refreshFragment(selectedPosition, captionsShown, true);

            // Refresh remaining fragments
            for (int i = 0; i < photoAdapter.getCount(); i++) {
                // The reference may be missing, or present but already cleared by destroyItem, so
                // both cases end with frag being null.
                WeakReference<Fragment> f = photoAdapter.fragmentRefs.get(i);
                PhotoViewerFragment frag = (PhotoViewerFragment) (f != null ? f
                        .get() : null);

                if (i != selectedPosition && frag != null) {
                    frag.setCaptionVisibility(captionsShown, false);
                }
            }

            return true;
        }
        // Shares whichever page is current.
        case R.id.share:
            startActivity(createShareIntent(pager.getCurrentItem()));
            return true;
        // Setting the wallpaper always goes through the permission check first; applyAsset runs
        // only once write access is held.
        case R.id.set_as_wallpaper:
            requestStoragePermission();
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Acts on the page currently shown in the pager, not on the view that opened the menu. Groups
     * that are not listed here fall through to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = this.pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    requestStoragePermission();
                }
                return true;
            case 2:
                // nothing
                return true;
            case 3:
                if (shareEnabled) {
                    Intent intent = createShareIntent(position);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;

            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * There are three outcomes. If the permission is already held, the current page is applied
     * straight away. If the system advises a rationale, a dialog is shown whose OK button starts
     * the request and whose Cancel does nothing. Otherwise the request is made directly. Both
     * request routes use code 2.
     */
    private void requestStoragePermission() {
        storagePermissionRequest = 2;
        // Should we show an explanation?
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String buttonText = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        switch (id) {
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(
                                    Gallery128098_Content.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    storagePermissionRequest);
                            break;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(buttonText).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                Gallery128098_Content.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL);
            }
        } else {

            applyAsset(pager.getCurrentItem());
        }
    }

    /**
     * Only the first result is checked, since a single permission is requested. The page applied
     * is the one current when the result arrives, which need not be the page shown when the
     * request started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
        case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyAsset(pager.getCurrentItem());
            }
            return;
        }

        default:
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    /**
     * Reads the same key, with the same default, as onCreate. The value restored here is the one
     * onSaveInstanceState wrote.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState",
                    true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stores the caption state that onCreate and onRestoreInstanceState read back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsShown);
        }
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
     * ACTION_WALLPAPER_CHANGED arrives for any wallpaper change. The flag limits the toast to
     * changes started by applyAsset, and clearing it means one toast for each such change.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();

                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Returns "" for a position outside the array or for an empty entry. Otherwise, if for example
     * files[3] is "a.jpg", position 3 gives "Gallery128098/gallery_744212_337735_128098/a.jpg",
     * built with File.separator.
     */
    private String getAssetPath(int assetPos) {
        String result = "";
        String[] paths = getResources().getStringArray(
                R.array.Gallery128098_photo_files);

        if (assetPos >= 0 && assetPos < paths.length && !"".equals(paths[assetPos])) {
            result = "Gallery128098" + File.separator + "gallery_744212_337735_128098"
                    + File.separator + paths[assetPos];
        }

        return result;
    }

    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL = 2;
    /**
     * Name of the folder created under the public Pictures directory to hold copied images.
     */
    private static final String WALLPAPER_FOLDER_NAME = "Vegito Wallpapers";

    private static String uniqueFileUri(String dirUri, String name,
                                        String extension) {
        String curFilename = name + extension;
        int filenameCount = 0;

        File file = new File(dirUri, curFilename);

        while (file.exists()) {
            filenameCount++;

            curFilename = name + filenameCount + extension;

            file = new File(dirUri, curFilename);
        }

        return "file://" + dirUri + File.separator + curFilename;
    }

    /**
     * Copies the page's asset into the public folder and returns the file URI of the copy, or null
     * when the position has no asset. If the copy fails, the IOException is printed and the URI is
     * still returned, so callers cannot take the file's existence for granted.
     */
    private Uri copyAssetToSharedUri(int assetPos, boolean forWallpaper) {
        Uri shareUri = null;
        String assetPath = getAssetPath(assetPos);

        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String baseFilename = assetUri.getLastPathSegment();
                // The extension keeps its dot, for example "sunset.png" gives ".png"; a name without one gets ".jpg".
                String extension = baseFilename.lastIndexOf(".") < 0 ? ".jpg"
                        : baseFilename.substring(baseFilename.lastIndexOf("."));
                String name = baseFilename;
                // A wallpaper copy is always named "wallpaper" and keeps the asset's extension, so
                // repeated use yields "wallpaper.png", "wallpaper1.png" and so on.
                if (forWallpaper) {
                    name = "wallpaper";
                    if (baseFilename == null || "".equals(baseFilename)) {
                        extension = ".jpg";
                    } else {
                        extension = baseFilename.lastIndexOf(".") < 0 ? ".jpg"
                                : baseFilename.substring(baseFilename.lastIndexOf("."));
                    }
                } else if (baseFilename == null || "".equals(baseFilename)) {
                    name = "image";
                    extension = ".jpg";
                }

                File wallpapersFolder;
                // From API 8 the public Pictures directory comes from the platform; older builds
                // compose the same place by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpapersFolder = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + WALLPAPER_FOLDER_NAME);
                } else {
                    wallpapersFolder = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + "Pictures" + File.separator
                                    + WALLPAPER_FOLDER_NAME);
                }

                // The folder is created on first use, together with any missing parent folders.
                if (!wallpapersFolder.exists()) {
                    wallpapersFolder.mkdirs();
                }

                String sharedFileUri = wallpapersFolder.getAbsolutePath();

                if (sharedFileUri != null) {
                    sharedFileUri = uniqueFileUri(sharedFileUri, name,
                            extension);
                }

                File outFile = null;
                if (sharedFileUri != null) {
                    shareUri = Uri.parse(sharedFileUri);
                    if (shareUri != null) {
                        outFile = new File(shareUri.getPath());
                    }
                }

                if (outFile != null) {
                    try {

                        // openFd needs the asset to be stored uncompressed in the APK; otherwise
                        // it throws an IOException, which the catch below handles.
                        AssetFileDescriptor afd = getResources().getAssets()
                                .openFd(assetPath);
                        // Read from the asset stream and write to a shared file
                        copyDescriptorToFile(afd, outFile);

                        // Notify picture storage that we have added a new
                        // picture
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shareUri);
                        // Asks the media scanner to index the new file, so gallery apps can list
                        // it.
                        sendBroadcast(mediaScanIntent);

                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

            }
        }
        return shareUri;
    }

    /**
     * Copies in 8192-byte chunks and writes only the bytes each read returned. A 20,000-byte
     * asset, for example, is read as 8192, 8192 and 3616 bytes, followed by -1. Errors are printed
     * and rethrown to the caller.
     */
    private static void copyDescriptorToFile(AssetFileDescriptor afd, File outFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last partial buffer to the file.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }

        }
    }

    /**
     * There are two routes. Below Gingerbread, and when WallpaperCompat.useSetAsChooser() is false, the
     * asset stream goes straight to WallpaperManager. Otherwise the asset is copied to public
     * storage, given a MediaStore row and offered through an ATTACH_DATA chooser.
     */
    private void applyAsset(int assetPos) {
        if (wallpaperEnabled) {
            // The direct route, with no chooser. The pending flag is raised before setStream so
            // that the change broadcast finds it set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !WallpaperCompat.useSetAsChooser()) {
                String path = getAssetPath(assetPos);
                if (path != "") {
                    try {
                        wallpaperSetPending = true;
                        InputStream is = getResources().getAssets()
                                .open(path);
                        WallpaperManager wm = WallpaperManager
                                .getInstance(this);
                        try { wm.setStream(is); } finally { is.close(); }
                        getString(R.string.Gallery128098_activity_title);
                        AnalyticsTracker.sendEvent("Photo",
                                "Set as wallpaper", path);
                        AnalyticsTracker.logEvent("Photo",
                                "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String path = getAssetPath(assetPos);
                    if (path != "") {
                        // wallpaperEnabled is true on this path, so the copy is named "wallpaper".
                        Uri sharedFileUri = copyAssetToSharedUri(assetPos, wallpaperEnabled);

                        File outFile = new File(sharedFileUri.getPath());
                        // Reload image into media content provider
                        String imagePath = outFile.getAbsolutePath();
                        Uri contentUri = null;

                        // The chooser needs a content URI, so the code looks for a MediaStore row
                        // whose DATA column equals the copy's path. An existing row is reused;
                        // otherwise a row is inserted, but only if the file exists. If neither
                        // happens, contentUri stays null and nothing is launched.
                        Cursor cursor = getContentResolver()
                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new String[]{MediaStore.Images.Media._ID},
                                        MediaStore.Images.Media.DATA
                                                + "=? ",
                                        new String[]{imagePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));
                        } else if (outFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA,
                                    imagePath);
                            contentUri = getContentResolver()
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            // ATTACH_DATA with an image type is the intent that "set picture as"
                            // handlers answer. The read and write grant flags let the chosen app
                            // open the content URI.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(intent,
                                    getString(R.string.set_as_chooser_title));
                            chooserIntent
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getString(R.string.Gallery128098_activity_title);
                            AnalyticsTracker.sendEvent("Photo",
                                    "Set picture as", path);
                            AnalyticsTracker.logEvent("Photo",
                                    "Set picture as");
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException ex) {
                                if (WallpaperCompat.hasFallbackHandler()) {
                                    WallpaperCompat.launchFallbackHandler(this);
                                    return;
                                }
                                try {

                                    if (path != "") {
                                        try {
                                            wallpaperSetPending = true;
                                            InputStream is = getResources()
                                                    .getAssets().open(path);
                                            WallpaperManager wm = WallpaperManager
                                                    .getInstance(this);
                                            try { wm.setStream(is); } finally { is.close(); }
                                            getString(R.string.Gallery128098_activity_title);
                                            AnalyticsTracker
                                                    .sendEvent("Photo",
                                                            "Set as wallpaper",
                                                            path);
                                            AnalyticsTracker
                                                    .logEvent("Photo",
                                                            "Set as wallpaper");
                                        } catch (IOException e) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(
                                                    this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                } catch (NullPointerException nex) {
                                    // ignored
                                }

                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns null when shareEnabled is false or the position has no asset. Otherwise it wraps
     * an ACTION_SEND of the asset, served through the FileAssetProvider content URI, in a chooser.
     */
    private Intent createShareIntent(int position) {
        Intent intent = null;

        if (shareEnabled) {
            Intent sendIntent = null;
            if (shareEnabled) {
                sendIntent = new Intent(Intent.ACTION_SEND);
                // The MIME type is always image/jpeg, whatever the asset's extension.
                sendIntent.setType("image/jpeg");

                String path = getAssetPath(position);
                if (path != "") {
                    // The stream URI is the provider authority followed by the asset path from
                    // getAssetPath, so the provider receives the same relative path the asset
                    // manager uses.
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri
                            .parse("content://com.mivorio.dev337735.app744212.provider.FileAssetProvider/" + path));
                } else {
                    sendIntent = null;
                }
            }
            if (sendIntent != null) {
                intent = Intent.createChooser(sendIntent,
                        getString(R.string.share_using));
            }
        }
        return intent;
    }
}
