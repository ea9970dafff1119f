/*
 * Acts like an adapter without being one: it keeps a list of ProCommentBean and, on
 * notifyDataSetChanged, clears the bound CommentLayout and appends one freshly inflated row per
 * comment, so every comment is laid out at once with no view reuse. setListView must be called
 * first, or notifyDataSetChanged throws. Each row shows the avatar, nickname, text, star rating
 * and image grid.
 */
package com.peldelin.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldelin.shopping.R;
import com.peldelin.shopping.bean.ProCommentBean;
import com.peldelin.shopping.view.CommentLayout;
import com.peldelin.shopping.view.ImgGridlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义评论的adapter 将评论条目View添加到CommentLayout中
 */
public class CommentAdapter {

    private List<ProCommentBean> procommnetList;
    private Context context;
    private CommentLayout commentListLayout;

    /**
     * Starts empty so getCount and notifyDataSetChanged work before any data arrives.
     */
    public CommentAdapter(Context context) {
        this.context = context;
        this.procommnetList = new ArrayList<>();
    }

    public CommentAdapter(Context context, List<ProCommentBean> commentBeans) {
        this.context = context;
        this.setProcommnetList(commentBeans);
    }

    public List<ProCommentBean> getProcommnetList() {
        return procommnetList;
    }

    public void setProcommnetList(List<ProCommentBean> procommnetList) {
        // Null becomes an empty list, so later calls never see a null list; a non-null list is
        // kept by reference.
        this.procommnetList = procommnetList == null ? new ArrayList<ProCommentBean>() : procommnetList;
    }

    public void setListView(CommentLayout commentListLayout) {
        if (commentListLayout == null) {
            throw new IllegalArgumentException();
        }
        this.commentListLayout = commentListLayout;
    }

    public int getCount() {
        return procommnetList == null ? 0 : procommnetList.size();
    }

    public ProCommentBean getItem(int position) {
        if (procommnetList == null) {
            return null;
        }
        // Only the upper bound is checked here; a negative position fails inside List.get.
        if (position >= procommnetList.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return procommnetList.get(position);
    }

    public View getView(int position) {
        // Inflated anew on each call with no parent; the row is attached only when
        // notifyDataSetChanged adds it.
        View view = View.inflate(context, R.layout.pro_comment_item, null);
        ImageView usericon = (ImageView) view.findViewById(R.id.commnet_item_icon_iv);
        TextView nameTv = (TextView) view.findViewById(R.id.commnet_item_name_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.commnet_item_content_tv);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.comment_ratingbar);
        ImgGridlayout imgGridlayout = (ImgGridlayout) view.findViewById(R.id.commnet_item_gridview);
        ProCommentBean commentBean = procommnetList.get(position);

        Glide.with(context ).load(commentBean.getHead_image()).asBitmap().centerCrop().placeholder(R.mipmap.place_icon).error(R.mipmap.place_icon).into(usericon);
        nameTv.setText(commentBean.getNickname());
        contentTv.setText(commentBean.getContent());
        ratingBar.setRating(Float.valueOf(commentBean.getStar()));
        imgGridlayout.setImagesData(commentBean.getImages());
        return view;
    }

    public void notifyDataSetChanged() {
        if (commentListLayout == null) {
            throw new NullPointerException("listview is null, please bindListView first...");
        }

        // Cleared first so repeated calls replace the rows rather than appending duplicates; an
        // empty list leaves the layout empty.
        commentListLayout.removeAllViews();

        if(procommnetList == null || procommnetList.size() == 0) {
            return;
        }

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < procommnetList.size(); i++) {
            View view = getView(i);
            if (view == null) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            } else {
                // Index i keeps rows in list order; width fills the layout and height wraps the
                // content.
                commentListLayout.addView(view, i, layoutParams);
            }
        }
    }
}
