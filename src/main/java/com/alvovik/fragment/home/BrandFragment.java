/*
 * Shows the brand hall: a pull-to-refresh brand grid with a scrolling text tab row above it.
 * During initView, a category request fills the tab row; tab 0 is the recommend tab and the rest
 * are categories. The recommend tab pages through brand/recommend and allows pull-up loading,
 * while a category tab loads brand/cateBrand in one request and only allows pull-down refresh. The
 * tab listener, refresh() and the loaders share the fields recommend, page and mCat_id. Each
 * refresh resets page to 1 and calls the adapter's refresh before it sends a request.
 */
package com.alvovik.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.ListGridBrandAdapter;
import com.alvovik.model.Title;
import com.alvovik.model.data.brach.CateBrandData;
import com.alvovik.model.newbrach.Categorie;
import com.alvovik.model.newbrach.RecommendBrand;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.common.EpinTextGalleryView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandFragment extends BaseFragment {

    private HeaderTopView headerTopView;
    private ListGridBrandAdapter listGridAdapter;
    private PullToRefreshListView pullToRefreshListView;
    private EpinTextGalleryView mhorizontalListView2;   //文字滚动视图集合
    private String mCat_id;
    /**
     * One-based page of the recommend list. refresh() sets it back to 1 and loadMoreData() raises
     * it by one.
     */
    private int page = 1;
    /**
     * Sent as "size" in every brand/recommend request.
     */
    private int page_count = 12;
    /**
     * Tab entries in the order the tab view shows them. Index 0 is the recommend entry and index i
     * is the i-th category from the response, so a tab position indexes this list directly.
     */
    private List<Title> mDatas = new ArrayList<>();
    /**
     * True while tab 0 is selected. It chooses the endpoint in refresh() and decides whether a
     * pull-up loads another page.
     */
    private boolean recommend = true;  //设置品牌馆中应该显示的数据集分布

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the fragment manager adds the returned view.
        View view = inflater.inflate(R.layout.fragment_brand_list, null, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerTopView.initView("品牌馆",null,true);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        // BOTH matches the starting state, because recommend begins true and tab 0 allows paging.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        mhorizontalListView2 = ((EpinTextGalleryView) view.findViewById(R.id.hlv_scene_title_layout));
        // The category request is sent before the adapter exists. Its callback touches only mDatas
        // and the tab view, never listGridAdapter.
        categoryList();
        listGridAdapter = new ListGridBrandAdapter(BaseActivity.getActivity(),this);
        listGridAdapter.setColNum(3);
        pullToRefreshListView.setAdapter(listGridAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the recommend list is paged. Category tabs switch to PULL_FROM_START, and
                // this guard also stops a pull-up there.
                if(recommend)
                    loadMoreData();

            }
        });
        // Shows the refreshing header so the list starts in its loading state.
        pullToRefreshListView.setRefreshing();

        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
            pullToRefreshListView.setRefreshing();
        mhorizontalListView2.setSelectPositionListerner(new EpinTextGalleryView.CallBackSelectPositionListerner() {
            @Override
            public void backPosition(int position, int prePostion) {
                // position and prePostion both index mDatas, so they must stay inside the list
                // built in onCategoriesLoaded.
                mDatas.get(prePostion).setSelect(false);
                mDatas.get(position).setSelect(true);
                // The recommend entry is built without setCat_id, so choosing tab 0 takes whatever
                // default Title holds.
                mCat_id = mDatas.get(position).getCat_id();
                listGridAdapter.setCatid(mCat_id);
                mhorizontalListView2.refresh();
                // Example: tapping tab 2 sets mode PULL_FROM_START and recommend false, then
                // refresh() calls cateBrandList with the second category's cat_id. Tapping tab 0
                // restores BOTH and the paged recommend list.
                if(position == 0){
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    recommend = true;
                }else{
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    recommend = false;
                }
                Log.w("kk","-------mCat_id-----------"+mCat_id);
                refresh();
            }
        });

    }

    private void loadMoreData(){
        // The page number goes up before the request. After a refresh (page 1), the first pull-up
        // asks for page 2.
        page++;
        brandList(page);
    }

    private void refresh(){
        page =1;
        // The adapter is reset before the new request, so results from the previous tab or page
        // set don't carry over into the refresh.
        listGridAdapter.refresh();
        if(recommend)
            brandList(page);
        else  cateBrandList(mCat_id);

    }

    /**
     * Sends {"page":n,"size":12} as the form field "json". The parameter hides the page field, so
     * callers choose which page is requested.
     */
    private void brandList(int page){
        Map<String,String> params=new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
            jsonObject.put("size",page_count);
            params.put("json",jsonObject.toString());

            Log.w("kk","-------brandList-----------"+jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url="brand/recommend";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<List<RecommendBrand>>() {

            @Override
            public void onResponse(List<RecommendBrand> response) {
                onBrandsLoaded(response);
            }

            private void onBrandsLoaded(List<RecommendBrand> data){
                listGridAdapter.setData(data);
                // Ends the pull indicator started by either pull direction or by setRefreshing.
                pullToRefreshListView.onRefreshComplete();
            }


        },params);

    }


    private void categoryList(){
        Map<String,String> params=new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            // "lv1" asks for top-level categories only; their aliases become the tab labels.
            jsonObject.put("type","lv1");
            params.put("json",jsonObject.toString());
            Log.w("kk","-------categoryList-----------"+jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url="category";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<List<Categorie>>() {

            @Override
            public void onResponse (List<Categorie> response){ onCategoriesLoaded(response);}

            // Tab list: "推荐" first and selected, then one entry per category in response order. A
            // null or empty response leaves only "推荐". mDatas is cleared before the entries are
            // added.
            private void onCategoriesLoaded (List < Categorie > data) {
                mDatas.clear();
                Title title = new Title();
                title.setSelect(true);
                title.setTitle("推荐");
                mDatas.add(title);
                if(data != null && data.size()>0) {
                    for (int i = 0; i < data.size();i++) {
                        Title ti = new Title();
                        ti.setTitle(data.get(i).getCat_alias_name());
                        ti.setSelect(false);
                        ti.setCat_id(data.get(i).getCat_id());
                        mDatas.add(ti);
                    }
                }
                mhorizontalListView2.initView(BrandFragment.this,mDatas);

            }
        },params);
    }

    /**
     * A category is fetched in a single request with no page or size, which is why category tabs
     * have no pull-up loading.
     */
    private void cateBrandList(String cate_id){
        Log.w("kk","-------cate_id-----------"+cate_id);
        Map<String,String> params=new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cate_id",cate_id);
            params.put("json",jsonObject.toString());

            Log.w("kk","-------cateBrandList-----------"+jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url="brand/cateBrand";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CateBrandData>() {

            @Override
            public void onResponse(CateBrandData response) {
                onCateBrandsLoaded(response);
            }

            private void onCateBrandsLoaded(CateBrandData data){
                // With a null response or null brand list, the adapter keeps whatever state
                // refresh() left it in, but the refresh indicator is still stopped.
                if(data != null && data.getBrands() !=null){
                    listGridAdapter.setData2(data.getBrands());
                }
                pullToRefreshListView.onRefreshComplete();
            }


        },params);

    }






}
