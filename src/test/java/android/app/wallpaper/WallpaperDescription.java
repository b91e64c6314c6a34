// Host shim, not app code: Robolectric 4.18.1's WallpaperManager shadow uses this class, which
// android-all 35 lacks; without it WallpaperManager.getInstance fails under Robolectric.
package android.app.wallpaper;

public class WallpaperDescription {
    /**
     * Always answers null; the class holds no hint data.
     */
    public Object getCropHints() {
        return null;
    }
}
