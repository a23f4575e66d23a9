/*
 * Full-screen photo viewer. onCreate reads an array of file paths and a start index from the
 * launching intent, gives the paths to a ViewPhotoAdapter on a ViewPager, and jumps to that index.
 * dispatchTouchEvent sees every touch before the views do and counts move events after each press.
 * A release after only a few moves flips bViewSwitch and calls changeViewState, which toggles the
 * system bars and the title text. Every event is still passed on afterwards, so the pager keeps
 * swiping. calculateInSampleSize is a standalone static helper for choosing a bitmap decode scale.
 */
package com.sybevel.photoCleaner.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.sybevel.photoCleaner.Adapter.ViewPhotoAdapter;
import com.sybevel.photoCleaner.R;

import io.fabric.sdk.android.Fabric;

public class ImagePopup extends Activity implements View.OnClickListener {

	RelativeLayout rootLayout;
	LinearLayout subLayout2;

	private Context mContext = null;

	@SuppressWarnings("unused")
	private final int imgWidth = 640;
	@SuppressWarnings("unused")
	private final int imgHeight = 744;

	String[] mFiles; // filepath[]
	int mPos;

	ImageView mImgView;

	ViewPager mpager;
	ViewPhotoAdapter mPhotoAdapter;

	/**
	 * Tap-tracking state for dispatchTouchEvent: mode is 1 from a press until the gesture is
	 * judged, and act counts the press plus the move events that follow it.
	 */
	int mode;
	int act;
	boolean bViewSwitch;

	private int currentApiVersion;

	final int defaultFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
	final int hideFlags = View.SYSTEM_UI_FLAG_FULLSCREEN;

	@SuppressWarnings("null")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		mContext = this;

		setContentView(R.layout.image_popup);
		rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
		mpager = (ViewPager) findViewById(R.id.pager);

		// Returning false leaves touches on the root layout unconsumed, so they continue on to
		// other handlers.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		Intent intent = ImagePopup.this.getIntent();
		Bundle b = intent.getExtras();
		mFiles = b.getStringArray("files");
		mPos = b.getInt("filepos");

		// The adapter receives the same title view that changeViewState hides and shows.
		mPhotoAdapter = new ViewPhotoAdapter(getLayoutInflater(), mFiles, this, (TextView)
				findViewById(R.id.textPicTitle));
		mpager.setAdapter(mPhotoAdapter);
		mpager.setCurrentItem(mPos);

		currentApiVersion = Build.VERSION.SDK_INT;
		// The bars and the title start out shown; the first tap sets this flag to true and hides
		// them.
		bViewSwitch = false;

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Does nothing below KitKat. setSystemUiVisibility replaces the whole flag set, so setting the
	 * fullscreen flag alone drops LAYOUT_STABLE, and setting the stable flag alone brings the bars
	 * back.
	 */
	private void changeViewState() {
		if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
			// toggle full screen mode together with the title text

			if (bViewSwitch) {
				getWindow().getDecorView().setSystemUiVisibility(hideFlags);

				TextView tview = (TextView) findViewById(R.id.textPicTitle);
				if (tview != null) tview.setVisibility(View.GONE);
			} else {
				getWindow().getDecorView().setSystemUiVisibility(defaultFlags);

				TextView tview = (TextView) findViewById(R.id.textPicTitle);
				if (tview != null) tview.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Example: a 3000x4000 source with a 640x744 request gives halves of 1500x2000. At size 1 both
	 * halves are still at least the request, so the size becomes 2. At 2 they are 750x1000, so it
	 * becomes 4. At 4 they are 375x500, which is too small, so the loop returns 4 and the decode
	 * is 750x1000. An image that already fits returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2
			// and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int iX = (int) event.getX();
		int iY = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		}

		return true;
	}

	private int m_nPreTouchPosX = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean bRet = false;

		/* ACTION_DOWN: 0, ACTION_UP: 1, ACTION_MOVE: 2, */
		int na = event.getAction();
		/* A short tap toggles the full screen state. */
		if (na == MotionEvent.ACTION_DOWN) {
			mode = 1;
			act = 1;
		} else if (mode == 1 && na == MotionEvent.ACTION_MOVE) {
			act++;
		} else if (na == MotionEvent.ACTION_UP && act < 5) {
			mode = 0;
			act = 3;

			bViewSwitch = bViewSwitch ? false : true;
			changeViewState();
		} else {
			mode = 0;
			act = 1000;
		}

		// Dispatch runs after the tap check for every event. An IllegalArgumentException from the
		// view tree is printed and reported as not handled (false).
		try {
			bRet = super.dispatchTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return bRet;

	}

}
