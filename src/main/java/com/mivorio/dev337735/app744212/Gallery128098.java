/*
 * Shows a grid of photo thumbnails read from the app's bundled assets, and lets the user open a
 * photo, share it or use it as a wallpaper. onCreate sizes square cells from the display and
 * attaches PhotoAdapter, which decodes thumbnails through ImageCache. The context menu item ids
 * carry the adapter position. Share builds a content URI straight from the asset path. Wallpaper
 * first checks the external storage permission, then runs applyAsset either at once or from
 * onRequestPermissionsResult, using pendingItemId as the hand-off. wallpaperSetPending links a
 * wallpaper write to the toast that WallpaperChangeReceiver shows when the system reports the
 * change.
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

public class Gallery128098 extends MivorioActivity {
	
   /**
    * Shared by every instance; shouldShowAds asks it with this activity and the fixed key "none".
    */
   private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
	
    /**
     * Request code passed to requestPermissions; set to 2 before each request so
     * onRequestPermissionsResult can match it.
     */
    int storagePermissionRequest;
	/**
	 * Adapter position of the photo waiting on the permission answer, read back once the
	 * permission is granted.
	 */
	private int pendingItemId;
	int selectedPosition = -1;
	private int lastIndex = -1;
	/**
	 * Read once per instance; it controls both the wallpaper menu entry and whether applyAsset
	 * does anything.
	 */
	private boolean wallpaperEnabled = !AdUtils.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * Set just before a wallpaper write, so the next wallpaper-changed broadcast shows a success
	 * toast; cleared by that toast or by a failed write.
	 */
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
	/**
	 * Edge length in pixels of each square cell; stays 0 until onCreate computes it.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid of columnCount columns plus spacing; 0 or any other value gives a
	 * single-column list.
	 */
	private int layoutMode = 1;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	PhotoAdapter photoAdapter;
	
	private Uri copyAssetToSharedUri(int position, boolean forWallpaper) {
		Uri 	sharedUri = null;
		File	sharedFile = null;
		String  assetPath = this.getAssetPath(position);
		
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			
			if (assetUri != null) {		
				String assetFileName = assetUri.getLastPathSegment();

				// Keeps the extension with its dot, e.g. "sunset.png" gives ".png", and a name
				// with no dot gets ".jpg".
				String assetExtension = assetFileName.lastIndexOf(".") < 0 ? ".jpg" : assetFileName.substring(assetFileName.lastIndexOf("."));

				// For wallpapers only the extension survives: "sunset.png" becomes "wallpaper"
				// plus ".png", and uniqueFileUri adds a number if that name is taken.
				if (forWallpaper) {
                    if (assetFileName == null || "".equals(assetFileName)) {
						assetFileName = "wallpaper";
						assetExtension = ".jpg";
					}
					else {
						assetExtension = assetFileName.lastIndexOf(".") < 0 ? ".jpg" : assetFileName.substring(assetFileName.lastIndexOf("."));
						assetFileName = "wallpaper";
					}
				}
				else {
                    if (assetFileName == null || "".equals(assetFileName)) {
						assetFileName = "image";
						assetExtension = ".jpg";
					}
				}
				
				File folder;
				
				// On API 8 and above the framework gives the public pictures directory; older
				// devices build the same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Vegito Wallpapers");
				}
				else {
					folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Vegito Wallpapers");
				}
				
				if (!folder.exists()) {
					folder.mkdirs();
				}

				String folderUri = folder.getAbsolutePath();

				if (folderUri != null) {
					folderUri = uniqueFileUri(folderUri, assetFileName, assetExtension);
				}

				if (folderUri != null) {
					sharedUri = Uri.parse(folderUri);

					if (sharedUri != null) {
						sharedFile = new File(sharedUri.getPath());
					}
				}
				
				if (sharedFile != null) {
					try {
						copyDescriptorToFile(getResources().getAssets().openFd(assetPath), sharedFile);
                        // The scan broadcast lets the gallery and MediaStore see the new file;
                        // applyAsset looks the file up in MediaStore right after this.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sharedUri));
					} 
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return sharedUri;
	}
	
	/**
	 * Maps an adapter position to its asset path using the photo_files array. Returns "" when that
	 * entry is empty, and callers treat "" as "no photo".
	 */
	private String getAssetPath(int position) {
		String	assetPath = "";

		String[] index = getResources().getStringArray(R.array.Gallery128098_photo_files);
		
		if (!"".equals(index[position])) {
			assetPath = "Gallery128098/gallery_744212_337735_128098/" + index[position];
		}
		
		return assetPath;
	}

	private static String uniqueFileUri(String pathname, String body, String extension) {
		String suggest = body + extension;
		File   file = new File(pathname, suggest);
		int    index = 0;

		while (file.exists()) {
			index++;
			suggest = body + index + extension;
			file = new File(pathname, suggest);
		}

		return "file://" + pathname + File.separator + suggest;
	}

	/**
	 * Streams the asset into file in 8 KB chunks. Any IOException is printed and rethrown to the
	 * caller, and both streams are closed in the finally block whether or not the copy succeeded.
	 */
	private	static void copyDescriptorToFile(AssetFileDescriptor descriptor, File file) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null; 

		try {
			byte[] 	buffer = new byte[8192];
			int     bytesRead;

			inputStream = new BufferedInputStream(descriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(file));

			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}

				if (outputStream != null) {
					outputStream.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}	
	
	/**
	 * Applies the photo at position as wallpaper, and does nothing when wallpaper support is off.
	 * Before API 9, unless WallpaperCompat asks for a chooser, it streams the asset straight into
	 * WallpaperManager. Otherwise it copies the asset to shared storage, gets a MediaStore URI for
	 * it and offers an ACTION_ATTACH_DATA ("set picture as") chooser.
	 */
	private void applyAsset(int position) {			
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useSetAsChooser()) {
				String wallpaperUri = getAssetPath(position);
				
				if (wallpaperUri != "") {
					try {
						// Raised before setStream so the wallpaper-changed broadcast sent by that
						// call finds it set; lowered again if the write fails, so no success toast
						// appears.
						wallpaperSetPending = true;
						InputStream	stream = getResources().getAssets().open(wallpaperUri);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try { wm.setStream(stream); } finally { stream.close(); }
						AnalyticsTracker.sendEvent("Photo", "Set as wallpaper", wallpaperUri);
                        getString(R.string.Gallery128098_activity_title);
                        AnalyticsTracker.logEvent("Photo", "Set as wallpaper");
					} 
					catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else {
				if (wallpaperEnabled) {
					String	wallpaperUri = getAssetPath(position);
					
					if (wallpaperUri != "") {
						Uri 	sharedUri = copyAssetToSharedUri(position, wallpaperEnabled);
						Uri     externalUri = null;
						File	file = new File(sharedUri.getPath());
				        String absPath = file.getAbsolutePath();
				        
						// Looks for an existing MediaStore row whose DATA column equals the copied
						// file's absolute path. If none is found and the file exists, a new row is
						// inserted, so the chooser always gets a content URI instead of a file
						// URI.
						Cursor cursor = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
								new String[] { absPath }, null);

						if (cursor != null && cursor.moveToFirst()) {
							int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							externalUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
						}
						else if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, absPath);
							externalUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}
						
						if (externalUri != null) {
							Intent	intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(externalUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Grants the receiving app access to the MediaStore URI for as long as
							// it handles the intent.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							AnalyticsTracker.sendEvent("Photo", "Set picture as", wallpaperUri);
                            getString(R.string.Gallery128098_activity_title);
                            AnalyticsTracker.logEvent("Photo", "Set picture as");

							try {
								startActivity(chooser);
							}
							catch (ActivityNotFoundException e) {
								if (WallpaperCompat.hasFallbackHandler()) {
									WallpaperCompat.launchFallbackHandler(this);
								}
                                else {
                                    try {
                                        if (wallpaperUri != "") {
                                            try {
                                                wallpaperSetPending = true;
                                                InputStream stream = getResources().getAssets().open(wallpaperUri);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try { wm.setStream(stream); } finally { stream.close(); }
                                                AnalyticsTracker.sendEvent("Photo", "Set as wallpaper", wallpaperUri);
                                                getString(R.string.Gallery128098_activity_title);
                                                AnalyticsTracker.logEvent("Photo", "Set as wallpaper");
                                            }
                                            catch (IOException ex) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException e2){ }
                                }
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected final boolean isDetailActivity() {
		boolean handled = false;
	    return handled;
	}

    @Override
    protected final boolean shouldShowAds() {
       return adHelper.isEnabled(this, "none");
    }

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery128098_activity_title);
	}	   

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);	    	
	}

	@Override
	protected final String getActivityType() {
		return "Photo Index";
	}	

	/**
	 * Binds one cell per entry in photo_index_files, loading thumbnails from the same asset folder
	 * that getAssetPath uses.
	 */
	public final class PhotoAdapter extends
			RecyclerView.Adapter {


		public final class ThumbnailHolder extends
			RecyclerView.ViewHolder 
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			/**
			 * Sizes the thumbnail as a thumbnailSize square, so onCreate must compute that size
			 * before any holder is created. The context menu is registered only when at least one
			 * of its entries would be shown.
			 */
			public ThumbnailHolder(View v) {
				super(v);
				v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
					v.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
				
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}
			
			ImageView thumbnail = null;
			
			@Override
			public final void onClick(View v) {
				// May be RecyclerView.NO_POSITION (-1) if the holder is not bound at the time of
				// the click.
				int position = getAdapterPosition();
                try{
                    // Looks up the detail activity by name at run time; if that class cannot be
                    // loaded, the click does nothing.
                    Class contentActivity = Class.forName("com.mivorio.dev337735.app744212.Gallery128098_Content");
                    Intent intent = new Intent(Gallery128098.this, contentActivity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);

                    ActivityLauncher.launch(Gallery128098.this, intent);
                }
                catch (ClassNotFoundException e) {}

			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position goes in as the menu item id, and the group id picks the action: 1
				// is wallpaper and 3 is share, which onContextItemSelected reads back.
				int position = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		private ImageCache imageCache = null;
		private Context context;

		    
		private final LayoutInflater inflater;
		/**
		 * Thumbnails and item count come from photo_index_files, while the actions use
		 * photo_files, so the two arrays must line up by position.
		 */
		int photoIndexFilesRes = R.array.Gallery128098_photo_index_files;
		Resources resources = Gallery128098.this.getResources();
		String[] photoFiles = resources.getStringArray(photoIndexFilesRes);

		public PhotoAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
		}
		
		@Override
		public final int getItemCount() {
			return (photoFiles.length);
		}
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder)viewHolder;
			
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				// The tag records which asset this view is waiting for. It is cleared when the
				// cache has the drawable already and sets it here; otherwise decodeTask is handed
				// to the cache to fill the view later.
				String assetPath = "Gallery128098/gallery_744212_337735_128098/" + photoFiles[position];
				ThumbnailTask decodeTask = new ThumbnailTask(thumbnailHolder.thumbnail, assetPath);
				thumbnailHolder.thumbnail.setTag(assetPath);
				
				BitmapDrawable result = imageCache.loadThumbnail(assetPath, decodeTask);
				
				if (result != null) {
					thumbnailHolder.thumbnail.setImageDrawable(result);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext()).
					inflate(R.layout.index_grid_entry, parent, false);

			RecyclerView.ViewHolder vh = new ThumbnailHolder(view);

			return vh;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    }

	/**
	 * Only reacts when this activity has just written the wallpaper itself, so changes made by
	 * other apps or by the chooser path show no toast.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}
	
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);		
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver registered here is unregistered in onDestroy; registering it anywhere else
		// would upset that pairing.
		super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangedReceiver, filter);

        this.setActivityTitle(R.string.Gallery128098_activity_title);

		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		
		if (recyclerView != null) {
			WindowManager w = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display d = w.getDefaultDisplay();
			
			// Cells aim for a third of the shorter screen side, then the column count is rounded
			// up and the cells are stretched to fill the width. For example, on a 1920x1080
			// screen: min(640, 360) = 360, 1920 / 360 = 5, 5 < 5.33 so 6 columns, and 1920 / 6
			// gives 320-pixel cells.
			thumbnailSize = Math.min(d.getWidth() / 3, d.getHeight() / 3);
			columnCount = d.getWidth() / thumbnailSize;
			
			if (columnCount < (((double)d.getWidth()) / thumbnailSize)) {
				columnCount = columnCount + 1;
			}
			
			thumbnailSize = d.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
				case 0:
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);		

			// Created after thumbnailSize is final, because each holder reads it when it is built.
			photoAdapter = new PhotoAdapter(this);
			
			if (layoutMode == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}

			recyclerView.setAdapter(photoAdapter);
		}

        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdManager.loadAd(this, adLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		int itemId = item.getItemId();      

		// -1 is the position recorded when the holder was unbound, so there is no photo to act on
		// and the framework handles the item.
		if (itemId == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 3:
				if (shareEnabled) {
					if (shareEnabled) {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String	shareUri = getAssetPath(itemId);
						Intent chooser = null;
						
						if (shareUri != "") {
							// Builds a content URI from the provider authority followed by the
							// asset path; nothing is copied to storage for sharing.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev337735.app744212.provider.FileAssetProvider/" + shareUri));
							chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}

						if (chooser != null) {
							startActivity(chooser);
						}
					}
				}

				return true;

			// Group 2 is never added by onCreateContextMenu; it is consumed without any action.
			case 2:
				return true;

			case 1:
				if (wallpaperEnabled) {
					// Stores the request code and position before asking, because the answer comes
					// back later in onRequestPermissionsResult.
					storagePermissionRequest = 2;
					pendingItemId = itemId;

					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request) ;

							// Only the positive button goes on to the system request; cancel drops
							// the pending wallpaper action.
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery128098.this,
													new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequest);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											break;
									}
								}
							};

							AlertDialog.Builder builder = new AlertDialog.Builder(this);

							builder.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create().show();
						} else {
							// Can go ahead and request the permission
							ActivityCompat.requestPermissions(this,
									new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
									storagePermissionRequest);
						}
					}
					else {
						applyAsset(pendingItemId);
					}
				}

				return true;

			default:
                return super.onContextItemSelected(item);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperChangedReceiver);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// An empty result array means the request was interrupted, so it is treated the
				// same as a denial and no wallpaper is set.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyAsset(pendingItemId);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

}
