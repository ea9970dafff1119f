/*
 * Lets the user rate a purchased item, write a comment and attach up to three photos, then posts
 * the comment to the shop server. The chosen photo paths live in the shared static list
 * BaseUtil.selectedPicture. The grid adapter draws its cells from that list, and tapping a cell
 * opens either a picker or BaseUtil.imageBrowser. onRestart redraws the grid when the user comes
 * back. On submit, the rating and text are checked first. With photos, each file is uploaded using
 * the token fetched in onCreate, and the comment is posted once every upload has reported success.
 * Without photos, it is posted at once.
 */
package com.peldelin.shopping;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.BaseUtil;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.NoticeDialog;
import com.peldelin.shopping.util.OtherUtils;
import com.peldelin.shopping.util.ToastUtil;
import com.peldelin.shopping.view.FixGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends AppCompatActivity {

    @BindView(R.id.title_layout_back_iv)
    ImageView backIv;
    @BindView(R.id.title_layout_name_tv)
    TextView nameTv;
    @BindView(R.id.title_layout_bean_tv)
    TextView submit;
    @BindView(R.id.comment_img_gridview)
    FixGridView mFixGridView;
    @BindView(R.id.comment_ratingbar)
    RatingBar mRatingBar;
    @BindView(R.id.comment_content_et)
    EditText contentEt;

    private MygridAdapter mMygridAdapter;
    /**
     * Counter that loading() steps up by one per call until it equals the selected picture count.
     */
    private int MAX = 0;

    /**
     * Upload token set asynchronously by getToken; it stays null until that request succeeds with
     * code "1".
     */
    private String TOKEN;
    private String imgurl;
    /**
     * Collects the storage paths of finished uploads. It is recreated before each upload batch, so
     * its size counts completions for the current submit only.
     */
    private List<String> mainLs;
    String[] listArray1;
    /**
     * Taken from the launching intent's extras. num is sent as order_number, and all three must be
     * non-empty for a submit without photos.
     */
    private String id,num,specid;

    /**
     * Reused buffer that getPaths clears and refills on every call.
     */
    private ArrayList<String> imagepaths = new ArrayList<String>();
    /**
     * Created on the thread that constructs the activity, the main thread. A message sent from
     * loading's worker thread therefore runs notifyDataSetChanged where view changes are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mMygridAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        // Reuses the shared title bar: the name text becomes the page title, and the otherwise
        // hidden right-hand text becomes the submit button.
        nameTv.setText("写评论");
        submit.setText("提交");
        submit.setVisibility(View.VISIBLE);
        id=getIntent().getStringExtra("id");
        num=getIntent().getStringExtra("num");
        specid=getIntent().getStringExtra("specid");
        Log.e("---->","--"+id+"num:"+num+"specid:"+specid);
        // initData creates the adapter before getToken starts the token request, and that request
        // completes asynchronously.
        initData();
        getToken();
        mFixGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // getCount adds one trailing "add" cell whose index equals the picture count. For
                // example, with 2 pictures a tap on index 2 opens the picker, limited to 3
                // selections, and a tap on 0 or 1 opens the browser at that picture.
                if (position == BaseUtil.selectedPicture.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_max_num", 3);
                    Intent intent = new Intent(CommentActivity.this, CommentSelectPictureActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }else {
                    BaseUtil.imageBrowser(CommentActivity.this,position, BaseUtil.selectedPicture);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // The selection is shared static state that other activities may have changed, so the grid
        // is refreshed on every return to this screen.
        mMygridAdapter.update();
        super.onRestart();
    }

    private void initData() {
        mMygridAdapter = new MygridAdapter();
        mMygridAdapter.update();
        mFixGridView.setAdapter(mMygridAdapter);
    }

    @OnClick({R.id.title_layout_back_iv, R.id.title_layout_bean_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_layout_back_iv:
                finish();
                break;
            case R.id.title_layout_bean_tv:
                // The progress dialog is shown before validation, so each failing branch below
                // must cancel it itself.
                NoticeDialog.showDialog(this, "提交中..").show();
                // A rating of 0 means no star was chosen. The break leaves the switch without
                // checking the text.
                if (mRatingBar.getRating() == 0) {
                    NoticeDialog.cancelDialog(this);
                    ToastUtil.ShowToast(CommentActivity.this, "请选择评分");
                    break;
                }if (OtherUtils.isEmpty(contentEt.getText().toString().trim())) {
                    NoticeDialog.cancelDialog(this);
                    ToastUtil.ShowToast(CommentActivity.this, "输入不能为空");
                }else {
                    if (BaseUtil.selectedPicture.size() > 0) {
                        // 上传是异步的：全部图片上传完成后在 updateIcon 的回调里提交评论
                        mainLs = new ArrayList<>();
                        getLs(getPaths());
                        break;
                    }
                    if(OtherUtils.isNotEmpty(id) && OtherUtils.isNotEmpty(num) && OtherUtils.isNotEmpty(specid)){
                        getComment(id,contentEt.getText().toString().trim(),null,num,specid,String.valueOf(mRatingBar.getRating()));
                    } else {
                        // With missing intent extras, the dialog is dismissed and nothing is sent,
                        // without any message to the user.
                        NoticeDialog.cancelDialog(this);
                    }
                }
                break;
        }
    }

    /**
     * Posts one comment. The request carries the function name, the JSON payload as "data", and
     * "sign", an MD5 of the function name, a fixed string and that same payload text. Every
     * failure path (network error, non-"1" code, unparsable reply) dismisses the dialog and shows
     * the failure toast. Only code "1" finishes the activity.
     */
    private void getComment(String id,String content,String[] Img,String oid,String specid,String star) {
        try {
            Map<String, String> map = new HashMap<>();
            JSONObject jo = new JSONObject();
            map.put("func", Constant.COMMENT_URL);
            jo.put("goods_id", id);
            jo.put("content",content);
            // In Android's org.json, wrap turns a String array into a JSONArray and a null array
            // into JSON null. The no-photo path therefore sends "image": null.
            jo.put("image",JSONObject.wrap(Img));
            jo.put("order_number",oid);
            jo.put("spec_id",specid);
            jo.put("star",star);
            map.put("data", jo.toString());
            map.put("sign", MD5.md5sum(Constant.COMMENT_URL + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
            OkHttpUtils
                    .post()
                    .params(HttpUtil.getParams(map))
                    .url("https://api.shop.example/Pub")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            NoticeDialog.cancelDialog(CommentActivity.this);
                            ToastUtil.ShowToast(CommentActivity.this, "评价失败");
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("==comment=>", response);
                            try {
                                JSONObject jo = new JSONObject(response.toString());
                                String code = jo.getString("code");
                                if ("1".equals(code)) {
                                    ToastUtil.ShowToast(CommentActivity.this, "评价成功");
                                    NoticeDialog.cancelDialog(CommentActivity.this);
                                    finish();
                                } else {
                                    NoticeDialog.cancelDialog(CommentActivity.this);
                                    ToastUtil.ShowToast(CommentActivity.this, "评价失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                NoticeDialog.cancelDialog(CommentActivity.this);
                                ToastUtil.ShowToast(CommentActivity.this, "评价失败");
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared imagepaths list, not a new one, so a later call overwrites what an
     * earlier caller received.
     */
    public ArrayList<String> getPaths() {
        imagepaths.clear();
        for (int i = 0; i < BaseUtil.selectedPicture.size(); i++) {
            imagepaths.add(BaseUtil.selectedPicture.get(i));
        }
        return imagepaths;
    }

    /**
     * Starts one upload per path, in list order. The uploads finish through callbacks in any
     * order, so the final image array follows completion order, not selection order.
     */
    private List<String> getLs(List<String> ls) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ls.size(); i++) {
            list.add(updateIcon(ls.get(i)));
        }
        return list;
    }

    /**
     * Uploads one local file with a null key, so the storage service names it and returns that
     * name as "key". Each success adds "Customer/<key>.jpg" to mainLs. When mainLs reaches the
     * selection size (the third success with 3 photos), the comment is posted with all paths. A
     * failed upload dismisses the dialog, and because mainLs then never reaches that size, no
     * comment is sent.
     */
    private String updateIcon(String path) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(path, null, TOKEN, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        String mkey = response.getString("key");
                        imgurl = "Customer/" + mkey + ".jpg";
                        Log.e("url:", imgurl+"");
                        mainLs.add(imgurl);
                        if (mainLs.size() == BaseUtil.selectedPicture.size()) {
                            listArray1 = mainLs.toArray(new String[] {});
                            getComment(id,contentEt.getText().toString().trim(),listArray1,num,specid,String.valueOf(mRatingBar.getRating()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    NoticeDialog.cancelDialog(CommentActivity.this);
                    ToastUtil.ShowToast(CommentActivity.this, "修改失败请稍后再试");
                }
            }
        }, null);
        // Returns whatever imgurl holds when the upload is started, which is the result of an
        // earlier completion or null.
        return imgurl;
    }

    /**
     * Fetches the upload token with empty data, signing only the function name and the fixed
     * string. A non-"1" code, bad JSON or a network error all leave TOKEN unchanged.
     */
    private void getToken() {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.IMG_TOKEN);
        map.put("data", "");
        map.put("sign", MD5.md5sum(Constant.IMG_TOKEN + "SIGN_SECRET_PLACEHOLDER"));
        OkHttpUtils.post().url("https://api.shop.example/Pub")
                .params(HttpUtil.getParams(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jo = new JSONObject(response.toString());
                            String code = jo.getString("code");
                            if ("1".equals(code)) {
                                TOKEN = jo.getString("data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }


    /**
     * The worker thread only adjusts MAX and posts message 1. The actual redraw happens on the
     * main thread through handler.
     */
    public void loading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (MAX == BaseUtil.selectedPicture.size()) {
                    handler.sendEmptyMessage(0x01);
                } else {
                    MAX++;
                    handler.sendEmptyMessage(0x01);
                }
            }
        }).start();
    }

    /**
     * Draws one cell per selected picture plus a trailing "add" cell, and no "add" cell once three
     * pictures are chosen. Each cell reads BaseUtil.selectedPicture directly, so the grid always
     * reflects that list when it redraws.
     */
    public class MygridAdapter extends BaseAdapter {

        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        private int selectionPosition = -1;

        public int getSelectionPosition() {
            return selectionPosition;
        }

        public void setSelectionPosition(int position) {
            selectionPosition = position;
        }

        public void update() {
            loading();
        }

        @Override
        public int getCount() {
            // At the three-picture limit the "add" cell is dropped, so 3 pictures give 3 cells and
            // 2 pictures give 3 cells including the "add" cell.
            if(BaseUtil.selectedPicture.size()==3){
                return 3;
            }
            return BaseUtil.selectedPicture.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled cells keep their ViewHolder in the tag, so the child lookups run only when
            // a cell is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.public_img_item, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.public_img_itemContentIv);
                holder.deleteIv = (ImageView) convertView.findViewById(R.id.public_img_itemDeleteIv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == BaseUtil.selectedPicture.size()) {
                // Clearing Glide first cancels any photo load still pending on a recycled view, so
                // it cannot replace the plus icon later.
                Glide.clear(holder.imageView);
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.emoji_plus));
                holder.deleteIv.setVisibility(View.GONE);
                // When the "add" cell falls at index 4, its image is hidden as well.
                if(position == 4){
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                holder.deleteIv.setVisibility(View.VISIBLE);
                Glide.with(CommentActivity.this).load("file://" + BaseUtil.selectedPicture.get(position)).thumbnail(0.5f).into(holder.imageView);
            }
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the position captured when the cell was drawn, then redraws so
                    // every cell gets a fresh position. The "add" cell's delete icon is GONE, so
                    // its out-of-range index is never clicked.
                    BaseUtil.selectedPicture.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Holds a cell's two image views so getView can reach them through the view tag.
     */
    class ViewHolder {
        ImageView imageView;
        ImageView deleteIv;
    }
}
