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
        ((Gallery) text.findViewById(R.id.fontGalley)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        text.findViewById(R.id.btnColor).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(Color.RED);
        dialog.findViewById(R.id.button1).performClick();

        text.findViewById(R.id.btnApply).performClick();
        Intent result = shadowOf(text).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals("Grand opening", result.getStringExtra("text"));
        assertEquals(30, result.getIntExtra("textSize", 0));
        assertEquals(1, result.getIntExtra("textTypeface", 0));
        assertEquals(Color.RED, result.getIntExtra("textColor", 0));
        assertTrue(text.isFinishing());
    }
}
