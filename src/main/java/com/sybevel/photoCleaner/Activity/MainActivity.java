/*
 * Lists the JPEG files in the external storage camera folder as a grid of thumbnails and sends
 * taps to a full-screen viewer, the settings screen and, on the first run only, the tutorial. The
 * Setting singleton gets the screen metrics before the adapter is built, and it keeps the adapter
 * so that onResume can reapply the column count and redraw after settings change.
 */
package com.sybevel.photoCleaner.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.crashlytics.android.Crashlytics;
import com.sybevel.photoCleaner.Adapter.SimpleAdapter;
import com.sybevel.photoCleaner.Model.Setting;
import com.sybevel.photoCleaner.R;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

public class MainActivity extends Activity {

	/**
	 * Holds the latest instance; TestPhotos.resetSetting points it at the application instead.
	 */
	public static Context mContext;

	Setting setting;
	GridView gridView;
	/**
	 * The same sorted array backs the grid and is sent whole to the viewer, so a grid position is
	 * also an index into the viewer's list.
	 */
	String[] mFiles; // filepath[]

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		mContext = this;
		setContentView(R.layout.activity_main);

		// These values must be in place before the adapter is built, because SimpleAdapter.getView
		// reads its cell side from this same instance.
		setting = Setting.getInstance();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Setting.PixelDP = metrics.density;
		setting.setWidth(metrics.widthPixels);
		setting.setHeight(metrics.heightPixels);
		setting.calculateImgSize();

		mFiles = listCameraPhotos();
		Setting.setAdapter(new SimpleAdapter(this, mFiles));
		gridView = (GridView) findViewById(R.id.main_grid);
		gridView.setAdapter(Setting.getAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, ImagePopup.class);
				// The viewer gets every path plus the tapped index, and ImagePopupTest expects it
				// to open on that index.
				intent.putExtra("files", mFiles);
				intent.putExtra("filepos", position);
				startActivity(intent);
			}
		});

		findViewById(R.id.main_setting).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SettingActivity.class));
			}
		});

		// The flag is written to disk before the tutorial starts, so a Setting rebuilt from disk
		// at the next start no longer reports a first run, as MainActivityTest checks.
		if (setting.isFirstRun()) {
			setting.setFirstRun();
			Setting.writeSettingOnDisk();
			startActivity(new Intent(MainActivity.this, TutorialActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// a change made in the settings shows on return
		gridView.setNumColumns(setting.getImgCountRow());
		// Redrawing calls getView again, which reads the thumbnail side from Setting afresh.
		Setting.getAdapter().notifyDataSetChanged();
	}

	private String[] listCameraPhotos() {
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// The name check ignores case, so "IMG.JPG" and "a.jpeg" pass while "notes.txt" does not.
		File[] files = camera.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				String lower = name.toLowerCase();
				return lower.endsWith(".jpg") || lower.endsWith(".jpeg");
			}
		});
		// listFiles gives null when the folder is missing or unreadable; an empty array then gives
		// an empty grid instead of a null array in getCount.
		if (files == null) {
			return new String[0];
		}
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].getPath();
		}
		// The sort compares whole path strings, so within one folder the order is by name,
		// character by character: "a.jpeg" comes before "b.jpg", and "10.jpg" comes before
		// "2.jpg".
		Arrays.sort(paths);
		return paths;
	}

}
