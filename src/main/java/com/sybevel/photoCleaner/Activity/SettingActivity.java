/*
 * Top-level settings screen backed by the shared Setting singleton. onCreate hides the buy-related
 * views when the license flag is set. Both exit paths, the back button and the back key, run
 * callFinishBackup to write Setting to disk and set the result before finishing with the slide
 * animation. Public methods that take a View act as click handlers: four open
 * SettingDetailActivity with a key naming a section, one opens the tutorial, and the rest open
 * store or social pages through ACTION_VIEW intents.
 */
package com.sybevel.photoCleaner.Activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.sybevel.photoCleaner.Model.Setting;
import com.sybevel.photoCleaner.R;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.TimerTask;

public class SettingActivity extends Activity {

	Button btnGoback;
	Setting setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		Intent intent = SettingActivity.this.getIntent();
		Bundle bundle = intent.getExtras();

		setContentView(R.layout.setting_layout);
		setting = Setting.getInstance();
		// With the license flag set, the buy option, the app row and both purchase lines are set
		// to GONE, so they take no space in the layout.
		if (setting.isLicense()) {
			RelativeLayout optionBuyRelative = (RelativeLayout) findViewById(R.id.optionsettingbuyrelative);
			optionBuyRelative.setVisibility(View.GONE);
			RelativeLayout settingAppRelative = (RelativeLayout) findViewById(R.id.setting_app);
			settingAppRelative.setVisibility(View.GONE);
			LinearLayout purchaseLine1 = (LinearLayout) findViewById(R.id.purchase_line1);
			purchaseLine1.setVisibility(View.GONE);
			LinearLayout purchaseLine2 = (LinearLayout) findViewById(R.id.purchase_line2);
			purchaseLine2.setVisibility(View.GONE);
		}
		btnGoback = (Button) findViewById(R.id.setting_goback);
		btnGoback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Saving and setResult come before finish, because a result set after finishing is
				// not delivered.
				callFinishBackup();
				finish();
				overridePendingTransition(R.anim.animation, R.anim.animation2);
			}
		});

	}

	TimerTask resumeDiskInfo;

	private void diskResume() {
		// Only builds the task. Its body posts an empty runnable to the UI thread, and nothing
		// runs until a Timer schedules it.
		resumeDiskInfo = new TimerTask() {
			public void run() {
				SettingActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		};

	}

	private String formatSize(long size) {
		// Uses this activity's context so the units follow the user's locale.
		return Formatter.formatFileSize(this, size);
	}

	/**
	 * Each size is block count times block size, computed in long so large volumes do not overflow
	 * an int. For example, 1,000,000 blocks of 4,096 bytes give 4,096,000,000 bytes before
	 * formatting. The results only go to the debug log; nothing is returned.
	 */
	public void getHardAmount() {

		File path = Environment.getExternalStorageDirectory();

		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		String total = formatSize(totalBlocks * blockSize);
		String avail = formatSize(availableBlocks * blockSize);
		Log.d("total", total);
		Log.d("avail", avail);

	}

	@Override
	public void onBackPressed() {

		callFinishBackup();

		super.onBackPressed();
		overridePendingTransition(R.anim.animation, R.anim.animation2);

	}

	private void callFinishBackup() {

		Setting.writeSettingOnDisk();

		Intent i = new Intent();
		// 0 is the value of RESULT_CANCELED, so the caller gets a cancel code with an empty intent
		// whichever exit was taken.
		setResult(0, i);

	}

	private static final int LAUNCHED_ACTIVITY = 1;

	/**
	 * The title extra is the key that SettingDetailActivity matches with contains() to choose
	 * which section to build. The options bundle applies the same slide pair on entry that is used
	 * on exit.
	 */
	private void launchDetailSettingActivity(View view, String title) {

		Intent detailSettingSlideActivity = new Intent(SettingActivity.this, SettingDetailActivity.class);
		detailSettingSlideActivity.putExtra("title", title);
		Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
		startActivity(detailSettingSlideActivity, bndlanimation);

	}

	private void launchTutorialActivity() {
		Intent tutorialActivity = new Intent(SettingActivity.this, TutorialActivity.class);
		// The extra is the string "1", not a boolean, so the receiver must read it as a string.
		tutorialActivity.putExtra("fromDetailWindow", "1");
		startActivity(tutorialActivity);
	}

	public void btnVisitFacebook(View view) {
		Intent intent = null;
		// Tries the installed app's page scheme first. If no activity can handle it, the catch
		// retries with a web address that opens in a browser.
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
		if (intent != null) {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// Lets open normal browser
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/100000000000000"));
				startActivity(intent);
			}
		}
	}

	/**
	 * If no store app handles the market URI, the exception is swallowed and the tap does nothing.
	 */
	public void buyPaidApp(View view) {

		String appId = "com.sybevel.photoCleaner.paid";
		String marketUri = "market://details?id=" + appId;
		setting = Setting.getInstance();

		Intent intent = null;
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
		if (intent != null) {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	public void btnRating(View view) {
		String appId = "com.sybevel.photoCleaner.free";
		String marketUri = "";
		setting = Setting.getInstance();
		// Rates the edition the user has: the paid package id when licensed, otherwise the free
		// one.
		if (setting.isLicense()) {
			appId = "com.sybevel.photoCleaner.paid";
			marketUri = "market://details?id=" + appId;
		} else {
			appId = "com.sybevel.photoCleaner.free";
			marketUri = "market://details?id=" + appId;
		}

		Intent intent = null;
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
		if (intent != null) {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	public void clickMenual(View view) {
		launchTutorialActivity();
	}

	/**
	 * Each of these handlers passes the key that selects one section in SettingDetailActivity.
	 */
	public void clickOrder(View view) {
		launchDetailSettingActivity(view, "order");
	}

	public void clickDate(View view) {
		launchDetailSettingActivity(view, "date");
	}

	public void clickCompress(View view) {
		launchDetailSettingActivity(view, "compress");
	}

	public void clickPicCount(View view) {
		launchDetailSettingActivity(view, "piccount");
	}

}
