/*
 * Wraps a ViewPager that fills the frame. setImagesUrl stores the list and installs a fresh
 * BannerAdapter, which builds each page's ImageView only when the pager asks for it. Each image
 * loads through Glide, with one icon for both loading and failure, and a tap reports the page
 * position to whichever listener is registered at that moment.
 */
package com.peldelin.shopping.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peldelin.shopping.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An image banner: one page per url, loaded through Glide; a tap reports the page's position.
 */
public class FlyBanner extends FrameLayout {

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private ViewPager viewPager;
	private List<String> urls = new ArrayList<>();
	private OnItemClickListener onItemClickListener;

	public FlyBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImagesUrl(List<String> imagesUrl) {
		// The given list is kept by reference, not copied; null becomes an empty list, so getCount
		// returns 0 and no page is built.
		urls = imagesUrl == null ? new ArrayList<String>() : imagesUrl;
		// Installing a new adapter makes the pager discard its current pages and build new ones
		// from the new list.
		viewPager.setAdapter(new BannerAdapter());
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the page key, so comparing
			// identities is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(getContext()).load(urls.get(position)).placeholder(R.mipmap.place_icon)
					.error(R.mipmap.place_icon).into(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The field is read at tap time, so a listener set after the pages exist still
					// gets taps; with none set, a tap does nothing.
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key is always the ImageView that instantiateItem added, so the cast holds.
			container.removeView((View) object);
		}
	}
}
