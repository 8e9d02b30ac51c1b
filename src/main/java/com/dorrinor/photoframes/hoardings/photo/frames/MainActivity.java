/*
 * The main editing screen. Its buttons start a gallery pick, the text editor, a save or the file
 * list. Results from the first two come back through onActivityResult, matched by request code,
 * and restyle the photo or the frame text. Saving draws the whole frame view into a bitmap, writes
 * it as a JPEG into imageDir and opens ShareActivity. The static fields set in onCreate are null
 * until this screen has been created once, which is why the other screens' tests build it first.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The editor: the user's photo on a hoarding frame with a styled text. Saves the picture into the
 * app folder and opens ShareActivity with its name.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Set on create and read by the other screens.
     */
    public static AdManager adManager;
    public static String publisherId;
    /**
     * Built by joining strings, so app_file_path must start with a path separator.
     */
    public static File imageDir;

    /**
     * These request codes let onActivityResult tell the pick result from the text result.
     */
    static final int PICK_PHOTO = 1;
    static final int EDIT_TEXT = 2;

    View frame;
    ImageView photo;
    TextView frameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);

            // Each onCreate replaces the shared manager, so other screens see the one from the
            // latest editor.
            adManager = new AdManager();
            publisherId = getResources().getString(R.string.publisher_id);
            // The folder that SplashActivity creates.
            imageDir = new File(Environment.getExternalStorageDirectory().toString() + getResources().getString(R.string.app_file_path));

            frame = findViewById(R.id.frame);
            photo = findViewById(R.id.photo);
            frameText = findViewById(R.id.frameText);

            findViewById(R.id.btnPhoto).setOnClickListener(this);
            findViewById(R.id.btnText).setOnClickListener(this);
            findViewById(R.id.btnSave).setOnClickListener(this);
            findViewById(R.id.btnFiles).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on any view other than these four are ignored.
        switch (v.getId()) {
            case R.id.btnPhoto:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_PHOTO);
                break;
            case R.id.btnText:
                startActivityForResult(new Intent(this, TextActivity.class), EDIT_TEXT);
                break;
            case R.id.btnSave:
                savePicture();
                break;
            case R.id.btnFiles:
                startActivity(new Intent(this, ViewFilesActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps the current photo and text. The text editor's Clear
        // button relies on this.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == PICK_PHOTO) {
                // Works for content and file URIs alike, and the stream is closed even if decoding
                // throws.
                InputStream in = getContentResolver().openInputStream(data.getData());
                try {
                    // decodeStream gives null for data that is not an image, which clears the
                    // photo.
                    photo.setImageBitmap(BitmapFactory.decodeStream(in));
                } finally {
                    in.close();
                }
            } else if (requestCode == EDIT_TEXT) {
                // The keys and the font index are the ones TextActivity returns.
                String[] fontFiles = getResources().getStringArray(R.array.FontFamily);
                // Text, size and colour are applied before the typeface. A font index outside
                // FontFamily throws after them, so those three stay changed and the exception is
                // only printed.
                frameText.setText(data.getStringExtra("text"));
                // The defaults, size 18 and blue, are used only when an extra is absent.
                frameText.setTextSize(data.getIntExtra("textSize", 18));
                frameText.setTextColor(data.getIntExtra("textColor", Color.BLUE));
                frameText.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[data.getIntExtra("textTypeface", 0)]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void savePicture() {
        try {
            // Bitmap.createBitmap throws if the frame has not been laid out yet, because its width
            // or height is then 0. The exception is caught below and nothing is written.
            Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawing the frame view captures the photo and the text together, exactly as they
            // appear on screen.
            frame.draw(new Canvas(bitmap));

            String name = "IMG_" + System.currentTimeMillis() + ".jpg";
            // This fails if imageDir does not exist, since it is not created here.
            FileOutputStream out = new FileOutputStream(new File(imageDir, name));
            try {
                // JPEG at quality 90, so transparent areas of the frame are flattened.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }

            // ShareActivity adds the app folder to the name itself.
            Intent share = new Intent(this, ShareActivity.class);
            // Only the bare file name is passed, never the full path.
            share.putExtra("ImagePath", name);
            startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
