/*
 * Lets the user pick a pickup time in two steps. A list shows the dates passed in under
 * "shipdate"; tapping a date's name reveals a grid of its time slots, and tapping a slot
 * broadcasts the joined date and slot text and pops the fragment. initView sets up the outer list,
 * getsinceDateCellView binds each date row and fills its grid only when tapped, and
 * getsinceTimeCellView binds each slot cell. Both levels reuse views through holder objects kept
 * in the view tag.
 */
package com.alvovik.fragment.shopping.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.newbrach.ShipDateChilder;
import com.alvovik.model.newbrach.ShippingDate;
import com.alvovik.view.HeaderTopView;

import java.util.List;

public class SinceTimeFragment extends BaseFragment {

    private ListView pullToRefreshListView;
    private EpinBaseAdapter baseAdapter;
    /**
     * As in the address picker, this holds the "point" argument and is only sent back unchanged
     * with the chosen time.
     */
    private Integer mPosition = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_since_time, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerTopView.initView("选择自提时间", null, true);
        mPosition = (Integer) get("point");
        pullToRefreshListView = (ListView) view.findViewById(R.id.refreshListView);
        baseAdapter = new EpinBaseAdapter();
        List<ShippingDate> shippingDateList = (List<ShippingDate>) get("shipdate");
        baseAdapter.setData(shippingDateList);
        pullToRefreshListView.setAdapter(baseAdapter);
        // Each outer row is built by getsinceDateCellView from its ShippingDate.
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object itemObject) {
                return getsinceDateCellView(convertView, itemObject);
            }
        });

        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
    }

    public View getsinceDateCellView(View convertView, Object itemObject) {
        final ShippingDate shippingDate = (ShippingDate) itemObject;
        DateHolder holder;
        if (convertView == null) {
            holder = new DateHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_since_time_lv_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.shiping_name);
            holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            // A recycled row may still show the grid of the date it held before. Its adapter is
            // cleared and the grid hidden, so slots only appear again after this row's name is
            // tapped.
            holder = (DateHolder) convertView.getTag();
            holder.gridView.setAdapter(null);
            holder.gridView.setVisibility(View.GONE);
        }
        holder.nameView.setText(shippingDate.getName());
        // holder is assigned in two branches, so it is not effectively final; the anonymous
        // listener below needs this final copy.
        final DateHolder finalHolder = holder;
        // Re-set on every bind, replacing the listener left by the row's previous date, so a tap
        // always uses the ShippingDate shown now.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The grid is made visible even when the date has no slots. With a null or empty
                // child list it simply gets no adapter.
                finalHolder.gridView.setVisibility(View.VISIBLE);
                if (shippingDate.getChild() != null && shippingDate.getChild().size() > 0) {
                    // A fresh adapter is built on each tap, so tapping the same name again
                    // rebuilds the grid from the current child list.
                    EpinBaseAdapter baseAdapter = new EpinBaseAdapter();
                    List<ShipDateChilder> shipDateChilderList = shippingDate.getChild();
                    baseAdapter.setData(shipDateChilderList);
                    finalHolder.gridView.setAdapter(baseAdapter);
                    baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
                        @Override
                        public View getItemView(int position, View convertView, ViewGroup parent, Object itemObject) {
                            return getsinceTimeCellView(convertView, itemObject, shippingDate);
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * Binds one slot cell with the same holder reuse as the outer rows. The parent ShippingDate is
     * passed in so the click can build the full date-and-slot text.
     */
    public View getsinceTimeCellView(View convertView, Object itemObject, final ShippingDate shippingDate) {
        final ShipDateChilder dateChilder = (ShipDateChilder) itemObject;
        DateChildHolder holder;
        if (convertView == null) {
            holder = new DateChildHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_since_grideview_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.address_detail);
            convertView.setTag(holder);
        } else {
            holder = (DateChildHolder) convertView.getTag();
        }
        holder.nameView.setText(dateChilder.getName());
        // Re-attached on each bind so the captured slot and parent date match what the recycled
        // cell now shows.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Date and slot names are joined with no separator. For example, date "Mon" and
                // slot "9-12" give "Mon9-12".
                intent.putExtra("shipdate", shippingDate.getName() + dateChilder.getName());
                intent.putExtra("point", mPosition);
                intent.putExtra("brocateType", "time");
                intent.setAction("address_brocate");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
                popStack();
            }
        });
        return convertView;
    }

    /**
     * Holder for one date row: its name view and the grid of its slots.
     */
    class DateHolder {
        GridView gridView;
        TextView nameView;
    }

    class DateChildHolder {
        TextView nameView;
    }
}
