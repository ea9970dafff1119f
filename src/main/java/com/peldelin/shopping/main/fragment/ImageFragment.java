/*
 * Shows one image as a page of an image browser. init stores the URL in the fragment arguments,
 * and onCreateView loads it with Glide into the page's ImageView, showing place_icon while loading
 * and on error.
 */
package com.peldelin.shopping.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peldelin.shopping.R;

/**
 * 图片浏览的一页
 */
public class ImageFragment extends Fragment {

    /**
     * Use init rather than the constructor so the URL travels in the arguments Bundle, which
     * Android keeps when it re-creates the fragment.
     */
    public static ImageFragment init(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_fragment_iv);
        String url = getArguments() != null ? getArguments().getString("url") : null;
        Glide.with(this).load(url).placeholder(R.mipmap.place_icon).error(R.mipmap.place_icon).into(imageView);
        return view;
    }
}
