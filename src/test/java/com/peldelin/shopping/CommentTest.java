/*
 * Drives commenting on an order's goods: from the order list to the goods list to CommentActivity,
 * through picking pictures in CommentSelectPictureActivity and submitting, and reads the result
 * back from the product detail's header. The shared list BaseUtil.selectedPicture carries the
 * picked pictures between the picker and the comment screen. Tests either clear that list or count
 * on its size to place the add cell. Pictures are files written from fixed bytes into the cache
 * directory and served by the Media provider, which is registered under the media store's
 * authority. Leaving for the picker or the image viewer is simulated by stopping the comment
 * screen's controller and restarting it afterwards.
 */
package com.peldelin.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import com.peldelin.shopping.util.BaseUtil;
import com.peldelin.shopping.util.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments on user 1's order 2026120100004 (status 3: goods 104 and 201). */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Before
    public void login() {
        // Marks the session as logged in with the seed token, so orders and comments belong to
        // that user.
        SpUtils.setBooleanDate("login", true);
        SpUtils.setStringDate("t", "seed-token-1");
    }

    @Test
    public void commentWithTextAndPictureShowsOnTheProduct() throws Exception {
        File png = png("grapes.png", 0);
        // The grapes picture is the only item the media store offers.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media(png.getPath()));

        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("type", "all");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, i).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.my_order_listview);
        Host.waitUntil(() -> list.getAdapter() != null);
        // Clicks the comment button of the order with this number, on a row view built fresh from
        // the adapter.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            if (item instanceof OrderInfo && ((OrderInfo) item).getOrder_number().equals("2026120100004")) {
                Host.click(list.getAdapter().getView(p, null, list).findViewById(R.id.order_item_go_toComment));
            }
        }
        CommmentListActivity goods = Host.follow(CommmentListActivity.class, Host.started(orders));
        ListView goodsList = (ListView) goods.findViewById(R.id.commment_list_listview);
        // The order's two goods are listed, with the grapes first.
        assertEquals(2, goodsList.getCount());
        View first = goodsList.getAdapter().getView(0, null, goodsList);
        assertTrue(Host.texts(first).contains("阳光玫瑰葡萄"));
        goodsList.performItemClick(first, 0, 0);
        Intent open = Host.started(goods);
        // The goods list opens CommentActivity with the goods id, the order number as "num", and
        // the spec id.
        assertEquals("104 2026120100004 1041", open.getStringExtra("id") + " " + open.getStringExtra("num") + " " + open.getStringExtra("specid"));

        ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class, open).setup();
        CommentActivity comment = c.get();
        GridView grid = (GridView) comment.findViewById(R.id.comment_img_gridview);
        // With no picture picked, the add cell is at position 0; the comment screen is then
        // stopped, as it would be under the picker.
        grid.performItemClick(null, 0, 0);
        c.pause().stop();
        CommentSelectPictureActivity picker = Host.follow(CommentSelectPictureActivity.class, Host.started(comment));
        ((GridView) picker.findViewById(R.id.select_picture_gridview)).performItemClick(null, 0, 0);
        Host.click(picker.findViewById(R.id.title_layout_bean_tv));
        // The picker's title button confirms the choice and finishes the picker.
        assertTrue(picker.isFinishing());
        c.restart().resume();
        // One picture plus the add cell make two grid items.
        Host.waitUntil(() -> grid.getAdapter().getCount() == 2);
        Host.settle(1000);
        ImageView plus = (ImageView) grid.getChildAt(1).findViewById(R.id.public_img_itemContentIv);
        // The second cell keeps the add icon, whose bitmap is 48 pixels wide, rather than showing
        // the picked picture.
        assertEquals(48, ((BitmapDrawable) plus.getDrawable()).getBitmap().getWidth());
        // Tapping the picture opens ImgScannActivity, and coming back from it must not add the
        // picture again, so the count stays 2.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(ImgScannActivity.class.getName(), Host.started(comment).getComponent().getClassName());
        c.pause().stop();
        c.restart().resume();
        Host.settle(300);
        assertEquals(2, grid.getAdapter().getCount());

        ((RatingBar) comment.findViewById(R.id.comment_ratingbar)).setRating(4);
        ((EditText) comment.findViewById(R.id.comment_content_et)).setText("葡萄新鲜，颗颗饱满");
        Host.settle(500);
        Host.click(comment.findViewById(R.id.title_layout_bean_tv));
        Host.waitUntil(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        View header = newestComment("104");
        assertTrue(Host.texts(header).contains("葡萄新鲜，颗颗饱满"));
        ViewGroup images = (ViewGroup) header.findViewById(R.id.commnet_item_gridview);
        // The product's newest comment carries the text and exactly one picture.
        assertEquals(1, images.getChildCount());
    }

    @Test
    public void emptyRatingOrTextIsRefusedAndTheDialogCloses() {
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, earphones()).setup().get();
        ((EditText) comment.findViewById(R.id.comment_content_et)).setText("   ");
        Host.click(comment.findViewById(R.id.title_layout_bean_tv));
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((RatingBar) comment.findViewById(R.id.comment_ratingbar)).setRating(3);
        Host.click(comment.findViewById(R.id.title_layout_bean_tv));
        Host.settle(500);
        // With a rating set, whitespace-only text counts as empty and the screen stays open.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(comment.isFinishing());
    }

    /** After a post that failed (the login had run out) the user changes the pictures and submits again. */
    @Test
    public void aSecondSubmitSendsOnlyThePicturesShownNow() throws Exception {
        // Extras 1 and 2 make a and b differ in their last byte, so their SHA-1 hashes differ.
        File a = png("a.png", 1), b = png("b.png", 2);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media(a.getPath(), b.getPath()));
        // Runs twice, with replaceWith 1 and then -1: first the picture is replaced by picture 1,
        // then it is removed with nothing in its place.
        for (int replaceWith = 1; replaceWith >= -1; replaceWith -= 2) {
            BaseUtil.selectedPicture.clear(); // as CommmentListActivity does before it opens a comment
            ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class, earphones()).setup();
            CommentActivity comment = c.get();
            GridView grid = (GridView) comment.findViewById(R.id.comment_img_gridview);
            Host.settle(500);
            pick(c, 0);
            ((RatingBar) comment.findViewById(R.id.comment_ratingbar)).setRating(5);
            ((EditText) comment.findViewById(R.id.comment_content_et)).setText("重新提交" + replaceWith);
            // An invalid token makes the first submit fail; the good token is restored before the
            // second submit.
            SpUtils.setStringDate("t", "expired");
            Host.click(comment.findViewById(R.id.title_layout_bean_tv));
            Host.waitUntil(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
            SpUtils.setStringDate("t", "seed-token-1");
            // Deletes picture a from the grid after the failed post.
            Host.click(grid.getChildAt(0).findViewById(R.id.public_img_itemDeleteIv));
            if (replaceWith >= 0) {
                pick(c, replaceWith);
            }
            Host.click(comment.findViewById(R.id.title_layout_bean_tv));
            Host.waitUntil(comment::isFinishing);
            View header = newestComment("201");
            assertTrue(Host.texts(header).contains("重新提交" + replaceWith));
            ViewGroup images = (ViewGroup) header.findViewById(R.id.commnet_item_gridview);
            // The comment shows one picture when b was picked and none otherwise.
            assertEquals(replaceWith >= 0 ? 1 : 0, images.getChildCount());
            if (replaceWith >= 0) {
                images.getChildAt(0).performClick();
                // The viewer gets the key Customer/<sha1 of b>.jpg, so the upload carried b's
                // bytes and not the earlier a.
                String key = "Customer/" + sha1(b) + ".jpg";
                assertEquals(Arrays.asList(key), Host.started((Activity) images.getContext()).getStringArrayListExtra("imageUrls"));
            }
        }
    }

    private static Intent earphones() {
        // Comment intent for goods 201, spec 2011, on the same order.
        return new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("id", "201").putExtra("num", "2026120100004").putExtra("specid", "2011");
    }

    /** Picks the media store's picture i through the add cell of the comment's grid. */
    private static void pick(ActivityController<CommentActivity> c, int i) {
        GridView grid = (GridView) c.get().findViewById(R.id.comment_img_gridview);
        // The add cell sits right after the picked pictures, e.g. at position 1 when one picture
        // is picked.
        grid.performItemClick(null, BaseUtil.selectedPicture.size(), 0);
        // Stopping the comment screen mirrors it going to the background while the picker is in
        // front.
        c.pause().stop();
        CommentSelectPictureActivity picker = Host.follow(CommentSelectPictureActivity.class, Host.started(c.get()));
        ((GridView) picker.findViewById(R.id.select_picture_gridview)).performItemClick(null, i, 0);
        Host.click(picker.findViewById(R.id.title_layout_bean_tv));
        c.restart().resume();
        Host.settle(300);
    }

    /** The product detail's header, whose first comment is the newest. */
    private static View newestComment(String goods) {
        // Opens ProDetailActivity for the goods with wid "1", waits for its list adapter, and
        // builds position 0 as the header.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ProDetailActivity.class)
                .putExtra("proid", goods).putExtra("wid", "1");
        ProDetailActivity pro = Robolectric.buildActivity(ProDetailActivity.class, detail).setup().get();
        ListView page = (ListView) pro.findViewById(R.id.pro_detail_listview);
        Host.waitUntil(() -> page.getAdapter() != null);
        return page.getAdapter().getView(0, null, page);
    }

    private static File png(String name, int extra) throws Exception {
        // Writes the fixed bytes followed by one extra byte; write(int) keeps only the low 8 bits
        // of that byte.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
            out.write(extra);
        }
        return png;
    }

    private static String sha1(File f) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(f.toPath()))) {
            // Masking turns the byte into 0..255, so each byte becomes exactly two lowercase hex
            // digits; e.g. -1 gives "ff".
            hex.append(String.format("%02x", x & 0xff));
        }
        return hex.toString();
    }

    /** The device's media store, holding the given pictures. */
    private static class Media extends ContentProvider {
        /**
         * File paths that every query returns, in order.
         */
        private final String[] paths;

        Media(String... paths) {
            this.paths = paths;
        }

        @Override
        public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
            // The cursor takes the caller's projection and each row holds only a path, so the
            // query must ask for exactly one column; MatrixCursor rejects a row of any other
            // length.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * The other provider operations do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
