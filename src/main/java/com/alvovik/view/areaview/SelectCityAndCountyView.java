/*
 * A three-level region picker: a letter-indexed province list, a city list and an optional county
 * list. Each level is fetched from the "region" endpoint with the tapped item's code as parent_id.
 * Each response callback builds model objects linked to their parent and hands them to
 * onClickProvince or onClickCity. Those methods either open the next list or report the pick
 * through OnSelectLinstener. needSelectCounty decides whether a city is final or leads on to
 * counties. The back key closes the topmost open list first.
 */
package com.alvovik.view.areaview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.Provice_City;
import com.alvovik.model.basemodel.Area;
import com.alvovik.model.basemodel.City;
import com.alvovik.model.basemodel.Province;
import com.alvovik.model.data.response.DataProviceCity;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.CollectionUtil;
import com.elmetec.LetterListAdapter;
import com.elmetec.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择省、市、区
 */
public class SelectCityAndCountyView extends LinearLayout {
    private LetterListView provinceListView = null;
    private ListView cityListView;
    private ListView countyListView;
    private IndexAdapter provinceAdapter = null;
    private ZoneAdapter<City> cityAdapter = null;
    private ZoneAdapter<Area> countyAdapter = null;
    private List<City> cityList = null;
    private List<Area> areaList = null;
    /**
     * true 选中到县或区
     */
    private boolean needSelectCounty = false;
    /**
     * Receives the final pick; while it is null, picks are dropped.
     */
    private OnSelectLinstener onSelectLinstener = null;
    public int curIndex;
    public boolean curIndexIsShown;

    public SelectCityAndCountyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public boolean isSelectCounty() {
        return needSelectCounty;
    }

    /**
     * Read at tap time by onClickProvince and onClickCity, so a change applies from the next tap.
     */
    public void setNeedSelectCounty(boolean needSelectCounty) {
        this.needSelectCounty = needSelectCounty;
    }

    public SelectCityAndCountyView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_city_and_country, this, true);
        provinceListView = (LetterListView) findViewById(R.id.provinceListView);
        // Loads the province list by asking for the children of parent id "1".
        getProvice("1");

        cityListView = (ListView) findViewById(R.id.cityListView);
        cityAdapter = new ZoneAdapter<>(getContext());
        cityListView.setAdapter(cityAdapter);
        countyListView = (ListView) findViewById(R.id.countyListView);
        countyAdapter = new ZoneAdapter<>(getContext());
        countyListView.setAdapter(countyAdapter);
        // Focusable so the view can receive the back key handled in onKeyDown.
        setFocusable(true);
    }

    public void getProvice(String parent_id) {
        final List provinces = new ArrayList();
        // The body carries a single form field, "json", holding a string such as
        // {"parent_id":"1"}. If building it throws, the request still goes out without that field.
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("parent_id", parent_id);
            params.put("json", json.toString());
            Log.w("ff", "-------getProvice-----------" + json.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpClientManager.postAsyn("region", new OkHttpClientManager.ResultCallback<DataProviceCity>() {

            @Override
            public void onResponse(DataProviceCity response) {
                handleProvinces(response);
            }

            public void handleProvinces(DataProviceCity dataProviceCity) {
                // A null or empty region list leaves the current province adapter in place.
                if (dataProviceCity.getRegions() != null && dataProviceCity.getRegions().size() > 0) {
                    for (int i = 0; i < dataProviceCity.getRegions().size(); i++) {
                        Province province = new Province();
                        province.setName(((Provice_City) dataProviceCity.getRegions().get(i)).getName());
                        // The region id becomes the province code, which IndexAdapter later passes
                        // back as parent_id when this province is tapped.
                        province.setCode(((Provice_City) dataProviceCity.getRegions().get(i)).getId());
                        provinces.add(province);
                    }

                    // A new adapter is built for each response that has regions.
                    provinceAdapter = new IndexAdapter();
                    provinceAdapter.setList(provinces);
                    provinceListView.setAdapter(provinceAdapter);
                }
            }

        }, params);
    }

    // 省
    public void getCity(String parent_id, final Province parent) {
        // Each call fills its own list in the response callback, which then becomes the field.
        final List<City> cities = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("parent_id", parent_id);
            params.put("json", json.toString());
            Log.w("ff", "-------getCity-----------" + json.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpClientManager.postAsyn("region", new OkHttpClientManager.ResultCallback<DataProviceCity>() {
            @Override
            public void onResponse(DataProviceCity response) {
                handleCities(response);
            }

            public void handleCities(DataProviceCity dataProviceCity) {
                if (dataProviceCity.getRegions() != null && dataProviceCity.getRegions().size() > 0) {
                    for (int i = 0; i < dataProviceCity.getRegions().size(); i++) {
                        City city = new City();
                        // Each city keeps its province as parent, so a reported pick still links
                        // back to it.
                        city.setParentId(((Provice_City) dataProviceCity.getRegions().get(i)).getParent_id());
                        city.setName(((Provice_City) dataProviceCity.getRegions().get(i)).getName());
                        city.setCode(((Provice_City) dataProviceCity.getRegions().get(i)).getId());
                        city.setParent(parent);
                        cities.add(city);
                    }
                }
                // An empty list makes the province itself the result in onClickProvince.
                cityList = cities;
                // Also runs when the response had no regions, so a tap ends either in an open list
                // or in a reported pick.
                onClickProvince(cities, parent);
            }
        }, params);
    }

    // 市
    public void getArea(String parent_id, final City city) {
        final List<Area> areas = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("parent_id", parent_id);
            params.put("json", json.toString());
            Log.w("ff", "-------getProvice-----------" + json.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpClientManager.postAsyn("region", new OkHttpClientManager.ResultCallback<DataProviceCity>() {

            @Override
            public void onResponse(DataProviceCity response) {
                handleAreas(response);
            }

            public void handleAreas(DataProviceCity dataProviceCity) {
                if (dataProviceCity.getRegions() != null && dataProviceCity.getRegions().size() > 0) {
                    for (int i = 0; i < dataProviceCity.getRegions().size(); i++) {
                        Area area = new Area();
                        area.setParentId(((Provice_City) dataProviceCity.getRegions().get(i)).getParent_id());
                        area.setName(((Provice_City) dataProviceCity.getRegions().get(i)).getName());
                        area.setCode(((Provice_City) dataProviceCity.getRegions().get(i)).getId());
                        area.setParent(city);
                        areas.add(area);
                    }
                }
                // The tapped city carries its area list to onClickCity. An empty list makes it
                // the result.
                areaList = areas;
                city.setAreaList(areas);
                onClickCity(city);
            }

        }, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The county list is opened over the city list, so it is closed first. Each back
                // press closes one list and consumes the key. With both lists hidden, the key goes
                // to the default handling.
                if (countyListView.getVisibility() == View.VISIBLE) {
                    countyListView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_up_to_down));
                    countyListView.setVisibility(View.INVISIBLE);
                } else if (cityListView.getVisibility() == View.VISIBLE) {
                    cityListView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_up_to_down));
                    cityListView.setVisibility(View.INVISIBLE);
                } else {
                    return super.onKeyDown(keyCode, event);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns to the province level; the province list and its adapter are left untouched.
     */
    public void reset() {
        cityListView.setVisibility(View.INVISIBLE);
        countyListView.setVisibility(View.INVISIBLE);
        cityAdapter.setDataList(null);
        countyAdapter.setDataList(null);
    }

    /**
     * Row adapter shared by the city and county levels. T is bounded by Area, so both kinds of row
     * read their name the same way.
     */
    private class ZoneAdapter<T extends Area> extends BaseListAdapter<T> {
        public ZoneAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(SelectCityAndCountyView.this.getContext());
            ZoneViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_item_area, null);
                viewHolder = new ZoneViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ZoneViewHolder) convertView.getTag();
            }
            final Area area = (Area) getItem(position);

            // Rows are recycled, so the listener is bound again on every call to capture this
            // row's item. A City row fetches its counties; any other row is a final pick.
            viewHolder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (area instanceof City) {
                        getArea(area.getCode(), (City) area);
                    } else {
                        onClickArea(area);
                    }
                }
            });
            viewHolder.textView.setText(area.getName());
            return convertView;
        }

        private class ZoneViewHolder {
            public TextView textView;
        }

    }


    private class IndexAdapter extends LetterListAdapter<Province> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(SelectCityAndCountyView.this.getContext());
            IndexViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_item_index_letter, null);
                viewHolder = new IndexViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tvIndexName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (IndexViewHolder) convertView.getTag();
            }
            final Province province = (Province) getItem(position);
            convertView.setVisibility(View.VISIBLE);

            viewHolder.textView.setTextColor(SelectCityAndCountyView.this.getResources().getColor(R.color._666666));
            viewHolder.textView.setText(province.getName());
            viewHolder.textView.setTag(province);
            // Tapping a province fetches its cities, using its code as parent_id.
            viewHolder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.w("ff", "--province.getName()--------" + province.getName());
                    getCity(province.getCode(), province);
                }
            });
            viewHolder.textView.setText(province.getName());
            return convertView;
        }

        private class IndexViewHolder {
            public TextView textView;
        }
    }

    protected void onClickProvince(List<City> list, Province province) {
        Log.w("gg", "---------------" + list + "-------" + province);
        // There are three outcomes. A non-empty list opens the city level. An empty list with
        // county selection on reports the province itself as an area. Otherwise a city is built
        // from the province's name, index and code, with the code also as parent id, and
        // onClickCity reports it as a city because county selection is off.
        if (CollectionUtil.isNotEmpty(list)) {
            cityAdapter.setDataList(list);
            cityListView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_down_to_up));
            cityListView.setVisibility(View.VISIBLE);
        } else if (needSelectCounty) {
            onClickArea(province);
        } else {
            City city = new City();
            city.setParent(province);
            city.setName(province.getName());
            city.setIndex(province.getIndex());
            city.setCode(province.getCode());
            city.setParentId(province.getCode());
            onClickCity(city);
        }
    }

    protected void onClickCity(City city) {
        // With county selection on, a city whose area list (set by getArea) is empty is reported
        // itself through onSelect(Area).
        if (needSelectCounty) {
            if (CollectionUtil.isNotEmpty(city.getAreaList())) {
                showCountyList(city);
            } else {
                onClickArea(city);
            }
        } else {
            // The argument's static type City selects the onSelect(City) overload.
            if (onSelectLinstener != null) {
                onSelectLinstener.onSelect(city);
            }
        }
    }

    private void showCountyList(City city) {
        countyAdapter.setDataList(city.getAreaList());
        countyListView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_down_to_up));
        countyListView.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter's static type is Area, so onSelect(Area) is called even when a City or
     * Province is passed in.
     */
    protected void onClickArea(Area area) {
        if (onSelectLinstener != null) {
            onSelectLinstener.onSelect(area);
        }
    }

    public OnSelectLinstener getOnSelectLinstener() {
        return onSelectLinstener;
    }

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    /**
     * Java chooses the overload at compile time from the argument's declared type. onClickCity
     * reaches the City overload; onClickArea always reaches the Area overload.
     */
    public interface OnSelectLinstener {
        void onSelect(City city);

        void onSelect(Area area);
    }
}
