/*
 * Supplies the pages of the full-screen photo pager. Each page is an ImageView inflated from
 * view_photo, holding the photo at that path decoded for the screen size, and the view itself is
 * the page key. setPrimaryItem writes the current file name into a title view that the caller
 * owns. decodeSampledBitmap is static and also serves SimpleAdapter's thumbnails, so the
 * ImagePopup.calculateInSampleSize rule governs both sizes.
 */
package com.sybevel.photoCleaner.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevel.photoCleaner.Activity.ImagePopup;
import com.sybevel.photoCleaner.R;

import java.io.File;

public class ViewPhotoAdapter extends PagerAdapter {

	LayoutInflater mInflater;
	String[] mFiles; // filepath[]
	Context mContext;
	TextView mTitle;

	public ViewPhotoAdapter(LayoutInflater inflater, String[] files, Context context, TextView title) {
		mInflater = inflater;
		mFiles = files;
		mContext = context;
		mTitle = title;
	}

	/**
	 * Decodes in two passes. The first pass only fills outWidth and outHeight without pixels, the
	 * sample size is then chosen from them, and the second pass decodes at that size. For example,
	 * a 1000x800 file asked at 100x100 gets size 8 (see ImagePopupTest). decodeFile returns null
	 * for a file it cannot decode.
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = ImagePopup.calculateInSampleSize(options, reqWidth, reqHeight);
		// Without this reset the second call would also return bounds only and no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public int getCount() {
		return mFiles.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = (ImageView) mInflater.inflate(R.layout.view_photo, container, false);
		// The requested size is the full screen in pixels rather than the view's size.
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		imageView.setImageBitmap(decodeSampledBitmap(mFiles[position], metrics.widthPixels, metrics.heightPixels));
		// The page has to be added here, because the pager shows only views that the adapter put
		// into the container.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so removing it undoes the add made
		// there.
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// the title always names the photo shown
		mTitle.setText(new File(mFiles[position]).getName());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This compares by identity, which matches because instantiateItem returns the view itself
		// as the key.
		return view == object;
	}
}
