/*
 * Robolectric tests of the main screen. The grid shows only the JPEG files, in path order, and a
 * tap starts ImagePopup with the whole list and the index. The tutorial opens on the first run but
 * not after Setting is reloaded from disk, and its close button finishes it.
 */
package com.sybevel.photoCleaner.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.sybevel.photoCleaner.Model.Setting;
import com.sybevel.photoCleaner.R;
import com.sybevel.photoCleaner.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		TestPhotos.resetSetting();
	}

	@Test
	public void startShowsCameraPhotosAndTapOpensViewer() throws Exception {
		// The paths come back in the order written, so paths[0] is b.jpg and paths[1] is a.jpeg;
		// notes.txt must be filtered out.
		String[] paths = TestPhotos.writeCameraPhotos("b.jpg", "a.jpeg", "notes.txt");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		shadowOf(activity).getNextStartedActivity(); // the first run's tutorial

		GridView grid = (GridView) activity.findViewById(R.id.main_grid);
		assertEquals(2, grid.getAdapter().getCount());
		// A child count of 2 shows the cells were really laid out, not only counted by the
		// adapter.
		assertEquals(2, grid.getChildCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePopup.class.getName(), intent.getComponent().getClassName());
		// After sorting, a.jpeg is at position 0 and b.jpg at position 1, so the expected array is
		// paths[1] followed by paths[0], and the tapped index 1 names b.jpg.
		assertArrayEquals(new String[] {paths[1], paths[0]}, intent.getStringArrayExtra("files"));
		assertEquals(1, intent.getIntExtra("filepos", -1));
	}

	@Test
	public void firstRunOpensTutorialOnceAndCloseFinishesIt() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
		tutorial.findViewById(R.id.tutorial_close).performClick();
		assertTrue(tutorial.isFinishing());

		// Reloading Setting stands in for a fresh process; because the first run saved its flag,
		// no activity should start this time.
		Setting.generateInstance(); // as at the next start
		assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getNextStartedActivity());
	}
}
