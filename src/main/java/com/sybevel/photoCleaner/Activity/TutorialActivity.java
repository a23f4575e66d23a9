/*
 * Shows the tutorial layout, which MainActivity opens on the first run and the settings screen
 * opens on request, and finishes when its close view is tapped.
 */
package com.sybevel.photoCleaner.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.sybevel.photoCleaner.R;

import io.fabric.sdk.android.Fabric;

public class TutorialActivity extends Activity {

	/**
	 * Holds the latest instance; TestPhotos.resetSetting clears it between tests.
	 */
	public static Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		mContext = this;
		setContentView(R.layout.tutorial_layout);

		findViewById(R.id.tutorial_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

}
