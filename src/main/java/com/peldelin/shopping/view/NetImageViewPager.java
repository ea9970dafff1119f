/*
 * A plain ViewPager with a non-static inner adapter, so a LocalViewPagerAdapter is created from a
 * NetImageViewPager instance and builds its ImageViews with that pager's context. Glide loads each
 * page's url, with one icon for both loading and failure.
 */
package com.peldelin.shopping.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peldelin.shopping.R;

import java.util.List;

/**
 * A pager of network images, one page per url of its LocalViewPagerAdapter.
 */
public class NetImageViewPager extends ViewPager {

	public NetImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public class LocalViewPagerAdapter extends PagerAdapter {

		private List<String> urls;

		public LocalViewPagerAdapter(List<String> urls) {
			// The list is stored as given, and null is allowed, reading as zero pages.
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls == null ? 0 : urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(getContext());
			// FIT_CENTER shows the whole image scaled into the page, where FlyBanner crops to
			// fill.
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Glide.with(getContext()).load(urls.get(position)).placeholder(R.mipmap.place_icon)
					.error(R.mipmap.place_icon).into(imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
