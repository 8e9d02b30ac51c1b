/*
 * Editor screen where the user types text and picks its font, style, size and colour, then returns
 * them to the caller. Font choices come from the FontFamily asset array, shown in a Gallery
 * through FontAdapter. The seek bar sets the size and a colour dialog sets the colour. Apply puts
 * the text, size, font index and colour into a RESULT_OK intent; Clear finishes without setting a
 * result, which the caller sees as RESULT_CANCELED.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import app.ads.ScreenCapture;

public class TextActivity extends Activity implements View.OnClickListener,
		 AdapterView.OnItemSelectedListener {

	EditText textInput;
	ImageButton colorButton;

	/**
	 * textSize starts at 18 sp until the seek bar moves. textColor is set to blue in onCreate.
	 */
	int textColor, textSize = 18;
	/**
	 * Index into fontFiles. Apply returns this index as textTypeface rather than the Typeface
	 * itself, so the caller must resolve it against the same array.
	 */
	int fontIndex;
	/**
	 * The colour set in the open colour dialog. It becomes textColor only when the dialog's
	 * button is pressed.
	 */
	int pickedColor;
	
	String[] fontFiles;

	String text;

	private SeekBar sizeBar;

	Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.text_activity);

			MainActivity.adManager.showInterstitial();

			textInput = findViewById(R.id.tvw);
			sizeBar = findViewById(R.id.seekbarRound);
			colorButton = findViewById(R.id.btnColor);

			textColor = Color.BLUE;
			text = textInput.getText().toString();
			textInput.setTextSize(textSize);
			textInput.setTextColor(textColor);
			colorButton.setBackgroundColor(textColor);
			fontFiles = this.getResources().getStringArray(R.array.FontFamily);

			new ScreenCapture();

			LinearLayout adLayout = findViewById(R.id.llAd);
			MainActivity.adManager.showBanner(adLayout);

			sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

					// The offset of 10 keeps the size at 10 sp or more. For example, progress 8
					// gives 18, the starting size. setTextSize(float) treats the value as sp.
					textSize = progress + 10;
					textInput.setTextSize(textSize);
				}
			});

			Gallery g = findViewById(R.id.fontGalley);
			g.setAdapter(new FontAdapter(this));
			g.setOnItemSelectedListener(this);

			findViewById(R.id.btnB).setOnClickListener(this);
			findViewById(R.id.btnI).setOnClickListener(this);
			findViewById(R.id.btnBI).setOnClickListener(this);
			findViewById(R.id.btnN).setOnClickListener(this);
			findViewById(R.id.btnColor).setOnClickListener(this);
			findViewById(R.id.btnApply).setOnClickListener(this);
			findViewById(R.id.btnClear).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnB:
			// Applies the style on top of the current typeface. The style buttons change only this
			// view, and the style is not among the extras returned by Apply.
			textInput.setTypeface(textInput.getTypeface(), Typeface.BOLD);
			break;
		case R.id.btnI:
			textInput.setTypeface(textInput.getTypeface(), Typeface.ITALIC);
			break;
		case R.id.btnBI:
			textInput.setTypeface(textInput.getTypeface(),
					Typeface.BOLD_ITALIC);
			break;
		case R.id.btnN:
			textInput.setTypeface(textInput.getTypeface(), Typeface.NORMAL);
			break;
		case R.id.btnColor:
			showColorDialog();
			break;
		case R.id.btnApply:
			text = textInput.getText().toString();
			// These extra keys must match the ones the calling activity reads back.
			Intent io = new Intent();
			io.putExtra("text", text);
			io.putExtra("textSize", textSize);
			io.putExtra("textTypeface", fontIndex);
			io.putExtra("textColor", textColor);
			setResult(RESULT_OK, io);
			finish();
			break;
		case R.id.btnClear:
			finish();
			break;
		}
	}

	// binding font to textview
	@Override
	public  void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		fontIndex = position;
		// Reloads the font asset for the chosen position and sets it with no style argument,
		// replacing any bold or italic picked earlier.
		typeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
		textInput.setTypeface(typeface);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	// showing color dialog
	public void showColorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.title_color));
		View v = getLayoutInflater().inflate(R.layout.color_dialog, null);
		builder.setView(v);
		ColorPicker picker = v.findViewById(R.id.picker);
		SVBar svBar = v.findViewById(R.id.svbar);
		OpacityBar opacityBar = v.findViewById(R.id.opacitybar);
		Button button = v.findViewById(R.id.button1);
		// show() creates and displays the dialog. The reference is kept so the button can dismiss
		// it.
		final AlertDialog dialog = builder.show();

		// The picker opens on the current colour. pickedColor follows the picker live, but
		// textColor and the views change only when the button is pressed.
		pickedColor = textColor;
		picker.setColor(textColor);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textColor = pickedColor;
				// The hint colour follows too, so an empty field shows its hint in the chosen
				// colour.
				textInput.setHintTextColor(textColor);
				textInput.setTextColor(textColor);
				colorButton.setBackgroundColor(textColor);
				dialog.dismiss();
			}
		});
		// Links the saturation/value bar and the opacity bar to this picker.
		picker.addSVBar(svBar);
		picker.addOpacityBar(opacityBar);
		picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {

			@Override
			public void onColorChanged(int color) {
				pickedColor = color;
			}
		});
	}
}
