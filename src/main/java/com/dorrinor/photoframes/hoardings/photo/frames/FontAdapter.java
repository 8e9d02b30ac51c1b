/*
 * Supplies one preview cell per font asset listed in the FontFamily string array, each showing
 * "Ab" in that font for a Gallery picker. The constructor loads the array into a static field, so
 * the count and the cells follow the most recent construction.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter {

	Context context;
	/**
	 * Static, so every instance shares the array that the latest constructor loaded. getCount and
	 * getView both index into it.
	 */
	public static String[] fontPaths;

	public Typeface typeface;
	public TextView previewView;

	public FontAdapter(Context c) {
		context = c;
		fontPaths = context.getResources().getStringArray(R.array.FontFamily);
	}

	@Override
	public final int getCount() {
		return fontPaths.length;
	}

	/**
	 * Returns null, and getItemId returns 0. Callers work from the position instead, as
	 * TextActivity does when it indexes its own copy of the same array.
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new TextView and reads the font asset on every call, ignoring convertView.
		// typeface and previewView hold only the last cell built.
		previewView = new TextView(context);

		typeface = Typeface.createFromAsset(context.getAssets(),
				fontPaths[position]);
		previewView.setTypeface(typeface);
		previewView.setText("Ab");
		previewView.setPadding(6, 6, 6, 6);
		previewView.setTextColor(Color.BLUE);
		previewView.setBackgroundColor(Color.WHITE);
		previewView.setGravity(Gravity.CENTER);
		previewView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		// setWidth and setHeight take pixels, unlike the sp text size set above.
		previewView.setWidth(100);
		previewView.setHeight(100);

		return previewView;
	}
}
