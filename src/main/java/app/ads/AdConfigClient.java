/*
 * Asks the configured ads server for a list of promoted apps and turns its JSON answer into AdItem
 * objects. The constructor reads the base URL from resources once. fetchApps adds the query
 * parameters, makes a blocking GET, reads the whole body and maps each array entry to one AdItem.
 * The connection is always closed, whether the call returns or throws.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;

import com.dorrinor.photoframes.hoardings.photo.frames.AdItem;
import com.dorrinor.photoframes.hoardings.photo.frames.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the promoted apps from the ads config server named by R.string.ads_config_url.
 */
public class AdConfigClient {

    /**
     * Read once in the constructor, so a changed resource takes effect only for a new client.
     */
    private final String configUrl;

    public AdConfigClient(Context context) {
        configUrl = context.getResources().getString(R.string.ads_config_url);
    }

    /**
     * Reads a JSON array of objects with "title", "url" and "imageUrl", one AdItem each. Throws on
     * a failed connection, a status other than 200 or a malformed answer.
     */
    public ArrayList<AdItem> fetchApps(String type, String publisherId, String packageName) throws Exception {
        // Each parameter is appended and encoded by Uri.Builder. For example, type "x", publisher
        // "p" and package "com.a" on a base URL with no query give
        // "...?type=x&publisher=p&package=com.a".
        String url = Uri.parse(configUrl).buildUpon()
                .appendQueryParameter("type", type)
                .appendQueryParameter("publisher", publisherId)
                .appendQueryParameter("package", packageName)
                .build().toString();
        // This is a blocking network call, so on Android it must not run on the main thread.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // With both timeouts at 10 s, a silent server makes the call throw after about 10 s to
            // connect plus up to 10 s per stalled read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getResponseCode makes the request, so a refused connection throws here as an
            // IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("Ads config server answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            // The whole body is collected before parsing, so a body cut off partway fails in the
            // JSONArray constructor.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }

            // An empty array gives an empty list. An answer that is not a JSON array throws.
            JSONArray apps = new JSONArray(body.toString("UTF-8"));
            ArrayList<AdItem> items = new ArrayList<>();
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                AdItem item = new AdItem();
                // getString throws when a key is missing, so one incomplete entry fails the whole
                // fetch rather than being skipped.
                item.setTitle(app.getString("title"));
                item.setUrl(app.getString("url"));
                item.setImageUrl(app.getString("imageUrl"));
                items.add(item);
            }
            return items;
        } finally {
            // This runs on every exit path, including the status and parse failures above.
            connection.disconnect();
        }
    }
}
