package com.sybevel.photoCleaner.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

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
		String[] paths = TestPhotos.writeCameraPhotos("b.jpg", "a.jpeg", "notes.txt");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		// first run: the tutorial opens once
		assertEquals(TutorialActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		GridView grid = (GridView) activity.findViewById(R.id.main_grid);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(2, grid.getChildCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePopup.class.getName(), intent.getComponent().getClassName());
		assertArrayEquals(new String[] {paths[1], paths[0]}, intent.getStringArrayExtra("files"));
		assertEquals(1, intent.getIntExtra("filepos", -1));
	}
}
