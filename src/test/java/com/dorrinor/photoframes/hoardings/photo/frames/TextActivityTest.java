/*
 * Drives TextActivity through its text field, size seekbar, font gallery and colour dialog, then
 * checks the extras returned by Apply. These are the extras MainActivity.onActivityResult reads.
 * The second colour dialog checks that a colour is kept only through the dialog's button.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Test
    public void applyReturnsTheStyledText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnText).performClick();
        TextActivity text = Robolectric.buildActivity(TextActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) text.findViewById(R.id.tvw)).setText("Grand opening");
        ((SeekBar) text.findViewById(R.id.seekbarRound)).setProgress(20);
        Gallery gallery = text.findViewById(R.id.fontGalley);
        gallery.setSelection(1);
        // Runs main-thread work queued by the selection before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first font entry is expected to show the sample text "Ab".
        assertEquals("Ab", ((TextView) gallery.getAdapter().getView(0, new TextView(text), gallery)).getText().toString());

        text.findViewById(R.id.btnColor).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(Color.RED);
        // Only this button keeps the picked colour, so red is now the chosen colour.
        dialog.findViewById(R.id.button1).performClick();
        // A colour picked and then dismissed without the button is dropped.
        text.findViewById(R.id.btnColor).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(Color.GREEN);
        // Cancelling drops green, so red must come back below.
        dialog.cancel();

        text.findViewById(R.id.btnApply).performClick();
        Intent result = shadowOf(text).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals("Grand opening", result.getStringExtra("text"));
        // Progress 20 is expected to give size 30. MainActivityTest expects the same value on the
        // frame text.
        assertEquals(30, result.getIntExtra("textSize", 0));
        // Index 1 is the gallery selection made above.
        assertEquals(1, result.getIntExtra("textTypeface", 0));
        assertEquals(Color.RED, result.getIntExtra("textColor", 0));
        // The edit field itself is expected to show the kept colour.
        assertEquals(Color.RED, ((EditText) text.findViewById(R.id.tvw)).getCurrentTextColor());
        // Apply sets the result and finishes the screen.
        assertTrue(text.isFinishing());
    }
}
