/*
 * Grid adapter over the static list ViewFilesActivity.imagePaths. It keeps no list of its own, so
 * adding, clearing, counting and lookup all act on that shared list. ListFilesTask fills the list
 * through addPath and then notifies the grid.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageGridAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	public ImageGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends without notifying, so the caller must call notifyDataSetChanged afterwards, as
	 * ListFilesTask does at the end of its scan.
	 */
	void addPath(String path) {
		ViewFilesActivity.imagePaths.add(path);
	}

	void clearPaths() {
		ViewFilesActivity.imagePaths.clear();
	}

	@Override
	public int getCount() {
		return ViewFilesActivity.imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	public String getPath(int position) {
		return ViewFilesActivity.imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.grid_item, parent, false);
			// Stores the ImageView as a tag keyed by its own id, so a recycled cell skips
			// findViewById. The cast below relies on every inflated cell getting this tag.
			view.setTag(R.id.picture, view.findViewById(R.id.picture));
		} else {
			view = convertView;
		}

		ImageView imageView = (ImageView) view.getTag(R.id.picture);
		// Decodes the file on the UI thread each time a cell is bound. BitmapFactory reads it as a
		// stream: the host's ImageDecoder, behind setImageURI, can't open file descriptors.
		imageView.setImageBitmap(BitmapFactory.decodeFile(getPath(position)));
		return view;
	}
}
