/*
 * Lists the pickup points passed in under "selfpoint" and, when one is tapped, sends a local
 * broadcast carrying that point and closes the fragment with popStack. onCreateView inflates the
 * layout and hands it to initView, which sets up the header, the list adapter and the row click
 * handler. Rows are built by getsinceAddressCellView, which caches its views in a CellHolder.
 */
package com.alvovik.fragment.shopping.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.newbrach.SelfPoint;
import com.alvovik.view.HeaderTopView;

import java.util.List;

public class SinceAddressFragment extends BaseFragment {
    private ListView pullToRefreshListView;
    private EpinBaseAdapter baseAdapter;
    /**
     * Read from the "point" argument in initView. It does not shape the list; it is only sent back
     * unchanged in the broadcast, next to the chosen point.
     */
    private Integer mPosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // here.
        View view = inflater.inflate(R.layout.fragment_since_address, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerTopView.initView("自提地点", null, true);
        mPosition = (Integer) get("point");
        pullToRefreshListView = (ListView) view.findViewById(R.id.refreshListView);
        baseAdapter = new EpinBaseAdapter();
        List<SelfPoint> selfPointList = (List<SelfPoint>) get("selfpoint");
        baseAdapter.setData(selfPointList);
        pullToRefreshListView.setAdapter(baseAdapter);
        // Each row view comes from this callback, which passes the row's item object on to
        // getsinceAddressCellView.
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object itemObject) {
                return getsinceAddressCellView(convertView, itemObject);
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

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The tapped SelfPoint is read back from the adapter by position. The
                // "brocateType" of "address" separates this broadcast from the time picker's,
                // which uses the same "address_brocate" action with type "time".
                SelfPoint selfPoint = (SelfPoint) baseAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("selfPoint", selfPoint);
                intent.putExtra("point", mPosition);
                intent.putExtra("brocateType", "address");
                intent.setAction("address_brocate");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
                popStack();

            }
        });

    }

    /**
     * A new row is inflated once and its three TextViews are cached in a CellHolder set as the
     * view's tag. A recycled convertView reuses that tag. Either way, the current SelfPoint's
     * name, address and mobile overwrite the old text.
     */
    public View getsinceAddressCellView(View convertView, Object itemObject) {
        final SelfPoint selfPoint = (SelfPoint) itemObject;
        CellHolder holder;
        if (convertView == null) {
            holder = new CellHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_since_lv_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.shiping_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.address_detail);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
            convertView.setTag(holder);
        } else {
            holder = (CellHolder) convertView.getTag();
        }
        holder.nameView.setText(selfPoint.getName());
        holder.addressView.setText(selfPoint.getAddress());
        holder.phoneView.setText(selfPoint.getMobile());
        return convertView;
    }

    /**
     * Per-row cache of the text views, kept in the row's tag so findViewById runs only when a row
     * is first inflated.
     */
    class CellHolder {
        TextView nameView;
        TextView addressView;
        TextView phoneView;
    }
}
