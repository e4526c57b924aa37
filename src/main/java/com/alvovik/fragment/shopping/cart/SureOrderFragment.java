/*
 * Builds the order confirmation screen for cart items. onCreateView reads the cart ids and address
 * id passed in and posts them to flow/index, and getDataShowView then renders one cell per store
 * along with the address, freight, balance and points rows from the returned details. The balance
 * and points switches, each store's shipping radio buttons and the freight text all feed
 * showBalance, showIntegral and payPrice. These recompute the deductions and the amount due from
 * the stored details and from the text in freightView, so each change must call payPrice after the
 * deduction texts are set. Self-pickup point and time choices return through a local broadcast and
 * are written into the stored details by store index. Submitting posts per-store arrays built in
 * goods-list order to flow/done, then starts Alipay or WeChat payment or opens the success screen.
 */
package com.alvovik.fragment.shopping.cart;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.data.brach.DataSureOrderDetails;
import com.alvovik.model.data.response.DataPayResult;
import com.alvovik.model.newbrach.OrderStore;
import com.alvovik.model.newbrach.SelfPoint;
import com.alvovik.model.newbrach.Shiping;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.PayUtils;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.utility.WXPayUtils;
import com.alvovik.view.FoldControl;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.PopupWindowUtil;
import com.alvovik.view.common.ExiuSwitchCtrl2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class SureOrderFragment extends BaseFragment {

    /**
     * Action that the self-pickup point and time screens broadcast on; registBroadCastReciver
     * listens for it, and broadcastReceiver routes each result by its brocateType extra.
     */
    public static final String ADDRESS_BROCATE = "address_brocate";

    private LinearLayout rightLayout;
    private TextView stateView;
    private TextView phoneView, send_nameView, freightView, curess_balanceView, curess_integralView, has_balanceView;
    private TextView has_integralView, send_timeView, addressView, total_priceView, goods_priceView;
    private EpinBaseAdapter shoppingBaseAdapter;
    private RelativeLayout no_addressLayout, has_addressLayout, balance_layout, pay_mode_layout;
    private RelativeLayout curres_integral_layout, integral_layout, curres_balance_layout;
    private RelativeLayout address_layout;
    private View integralView, balanceView;
    private TextView pay_modeView;
    private ExiuSwitchCtrl2 balanceSwitchCtrl, integralSwitchCtrl;
    /**
     * rec_ids and address_id arrive as fragment arguments and are sent to both flow/index and
     * flow/done. address_id is replaced by the consignee id the server returns and by an address
     * picked on the address screen. shipping_id holds the id of the last shipping option checked.
     */
    private String rec_ids, address_id, shipping_id = "";
    /**
     * Starting value of the sum of every store's selected shipping fee that is written into
     * freightView.
     */
    private int shipping_fee;
    /**
     * Details from the last flow/index response. It is null until that request returns, yet the
     * price methods and submission read it. Shipping choices, pickup points and pickup dates
     * chosen on screen are written back into its store list.
     */
    private DataSureOrderDetails sureOrderDetail;
    private LinearLayout all_store_layout;
    private String totalMoney;
    /**
     * Payment code chosen in the pay-mode popup; it stays null until a choice is made, and
     * submitOrder sets it to weixin when nothing is due.
     */
    private String mPay_code;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cart ids and address id must be read before sureOrderDetail runs, because that
        // request sends them. The request is asynchronous, so the view is returned before any data
        // is shown.
        View view = inflater.inflate(R.layout.fragment_sure_order, null);
        address_id = (String) get("address_id");
        rec_ids = (String) get("rec_ids");
        initView(view);
        sureOrderDetail();
        return view;
    }

    /**
     * Looks up the views once and wires the back button and the two switches. Each switch handler
     * updates row visibility first, because payPrice subtracts a deduction only while its row is
     * VISIBLE. It then sets both deduction texts and calls payPrice last, so the total reads the
     * new values.
     */
    private void initView(View view) {
        HeaderTopView headerTopView = ((HeaderTopView) view.findViewById(R.id.header_top));
        headerTopView.initView("确认订单", null, true);
        balanceSwitchCtrl = ((ExiuSwitchCtrl2) view.findViewById(R.id.balance_ctr));
        integralSwitchCtrl = ((ExiuSwitchCtrl2) view.findViewById(R.id.integral_ctr));
        send_nameView = (TextView) view.findViewById(R.id.send_name);
        phoneView = (TextView) view.findViewById(R.id.phone);
        stateView = (TextView) view.findViewById(R.id.state);
        balanceView = view.findViewById(R.id.yue_view);
        integralView = view.findViewById(R.id.jifen_view);
        send_timeView = (TextView) view.findViewById(R.id.send_time);
        addressView = (TextView) view.findViewById(R.id.address);
        total_priceView = (TextView) view.findViewById(R.id.total_price);
        address_layout = (RelativeLayout) view.findViewById(R.id.address_layout);
        address_layout.setOnClickListener(onClickListener);
        no_addressLayout = (RelativeLayout) view.findViewById(R.id.no_addresslayout);
        has_addressLayout = (RelativeLayout) view.findViewById(R.id.has_addresslayout);
        curres_balance_layout = (RelativeLayout) view.findViewById(R.id.curres_balance_layout);
        curres_integral_layout = (RelativeLayout) view.findViewById(R.id.curres_integral_layout);
        balance_layout = (RelativeLayout) view.findViewById(R.id.balance_layout);
        integral_layout = (RelativeLayout) view.findViewById(R.id.integral_layout);
        all_store_layout = (LinearLayout) view.findViewById(R.id.all_store_layout);
        pay_mode_layout = (RelativeLayout) view.findViewById(R.id.pay_mode_layout);
        pay_mode_layout.setOnClickListener(onClickListener);
        has_balanceView = (TextView) view.findViewById(R.id.has_balance);
        pay_modeView = (TextView) view.findViewById(R.id.pay_mode);
        curess_integralView = (TextView) view.findViewById(R.id.curess_integral);
        curess_balanceView = (TextView) view.findViewById(R.id.curess_balance);
        has_integralView = (TextView) view.findViewById(R.id.has_integral);
        goods_priceView = (TextView) view.findViewById(R.id.goods_price);
        freightView = (TextView) view.findViewById(R.id.freight);
        rightLayout = (LinearLayout) view.findViewById(R.id.right_layout);
        rightLayout.setOnClickListener(onClickListener);

        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
        balanceSwitchCtrl.setOniOSSwitchListener(new ExiuSwitchCtrl2.OniOSSwitchListener() {
            @Override
            public void oniOSSelected() {
                balance_layout.setVisibility(View.VISIBLE);
                balanceView.setVisibility(View.VISIBLE);
                ToastUtils.showToast(BaseActivity.getActivity(), "您已开启使用余额支付");
                // With points also on, the balance covers only what is left after points, so both
                // deductions are recomputed. Each helper reads only the stored details and not the
                // other's text, so their order does not matter here.
                if (integralSwitchCtrl.getValue()) {
                    showBalance();
                    showIntegral();
                } else {
                    // Without points, the balance covers freight plus goods, capped at the user's
                    // balance. Example: freight 10, goods 100 and balance 50 show -50; with
                    // balance 200 they show -110.0.
                    double freight = Double.parseDouble(freightView.getText().toString()) + Double.parseDouble(sureOrderDetail.getTotal_goods_price());
                    if (freight >= Double.parseDouble(sureOrderDetail.getYour_surplus())) {
                        has_balanceView.setText("-" + sureOrderDetail.getYour_surplus());
                    } else {
                        has_balanceView.setText("-" + String.valueOf(freight));
                    }
                    has_integralView.setText("0");
                }
                payPrice();
            }

            @Override
            public void oniOSUnSelected() {
                ToastUtils.showToast(BaseActivity.getActivity(), "您关闭使用余额支付");
                // Turning the balance off zeroes its text as well as hiding its row. The points
                // deduction does not depend on the balance, so it is only recomputed or zeroed.
                has_balanceView.setText("0");
                balanceView.setVisibility(View.GONE);
                balance_layout.setVisibility(View.GONE);
                if (integralSwitchCtrl.getValue()) {
                    showIntegral();
                } else {
                    has_integralView.setText("0");
                }
                payPrice();
            }
        });

        integralSwitchCtrl.setOniOSSwitchListener(new ExiuSwitchCtrl2.OniOSSwitchListener() {
            @Override
            public void oniOSSelected() {
                ToastUtils.showToast(BaseActivity.getActivity(), "您已开启使用积分支付");
                integral_layout.setVisibility(View.VISIBLE);
                integralView.setVisibility(View.VISIBLE);
                // With the balance also on, its deduction is recomputed after points are set, so
                // it covers only the remainder.
                if (balanceSwitchCtrl.getValue()) {
                    showIntegral();
                    showBalance();
                } else {
                    showIntegral();
                    has_balanceView.setText("0");
                }
                payPrice();
            }

            @Override
            public void oniOSUnSelected() {
                ToastUtils.showToast(BaseActivity.getActivity(), "您已关闭使用积分支付");
                integral_layout.setVisibility(View.GONE);
                integralView.setVisibility(View.GONE);
                has_integralView.setText("0");
                // Turning points off raises what the balance must cover, so the balance deduction
                // is recomputed when its switch is on.
                if (balanceSwitchCtrl.getValue()) {
                    showBalance();
                } else {
                    has_balanceView.setText("0");
                }
                payPrice();
            }
        });
    }

    /**
     * Renders a flow/index response. It builds one store cell per goods-list entry, sets the
     * server's total freight, and shows the balance and points rows only when their allow flags
     * equal "1". It shows either the consignee block or the empty-address block, and ends with
     * payPrice, so freightView and both deduction texts must already be set.
     */
    private void getDataShowView(DataSureOrderDetails sureOrderDetail) {
        if (sureOrderDetail.getGoods_list() != null && sureOrderDetail.getGoods_list().size() > 0) {
            // Old cells are cleared first because this runs again after each address change. Child
            // index i stays equal to goods-list index i, and postscript and broadcastReceiver rely
            // on that.
            all_store_layout.removeAllViews();
            for (int i = 0; i < sureOrderDetail.getGoods_list().size(); i++) {
                all_store_layout.addView(getStoreCellView(sureOrderDetail.getGoods_list().get(i), i));
            }
        }
        // freightView starts from the server total; the shipping-option handler later overwrites
        // it with the sum of the stores' chosen fees.
        freightView.setText(sureOrderDetail.getTotal().getShipping_fee());
        // Any value other than "1" hides both the current-balance row and the deduction row, which
        // also stops payPrice from subtracting a balance.
        if (!sureOrderDetail.getAllow_use_surplus().equals("1")) {
            curres_balance_layout.setVisibility(View.GONE);
            balance_layout.setVisibility(View.GONE);
        } else {
            showBalance();
        }
        if (!sureOrderDetail.getAllow_use_epin_gold().equals("1")) {
            curres_integral_layout.setVisibility(View.GONE);
            integral_layout.setVisibility(View.GONE);
        } else {
            showIntegral();
        }
        // The available points and balance are shown with a ¥ prefix even when their rows were
        // hidden above.
        curess_integralView.setText("¥" + sureOrderDetail.getYour_epin_gold());
        curess_balanceView.setText("¥" + sureOrderDetail.getYour_surplus());
        // A consignee without an address id counts as no address. When the id is present it
        // replaces address_id, so submission uses the server's address.
        if (sureOrderDetail.getConsignee() != null && sureOrderDetail.getConsignee().getAddress_id() != null) {
            send_nameView.setText(sureOrderDetail.getConsignee().getConsignee());
            phoneView.setText(sureOrderDetail.getConsignee().getMobile());
            addressView.setText(sureOrderDetail.getConsignee().getProvince_name() + sureOrderDetail.getConsignee().getCity_name()
                    + sureOrderDetail.getConsignee().getDistrict_name() + sureOrderDetail.getConsignee().getAddress());
            address_id = sureOrderDetail.getConsignee().getAddress_id();
            has_addressLayout.setVisibility(View.VISIBLE);
            no_addressLayout.setVisibility(View.GONE);
        } else {
            has_addressLayout.setVisibility(View.GONE);
            no_addressLayout.setVisibility(View.VISIBLE);
        }
        goods_priceView.setText(sureOrderDetail.getTotal_goods_price());
        // The presale notice takes its date only from the first goods item of the first store and
        // appears only when that date is non-empty.
        if (sureOrderDetail.getGoods_list() != null && sureOrderDetail.getGoods_list().get(0) != null
                && sureOrderDetail.getGoods_list().get(0).getGoods_list() != null && StringUtil.isNotEmpty(sureOrderDetail.getGoods_list().get(0).getGoods_list().get(0).getShipping_start_date())) {
            send_timeView.setVisibility(View.VISIBLE);
            send_timeView.setText("预售商品统一于" + sureOrderDetail.getGoods_list().get(0).getGoods_list().get(0).getShipping_start_date() + "发货");
        } else {
            send_timeView.setVisibility(View.GONE);
        }
        payPrice();
    }

    /**
     * 展示余额信息
     */
    private void showBalance() {
        // Sets the balance deduction to the smaller of the user's balance and what is still due
        // after points. With points on, the points used are the smaller of the order cap and the
        // user's points. The goods left after them, plus freight, is what the balance must cover.
        // Example: goods 100, freight 10, points 30, cap 50 and balance 200 leave 70 + 10, shown
        // as -80.00; with balance 50 the text is -50.
        DecimalFormat decimalFormat = new DecimalFormat("########0.00");
        if (integralSwitchCtrl.getValue()) {
            if (Double.parseDouble(sureOrderDetail.getOrder_max_epin_gold())
                    >= Double.parseDouble(sureOrderDetail.getYour_epin_gold())) {
                double total_price = Double.parseDouble(sureOrderDetail.getTotal_goods_price()) - Double.parseDouble(sureOrderDetail.getYour_epin_gold());
                if (total_price >= 0) {
                    total_price = total_price + Double.parseDouble(freightView.getText().toString());
                    if (total_price >= Double.parseDouble(sureOrderDetail.getYour_surplus())) {
                        has_balanceView.setText("-" + sureOrderDetail.getYour_surplus());
                    } else {
                        has_balanceView.setText("-" + decimalFormat.format(total_price));
                    }
                } else {
                    // Points exceed the goods total, and showIntegral caps them at that total, so
                    // the balance only has to cover freight.
                    if (Double.parseDouble(freightView.getText().toString()) >= Double.parseDouble(sureOrderDetail.getYour_surplus())) {
                        has_balanceView.setText("-" + sureOrderDetail.getYour_surplus());
                    } else {
                        has_balanceView.setText("-" + freightView.getText().toString());
                    }
                }
            } else {
                // The cap is smaller than the user's points, so the cap is what points take off
                // the goods.
                double total_price = Double.parseDouble(sureOrderDetail.getTotal_goods_price()) - Double.parseDouble(sureOrderDetail.getOrder_max_epin_gold());
                if (total_price >= 0) {
                    total_price = total_price + Double.parseDouble(freightView.getText().toString());
                    if (total_price >= Double.parseDouble(sureOrderDetail.getYour_surplus())) {
                        has_balanceView.setText("-" + sureOrderDetail.getYour_surplus());
                    } else {
                        has_balanceView.setText("-" + decimalFormat.format(total_price));
                    }
                } else {
                    if (Double.parseDouble(freightView.getText().toString()) >= Double.parseDouble(sureOrderDetail.getYour_surplus())) {
                        has_balanceView.setText("-" + sureOrderDetail.getYour_surplus());
                    } else {
                        has_balanceView.setText("-" + freightView.getText().toString());
                    }
                }
            }
        } else {
            // Points are off, so the balance covers freight plus goods. This branch formats with
            // String.valueOf, giving for example 110.0 rather than the two-decimal pattern.
            double balance = Double.parseDouble(freightView.getText().toString()) + Double.parseDouble(sureOrderDetail.getTotal_goods_price());
            if (Double.parseDouble(sureOrderDetail.getYour_surplus()) >= balance) {
                has_balanceView.setText("-" + String.valueOf(balance));
            } else {
                has_balanceView.setText("-" + sureOrderDetail.getYour_surplus());
            }
        }
    }

    /**
     * 展示积分信息
     */
    private void showIntegral() {
        // Sets the points deduction to the smallest of the order cap, the user's points and the
        // goods total; freight is never paid with points. Example: cap 50, points 30 and goods 100
        // show -30; cap 50, points 80 and goods 40 show -40. A missing cap or points value leaves
        // the text unchanged.
        if (sureOrderDetail.getOrder_max_epin_gold() == null || sureOrderDetail.getYour_epin_gold() == null) {
            return;
        }
        if (Double.parseDouble(sureOrderDetail.getOrder_max_epin_gold())
                >= Double.parseDouble(sureOrderDetail.getYour_epin_gold())) {
            if (Double.parseDouble(sureOrderDetail.getTotal_goods_price()) - Double.parseDouble(sureOrderDetail.getYour_epin_gold()) >= 0) {
                has_integralView.setText("-" + sureOrderDetail.getYour_epin_gold());
            } else {
                has_integralView.setText("-" + sureOrderDetail.getTotal_goods_price());
            }
        } else {
            if (Double.parseDouble(sureOrderDetail.getTotal_goods_price()) - Double.parseDouble(sureOrderDetail.getOrder_max_epin_gold()) >= 0) {
                has_integralView.setText("-" + sureOrderDetail.getOrder_max_epin_gold());
            } else {
                has_integralView.setText("-" + sureOrderDetail.getTotal_goods_price());
            }
        }
    }

    /**
     * 获取每个店铺的cell
     */
    public View getStoreCellView(final OrderStore store, final int index) {
        // Builds one store cell with the store name and amount, a grid of shipping options drawn
        // by getShipping_modeCellView, the goods fold view, and click handlers for the pickup
        // point and pickup time screens. index is the store's position in the goods list. It is
        // passed along so the broadcast result can find this cell and this entry.
        StoreHolder holder;
        View mView = null;
        if (mView == null) {
            holder = new StoreHolder();
            mView = View.inflate(BaseActivity.getActivity(), R.layout.fragment_sure_order_liststore, null);
            holder.storeNameView = ((TextView) mView.findViewById(R.id.store_name));
            holder.foldControl = ((FoldControl) mView.findViewById(R.id.addlayout));
            holder.sendModeLayout = (RelativeLayout) mView.findViewById(R.id.send_mode);
            holder.modeNameView = ((TextView) mView.findViewById(R.id.mode_name));
            holder.allPriceView = ((TextView) mView.findViewById(R.id.all_price));
            holder.messageView = ((EditText) mView.findViewById(R.id.message));
            holder.productNumView = ((TextView) mView.findViewById(R.id.product_num));
            holder.sinceLinear = ((LinearLayout) mView.findViewById(R.id.since_Linear));
            holder.timeSelectView = (TextView) mView.findViewById(R.id.time_select);
            holder.sinceSelectView = (TextView) mView.findViewById(R.id.since_select);
            holder.timeLayout = (RelativeLayout) mView.findViewById(R.id.time_layout);
            holder.sinceLayout = (RelativeLayout) mView.findViewById(R.id.since_layout);
            holder.shippingGridView = (PullToRefreshGridView) mView.findViewById(R.id.refreshGridView);
            mView.setTag(holder);
        } else {
            holder = (StoreHolder) mView.getTag();
        }
        holder.storeNameView.setText(store.getBrand_names());
        holder.allPriceView.setText("¥" + store.getAmount());
        // Each store gets its own adapter. The item renderer captures this store and its pickup
        // panel, so a selection writes to the right store entry.
        if (store.getShipping() != null && store.getShipping().size() > 0) {
            holder.modeNameView.setVisibility(View.GONE);
            holder.shippingGridView.setVisibility(View.VISIBLE);
            final EpinBaseAdapter shopAdapter = new EpinBaseAdapter();
            shopAdapter.setData(store.getShipping());
            holder.shippingGridView.setAdapter(shopAdapter);
            final StoreHolder finalHolder = holder;
            shopAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
                @Override
                public View getItemView(int i, View view, ViewGroup viewGroup, Object o) {
                    return getShipping_modeCellView(view, o, store, finalHolder.sinceLinear, shopAdapter);
                }
            });
        } else {
            // A store with no shipping options shows a text notice instead of the grid.
            holder.modeNameView.setVisibility(View.VISIBLE);
            holder.shippingGridView.setVisibility(View.GONE);
            holder.modeNameView.setText("暂不支持该地区配送");
        }
        if (store.getGoods_list() != null && store.getGoods_list().size() > 0) {
            holder.productNumView.setText("共" + store.getGoods_list().size() + "件商品");
            holder.foldControl.initView(store.getGoods_list(), store.getGoods_list().size() + "", true);
        }
        holder.sinceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver is registered before launching so the result broadcast from the
                // pickup screen is caught; registBroadCastReciver drops any earlier registration
                // first.
                registBroadCastReciver();
                put("selfpoint", store.getSelf_point());
                put("point", index);
                launch(true, FragmentClasses.sinceAddressFragment);
            }
        });
        holder.timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registBroadCastReciver();
                if (sureOrderDetail.getShipping_date() != null) {
                    // Dates with no child entries are removed in place from the shared details
                    // list. i steps back after each removal so the element that shifts into slot i
                    // is checked too. Example: [a(empty), b(empty), c] removes a, rechecks b at 0,
                    // removes it and keeps c.
                    for (int i = 0; i < sureOrderDetail.getShipping_date().size(); i++) {
                        if (sureOrderDetail.getShipping_date().get(i).getChild() == null
                                || sureOrderDetail.getShipping_date().get(i).getChild().size() <= 0) {
                            sureOrderDetail.getShipping_date().remove(i);
                            i--;
                        }
                    }
                }
                put("shipdate", sureOrderDetail.getShipping_date());
                put("point", index);
                launch(true, FragmentClasses.sinceTimeFragment);
            }
        });
        return mView;
    }

    /**
     * Posts the province id, cart ids, address id and session as one JSON string under the "json"
     * form key. org.json removes a key whose value is put as null, so store_id is never sent, and
     * address_id is left out while it is null.
     */
    private void sureOrderDetail() {
        Map<String, String> localMap = new HashMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put("province_id", EpinApplication.CITY_NAME_ID);
            object.put("cart_value", rec_ids);
            object.put("address_id", address_id);
            object.put("store_id", null);
            object.put("session", SessionUtil.getSession());
            localMap.put("json", object.toString());
            Log.w("ff", "-------sureOrderDetail-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback stores the response before rendering, because every later price calculation
        // and the submission read the stored copy.
        OkHttpClientManager.postAsyn("flow/index", new OkHttpClientManager.ResultCallback<DataSureOrderDetails>() {
            @Override
            public void onResponse(DataSureOrderDetails o) {
                handleDetails(o);
            }

            /**
             * 保存订单详情并刷新界面
             */
            public void handleDetails(DataSureOrderDetails dataSureOrderDetails) {
                sureOrderDetail = dataSureOrderDetails;
                getDataShowView(dataSureOrderDetails);
            }
        }, localMap);
    }

    //提交订单
    private void submitOrder() {
        // The submit area stays disabled for the whole request so a second tap cannot post another
        // order. It is re-enabled on success, on a service error, or when building the JSON fails.
        rightLayout.setClickable(false);
        rightLayout.setEnabled(false);
        Map<String, String> localMap = new HashMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put("session", SessionUtil.getSession());
            object.put("shipping_dateStr", shippingDate());
            // point_id, shipping_dateStr and shipping_type are arrays of single-key objects keyed
            // by ru_id, while postscript, shipping, ru_id and ru_name are positional arrays in
            // goods-list order.
            object.put("point_id", pointIds());
            object.put("postscript", postscript());
            object.put("shipping", getShippingId());
            object.put("shipping_type", shipping_types());
            // When nothing is left to pay, the code is set to weixin, so the server still receives
            // a payment code.
            if (Double.parseDouble(total_priceView.getText().toString()) <= 0) {
                mPay_code = "weixin";
            }
            object.put("pay_code", mPay_code);
            object.put("cart_value", rec_ids);
            object.put("ru_id", getRuIds());
            object.put("ru_name", getRuNames());
            // The shown deductions carry a leading "-"; the server receives them as positive
            // amounts. As in payPrice, only a deduction whose row is shown is sent.
            object.put("epin_gold", integral_layout.getVisibility() == View.VISIBLE ? has_integralView.getText().toString().replace("-", "") : "0");
            object.put("surplus", balance_layout.getVisibility() == View.VISIBLE ? has_balanceView.getText().toString().replace("-", "") : "0");
            object.put("address_id", address_id);
            object.put("user_id", PrefsUtil.getInstance("epinUser").getString("uid", ""));
            // These four keys are put as null, which org.json treats as removal, so none of them
            // is sent.
            object.put("how_oos", null);
            object.put("inv_type", null);
            object.put("inv_payee", null);
            object.put("inv_content", null);
            localMap.put("json", object.toString());
            Log.w("gg", "-------submitOrder-----------");
        } catch (JSONException e) {
            rightLayout.setClickable(true);
            rightLayout.setEnabled(true);
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("flow/done", new OkHttpClientManager.ResultCallback<DataPayResult>() {
            @Override
            public void onResponse(DataPayResult o) {
                handlePayResult(o);
            }

            @Override
            public void onEpinServiceException() {
                super.onEpinServiceException();
                BaseActivity.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rightLayout.setClickable(true);
                        rightLayout.setEnabled(true);
                    }
                });
            }

            // amount is the server's remaining amount to pay. Above zero, the screen is closed and
            // payment starts with the chosen code: Alipay reports back through this fragment, and
            // WeChat through the pay-success broadcast registered just before. At zero or below,
            // the success screen opens directly.
            public void handlePayResult(DataPayResult result) {
                ToastUtils.showToast(BaseActivity.getActivity(), "订单提交成功");
                rightLayout.setClickable(true);
                rightLayout.setEnabled(true);
                //判断是否已经用余额和积分把支付金额消耗完
                if (Double.parseDouble(result.getAmount()) > 0) {
                    // popStack runs before payment starts, so this screen is gone by the time a
                    // payment result arrives.
                    popStack();
                    //首先判断是哪种方式支付
                    if (mPay_code.equals("alipay")) {
                        PayUtils.startPay(result.getSign().getSign(), SureOrderFragment.this, result.getAmount(), "dingdanxiangqing");
                    } else if (mPay_code.equals("weixin")) {
                        // The receiver must be registered before the WeChat call so the success
                        // broadcast is not missed.
                        registBroadCast();
                        WXPayUtils.payWithWeChat(BaseActivity.getActivity(), result);
                    }
                } else {
                    popStack();
                    put("type", "dingdanxiangqing");
                    launch(true, FragmentClasses.orderSuccessFragment);
                }

                // These four local broadcasts let other screens refresh cart counts and data after
                // the order; they are sent on both paths above.
                Intent intent = new Intent();
                intent.setAction("com.alvovik.cart_num");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);

                Intent intent2 = new Intent();
                intent2.setAction("com.alvovik.refresh_data");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent2);

                //更新购物车数量
                Intent intent3 = new Intent();
                intent3.setAction("com.alvovik.get_cart_number");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent3);

                //购物车修改数量
                Intent intent4 = new Intent();
                intent4.setAction("com.alvovik.change.cart.num");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent4);
            }
        }, localMap);
    }


    /**
     * Holds the looked-up views of one store cell; it is set as the cell's tag.
     */
    class StoreHolder {
        TextView storeNameView, modeNameView, allPriceView, productNumView, timeSelectView, sinceSelectView;
        EditText messageView;
        FoldControl foldControl;
        LinearLayout sinceLinear;
        RelativeLayout sendModeLayout, sinceLayout, timeLayout;
        PullToRefreshGridView shippingGridView;
    }


    /**
     * Builds one single-key object per self-pickup store, mapping its ru_id to its chosen point
     * id. Delivery stores are skipped, so the array can be shorter than the goods list. Example:
     * store A as pickup with point 7 and store B as delivery give [{"A":"7"}].
     */
    private JSONArray pointIds() {
        JSONArray jsonArray = new JSONArray();
        if (sureOrderDetail != null && sureOrderDetail.getGoods_list() != null && sureOrderDetail.getGoods_list().size() > 0) {
            for (int i = 0; i < sureOrderDetail.getGoods_list().size(); i++) {
                JSONObject object = new JSONObject();
                try {
                    if (sureOrderDetail.getGoods_list().get(i).isSelf()) {
                        object.put(sureOrderDetail.getGoods_list().get(i).getRu_id(), sureOrderDetail.getGoods_list().get(i).getPoint_id());
                        jsonArray.put(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return jsonArray;
    }

    /**
     * 如果选择了自提必须要有自提点和自提时间
     */
    private boolean isSelectTimeAndAddress() {
        // Walks the stores in order and stops at the first self-pickup store missing a point id or
        // a pickup date, showing a toast for what is missing; the point is checked before the
        // date. Returns true when no details are loaded or no store is self-pickup.
        if (sureOrderDetail != null && sureOrderDetail.getGoods_list() != null && sureOrderDetail.getGoods_list().size() > 0) {
            for (int i = 0; i < sureOrderDetail.getGoods_list().size(); i++) {
                if (sureOrderDetail.getGoods_list().get(i).isSelf()) {
                    if (StringUtil.isEmpty((CharSequence) sureOrderDetail.getGoods_list().get(i).getPoint_id())) {
                        ToastUtils.showToast(BaseActivity.getActivity(), "请选择自提点");
                        return false;
                    } else if (StringUtil.isEmpty((CharSequence) sureOrderDetail.getGoods_list().get(i).getShipping_dateStr())) {
                        ToastUtils.showToast(BaseActivity.getActivity(), "请选择取货时间");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same shape as pointIds, but each object carries the pickup date string of a self-pickup
     * store.
     */
    private JSONArray shippingDate() {
        JSONArray jsonArray = new JSONArray();
        if (sureOrderDetail != null && sureOrderDetail.getGoods_list() != null && sureOrderDetail.getGoods_list().size() > 0) {
            for (int i = 0; i < sureOrderDetail.getGoods_list().size(); i++) {
                JSONObject object = new JSONObject();
                try {
                    if (sureOrderDetail.getGoods_list().get(i).isSelf()) {
                        object.put(sureOrderDetail.getGoods_list().get(i).getRu_id(), sureOrderDetail.getGoods_list().get(i).getShipping_dateStr());
                        jsonArray.put(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    /**
     * Builds one object per store, pickup or not, mapping ru_id to its shipping type. The stored
     * details must already be loaded when this runs.
     */
    private JSONArray shipping_types() {
        JSONArray jsonArray = new JSONArray();
        if (sureOrderDetail.getGoods_list() != null && sureOrderDetail.getGoods_list().size() > 0) {
            for (int i = 0; i < sureOrderDetail.getGoods_list().size(); i++) {
                JSONObject object = new JSONObject();
                try {
                    object.put(sureOrderDetail.getGoods_list().get(i).getRu_id(), sureOrderDetail.getGoods_list().get(i).getShipping_type());
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    /**
     * Reads each store's message box from the cell at the same index, so it depends on
     * all_store_layout holding exactly one cell per goods-list entry, in order. Empty messages are
     * still added, which keeps the array positional.
     */
    private JSONArray postscript() {
        JSONArray jsonArray = new JSONArray();
        if (sureOrderDetail != null && sureOrderDetail.getGoods_list() != null && sureOrderDetail.getGoods_list().size() > 0) {
            for (int i = 0; i < sureOrderDetail.getGoods_list().size(); i++) {
                String messageContent = ((EditText) all_store_layout.getChildAt(i).findViewById(R.id.message)).getText().toString();
                jsonArray.put(messageContent);
            }
        }
        return jsonArray;
    }

    /**
     * Gives each store's current shipping id in goods-list order. Together with getRuIds,
     * getRuNames and postscript it forms parallel arrays in which index i refers to the same
     * store.
     */
    private JSONArray getShippingId() {
        JSONArray jsonArray = new JSONArray();
        if (sureOrderDetail != null && sureOrderDetail.getGoods_list() != null && sureOrderDetail.getGoods_list().size() > 0) {
            for (int i = 0; i < sureOrderDetail.getGoods_list().size(); i++) {
                jsonArray.put(sureOrderDetail.getGoods_list().get(i).getTmp_shipping_id());
            }
        }

        return jsonArray;
    }

    /**
     * Store ids in goods-list order, parallel to getShippingId.
     */
    private JSONArray getRuIds() {
        JSONArray jsonArray = new JSONArray();
        if (sureOrderDetail != null && sureOrderDetail.getGoods_list() != null && sureOrderDetail.getGoods_list().size() > 0) {
            for (int i = 0; i < sureOrderDetail.getGoods_list().size(); i++) {
                jsonArray.put(sureOrderDetail.getGoods_list().get(i).getRu_id());
            }
        }
        return jsonArray;
    }

    /**
     * Store names in goods-list order, parallel to getRuIds.
     */
    private JSONArray getRuNames() {
        JSONArray jsonArray = new JSONArray();
        if (sureOrderDetail != null && sureOrderDetail.getGoods_list() != null && sureOrderDetail.getGoods_list().size() > 0) {
            for (int i = 0; i < sureOrderDetail.getGoods_list().size(); i++) {
                jsonArray.put(sureOrderDetail.getGoods_list().get(i).getRu_name());
            }
        }
        return jsonArray;
    }

    /**
     * 配送方式选择弹窗
     */
    private void distributionModeDialog(Context context, final TextView modeNameView,
                                        final TextView allPriceView, final OrderStore orderStore, final LinearLayout sinceLinear) {
        // Opens a dialog bound to the store's shipping list and resets shipping_fee to zero; the
        // close icon and the sure button both just dismiss it.
        final Dialog dialog = new Dialog(context, R.style.TRANSDIALOG);
        View view = View.inflate(context, R.layout.fragment_distribution_lv_mode, null);
        dialog.setContentView(view);
        dialog.show();
        shipping_fee = 0;
        ImageView deleteImageView = (ImageView) view.findViewById(R.id.delete);
        ListView modeListView = (ListView) view.findViewById(R.id.listview_mode);
        shoppingBaseAdapter = new EpinBaseAdapter();
        shoppingBaseAdapter.setData(orderStore.getShipping());
        modeListView.setAdapter(shoppingBaseAdapter);
        shoppingBaseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int i, View view, ViewGroup viewGroup, Object o) {
                return null;
            }
        });
        Button sureButton = (Button) view.findViewById(R.id.sure);
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    /**
     * Renders one shipping option as a radio button labelled with its name and fee, colouring the
     * text from "(" to the end red, so "Express(¥8)" shows "(¥8)" in red. The option whose id
     * equals the store's temporary shipping id is checked. Binding that option also stores its fee
     * on the store and shows or hides the pickup panel.
     */
    public View getShipping_modeCellView(View mView, final Object object, final OrderStore store, final LinearLayout linearLayout, final EpinBaseAdapter shoppingBaseAdapter) {
        ShippingModeHolder holder = null;
        final Shiping shipping_mode = (Shiping) object;
        if (mView == null) {
            holder = new ShippingModeHolder();
            mView = View.inflate(getContext(), R.layout.fragment_distribution_lv_item, null);
            holder.modeButton = (RadioButton) mView.findViewById(R.id.personal_gender_male);
            mView.setTag(holder);
        } else {
            holder = (ShippingModeHolder) mView.getTag();
        }
        holder.modeButton.setText(shipping_mode.getShipping_name() + "(" + "¥" + shipping_mode.getShipping_fee() + ")");
        SpannableString spannableString = new SpannableString(holder.modeButton.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), holder.modeButton.getText().toString().indexOf("("), holder.modeButton.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.modeButton.setText(spannableString);
        if (store.getTmp_shipping_id().equals(shipping_mode.getShipping_id())) {
            // Code "cac" marks a self-pickup option. It shows the pickup point and time panel and
            // flags the store as self, which pointIds, shippingDate and isSelectTimeAndAddress
            // read.
            if (shipping_mode.getShipping_code().equals("cac")) {
                linearLayout.setVisibility(View.VISIBLE);
                store.setSelf(true);
            } else {
                linearLayout.setVisibility(View.GONE);
                store.setSelf(false);
            }
            // shipping_fee is zeroed whenever the selected row is bound, so the next sum starts
            // from the stores' own fees alone.
            shipping_fee = 0;
            holder.modeButton.setChecked(true);
            store.setShiping_fee(shipping_mode.getShipping_fee());
        } else {
            holder.modeButton.setChecked(false);
        }
        holder.modeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked button acts. The store's fee and id are updated first, so
                // the sum below already includes the new choice.
                if (isChecked) {
                    store.setShiping_fee(shipping_mode.getShipping_fee());
                    store.setTmp_shipping_id(shipping_mode.getShipping_id());
                    // Example: shipping_fee 0 and stores at ¥8 and ¥12.5 give 20.5, shown as
                    // 20.50.
                    double fee = shipping_fee;
                    if (sureOrderDetail.getGoods_list() != null) {
                        for (int i = 0; i < sureOrderDetail.getGoods_list().size(); i++) {
                            // Freight is the sum of every store's selected fee with "¥" stripped.
                            // Each fee may carry cents.
                            fee = fee + Double.parseDouble(sureOrderDetail.getGoods_list().get(i).getShiping_fee().replace("¥", ""));
                        }
                    }
                    if (shipping_mode.getShipping_code().equals("cac")) {
                        linearLayout.setVisibility(View.VISIBLE);
                        store.setSelf(true);
                    } else {
                        store.setSelf(false);
                        linearLayout.setVisibility(View.GONE);
                    }
                    // Freight changes what the balance has to cover, so the balance deduction and
                    // then the total are recomputed, in that order.
                    freightView.setText(new DecimalFormat("########0.00").format(fee));
                    shipping_id = shipping_mode.getShipping_id();
                    showBalance();
                    payPrice();
                    // Redrawing the grid checks only the option that matches the new temporary id,
                    // which unchecks the one chosen before.
                    shoppingBaseAdapter.notifyDataSetChanged();
                }
            }
        });

        return mView;
    }

    /**
     * 计算需要支付的价钱
     */
    private Double payPrice() {
        // The amount due is freight plus goods, minus each deduction whose row is visible, rounded
        // to two decimals after each step. Example: freight 10.00, goods 100, balance -30 and
        // points -20 give 60.0. When the result is zero or less the pay-mode row is hidden, and
        // submitOrder reads this text back.
        double payPrice = Double.parseDouble(freightView.getText().toString()) + Double.parseDouble(sureOrderDetail.getTotal_goods_price());
        DecimalFormat decimalFormat = new DecimalFormat("########0.00");
        if (balance_layout.getVisibility() == View.VISIBLE) {
            payPrice = Double.valueOf(decimalFormat.format(payPrice - Double.valueOf(has_balanceView.getText().toString().replace("-", ""))));
        }
        if (integral_layout.getVisibility() == View.VISIBLE) {
            payPrice = Double.valueOf(decimalFormat.format(payPrice - Double.valueOf(has_integralView.getText().toString().replace("-", ""))));
        }
        total_priceView.setText(String.valueOf(payPrice));
        pay_mode_layout.setVisibility(Double.parseDouble(total_priceView.getText().toString()) > 0 ? View.VISIBLE : View.GONE);
        return payPrice;
    }

    /**
     * Holds the radio button of one shipping option; it is set as the item view's tag.
     */
    class ShippingModeHolder {
        RadioButton modeButton;
    }

    /**
     * Shared click handler for the pay-mode row, the submit area and the address row, told apart
     * by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.pay_mode_layout) {
                PopupWindowUtil popupWindowUtil = new PopupWindowUtil();
                popupWindowUtil.setSelectPayModeListener(new PopupWindowUtil.SelectPayModeListener() {
                    @Override
                    public void BackValue(String payModeName, String payMode) {
                        pay_modeView.setText(payModeName);
                        // The chosen code is only stored here; submission waits for a separate
                        // tap.
                        mPay_code = payMode;
                    }
                });
                popupWindowUtil.showPayModePopup(BaseActivity.getActivity(), getView(), null);
            }
            if (view.getId() == R.id.right_layout) {

                // The current address id is saved to preferences on every submit tap, before any
                // check.
                PrefsUtil.getInstance("epinUser").putString("address_id", address_id);
                //如果总价大于0，首先弹出支付方式
                String money = StringUtil.isNotEmpty(total_priceView.getText().toString()) ? total_priceView.getText().toString() : "0";
                // With an amount due and no payment chosen, the first tap only opens the pay-mode
                // popup and a later tap submits. When nothing is due, no payment choice is needed.
                if (Double.parseDouble(money) > 0 && StringUtil.isEmpty((CharSequence) mPay_code)) {
                    PopupWindowUtil popupWindowUtil = new PopupWindowUtil();
                    popupWindowUtil.setSelectPayModeListener(new PopupWindowUtil.SelectPayModeListener() {
                        @Override
                        public void BackValue(String payModeName, String payMode) {
                            pay_modeView.setText(payModeName);
                            mPay_code = payMode;
                        }
                    });
                    popupWindowUtil.showPayModePopup(BaseActivity.getActivity(), getView(), null);
                } else {
                    //如果自提的有地址和自提时间就提交订单
                    if (isSelectTimeAndAddress()) {
                        submitOrder();
                    }
                }
            }
            if (view.getId() == R.id.address_layout) {
                // The select-address receiver is registered before the address manager opens; its
                // callback reloads the whole order for the returned address and cart ids.
                registSelectAddressBroadCast();
                put("selectAddress", true);
                put("rec_ids", rec_ids);
                put("isBroacast", true);
                launch(true, FragmentClasses.addressManagerFragment);
            }
        }
    };


    /**
     * 注册广播
     */
    private void registBroadCastReciver() {
        // Unregistering first leaves one registration however many times a pickup screen is
        // opened. The field is set when the fragment is created, so the null check only guards the
        // unregister call.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(broadcastReceiver, new IntentFilter(
                ADDRESS_BROCATE
        ));
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // brocateType picks the payload: "address" carries a SelfPoint and "time" a date
            // string. point is the store index, used both as the cell's child index and as the
            // goods-list index, which getDataShowView keeps equal. A null payload changes nothing.
            if (intent.getExtras().getString("brocateType").equals("address")) {
                SelfPoint selfPoint = (SelfPoint) intent.getExtras().getSerializable("selfPoint");
                int point = intent.getExtras().getInt("point");
                if (selfPoint != null) {
                    ((TextView) all_store_layout.getChildAt(point).findViewById(R.id.since_select)).setText(selfPoint.getName());
                    sureOrderDetail.getGoods_list().get(point).setPoint_id(selfPoint.getPoint_id());
                }
            } else if (intent.getExtras().getString("brocateType").equals("time")) {
                String shipDate = (String) intent.getExtras().getSerializable("shipdate");
                int point = intent.getExtras().getInt("point");
                if (shipDate != null) {
                    ((TextView) all_store_layout.getChildAt(point).findViewById(R.id.time_select)).setText(shipDate);
                    sureOrderDetail.getGoods_list().get(point).setShipping_dateStr(shipDate);
                }
            }

        }
    };

    /**
     * Runs on the pay-success action registered in registBroadCast and replaces this screen with
     * the order-success screen.
     */
    public BroadcastReceiver payBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            popStack();
            put("type", "dingdanxiangqing");
            launch(true, FragmentClasses.orderSuccessFragment);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three receivers are unregistered when the fragment is destroyed, whether or not each
        // was registered.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
        if (payBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(payBroadcastReceiver);
        }
        if (selectAddressBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(selectAddressBroadcastReceiver);
        }
    }

    /**
     * 注册支付成功的广播
     */
    public void registBroadCast() {
        // Follows the unregister-then-register pattern of registBroadCastReciver, so repeated
        // submissions leave one registration.
        if (payBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(payBroadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(payBroadcastReceiver, new IntentFilter("com.alvovik.pay_success"));
    }

    /**
     * 注册选择地址的广播
     */
    public void registSelectAddressBroadCast() {
        // Follows the same unregister-then-register pattern for the address callback.
        if (selectAddressBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(selectAddressBroadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(selectAddressBroadcastReceiver, new IntentFilter("com.alvovik.pay_success"));
    }

    //选择地址回调方法
    public BroadcastReceiver selectAddressBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The returned address and cart ids replace the current ones and the details are
                // requested again, which rebuilds every store cell and resets the totals.
                address_id = (String) intent.getExtras().get("address_id");
                rec_ids = (String) intent.getExtras().get("rec_ids");
                sureOrderDetail();
            }
        }
    };

}
