/*
 * Decodes the image file named in the "IMG_PATH" extra at full size and shows it in one ImageView.
 * Any failure while building the screen is only printed.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one saved picture, given by its absolute path in "IMG_PATH".
 */
public class DoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_done);

            ImageView imageView = findViewById(R.id.imgDone);
            // decodeFile gives null for an unreadable file, which leaves the view empty instead of
            // throwing.
            imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("IMG_PATH")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
