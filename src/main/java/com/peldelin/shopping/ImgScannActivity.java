/*
 * Full-screen image browser that pages through a list of image URLs. The launching intent supplies
 * the URL list and a starting index; a FragmentStatePagerAdapter builds one ImageFragment per URL.
 * A page-change listener rewrites a one-based "current / total" indicator whenever a page is
 * selected. The visible page is saved under the same "imageIndex" key the intent uses, and it is
 * read back after the listener is attached.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.peldelin.shopping.main.fragment.ImageFragment;
import com.peldelin.shopping.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImgScannActivity extends FragmentActivity {

    private MyViewPager viewPager;
    private TextView indexTv;
    private int imagePosition;
    private ImagePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_scann);

        // Falls back to the first page when the extra is absent.
        imagePosition = getIntent().getIntExtra("imageIndex", 0);

       // May be null; the adapter's getCount treats a null list as zero pages.
       ArrayList<String> list =  getIntent().getStringArrayListExtra("imageUrls");


        viewPager = (MyViewPager) findViewById(R.id.img_scann_viewpager);
        indexTv = (TextView) findViewById(R.id.img_scann_indicator_tv);

        adapter = new ImagePagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // The listener is not attached yet, so this jump fires no callback, and the indicator is
        // set by hand just below.
        viewPager.setCurrentItem(imagePosition);
        // The indicator is one-based: starting at index 2 with 5 URLs formats the string resource
        // with 3 and 5.
        CharSequence text = getString(R.string.viewpager_indicator,
                imagePosition + 1, viewPager.getAdapter().getCount());
        indexTv.setText(text);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                CharSequence text = getString(R.string.viewpager_indicator,
                                arg0 + 1, viewPager.getAdapter().getCount());
                indexTv.setText(text);

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // On recreation the saved page wins over the intent extra; the call after this block
        // applies it, and the listener then refreshes the indicator.
        if (savedInstanceState != null) {
            imagePosition = savedInstanceState.getInt("imageIndex");
        }

        viewPager.setCurrentItem(imagePosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the intent's key so onCreate can read it back with the same name.
        outState.putInt("imageIndex", viewPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<String> flist;

        public ImagePagerAdapter(FragmentManager fm, List<String> list) {
            super(fm);
            flist = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so getItem is never reached with a null list.
            return flist == null ? 0 : flist.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = flist.get(position);
            return ImageFragment.init(url);
        }
    }
}
