/*
 * Feeds the main grid from an array of file paths. Each cell is a square ImageView whose side
 * comes from Setting and whose bitmap is decoded with a sample size chosen for that side.
 */
package com.sybevel.photoCleaner.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.sybevel.photoCleaner.Model.Setting;

public class SimpleAdapter extends BaseAdapter {

	Context mContext;
	String[] mFiles; // filepath[]

	public SimpleAdapter(Context context, String[] files) {
		mContext = context;
		mFiles = files;
	}

	@Override
	public int getCount() {
		return mFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return mFiles[position];
	}

	@Override
	public long getItemId(int position) {
		// The index serves as the id, so tapping position 1 reports id 1.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The side is read on each call, so a new size in Setting shows after
		// notifyDataSetChanged.
		int side = Setting.getInstance().getThumbnailImgHight();
		// A recycled view is cast back to ImageView, which holds because this method only ever
		// returns ImageViews.
		ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
		imageView.setLayoutParams(new GridView.LayoutParams(side, side));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(ViewPhotoAdapter.decodeSampledBitmap(mFiles[position], side, side));
		return imageView;
	}
}
