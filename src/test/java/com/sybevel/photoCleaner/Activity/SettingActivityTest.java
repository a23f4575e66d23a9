/*
 * Robolectric tests of the settings screen and its detail pages, each opened from the intent the
 * previous screen started, as in the app. They check which rows are hidden and where each row
 * leads, that the Facebook row prefers an app link when one resolves, and that the detail controls
 * write into the shared Setting and update their labels. They also check that settings survive on
 * disk across Setting.generateInstance, that a missing or garbled file gives defaults, and that a
 * Parcel round trip keeps every field.
 */
package com.sybevel.photoCleaner.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.sybevel.photoCleaner.Model.Setting;
import com.sybevel.photoCleaner.R;
import com.sybevel.photoCleaner.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Kept so that a test can pause and resume the main screen later and so drive its onResume.
	 */
	ActivityController<MainActivity> mainController;

	@Before
	public void setUp() {
		TestPhotos.resetSetting();
	}

	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the main screen and opens the settings screen from its settings button. */
	private SettingActivity openSettings() {
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		// This pops the tutorial intent from the first run, so the settings intent comes next.
		nextStarted(main); // the first run's tutorial
		main.findViewById(R.id.main_setting).performClick();
		return Robolectric.buildActivity(SettingActivity.class, nextStarted(main)).setup().get();
	}

	private SettingDetailActivity openDetail(int rowId) {
		SettingActivity settings = openSettings();
		settings.findViewById(rowId).performClick();
		return Robolectric.buildActivity(SettingDetailActivity.class, nextStarted(settings)).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsScreenHidesPurchaseRowsAndOpensEachPage() {
		SettingActivity settings = openSettings();
		// All four purchase-related views are expected to be GONE, not merely INVISIBLE.
		for (int id : new int[] {R.id.optionsettingbuyrelative, R.id.setting_app, R.id.purchase_line1, R.id.purchase_line2}) {
			assertEquals(View.GONE, settings.findViewById(id).getVisibility());
		}

		settings.findViewById(R.id.setting_rating).performClick();
		assertEquals(Uri.parse("market://details?id=com.sybevel.photoCleaner.paid"), nextStarted(settings).getData());

		settings.findViewById(R.id.setting_manual).performClick();
		assertEquals(TutorialActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

		// Every row starts the same detail activity, and only the "title" extra tells the pages
		// apart.
		int[] rows = {R.id.setting_order, R.id.setting_date, R.id.setting_compress, R.id.setting_pic_count};
		String[] titles = {"order", "date", "compress", "piccount"};
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			Intent intent = nextStarted(settings);
			assertEquals(SettingDetailActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(titles[i], intent.getStringExtra("title"));
		}
	}

	@Test
	public void facebookRowFallsBackToBrowserWhenNoAppTakesIt() {
		SettingActivity settings = openSettings();
		// With activity checking on, a started intent has to resolve to a registered activity, so
		// the test controls which links count as handled.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Uri browser = Uri.parse("http://facebook.com/100000000000000");
		Uri app = Uri.parse("fb://page/100000000000000");
		// Only the web link resolves at first, so the row is expected to fall back to it; once the
		// app link also resolves, the row is expected to pick the app link.
		handle(browser);

		settings.findViewById(R.id.setting_facebook).performClick();
		assertEquals(browser, nextStarted(settings).getData());

		handle(app);
		settings.findViewById(R.id.setting_facebook).performClick();
		assertEquals(app, nextStarted(settings).getData());
	}

	private static void handle(Uri uri) {
		// Registers a made-up activity for VIEW intents on that URI, so the package manager
		// resolves them.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "viewer";
		info.activityInfo.name = "viewer.View";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), info);
	}

	@Test
	public void orderSwitchesFlipSettingAndLabels() {
		SettingDetailActivity detail = openDetail(R.id.setting_order);
		Setting setting = Setting.getInstance();
		// Before any switch is touched, the first label shows descending date order.
		assertEquals(detail.getString(R.string.DateSortOrderDscKey), text(detail, R.id.order_text1));

		((Switch) detail.findViewById(R.id.switch_date)).performClick();
		((Switch) detail.findViewById(R.id.switch_filesize)).performClick();
		((Switch) detail.findViewById(R.id.switch_album)).performClick();

		// One click on each switch is enough to clear all three flags, and the labels are expected
		// to change along with them.
		assertFalse(setting.getOrderDate());
		assertFalse(setting.getOrderFileSize());
		assertFalse(setting.getOrderAlbum());
		assertEquals(detail.getString(R.string.DateSortOrderAscKey), text(detail, R.id.order_text1));
		assertEquals(detail.getString(R.string.SizeSortOrderAscKey), text(detail, R.id.order_text2));
		assertEquals(detail.getString(R.string.AlbumSortOrderDscKey), text(detail, R.id.order_text3));
	}

	@Test
	public void dateRowsCheckOneAndSetStandard() {
		// The standard is set before the page opens, so the page's first state comes from Setting.
		Setting.getInstance().setDateOrderStandard(2);
		SettingDetailActivity detail = openDetail(R.id.setting_date);
		int[] checks = {R.id.check1, R.id.check2, R.id.check3};
		// Only the chosen row shows its check; the others are INVISIBLE, not GONE, so they keep
		// their space.
		assertChecked(detail, checks, 2);

		int[] rows = {R.id.date_relativeLayout1, R.id.date_relativeLayout2, R.id.date_relativeLayout3};
		for (int i = 0; i < rows.length; i++) {
			detail.findViewById(rows[i]).performClick();
			assertChecked(detail, checks, i);
			assertEquals(i, Setting.getInstance().getDateOrderStandard());
		}
	}

	private static void assertChecked(Activity activity, int[] checks, int shown) {
		for (int i = 0; i < checks.length; i++) {
			assertEquals(i == shown ? View.VISIBLE : View.INVISIBLE, activity.findViewById(checks[i]).getVisibility());
		}
	}

	@Test
	public void compressSeekBarsSetRatesInTenPercentSteps() {
		SettingDetailActivity detail = openDetail(R.id.setting_compress);
		SeekBar pic = (SeekBar) detail.findViewById(R.id.pic_seekBar);
		SeekBar video = (SeekBar) detail.findViewById(R.id.video_seekBar);
		// The rate is progress times ten plus ten: progress 4 gives 50%, 0 gives 10% and 8 gives
		// 90%.
		assertEquals(4, pic.getProgress());
		assertEquals("50%", text(detail, R.id.percent_pic));

		pic.setProgress(0);
		video.setProgress(8);
		assertEquals(10, Setting.getInstance().getJpgCompress());
		assertEquals("10%", text(detail, R.id.percent_pic));
		assertEquals(90, Setting.getInstance().getVideoCompress());
		assertEquals("90%", text(detail, R.id.percent_video));
	}

	@Test
	public void picCountSpinnerSetsColumnsOfMainGrid() {
		SettingDetailActivity detail = openDetail(R.id.setting_pic_count);
		Spinner spinner = (Spinner) detail.findViewById(R.id.pic_count_spinner);
		// Five choices with "4" preselected; choosing index 0 is expected to give 2 columns.
		assertEquals(5, spinner.getCount());
		assertEquals("4", spinner.getSelectedItem().toString());

		spinner.setSelection(0);
		// Spinner selection callbacks arrive through the main looper, so the looper has to run
		// before Setting changes.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, Setting.getInstance().getImgCountRow());

		// Pausing and resuming runs MainActivity.onResume, which copies the new column count onto
		// the grid.
		mainController.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((GridView) mainController.get().findViewById(R.id.main_grid)).getNumColumns());
	}

	@Test
	public void backButtonAndBackKeySaveSettingsForNextStart() {
		SettingActivity settings = openSettings();
		Setting setting = Setting.getInstance();
		setting.setImgCountRow(6);
		setting.setDateOrderStandard(1);
		setting.setJpgCompress(30);
		setting.setOrderAlbumName();
		// The values are changed in memory only; the back button is what writes them to disk.
		settings.findViewById(R.id.setting_goback).performClick();
		assertTrue(settings.isFinishing());

		// The instance that generateInstance returns is what the next back press saves, which is
		// why the change to video compression on it later reaches the file.
		Setting read = Setting.generateInstance();
		assertEquals(6, read.getImgCountRow());
		assertEquals(1, read.getDateOrderStandard());
		assertEquals(30, read.getJpgCompress());
		assertFalse(read.getOrderAlbum());
		assertFalse(read.isFirstRun());

		read.setVideoCompress(70);
		// Built without an intent, since only its back handling is under test.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		again.onBackPressed();
		assertTrue(again.isFinishing());
		assertEquals(70, Setting.generateInstance().getVideoCompress());
	}

	@Test
	public void missingOrUnreadableSettingsFileGivesDefaults() throws Exception {
		File file = new File(Setting.getDiskCacheDir("settingData"));
		assertFalse(file.exists());
		assertDefaults(Setting.generateInstance());

		FileOutputStream out = new FileOutputStream(file);
		// A file that cannot be read as settings is expected to give defaults rather than an
		// exception.
		out.write("not a setting".getBytes());
		out.close();
		assertDefaults(Setting.generateInstance());
	}

	/**
	 * Defaults: 4 columns, 50% JPEG rate, date standard 0, date order on, first run pending.
	 */
	private static void assertDefaults(Setting setting) {
		assertEquals(4, setting.getImgCountRow());
		assertEquals(50, setting.getJpgCompress());
		assertEquals(0, setting.getDateOrderStandard());
		assertTrue(setting.getOrderDate());
		assertTrue(setting.isFirstRun());
	}

	@Test
	public void parcelGivesBackTheSameSettings() {
		Setting setting = Setting.getInstance();
		setting.setOrderFileSize();
		setting.setDateOrderStandard(2);
		setting.setJpgCompress(20);
		setting.setVideoCompress(80);
		setting.setTabmenu(3);
		setting.setImgCountRow(5);
		Parcel parcel = Parcel.obtain();
		setting.writeToParcel(parcel, 0);
		// Rewinding is needed because reading starts at the current position, which writing left
		// at the end.
		parcel.setDataPosition(0);

		// Every field set above, plus the two order flags left at their defaults, is expected to
		// come back unchanged.
		Setting copy = (Setting) Setting.CREATOR.createFromParcel(parcel);
		assertTrue(copy.getOrderDate());
		assertFalse(copy.getOrderFileSize());
		assertTrue(copy.getOrderAlbum());
		assertEquals(2, copy.getDateOrderStandard());
		assertEquals(20, copy.getJpgCompress());
		assertEquals(80, copy.getVideoCompress());
		assertEquals(3, copy.getTabmenu());
		assertEquals(5, copy.getImgCountRow());
	}
}
