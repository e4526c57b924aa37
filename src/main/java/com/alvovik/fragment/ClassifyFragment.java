/*
 * Shows a two-pane category browser: a list of level-one categories, and a grid of level-two
 * categories for whichever list entry is selected. Both panes are loaded asynchronously from the
 * "category" endpoint, and mCat_id records the current selection. That field is used to drop grid
 * responses for an earlier selection, and it is also the cat_id handed to the product list. Grid
 * cells and the header row both open the product list for a category. The back icon broadcasts a
 * return-home action, and focusing the search field opens the search screen.
 */
package com.alvovik.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.ClassifyNameAdapter;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.newbrach.Categorie;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类Fragment
 */
@SuppressLint("ValidFragment")
public class ClassifyFragment extends BaseFragment {

    /**
     * Passes the parent MainFragment3 through the one-argument constructor. That non-default
     * constructor is why the class carries the ValidFragment suppression.
     */
    public static ClassifyFragment newInstance(MainFragment3 mainBak2) {
        ClassifyFragment fragment = new ClassifyFragment(mainBak2);
        return fragment;
    }

    public ClassifyFragment(MainFragment3 mainBak2) {
        this.mainFragment3 = mainBak2;
    }

    /**
     * Leaves mainFragment3 null; the other fields are set up in onCreateView.
     */
    public ClassifyFragment() {
    }

    private ListView listView;
    private GridView gridView;
    private ImageView searchBack;
    private EditText inputSearch;
    private ImageView ivMessage;
    private Context context;
    private ClassifyNameAdapter adapter;
    private LinearLayout homeAreaLayout;
    private TextView cater_nameView;
    private EpinBaseAdapter baseAdapter;
    private LinearLayout cater_name_layout;
    private MainFragment3 mainFragment3;

    private View classifyView;
    /**
     * A separate BaseFragment instance that only holds navigation arguments through put and opens
     * screens through launch. It is created fresh in every onCreateView.
     */
    private BaseFragment baseFragment;
    /**
     * Id of the selected level-one category, or null while the prepended placeholder entry is
     * selected.
     */
    private String mCat_id;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again and a non-empty username is stored in
        // the "epinUser" prefs. It broadcasts the cart_num action, so nothing is sent while no
        // user is stored.
        if (!hidden) {
            String userPhone = PrefsUtil.getPrefs("epinUser").getString("username", "");
            if (StringUtil.isValid(userPhone)) {
                Intent intent = new Intent();
                intent.setAction("com.alvovik.cart_num");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // baseFragment and context must be assigned before initView, because the adapters and
        // click handlers created there read them.
        baseFragment = new BaseFragment();
        context = this.getActivity();

        initView();
        initListener();
        return classifyView;
    }

    public void initView() {

        classifyView = View.inflate(context, R.layout.fragment_classify, null);
        homeAreaLayout = (LinearLayout) classifyView.findViewById(R.id.ll_home_area);
        searchBack = (ImageView) classifyView.findViewById(R.id.iv_search_back);
        inputSearch = (EditText) classifyView.findViewById(R.id.et_input_search);
        ivMessage = (ImageView) classifyView.findViewById(R.id.iv_message);
        cater_nameView = (TextView) classifyView.findViewById(R.id.cater_name);
        cater_name_layout=  (LinearLayout) classifyView.findViewById(R.id.cater_name_layout);
        listView = (ListView) classifyView.findViewById(R.id.lv_classify_layout);
        gridView = (GridView) classifyView.findViewById(R.id.gv_article_category);
        homeAreaLayout.setVisibility(View.GONE);
        ivMessage.setVisibility(View.VISIBLE);
        searchBack.setVisibility(View.VISIBLE);


        //获取一级分类列表
        categoryFirstList();

        // The grid starts empty and is filled by categorySecondList; every cell is built by
        // getClasifyCellView.
        baseAdapter = new EpinBaseAdapter();
        gridView.setAdapter(baseAdapter);
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int i, View view, ViewGroup viewGroup, Object object) {
                return getClasifyCellView(view, object);
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the header, highlights the tapped row and clears the grid before
                // requesting that row's children, so the previous category's items are not shown
                // while waiting.
                Categorie categorie = (Categorie) listView.getAdapter().getItem(position);
                Log.w("gg", "--------setOnItemClickListener--------");
                cater_nameView.setText(categorie.getCat_alias_name());
                adapter.setSelectItem(position);
                adapter.notifyDataSetChanged();
                baseAdapter.clearAllItems();
                categorySecondList(categorie.getCat_id());
                // mCat_id is set right after the request starts. The response handler compares its
                // own cat_id against this field, so it must hold the new id by the time that
                // response is handled.
                mCat_id = categorie.getCat_id();
                // Only the placeholder entry has a null id, so the header link is hidden just for
                // it.
                if (mCat_id !=null){
                    cater_name_layout.setVisibility(View.VISIBLE);
                }else {
                    cater_name_layout.setVisibility(View.GONE);
                }
            }
        });

        // Opens the product list for the selected level-one category, with the same flags that a
        // grid cell uses.
        cater_name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseFragment.put("IS_SEARCH_FIELD", false);
                baseFragment.put("FILTER_SHOW_HINT", true);
                baseFragment.put("ISORNOTCART",true);
                baseFragment.put("isIntro", false);
                baseFragment.put("cat_id",mCat_id);
                baseFragment.put("brand", "");
                baseFragment.launch(true,FragmentClasses.productListFragment);

            }
        });

        inputSearch.setHint(EpinApplication.SEARCH_KEY_WARDS);

    }

    public void initListener() {
        // The search field acts as a button: gaining focus opens the search screen instead of
        // accepting typing here.
        inputSearch.setOnFocusChangeListener(new onMyEditFocusChangeListener());
        searchBack.setOnClickListener(new onMyBackClickListener());

    }

    private final class onMyBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //发送回首页的广播
            Intent intent = new Intent();
            intent.setAction("com.alvovik.change_back_home");
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
        }
    }

    private final class onMyEditFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Only gaining focus launches the search screen; losing focus does nothing.
                launch(true, FragmentClasses.searchFragment);
            }
        }
    }

    /**
     * Posts {"type":"lv1"} under the parameter key "json". If building the JSON throws, the map
     * has no "json" entry and the request is still sent.
     */
    private void categoryFirstList() {
        Map<String, String> httpParam = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        try {
            object.put("type", "lv1");
            httpParam.put("json", object.toString());
            Log.w("kk", "-------categoryList-----------" + object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("category", new OkHttpClientManager.ResultCallback<List<Categorie>>() {
            @Override
            public void onResponse(List<Categorie> categories) {
                handleCategories(categories);
            }

            // Inserts a placeholder category with a fixed alias and no id at index 0, which is the
            // initial selection. For example, a reply [A, B] becomes [placeholder, A, B]. The
            // header then shows the placeholder's name, mCat_id becomes null, and the grid
            // requests the "recommend" list.
            public void handleCategories(List<Categorie> levelOneCategories) {
                Categorie categorie = new Categorie();
                categorie.setCat_alias_name("\u63a8\u8350\u5206\u7c7b");
                if (levelOneCategories != null) {
                    levelOneCategories.add(0,categorie);
                }
                // The adapter is created even for a null reply, but then no header text is set and
                // no grid request is made.
                adapter = new ClassifyNameAdapter(baseFragment, context, levelOneCategories);
                listView.setAdapter(adapter);
                if (levelOneCategories != null&& levelOneCategories.size()>0) {
                    cater_nameView.setText(levelOneCategories.get(0).getCat_alias_name());
                    mCat_id = levelOneCategories.get(0).getCat_id();
                    categorySecondList(levelOneCategories.get(0).getCat_id());
                }
            }
        }, httpParam);
    }

    /**
     * Posts {"type":"lv2","cat_id":id} for a real category, or {"type":"recommend"} when cat_id is
     * null.
     */
    private void categorySecondList(final String cat_id) {
        // A static flag shared by every request through the manager; this code never sets it back
        // to true.
        OkHttpClientManager.IsShowProgressDialog = false;
        Map<String, String> httpParam = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        try {
            if (cat_id != null){
                object.put("type", "lv2");
                object.put("cat_id", cat_id);
            }else {
                object.put("type", "recommend");
            }

            httpParam.put("json", object.toString());
            Log.w("kk", "-------categoryList-----------" + object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("category", new OkHttpClientManager.ResultCallback<List<Categorie>>() {
            @Override
            public void onResponse(List<Categorie> categories) {
                handleSecondCategories(categories);

            }

            public void handleSecondCategories(List<Categorie> leverTwoCategories) {
                // Drops stale replies. If the user taps A and then B, A's reply arrives while
                // mCat_id is B and is ignored. TextUtils.equals treats two nulls as equal, so the
                // "recommend" reply is accepted while the placeholder is selected.
                if (!TextUtils.equals(cat_id, mCat_id)) {
                    return;
                }
                baseAdapter.setData(leverTwoCategories);
            }
        }, httpParam);
    }


    /**
     * Caches a grid cell's child views in the view's tag so a recycled cell skips the findViewById
     * lookups.
     */
    class CategoryViewHolder {
        ImageView brandImage;
        TextView brandName;
        LinearLayout productLayout;
    }
    /**
     * Builds or reuses a grid cell. A new view is inflated only when the grid supplies none;
     * otherwise the holder is read from the view's tag.
     */
    public View getClasifyCellView(View view, Object data) {
        final CategoryViewHolder holder;

        final Categorie categorie = (Categorie) data;
        if (null == view) {
            holder = new CategoryViewHolder();
            view = View.inflate(getContext(), R.layout.fragment_brand_item, null);
            holder.brandImage = (ImageView) view.findViewById(R.id.iv_gridview_brand);
            holder.brandName = (TextView) view.findViewById(R.id.brand_name);
            holder.productLayout = (LinearLayout) view.findViewById(R.id.product_id);
            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }
         if (categorie != null) {
            if (categorie.getGoods() != null) {
                if (categorie.getGoods().getGoods_thumb().indexOf("http://") >= 0
                        || categorie.getGoods().getGoods_thumb().indexOf("https://") >= 0) {
                    ImageLoader2.loadImage(holder.brandImage, categorie.getGoods().getGoods_thumb(), R.mipmap.icon_zhanwei_pic);
                } else {
                    ImageLoader2.loadImage(holder.brandImage, "http://www.shop.example/" + categorie.getGoods().getGoods_thumb(), R.mipmap.icon_zhanwei_pic);
                }

            }
        }
       holder.brandName.setText(categorie.getCat_name());
       // The listener is reassigned on every bind, so a recycled cell opens the category it
       // currently shows rather than the one it was first built for.
       holder.productLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               baseFragment.put("IS_SEARCH_FIELD", false);
               baseFragment.put("FILTER_SHOW_HINT", true);
               baseFragment.put("ISORNOTCART",true);
               baseFragment.put("isIntro", false);
               baseFragment.put("cat_id",categorie.getCat_id());
               baseFragment.put("brand", "");
               baseFragment.launch(true,FragmentClasses.productListFragment);
           }
       });

        return view;
    }

}
