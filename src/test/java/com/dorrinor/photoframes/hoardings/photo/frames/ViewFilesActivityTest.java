/*
 * Saves three pictures into MainActivity's folder, opens the file grid from the editor and checks
 * the order and paths of its items. A tap on an item is then followed into DoneActivity, which
 * must decode that picture.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewFilesActivityTest {

    @Test
    public void theGridListsNewestNameFirstAndATapShowsThePicture() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.imageDir.mkdirs();
        // These names sort differently by string and by number, so the expected order shows which
        // order is used.
        for (String name : new String[] {"IMG_1.jpg", "IMG_10.jpg", "IMG_2.jpg"}) {
            MainActivityTest.writePicture(MainActivity.imageDir, name);
        }

        main.findViewById(R.id.btnFiles).performClick();
        ViewFilesActivity files = Robolectric.buildActivity(ViewFilesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The grid is checked only after pending AsyncTasks and their main-thread posts are done.
        SplashActivityTest.finishTasks();

        GridView grid = files.findViewById(R.id.gridview);
        // This is descending string order: "IMG_2" is greater than "IMG_10", which is greater than
        // "IMG_1", because '2' is greater than '1' and "IMG_10" extends "IMG_1".
        String[] expected = {"IMG_2.jpg", "IMG_10.jpg", "IMG_1.jpg"};
        assertEquals(expected.length, grid.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            // Adapter items are full file paths, not bare names.
            assertEquals(new File(MainActivity.imageDir, expected[i]).getPath(), grid.getAdapter().getItem(i));
        }

        // Position 1 is IMG_10.jpg in the expected order.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals(new File(MainActivity.imageDir, "IMG_10.jpg").getPath(), open.getStringExtra("IMG_PATH"));
        assertEquals(1, open.getIntExtra("pos", -1));

        DoneActivity done = Robolectric.buildActivity(DoneActivity.class, open).setup().get();
        ImageView shown = done.findViewById(R.id.imgDone);
        // The width 4 comes from writePicture's 4 by 3 image, which proves the tapped file was
        // decoded.
        assertEquals(4, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }
}
