/*
 * Drives the catalogue screens through Robolectric: the classify tab, search and its history,
 * product list sorting, filtering and paging, details with specs, collecting and the cart,
 * comments by rank, and stores. Each test starts at the main tabs, sometimes after changing
 * server.state() first. It moves by clicking ids on the top fragment, and polls with await, which
 * also moves the main looper's clock. The helpers read rows through the list adapters and popup
 * views through the window manager's shadow. Outcomes are checked on screen and in the server's
 * JSON.
 */
package com.alvovik;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.fragment.ClassifyFragment;
import com.alvovik.fragment.MainFragment3;
import com.alvovik.fragment.PersonalFragment;
import com.alvovik.fragment.classify.ProductListFragment;
import com.alvovik.fragment.classify.details.MyProductEvaluateFragment;
import com.alvovik.fragment.classify.details.ProdMainDetailsFragment;
import com.alvovik.fragment.personal.AddressManagerFragment;
import com.alvovik.fragment.personal.FollowFragment;
import com.alvovik.fragment.personal.MyRecordFragment;
import com.alvovik.fragment.personal.login.LoginFragment;
import com.alvovik.fragment.search.SearchFragment;
import com.alvovik.fragment.shopping.cart.SureOrderFragment;
import com.alvovik.fragment.store.StoreDetailsFragment;
import com.alvovik.fragment.store.StoreFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Categories, search, the product list, details, comments and stores. */
public class GoodsTest extends AppTestBase {

    /** Waits with the clock running (pull-to-refresh scrolls and animations go by it). */
    private void await(BooleanSupplier condition) {
        // waitFor's own idle runs only work due now; advancing the clock 100ms per poll also runs
        // delayed posts such as animations and refresh scrolls.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private View view(int id) {
        // Each lookup goes to whichever fragment is on top at that moment, so after navigating,
        // the same id finds the new screen's view.
        return top().getView().findViewById(id);
    }

    private void clickId(int id) {
        click(view(id));
    }

    private String textOf(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Opens a main tab and gives its page. */
    private <T extends Fragment> T tab(int id, Class<T> page) {
        click(view(id));
        // The tab's page is a child fragment of the main screen, found by class; if none matches,
        // an AssertionError is thrown.
        for (Fragment f : top().getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) return page.cast(f);
        }
        throw new AssertionError(page + " is no tab");
    }

    /** The list inside a pull-to-refresh view of the top screen. */
    private AdapterView<?> list(int id) {
        return ((PullToRefreshAdapterViewBase<?>) view(id)).getRefreshableView();
    }

    /** The text each row of the list shows in the given view, as the adapter draws the rows. */
    private static String rows(AdapterView<?> list, int textId) {
        Adapter a = list.getAdapter();
        // Unwrapping the header/footer adapter leaves only the data rows, so the count and indexes
        // cover the goods alone.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // With a null convertView the adapter inflates a fresh row, so off-screen rows are
            // read too. Each text is followed by ';', and an empty adapter gives "".
            s.append(((TextView) a.getView(i, null, list).findViewById(textId)).getText()).append(';');
        }
        return s.toString();
    }

    private static void itemClick(AdapterView<?> list, int position) {
        // getChildAt counts only the rows on screen, hence the subtraction of the first visible
        // position; the position is passed as both position and id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** The view with this id in the topmost shown popup window that holds one. */
    private View popup(int id) {
        // The shadow's views are the root views added to the window manager, oldest first, so
        // searching from the end finds the newest popup with the id; null if none has it.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** A slow swipe up over the view that leaves its list at rest. */
    private void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y0 = v.getHeight() * 0.9f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 20; i++) {
            // For the first 10 moves the finger rises 0.3 of the height per step, then it holds
            // still for 10 more. With height 1000 and y0 900 it reaches -2100 and stays there, and
            // the still moves, 30ms apart, keep the fling speed low.
            float y = y0 - v.getHeight() * 0.3f * Math.min(i, 10);
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y0 - v.getHeight() * 3f, 0));
        // A single poll that passes at once just moves the clock 100ms, so the scroll and any load
        // it starts can settle.
        await(() -> true);
    }

    private JsonObject demo() {
        // The first user in the server data is the account that signIn() uses.
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** From the classify tab: the first-level category at this row, then its "查看全部" list. */
    private ClassifyFragment openCategory(int row, String sub) {
        ClassifyFragment classify = tab(R.id.ll_classify_layout, ClassifyFragment.class);
        AdapterView<?> names = classify.getView().findViewById(R.id.lv_classify_layout);
        // The three first-level rows must be laid out before a row is clicked by its position.
        await(() -> names.getChildCount() == 3);
        itemClick(names, row);
        // The sub-category name appears once the right pane has loaded the chosen category.
        await(() -> texts(classify.getView()).contains(sub));
        click(classify.getView().findViewById(R.id.cater_name_layout));
        await(() -> top() instanceof ProductListFragment && !rows(list(R.id.refreshListView), R.id.prod_item_name).isEmpty());
        return classify;
    }

    /** From a product list: the details of the goods at this list position. */
    private void openDetails(int position, String name) {
        itemClick(list(R.id.refreshListView), position);
        // Matching the name makes sure the details shown are this goods', not an older screen's.
        await(() -> top() instanceof ProdMainDetailsFragment && textOf(R.id.my_product_goods_name).equals(name));
    }

    @Test
    public void categoriesLeadToTheirGoods() {
        startToMain();
        ClassifyFragment classify = tab(R.id.ll_classify_layout, ClassifyFragment.class);
        View v = classify.getView();
        AdapterView<?> names = v.findViewById(R.id.lv_classify_layout);
        AdapterView<?> grid = v.findViewById(R.id.gv_article_category);
        // At first the grid shows the sub-categories of row 0.
        await(() -> names.getChildCount() == 3 && grid.getChildCount() == 2);
        assertEquals("推荐分类 食品生鲜 家用电器", texts(names));
        assertEquals("水果 厨房电器", texts(grid));

        itemClick(names, 1);
        await(() -> texts(grid).equals("水果 零食"));
        assertEquals("食品生鲜", ((TextView) v.findViewById(R.id.cater_name)).getText().toString());
        // The grid cell, the text's parent, takes the click.
        click((View) text(grid, "零食").getParent());
        await(() -> top() instanceof ProductListFragment);
        await(() -> rows(list(R.id.refreshListView), R.id.prod_item_name).equals("每日坚果 30包;原味薯片 6袋;"));
    }

    @Test
    public void searchListsTheGoodsAndKeepsTheHistory() {
        startToMain();
        // A guest's browsing makes the history database first; a user who logs in later keeps a history too.
        ListView home = (ListView) list(R.id.refreshListView);
        // Waits until the home list has at least one data row beyond its headers and footers.
        await(() -> home.getAdapter().getCount() > home.getHeaderViewsCount() + home.getFooterViewsCount());
        click(home.getAdapter().getView(home.getHeaderViewsCount(), null, home).findViewById(R.id.product_id));
        await(() -> top() instanceof ProdMainDetailsFragment && !textOf(R.id.my_product_goods_name).isEmpty() && ((ViewPager) view(R.id.viewpager)).getAdapter() != null);
        clickId(R.id.iv_product_details_back_view);
        await(() -> top() instanceof MainFragment3);
        // The copied account has the demo password but its own id and name, so its search history
        // is empty after the guest's browsing.
        JsonObject camper = demo().deepCopy();
        camper.addProperty("user_id", "24");
        camper.addProperty("name", "camper");
        server.state().getAsJsonArray("users").add(camper);
        signIn("camper", "demo123");
        ClassifyFragment classify = tab(R.id.ll_classify_layout, ClassifyFragment.class);
        classify.getView().findViewById(R.id.et_input_search).requestFocus();
        await(() -> top() instanceof SearchFragment);
        SearchFragment search = (SearchFragment) top();
        AdapterView<?> hot = (AdapterView<?>) view(R.id.gv_search_hot_view);
        // The three hot words load from the server before they are read.
        await(() -> hot.getChildCount() == 3);
        assertEquals("苹果 坚果 电饭煲", texts(hot));

        type(view(R.id.et_input_search), "苹果");
        clickId(R.id.search_sure);
        await(() -> top() instanceof ProductListFragment && rows(list(R.id.refreshListView), R.id.prod_item_name).equals("红富士苹果 5斤;"));
        clickId(R.id.iv_search_back);
        // Going back returns to the same SearchFragment instance, not a new one.
        await(() -> top() == search);
        itemClick(hot, 1);
        await(() -> top() instanceof ProductListFragment && rows(list(R.id.refreshListView), R.id.prod_item_name).equals("每日坚果 30包;"));
        clickId(R.id.iv_search_back);
        await(() -> top() == search);
        AdapterView<?> history = list(R.id.el_expandablelistview);
        // The newest search comes first; startsWith allows for entries that may follow.
        await(() -> rows(history, R.id.search_content_tv).startsWith("坚果;苹果;"));

        // The entry at position 2 is the apple search, as the results that open show.
        itemClick(history, 2);
        await(() -> top() instanceof ProductListFragment && rows(list(R.id.refreshListView), R.id.prod_item_name).equals("红富士苹果 5斤;"));
        clickId(R.id.iv_search_back);
        await(() -> top() == search);
        clickId(R.id.clear_search_logs);
        await(() -> rows(history, R.id.search_content_tv).isEmpty());
    }

    @Test
    public void emptySearchUsesTheHintAndAGuestKeepsNoHistory() {
        startToMain();
        // The app-wide search keywords must be loaded before opening search, since the input's
        // hint is taken from them.
        await(() -> !EpinApplication.SEARCH_KEY_WARDS.isEmpty());
        ClassifyFragment classify = tab(R.id.ll_classify_layout, ClassifyFragment.class);
        classify.getView().findViewById(R.id.et_input_search).requestFocus();
        await(() -> top() instanceof SearchFragment);
        SearchFragment search = (SearchFragment) top();
        String hint = ((TextView) view(R.id.et_input_search)).getHint().toString();
        assertFalse(hint.isEmpty());
        // Searching with an empty field uses the hint as the query and leaves the hint unchanged.
        clickId(R.id.search_sure);
        await(() -> top() instanceof ProductListFragment && !rows(list(R.id.refreshListView), R.id.prod_item_name).isEmpty());
        assertEquals(hint, ((TextView) view(R.id.et_input_search)).getHint().toString());
        for (String name : rows(list(R.id.refreshListView), R.id.prod_item_name).split(";")) {
            // Each result name must contain the hint word; the name is the failure message.
            assertTrue(name, name.contains(hint));
        }
        clickId(R.id.iv_search_back);
        await(() -> top() == search);
        // The guest's search leaves no history.
        assertEquals("", rows(list(R.id.el_expandablelistview), R.id.search_content_tv));
    }

    @Test
    public void productListSortsAndFilters() {
        startToMain();
        // Row 2 is the household appliances category; its sub-category name shows that it loaded.
        openCategory(2, "生活电器");
        AdapterView<?> goods = list(R.id.refreshListView);
        assertEquals("智能电饭煲 4L;不锈钢电水壶;静音落地扇;新款空气炸锅（预售）;", rows(goods, R.id.prod_item_name));

        clickId(R.id.ll_prod_filter_price);
        // The price sort lists ascending prices; the sales sort below lists descending sales.
        await(() -> rows(goods, R.id.prod_item_shop_price).equals("¥89.00;¥199.00;¥259.00;¥399.00;"));
        clickId(R.id.ll_prod_filter_sale);
        await(() -> rows(goods, R.id.prod_item_sale).equals("销量:60;销量:35;销量:10;销量:0;"));

        clickId(R.id.ranking_filter);
        await(() -> popup(R.id.filter_sure) != null);
        View brands = popup(R.id.filter_window_grid_view);
        assertEquals("美厨 清风", texts(brands));
        // Choosing a brand and a lower price bound of 100 applies both filters together, leaving
        // two goods.
        click(text(brands, "美厨"));
        type(popup(R.id.pop_et_low_input), "100");
        click(popup(R.id.filter_sure));
        await(() -> rows(goods, R.id.prod_item_name).equals("智能电饭煲 4L;新款空气炸锅（预售）;"));

        clickId(R.id.ranking_filter);
        await(() -> popup(R.id.filter_sure) != null);
        // A lower bound of 1000 is above every price listed, so no goods remain and the empty-list
        // layout shows.
        type(popup(R.id.pop_et_low_input), "1000");
        click(popup(R.id.filter_sure));
        await(() -> view(R.id.ll_prod_list_no_goods_layout).isShown());
        assertEquals("", rows(goods, R.id.prod_item_name));
    }

    @Test
    public void productListPagesInListAndGrid() {
        JsonArray all = server.state().getAsJsonArray("goods");
        // Three copies of goods 5, with new ids and names, bring the category to 7 goods: a first
        // page of 6 and a second page of 1.
        for (int i = 9; i <= 11; i++) {
            JsonObject g = all.get(5).getAsJsonObject().deepCopy();
            g.addProperty("goods_id", "" + i);
            g.addProperty("goods_name", "电水壶" + i);
            all.add(g);
        }
        startToMain();
        openCategory(2, "生活电器");
        AdapterView<?> goods = list(R.id.refreshListView);
        assertEquals(6, rows(goods, R.id.prod_item_name).split(";").length);

        swipeUp(view(R.id.refreshListView));
        await(() -> rows(goods, R.id.prod_item_name).endsWith("新款空气炸锅（预售）;电水壶9;电水壶10;电水壶11;"));
        swipeUp(view(R.id.refreshListView));
        await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // After the no-more-data toast the list still has all 7 rows.
        assertEquals(7, rows(goods, R.id.prod_item_name).split(";").length);

        clickId(R.id.switch_list_style_btn);
        assertTrue(view(R.id.gv_prod_grid).isShown());
        // Switching to grid style shows the same goods in the same order.
        assertEquals(rows(goods, R.id.prod_item_name), rows(list(R.id.gv_prod_grid), R.id.prod_item_name));
    }

    @Test
    public void detailsChooseSpecsCollectAndAddToCart() {
        startToMain();
        signIn();
        openCategory(1, "零食");
        openDetails(1, "红富士苹果 5斤");
        // The rate, the comment count and the price fill in separately, so the wait covers all
        // three.
        await(() -> textOf(R.id.fragment_prod_tv_eval_rate).equals("50%") && !textOf(R.id.fragment_prod_tv_user_eval).isEmpty() && !textOf(R.id.my_product_shop_price).isEmpty());
        assertEquals("¥39.90", textOf(R.id.my_product_shop_price));
        assertEquals("2", textOf(R.id.fragment_prod_tv_user_eval));
        assertEquals("5斤装、1个", textOf(R.id.product_details_spec_choose));
        assertEquals("鲜果小店", textOf(R.id.tv_store_name));
        ViewGroup banner = (ViewGroup) ((ViewGroup) view(R.id.prod_head)).getChildAt(0);
        // The banner's second child holds the page dots, and 2 children means two pictures.
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount()); // a dot a picture
        // A 64-pixel width tells the server's picture apart from the placeholders.
        await(() -> showsBitmap(banner, 64)); // the server's picture, loaded

        clickId(R.id.rl_choose_spec);
        await(() -> popup(R.id.btn_spec_join_shopping_cart) != null);
        click(text(popup(R.id.ll_prod_spec_layout), "10斤装"));
        // Choosing the 10斤 spec updates the popup's price.
        await(() -> ((TextView) popup(R.id.tv_shop_price)).getText().toString().equals("¥74.90"));
        click(popup(R.id.btn_spec_join_shopping_cart));
        await(() -> server.state().getAsJsonArray("carts").size() == 1);
        JsonObject line = server.state().getAsJsonArray("carts").get(0).getAsJsonObject();
        assertEquals("1", line.get("goods_id").getAsString());
        // The cart line records the goods id and the chosen spec's attribute id.
        assertEquals("102", line.get("attr").getAsString());

        clickId(R.id.my_product_collect);
        // Collecting is stored on the demo user's collects array on the server.
        await(() -> demo().getAsJsonArray("collects").size() == 1);
        assertEquals("1", demo().getAsJsonArray("collects").get(0).getAsJsonObject().get("goods_id").getAsString());
        assertEquals("已收藏", textOf(R.id.tv_prod_collect_text));

        clickId(R.id.iv_product_details_back_view);
        await(() -> top() instanceof ProductListFragment);
        openDetails(1, "红富士苹果 5斤");
        // Opening the details again reads the collected state back from the server.
        await(() -> textOf(R.id.tv_prod_collect_text).equals("已收藏"));
        clickId(R.id.my_product_collect);
        await(() -> demo().getAsJsonArray("collects").size() == 0);
        assertEquals("收藏", textOf(R.id.tv_prod_collect_text));
        clickId(R.id.iv_product_details_back_view);
        await(() -> top() instanceof ProductListFragment);
        clickId(R.id.iv_list_zu_ji);
        // The footprint list puts the goods just viewed first.
        await(() -> top() instanceof MyRecordFragment && rows(list(R.id.refreshListView), R.id.product_name).startsWith("红富士苹果 5斤;"));
    }

    private String descShown() {
        // The first child fragment of the details pager holds the description WebView.
        View page = top().getChildFragmentManager().getFragments().get(0).getView();
        return shadowOf((WebView) page.findViewById(R.id.wv_Prod_details)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aRecreatedDetailsScreenKeepsItsDescriptionAndProperties() {
        startToMain();
        openCategory(1, "零食");
        openDetails(1, "红富士苹果 5斤");
        await(() -> ((ViewPager) view(R.id.viewpager)).getAdapter() != null);
        String desc = descShown();
        assertTrue(desc.contains("红富士苹果"));
        // recreate() builds a new activity, so the activity field is read again before it is used.
        started.get(0).recreate();
        activity = started.get(0).get();
        await(() -> top() instanceof ProdMainDetailsFragment && top().getView() != null && ((ViewPager) view(R.id.viewpager)).getAdapter() != null);
        assertEquals(desc, descShown());
        View properties = top().getChildFragmentManager().getFragments().get(1).getView();
        // The properties page is the pager's second child fragment.
        assertEquals("产地;重量;", rows((AdapterView<?>) properties.findViewById(R.id.lv_details_property_view), R.id.prod_property_list_name));
    }

    @Test
    public void leavingTheDetailsBeforeTheirAnswersArriveKeepsTheAppRunning() throws InterruptedException {
        startToMain();
        BaseFragment main = (BaseFragment) top();
        // The server answers only when the screen has gone: it works under this lock.
        synchronized (server.state()) {
            main.put("goods_id", "1");
            main.launch(true, BaseFragment.FragmentClasses.prodMainDetailsFragment);
            activity.getSupportFragmentManager().executePendingTransactions();
            activity.getSupportFragmentManager().popBackStackImmediate();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Thread.sleep(1000);
        await(() -> top() == main);
    }

    @Test
    public void buyNowOfAPresaleGoesToTheOrder() {
        startToMain();
        signIn();
        openCategory(2, "生活电器");
        openDetails(4, "新款空气炸锅（预售）");
        // A presale goods shows a reservation label in place of the normal buy text.
        await(() -> textOf(R.id.tv_prod_new_sell_text).equals("预约购买"));
        clickId(R.id.ll_prod_new_sell_layout);
        await(() -> popup(R.id.btn_spec_quickly_buy) != null);
        click(popup(R.id.btn_spec_quickly_buy));
        // Quick buy adds a cart line and opens the address list; the wait ends when the saved
        // address shows.
        await(() -> top() instanceof AddressManagerFragment && text(top().getView(), "张三") != null);
        JsonObject line = server.state().getAsJsonArray("carts").get(0).getAsJsonObject();
        assertEquals("8", line.get("goods_id").getAsString());

        // Picking the address opens the order, whose subtotal is the goods' price.
        itemClick(list(R.id.refreshListView), 1);
        await(() -> top() instanceof SureOrderFragment && texts(top().getView()).contains("小计： ¥399.00"));
    }

    @Test
    public void aGuestIsSentToLogInAndSoldOutGoodsCannotBeBought() {
        startToMain();
        openCategory(1, "零食");
        openDetails(1, "红富士苹果 5斤");
        clickId(R.id.my_product_collect);
        // A guest's collect tap shows a dialog; its positive button opens login and no collect is
        // recorded.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请登录后收藏该商品", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> top() instanceof LoginFragment);
        assertEquals(0, demo().getAsJsonArray("collects").size());
        ((BaseFragment) top()).popStack();
        clickId(R.id.ll_my_go_store_layout);
        await(() -> top() instanceof StoreFragment && textOf(R.id.tv_store_collect).equals("0人关注"));
        clickId(R.id.tv_store_click_collect);
        await(() -> top() instanceof LoginFragment);
        // Following a store also sends the guest to login and records nothing.
        assertEquals(0, demo().getAsJsonArray("follows").size());
        ((BaseFragment) top()).popStack();
        await(() -> top() instanceof StoreFragment && textOf(R.id.tv_store_collect).equals("0人关注"));
        ((BaseFragment) top()).popStack();

        clickId(R.id.iv_product_details_back_view);
        await(() -> top() instanceof ProductListFragment);
        openDetails(4, "原味薯片 6袋");
        // Goods 4 in the snacks list is sold out, so the sold-out layout shows and both buy
        // buttons are hidden.
        await(() -> view(R.id.ll_no_my_prod_layout).isShown());
        assertFalse(view(R.id.ll_prod_join_shopping_cart).isShown());
        assertFalse(view(R.id.ll_prod_quickly_buy).isShown());
    }

    @Test
    public void commentsByRank() {
        startToMain();
        openCategory(1, "零食");
        openDetails(1, "红富士苹果 5斤");
        clickId(R.id.fragment_prod_tv_all_eval);
        await(() -> top() instanceof MyProductEvaluateFragment);
        AdapterView<?> comments = list(R.id.lv_product_eval_list);
        await(() -> rows(comments, R.id.prod_eval_tv_content).equals("个头偏小;很甜，下次还买;"));
        await(() -> textOf(R.id.tv_prod_eval_good_title_num).equals("1"));
        // The counts read all, good, middle, bad and with-image in one string.
        assertEquals("2 1 1 0 0", textOf(R.id.tv_prod_eval_all_title_num) + " " + textOf(R.id.tv_prod_eval_good_title_num) + " "
                + textOf(R.id.tv_prod_eval_middle_title_num) + " " + textOf(R.id.tv_prod_eval_bad_title_num) + " " + textOf(R.id.tv_prod_eval_image_title_num));

        clickId(R.id.ll_prod_eval_good_layout);
        await(() -> rows(comments, R.id.prod_eval_tv_content).equals("很甜，下次还买;"));
        clickId(R.id.ll_prod_eval_bad_layout);
        // No comment has the bad rank, so the list is empty.
        await(() -> rows(comments, R.id.prod_eval_tv_content).isEmpty());
        clickId(R.id.ll_prod_eval_all_layout);
        await(() -> rows(comments, R.id.prod_eval_tv_content).equals("个头偏小;很甜，下次还买;"));
    }

    @Test
    public void aFollowedStoreShowsInFollowedStores() {
        startToMain();
        signIn();
        openCategory(1, "零食");
        openDetails(1, "红富士苹果 5斤");
        clickId(R.id.ll_my_go_store_layout);
        await(() -> top() instanceof StoreFragment && texts(top().getView()).contains("赣南脐橙 5斤")
                && textOf(R.id.tv_store_name).equals("鲜果小店"));
        assertEquals("0人关注", textOf(R.id.tv_store_collect));

        clickId(R.id.tv_store_click_collect);
        await(() -> textOf(R.id.tv_store_collect).equals("1人关注"));
        assertEquals("已关注", textOf(R.id.tv_store_click_collect));
        // The follow is saved on the demo user with the store's ru_id.
        assertEquals("1", demo().getAsJsonArray("follows").get(0).getAsJsonObject().get("ru_id").getAsString());

        clickId(R.id.ll_store_details_layout);
        await(() -> top() instanceof StoreDetailsFragment);
        assertEquals("产地直发的水果", textOf(R.id.tv_store_details_desc));
        assertEquals("已关注", textOf(R.id.tv_store_click_collect));
        assertEquals("2", textOf(R.id.tv_my_store_all_prod));

        // Screens are popped until the main tabs are back on top.
        while (!(top() instanceof MainFragment3)) {
            ((BaseFragment) top()).popStack();
        }
        PersonalFragment personal = tab(R.id.ll_personal_layout, PersonalFragment.class);
        click(personal.getView().findViewById(R.id.follow));
        // The followed store appears in the personal tab's follow list.
        await(() -> top() instanceof FollowFragment && rows(list(R.id.refreshListView), R.id.store_name).equals("鲜果小店;"));
    }
}
