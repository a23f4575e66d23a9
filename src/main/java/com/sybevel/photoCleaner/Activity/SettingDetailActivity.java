/*
 * Shows one section of settings, chosen by the title extra that SettingActivity sets. onCreate
 * reads the key and wires the back button. generateContentbyTitle then inflates the matching
 * layout into detail_content_layout and binds its controls to the Setting singleton, writing each
 * change to it as soon as the user acts. The exits here only set a result; settings reach disk
 * when SettingActivity's exit path runs. The three updateTitle methods refresh the sort labels
 * from Setting after each toggle.
 */
package com.sybevel.photoCleaner.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.sybevel.photoCleaner.Model.Setting;
import com.sybevel.photoCleaner.R;

import io.fabric.sdk.android.Fabric;

public class SettingDetailActivity extends Activity {

	Button btnGoback;
	Setting setting;
	String mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.setting_detail_layout);

		Intent intent = SettingDetailActivity.this.getIntent();
		Bundle bundle = intent.getExtras();

		setting = Setting.getInstance();

		mTitle = intent.getStringExtra("title");

		btnGoback = (Button) findViewById(R.id.setting_goback);
		btnGoback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callFinishBackup();
				finish();
				overridePendingTransition(R.anim.animation, R.anim.animation2);
			}
		});

		// Must run after setContentView, because it looks up detail_content_layout in the inflated
		// screen.
		generateContentbyTitle();
	}

	/**
	 * Unlike SettingActivity's version, this one does not save anything; result code 0 is
	 * RESULT_CANCELED.
	 */
	private void callFinishBackup() {

		Intent i = new Intent();

		setResult(0, i);

	}

	@Override
	public void onBackPressed() {

		callFinishBackup();

		super.onBackPressed();

		overridePendingTransition(R.anim.animation, R.anim.animation2);

	}

	/**
	 * The label follows the stored value, not the switch state: true shows the descending date
	 * label.
	 */
	private void updateTitleOrderDate() {
		TextView textview = (TextView) findViewById(R.id.order_text1);
		if (setting.getOrderDate()) {
			textview.setText(R.string.DateSortOrderDscKey);
		} else {
			textview.setText(R.string.DateSortOrderAscKey);
		}
	}

	private void updateTitleOrderFileSize() {
		TextView textview = (TextView) findViewById(R.id.order_text2);
		if (setting.getOrderFileSize()) {
			textview.setText(R.string.SizeSortOrderDscKey);
		} else {
			textview.setText(R.string.SizeSortOrderAscKey);
		}
	}

	/**
	 * Reversed compared with date and size: here true shows the ascending album label.
	 */
	private void updateTitleOrderAlbum() {
		TextView textview = (TextView) findViewById(R.id.order_text3);
		if (setting.getOrderAlbum()) {
			textview.setText(R.string.AlbumSortOrderAscKey);
		} else {
			textview.setText(R.string.AlbumSortOrderDscKey);
		}
	}

	private void generateContentbyTitle() {

		LinearLayout layout = (LinearLayout) findViewById(R.id.detail_content_layout);

		// The keys are tested in this order with contains(), so a key that matches more than one
		// branch takes the first. A key that matches none leaves the content area empty.
		if (mTitle.contains("order")) {
			// With a null root the attach flag has no effect, so addView does the attaching. The
			// findViewById lookups below only find these views once that has happened.
			View view = LayoutInflater.from(this).inflate(R.layout.detail_order, null, true);

			layout.addView(view);

			Switch dateSwitch = (Switch) findViewById(R.id.switch_date);
			dateSwitch.setChecked(setting.getOrderDate());

			updateTitleOrderDate();
			// setOrderDate takes no value. The label is refreshed from getOrderDate afterwards, so
			// it shows whatever Setting now holds.
			dateSwitch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setting.setOrderDate();
					updateTitleOrderDate();
				}
			});

			Switch fileSizeSwitch = (Switch) findViewById(R.id.switch_filesize);
			fileSizeSwitch.setChecked(setting.getOrderFileSize());

			updateTitleOrderFileSize();
			fileSizeSwitch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setting.setOrderFileSize();
					updateTitleOrderFileSize();
				}
			});

			Switch albumSwitch = (Switch) findViewById(R.id.switch_album);
			albumSwitch.setChecked(setting.getOrderAlbum());
			updateTitleOrderAlbum();

			albumSwitch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setting.setOrderAlbumName();
					updateTitleOrderAlbum();
				}
			});

		} else if (mTitle.contains("date")) {

			View view = LayoutInflater.from(this).inflate(R.layout.detail_date, null, true);

			layout.addView(view);

			RelativeLayout dateLayout1 = (RelativeLayout) findViewById(R.id.date_relativeLayout1);

			RelativeLayout dateLayout2 = (RelativeLayout) findViewById(R.id.date_relativeLayout2);

			RelativeLayout dateLayout3 = (RelativeLayout) findViewById(R.id.date_relativeLayout3);
			// The three check marks act like radio indicators: all of them start hidden, and the
			// switch further down shows the stored choice.
			TextView dayCheckbox = (TextView) findViewById(R.id.check1);
			dayCheckbox.setVisibility(View.INVISIBLE);
			TextView weekCheckbox = (TextView) findViewById(R.id.check2);
			weekCheckbox.setVisibility(View.INVISIBLE);

			// Each row writes its index (0, 1 or 2) and shows only its own check mark. The marks
			// are looked up again on every click.
			dateLayout1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView Checkbox1 = (TextView) findViewById(R.id.check1);
					Checkbox1.setVisibility(View.VISIBLE);
					TextView Checkbox2 = (TextView) findViewById(R.id.check2);
					Checkbox2.setVisibility(View.INVISIBLE);
					TextView Checkbox3 = (TextView) findViewById(R.id.check3);
					Checkbox3.setVisibility(View.INVISIBLE);
					setting.setDateOrderStandard(0);
				}
			});

			dateLayout2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView Checkbox1 = (TextView) findViewById(R.id.check1);
					Checkbox1.setVisibility(View.INVISIBLE);
					TextView Checkbox2 = (TextView) findViewById(R.id.check2);
					Checkbox2.setVisibility(View.VISIBLE);

					TextView Checkbox3 = (TextView) findViewById(R.id.check3);
					Checkbox3.setVisibility(View.INVISIBLE);
					setting.setDateOrderStandard(1);
				}
			});

			dateLayout3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView Checkbox1 = (TextView) findViewById(R.id.check1);
					Checkbox1.setVisibility(View.INVISIBLE);
					TextView Checkbox2 = (TextView) findViewById(R.id.check2);
					Checkbox2.setVisibility(View.INVISIBLE);

					TextView Checkbox3 = (TextView) findViewById(R.id.check3);
					Checkbox3.setVisibility(View.VISIBLE);
					setting.setDateOrderStandard(2);
				}
			});

			TextView monthCheckbox = (TextView) findViewById(R.id.check3);
			monthCheckbox.setVisibility(View.INVISIBLE);
			// A stored value outside 0 to 2 leaves every mark hidden.
			switch (setting.getDateOrderStandard()) {
				case 0:
					dayCheckbox.setVisibility(View.VISIBLE);
					break;
				case 1:
					weekCheckbox.setVisibility(View.VISIBLE);
					break;
				case 2:
					monthCheckbox.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		} else if (mTitle.contains("compress")) {

			View view = LayoutInflater.from(this).inflate(R.layout.detail_compress, null, true);
			layout.addView(view);
			final TextView picPercent = (TextView) findViewById(R.id.percent_pic);
			final TextView videoPercent = (TextView) findViewById(R.id.percent_video);
			picPercent.setText((setting.getJpgCompress()) + "%");
			videoPercent.setText((setting.getVideoCompress()) + "%");

			SeekBar picSeek = (SeekBar) findViewById(R.id.pic_seekBar);
			SeekBar videoSeek = (SeekBar) findViewById(R.id.video_seekBar);
			// A max of 8 gives nine steps. The stored percentage maps back to a step by integer
			// division: 50 gives (50-10)/10 = 4. 55 also gives 4, so the bar sits at the 50% step
			// while the text still reads 55%.
			videoSeek.setMax(8);
			picSeek.setMax(8);
			// progress steps map to 10%..90%
			picSeek.setProgress((setting.getJpgCompress() - 10) / 10);

			videoSeek.setProgress((setting.getVideoCompress() - 10) / 10);

			// The listeners are attached after setProgress, so the initial positioning does not
			// write back to Setting. Progress p stores p*10+10, so 0 is 10% and 8 is 90%. Every
			// change is stored, whether or not fromUser is set.
			picSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					picPercent.setText(Integer.toString(progress * 10 + 10) + "%");
					setting.setJpgCompress(progress * 10 + 10);
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			videoSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					videoPercent.setText(Integer.toString(progress * 10 + 10) + "%");
					setting.setVideoCompress(progress * 10 + 10);
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
		} else if (mTitle.contains("piccount")) {
			View view = LayoutInflater.from(this).inflate(R.layout.detail_pic_count, null, true);
			layout.addView(view);

			Spinner spinner = (Spinner) findViewById(R.id.pic_count_spinner);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.pic_count_array, R.layout.spinner_item);
			adapter.setDropDownViewResource(R.layout.spinner_item);
			spinner.setAdapter(adapter);
			// The position is the stored count minus 2, so the code assumes the array's first
			// entry stands for 2: a stored 4 selects position 2.
			spinner.setSelection(setting.getImgCountRow() - 2);
			// The chosen entry's text is parsed as an int, so each array entry must be a plain
			// number, or parseInt throws NumberFormatException. Spinner also reports the initial
			// selection, which writes the same count back.
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					String tmpStr = parent.getItemAtPosition(position).toString();
					int num = Integer.parseInt(tmpStr);
					setting.setImgCountRow(num);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		}

	}

}
