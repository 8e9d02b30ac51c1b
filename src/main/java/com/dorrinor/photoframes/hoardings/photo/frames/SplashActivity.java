/*
 * Entry screen that makes sure camera, storage and internet permissions are granted, then creates
 * the app folder on external storage off the UI thread and moves on to MainActivity. If the
 * permissions are already held, onCreate goes straight to CreateFolderTask. Otherwise it asks for
 * all four, and onRequestPermissionsResult starts the task only once every one is granted.
 * folderPath must be set before the task runs, because createFolder reads it on the worker thread.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

public class SplashActivity extends AppCompatActivity {

    /**
     * Storage root plus the app_file_path string. It is set on both routes into CreateFolderTask.
     */
    public String folderPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (hasPermissions()) {
                folderPath = Environment.getExternalStorageDirectory().toString() + getResources().getString(R.string.app_file_path);
                new CreateFolderTask().execute();
            } else {
                requestPermissions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPermissions() {
        // Order matters: onRequestPermissionsResult reads grantResults by index 0 to 3 as camera,
        // read, write and internet. Request code 1 is the only code it handles.
        String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET};
        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
    }

    /**
     * True only if all four checks return PERMISSION_GRANTED.
     */
    public boolean hasPermissions() {
        int pcamera = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA);
        int preadstorage = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int pwritestorage = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int pinternet = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.INTERNET);

        // INTERNET is a normal permission granted at install.
        if (pcamera == PackageManager.PERMISSION_GRANTED && preadstorage == PackageManager.PERMISSION_GRANTED && pwritestorage == PackageManager.PERMISSION_GRANTED && pinternet == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, which the system delivers when the request is
                // interrupted, does nothing and leaves the splash showing.
                if (grantResults.length > 0) {
                    boolean pCamera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean pReadstorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean pWriteStorage = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean pInternet = grantResults[3] == PackageManager.PERMISSION_GRANTED;

                    folderPath = Environment.getExternalStorageDirectory().toString() + getResources().getString(R.string.app_file_path);
                    // A denial asks again while the system can still show the prompt, so the
                    // splash does not advance until all four are granted. After "don't ask
                    // again" it stays without asking.
                    if (!pCamera || !pReadstorage || !pWriteStorage || !pInternet) {
                        boolean askAgain = false;
                        for (int i = 0; i < grantResults.length; i++) {
                            // Only denied entries are checked, so a granted permission never
                            // triggers a new request by itself.
                            askAgain |= grantResults[i] != PackageManager.PERMISSION_GRANTED && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        }
                        if (askAgain) {
                            requestPermissions();
                        }
                    } else {
                        new CreateFolderTask().execute();
                    }
                }
        }
    }

    private void createFolder() {
        try {
            File outputFolder = new File(folderPath);

            // mkdirs also creates any missing parent folders. An existing directory is left as it
            // is.
            if (!outputFolder.isDirectory())
                outputFolder.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs createFolder on a worker thread, then on the UI thread starts MainActivity and finishes
     * the splash so that Back does not return to it.
     */
    private class CreateFolderTask extends AsyncTask<Void, Void, Void> {


        protected Void createFolderInBackground(Void... params) {

            try {

                createFolder();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void openMainScreen(Void result) {
            super.onPostExecute(result);

            try {

                Intent is = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(is);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return createFolderInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            openMainScreen(result);
        }

    }
}
