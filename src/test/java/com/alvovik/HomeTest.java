/*
 * These tests drive the home screen and the screens it opens under Robolectric: the city picker,
 * articles, presales, brands, a scene topic and the message centre. Each test sometimes edits the
 * JSON held in server.state() first, then acts through clicks, typing, synthetic drags and
 * scrolls, and checks shown text, adapter contents, static EpinApplication fields, toasts and
 * server state. Nearly every test begins with home(). Because the main looper runs on a clock,
 * each scroll or pull ends with settle() so its animation and any load it triggers can finish.
 * Screen changes are awaited with open(), which watches the class of top().
 */
package com.alvovik;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alvovik.adapter.ListGridAdapter;
import com.alvovik.fragment.MainFragment3;
import com.alvovik.fragment.classify.ProductListFragment;
import com.alvovik.fragment.classify.details.ProdMainDetailsFragment;
import com.alvovik.fragment.home.BrandFragment;
import com.alvovik.fragment.home.CityPickerFragment;
import com.alvovik.fragment.home.FindNewProductFragment;
import com.alvovik.fragment.home.HomeArticleMoreFragment;
import com.alvovik.fragment.home.HomeSceneDetailsFragment;
import com.alvovik.fragment.home.MyArticleDetailFragment;
import com.alvovik.fragment.home.presell.MyHomePresellListFragment;
import com.alvovik.fragment.personal.login.LoginFragment;
import com.alvovik.fragment.personal.message.DiscountActionFragment;
import com.alvovik.fragment.personal.message.MessageCententFragment;
import com.alvovik.fragment.personal.message.SystemMessageFragment;
import com.alvovik.model.HomeLove;
import com.alvovik.model.newbrach.RecommendBrand;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The home page, city picker, articles, presell, brands, scene topic, messages. */
public class HomeTest extends AppTestBase {

    /** The lists here are scrolled as a finger does, with the window in touch mode (no row stays selected). */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The home page, reached from the start once its first page of goods has come. */
    private View home() {
        startToMain();
        View home = top().getView();
        // The wait needs both the goods heading and the navigation labels, so a caller can read
        // adapters and child views as soon as home() returns.
        waitFor(() -> texts(home).contains("好货先选") && texts(home).contains("水果 品牌 新品 分类"));
        return home;
    }

    /**
     * The id names the PullToRefreshListView wrapper, but rows, adapters and scrolling live on the
     * inner ListView that getRefreshableView returns.
     */
    private static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** Clicks the view that handles clicks for the shown text. */
    private void clickText(View root, String s) {
        View v = text(root, s);
        assertNotNull(s + " not in: " + texts(root), v);
        // The matched TextView is often only a label, so the loop climbs to the first ancestor
        // that has an OnClickListener and clicks that.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** The row of a list that shows this text. */
    private static View row(ListView list, String s) {
        View v = text(list, s);
        // The loop stops at the list's direct child, because getPositionForView resolves only
        // views that the list itself holds.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void itemClick(AdapterView<?> list, View row) {
        // The position counts header rows, since it comes from the list's own adapter. It is
        // passed as both position and id, and performItemClick calls the item listener as a tap
        // would, without any touch events.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
    }

    /** Scrolls a list by a fling's distance and lets it come to rest. */
    private void scroll(ListView list, int by) {
        // The 100 ms smooth scroll runs on the looper clock. Only after settle() has the list
        // reached its end, so a 20000 px scroll is what brings in the last page of goods in the
        // first test.
        list.smoothScrollBy(by, 100);
        settle();
    }

    /** Drags a pull-to-refresh view down (1) or up (-1) past its loading header and lets go. */
    private void pull(View ptr, int direction) {
        // All events share one down time t, and the moves are stamped 10 ms apart. With ten moves
        // of 60 px each, the finger ends 600 px from the centre. The UP comes at t+120 at that
        // same offset, so a direction of -1 pulls up by 600 px.
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + direction * i * 60, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + direction * 600, 0));
        settle();
    }

    /** Lets animations and smooth scrolls run (they go by the clock). */
    private void settle() {
        // idleFor advances the paused main looper by one second and runs everything due in that
        // time, which covers the 100 ms scrolls and the drag's release.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void open(Class<?> screen) {
        // The class must match exactly, so a subclass of the screen would not end the wait.
        waitFor(() -> top().getClass() == screen);
    }

    /**
     * A linear search that returns the first element whose key, read as a string, equals the
     * value, or null if none does. Gson gives a number's text for getAsString, so the value "2"
     * also matches a numeric 2.
     */
    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : server.state().getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheServersPageAndPagesItsGoods() {
        // The hot word and the extra category are added before home() runs, so the home page loads
        // them on its first request.
        JsonArray words = new JsonArray();
        words.add("榴莲");
        server.state().add("hot_words", words);
        JsonObject empty = new JsonObject(); // a first-level category without goods
        empty.addProperty("cat_id", "3");
        empty.addProperty("cat_name", "图书");
        empty.addProperty("parent_id", "0");
        server.state().getAsJsonArray("categories").add(empty);

        View home = home();
        String shown = texts(home);
        for (String s : new String[]{"水果 品牌 新品 分类", "空气炸锅新品预售", "夏季风扇预售", "食品 家电", "红富士苹果 5斤"}) {
            assertTrue(s + " not in: " + shown, shown.contains(s));
        }
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.fragment_cycle_viewpager_content)).getChildAt(0);
        assertEquals(2 + 2, banners.getAdapter().getCount());
        AdapterView<?> brandPage = (AdapterView<?>) ((ViewGroup) home.findViewById(R.id.home_pre_sell_top_view).findViewById(R.id.ll_pre_sell_viewpager)).getChildAt(0);
        assertEquals("果园", ((RecommendBrand) brandPage.getAdapter().getItem(0)).getBrand_name());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.home_life_view)).getChildCount());
        // The hint and the static search key must both take the seeded hot word.
        waitFor(() -> "榴莲".contentEquals(((TextView) home.findViewById(R.id.et_input_search)).getHint()));
        assertEquals("榴莲", EpinApplication.SEARCH_KEY_WARDS);

        PullToRefreshListView ptr = home.findViewById(R.id.refreshListView);
        ListView lv = ptr.getRefreshableView();
        // The test keeps this list and waits on its size, so it relies on the adapter growing this
        // same list object.
        List<HomeLove> goods = ((ListGridAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getAdapterItems();
        assertEquals(3, goods.size());
        // Every goods is flagged hot, and then the pull down refreshes the page. The list goes
        // from 3 rows to 6 and starts with a different goods.
        for (JsonElement g : server.state().getAsJsonArray("goods")) {
            g.getAsJsonObject().addProperty("is_hot", 1);
        }
        pull(ptr, 1);
        waitFor(() -> goods.size() == 6);
        assertEquals("每日坚果 30包", goods.get(0).getGoods_name());

        scroll(lv, 20000);
        waitFor(() -> goods.size() == 8);
        // Eight distinct names across eight rows show that paging added no goods twice.
        Set<String> names = new HashSet<>();
        for (HomeLove g : goods) {
            names.add(g.getGoods_name());
        }
        assertEquals(8, names.size());
        assertEquals("静音落地扇", goods.get(6).getGoods_name());
    }

    @Test
    public void cityPickerFindsACityAndTheHomePageTakesIt() {
        View home = home();
        ViewGroup top = home.findViewById(R.id.top_view);
        View first = top.getChildAt(0);
        click(home.findViewById(R.id.ll_home_area));
        open(CityPickerFragment.class);
        View picker = top().getView();
        ListView cities = picker.findViewById(R.id.listview_all_city);
        waitFor(() -> cities.getAdapter() != null);
        // The index shows the hot cities first and then each letter followed by its cities.
        assertTrue(texts(picker), texts(picker).contains("热门城市 北京 郑州 B 北京 L 洛阳"));

        // A query that matches no city must bring up the empty view.
        type(picker.findViewById(R.id.et_search), "xyz");
        waitFor(() -> picker.findViewById(R.id.empty_view).isShown());

        type(picker.findViewById(R.id.et_search), "洛");
        ListView results = picker.findViewById(R.id.listview_search_result);
        // The empty view left by the "xyz" query has to disappear before the single result for "洛"
        // is checked.
        waitFor(() -> !picker.findViewById(R.id.empty_view).isShown() && text(results, "洛阳") != null);
        assertEquals(1, results.getAdapter().getCount());
        itemClick(results, row(results, "洛阳"));
        open(MainFragment3.class);
        // The choice shows up in the static city fields, the area label and a toast.
        waitFor(() -> "洛阳".equals(EpinApplication.CITY_NAME));
        assertEquals("洛阳", ((TextView) home.findViewById(R.id.tv_home_area)).getText().toString());
        assertEquals("11", EpinApplication.CITY_NAME_ID);
        assertEquals("已切换到:洛阳", ShadowToast.getTextOfLatestToast());
        // The wait ends once top_view has been rebuilt, either with a new first child or with more
        // children. After that, each of the three sections must hold exactly one child.
        waitFor(() -> top.getChildCount() > 1 || top.getChildAt(0) != first);
        for (int id : new int[]{R.id.top_view, R.id.home_pre_sell_view, R.id.home_pre_sell_top_view}) {
            assertEquals(1, ((ViewGroup) home.findViewById(id)).getChildCount());
        }
        // CITY_NAME is static and outlives this test, so it is set back to 郑州 to keep 洛阳 out of
        // later tests.
        EpinApplication.CITY_NAME = "郑州";
    }

    @Test
    public void articleIsLikedOpenedAndCommented() {
        View home = home();
        // The user is signed in here, so liking and commenting below need no login screen.
        signIn();
        click(home.findViewById(R.id.ll_article_more_layout));
        open(HomeArticleMoreFragment.class);
        View more = top().getView();
        ListView articles = list(more, R.id.article_list_view);
        AdapterView<?> cats = more.findViewById(R.id.hlv_article_title_layout);
        // There are two category tabs, and the first tab's articles are listed by default.
        waitFor(() -> cats.getChildCount() == 2 && text(articles, "秋季吃苹果的好处") != null);

        // Switching tabs replaces the rows. Each wait checks for the new article and also for the
        // absence of the other tab's article.
        cats.performItemClick(cats.getChildAt(1), 1, 1);
        waitFor(() -> text(articles, "新用户购物指南") != null && text(articles, "秋季吃苹果的好处") == null);
        cats.performItemClick(cats.getChildAt(0), 0, 0);
        waitFor(() -> text(articles, "秋季吃苹果的好处") != null && text(articles, "新用户购物指南") == null);

        itemClick(articles, row(articles, "如何挑选电饭煲")); // the second row: liked, then unliked in its detail
        open(MyArticleDetailFragment.class);
        View like = top().getView().findViewById(R.id.ll_article_detail_like_layout);
        click(like);
        // Tapping like on the detail screen toggles it: the server's likenum for article 2 goes
        // from 1 to 2 and then back to 1.
        waitFor(() -> find("articles", "article_id", "2").get("likenum").getAsInt() == 2);
        click(like);
        waitFor(() -> find("articles", "article_id", "2").get("likenum").getAsInt() == 1);
        ((BaseFragment) top()).popStack();
        open(HomeArticleMoreFragment.class);
        // Back on the list, the rows show the server's counts: 1 for the article just toggled and
        // 3 for the first article.
        assertEquals("1", ((TextView) row(articles, "如何挑选电饭煲").findViewById(R.id.tv_article_list_like)).getText().toString());
        assertEquals("3", ((TextView) row(articles, "秋季吃苹果的好处").findViewById(R.id.tv_article_list_like)).getText().toString());

        View row = row(articles, "秋季吃苹果的好处");
        // Liking from the list row raises the first article from 3 to 4, both on screen and on the
        // server.
        click(row.findViewById(R.id.ll_article_list_like_layout));
        waitFor(() -> "4".equals(((TextView) row(articles, "秋季吃苹果的好处").findViewById(R.id.tv_article_list_like)).getText().toString()));
        assertEquals(4, find("articles", "article_id", "1").get("likenum").getAsInt());

        itemClick(articles, row(articles, "秋季吃苹果的好处"));
        open(MyArticleDetailFragment.class);
        View detail = top().getView();
        // The detail screen is ready once its comment, related goods, title and the like count of
        // 4 have all loaded.
        waitFor(() -> texts(detail).contains("很有用") && texts(detail).contains("红富士苹果 5斤")
                && texts(detail).contains("秋季吃苹果的好处")
                && "4".contentEquals(((TextView) detail.findViewById(R.id.tv_article_detail_like)).getText()));
        assertEquals("秋季吃苹果的好处", ((TextView) detail.findViewById(R.id.tv_article_list_item_title)).getText().toString());

        type(detail.findViewById(R.id.et_article_comment_reply), "写得真好");
        click(detail.findViewById(R.id.tv_article_comment_sure));
        waitFor(() -> texts(detail).contains("写得真好"));
        // The new comment is stored against article 1 under the signed-in user demo.
        JsonObject added = find("article_comments", "content", "写得真好");
        assertEquals("1", added.get("article_id").getAsString());
        assertEquals("demo", added.get("user_name").getAsString());
    }

    @Test
    public void articleCommentNeedsALoginAndAText() {
        click(home().findViewById(R.id.ll_article_more_layout));
        open(HomeArticleMoreFragment.class);
        View more = top().getView();
        ListView articles = list(more, R.id.article_list_view);

        // An empty search field gives a toast.
        click(more.findViewById(R.id.search_sure));
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(articles, "如何挑选电饭煲") != null);
        // The list is scrolled to its end first, so that the upward pull reaches the loading
        // footer.
        articles.scrollListBy(2000);
        settle();
        pull(more.findViewById(R.id.article_list_view), -1); // to page 2, which is empty
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        type(more.findViewById(R.id.et_input_search), "电饭煲");
        click(more.findViewById(R.id.search_sure));
        // The wrapped adapter's count leaves out header and footer rows, so 1 means the search
        // left exactly one article.
        waitFor(() -> ((HeaderViewListAdapter) articles.getAdapter()).getWrappedAdapter().getCount() == 1 && text(articles, "如何挑选电饭煲") != null);

        itemClick(articles, row(articles, "如何挑选电饭煲"));
        open(MyArticleDetailFragment.class);
        View detail = top().getView();
        // The count is taken before any comment is sent, so the final check can show that nothing
        // was stored.
        int comments = server.state().getAsJsonArray("article_comments").size();
        // Sending a comment while signed out opens the login screen, and signing in returns to the
        // same detail view.
        type(detail.findViewById(R.id.et_article_comment_reply), "好");
        click(detail.findViewById(R.id.tv_article_comment_sure));
        open(LoginFragment.class);
        type(top().getView().findViewById(R.id.username), "demo");
        type(top().getView().findViewById(R.id.password), "demo123");
        click(top().getView().findViewById(R.id.login));
        open(MyArticleDetailFragment.class);

        // Text made only of spaces gives the empty-content toast. After settle() the server's
        // comment count must be unchanged.
        type(detail.findViewById(R.id.et_article_comment_reply), "   ");
        click(detail.findViewById(R.id.tv_article_comment_sure));
        assertEquals("内容不能为空！！！", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(comments, server.state().getAsJsonArray("article_comments").size());
    }

    @Test
    public void newProductsOpenAPresellWithItsGoods() {
        View home = home();
        AdapterView<?> nav = home.findViewById(R.id.home_gv_classify);
        // Index 2 of the navigation grid is 新品, the third of the labels 水果 品牌 新品 分类.
        itemClick(nav, nav.getChildAt(2));
        open(FindNewProductFragment.class);
        View found = top().getView();
        ListView sells = list(found, R.id.refreshListView);
        waitFor(() -> texts(found).contains("抢购进行中 空气炸锅新品预售 预售价399元"));
        assertTrue(texts(found), texts(found).contains("即将开始 新品抢先看 夏季风扇预售"));

        clickText(found, "空气炸锅新品预售");
        open(MyHomePresellListFragment.class);
        View presell = top().getView();
        waitFor(() -> texts(presell).startsWith("空气炸锅新品预售 距离预售结束还剩") && texts(presell).contains("新款空气炸锅（预售） ¥399.00"));
        View goods = presell.findViewById(R.id.refreshListView);
        // Both pulls show the same text, so the toast count is compared rather than the latest
        // toast.
        int toasts = ShadowToast.shownToastCount();
        pull(goods, -1); // page 2: empty
        pull(goods, -1);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2); // 没有更多数据, twice
        JsonArray all = server.state().getAsJsonArray("goods");
        // Six deep copies of the eighth goods are made, each identical to it except for its id and
        // name. For example, i=1 gives id "21" and name 预售锅1. The next pull then finds goods on
        // page 2.
        for (int i = 1; i <= 6; i++) {
            JsonObject g = all.get(7).getAsJsonObject().deepCopy();
            g.addProperty("goods_id", "" + (20 + i));
            g.addProperty("goods_name", "预售锅" + i);
            all.add(g);
        }
        pull(goods, -1);
        waitFor(() -> texts(presell).contains("预售锅6"));

        click(presell.findViewById(R.id.back_view));
        open(FindNewProductFragment.class);
        // The ended presale sits near the bottom, so the list is scrolled before its title is
        // clicked. The click only gives a toast and leaves this screen on top.
        scroll(sells, 20000);
        clickText(found, "年货节预售");
        assertEquals("此活动已闭幕", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof FindNewProductFragment);
    }

    @Test
    public void brandsAreRecommendedAndListedPerCategory() {
        View home = home();
        click(home.findViewById(R.id.ll_home_brand_title));
        open(BrandFragment.class);
        View brands = top().getView();
        waitFor(() -> texts(brands).startsWith("品牌馆 推荐 食品生鲜 家用电器 果园 坚果铺 美厨"));
        PullToRefreshListView ptr = brands.findViewById(R.id.refreshListView);
        ListView l = ptr.getRefreshableView();
        // Scrolling to the end of the first page shows its last four brands. The pull up then
        // appends the next page, and 远山 comes after 晨光.
        l.scrollListBy(2000);
        settle();
        assertTrue(texts(brands), texts(brands).endsWith("金穗 银河 明月 晨光"));
        pull(ptr, -1);
        waitFor(() -> l.getCount() == 7);
        l.scrollListBy(2000);
        settle();
        assertTrue(texts(brands), texts(brands).endsWith("晨光 远山"));

        // Each category tab narrows the brands to that category.
        clickText(brands.findViewById(R.id.hlv_scene_title_layout), "家用电器");
        waitFor(() -> texts(brands).endsWith("家用电器 美厨 清风"));

        clickText(brands.findViewById(R.id.hlv_scene_title_layout), "食品生鲜");
        waitFor(() -> texts(brands).endsWith("食品生鲜 家用电器 果园 坚果铺 北山 南田"));
        // The brand image is found through the parent of the 坚果铺 label, because the click listener
        // is on the image.
        click(((View) text(brands, "坚果铺").getParent()).findViewById(R.id.iv_gridview_brand));
        open(ProductListFragment.class);
        // The product list opens with the clicked brand's id as its brand argument.
        assertEquals("2", ((BaseFragment) top()).get("brand"));
    }

    @Test
    public void sceneTopicShowsItsGroupsAndOpensAGoods() {
        View home = home();
        click(home.findViewById(R.id.iv_home_life_pic));
        open(HomeSceneDetailsFragment.class);
        View scene = top().getView();
        waitFor(() -> texts(scene).contains("红富士苹果 5斤"));
        assertTrue(texts(scene), texts(scene).startsWith("健康早餐 水果 厨房 红富士苹果 5斤 ¥39.90"));
        assertTrue(texts(scene).contains("赣南脐橙 5斤"));

        // Tapping the 厨房 group in the list swaps the apple goods for the kitchen goods.
        clickText(scene.findViewById(R.id.refreshListView), "厨房");
        waitFor(() -> texts(scene).contains("智能电饭煲 4L") && !texts(scene).contains("红富士苹果"));
        clickText(scene, "不锈钢电水壶");
        open(ProdMainDetailsFragment.class);
        // The goods details open with the id of the tapped goods.
        assertEquals("6", ((BaseFragment) top()).get("goods_id"));
    }

    @Test
    public void messageCentreOpensItsTwoLists() {
        View home = home();
        click(home.findViewById(R.id.iv_message));
        open(MessageCententFragment.class);
        View centre = top().getView();
        // The message centre shows exactly its title and three entries.
        assertEquals("消息中心 客服消息 优惠促销 系统消息", texts(centre));

        click(centre.findViewById(R.id.action_layout));
        open(DiscountActionFragment.class);
        assertNotNull(top().getView().findViewById(R.id.refreshListView));
        assertEquals("优惠促销", texts(top().getView()));
        // The system back press returns to the message centre, whose views are reused for the next
        // click.
        activity.onBackPressed();
        open(MessageCententFragment.class);

        click(centre.findViewById(R.id.system_layout));
        open(SystemMessageFragment.class);
        assertNotNull(top().getView().findViewById(R.id.refreshListView));
        assertEquals("系统消息", texts(top().getView()));
    }
}
