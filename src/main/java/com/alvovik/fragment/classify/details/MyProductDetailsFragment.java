/*
 * Loads a product's details and shows them as two pager tabs: a description and a property list.
 * onCreateView reads goods_id and calls initData, which posts it to "goods/info". The response
 * callback stores the description text and a flattened property list in fields, then calls
 * initView, which builds both child fragments and the pager adapter from those fields. Tapping
 * either tab label moves the pager, and the adapter's finishUpdate recolors the labels whenever
 * the shown page changes, using currenttab to remember the last page colored.
 */
package com.alvovik.fragment.classify.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.newbrach.ProdDetailsDesc;
import com.alvovik.net.OkHttpClientManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProductDetailsFragment extends BaseFragment{
    private String goodsId;
    private ViewPager pager;
    private TextView detailsDesc;
    private TextView detailsProperty;
    /**
     * Index 0 is the description page and index 1 the property page; the click handler and
     * imageMove rely on this order.
     */
    private List<Fragment> fragmentList;
    private ProdDetailsDescFragment detailsDescFragment;
    private ProdDetailsPropertyFragment detailsPropertyFragment;
    private MyFrageStatePagerAdapter adapter;
    /**
     * Set by parseDetails before initView passes it and detailsDescs to the child fragments.
     */
    private String desc;
    private List<ProdDetailsDesc> detailsDescs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_my_product_details, null);
        // Must be read before initData, because the request body is built from it.
        goodsId = (String) get("goods_id");
        // The tabs and pager are not wired here; that happens in initView once the response has
        // been parsed.
        initData(view);

        return view;
    }

    public void initView(View view){
        pager = (ViewPager) view.findViewById(R.id.viewPager);
        detailsDesc = (TextView)view.findViewById(R.id.btn_one);
        detailsProperty = (TextView) view.findViewById(R.id.btn_two);
        detailsDesc.setOnClickListener(onClickListener);
        detailsProperty.setOnClickListener(onClickListener);

        fragmentList = new ArrayList<Fragment>();
        detailsDescFragment =  new ProdDetailsDescFragment(desc);
        detailsPropertyFragment = new ProdDetailsPropertyFragment(detailsDescs);

        fragmentList.add(detailsDescFragment);
        fragmentList.add(detailsPropertyFragment);

        // Child manager because the pages are nested inside this fragment.
        FragmentManager fm = getChildFragmentManager();
        adapter = new MyFrageStatePagerAdapter(fm);
        pager.setAdapter(adapter);
    }


    public void initData(final View view) {
        // The request sends one form field "json" whose value is a serialized object, e.g. goodsId
        // "42" gives {"goods_id":"42"}.
        Map<String , String> Params = new HashMap<>();
        JSONObject json1 = new JSONObject();
        try {
            json1.put("goods_id", goodsId);
            Params.put("json", json1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("goods/info", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String json) {
                parseDetails(json);
            }

            public void parseDetails(String json) {
                Log.d("获取到商品详情的数据是111111", "+++++++++++++" + json);
                // If the fragment's view is gone by the time the response arrives, nothing is
                // parsed or built.
                if (getView() == null) {
                    return;
                }
                Gson gson = new Gson();
                detailsDescs = new ArrayList<ProdDetailsDesc>();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    desc = jsonObject.getString("desc");
                    // "properties" holds groups, each group maps keys to property entries
                    JSONObject properties = jsonObject.getJSONObject("properties");
                    // Two levels are flattened into one list in key order: each group object's
                    // values are each turned into a ProdDetailsDesc, so
                    // {"a":{"x":{},"y":{}},"b":{"z":{}}} yields three entries.
                    Iterator<String> s = properties.keys();
                    while (s.hasNext()){
                        Object next = s.next();
                        JSONObject jsonObject1 = properties.getJSONObject(next + "");
                        Iterator<String> k = jsonObject1.keys();
                        while (k.hasNext()){
                            Object next1 = k.next();
                            // getString returns the nested object's JSON text, which Gson then
                            // maps onto ProdDetailsDesc.
                            String s1 = jsonObject1.getString(next1 + "");
                            ProdDetailsDesc detailsDesc = gson.fromJson(s1, ProdDetailsDesc.class);
                            detailsDescs.add(detailsDesc);
                        }

                    }
                    // Reached only when every lookup above succeeds; a JSONException skips it,
                    // leaving the pager without an adapter.
                    initView(view);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, Params);
    }



    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // btn_one selects page 0 and btn_two page 1, matching fragmentList.
            switch (v.getId()){
                case R.id.btn_one:
                    changeView(0);
                    break;
                case R.id.btn_two:
                    changeView(1);
                    break;
            }
        }
    };
    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // finishUpdate runs after each pager update, so the comparison limits recoloring to
            // actual page changes.
            if(pager.getCurrentItem() != currenttab){
                imageMove(pager.getCurrentItem());

                currenttab = pager.getCurrentItem();
            }
        }
    }

    /**
     * Starts at -1 so the first finishUpdate always differs and colors the initial tab.
     */
    private int currenttab = -1;


    /**
     * Positions other than 0 or 1 leave both label colors unchanged.
     */
    private void imageMove(int position){
        if(position == 0){
            detailsDesc.setTextColor(getResources().getColor(R.color.ec5151));
            detailsProperty.setTextColor(getResources().getColor(R.color._666666));
        }else if(position == 1){
            detailsDesc.setTextColor(getResources().getColor(R.color._666666));
            detailsProperty.setTextColor(getResources().getColor(R.color.ec5151));
        }
    }

    private void changeView(int i){
        // Scrolls with animation; the label colors are updated afterwards through finishUpdate,
        // not here.
        pager.setCurrentItem(i,true);
    }
}
