/*
 * Test helpers that act on state the app shares statically. resetSetting first sets both
 * activities' static contexts and then rebuilds Setting. writeCameraPhotos writes into the same
 * camera folder that MainActivity lists, so the grid in a test shows exactly the files written.
 */
package com.sybevel.photoCleaner;

import android.os.Environment;

import com.sybevel.photoCleaner.Activity.MainActivity;
import com.sybevel.photoCleaner.Activity.TutorialActivity;
import com.sybevel.photoCleaner.Model.Setting;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Test helper: small real JPEGs in the camera folder, and a Setting with no state from another test. */
public class TestPhotos {

	public static void resetSetting() {
		// Drops any activity that an earlier test left in this static field.
		TutorialActivity.mContext = null;
		MainActivity.mContext = RuntimeEnvironment.getApplication();
		Setting.generateInstance();
	}

	public static String[] writeCameraPhotos(String... names) throws IOException {
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// The folder may not exist yet; mkdirs returns false when it is already there, and that
		// result is not needed.
		camera.mkdirs();
		String[] paths = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			File file = new File(camera, names[i]);
			writeJpeg(file);
			// The paths are returned in argument order, not in the sorted order the grid uses.
			paths[i] = file.getPath();
		}
		return paths;
	}

	public static void writeJpeg(File file) throws IOException {
		// A 32x24 all-black image encoded as a real JPEG, so BitmapFactory can decode it in the
		// viewer and grid tests.
		ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}
}
