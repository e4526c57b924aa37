/*
 * Shows a search screen with a text field whose hint is a keyword, a grid of hot keywords from the
 * search/index request, and a pull-to-refresh list of stored search history. Submitting text,
 * tapping a hot keyword or tapping a history record each opens the product list fragment with that
 * keyword and the same fixed flags, then reloads the history. History is read and saved through
 * SearchHistoryDao only while a non-empty username is stored in the epinUser preferences. The
 * static SEARCH_KEY_WARDS in EpinApplication supplies the hint and the keyword used when the input
 * is blank.
 */
package com.alvovik.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.data.SearchHistoryDao;
import com.alvovik.model.data.response.DataSearchHistory;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.KeyboardUtils;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.view.common.ScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Random;

/**
 * 搜索界面
 */
public class SearchFragment extends BaseFragment {

    /**
     * Host activity captured in onCreateView. It is used to inflate views, build the hot-word
     * adapter and create DAOs.
     */
    private Context context;
    private Button clearSearchLogs;
    private ImageView searchBack, message;
    private EditText searchInput;// 搜索文本
    private TextView searchSure;

    private LinearLayout homeAreaLayout;
    private ScrollGridView gvHot;
    private View SearchView;
    private KeyboardUtils closeKeyboardUtil; // 关闭软键盘工具
    private EpinBaseAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Last history list loaded from the DAO. The history click handler indexes into it, so it must
     * stay in step with what the adapter shows.
     */
    private List<DataSearchHistory> searchHistoryList;
    private DataSearchHistory searchHistory;

    /**
     * Hot keywords from the last search/index response. Grid taps index into it by position, so it
     * is null until that response arrives.
     */
    private List<String> keyWords;


    /**
     * Each time the fragment is shown again while a username is stored, a local cart_num broadcast
     * is sent. Hiding the fragment sends nothing.
     */
    @Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			
			if (StringUtil.isNotEmpty(PrefsUtil.getInstance("epinUser").getString("username", ""))) {
				Intent intent = new Intent();
				intent.setAction("com.alvovik.cart_num");
				LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);				 
			} 
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context must be set before initView, which inflates with it. initListener runs after
        // initView because it attaches to the views found there.
        context = this.getActivity();
        View view = initView();
        closeKeyboardUtil = new KeyboardUtils();
        initListener();//初始化事件
        getHotWords();//获取热门搜索
        return view;
    }

    public View initView() {
        SearchView = View.inflate(context, R.layout.fragment_search, null);
        searchBack = (ImageView) SearchView.findViewById(R.id.iv_search_back);
        homeAreaLayout = (LinearLayout) SearchView.findViewById(R.id.ll_home_area);
        message = (ImageView) SearchView.findViewById(R.id.iv_message);
        searchInput = (EditText) SearchView.findViewById(R.id.et_input_search);
        searchSure = (TextView) SearchView.findViewById(R.id.search_sure);
        gvHot = (ScrollGridView) SearchView.findViewById(R.id.gv_search_hot_view);

        pullToRefreshListView = (PullToRefreshListView) SearchView.findViewById(R.id.el_expandablelistview);
        clearSearchLogs = (Button)SearchView.findViewById(R.id.clear_search_logs);
        // Adapts the shared search layout: the back and search buttons are shown, and the area
        // selector and message icon are hidden.
        searchBack.setVisibility(View.VISIBLE);
        searchSure.setVisibility(View.VISIBLE);
        homeAreaLayout.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        adapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(adapter);

        adapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View view, ViewGroup parent, Object item) {
                return getView(position, view, item);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }


        });
        // Entering the refreshing state triggers onPullDownToRefresh, which loads the history into
        // the list.
        pullToRefreshListView.setRefreshing();
        // The hint starts from the app-wide keyword, which a blank search later uses as its query.
        searchInput.setHint(com.alvovik.EpinApplication.SEARCH_KEY_WARDS);
        return SearchView;
    }

    private void refresh() {
        adapter.refresh();
        getSearchHistoryData();
    }

    /**
     * Pull-up reloads the whole history exactly as pull-down does, because no page is tracked.
     */
    private void loadMoreData() {
        adapter.refresh();
        getSearchHistoryData();
    }

    /**
     * Loads history only for a stored, non-empty username. Otherwise the adapter keeps what it
     * held after the preceding refresh call. The refresh indicator is completed in both cases.
     */
    private void getSearchHistoryData() {

        String username = PrefsUtil.getInstance("epinUser").getString("username", "");
        if (!username.equals("") && !username.isEmpty()) {
            searchHistoryList = new SearchHistoryDao(BaseActivity.getActivity()).loadHistory();
            adapter.setData(searchHistoryList);
        }
        pullToRefreshListView.onRefreshComplete();
    }

    // 初始化事件
    private void initListener() {
        searchBack.setOnClickListener(new onMySearchClickListener());//返回上一页
        gvHot.setOnItemClickListener(new onMyItemSearchClickListener());//热门搜索

        searchSure.setOnClickListener(new onMySearchClickListener());
        pullToRefreshListView.setOnItemClickListener(new onMyListItemSearchClickListener());
        clearSearchLogs.setOnClickListener(new onMySearchClickListener());
    }

    //自定义view
    class SearchRecordViewHolder {
        TextView searchContentView;
    }

    /**
     * 搜索记录列表项视图
     */
    public View getView(int position, View convertView, Object item) {
        DataSearchHistory history = (DataSearchHistory) item;
        SearchRecordViewHolder holder = null;
        if (convertView == null) {
            holder = new SearchRecordViewHolder();
            convertView = View.inflate(context, R.layout.saerch_records_list_item, null);
            holder.searchContentView = (TextView) convertView.findViewById(R.id.search_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (SearchRecordViewHolder) convertView.getTag();
        }
        holder.searchContentView.setText(history.getRecord());
        return convertView;
    }


    /**
     * 获取热门搜索词
     */
    private void getHotWords() {
        // Fetches hot keywords asynchronously, binds them to the grid and keeps them in keyWords
        // for tap handling.
        OkHttpClientManager.postAsyn("search/index", new OkHttpClientManager.ResultCallback<List<String>>() {
            @Override
            public void onResponse(List<String> response) {
                showHotWords(response);
            }

            public void showHotWords(List<String> list) {
                keyWords = list;
                gvHot.setAdapter(new SearchHotAdapter(context, list));

                Random random = new Random();
                // The hint is replaced by a random keyword only when it differs from the app-wide
                // keyword; for example, with five words, nextInt(5) returning 2 picks the third.
                // The chosen word is then written back as the app-wide keyword.
                if (!((String) searchInput.getHint()).equals(com.alvovik.EpinApplication.SEARCH_KEY_WARDS)) {
                    searchInput.setHint(list.get(random.nextInt(list.size())));
                    com.alvovik.EpinApplication.SEARCH_KEY_WARDS = (String) searchInput.getHint();
                }
            }
        });
    }


    // 返回、搜索和清空记录按钮的点击事件
    private final class onMySearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener serves the back, search and clear buttons, branching on the clicked
            // view's id.
            switch (v.getId()) {
                case R.id.iv_search_back:
                    popStack();
                    break;
                case R.id.search_sure:
                    String tempString = searchInput.getText().toString().trim();
                    // Input that is empty after trimming, such as three spaces, searches the
                    // app-wide hint keyword instead. This branch ends with its own break, so the
                    // typed-text steps below are skipped.
                    if(TextUtils.isEmpty(tempString)){
                        searchHistory = new DataSearchHistory();
                        searchHistory.setRecord(com.alvovik.EpinApplication.SEARCH_KEY_WARDS);
                        launch(true, FragmentClasses.productListFragment);
                        // Product list arguments: the keyword under HotWords, fixed boolean flags,
                        // and empty cat_id and brand. Every search path sets the same set.
                        put("HotWords", com.alvovik.EpinApplication.SEARCH_KEY_WARDS);
                        // 标识是通过搜索字段进入商品列表页的
                        put("IS_SEARCH_FIELD", true);
                        put("FILTER_SHOW_HINT", false);
                        put("ISORNOTCART", true);
                        put("isIntro", false);
                        put("cat_id", "");
                        put("brand", "");
                        closeKeyboardUtil.hideKeyboard(getActivity());// 关闭软键盘
                        String username = PrefsUtil.getInstance("epinUser").getString("username", "");
                        // The record is saved only for a stored username, and then the list is
                        // reloaded so the new record shows.
                        if (!username.equals("") && !username.isEmpty()) {
                            new SearchHistoryDao(context).save(searchHistory);
                        }
                        adapter.refresh();
                        getSearchHistoryData();
                        break;
                    }
                    // Non-empty input runs the same steps, with the trimmed text as both keyword
                    // and history record.
                    searchHistory = new DataSearchHistory();
                    searchHistory.setRecord(tempString);
                    launch(true, FragmentClasses.productListFragment);
                    put("HotWords", tempString);
                    // 标识是通过搜索字段进入商品列表页的
                    put("IS_SEARCH_FIELD", true);
                    put("FILTER_SHOW_HINT", false);
                    put("ISORNOTCART", true);
                    put("isIntro", false);
                    put("cat_id", "");
                    put("brand", "");
                    closeKeyboardUtil.hideKeyboard(getActivity());// 关闭软键盘
                    String username = PrefsUtil.getInstance("epinUser").getString("username", "");
                    if (!username.equals("") && !username.isEmpty()) {
                        new SearchHistoryDao(context).save(searchHistory);
                    }
                    adapter.refresh();
                    getSearchHistoryData();
                    break;
                case R.id.clear_search_logs:
                    // Deletes every stored record, then refreshes so the list reloads empty.
                    SearchHistoryDao dao = new SearchHistoryDao(BaseActivity.getActivity());
                    dao.clearAll();
                    refresh();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 热点搜索条目的点击事件
     */
    private final class onMyItemSearchClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the product list for the tapped hot keyword and, for a stored username, saves
            // it to history.
            launch(true, FragmentClasses.productListFragment);

            String username = PrefsUtil.getInstance("epinUser").getString("username", "");
            searchHistory = new DataSearchHistory();
            searchHistory.setRecord(keyWords.get(position));
            if (!username.equals("") && !username.isEmpty()) {
                new SearchHistoryDao(context).save(searchHistory);
            }
            put("HotWords", keyWords.get(position));
            // 标识是通过搜索字段进入商品列表页的
            put("IS_SEARCH_FIELD", true);
            put("FILTER_SHOW_HINT", false);
            put("ISORNOTCART", true);
            put("isIntro", false);
            put("cat_id", "");
            put("brand", "");
            closeKeyboardUtil.hideKeyboard(getActivity());// 关闭软键盘
            adapter.refresh();
            getSearchHistoryData();
        }
    }

    /**
     * 搜索记录条目的点击事件
     */
    private final class onMyListItemSearchClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            launch(true, FragmentClasses.productListFragment);
            // The pull-to-refresh list counts its own header row as position 0, so one is
            // subtracted: tapping the first record gives position 1 and index 0 in
            // searchHistoryList.
            position = position - 1;
            put("HotWords", searchHistoryList.get(position).getRecord());
            // 标识是通过搜索字段进入商品列表页的
            put("IS_SEARCH_FIELD", true);
            put("FILTER_SHOW_HINT", false);
            put("ISORNOTCART", true);
            put("isIntro", false);
            put("cat_id", "");
            put("brand", "");
            closeKeyboardUtil.hideKeyboard(getActivity());// 关闭软键盘
            // Unlike the other search paths, this one saves nothing new to history before
            // reloading the list.
            adapter.refresh();
            getSearchHistoryData();
        }
    }

}
