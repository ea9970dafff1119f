/*
 * Exercises ProDetailActivity, a product screen opened with "proid" and "wid" extras, under
 * Robolectric. Most tests open a product with open, which can log in first and waits for the
 * detail to show, then read views, tap controls and follow the started intents into the screens
 * they lead to. The spec popup is reached through pop, options are picked with tag, and the add is
 * confirmed with confirm. cart then opens the cart screen and reads back the quantity of one
 * spec's row. Products 101 to 105 cover two, one and no spec dimensions, a group-buy limit and the
 * collection star.
 */
package com.peldelin.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.peldelin.shopping.bean.ProductInfo;
import com.peldelin.shopping.util.SpUtils;
import com.peldelin.shopping.view.BadgeView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProDetailTest {

    /**
     * Logging in writes the flag and a token; with login false nothing is written, and
     * loggedOutTheStarCartAndAddOpenLogin relies on Robolectric's fresh per-test state being
     * logged out.
     */
    private static ProDetailActivity open(String id, boolean login) {
        if (login) {
            SpUtils.setBooleanDate("login", true);
            SpUtils.setStringDate("t", "seed-token-2");
        }
        final ProDetailActivity a = Robolectric.buildActivity(ProDetailActivity.class,
                new Intent().putExtra("proid", id).putExtra("wid", "1")).setup().get();
        // The stock label starts with its prefix only once the detail is shown; text returns ""
        // for a missing view, so the wait keeps polling until both views are there.
        Host.waitUntil(() -> text(a, R.id.detail_stock).startsWith("库存：") && a.findViewById(R.id.detail_nametv) != null);
        return a;
    }

    private static String text(ProDetailActivity a, int id) {
        TextView tv = (TextView) a.findViewById(id);
        return tv == null ? "" : tv.getText().toString();
    }

    private static int icon(ProDetailActivity a) {
        // The resource id the star's drawable was created from, so tests can compare it with
        // R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(R.id.pro_detail_save_iv)).getDrawable()).getCreatedFromResId();
    }

    private static PopupWindow popup() {
        // The latest popup window shown in the application, which here is the spec chooser.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View pop(ProDetailActivity a) {
        Host.click(a.findViewById(R.id.pro_detail_add_to_car_tv));
        return popup().getContentView();
    }

    private static void tag(View pop, int layout, int index) {
        // Clicks the option at index in one spec dimension's flow layout; index 0 is the first
        // option.
        Host.click(((ViewGroup) pop.findViewById(layout)).getChildAt(index));
    }

    private static void confirm(View pop, final String toast) {
        // Resetting first keeps a toast from an earlier step from satisfying the wait.
        ShadowToast.reset();
        Host.click(pop.findViewById(R.id.tv_add_sure));
        Host.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the cart through the detail's cart icon; the number of the row of that spec. */
    private static String cart(ProDetailActivity a, final String spec) {
        Host.click(a.findViewById(R.id.pro_detail_shoppingcar));
        // follow builds the cart activity from the intent that the cart icon started.
        final ListView car = (ListView) Host.follow(ShppingCarActivity.class, Host.started(a)).findViewById(R.id.carf_listview);
        final ProductInfo[] row = new ProductInfo[1];
        // Polls the cart's adapter until a row with the wanted spec id exists; if several rows
        // match, the last one wins.
        Host.waitUntil(() -> {
            for (int i = 0; car.getAdapter() != null && i < car.getAdapter().getCount(); i++) {
                ProductInfo p = (ProductInfo) car.getAdapter().getItem(i);
                row[0] = spec.equals(p.getSpec_id()) ? p : row[0];
            }
            return row[0] != null;
        });
        return row[0].getNum();
    }

    @Test
    public void showsEveryFieldAndARecommendationOpensAnotherDetail() {
        // Product 101 has the fullest data: three comments, the third with two images, and five
        // recommendations.
        ProDetailActivity a = open("101", true);
        assertEquals("烟台红富士苹果", text(a, R.id.detail_nametv));
        assertEquals("￥39.90", text(a, R.id.detail_price_tv));
        assertTrue(text(a, R.id.tv_normal_price).contains("原价￥ 49.90"));
        assertEquals("库存：200", text(a, R.id.detail_stock));
        assertEquals("销量  320", text(a, R.id.tv_end_time));
        assertEquals("3", text(a, R.id.comment_count_tv));
        List<String> params = Host.texts(a.findViewById(R.id.content_params_layout));
        assertTrue(params.toString(), params.contains("产地") && params.contains("山东烟台") && params.contains("冷藏"));
        ViewGroup comments = (ViewGroup) a.findViewById(R.id.comment_layout);
        assertEquals(3, comments.getChildCount());
        assertTrue(Host.texts(comments).contains("苹果很甜，个头均匀"));
        assertEquals(2, ((ViewGroup) comments.getChildAt(2).findViewById(R.id.commnet_item_gridview)).getChildCount());
        ListView list = (ListView) a.findViewById(R.id.pro_detail_listview);
        assertEquals(5, list.getAdapter().getCount());
        // Clicking the recommendation at position 1 must start another detail, for product 102.
        list.performItemClick(null, 1, 0);
        assertEquals("102", Host.started(a).getStringExtra("proid"));
    }

    @Test
    public void tapsWithoutALoadedDetailDoNothing() {
        SpUtils.setBooleanDate("login", true);
        // Product 999 is opened without open's wait, so no detail is shown and none of the taps
        // below may start an activity.
        ProDetailActivity a = Robolectric.buildActivity(ProDetailActivity.class,
                new Intent().putExtra("proid", "999").putExtra("wid", "1")).setup().get();
        for (int id : new int[]{R.id.pro_detail_save_iv, R.id.title_shareIv, R.id.pro_detail_add_to_car_tv,
                R.id.detail_check_detail_des, R.id.check_all_comment}) {
            Host.click(a.findViewById(id));
        }
        assertNull(Host.started(a));
    }

    @Test
    public void loggedOutTheStarCartAndAddOpenLogin() {
        // Not logged in, each of the star, cart and add taps starts LoginActivity instead of
        // acting.
        ProDetailActivity a = open("101", false);
        for (int id : new int[]{R.id.pro_detail_save_iv, R.id.pro_detail_shoppingcar, R.id.pro_detail_add_to_car_tv}) {
            Host.click(a.findViewById(id));
            assertEquals(LoginActivity.class.getName(), Host.started(a).getComponent().getClassName());
        }
    }

    @Test
    public void starTogglesTheCollection() {
        ProDetailActivity a = open("105", true);
        int start = icon(a);
        // The test works from either starting state: save_iocn on load means the product is
        // already collected.
        final boolean saved = start == R.mipmap.save_iocn;
        Host.click(a.findViewById(R.id.pro_detail_save_iv));
        // Right after a tap the star shows unselected or selected, while a freshly opened detail
        // shows save_iocn or unsave_icon, so the stored state is checked by reopening.
        Host.waitUntil(() -> icon(a) == (saved ? R.mipmap.unselected : R.mipmap.selected));
        assertEquals(saved ? R.mipmap.unsave_icon : R.mipmap.save_iocn, icon(open("105", true)));
        Host.click(a.findViewById(R.id.pro_detail_save_iv));
        Host.waitUntil(() -> icon(a) == (saved ? R.mipmap.selected : R.mipmap.unselected));
        // A second tap restores the starting state, leaving product 105 as the test found it.
        assertEquals(start, icon(open("105", true)));
    }

    @Test
    public void addsTheChosenSpecAndTheCartHoldsIt() {
        ProDetailActivity a = open("101", true);
        View pop = pop(a);
        // Picks the second option of each dimension; the cart below finds this choice as spec
        // 1014.
        tag(pop, R.id.pop_type1_flowlayout, 1);
        tag(pop, R.id.pop_type2_flowlayout, 1);
        Host.click(pop.findViewById(R.id.btn_plus));
        assertEquals("2", ((TextView) pop.findViewById(R.id.pop_num)).getText().toString());
        confirm(pop, "加入成功");
        // A successful add closes the popup.
        assertFalse(popup().isShowing());
        assertEquals("2", cart(a, "1014"));
        ProDetailActivity again = open("101", true);
        // The badge is the second child of the cart icon's parent; the count is checked as at
        // least 1, not exact, as the cart may already hold other items.
        ViewGroup car = (ViewGroup) again.findViewById(R.id.pro_detail_shoppingcar).getParent();
        BadgeView badge = (BadgeView) car.getChildAt(1);
        assertTrue(badge.getVisibility() == View.VISIBLE && Integer.parseInt(badge.getText().toString()) >= 1);
    }

    @Test
    public void aMissingChoiceIsRefused() {
        ProDetailActivity a = open("101", true);
        View pop = pop(a);
        // Picking only the first dimension of 101 is refused and the popup stays open; product 102
        // with nothing picked is refused too.
        tag(pop, R.id.pop_type1_flowlayout, 0);
        confirm(pop, "请先选择规格");
        assertTrue(popup().isShowing());
        pop = pop(open("102", true));
        confirm(pop, "请先选择规格");
    }

    @Test
    public void oneDimensionAndNoDimensionMatchTheirSpec() {
        ProDetailActivity a = open("102", true);
        View pop = pop(a);
        // Tapping option 0 and then option 1 leaves option 1 chosen, which is spec 1022.
        tag(pop, R.id.pop_type1_flowlayout, 0);
        tag(pop, R.id.pop_type1_flowlayout, 1);
        confirm(pop, "加入成功");
        assertEquals("1", cart(a, "1022"));
        ProDetailActivity b = open("104", true);
        // Product 104 has no dimension, so confirming at once adds spec 1041.
        confirm(pop(b), "加入成功");
        assertEquals("1", cart(b, "1041"));
    }

    @Test
    public void groupBuyStopsAtItsLimit() {
        ProDetailActivity a = open("103", true);
        View pop = pop(a);
        // Counting 1, 2, 3, the third plus is refused with the limit toast and the count stays at
        // 3.
        for (int i = 0; i < 3; i++) {
            Host.click(pop.findViewById(R.id.btn_plus));
        }
        assertEquals("团购商品只能购买3件", ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) pop.findViewById(R.id.pop_num)).getText().toString());
        // Three minus taps go 3, 2, 1 and then stop at 1.
        for (int i = 0; i < 3; i++) {
            Host.click(pop.findViewById(R.id.btn_jian));
        }
        assertEquals("1", ((TextView) pop.findViewById(R.id.pop_num)).getText().toString());
        // This count of 2 is dismissed unused: the reopened popup adds one, so the cart row for
        // 1031 reads 1.
        Host.click(pop.findViewById(R.id.btn_plus));
        popup().dismiss();
        confirm(pop(a), "加入成功");
        assertEquals("1", cart(a, "1031"));
    }

    @Test
    public void bannerOpensImageActivityWithItsCounter() {
        ProDetailActivity a = open("101", true);
        // The pager is the banner layout's first child; its first page opens ImageActivity at
        // image 1 of 2.
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.pro_detail_banner)).getChildAt(0);
        Host.click(banner.getChildAt(0));
        ImageActivity img = Host.follow(ImageActivity.class, Host.started(a));
        TextView count = (TextView) img.findViewById(R.id.header_bar_photo_count);
        assertEquals("1/2", count.getText().toString());
        ((ViewPager) img.findViewById(R.id.album_viewpager)).setCurrentItem(1);
        // Moving the pager to index 1 must update the counter.
        assertEquals("2/2", count.getText().toString());
    }

    @Test
    public void commentImageOpensImgScannActivityAtThatImage() {
        ProDetailActivity a = open("101", true);
        // The second image of the third comment opens the scanner at that image, 2 of 2.
        ViewGroup comment = (ViewGroup) ((ViewGroup) a.findViewById(R.id.comment_layout)).getChildAt(2);
        Host.click(((ViewGroup) comment.findViewById(R.id.commnet_item_gridview)).getChildAt(1));
        ImgScannActivity scan = Host.follow(ImgScannActivity.class, Host.started(a));
        assertEquals("2/2", ((TextView) scan.findViewById(R.id.img_scann_indicator_tv)).getText().toString());
    }

    @Test
    public void detailPageAllCommentsAndShare() {
        ProDetailActivity a = open("101", true);
        Host.click(a.findViewById(R.id.detail_check_detail_des));
        WebviewActivity web = Host.follow(WebviewActivity.class, Host.started(a));
        // The description button opens WebviewActivity on the page for product 101.
        assertEquals("https://shop.example/paper/101.html",
                shadowOf((WebView) web.findViewById(R.id.html_webview)).getLastLoadedUrl());
        Host.click(a.findViewById(R.id.check_all_comment));
        final ProCommentActivity all = Host.follow(ProCommentActivity.class, Host.started(a));
        // The full comment list loads on its own, so this waits for one known comment to appear.
        Host.waitUntil(() -> Host.texts(all.findViewById(R.id.pro_comment_listview)).contains("有两个磕碰"));
        Host.click(a.findViewById(R.id.title_shareIv));
        // The share result toast arrives only after a short settle.
        Host.settle(100);
        assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
    }
}
