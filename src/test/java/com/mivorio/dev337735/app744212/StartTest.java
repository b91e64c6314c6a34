/*
 * Resolves the launcher activity from the manifest and starts it. The test then waits until every
 * grid cell has a thumbnail drawable, prints the title and all visible texts, and renders the
 * decor view into a PNG. Finally it asserts the first gallery's title and exactly three cells.
 * allThumbnailsSet serves as both the wait condition and the final check. collectTexts walks the
 * view tree depth first, so texts print in layout order.
 */
package com.mivorio.dev337735.app744212;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does: opens the MAIN/LAUNCHER activity of the manifest, prints its
 * title and the texts on it, and writes target/start-screen.png. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherShowsFirstGalleryWithThumbnails() throws Exception {
        // setPackage restricts resolution to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(screen, main).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Polls up to 100 times with 20 ms sleeps, idling the main looper each time so loaded
        // thumbnails get delivered.
        for (int i = 0; i < 100 && !allThumbnailsSet(grid); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        System.out.println("Screen: " + activity.getTitle());
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("Text: " + text);
        }
        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels at the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder is missing, the
        // FileOutputStream constructor throws FileNotFoundException.
        FileOutputStream out = new FileOutputStream("target/start-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Wrote target/start-screen.png");

        assertEquals(activity.getString(R.string.Gallery128098_activity_title), activity.getTitle().toString());
        assertTrue(texts.contains(activity.getString(R.string.Gallery128098_activity_title)));
        // The grid must lay out exactly three cells.
        assertEquals(3, grid.getChildCount());
        assertTrue(allThumbnailsSet(grid));
    }

    private static boolean allThumbnailsSet(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not ready, so the wait continues until cells exist.
        return grid.getChildCount() > 0;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown skips texts in views that are hidden themselves or have a hidden ancestor.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
