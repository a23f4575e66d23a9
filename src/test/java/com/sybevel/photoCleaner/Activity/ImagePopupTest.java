/*
 * Robolectric tests for the photo viewer, reached as in the app: three small JPEGs go into the
 * camera folder, a grid cell is tapped, and the intent that tap started builds ImagePopup. They
 * check that the pager opens on the tapped index with a decoded bitmap and a title that follows
 * paging, that a small touch toggles the title while a longer drag leaves it alone, and the
 * sample-size rule used for decoding.
 */
package com.sybevel.photoCleaner.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevel.photoCleaner.R;
import com.sybevel.photoCleaner.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePopupTest {

	@Before
	public void setUp() {
		// A fresh Setting keeps first-run state and grid settings from leaking in from another
		// test.
		TestPhotos.resetSetting();
	}

	/** Starts the main screen with three camera photos, taps one, and opens the viewer from the tap's intent. */
	private ImagePopup openTapped(int position) throws Exception {
		TestPhotos.writeCameraPhotos("1.jpg", "2.jpg", "3.jpg");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The first run starts the tutorial before anything else, so that intent is popped to
		// leave the tap's intent next in line.
		shadowOf(main).getNextStartedActivity(); // the first run's tutorial
		GridView grid = (GridView) main.findViewById(R.id.main_grid);
		// The position is passed both as the view position and as the id, matching
		// SimpleAdapter.getItemId.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return Robolectric.buildActivity(ImagePopup.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Sends one touch: down at x=100, then moves that each go 10 px further left, then up where
	 * the last move ended. With moves 0 it is a plain tap, with 3 it travels 30 px and with 5 it
	 * travels 50 px.
	 */
	private static void touch(ImagePopup popup, int moves) {
		popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= moves; i++) {
			popup.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 100 - 10 * i, 100, 0));
		}
		popup.dispatchTouchEvent(MotionEvent.obtain(0, moves + 1, MotionEvent.ACTION_UP, 100 - 10 * moves, 100, 0));
	}

	@Test
	public void showsTappedPhotoAndTitleFollowsPager() throws Exception {
		ImagePopup popup = openTapped(1);
		ViewPager pager = (ViewPager) popup.findViewById(R.id.pager);
		TextView title = (TextView) popup.findViewById(R.id.textPicTitle);

		assertEquals(1, pager.getCurrentItem());
		assertEquals("2.jpg", title.getText().toString());
		View shown = pager.getChildAt(1);
		// The cast chain expects the page view to be an ImageView holding a BitmapDrawable whose
		// bitmap is not null, so the test JPEG must really decode.
		assertNotNull(((BitmapDrawable) ((ImageView) shown).getDrawable()).getBitmap());

		pager.setCurrentItem(2);
		assertEquals("3.jpg", title.getText().toString());
		pager.setCurrentItem(0);
		assertEquals("1.jpg", title.getText().toString());
	}

	@Test
	public void shortTapTogglesTitleAndDragDoesNot() throws Exception {
		ImagePopup popup = openTapped(0);
		TextView title = (TextView) popup.findViewById(R.id.textPicTitle);

		touch(popup, 0);
		assertEquals(View.GONE, title.getVisibility());
		// A 30 px travel still counts as a tap and makes the title visible again, so the viewer's
		// tap threshold lies between 30 and 50 px.
		touch(popup, 3);
		assertEquals(View.VISIBLE, title.getVisibility());
		// At 50 px the touch counts as a drag, so the visibility stays as it was.
		touch(popup, 5);
		assertEquals(View.VISIBLE, title.getVisibility());
	}

	@Test
	public void calculateInSampleSizeKeepsBothSidesAtLeastAsked() {
		// The expected values follow from halving. 100x80 and 400x100 already have a side at or
		// below 100, so they stay at 1. 400x400 at size 4 is 100x100. 1000x800 at size 8 is
		// 125x100, and 16 would give 62x50, below what was asked.
		assertEquals(1, sampleSize(100, 80, 100, 100));
		assertEquals(1, sampleSize(400, 100, 100, 100));
		assertEquals(4, sampleSize(400, 400, 100, 100));
		assertEquals(8, sampleSize(1000, 800, 100, 100));
	}

	private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are set, which is the state a bounds-only decode leaves the options in.
		options.outWidth = width;
		options.outHeight = height;
		return ImagePopup.calculateInSampleSize(options, reqWidth, reqHeight);
	}
}
