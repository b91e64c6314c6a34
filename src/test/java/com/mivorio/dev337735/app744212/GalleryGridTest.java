/*
 * Tests the photo grid shared by Gallery128098 and Gallery128099: its column count and cell size
 * for a screen width, background thumbnail decoding through ImageCache and ThumbnailTask, the tap
 * that opens the photo screen, and the long-press menu. grid() builds a screen and drains the main
 * looper so the RecyclerView has laid out its cells before tests read them by child index.
 * Decoding finishes on another thread and posts back to the main looper, so awaitDrawable() and
 * the staleness test poll while idling it.
 */
package com.mivorio.dev337735.app744212;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {
    private static RecyclerView grid(Class<? extends Activity> screen) {
        RecyclerView grid = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.recycler);
        // Idling runs the pending layout passes; without this, getChildAt could return null.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private static ImageView thumbnail(RecyclerView grid, int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    private static void awaitDrawable(ImageView view) throws InterruptedException {
        // Polls up to 200 times at 10 ms (about 2 s), idling the main looper each time so a
        // decoded picture posted back gets applied.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void gridHasOneSquareCellPerIndexFileWithSpacing() {
        for (Class<? extends Activity> screen : new Class[] {Gallery128098.class, Gallery128099.class}) {
            RecyclerView grid = grid(screen);
            assertEquals(3, grid.getAdapter().getItemCount());
            assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(360, thumbnail(grid, 0).getLayoutParams().width);
            assertEquals(360, thumbnail(grid, 0).getLayoutParams().height);
            Rect offsets = new Rect();
            grid.getLayoutManager().calculateItemDecorationsForChild(grid.getChildAt(1), offsets);
            assertEquals(2, offsets.left + offsets.right);
        }
    }

    @Test
    @Config(qualifiers = "w1000dp-h1920dp-mdpi")
    public void columnsRoundUpToFillTheWidth() {
        RecyclerView grid = grid(Gallery128099.class);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(250, thumbnail(grid, 0).getLayoutParams().width);
    }

    @Test
    public void thumbnailsDecodeInTheBackgroundAndRebindFromTheStore() throws Exception {
        // The tag holds the asset path. substring(7) drops "Gallery", so Gallery128098 gives
        // ".../gallery_744212_337735_128098/photo3.jpg". Rebinding after clearing the picture gets
        // the same Drawable straight from the store, and a null tag shows that no decode is
        // pending for the cell.
        for (Class<? extends Activity> screen : new Class[] {Gallery128098.class, Gallery128099.class}) {
            RecyclerView grid = grid(screen);
            ImageView cell = thumbnail(grid, 2);
            assertEquals(screen.getSimpleName() + "/gallery_744212_337735_" + screen.getSimpleName().substring(7)
                    + "/photo3.jpg", cell.getTag());
            awaitDrawable(cell);
            assertNotNull(cell.getDrawable());

            Drawable kept = cell.getDrawable();
            cell.setImageDrawable(null);
            grid.getAdapter().onBindViewHolder(grid.getChildViewHolder(grid.getChildAt(2)), 2);
            assertSame(kept, cell.getDrawable());
            assertNull(cell.getTag());
        }
    }

    @Test
    public void staleCellKeepsItsPictureButTheStoreKeepsTheDecodedOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Gallery128098.class).setup().get();
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(77, 77));
        String path = "Gallery128098/gallery_744212_337735_128098/photo1.jpg";
        view.setTag(path);
        ImageCache store = ImageCache.getInstance(activity);
        assertNull(store.loadThumbnail(path, new ThumbnailTask(view, path)));
        view.setTag("Gallery128098/gallery_744212_337735_128098/photo2.jpg");
        for (int i = 0; i < 200 && store.loadThumbnail(path, new ThumbnailTask(view, path)) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(store.loadThumbnail(path, new ThumbnailTask(view, path)));
        assertNull(view.getDrawable());
    }

    @Test
    public void tapOpensThePhotoScreenAtThatPosition() {
        RecyclerView grid = grid(Gallery128099.class);
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Gallery128099_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressMenuOffersWallpaperAndShareForThatCell() {
        for (Class<? extends Activity> screen : new Class[] {Gallery128098.class, Gallery128099.class}) {
            RecyclerView grid = grid(screen);
            ContextMenuBuilder menu = new ContextMenuBuilder(grid.getContext());
            grid.getChildAt(2).createContextMenu(menu);
            assertEquals("Photo", menu.getHeaderTitle().toString());
            assertEquals(2, menu.size());
            assertMenuItem(menu, 0, 1, "Set as wallpaper");
            assertMenuItem(menu, 1, 3, "Share");
        }
    }

    private static void assertMenuItem(Menu menu, int index, int group, String title) {
        assertEquals(group, menu.getItem(index).getGroupId());
        assertEquals(2, menu.getItem(index).getItemId());
        assertEquals(title, menu.getItem(index).getTitle().toString());
    }
}
