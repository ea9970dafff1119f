/*
 * Checks ProListActivity's product list for a category given as the "id" extra. It covers pages of
 * ten, a load-more footer that hides when a page comes back short, and sort controls that reload
 * the first page and make load-more continue in the chosen order. Helpers read the GroupInfo ids
 * in the list, wait for a given first id after a reload, and load one more page. One test covers a
 * CommonAdapter built without a list.
 */
package com.peldelin.shopping;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.peldelin.shopping.adapter.CommonAdapter;
import com.peldelin.shopping.adapter.CommonViewHolder;
import com.peldelin.shopping.bean.GroupInfo;
import com.peldelin.shopping.view.RefreshListview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProListTest {

    /**
     * Walks the whole adapter but keeps only GroupInfo items, so other entries are not counted.
     */
    private static List<String> ids(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof GroupInfo) {
                out.add(((GroupInfo) o).getId());
            }
        }
        return out;
    }

    private static void waitFirst(final ListView list, final String first) {
        // A new first id marks that a sort's first page has replaced the old rows.
        Host.waitUntil(() -> list.getAdapter() != null && first.equals(((GroupInfo) list.getItemAtPosition(0)).getId()));
    }

    private static void loadMore(final RefreshListview list) {
        // Category 1 gives one more row after the first ten: loading the next page brings the list
        // to 11, and the short page hides the footer.
        Host.click(list.getFrooterLayout().getChildAt(0));
        Host.waitUntil(() -> ids(list).size() == 11);
        assertEquals(View.GONE, list.getFrooterLayout().getChildAt(0).getVisibility());
    }

    private static ProListActivity open(String category) {
        return Robolectric.buildActivity(ProListActivity.class, new Intent().putExtra("id", category)).setup().get();
    }

    @Test
    public void underTenRowsTheLoadMoreFooterHides() {
        // Category 2 has only two products, so the first page is short and the footer hides at
        // once.
        RefreshListview list = (RefreshListview) open("2").findViewById(R.id.category_recyclerview);
        waitFirst(list, "201");
        assertEquals(2, ids(list).size());
        assertEquals(View.GONE, list.getFrooterLayout().getChildAt(0).getVisibility());
    }

    @Test
    public void aLoadMoreBeforeTheSortedFirstPageWaitsForIt() {
        ProListActivity a = open("1");
        RefreshListview list = (RefreshListview) a.findViewById(R.id.category_recyclerview);
        waitFirst(list, "101");
        Host.click(a.findViewById(R.id.categoty_pricesort_relly));
        // Load more is tapped straight after the price sort, before its first page has arrived;
        // the list must still end with just the sorted ten.
        Host.click(list.getFrooterLayout().getChildAt(0));
        waitFirst(list, "103");
        // Settling lets any late response land, and the count must still be 10.
        Host.settle(500);
        assertEquals(10, ids(list).size());
        loadMore(list);
        assertEquals("108", ids(list).get(10));
    }

    @Test
    public void anAdapterMadeWithoutAListFillsByLoadMore() {
        // The anonymous subclass passes no list; convert is empty because only the count is
        // checked.
        CommonAdapter<GroupInfo> adapter = new CommonAdapter<GroupInfo>(RuntimeEnvironment.getApplication(), R.layout.pro_list_item_h) {
            @Override
            public void convert(CommonViewHolder holder, GroupInfo item) {
            }
        };
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        // loadMoreItem must work even though no list was given, appending its one item.
        adapter.loadMoreItem(Arrays.asList(new GroupInfo()));
        assertEquals(1, list.getCount());
    }

    @Test
    public void sortsLoadsMoreInTheChosenOrderAndOpensARow() {
        ProListActivity a = open("1");
        final RefreshListview list = (RefreshListview) a.findViewById(R.id.category_recyclerview);
        waitFirst(list, "101");
        assertEquals(10, ids(list).size());
        assertEquals(View.VISIBLE, list.getFrooterLayout().getChildAt(0).getVisibility());
        // Each sort reloads the first page (first id 103 by price, 102 by sales, 111 for newest),
        // and the next page continues that order (108, 106 and 101 at index 10).
        Host.click(a.findViewById(R.id.categoty_pricesort_relly));
        waitFirst(list, "103");
        loadMore(list);
        assertEquals("108", ids(list).get(10));
        Host.click(a.findViewById(R.id.categoty_sellnum_relly));
        waitFirst(list, "102");
        loadMore(list);
        assertEquals("106", ids(list).get(10));
        // The newest order is chosen after tapping the total-sort control.
        Host.click(a.findViewById(R.id.categoty_total_sort_rely));
        Host.click(a.findViewById(R.id.categoty_new_sort_items_relly));
        waitFirst(list, "111");
        loadMore(list);
        assertEquals("101", ids(list).get(10));
        // Position 2 in the newest order is product 109, whose detail must open.
        list.performItemClick(null, 2, 0);
        Intent next = Host.started(a);
        assertEquals(ProDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("109", next.getStringExtra("proid"));
    }
}
