/*
 * Lets the user pick a city, either from a full letter-indexed list or from keyword search, and
 * reports the choice back. On creation it posts to home/location with no keywords and parses
 * position_city, hot_city and city_list (an object keyed by letter). It then builds one list of
 * all cities in A–Z order and passes that list, the hot cities and the located city to
 * CityListAdapter. Typing in the search box posts the same endpoint with keywords, parses the same
 * shape and feeds the cities into ResultListAdapter. A pick from either list broadcasts the name
 * and parent_id locally and pops this fragment.
 */
package com.alvovik.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.CityListAdapter;
import com.alvovik.adapter.ResultListAdapter;
import com.alvovik.model.MyCity;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.cityview.SideLetterBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app可用城市列表
 * 公用的城市选择
 * fragment页面
 * 搜索栏搜索选择城市
 *
 */
public class CityPickerFragment extends BaseFragment implements View.OnClickListener {

    private ListView mListView;     //具体城市选择列表
    private SideLetterBar mLetterBar;   //侧边字母栏
    private EditText searchBox; //搜索框
    private ImageView clearBtn; //删除按钮
    private ViewGroup emptyView;    //搜索结果空布局
    private ImageView backBtn;  //返回按钮
    private ListView mResultListView;   //结果不为空时的显示结果控件
    /**
     * Created only when the first city list response parses. Until then it is null, which the
     * letter bar checks for.
     */
    private CityListAdapter mCityAdapter;   //城市选择列表适配器
    /**
     * Also created in initData, so search results that arrive before the city list loads are
     * dropped.
     */
    private ResultListAdapter mResultAdapter;   //结果列表适配器

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_city_list,null);
        initView(view);
        //封装需要的参数
        getCityMessage();

        return view;
    }

    /**
     * 组件初始化
     * @param view
     */
    private void initView(View view){
        mListView = ((ListView) view.findViewById(R.id.listview_all_city));
        TextView overlay = (TextView) view.findViewById(R.id.tv_letter_overlay);
        mLetterBar = ((SideLetterBar) view.findViewById(R.id.side_letter_bar));
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Letters touched before the city list loads are ignored.
                if (mCityAdapter == null) {
                    return;
                }
                // The adapter maps the letter to its row, and the list jumps to that row.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        searchBox = ((EditText) view.findViewById(R.id.et_search));
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String keyword = s.toString();
                // Clearing the text hides the clear button, empty view and result list, and sends
                // no request.
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);

                    Map<String,String> params=new HashMap<>();
                    JSONObject jsonObject = new JSONObject();

                    try {
                        // JSONObject.put with a null value removes the key, so the body here is
                        // {"keywords":"<text>"} with no "type".
                        jsonObject.put("type",null);
                        jsonObject.put("keywords",keyword);
                        params.put("json",jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String url="home/location";
                    OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

                        @Override
                        public void onResponse(String response) {
                            // keyword is captured per keystroke. A reply whose keyword no longer
                            // matches the box is dropped; for example, a late reply for "be"
                            // arriving after the user typed "bei" is ignored.
                            if (!keyword.equals(searchBox.getText().toString())) {
                                return;
                            }
                            onSearchResultLoaded(response);
                        }

                        private void onSearchResultLoaded(String json){
                            // Only these upper-case letters are read from city_list, and in this
                            // order, so cities come out grouped A to Z whatever order the JSON
                            // keys have. Keys outside this set are skipped.
                            String[] cityIndex = { "A", "B", "C", "D", "E", "F",
                                    "G", "H", "I", "J", "K", "L", "M", "N",
                                    "O", "P", "Q", "R", "S", "T", "U", "V",
                                    "W", "X", "Y", "Z" };
                            Gson gson = new Gson();
                            List<MyCity> hotCity = new ArrayList<MyCity>();
                            List<String> cityIndexList = new ArrayList<String>();
                            List<MyCity> allCity = new ArrayList<MyCity>();
                            try {

                                JSONObject jsonObject = new  JSONObject(json);
                                // Each required key read with getJSONObject, getString or
                                // getJSONArray throws JSONException if it is missing. The catch
                                // below then abandons the whole response.
                                JSONObject positionCity = jsonObject.getJSONObject("position_city");
                                String cityName = positionCity.getString("region_name");
                                String cityCode = positionCity.getString("parent_id");

                                JSONArray hotCityArray = jsonObject.getJSONArray("hot_city");
                                for( int i = 0; i < hotCityArray.length(); i++){
                                    MyCity city = new MyCity();
                                    city.setRegion_id(hotCityArray.getJSONObject(i).getString("region_id"));
                                    city.setRegion_name(hotCityArray.getJSONObject(i).getString("region_name"));
                                    city.setParent_id(hotCityArray.getJSONObject(i).getString("parent_id"));
                                    hotCity.add(city);
                                }

                                JSONObject cityAll = jsonObject.getJSONObject("city_list");
                                //遍历所有的城市
                                Iterator iterator = cityAll.keys();
                                while (iterator.hasNext()) {
                                    // The keys are collected only so the letter loop can test
                                    // which letters are present.
                                    cityIndexList.add(iterator.next()+"");
                                }

                                //从所有城市的遍历中筛选相应的城市
                                for( int i = 0; i < cityIndex.length; i++){
                                    // Example: if city_list has keys "S" and "B", B's cities are
                                    // appended first, then S's.
                                    if(cityIndexList.contains(cityIndex[i])){
                                        JSONObject areas = cityAll.getJSONObject(cityIndex[i]);
                                        // 区域
                                        Iterator iterator2 = areas.keys();
                                        while (iterator2.hasNext()) {
                                            // Each value under a letter is parsed by Gson into a
                                            // MyCity. Order within a letter follows the
                                            // JSONObject's key iteration.
                                            allCity.add(gson.fromJson(areas.getString(iterator2.next()+""),MyCity.class));
                                        }
                                    }
                                }

                                // allCity is always a fresh list here, so only the empty case
                                // matters. In that case the empty view shows and the result
                                // adapter keeps its previous rows.
                                if(allCity == null || allCity.size()==0){
                                    emptyView.setVisibility(View.VISIBLE);
                                }else{
                                    emptyView.setVisibility(View.GONE);
                                    if (mResultAdapter != null) {
                                        mResultAdapter.changeData(allCity);
                                    }
                                }

                            } catch (JSONException e) {
                                // On a parse failure nothing is updated, so the empty view and
                                // results stay as they were.
                                e.printStackTrace();
                            }
                        }

                    },params);






                }
            }
        });
        // These views are assigned after the watcher is registered. That is fine because the
        // watcher only runs on later text changes, after initView has returned.
        emptyView = ((ViewGroup) view.findViewById(R.id.empty_view));
        mResultListView = ((ListView) view.findViewById(R.id.listview_search_result));
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A search hit reports its region_name and parent_id, the same pair that a click
                // in the main list passes to back().
                back(mResultAdapter.getItem(position).getRegion_name(),mResultAdapter.getItem(position).getParent_id());
            }
        });
        clearBtn = ((ImageView) view.findViewById(R.id.iv_search_clear));
        backBtn = ((ImageView) view.findViewById(R.id.back));
        clearBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    /**
     * Loads the full picker data. Both null puts remove their keys, so the request body is "{}".
     */
    private void getCityMessage(){

        Map<String,String> params=new HashMap<>();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("type",null);
            jsonObject.put("keywords",null);
            params.put("json",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String url="home/location";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onResponse(String response) {
                onCityListLoaded(response);
            }

            private void onCityListLoaded(String json){
                String[] cityIndex = { "A", "B", "C", "D", "E", "F",
                        "G", "H", "I", "J", "K", "L", "M", "N",
                        "O", "P", "Q", "R", "S", "T", "U", "V",
                        "W", "X", "Y", "Z" };
                Gson gson = new Gson();
                List<MyCity> hotCity = new ArrayList<MyCity>();
                List<String> cityIndexList = new ArrayList<String>();
                List<MyCity> allCity = new ArrayList<MyCity>();
                try {

                    JSONObject jsonObject = new  JSONObject(json);
                    JSONObject positionCity = jsonObject.getJSONObject("position_city");
                    // The located city's name and parent_id are handed to the adapter as
                    // locatedCity and locatedCode.
                    String cityName = positionCity.getString("region_name");
                    String cityCode = positionCity.getString("parent_id");

                    JSONArray hotCityArray = jsonObject.getJSONArray("hot_city");
                    for( int i = 0; i < hotCityArray.length(); i++){
                        MyCity city = new MyCity();
                        city.setRegion_id(hotCityArray.getJSONObject(i).getString("region_id"));
                        city.setRegion_name(hotCityArray.getJSONObject(i).getString("region_name"));
                        city.setParent_id(hotCityArray.getJSONObject(i).getString("parent_id"));
                        hotCity.add(city);
                    }

                    JSONObject cityAll = jsonObject.getJSONObject("city_list");
                    //遍历所有的城市
                    Iterator iterator = cityAll.keys();
                    while (iterator.hasNext()) {
                        cityIndexList.add(iterator.next()+"");
                    }

                    //从所有城市的遍历中筛选相应的城市
                    for( int i = 0; i < cityIndex.length; i++){
                        if(cityIndexList.contains(cityIndex[i])){
                            JSONObject areas = cityAll.getJSONObject(cityIndex[i]);
                            // 区域
                            Iterator iterator2 = areas.keys();
                            while (iterator2.hasNext()) {
                                allCity.add(gson.fromJson(areas.getString(iterator2.next()+""),MyCity.class));
                            }
                        }
                    }
                    // Reached only when every required key parsed. Any JSONException skips it, and
                    // the list then stays without an adapter.
                    initData(allCity,hotCity,cityName,cityCode);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        },params);
    }

    /**
     * 组件赋值
     * @param allCity
     * @param hotCity
     * @param locatedCity
     * @param locatedCode
     */
    private void initData(List<MyCity> allCity,List<MyCity> hotCity,String locatedCity,String locatedCode) {
        mCityAdapter = new CityListAdapter(getActivity(), allCity, hotCity, locatedCity,locatedCode);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name,String code) {
                back(name,code);
            }

            @Override
            public void onLocateClick() {
                Log.e("onLocateClick", "重新定位...");
                // Only switches the adapter's located-city row into its LOCATING state, with a
                // null city.
                mCityAdapter.updateLocateState(CityListAdapter.LOCATING, null);
            }
        });
        mListView.setAdapter(mCityAdapter);
        // The result adapter starts with null data and is filled by changeData from search
        // responses.
        mResultAdapter = new ResultListAdapter(getActivity(), null);
        mResultListView.setAdapter(mResultAdapter);
    }

    /**
     * 选择城市后广播所选城市并回退至前一页面
     * @param city
     * @param parent_id
     */
    private void back(String city,String parent_id) {
        // The order is toast, broadcast, then pop. Receivers read the city name from "backCity"
        // and the parent_id from "province_id".
        ToastUtils.showToast(getActivity(), "点击的城市：" + city);
        Intent intent = new Intent();
        intent.putExtra("backCity",city);
        intent.putExtra("province_id",parent_id);
        intent.setAction("com.alvovik.back_city_fragment");
        // Sent through LocalBroadcastManager, so only receivers in this app process registered for
        // the action get it.
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
        popStack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                popStack();
                break;

            case R.id.iv_search_clear:
                // setText("") also triggers afterTextChanged with empty text, which hides the same
                // three views.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
        }
    }

}
