/*
 * Shows the bundled photos in a swipeable pager, with one PhotoViewerFragment per page built from
 * three string arrays (files, titles, captions) that share an index. The user can toggle captions,
 * share the current photo through a content URI, or set it as wallpaper. The caption flag
 * captionsShown is shared state: it is saved and restored across recreation, passed to new
 * fragments, and pushed to live ones on scroll, selection and menu toggle. Setting a wallpaper
 * first passes the storage-permission check; applyPhotoAs then streams the asset to
 * WallpaperManager, or copies it to Pictures, finds or inserts its MediaStore row and offers an
 * ATTACH_DATA chooser.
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery128099_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    private static AdHelper adHelper = new AdHelper();
    /**
     * Request code used by the rationale dialog; requestStoragePermission sets it to 2, the same
     * code the direct request passes and onRequestPermissionsResult matches.
     */
    private int storagePermissionRequest;
    PhotoPagerAdapter adapter;
    int currentIndex = -1;
    PhotoViewPager pager;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean openAtIndexPosition = true;
    /**
     * Fixed when the activity is constructed; it decides whether the wallpaper context item and
     * options item appear and whether applyPhotoAs does anything.
     */
    private boolean wallpaperEnabled = !AdUtils.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before a direct WallpaperManager set and lowered on failure or by the receiver,
     * so the success toast only follows a set made here.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Current caption visibility for every page; it starts from captionsEnabled and is overwritten
     * by saved state.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Set in onCreate and passed to each fragment that getItem creates.
     */
    private ImageCache imageCache = null;

    private Uri copyAssetToPictures(int position, boolean forWallpaper) {
        File target = null;
        String assetPath = this.assetPathFor(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String name = assetUri.getLastPathSegment();
                // Extension is everything from the last dot, e.g. "a.b.jpg" gives ".jpg"; a name
                // with no dot gets ".jpg".
                String extension = name.lastIndexOf(".") < 0 ? ".jpg" : name.substring(name.lastIndexOf("."));
                if (forWallpaper) {
                    if (name != null && !"".equals(name)) {
                        extension = name.lastIndexOf(".") < 0 ? ".jpg" : name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }

                File directory;
                // The public Pictures directory API exists from API 8; older releases build the
                // same path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Vegito Wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Vegito Wallpapers");
                }

                if (!directory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    directory.mkdirs();
                }

                String targetPath = directory.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = uniqueFileUri(targetPath, name, extension);
                }

                Uri targetUri;
                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if (targetUri != null) {
                        target = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }

                if (target != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which ends up in the catch below.
                        copyStream(this.getResources().getAssets().openFd(assetPath), target);
                        // Asks the media scanner to index the new file, so it shows in galleries
                        // and can be found by the MediaStore query in applyPhotoAs.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return targetUri;
            }
        }

        return null;
    }

    // Returns a file:// URI in the directory for a name that is not taken yet, numbering it if needed.
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        // Counter starts at 1 on the first clash, e.g. image.jpg, then image1.jpg, image2.jpg,
        // until one does not exist.
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;

        for (; file.exists(); file = new File(directory, fileName)) {
            counter++;
            fileName = baseName + counter + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Positions outside the adapter's range are ignored, such as position + 1 on the last page
     * during a scroll. instantiateItem returns the page's fragment, creating it if there is none
     * yet.
     */
    private void setFragmentState(int position, boolean captionVisible, boolean animate) {
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionVisibility(captionVisible, animate);
            }
        }

    }

    /**
     * Copies the descriptor's stream into the file in 8 KB chunks; any IOException is printed and
     * rethrown to the caller after both streams are closed.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        boolean copied = false;

        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));

            while (true) {
                int read = input.read(buffer);
                // read returns -1 only at end of stream; a shorter count is written as is using
                // the count, not the buffer size.
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }

            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // This cleanup only runs when the copy did not finish; a finished copy closes both
            // streams below, where a failing close is rethrown too.
            if (!copied) {
                try {
                    if (input != null) {
                        input.close();
                    }

                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }

        try {
            input.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns a chooser wrapping an ACTION_SEND for the photo, or null when sharing is off or the
     * position has no file, so callers must check for null before starting it.
     */
    private Intent createShareIntent(int position) {
        Intent chooser = null;
        if (this.shareEnabled) {
            Intent share = null;
            if (this.shareEnabled) {
                share = null;
                share = new Intent(Intent.ACTION_SEND);
                // The type is declared as JPEG whatever the asset's extension is.
                share.setType("image/jpeg");
                String assetPath = this.assetPathFor(position);
                if (assetPath != "") {
                    // The stream URI is the provider authority followed by the asset path, e.g. a
                    // file "x.jpg" gives
                    // .../FileAssetProvider/Gallery128099/gallery_744212_337735_128099/x.jpg.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev337735.app744212.provider.FileAssetProvider" + "/" + assetPath));
                } else {
                    share = null;
                }
            }

            if (share != null) {
                chooser = Intent.createChooser(share, this.getString(R.string.share_using));
            }
        }

        return chooser;
    }

    /**
     * Maps a page position to its path inside the assets folder, or "" when the position is out of
     * range or the array entry is empty; every caller checks for "" before using the path.
     */
    private String assetPathFor(int position) {
        String[] files = this.getResources().getStringArray(R.array.Gallery128099_photo_files);
        String path = "";
        if (position >= 0 && position < files.length) {
            String file = files[position];
            if (!"".equals(file)) {
                path = "Gallery128099/gallery_744212_337735_128099/" + file;
            }
        }

        return path;
    }

    // Sets the photo as wallpaper directly on old devices, otherwise offers the system's "set as" chooser.
    private void applyPhotoAs(int position) {
        Uri imageUri = null;
        if (this.wallpaperEnabled) {
            String assetPath;
            // The direct set is used only below API 9 and only when WallpaperCompat does not ask
            // for the chooser; every other case copies the file and offers "set as".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useSetAsChooser()) {
                assetPath = this.assetPathFor(position);
                if (assetPath != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast that follows
                        // finds it set and shows the success toast.
                        this.wallpaperSetPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        try { WallpaperManager.getInstance(this).setStream(stream); } finally { stream.close(); }
                        this.getString(R.string.Gallery128099_activity_title);
                        AnalyticsTracker.sendEvent("Photo", "Set as wallpaper", assetPath);
                        AnalyticsTracker.logEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperEnabled) {
                assetPath = this.assetPathFor(position);
                if (assetPath != "") {
                    // wallpaperEnabled is true on this path, so the copy is named wallpaper plus
                    // the asset's extension.
                    Uri savedUri = this.copyAssetToPictures(position, this.wallpaperEnabled);
                    File savedFile = new File(savedUri.getPath());
                    String absolutePath = savedFile.getAbsolutePath();
                    // Looks for an existing MediaStore row whose _data column holds this file's
                    // path; if the scanner already indexed it, that row's id is reused.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (savedFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (imageUri != null) {
                        // ATTACH_DATA lets the user choose which app takes the image, such as a
                        // wallpaper or contact-photo picker, and the grant flags let that app read
                        // the MediaStore URI.
                        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
                        attach.setDataAndType(imageUri, "image/*");
                        attach.putExtra("mimeType", "image/*");
                        // The chosen app can open the image URI.
                        attach.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(attach, this.getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getString(R.string.Gallery128099_activity_title);
                        AnalyticsTracker.sendEvent("Photo", "Set picture as", assetPath);
                        AnalyticsTracker.logEvent("Photo", "Set picture as");

                        try {
                            this.startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperCompat.hasFallbackHandler()) {
                                WallpaperCompat.launchFallbackHandler(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            this.wallpaperSetPending = true;
                                            InputStream stream = this.getResources().getAssets().open(assetPath);
                                            try { WallpaperManager.getInstance(this).setStream(stream); } finally { stream.close(); }
                                            this.getString(R.string.Gallery128099_activity_title);
                                            AnalyticsTracker.sendEvent("Photo", "Set as wallpaper", assetPath);
                                            AnalyticsTracker.logEvent("Photo", "Set as wallpaper");
                                        } catch (IOException e2) {
                                            this.wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2) {
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Entry point for setting a wallpaper: with permission already granted it applies the current
     * page at once; otherwise it asks, showing a rationale dialog first when the system says to.
     * The answer comes back to onRequestPermissionsResult under code 2.
     */
    private void requestStoragePermission() {
        this.storagePermissionRequest = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Any other button closes the dialog without asking.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery128099_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery128099_Content.this.storagePermissionRequest);
                                break;
                            default:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            this.applyPhotoAs(this.pager.getCurrentItem());
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * During a swipe both the leaving page and the next one are visible, so both get the current
     * caption state without animation.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
        this.setFragmentState(position, this.captionsShown, false);
        this.setFragmentState(position + 1, this.captionsShown, false);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    /**
     * Drops the pager's cachedImageView reference and makes sure the newly selected page matches
     * the caption state.
     */
    @Override
    public final void onPageSelected(int position) {
        this.pager.cachedImageView = null;
        this.setFragmentState(position, this.captionsShown, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery128099_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Swaps each unpinned detail style for its pinned version; any other style from the base class
     * is returned unchanged.
     */
    @Override
    public final int getThemeResId() {
        int style = super.getThemeResId();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }

        return style;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share; group 2 is consumed with
     * no action and any other group goes to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int currentItem = this.pager.getCurrentItem();
        // With no current page the item goes to the base class as well.
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        this.requestStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent intent = this.createShareIntent(currentItem);
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * Caption state is settled before the adapter is attached, because getItem reads captionsShown
     * when it builds the first fragments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setActivityTitle(R.string.Gallery128099_activity_title);
        if (savedInstanceState != null) {
            // Same key and default as onRestoreInstanceState; a fresh start takes captionsEnabled.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsShown = captionsEnabled;
        }

        this.imageCache = ImageCache.getInstance(this);
        // Paired with unregisterReceiver in onDestroy; the receiver lives for the whole activity
        // so it can confirm a direct wallpaper set.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperChangedReceiver, filter);
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // 16 dp between pages, e.g. 32 px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        if (this.openAtIndexPosition) {
            Bundle extras = this.getIntent().getExtras();
            int position = -1;
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }

            if (position != -1) {
                // Jumps to the requested page without animation; without the extra the pager stays
                // on page 0.
                this.pager.setCurrentItem(position, false);
            }
        }

        AdManager.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Item ids and order are all 0; the group id alone tells the items apart in
        // onContextItemSelected.
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    /**
     * Removes the caption and wallpaper items when those features are off, then adds the share
     * item in code with id R.id.share so onOptionsItemSelected can match it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                // Share stays in the action bar.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page animates the change; the other live fragments switch instantly,
                // and pages created later read captionsShown in getItem.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                this.setFragmentState(currentItem, this.captionsShown, true);

                for (int i = 0; i < this.adapter.getCount(); ++i) {
                    // Only fragments still reachable through the adapter's weak references are
                    // updated; cleared or collected ones are skipped.
                    WeakReference<Fragment> reference = this.adapter.fragments.get(i);
                    PhotoViewerFragment fragment = null;
                    if (reference != null) {
                        fragment = (PhotoViewerFragment) reference.get();
                    }

                    if (i != currentItem && fragment != null) {
                        fragment.setCaptionVisibility(this.captionsShown, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                this.requestStoragePermission();
                break;
            case R.id.share:
                this.startActivity(this.createShareIntent(this.pager.getCurrentItem()));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Code 2 is the storage request; an empty or denied result does nothing, and other codes go to
     * the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.applyPhotoAs(this.pager.getCurrentItem());
                }

                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super so captionsShown is already restored while the base class restores
            // views and fragments; the default matches onCreate's.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the same key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", this.captionsShown);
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

    // Confirms a wallpaper that this screen set directly.
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes not started by a direct set here leave the flag false, so no toast
            // is shown.
            if (Gallery128099_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery128099_Content.this.wallpaperSetPending = false;
            }

        }
    }

    /**
     * Serves one PhotoViewerFragment per photo and keeps a weak reference to each live fragment by
     * position, so the activity can reach pages without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but its key stays; instantiateItem replaces it when the
            // page returns.
            WeakReference<Fragment> reference = this.fragments.get(position);
            if (reference != null) {
                reference.clear();
            }

        }

        @Override
        public final int getCount() {
            // The files array sets the page count; getItem indexes titles and captions by the same
            // position, so those arrays must be at least as long.
            return Gallery128099_Content.this.getResources().getStringArray(R.array.Gallery128099_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;
            Resources resources = Gallery128099_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery128099_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery128099_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery128099_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // Each fragment gets its full asset path, title, caption, the caption state at
                    // creation time and the activity's shared image cache.
                    fragment = PhotoViewerFragment.newInstance("Gallery128099/gallery_744212_337735_128099/" + files[position], titles[position], captions[position], Gallery128099_Content.this.captionsShown, Gallery128099_Content.this.imageCache);
                }
            }

            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns either a new fragment from getItem or one restored by the
            // fragment manager; both are recorded so caption toggles reach them.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> reference = this.fragments.get(position);
                if (reference != null) {
                    reference.clear();
                }

                this.fragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }
    }
}
