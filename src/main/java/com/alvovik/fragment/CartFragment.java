/*
 * Shows the shopping cart as stores, each holding its goods, inside the header of a
 * pull-to-refresh list whose body is a two-column grid of recommended products loaded page by page
 * from home/index. The cart arrives from cart/index into goodsLists, and the selection flags on
 * those CartStore and CartGoods objects are the shared state: the select-all box, each store box
 * and each goods box write them, and the helpers read them to build the comma-ended rec_id list
 * and the selected unit count. A change of selection posts cart/price, the quantity buttons post
 * cart/number, and delete posts cart/delete and then reloads the cart, each updating the price and
 * count labels from its response. Checkout passes the selected ids to the order or address screen
 * and registers a receiver that reloads the cart when a refresh_data broadcast arrives.
 */
package com.alvovik.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.adapter.ListGridAdapter;
import com.alvovik.model.HomeLove;
import com.alvovik.model.data.brach.DataCartGoods;
import com.alvovik.model.data.brach.DataCartPrice;
import com.alvovik.model.data.brach.DataDelete;
import com.alvovik.model.data.response.DataCartDelete;
import com.alvovik.model.newbrach.CartGoods;
import com.alvovik.model.newbrach.CartStore;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.ClassifyOrderChooseItemsPopWin;
import com.alvovik.view.DialogView;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.common.ScrollListView;
import com.alvovik.view.common.ScrollpullListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint flags fragments with a non-default constructor because the system recreates fragments
 * through the no-argument one; that path leaves mainFragment3 null and firstBool true.
 */
@SuppressLint("ValidFragment")
public class CartFragment extends BaseFragment {

    /**
     * Adapter for the store rows inside the list header; initView gives it a listener whose
     * getItemView delegates to getStoreView.
     */
    private EpinBaseAdapter cartBaseAdapter;
    private ListView lv;
    private TextView goods_numView, goods_priceView;
    private LinearLayout rightLayout;
    private CheckBox allCheckBox;
    private ScrollListView scrollListView;
    private TextView go_shopingView;
    private LinearLayout no_goodsLayout;
    /**
     * Chooses the header style (icon and right action when true) and whether the go-shopping link
     * calls backFirst before broadcasting.
     */
    private boolean firstBool = true;
    /**
     * Cart model from the last cart/index response, grouped by store; null until that response
     * arrives. showCheckBoxState, getSelcetRec_Id and getSelcetGoodsNum check for null or empty,
     * showAllCheckBoxState does not.
     */
    private List<CartStore> goodsLists;

    public CartFragment() {

    }

    private MainFragment3 mainFragment3;

    public CartFragment(MainFragment3 mainFragment3, boolean isFrist) {

        this.mainFragment3 = mainFragment3;
        this.firstBool = isFrist;
    }

    public static CartFragment newInstance(MainFragment3 mainFragment3, boolean isFrist) {
        return new CartFragment(mainFragment3, isFrist);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shopping_cart_lv, null, false);

        // initView must run first: refresh calls cartBaseAdapter.refresh, and the adapter is
        // created in initView.
        initView(root);
        refresh();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible and a username is stored: it broadcasts
        // cart_num and reloads the cart. Hiding, or showing with no stored username, does nothing.
        if (!hidden) {
            if (StringUtil.isNotEmpty(PrefsUtil.getPrefs("epinUser").getString("username", ""))) {
                Intent intent = new Intent();
                intent.setAction("com.alvovik.cart_num");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
                refresh();
            }
        }
    }

    private void initView(final View root) {
        final HeaderTopView headerTopView = (HeaderTopView) root
                .findViewById(R.id.header_top);
        // First variant gets the header icon with an active right button; the other gets no icon
        // and passes false.
        if (firstBool) {
            headerTopView.initView("购物车", R.mipmap.icon_genduox, true);
        } else {
            headerTopView.initView("购物车", null, false);
        }

        goods_priceView = (TextView) root.findViewById(R.id.goods_price);
        rightLayout = (LinearLayout) root.findViewById(R.id.right);
        allCheckBox = (CheckBox) root.findViewById(R.id.all_pick);
        goods_numView = (TextView) root.findViewById(R.id.goods_num);
        pullToRefreshListView = (ScrollpullListview) root
                .findViewById(R.id.refreshListView);
        // BOTH enables pull-down, which reloads page 1 of the recommendations, and pull-up, which
        // requests the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        // The list is passed as parent only so layout params resolve; attachToRoot is false
        // because addHeaderView attaches the view, and its params are then replaced with
        // match-width, wrap-height list params.
        final View goodsTopView = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.fragment_cart_top, pullToRefreshListView, false);
        goodsTopView.setLayoutParams(params);

        lv = pullToRefreshListView.getRefreshableView();
        lv.addHeaderView(goodsTopView);
        listGridAdapter = new ListGridAdapter(BaseActivity.getActivity(), this);
        // Two recommended products per grid row.
        listGridAdapter.setColNum(2);
        pullToRefreshListView.setAdapter(listGridAdapter);
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loveRefresh();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadMoreData();
                    }
                });
        // Puts the list into its refreshing state right after the refresh listener is set.
        pullToRefreshListView.setRefreshing();

        // The store list and the no-goods view sit in the header, so the cart scrolls together
        // with the recommendation grid below it.
        scrollListView = (ScrollListView) goodsTopView.findViewById(R.id.cartrefreshListView);
        no_goodsLayout = (LinearLayout) goodsTopView.findViewById(R.id.no_goods);
        go_shopingView = (TextView) goodsTopView.findViewById(R.id.go_shoping);
        cartBaseAdapter = new EpinBaseAdapter();
        scrollListView.setAdapter(cartBaseAdapter);
        cartBaseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object items) {
                return getStoreView(convertView, items);
            }
        });
        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {

            @Override
            public void rightlistenter() {
                ClassifyOrderChooseItemsPopWin popWin = new ClassifyOrderChooseItemsPopWin(getContext(), CartFragment.this);
                // The popup drops down from the header, shifted right by the header's full width.
                popWin.showAsDropDown(headerTopView, headerTopView.getWidth(), 0);
            }

            @Override
            public void backListenter() {
                popStack();
            }
        });
        go_shopingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first variant calls backFirst; both variants then send login_success
                // with checkindex "0".
                if (firstBool) {
                    backFirst();
                }
                Intent intent = new Intent();
                intent.putExtra("checkindex", "0");
                intent.setAction("com.alvovik.login_success");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checkout needs at least one selected unit; the count sums goods_number over
                // selected goods, so two selected lines with 1 and 3 units give 4.
                if (getSelcetGoodsNum() != null && getSelcetGoodsNum() > 0) {
                    String addressId = PrefsUtil.getPrefs("epinUser").getString("address_id", "");
                    // Registered before leaving, so a refresh_data broadcast sent while the next
                    // screen is open reloads this cart.
                    registBroadCast();

                    // the trailing comma of the id list is cut off
                    if (addressId != null && !addressId.equals("")) {

                        // With a saved address the order confirmation screen opens directly; for
                        // example selected ids "12,15," are passed as "12,15".
                        put("address_id", addressId);
                        put("rec_ids", getSelcetRec_Id().substring(0, getSelcetRec_Id().length() - 1));
                        launch(true, FragmentClasses.sureOrderFragment);
                    } else {

                        // With no saved address the address manager opens in selection mode, with
                        // isBroacast false, carrying the same trimmed ids.
                        put("rec_ids", getSelcetRec_Id().substring(0, getSelcetRec_Id().length() - 1));
                        put("selectAddress", true);
                        put("isBroacast", false);
                        launch(true, FragmentClasses.addressManagerFragment);
                    }


                } else {
                    ToastUtils.showToast(BaseActivity.getActivity(), "请先选择要结算的商品");
                }

            }
        });

        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box has already toggled when onClick runs, so its new state is copied to
                // every store and goods flag before the price is requested and the rows are
                // redrawn.
                if (allCheckBox.isChecked()) {
                    showCheckBoxState(true);
                } else {
                    showCheckBoxState(false);

                }
                cartPrice();
                cartBaseAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Writes isSelect into every store flag and every goods flag; null or empty goodsLists is left
     * as is, and each store's goods list must be non-null.
     */
    private void showCheckBoxState(boolean isSelect) {
        if (goodsLists != null && goodsLists.size() > 0) {
            for (int s = 0; s < goodsLists.size(); s++) {
                goodsLists.get(s).setStoreSelect(isSelect);
                for (int c = 0; c < goodsLists.get(s).getGoods_list().size(); c++) {
                    goodsLists.get(s).getGoods_list().get(c).setGoodsSelect(isSelect);
                }
            }
        }
    }

    /**
     * Appends each selected rec_id followed by a comma, store by store in list order: goods 12
     * selected in the first store and 15 in the second give "12,15,", and no selection gives "".
     * cartPrice and updateGoods send this string unchanged.
     */
    private String getSelcetRec_Id() {
        StringBuffer buffer = new StringBuffer();

        if (goodsLists != null && goodsLists.size() > 0) {
            for (int s = 0; s < goodsLists.size(); s++) {
                for (int c = 0; c < goodsLists.get(s).getGoods_list().size(); c++) {
                    if (goodsLists.get(s).getGoods_list().get(c).isGoodsSelect()) {
                        buffer.append(goodsLists.get(s).getGoods_list().get(c).getRec_id() + ",");
                    }

                }

            }
        }

        return buffer.toString();
    }

    /**
     * Counts units, not lines: it sums goods_number of selected goods. Each goods_number must be a
     * decimal integer string or parseInt throws NumberFormatException; null or empty goodsLists
     * gives 0.
     */
    private Integer getSelcetGoodsNum() {
        Integer num = 0;

        if (goodsLists != null && goodsLists.size() > 0) {
            for (int s = 0; s < goodsLists.size(); s++) {
                for (int c = 0; c < goodsLists.get(s).getGoods_list().size(); c++) {
                    if (goodsLists.get(s).getGoods_list().get(c).isGoodsSelect()) {

                        num = num + Integer.parseInt(goodsLists.get(s).getGoods_list().get(c).getGoods_number());
                    }

                }

            }
        }

        return num;
    }

    /**
     * Binds one store row: the row and its holder are reused through the view tag, while the goods
     * cells inside are rebuilt on each bind.
     */
    private View getStoreView(View convertView, Object items) {
        StoreViewHolder holder = null;
        final CartStore cartStore = (CartStore) items;
        if (convertView == null) {
            holder = new StoreViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_cart_store_item, null);
            holder.storeLayout = (LinearLayout) convertView.findViewById(R.id.store_layout);
            holder.storeCheckBox = (CheckBox) convertView.findViewById(R.id.stroe_name);

            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }

        holder.storeCheckBox.setText(cartStore.getBrand_names());
        final StoreViewHolder finalHolder = holder;
        // A fresh listener replaces the earlier one on each bind so it captures this row's
        // cartStore.
        holder.storeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box has toggled before onClick, so isChecked is the new state; it is written
                // to the store and all its goods, then the price is requested again.
                if (finalHolder.storeCheckBox.isChecked()) {
                    cartStore.setStoreSelect(true);
                    ChangeSelectStore(cartStore, true);
                } else {
                    cartStore.setStoreSelect(false);
                    ChangeSelectStore(cartStore, false);
                }
                cartPrice();
                Log.w("gg", "-----------tttttttttt ------------");
                cartBaseAdapter.notifyDataSetChanged();
            }
        });

        // Old cells are removed and one new cell is added per goods line, so a recycled row shows
        // only this store's goods.
        if (cartStore.getGoods_list() != null && cartStore.getGoods_list().size() > 0) {
            Log.w("gg", "-----------cartStore.getGoods_list() ------------" + cartStore.getGoods_list().size());
            holder.storeLayout.removeAllViews();
            for (int i = 0; i < cartStore.getGoods_list().size(); i++) {
                holder.storeLayout.addView(getShopingGoodsCellView(cartStore.getGoods_list().get(i), cartStore));
            }
        }

        // setChecked does not run the store box's click listener, so syncing the box from the
        // model here sends no request.
        if (cartStore.isStoreSelect()) {
            holder.storeCheckBox.setChecked(true);
        } else {
            holder.storeCheckBox.setChecked(false);
        }

        // The select-all box likewise acts only on clicks, so setting it here just mirrors the
        // model: it turns checked only when every store is selected.
        allCheckBox.setChecked(showAllCheckBoxState());


        return convertView;
    }

    /**
     * Returns false at the first unselected store, otherwise true, so an empty list gives true. In
     * the flow shown it is reached only from getStoreView, which runs on data from
     * handleCartGoods, and that assigns goodsLists first.
     */
    private boolean showAllCheckBoxState() {
        boolean isChecked = false;
        for (int i = 0; i < goodsLists.size(); i++) {
            if (!goodsLists.get(i).isStoreSelect()) {
                return isChecked;
            }
        }
        isChecked = true;
        return isChecked;
    }

    /**
     * Copies the store's state to each of its goods; a null or empty goods list is skipped.
     */
    private void ChangeSelectStore(CartStore cartStore, boolean isSelect) {
        if (cartStore.getGoods_list() != null && cartStore.getGoods_list().size() > 0) {
            for (int i = 0; i < cartStore.getGoods_list().size(); i++) {
                cartStore.getGoods_list().get(i).setGoodsSelect(isSelect);
            }
        }
    }

    /**
     * Builds the cell for one goods line and binds its controls to that goods object and its
     * store, which every listener below captures.
     */
    public View getShopingGoodsCellView(final CartGoods goods, final CartStore cartStore) {
        GoodsViewHolder holder = null;
        // a new cell view is always inflated
        View convertView = null;
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_shopping_cart_lv_item, null);
            holder.productIcon = (ImageView) convertView.findViewById(R.id.product_icon);
            holder.goodsAttr = (TextView) convertView.findViewById(R.id.goods_attr);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.left);
            holder.goodsLayout = (RelativeLayout) convertView.findViewById(R.id.goods_layout);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
            holder.addButton = (TextView) convertView.findViewById(R.id.addbutton);
            holder.reduceButton = (TextView) convertView.findViewById(R.id.reductionbutton1);
            holder.numberEdit = (TextView) convertView.findViewById(R.id.et_editText1);

            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        // product_icon is the placeholder image for the goods thumbnail.
        ImageLoader2.displayImage(holder.productIcon, goods.getGoods_thumb(), R.mipmap.product_icon);
        if (goods.getGoods_attr() != null && !goods.getGoods_attr().equals("")) {
            // Strips price markup from the attribute text: "Color:Red[<em>¥</em>0.00]" loses the
            // whole zero-price tag and shows "Color:Red", while "Size:L[<em>¥</em>5.00]" loses
            // only the brackets and em tags and shows "Size:L¥5.00".
            holder.goodsAttr.setText(goods.getGoods_attr().replace("[<em>¥</em>0.00]", "").replace("[<em>", "").replace("]", "").replace("</em>", ""));
            holder.goodsAttr.setVisibility(View.VISIBLE);
        } else {
            holder.goodsAttr.setVisibility(View.GONE);
            holder.goodsAttr.setText(goods.getGoods_attr());
        }
        holder.price.setText("¥" + goods.getGoods_price());
        holder.productName.setText(goods.getGoods_name());
        // goods_number is kept as a String and shown as it is.
        holder.numberEdit.setText(goods.getGoods_number());
        // A tap on a CompoundButton toggles it, which runs onCheckedChanged, before onClick, so
        // cartPrice reads the selection already updated.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cartPrice();
            }
        });

        if (goods.isGoodsSelect()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);

        }
        // The box's state is set above, before this listener is attached, so binding never runs
        // it: a run would notify the adapter and bind the rows again, without end.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                goods.setGoodsSelect(isChecked);
                // Selecting a goods marks its store selected only when all its goods are now
                // selected: with two goods, checking the first leaves the store off and checking
                // the second turns it on. Clearing any goods clears the store.
                if (isChecked) {
                    cartStore.setStoreSelect(returenSelectState(cartStore));
                } else {
                    cartStore.setStoreSelect(false);
                }

                cartBaseAdapter.notifyDataSetChanged();
            }
        });
        holder.goodsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the product details screen and stores this goods' id under goods_id.
                launch(true, FragmentClasses.prodMainDetailsFragment);
                put("goods_id", goods.getGoods_id());
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Nothing is sent unless the user confirms in the dialog.
                DialogView.showRechargeConfirmDialog(BaseActivity.getActivity(), "确定删除商品么?",
                        "取消", "确定", new DialogView.DialogListener() {

                            @Override
                            public void sureButton() {
                                deleteShopingGoods(goods.getRec_id());

                            }

                        });

            }
        });

        final GoodsViewHolder finalHolder = holder;
        holder.addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.w("uu", "-------updateGoods-----------" + finalHolder.numberEdit.getText().toString());

                // The new count comes from the model, not the text view: "3" sends "4". The model
                // itself changes only when cart/number answers.
                updateGoods(goods, goods.getRec_id(), "" + (Integer.parseInt(goods.getGoods_number()) + 1), true);
            }
        });
        holder.reduceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Counts never drop below 1: from "2" this sends "1", from "1" it shows a toast
                // and sends nothing.
                if ((Integer.parseInt(goods.getGoods_number()) - 1) > 0) {

                    updateGoods(goods, goods.getRec_id(), "" + (Integer.parseInt(goods.getGoods_number()) - 1), false);
                } else {
                    ToastUtils.showToast(BaseActivity.getActivity(), "亲，商品个数不能小于1");
                }
            }
        });
        return convertView;
    }

    /**
     * True only when every goods of the store is selected; an empty goods list gives true and a
     * null one throws.
     */
    private Boolean returenSelectState(CartStore cartStore) {
        boolean isChecked = false;
        for (int c = 0; c < cartStore.getGoods_list().size(); c++) {
            if (!cartStore.getGoods_list().get(c).isGoodsSelect()) {
                return isChecked;
            }
        }
        isChecked = true;
        return isChecked;
    }

    /**
     * Clears the store rows, then reloads the cart from cart/index; rows come back when the
     * response arrives.
     */
    private void refresh() {

        cartBaseAdapter.refresh();
        Log.w("gg", "---------refresh-----------------");
        getProgressQueryListGoods();
    }

    /**
     * Views of one goods cell, looked up each time a cell is inflated.
     */
    class GoodsViewHolder {
        ImageView productIcon;
        TextView price;
        TextView productName;
        TextView goodsAttr;
        CheckBox checkBox;
        RelativeLayout goodsLayout;
        ImageView deleteButton;
        TextView addButton;
        TextView reduceButton;
        TextView numberEdit;
    }

    /**
     * Views of one store row, kept in the row's tag so a recycled row skips the lookups.
     */
    class StoreViewHolder {
        LinearLayout storeLayout;
        CheckBox storeCheckBox;

    }

    /**
     * Pull-up requests the next page; with page still 0, a pull-up before any pull-down requests
     * page 1.
     */
    private void loadMoreData() {
        page++;
        getMyLoveProd(page);
    }

    /**
     * Pull-down clears the grid and restarts at page 1.
     */
    private void loveRefresh() {
        page = 1;
        listGridAdapter.refresh();
        getMyLoveProd(page);
    }

    private ScrollpullListview pullToRefreshListView;

    private ListGridAdapter listGridAdapter;

    /**
     * Last requested recommendation page; 0 before any load.
     */
    private int page = 0;

    private int page_num = 5;

    /**
     * Posts type "hot", the page and the city name to home/index, passes the result and its page
     * number to the grid adapter, then ends the refresh state of the list.
     */
    public void getMyLoveProd(final int page) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            json.put("type", "hot");
            json.put("page", page);
            json.put("region", EpinApplication.CITY_NAME);
            params.put("json", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("home/index", new OkHttpClientManager.ResultCallback<List<HomeLove>>() {
            @Override
            public void onResponse(List<HomeLove> homeLoveList) {
                handleLoveList(homeLoveList);
            }

            private void handleLoveList(List<HomeLove> homeLoveList) {
                Log.w("ff", "-------homeLoveList-----------" + homeLoveList);
                listGridAdapter.setData(homeLoveList, page);
                pullToRefreshListView.onRefreshComplete();
            }
        }, params);
    }

    /**
     * Posts only the session to cart/index; the response replaces goodsLists, the store rows and
     * both footer labels.
     */
    private void getProgressQueryListGoods() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            json.put("session", SessionUtil.getSession());
            params.put("json", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("cart/index", new OkHttpClientManager.ResultCallback<DataCartGoods>() {
            @Override
            public void onResponse(DataCartGoods dataGoods) {

                handleCartGoods(dataGoods);
            }

            void handleCartGoods(DataCartGoods dataGoods) {
                Log.w("gg", "---------response-----------------");

                // Set on each response so the no-goods view takes the list's place when no stores
                // are returned.
                scrollListView.setEmptyView(no_goodsLayout);
                // The selection flags come from the server objects, so a reload resets the
                // on-screen selection to whatever the response carries.
                goodsLists = dataGoods.getGoods_list();
                cartBaseAdapter.refresh();
                cartBaseAdapter.setData(dataGoods.getGoods_list(), 1);
                // Price shows "¥" plus the server total, or "0" when that total is null; the count
                // is recomputed locally from the selected goods.
                goods_priceView.setText(dataGoods.getTotal().getGoods_price() != null ? "¥" + dataGoods.getTotal().getGoods_price() : "0");
                goods_numView.setText("(" + String.valueOf(getSelcetGoodsNum()) + ")");
            }
        }, params);
    }

    /**
     * Asks cart/price for the total of the selected ids, sent with the trailing comma, e.g.
     * "12,15,"; with nothing selected it sends "" and the labels show what the server returns.
     */
    private void cartPrice() {
        // Clears OkHttpClientManager's static IsShowProgressDialog flag before this post.
        OkHttpClientManager.IsShowProgressDialog = false;
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            json.put("session", SessionUtil.getSession());
            json.put("rec_id", getSelcetRec_Id());
            params.put("json", json.toString());
            Log.w("kk", "-------cartPrice-----------" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("cart/price", new OkHttpClientManager.ResultCallback<DataCartPrice>() {
            @Override
            public void onResponse(DataCartPrice dataPrice) {
                handlePrice(dataPrice);
            }

            private void handlePrice(DataCartPrice dataPrice) {
                // Unlike handleCartGoods, the count here is the server's cart_number rather than a
                // local sum.
                goods_priceView.setText(dataPrice.getContent() != null ? "¥" + dataPrice.getContent() : "0");
                goods_numView.setText("(" + dataPrice.getCart_number() + ")");
            }
        }, params);
    }


    /**
     * Deletes one cart line; its id gets a trailing comma to match the list form, so 12 is sent as
     * "12,".
     */
    private void deleteShopingGoods(final String rec_id) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            json.put("session", SessionUtil.getSession());
            json.put("rec_id", rec_id + ",");
            params.put("json", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("cart/delete", new OkHttpClientManager.ResultCallback<DataDelete>() {
            @Override
            public void onResponse(DataDelete dataDelete) {
                handleDelete(dataDelete);
            }

            // Shows the server message, reloads the cart from cart/index and sends three local
            // broadcasts: cart_num, get_cart_number and change.cart.num.
            private void handleDelete(DataDelete dataDelete) {
                ToastUtils.showToast(BaseActivity.getActivity(), dataDelete.getMsg());
                Intent intent = new Intent();
                intent.setAction("com.alvovik.cart_num");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
                Intent intent2 = new Intent();
                intent2.setAction("com.alvovik.get_cart_number");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent2);
                getProgressQueryListGoods();
                Log.w("gg", "-----------tttttttttt -------delete-----");
                Intent mIntent = new Intent();
                mIntent.setAction("com.alvovik.change.cart.num");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(mIntent);
            }
        }, params);
    }

    /**
     * Posts the new count for one line, together with the selected ids in arr; the response's
     * count_price fills the price label.
     */
    private void updateGoods(final CartGoods goods, final String rec_id, final String goods_number, final boolean isAdd) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            json.put("session", SessionUtil.getSession());
            json.put("rec_id", rec_id);
            json.put("arr", getSelcetRec_Id());
            json.put("goods_number", goods_number);
            params.put("json", json.toString());
            Log.w("uu", "-------updateGoods-----------" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("cart/number", new OkHttpClientManager.ResultCallback<DataCartDelete>() {
            @Override
            public void onResponse(DataCartDelete dataDelete) {
                handleUpdate(dataDelete);
            }

            private void handleUpdate(DataCartDelete dataDelete) {
                // Both branches store the same new count string on the goods.
                if (isAdd) {
                    Log.w("uu", "-------isAdd-------111----");
                    goods.setGoods_number(goods_number);
                } else {
                    goods.setGoods_number(goods_number);
                }

                cartBaseAdapter.notifyAdapter();
                goods_priceView.setText(dataDelete.getCount_price() != null ? "¥" + dataDelete.getCount_price() : "0");
                // The count is summed from the selected goods only, so changing an unselected line
                // leaves this label unchanged.
                goods_numView.setText("(" + String.valueOf(getSelcetGoodsNum()) + ")");
                Intent intent = new Intent();
                intent.setAction("com.alvovik.cart_num");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
                Intent intent2 = new Intent();
                intent2.setAction("com.alvovik.get_cart_number");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent2);
            }
        }, params);
    }


    /**
     * Any earlier registration is removed first, so repeated checkout taps leave one registration.
     * A "com.alvovik.refresh_data" broadcast then reloads the cart.
     */
    public void registBroadCast() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(broadcastReceiver,
                new IntentFilter("com.alvovik.refresh_data"));
    }

    /**
     * Reloads the cart on a refresh_data broadcast; it is registered only by registBroadCast and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager ignores a receiver it does not hold, so this also runs cleanly
        // when checkout never registered it.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
    }
}
