/*
 * Robolectric tests that drive MainActivity through its buttons. Each started intent is taken from
 * the shadow, and results are handed back with receiveResult. The helpers editText and
 * writePicture are also used by the other test classes to reach the text editor and to create
 * image files.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the text editor from the Text button, types, then applies or clears. */
    static TextActivity editText(MainActivity main, String typed, int buttonId) {
        // Clicking the button makes MainActivity call startActivityForResult.
        // getNextStartedActivity then removes that intent from the queue of started activities.
        main.findViewById(R.id.btnText).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        // The real request intent is used to build TextActivity, so the launch matches what
        // MainActivity asked for.
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        ((EditText) text.findViewById(R.id.tvw)).setText(typed);
        ((SeekBar) text.findViewById(R.id.seekbarRound)).setProgress(20);
        text.findViewById(buttonId).performClick();
        // receiveResult matches the result to its request code through this same request intent.
        // With Clear, the code is RESULT_CANCELED, so MainActivity returns early.
        shadowOf(main).receiveResult(request, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        return text;
    }

    @Test
    public void theTextEditorsResultIsAppliedUnlessCancelled() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView frameText = main.findViewById(R.id.frameText);
        Typeface before = frameText.getTypeface();

        editText(main, "Grand opening", R.id.btnApply);
        assertEquals("Grand opening", frameText.getText().toString());
        // The test expects seekbar progress 20 to give size 30. getTextSize reports pixels, so 30
        // px equals size 30 only under the default density scale of 1.
        assertEquals(30f, frameText.getTextSize(), 0.01f);
        // No colour was picked, so the test expects blue.
        assertEquals(Color.BLUE, frameText.getCurrentTextColor());
        // Font index 0 still replaces the layout's typeface, so a typeface other than the starting
        // one shows the font was applied.
        assertNotEquals(before, frameText.getTypeface());

        // After Clear the earlier text must remain, which shows MainActivity ignored the cancelled
        // result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editText(main, "Closed", R.id.btnClear)).getResultCode());
        assertEquals("Grand opening", frameText.getText().toString());
    }

    /** Writes a small JPEG, as a saved picture or a photo in the gallery. */
    static File writePicture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // This is a 4 by 3 image. ViewFilesActivityTest checks the width 4 after decoding.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void thePickedPhotoShowsAndSaveWritesThePictureAndOpensShare() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash screen normally creates this folder. Without it, savePicture's
        // FileOutputStream would fail.
        MainActivity.imageDir.mkdirs();

        main.findViewById(R.id.btnPhoto).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A file URI in the cache dir stands in for a gallery pick, and openInputStream reads it.
        Uri photo = Uri.fromFile(writePicture(main.getCacheDir(), "photo.jpg"));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertNotNull(((ImageView) main.findViewById(R.id.photo)).getDrawable());

        main.findViewById(R.id.btnSave).performClick();
        File[] saved = MainActivity.imageDir.listFiles();
        // Only the save writes into this folder during the test, so exactly one file is expected.
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The width matches the frame view, so the whole frame was drawn.
        assertEquals(main.findViewById(R.id.frame).getWidth(), picture.getWidth());

        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The extra holds only the file name, not the folder.
        assertEquals(saved[0].getName(), share.getStringExtra("ImagePath"));
    }
}
