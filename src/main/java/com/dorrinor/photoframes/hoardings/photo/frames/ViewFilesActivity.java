/*
 * Lists the files of MainActivity.imageDir in descending path order in a grid and opens
 * DoneActivity for a tapped cell. ListFilesTask clears the shared static imagePaths on the UI
 * thread, then reads the folder on a worker thread and publishes each absolute path.
 * onProgressUpdate appends each path, and the grid is refreshed once at the end. The static list
 * and activity field outlive any one screen, so a later scan replaces what an earlier grid reads.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Shows the saved images in a grid and opens the selected one.
 */
public class ViewFilesActivity extends Activity {

	/**
	 * Shared with ImageGridAdapter, which holds no list of its own. It is written only on the UI
	 * thread, through onPreExecute and onProgressUpdate.
	 */
	public static ArrayList<String> imagePaths = new ArrayList<String>();

	ImageGridAdapter adapter;
	public static Activity activity = null;
	ListFilesTask listTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_viewfiles);

			LinearLayout adLayout = findViewById(R.id.llAd);

			MainActivity.adManager.showBanner(adLayout);
			activity = this;

			GridView gridView = findViewById(R.id.gridview);
			adapter = new ImageGridAdapter(this);
			gridView.setAdapter(adapter);

			listTask = new ListFilesTask(adapter);
			listTask.execute();
			gridView.setOnItemClickListener(itemClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class ListFilesTask extends AsyncTask<Void, String, Void> {

		ImageGridAdapter adapter;
		File dir;

		public ListFilesTask(ImageGridAdapter adapter) {
			this.adapter = adapter;
		}

		protected Void scanFiles(Void... params) {

			File[] list = dir.listFiles();
			// File compares by path name, so reverse order sorts names in descending lexicographic
			// order. For example, b.jpg comes before a.jpg.
			Arrays.sort(list, Collections.reverseOrder());
			int i = 0;
			while (i < list.length) {
				do {
					// publishProgress hands each path to the UI thread, so the worker never
					// touches the list itself.
					publishProgress(list[i].getAbsolutePath());
				} while (isCancelled());
				i++;
			}
			return null;
		}

		protected void refreshGrid(Void result) {

			// The appends in onProgressUpdate don't notify the adapter, so the grid picks up all
			// the paths only here.
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Read when the task starts, on the UI thread, so MainActivity.imageDir must already
			// be set by then.
			dir = MainActivity.imageDir;
			adapter.clearPaths();
			super.onPreExecute();
		}

		protected void addPathToGrid(String... values) {
			adapter.addPath(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return scanFiles(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			refreshGrid(result);
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			addPathToGrid(progress);
		}

	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent,
				View view, int position, long id) {

			Intent i = new Intent(ViewFilesActivity.this, DoneActivity.class);
			// The grid position is a valid index into the shared list because the adapter reads
			// that same list in the same order.
			i.putExtra("IMG_PATH", imagePaths.get(position));
			i.putExtra("pos", position);
			startActivity(i);
		}
	};

}
