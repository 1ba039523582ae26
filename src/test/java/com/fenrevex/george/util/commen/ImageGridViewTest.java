/*
 * Checks ImageGridView in edit mode with room for two images. A remote image plus the add tile
 * fills two adapter entries. Picked local paths are checked for format, turned into file uris and
 * capped at the maximum. Images are removed by uri, and tapping an image opens
 * ImageViewPagerActivity with the uris, the edit flag and the view's tag.
 */
package com.fenrevex.george.util.commen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenrevex.george.presenter.order.ImageViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageGridViewTest {

    @Test
    public void editModeTakesPickedFilesUpToMaxRemovesByUriAndPreviewsWithItsTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageGridView grid = new ImageGridView(activity);
        // false is edit mode, as the preview Intent's is_view_model extra confirms below.
        grid.setViewMode(false);
        grid.setMaxSize(2);
        grid.setCheckImageFormat(true);
        grid.setTag("igv_portrait");
        grid.setImages(new ArrayList<>(List.of("http://h/1.png")));
        // One image plus the add tile gives 2.
        assertEquals(2, grid.getAdapter().getCount());

        // What the gallery hands back: a gif is refused, and the grid is then full (no "+" tile).
        grid.addLocalImages(List.of("/sdcard/a.gif", "/sdcard/b.jpg"));
        assertEquals(List.of("http://h/1.png", "file:///sdcard/b.jpg"), grid.getAllImageUri());
        // Two images reach the maximum of 2, so no add tile is added and the count stays 2.
        assertEquals(2, grid.getAdapter().getCount());

        // A deletion in the pager comes back as the uri (TwoStringEvent.key).
        grid.removeImage("http://h/1.png");
        assertEquals(List.of("file:///sdcard/b.jpg"), grid.getAllImageUri());
        // One image is left, so the add tile returns and the count is again 2.
        assertEquals(2, grid.getAdapter().getCount());

        // A null view is enough for the item click to open the preview of position 0.
        grid.performItemClick(null, 0, 0);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewPagerActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(List.of("file:///sdcard/b.jpg"), preview.getStringArrayListExtra("imageUrls"));
        assertFalse(preview.getBooleanExtra("is_view_model", true));
        assertEquals("igv_portrait", preview.getStringExtra("tag"));

        grid.setViewMode(true);
        // View mode shows only the single image, without an add tile.
        assertEquals(1, grid.getAdapter().getCount());
    }
}
