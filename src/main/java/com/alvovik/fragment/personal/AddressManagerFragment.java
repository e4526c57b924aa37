/*
 * Shows the signed-in user's saved delivery addresses in a pull-to-refresh list, lets the user
 * mark one as default, edit or delete an entry, or add a new one, and in selection mode hands the
 * tapped address on to the order flow. The "user/profile/addressList" response is kept in the
 * dataAddress field, and getAddressCellView reads it to decide which row gets the checked drawable
 * and which id is stored in address_id for the submit button. Opening the add/edit screen first
 * calls registBroadCast, so a later "com.alvovik.refresh_data" broadcast triggers refresh, and
 * onDestroy unregisters that receiver. Values read through get(...) decide whether rows can be
 * picked and whether the choice goes back by local broadcast or by launching the order
 * confirmation screen.
 */
package com.alvovik.fragment.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.data.brach.DataAddress;
import com.alvovik.model.data.response.DataResult;
import com.alvovik.model.newbrach.User_Address;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerFragment extends BaseFragment {
    private LinearLayout no_addressLayout;
    /**
     * Last list response; its address id marks the checked row, and each row's checkbox listener
     * rewrites it.
     */
    private DataAddress dataAddress;

    private EpinBaseAdapter baseAdapter;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Page number passed to the adapter with each data set; refresh resets it to 1, and no code
     * here advances it.
     */
    private int page = 1;
    private ImageView addImageView;
    private List<User_Address> addressList;
    /**
     * True when the screen is opened to pick an address, from the "selectAddress" argument;
     * initView installs the row click handler only in that case.
     */
    private boolean selectBool;
    /**
     * Taken from the "rec_ids" argument and handed back unchanged with the chosen address.
     */
    private String rec_ids;
    /**
     * Id of the row currently drawn as checked. It is filled while rows render and cleared when
     * that row is unchecked, and the submit button needs it to be non-null.
     */
    private String address_id;
    /**
     * Decides how a picked address is returned: by local broadcast when true, otherwise by
     * launching the order screen.
     */
    private boolean isBroadcast = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_manager, null);
        initView(view);
        return view;

    }

    private void initView(View view) {
        HeaderTopView header_top = (HeaderTopView) view.findViewById(R.id.header_top);
        header_top.initView("收货地址", null, true);
        addImageView = (ImageView) view.findViewById(R.id.addAddress);
        // These casts unbox stored arguments, so the caller must set "selectAddress" and the
        // Boolean key two lines down before showing this fragment; a missing Boolean throws on
        // unboxing.
        selectBool = (Boolean) get("selectAddress");
        rec_ids = (String) get("rec_ids");
        // The key is read exactly as spelled here, so callers must store the flag under this same
        // string.
        isBroadcast = (Boolean) get("isBroacast");
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        // BOTH also enables pull-up, but the pull-up handler below only ends the animation, so
        // only pull-down reloads data.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        baseAdapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(baseAdapter);
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {

            @Override
            public View getItemView(int position, View convertView,
                                    ViewGroup parent, Object t) {
                return getAddressCellView(convertView, t, position);
            }

        });
        TextView add_address = (TextView) view.findViewById(R.id.add_address);
        no_addressLayout = (LinearLayout) view.findViewById(R.id.no_address);
        add_address.setOnClickListener(onClickListener);
        view.findViewById(R.id.submit).setOnClickListener(onClickListener);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshListView.onRefreshComplete();
            }
        });
        // In this library, starting the refresh state this way calls onPullDownToRefresh, which
        // makes the first list request when the screen opens.
        pullToRefreshListView.setRefreshing();
        header_top.setHeaderListenter(new HeaderTopView.HeaderListenter() {

            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
        if (selectBool) {
            pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list counts its pull-to-refresh header as position 0, so position - 1
                    // gives the adapter index; tapping the first address gives position 1 and
                    // adapter item 0.
                    User_Address address = (User_Address) baseAdapter.getItem(position - 1);
                    // This fragment is popped before the result goes out, so the broadcast or the
                    // launched order screen acts on the screen underneath.
                    popStack();
                    if (isBroadcast) {
                        Intent intent = new Intent();
                        intent.putExtra("rec_ids", rec_ids);
                        intent.putExtra("address_id", address.getAddress_id());
                        // Receivers of "com.alvovik.pay_success" get the passed-through rec_ids
                        // together with the chosen address id.
                        intent.setAction("com.alvovik.pay_success");
                        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
                    } else {
                        put("rec_ids", rec_ids);
                        put("address_id", address.getAddress_id());
                        launch(true, FragmentClasses.sureOrderFragment);
                    }


                }


            });
        }
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver must be registered before the editor opens so its
                // "com.alvovik.refresh_data" broadcast reloads this list.
                registBroadCast();
                put("isEdit", false);
                put("address", null);
                launch(true, FragmentClasses.addressAddOrEditFragment);
            }
        });

    }

    /**
     * 刷新数据
     */
    private void refresh() {
        // Sets the page back to 1 and calls the adapter's refresh before the request, so setData
        // later receives page 1 with the new response.
        page = 1;
        baseAdapter.refresh();
        getAddressList();

    }

    private void getAddressList() {
        // The request body is one map entry, "json", holding a JSON object that carries only the
        // session.
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            map.put("json", jsonObject.toString());
            Log.w("ff", "-------getAddressList-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/profile/addressList", new OkHttpClientManager.ResultCallback<DataAddress>() {


            @Override
            public void onResponse(DataAddress dataAddress) {
                loadAddresses(dataAddress);
            }


            private void loadAddresses(DataAddress dataAddress) {

                // Stored for getAddressCellView, which compares each row's id with this response's
                // address id when it draws the row.
                AddressManagerFragment.this.dataAddress = dataAddress;
                addressList = dataAddress.getList();
                // When the response is empty, the no-address layout replaces the list and the
                // "address_id" value in the "epinUser" prefs is set to null.
                if (dataAddress == null || dataAddress.getList().size() <= 0) {
                    no_addressLayout.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setVisibility(View.GONE);
                    PrefsUtil.getPrefs("epinUser").put("address_id", null);

                } else {
                    no_addressLayout.setVisibility(View.GONE);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    baseAdapter.setData(dataAddress.getList(), page);
                    pullToRefreshListView.onRefreshComplete();
                }
            }


        }, map);
    }

    /**
     * One handler serves both the empty-state add text and the submit button; the two are told
     * apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.add_address) {
                registBroadCast();
                put("isEdit", false);
                put("address", null);
                launch(true, FragmentClasses.addressAddOrEditFragment);

            }
            if (v.getId() == R.id.submit) {
                // address_id is set only while the row matching the response's address id is
                // drawn, so tapping submit before such a row renders shows a prompt and sends no
                // request.
                if (address_id == null) {
                    ToastUtils.showToast(BaseActivity.getActivity(), "请先选择默认地址");
                } else {
                    setDefailAddress(address_id);
                }

            }
        }
    };

    /**
     * Builds or reuses one address row. A view is inflated only when convertView is null;
     * otherwise the holder stored in its tag is reused and rebound to this address.
     */
    public View getAddressCellView(View convertView, Object t, int position) {
        final User_Address address = (User_Address) t;
        AddressManagerFragment.AddressViewHolder holder = null;
        if (convertView == null) {


            holder = new AddressManagerFragment.AddressViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_address_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
            holder.addressView = (TextView) convertView.findViewById(R.id.address);
            holder.editView = (TextView) convertView.findViewById(R.id.edit);
            holder.deleteView = (TextView) convertView.findViewById(R.id.delete);
            holder.selectBox = (CheckBox) convertView.findViewById(R.id.select);
            convertView.setTag(holder);


        } else {
            holder = (AddressManagerFragment.AddressViewHolder) convertView.getTag();
        }
        holder.nameView.setText(address.getConsignee());
        holder.phoneView.setText(address.getMobile());
        // Province, city, district and street are joined with no separator.
        holder.addressView.setText(address.getProvince_name() + address.getCity_name() + address.getDistrict_name() + address.getAddress());
        // A new listener is attached on every bind and replaces the one from the view's previous
        // position, so toggles act on the address now shown.
        holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a row makes its id the marked id. Unchecking the marked row clears the
                // id to "" and address_id to null, while unchecking any other row still makes it
                // the marked one. The adapter is then notified so all rows redraw their drawables.
                if (isChecked) {
                    dataAddress.setAddress_id(address.getAddress_id());
                } else {
                    if (dataAddress.getAddress_id().equals(address.getAddress_id())) {
                        dataAddress.setAddress_id("");
                        address_id = null;
                    } else {
                        dataAddress.setAddress_id(address.getAddress_id());
                    }

                }
                baseAdapter.notifyAdapter();
            }
        });
        // The drawable, not the checkbox state, shows the selection, and drawing the marked row
        // also copies its id into address_id for submit.
        if (dataAddress.getAddress_id().equals(address.getAddress_id())) {
            address_id = address.getAddress_id();
            holder.selectBox.setButtonDrawable(R.drawable.icon_gou);
        } else {
            holder.selectBox.setButtonDrawable(R.drawable.icon_quan_kong);
        }
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑地址
                registBroadCast();
                put("isEdit", true);
                put("address", address);
                launch(true, FragmentClasses.addressAddOrEditFragment);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除地址
                deteleAddress(address.getAddress_id());
            }
        });


        return convertView;
    }

    /**
     * Posts the chosen id to "user/profile/ajaxmakeaddress" and shows the server's result text as
     * a toast; the list is not reloaded afterwards.
     */
    private void setDefailAddress(String address_id) {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("address_id", address_id);
            map.put("json", jsonObject.toString());
            Log.w("ff", "-------setDefailAddress-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/profile/ajaxmakeaddress", new OkHttpClientManager.ResultCallback<DataResult>() {


            @Override
            public void onResponse(DataResult result) {
                handleSetDefaultResult(result);

            }

            public void handleSetDefaultResult(DataResult result) {
                ToastUtils.showToast(BaseActivity.getActivity(), result.getResult());
            }
        }, map);
    }

    /**
     * Posts the id to "user/profile/delAddress". The reply is read as a plain string and not
     * inspected, so any response shows the success toast and reloads the list from page 1.
     */
    private void deteleAddress(String address_id) {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("address_id", address_id);
            map.put("json", jsonObject.toString());
            Log.w("ff", "-------getAddressList-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/profile/delAddress", new OkHttpClientManager.ResultCallback<String>() {


            @Override
            public void onResponse(String result) {
                handleDeleteResult(result);
            }

            public void handleDeleteResult(String result) {
                ToastUtils.showToast(BaseActivity.getActivity(), "删除成功");


                refresh();
            }


        }, map);
    }

    /**
     * Holds a row's child views in its convertView tag, so reused rows skip the findViewById
     * lookups.
     */
    class AddressViewHolder {
        TextView nameView, phoneView, addressView, editView, deleteView;
        CheckBox selectBox;
    }

    /**
     * Unregistering before registering keeps one registration after repeated trips to the editor,
     * instead of several that would each start a refresh.
     */
    public void registBroadCast() {
        if (broadcastReceiver != null) {

            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(broadcastReceiver,
                new IntentFilter("com.alvovik.refresh_data"));
    }

    /**
     * Reloads the list from page 1 each time the editor broadcasts "com.alvovik.refresh_data".
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w("gg", "-----------onReceive---------");
            refresh();

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made by registBroadCast, so the receiver stops refreshing once
        // this fragment is destroyed.
        if (broadcastReceiver != null) {
            Log.w("gg", "-----------unregisterReceiver---------");
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);

        }

    }
}
