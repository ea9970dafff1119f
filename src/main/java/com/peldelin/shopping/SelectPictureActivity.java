/*
 * Lets the user pick images from device storage, up to a set maximum, and hands the chosen file
 * paths back to the caller. onCreate reads the limit and queries MediaStore once for every image
 * path. It fills a grid whose cells show each image and a check icon based on whether the path is
 * in the shared selected list. Each tap toggles a path in that list, refreshes the counter on the
 * done button and redraws the grid. The done button returns the list as the activity result.
 */
package com.peldelin.shopping;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelin.shopping.adapter.CommonAdapter;
import com.peldelin.shopping.adapter.CommonViewHolder;
import com.peldelin.shopping.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 从本机图库选择图片，最多 intent_max_num 张；完成时以 "intent_selected_picture"（ArrayList<String> 路径）返回
 */
public class SelectPictureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Paths the user has ticked, in tap order. The grid's check icons and the done counter both
     * come from this list, so every change to it must be followed by showCount and
     * notifyDataSetChanged.
     */
    protected ArrayList<String> selected = new ArrayList<String>();
    private int max;
    private TextView doneTv;
    private CommonAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        // Defaults to 1 when the caller passes no limit, so the screen then works as a single
        // picker.
        max = getIntent().getIntExtra("intent_max_num", 1);
        ((TextView) findViewById(R.id.title_layout_name_tv)).setText("选择图片");
        doneTv = (TextView) findViewById(R.id.title_layout_bean_tv);
        doneTv.setVisibility(View.VISIBLE);
        doneTv.setOnClickListener(this);
        findViewById(R.id.title_layout_back_iv).setOnClickListener(this);
        // Must run after doneTv is assigned above; otherwise showCount would dereference null.
        showCount();
        GridView gridView = (GridView) findViewById(R.id.select_picture_gridview);
        adapter = new CommonAdapter<String>(this, queryImages(), R.layout.select_picture_item) {
            @Override
            public void convert(CommonViewHolder holder, String path) {
                holder.setImageUrl(R.id.select_picture_item_iv, "file://" + path);
                ((ImageView) holder.getView(R.id.select_picture_item_check_iv))
                        .setImageResource(selected.contains(path) ? R.mipmap.selected : R.mipmap.unselected);
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's item at this position is the path string from the queryImages list
                // passed to the adapter.
                String path = (String) parent.getItemAtPosition(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < max) {
                    selected.add(path);
                } else {
                    ToastUtil.ShowToast(SelectPictureActivity.this, "最多选择" + max + "张图片");
                    return;
                }
                showCount();
                // Redraws every visible cell so the tapped one picks up its new check icon from
                // selected.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showCount() {
        doneTv.setText("完成(" + selected.size() + "/" + max + ")");
    }

    /**
     * 本机存储中的图片路径，最新的在前
     */
    private List<String> queryImages() {
        List<String> paths = new ArrayList<String>();
        // Only the DATA column is requested, so index 0 below is the file path. Results are
        // ordered newest-modified first. A null cursor produces an empty grid.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back_iv:
                finish();
                break;
            case R.id.title_layout_bean_tv:
                onSelectDone();
                break;
        }
    }

    /**
     * 未选图片时按取消返回，调用方保留原来的图片
     */
    protected void onSelectDone() {
        // When nothing is selected, no result is set, so the caller gets the default canceled
        // result.
        if (selected.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("intent_selected_picture", (Serializable) selected);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
