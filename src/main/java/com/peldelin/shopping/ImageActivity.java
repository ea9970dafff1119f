/*
 * Shows a full-screen, swipeable pager of images. The pages come from an ImageViewCache passed in
 * the intent under "VIEWCACHE", and the view opens on the first page. A header counter shows the
 * current page as "n/total". It is set when the pager is shown and updated on every page change.
 * Leaving by back button or back handler returns RESULT_OK with an empty intent. The delete action
 * in the header is hidden.
 */
package com.peldelin.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldelin.shopping.view.NetImageViewPager;
import com.peldelin.shopping.viewcache.ImageViewCache;

/**
 * 照片查看界面
 */
public class ImageActivity extends BaseActivity {
    @BindView(R.id.album_viewpager)
    NetImageViewPager albumViewpager;
    @BindView(R.id.header_bar_photo_back)
    ImageView headerBarPhotoBack;
    @BindView(R.id.header_bar_photo_count)
    TextView headerBarPhotoCount;
    @BindView(R.id.header_bar_photo_delete)
    TextView headerBarPhotoDelete;
    @BindView(R.id.header_bar_photo_browse)
    RelativeLayout headerBarPhotoBrowse;
    @BindView(R.id.fl_image_container)
    FrameLayout flImageContainer;

    private int index;
    private ImageViewCache cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_question_picture);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        albumViewpager.addOnPageChangeListener(pageChangeListener);
        headerBarPhotoDelete.setVisibility(View.GONE);

        // The starting intent must carry a non-null cache with a url list, because showViewPager
        // reads cache.url straight away.
        cache = (ImageViewCache) getIntent().getSerializableExtra("VIEWCACHE");
        index = 0;
        showViewPager(index);
    }

    private void showViewPager(int index) {
        // The adapter is an inner class of NetImageViewPager, so it is created through the pager
        // instance from the cache's url list.
        albumViewpager.setAdapter(albumViewpager.new LocalViewPagerAdapter(cache.url));
        albumViewpager.setCurrentItem(index);
        // The counter is 1-based. For example, index 0 with 5 urls shows "1/5".
        headerBarPhotoCount.setText((index + 1) + "/" + cache.url.size());

        AnimationSet as = new AnimationSet(true);
        // Grows from 90% to full size around the container's centre (pivots 0.5 relative to
        // itself) while fading in from 0.1 alpha, both over 200 ms. The true flag makes the set
        // share one interpolator.
        ScaleAnimation sa = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(200);
        as.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(200);
        as.addAnimation(aa);

        flImageContainer.startAnimation(as);
    }

    private void hideViewPager() {
        flImageContainer.setVisibility(View.GONE);
        AnimationSet as = new AnimationSet(true);
        // The pivot is given in pixels here, half the width and height, so the shrink also centres
        // on the container. Visibility is set to GONE before this animation starts.
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, flImageContainer.getWidth() / 2, flImageContainer.getHeight() / 2);
        sa.setDuration(200);
        as.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(200);
        as.addAnimation(aa);

        flImageContainer.startAnimation(as);
    }

    /**
     * The public (View) signature matches what an android:onClick layout attribute requires.
     */
    public void back(View v) {
        onBack();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            // With no adapter the counter falls back to "0/0". Otherwise the total comes from the
            // adapter's count, not from cache.url.
            if (albumViewpager.getAdapter() != null) {
                headerBarPhotoCount.setText((index + 1) + "/" + albumViewpager.getAdapter().getCount());
            } else {
                headerBarPhotoCount.setText("0/0");
            }
        }

    };
}
