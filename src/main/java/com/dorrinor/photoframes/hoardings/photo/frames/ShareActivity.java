/*
 * Shows a saved image and offers ways to share it, plus a rate button and a single promoted-app
 * card. onCreate turns the "ImagePath" extra, a file name, into a full path under the app folder
 * on external storage. It then loads the preview and wires four share buttons, each wrapping that
 * file in a FileProvider content URI that the receiver is allowed to read. Every share uses
 * request code 11, which onActivityResult checks to show an interstitial on return. Separately,
 * FetchAdsTask loads the ad list off the UI thread, and showAppAd fills the card from its first
 * entry.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;

import app.ads.AdConfigClient;

import java.io.File;
import java.util.ArrayList;

public class ShareActivity extends Activity {

    ImageView previewImage;
    /**
     * Set in onCreate, so each share screen's listeners read the path of the image it previews.
     */
    String imagePath;
    /**
     * Caption sent as EXTRA_TEXT with every share. It stays null when no image path was passed,
     * and in that case no share listener is set.
     */
    String shareText;

    LinearLayout adContainer;
    Button appButton;
    ImageView appImage;
    TextView appName;

    AdConfigClient adRepository = null;
    /**
     * Starts empty and is replaced in the background by the fetched list. showAppAd and the card's
     * click listeners read it on the UI thread.
     */
    ArrayList<AdItem> ads = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_share);

            LinearLayout adLayout = findViewById(R.id.llAd);
            MainActivity.adManager.showBanner(adLayout);

            previewImage = findViewById(R.id.imgImage);

            // Without the extra, imagePath stays null and the whole share block below is skipped,
            // so the buttons do nothing. The ad fetch still runs.
            if (getIntent().hasExtra("ImagePath")) {
                imagePath = getIntent().getStringExtra("ImagePath");
            } else {
                imagePath = null;
            }
            if (imagePath != null) {

                shareText = "Made with #" + getResources().getString(R.string.app_name) +
                        " android app. Download now at http://play.google.com/store/apps/details?id=" + getPackageName();
                // The extra holds a name relative to the app folder. For example, "a.jpg" becomes
                // the storage root, then the app_file_path string, then "/a.jpg". The listeners
                // read this field at click time, so they get the full path.
                imagePath = Environment.getExternalStorageDirectory() + getResources().getString(R.string.app_file_path) + "/" + imagePath;

                loadPreviewImage();

                findViewById(R.id.imgWp).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        File imageFileToShare = new File(imagePath);
                        // The authority is this package name plus ".provider" and must match the
                        // declared provider. getUriForFile throws IllegalArgumentException for a
                        // file outside the provider's configured paths.
                        Uri uri = FileProvider.getUriForFile(ShareActivity.this,
                                getApplicationContext().getPackageName() + ".provider", imageFileToShare);
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");
                        // setPackage limits resolution to one app, so the chooser offers only that
                        // target.
                        sharingIntent.setPackage("com.whatsapp");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        // The provider grants access through the intent, so without this flag the
                        // receiving app could not open the content URI.
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            // All four share buttons use request code 11, and onActivityResult
                            // keys the interstitial on it.
                            startActivityForResult(Intent.createChooser(sharingIntent, "Share Via"), 11);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ShareActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Same steps as the button above, aimed at a different single package.
                findViewById(R.id.imgFb).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        File imageFileToShare = new File(imagePath);
                        Uri uri = FileProvider.getUriForFile(ShareActivity.this,
                                getApplicationContext().getPackageName() + ".provider", imageFileToShare);
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");
                        sharingIntent.setPackage("com.facebook.katana");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivityForResult(Intent.createChooser(sharingIntent, "Share Via"), 11);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ShareActivity.this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Same steps again, with a third fixed package.
                findViewById(R.id.imgIg).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        File imageFileToShare = new File(imagePath);
                        Uri uri = FileProvider.getUriForFile(ShareActivity.this,
                                getApplicationContext().getPackageName() + ".provider", imageFileToShare);
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");
                        sharingIntent.setPackage("com.instagram.android");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivityForResult(Intent.createChooser(sharingIntent, "Share Via"), 11);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ShareActivity.this, "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                findViewById(R.id.imgShare).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        File imageFileToShare = new File(imagePath);
                        Uri uri = FileProvider.getUriForFile(ShareActivity.this,
                                getApplicationContext().getPackageName() + ".provider", imageFileToShare);
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivityForResult(Intent.createChooser(sharingIntent, "Share Via"), 11);
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(ShareActivity.this, "Failed to share", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                findViewById(R.id.txtRate).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openMarketPage();
                    }
                });
            }

            // Sits outside the imagePath check, so the ad card is attempted whether or not an
            // image was given. Any exception raised anywhere in onCreate is only printed, leaving
            // the screen partly set up.
            adRepository = new AdConfigClient(this);
            new FetchAdsTask().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs fetchApps on a worker thread, then hands the result to showAppAd on the UI thread.
     * doInBackground and onPostExecute only delegate to the two named helpers.
     */
    private class FetchAdsTask extends AsyncTask<Void, Void, Void> {


        protected Void fetchAds(Void... params) {

            try {

                // Writes the outer field from the worker thread. AsyncTask runs onPostExecute
                // after doInBackground returns, so this write is visible when showAds reads the
                // field. If an exception is thrown, the field keeps its earlier list.
                ads = adRepository.fetchApps("1", MainActivity.publisherId, getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void showAds(Void result) {
            super.onPostExecute(result);

            try {

                // fetchApps may return null, so the card is filled only for a non-null list.
                if (ads != null) {

                    showAppAd(ads);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return fetchAds(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showAds(result);
        }

    }

    /**
     * Looks up the card views on each call. If the list has entries, it shows the card with the
     * first item's title and image and makes both the button and the whole card open that item's
     * link. With an empty list, the card keeps the visibility set by its layout.
     */
    public void showAppAd(ArrayList<AdItem> ads) {
        try {

            adContainer = findViewById(R.id.pubapp);

            appButton = findViewById(R.id.appurl);

            appImage = findViewById(R.id.appimg);

            appName = findViewById(R.id.appname);

            if (ads.size() > 0) {

                adContainer.setVisibility(View.VISIBLE);

                appName.setText(ads.get(0).getTitle());

                // Ion loads the image address asynchronously into the view, showing preview_img
                // meanwhile and error_img if loading fails.
                Ion.with(appImage)
                        .placeholder(R.drawable.preview_img)
                        .error(R.drawable.error_img)
                        .load(ads.get(0).getImageUrl());

                appButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the field at click time rather than the method parameter, so the
                        // link comes from whatever list the field holds at that moment.
                        String url = ShareActivity.this.ads.get(0).getUrl();
                        // ACTION_VIEW on the parsed link lets the system choose which installed
                        // app handles it.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });

                adContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String url = ShareActivity.this.ads.get(0).getUrl();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Only returns from a share chooser (code 11) count, and only while the manager reports no
        // interstitial shown yet. Every result still reaches super.
        if (requestCode == 11 && !MainActivity.adManager.interstitialShown) {
            MainActivity.adManager.showInterstitial();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadPreviewImage() {
        try {
            File imageFile = new File(imagePath);
            // If the file is missing, the preview keeps its layout image. Otherwise Ion loads the
            // absolute path asynchronously with the same placeholder and error drawables as the ad
            // card.
            if (imageFile.exists()) {

                Ion.with(previewImage)
                        .placeholder(R.drawable.preview_img)
                        .error(R.drawable.error_img)
                        .load(imageFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMarketPage() {
        try {
            // Tries the store app's market: scheme first. If no app handles it, falls back to the
            // web page for the same listing.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }
    }
}
