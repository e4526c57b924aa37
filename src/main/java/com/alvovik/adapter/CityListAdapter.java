/*
 * Turns a city list into list rows and inserts a letter header wherever the pinyin initial
 * changes, so grouping is only correct when equal initials are adjacent. The constructor fills a
 * letter-to-row map that getLetterPosition reads for jump-to-section navigation. updateLocateState
 * changes only the location row and redraws. Every tap, on the located city, a hot city or a
 * listed city, goes to one OnCityClickListener, which is told onLocateClick instead when no city
 * has been located.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.model.MyCity;
import com.alvovik.utility.DensityUtils;
import com.alvovik.view.cityview.WrapHeightGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市列表: row 0 the located city, row 1 the hot cities, then every city under its first letter.
 * Rows are built in code. A city's code is its parent_id.
 */
public class CityListAdapter extends BaseAdapter {
    /**
     * The locateState value that makes the location row read 正在定位... while no city is known; with
     * a null city, any other state shows 定位失败.
     */
    public static final int LOCATING = 111;

    private Context mContext;
    private List<MyCity> mCities;
    private List<MyCity> mHotCities;
    private String locatedCity;
    private String locatedCode;
    private int locateState;
    /** letter -> first row of its section */
    private Map<String, Integer> letterPositions = new HashMap<>();
    private OnCityClickListener onCityClickListener;

    public CityListAdapter(Context context, List<MyCity> cities, List<MyCity> hotCities, String locatedCity, String locatedCode) {
        mContext = context;
        mCities = cities;
        mHotCities = hotCities;
        this.locatedCity = locatedCity;
        this.locatedCode = locatedCode;
        // The two fixed rows get their own keys so an index bar can jump to them like any letter.
        letterPositions.put("定位", 0);
        letterPositions.put("热门", 1);
        // Iterating backwards leaves each letter mapped to its lowest index, the first city of
        // that section, and +2 skips the fixed rows. Example: initials A, A, B at indices 0 to 2
        // give A->2 and B->4.
        for (int i = cities.size() - 1; i >= 0; i--) {
            letterPositions.put(getLetter(i), i + 2);
        }
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        onCityClickListener = listener;
    }

    /**
     * The row where the letter's section starts, or -1.
     */
    public int getLetterPosition(String letter) {
        Integer position = letterPositions.get(letter);
        return position == null ? -1 : position;
    }

    /**
     * locatedCode is not changed here, so tapping a city passed in this way reports the code given
     * to the constructor.
     */
    public void updateLocateState(int state, String city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    private String getLetter(int index) {
        String pinyin = mCities.get(index).getPinyin();
        // Null or empty pinyin falls under "#". Otherwise the first character is upper-cased, so
        // "beijing" and "Beijing" share section B.
        return pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        // Two fixed rows precede the cities, so an empty city list still yields two rows.
        return mCities.size() + 2;
    }

    @Override
    public MyCity getItem(int position) {
        // The fixed rows have no MyCity, so positions 0 and 1 return null.
        return position < 2 ? null : mCities.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is built on each call, so rows of different kinds
        // never share children.
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        if (position == 0) {
            row.addView(header("当前定位城市"));
            // Text priority is the located city name, then the locating message while the state
            // equals LOCATING, and otherwise the failure message.
            TextView locate = item(locatedCity != null ? locatedCity : locateState == LOCATING ? "正在定位..." : "定位失败");
            locate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener == null) {
                        return;
                    }
                    // With no located city, the tap asks for a new location attempt instead of a
                    // selection.
                    if (locatedCity != null) {
                        onCityClickListener.onCityClick(locatedCity, locatedCode);
                    } else {
                        onCityClickListener.onLocateClick();
                    }
                }
            });
            row.addView(locate);
        } else if (position == 1) {
            row.addView(header("热门城市"));
            WrapHeightGridView grid = new WrapHeightGridView(mContext);
            grid.setNumColumns(3);
            // A new grid and adapter are created each time row 1 is bound; the final reference
            // lets the click listener read the tapped hot city.
            final HotCityGridAdapter hotAdapter = new HotCityGridAdapter(mContext, mHotCities);
            grid.setAdapter(hotAdapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    if (onCityClickListener != null) {
                        onCityClickListener.onCityClick(hotAdapter.getItem(index).getRegion_name(), hotAdapter.getItem(index).getParent_id());
                    }
                }
            });
            row.addView(grid);
        } else {
            final MyCity city = getItem(position);
            String letter = getLetter(position - 2);
            // A header is drawn above the first city and above any city whose initial differs from
            // the previous one's; position - 3 is the previous city's index in mCities.
            if (position == 2 || !letter.equals(getLetter(position - 3))) {
                row.addView(header(letter));
            }
            TextView name = item(city.getRegion_name());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener != null) {
                        onCityClickListener.onCityClick(city.getRegion_name(), city.getParent_id());
                    }
                }
            });
            row.addView(name);
        }
        return row;
    }

    private TextView header(String text) {
        TextView header = item(text);
        header.setBackgroundColor(Color.parseColor("#f0f0f0"));
        header.setTextColor(Color.parseColor("#999999"));
        return header;
    }

    private TextView item(String text) {
        TextView textView = new TextView(mContext);
        // 10dp is converted to pixels for the screen density, and the same value is used on all
        // four sides.
        int padding = DensityUtils.dp2px(mContext, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.parseColor("#404040"));
        textView.setText(text);
        return textView;
    }

    /**
     * onCityClick receives the region name and the parent_id as the code. onLocateClick comes only
     * from the location row, when no city is known.
     */
    public interface OnCityClickListener {
        void onCityClick(String name, String code);

        void onLocateClick();
    }
}
