package com.peldelin.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.peldelin.shopping.bean.OrderInfo;
import com.peldelin.shopping.util.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Comments on user 1's order 2026120100004 (status 3: goods 104 and 201). */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Before
    public void login() {
        SpUtils.setBooleanDate("login", true);
        SpUtils.setStringDate("t", "seed-token-1");
    }

    @Test
    public void commentWithTextAndPictureShowsOnTheProduct() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "grapes.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media(png.getPath()));

        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("type", "all");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, i).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.my_order_listview);
        Host.waitUntil(() -> list.getAdapter() != null);
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            if (item instanceof OrderInfo && ((OrderInfo) item).getOrder_number().equals("2026120100004")) {
                Host.click(list.getAdapter().getView(p, null, list).findViewById(R.id.order_item_go_toComment));
            }
        }
        CommmentListActivity goods = Host.follow(CommmentListActivity.class, Host.started(orders));
        ListView goodsList = (ListView) goods.findViewById(R.id.commment_list_listview);
        assertEquals(2, goodsList.getCount());
        View first = goodsList.getAdapter().getView(0, null, goodsList);
        assertTrue(Host.texts(first).contains("阳光玫瑰葡萄"));
        goodsList.performItemClick(first, 0, 0);
        Intent open = Host.started(goods);
        assertEquals("104 2026120100004 1041", open.getStringExtra("id") + " " + open.getStringExtra("num") + " " + open.getStringExtra("specid"));

        ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class, open).setup();
        CommentActivity comment = c.get();
        GridView grid = (GridView) comment.findViewById(R.id.comment_img_gridview);
        grid.performItemClick(null, 0, 0);
        c.pause().stop();
        CommentSelectPictureActivity picker = Host.follow(CommentSelectPictureActivity.class, Host.started(comment));
        ((GridView) picker.findViewById(R.id.select_picture_gridview)).performItemClick(null, 0, 0);
        Host.click(picker.findViewById(R.id.title_layout_bean_tv));
        assertTrue(picker.isFinishing());
        c.restart().resume();
        Host.waitUntil(() -> grid.getAdapter().getCount() == 2);
        Host.settle(1000);
        ImageView plus = (ImageView) grid.getChildAt(1).findViewById(R.id.public_img_itemContentIv);
        assertEquals(48, ((BitmapDrawable) plus.getDrawable()).getBitmap().getWidth());

        ((RatingBar) comment.findViewById(R.id.comment_ratingbar)).setRating(4);
        ((EditText) comment.findViewById(R.id.comment_content_et)).setText("葡萄新鲜，颗颗饱满");
        Host.settle(500);
        Host.click(comment.findViewById(R.id.title_layout_bean_tv));
        Host.waitUntil(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ProDetailActivity.class)
                .putExtra("proid", "104").putExtra("wid", "1");
        ProDetailActivity pro = Robolectric.buildActivity(ProDetailActivity.class, detail).setup().get();
        ListView page = (ListView) pro.findViewById(R.id.pro_detail_listview);
        Host.waitUntil(() -> page.getAdapter() != null);
        View header = page.getAdapter().getView(0, null, page);
        assertTrue(Host.texts(header).contains("葡萄新鲜，颗颗饱满"));
        ViewGroup images = (ViewGroup) header.findViewById(R.id.commnet_item_gridview);
        assertEquals(1, images.getChildCount());
    }

    @Test
    public void emptyTextIsRefused() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("id", "201").putExtra("num", "2026120100004").putExtra("specid", "2011");
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        ((EditText) comment.findViewById(R.id.comment_content_et)).setText("   ");
        Host.click(comment.findViewById(R.id.title_layout_bean_tv));
        Host.settle(500);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());
    }

    /** The device's media store, holding one picture. */
    private static class Media extends ContentProvider {
        private final String path;

        Media(String path) {
            this.path = path;
        }

        @Override
        public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
