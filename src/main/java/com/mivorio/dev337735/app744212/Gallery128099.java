/*
 * Shows the bundled photos as a grid of square thumbnails, opens a detail screen when one is
 * tapped, and offers wallpaper and share actions on long press. onCreate sizes the thumbnails from
 * the display and wires GalleryAdapter, which loads each thumbnail from the assets through
 * ImageCache. Context menu entries carry the action in their group id and the adapter position in
 * their item id, and onContextItemSelected decodes both. The wallpaper action may wait for the
 * storage permission, storing its position so onRequestPermissionsResult can resume it in
 * setPhotoAs. wallpaperPending links a direct WallpaperManager set to the success toast shown by
 * the broadcast receiver, which onCreate registers and onDestroy unregisters.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.mivorio.dev337735.app744212.MivorioActivity.AdHelper;

public class Gallery128099 extends MivorioActivity {
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

	int currentIndex = -1;
	private int savedIndex = -1;
	/**
	 * Read once when the activity object is built; it gates both the wallpaper menu entry and
	 * every branch of setPhotoAs.
	 */
	private boolean wallpaperEnabled = !AdUtils.isWallpaperDisabled();
	private boolean shareEnabled = true;
	GalleryAdapter adapter;

	/**
	 * Set true just before this screen sets the wallpaper directly, and cleared on failure or once
	 * the change broadcast arrives. A wallpaper change made elsewhere therefore shows no toast.
	 */
	private boolean wallpaperPending = false; 

	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();

	/**
	 * Both stay 0 until onCreate derives them from the display; ThumbnailViewHolder reads
	 * thumbnailSize for each new view.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;

	/**
	 * 1 selects a GridLayoutManager plus spacing decoration; 0 or any other value gives a plain
	 * vertical list.
	 */
	private int layoutMode = 1;

	@Override
	protected final boolean isDetailActivity()
	{
		return false;
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType()
	{
		return "Photo Index";
	}

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery128099_activity_title);
    }

	@Override
	protected final boolean shouldShowAds()
	{
		return sharedHelper.isEnabled(this, "none");
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Called when a context menu is selected
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The item id holds the adapter position and the group id holds the action, as added in
		// onCreateContextMenu. A position of -1 (holder not bound) goes to the superclass instead.
		boolean result = true;
		int contextIndex = item.getItemId();
		if (contextIndex != -1)
		{
			int position = item.getGroupId();
			switch (position) {
				case 1:
					if (wallpaperEnabled) {

						// Stored in fields because the permission dialog answers asynchronously;
						// onRequestPermissionsResult reads selectedPosition to finish the
						// wallpaper action.
						permissionRequestCode = REQUEST_CODE_WRITE_EXTERNAL_STORAGE_2;
						selectedPosition = contextIndex;

						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
								PackageManager.PERMISSION_GRANTED) {
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

								// Rationale dialog: OK starts the permission request with the
								// stored code, Cancel just closes it and the wallpaper action is
								// dropped.
								String message = getString(R.string.file_save_permission_request);

								DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery128099.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

												break;
											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};

								AlertDialog dialog = new AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, onClickListener)
										.setNegativeButton(android.R.string.cancel, onClickListener)
										.create();

								dialog.show();

							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										REQUEST_CODE_WRITE_EXTERNAL_STORAGE_2);
							}
						} else {
							setPhotoAs(selectedPosition);
						}
					}
					break;
				// No entry built in onCreateContextMenu uses group 2; a selection with it is
				// consumed without any action.
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent intent = null;

							if (shareEnabled)
							{
								intent = new Intent(Intent.ACTION_SEND);
								intent.setType("image/jpeg");
								// The share uri points at the app's FileAssetProvider with the
								// asset-relative path appended, e.g. file "a.jpg" gives
								// ".../FileAssetProvider/Gallery128099/gallery_744212_337735_128099/a.jpg".
								// An empty entry in the photo array yields no intent, so nothing
								// starts.
								String filename = getAssetPath(contextIndex);
								if (filename != "") {
									Uri uri = Uri.parse("content://com.mivorio.dev337735.app744212.provider.FileAssetProvider/" + filename);
									intent.putExtra(Intent.EXTRA_STREAM, uri);
									intent = Intent.createChooser(intent, getString(R.string.share_using));
								} else {
									intent = null;
								}
							}

						if (intent != null) {
							startActivity(intent);
						}
					}
					break;
				default:
					result = super.onContextItemSelected(item);
			}
		}
		else
		{
			result = super.onContextItemSelected(item);
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Receives wallpaper-change broadcasts for the activity's whole lifetime; onDestroy
		// unregisters it.
		registerReceiver(wallpaperChangedReceiver, filter);

		setActivityTitle(R.string.Gallery128099_activity_title);

		this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (this.recyclerView != null) {
			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Picks a third of the shorter screen side, then rounds the column count up so the
			// columns span the full width. Example: 1200x1000 gives min(400, 333) = 333, 1200/333
			// = 3 columns, 3 < 3.60 so 4 columns, and the final size is 1200/4 = 300. For
			// 1080x1920 it stays at 3 columns of 360.
			this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			this.columnCount = display.getWidth() / this.thumbnailSize;
			if ((double) this.columnCount < (double) display.getWidth() / (double) this.thumbnailSize) {
				++this.columnCount;
			}
			// Recomputed from the final column count so that columnCount thumbnails fill the
			// width, short of the integer-division remainder.
			this.thumbnailSize = display.getWidth() / this.columnCount;

			// Allowed because the item count comes from a fixed resource array and every cell has
			// the same computed size.
			this.recyclerView.setHasFixedSize(true);

			switch (this.layoutMode) {
				case 0: this.layoutManager = new LinearLayoutManager(this);
					break;
				case 1: this.layoutManager = new GridLayoutManager(this, this.columnCount);
					break;
				default: this.layoutManager = new LinearLayoutManager(this);
			}

			this.recyclerView.setLayoutManager(this.layoutManager);
			this.adapter = (new GalleryAdapter(this));

			if (this.layoutMode == 1) {
				this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			this.recyclerView.setAdapter(this.adapter);
		}

		// Requested after the list is set up; the ad goes into the contentAdLayout container of
		// photo_index_main.
		AdManager.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; without it the receiver would leak
		// past the activity.
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Identifies the storage permission request made for the wallpaper action in
	 * onContextItemSelected.
	 */
	final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_2 = 2;

	int permissionRequestCode;
	private int selectedPosition;

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// When granted, the wallpaper action resumes with the stored position. When denied or
		// cancelled (empty arrays), it ends silently. Other request codes go to the superclass.
		switch (requestCode) {
			case REQUEST_CODE_WRITE_EXTERNAL_STORAGE_2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setPhotoAs(selectedPosition);
				}
				return;
			}

			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	private class WallpaperChangedReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Every wallpaper-change broadcast arrives here, but only one following a direct set
			// from this screen shows the success toast.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	};

	/**
	 * Supplies one thumbnail per entry of the photo index array, each read from the same assets
	 * folder used by getAssetPath.
	 */
	public final class GalleryAdapter extends RecyclerView.Adapter
	{
		private ImageCache imageLoader = null;
		private final LayoutInflater inflater;
		private Context context;

		int photoFilesResId = R.array.Gallery128099_photo_index_files;
		Resources resources = Gallery128099.this.getResources();
		String[] photoFiles = resources.getStringArray(photoFilesResId);

		public GalleryAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageCache.getInstance(context);
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			int index = position;
			ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

			if (viewHolder == null || viewHolder.thumbnail == null)
			{
				return;
			}

			// Built relative to the assets root; ImageCache and ThumbnailTask both receive this
			// path.
			String photoPath = "Gallery128099/gallery_744212_337735_128099/" + photoFiles[index];

			ThumbnailTask newTask = new ThumbnailTask(viewHolder.thumbnail, photoPath);

			// The view is tagged with the path it now expects. When the cache returns a bitmap at
			// once it is shown and the tag cleared; otherwise the tag stays while newTask is
			// outstanding.
			viewHolder.thumbnail.setTag(photoPath);

			BitmapDrawable bitmap = imageLoader.loadThumbnail(photoPath,
					newTask);

			if (bitmap != null)
			{
				viewHolder.thumbnail.setImageDrawable(bitmap);
				viewHolder.thumbnail.setTag(null);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailViewHolder(view);
		}

		public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			/**
			 * Each item opens the detail screen on tap. The context menu listener is attached only
			 * if wallpaper or share is enabled, and the thumbnail is forced to the square size
			 * computed in onCreate.
			 */
			public ThumbnailViewHolder(View v) {
				super(v);
				v.setOnClickListener(this);
				if (wallpaperEnabled ||
						shareEnabled) {
					v.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize , thumbnailSize));
				}
			}

			@Override
			public final void onClick(View view) {
				int index = this.getAdapterPosition();

				try {
					// The detail activity is resolved by class name and receives the position as
					// "index_position"; if the class cannot be loaded, the tap does nothing.
					Class contentClass = Class.forName("com.mivorio.dev337735.app744212.Gallery128099_Content");
					Intent intent = new Intent(Gallery128099.this, contentClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", index);

					ActivityLauncher.launch(
							Gallery128099.this,
							intent);
				} catch (ClassNotFoundException e) {

				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				// Group 1 marks wallpaper and group 3 marks share, and the item id carries the
				// position; onContextItemSelected relies on exactly this encoding.
				int index = this.getAdapterPosition();

				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}

		}
	}

	/**
	 * Maps a position to the asset-relative path from the photo files array, or returns "" when
	 * that entry is empty. Callers test for "" before using the path.
	 */
	private String getAssetPath(int position) {
		Resources resources = getResources();
		String[] photoFileStrings = resources.getStringArray(R.array.Gallery128099_photo_files);
		String newPath = "";
		if (!"".equals(photoFileStrings[position])) {
			newPath = "Gallery128099/gallery_744212_337735_128099/" + photoFileStrings[position];
		}
		return newPath;
	}

	/**
	 * Copies the asset into a subfolder of the public Pictures directory, picks an unused file
	 * name, starts a media scan, and returns a file uri. It returns null when the asset path is
	 * empty. With wallpaper true the base name is "wallpaper" and the extension is taken from the
	 * last dot, defaulting to ".jpg": "beach.png" becomes "wallpaper.png", or "wallpaper1.png" if
	 * that exists.
	 */
	private Uri copyAssetToPictures(int position, boolean wallpaper) {

		final String prefix = "Vegito Wallpapers";
		final String suffix = ".jpg";

		String assetPath = getAssetPath(position);
		Uri saveUri = null;
		File saveFile = null;
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				// Copy asset to new location
				String pathString = assetUri.getLastPathSegment();
				String extension = pathString.lastIndexOf(".") < 0 ? suffix : pathString.substring(pathString.lastIndexOf("."));
				String basejpg = pathString;
				if (wallpaper) {
					if (pathString != null && !"".equals(pathString)) {
						extension = pathString.lastIndexOf(".") < 0 ? suffix : pathString.substring(pathString.lastIndexOf("."));
						basejpg = "wallpaper";
					} else {
						basejpg = "wallpaper";
						extension = suffix;
					}
				} else if (pathString == null || "".equals(pathString)) {
					basejpg = "image";
					extension = suffix;
				}

				File path;
				// FROYO and later ask the platform for the public Pictures directory; older builds
				// assemble the same layout under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					path = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + prefix);
				} else {
					path = new File(
							Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + prefix);
				}

				// The folder is created on demand before a file name is probed in it.
				if (!path.exists()) {
					path.mkdirs();
				}

				String test = path.getAbsolutePath();
				String newUri = null;
				if (test != null) {
					newUri = uniqueFileUri(test, basejpg, extension);
				}
				if (newUri != null) {
					saveUri = Uri.parse(newUri);
					if (saveUri != null) {
						saveFile = new File(saveUri.getPath());
					}
				}

				if (saveFile != null) {
					try {
						final AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
						copyStream(afd, saveFile);
						// The scan lets MediaStore index the new file; setPhotoAs then looks the
						// file up there by its absolute path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return saveUri;
	}

	private static String uniqueFileUri(String basePath, String name, String suffix) {
		int i = 0;
		String candidate = name + suffix;
		File f = new File(basePath, candidate);
		while (f.exists()) {
			++i;
			candidate = name + i + suffix;
			f = new File(basePath, candidate);
		}
		return "file://" + basePath + File.separator + candidate;
	}

	/**
	 * Streams the asset in 8 KB chunks. Any IOException is logged and rethrown to the caller, and
	 * both streams are closed in finally whether or not the copy failed.
	 */
	private static void copyStream(AssetFileDescriptor afd, File file) throws IOException {
		InputStream assetStream = null;
		OutputStream fileStream = null;
		try {
			byte[] buff = new byte[8192];
			assetStream = new BufferedInputStream(afd.createInputStream());
			fileStream = new BufferedOutputStream(new FileOutputStream(file));
			int len = 0;
			while ((len = assetStream.read(buff)) != -1)
			{
				fileStream.write(buff, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (assetStream != null)
					assetStream.close();
				
				if (fileStream != null)
					fileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private void setPhotoAs(final int position) {

		if (this.wallpaperEnabled) {

			// Newer platforms, or a device WallpaperCompat flags, take the "set picture as"
			// chooser route; otherwise the wallpaper is set straight from the asset.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
					WallpaperCompat.useSetAsChooser()) {

				if (this.wallpaperEnabled) {
					String assetPath = getAssetPath(position);
					if (assetPath != "") {

						Uri assetUri = copyAssetToPictures(position, wallpaperEnabled);

						File path = new File(assetUri.getPath());

						String data = path.getAbsolutePath();
						Uri uri = null;
						// Reuses the MediaStore row whose DATA column matches the copied file; if
						// none exists but the file does, a new row is inserted. The content uri is
						// needed because ATTACH_DATA receivers are given a MediaStore uri, not a
						// file path.
						Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { data }, null);
						if (c != null && c.moveToFirst()) {
							int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (path.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, data);
							uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (c != null) {
							c.close();
						}

						if (uri != null) {

							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							
							intent.putExtra("mimeType", "image/*");
							// The grant flags let the chosen app open the MediaStore uri. NEW_TASK
							// lets the chooser start from this activity's context.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							String title = getString(R.string.Gallery128099_activity_title);
							
							AnalyticsTracker.sendEvent("Photo", "Set picture as", assetPath);
							AnalyticsTracker.logEvent("Photo", "Set picture as");

							try {
								// If no app can handle the chooser, WallpaperCompat's fallback
								// handler runs when present; otherwise the wallpaper is set
								// directly from the asset.
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								if (WallpaperCompat.hasFallbackHandler()) {
									WallpaperCompat.launchFallbackHandler(this);
								} else {
									try {
										if (assetPath != "") {

											// Set Android wallpaper from asset
											try {
												// Raised before setStream so that the change
												// broadcast it triggers shows the success toast;
												// reset when the asset cannot be read or set.
												wallpaperPending = true;

												InputStream inputStream = getResources().getAssets().open(assetPath);
												WallpaperManager manager = WallpaperManager.getInstance(this);
												// The asset stream is closed in finally even if
												// setStream throws.
												try { manager.setStream(inputStream); } finally { inputStream.close(); }

												String activityTitle = getString(R.string.Gallery128099_activity_title);

												AnalyticsTracker.sendEvent("Photo", "Set as wallpaper", assetPath);
												AnalyticsTracker.logEvent("Photo", "Set as wallpaper");
											} catch (IOException e1) {
												wallpaperPending = false;
												Toast.makeText(Gallery128099.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e1) {
									}
								}
							}
						}

					}
				}
			} else {
				// Direct route: streams the asset into WallpaperManager with no copy and no
				// MediaStore entry, and uses the same pending flag as the fallback.
				String assetPath = getAssetPath(position);
				if (assetPath != "") {
					try {
						wallpaperPending = true;

						InputStream inputStream = getResources().getAssets().open(assetPath);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						try { manager.setStream(inputStream); } finally { inputStream.close(); }

						String activityTitle = getString(R.string.Gallery128099_activity_title);

						AnalyticsTracker.sendEvent("Photo", "Set as wallpaper", assetPath);
						AnalyticsTracker.logEvent("Photo", "Set as wallpaper");
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * A single static helper shared by every instance of this activity; shouldShowAds queries it.
	 */
	private static AdHelper sharedHelper = new AdHelper();

}
