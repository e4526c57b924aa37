/*
 * Shows a full-screen popup where the shopper picks one value per specification group and a
 * quantity for a product, then adds it to the cart or buys it. The constructor fills the header
 * from the product details and builds one ProdChooseSpecView row per spec group. Each check change
 * calls getProdSpecData, which collects the checked value ids through addSpecList and posts them
 * to goods/price. The reply updates the price, stock and image and resets the quantity. The shared
 * fields prodSpecList, prodSpec and number carry that state to the quantity listeners and the
 * click handlers, and showing the popup dims the host activity until it is dismissed.
 */
package com.alvovik.view.prodDetailsView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.model.data.brach.DataProdDetails;
import com.alvovik.model.data.brach.DataProdDetailsSpec;
import com.alvovik.model.newbrach.ProdDetailsSpecValues;
import com.alvovik.model.newbrach.ProdSpecPrice;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ToastUtils;
import com.alvovik.utility.LoginDialogUtils;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.view.common.EpinNumSpinCtrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The popup is sized to the whole display, so filter_black_view fills the area around the sheet
 * and closes the popup when tapped.
 */
public class ProdChooseSpecPopWin extends PopupWindow {

    private ImageView ivClose;
    private EpinNumSpinCtrl numSpinCtrl;
    /**
     * Holds the ids of the checked spec values. addSpecList rebuilds this one list before each
     * price request and each cart or purchase call, so it always reflects the check state at the
     * moment of the last rebuild.
     */
    private List<String> prodSpecList;
    private List<DataProdDetailsSpec> detailsSpecList;
    private BaseFragment baseFragment;
    private Context context;
    private View viewLayout;
    private TextView specPrice;
    private TextView goodsNum,noGoodsLayout;
    private LinearLayout specLayout;
    private Button btnShopping, btnBuy;
    /**
     * The quantity sent in price requests and in cart or purchase calls. It starts at 1, changes
     * through the spinner listeners, and is set back to 1 after each price reply.
     */
    Number number = 1;
    private ImageView specPic;
    private TextView specName;
    /**
     * The latest goods/price reply. It stays null until the first reply arrives, and while it is
     * null the constructor's quantity listeners store the number but leave the buttons unchanged.
     */
    private ProdSpecPrice prodSpec;
    private DataProdDetails dataProdDetail;
    /**
     * Read once when the popup is built. An empty name sends the cart and buy taps to the login
     * dialog instead.
     */
    private String username;
    /**
     * When false, a non-presale purchase of goods with specs also opens the cart fragment after
     * the item is added.
     */
    private boolean isOrNotJumpCart;
    private LinearLayout hasGoodsLayout;//有库存布局
    private String xiangouTime;
    public ProdChooseSpecPopWin(final BaseFragment baseFragment, final Context context,
                                final DataProdDetails dataProdDetails, List<DataProdDetailsSpec> detailsSpecList,
                                ProdSpecPrice prodSpec, boolean isOrNotJumpCart) {
        super();
        this.baseFragment = baseFragment;
        this.context = context;
        this.dataProdDetail = dataProdDetails;
        this.detailsSpecList = detailsSpecList;
        this.prodSpec = prodSpec;
        this.isOrNotJumpCart = isOrNotJumpCart;
        prodSpecList = new ArrayList<>();
        PrefsUtil prefsUtil = PrefsUtil.getInstance("epinUser");
        username = prefsUtil.getString("username", "");

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.prod_details_filter_popwindow, null);
        viewLayout = view.findViewById(R.id.filter_black_view);
        ivClose = view.findViewById(R.id.iv_close);
        specPic = view.findViewById(R.id.iv_shop_photo);
        specName = view.findViewById(R.id.tv_shop_name);
        specPrice = view.findViewById(R.id.tv_shop_price);
        goodsNum = view.findViewById(R.id.tv_goods_number);
        specLayout = view.findViewById(R.id.ll_prod_spec_layout);
        numSpinCtrl = view.findViewById(R.id.prod_num_ctrl);
        // The spinner starts at 1 to match the initial value of number.
        numSpinCtrl.initView(1, false);
        btnShopping = view.findViewById(R.id.btn_spec_join_shopping_cart);
        btnBuy = view.findViewById(R.id.btn_spec_quickly_buy);
        hasGoodsLayout = view.findViewById(R.id.ll_has_my_prod_layout);
        noGoodsLayout = (TextView) view.findViewById(R.id.ll_no_my_prod_layout);
        ImageLoader2.loadImage(specPic, dataProdDetails.getGoods_thumb(), R.drawable.product_loading);

        // Initial stock arrives as text. Only the exact string "0" shows the out-of-stock state,
        // and any other text shows the buy button until a price reply replaces it with the numeric
        // stock of the chosen spec.
        if (!dataProdDetails.getGoods_number().equals("0")){
            noGoodsLayout.setVisibility(View.GONE);
            btnBuy.setVisibility(View.VISIBLE);
        }else{
            showNoProdLayout();
        }
        specName.setText(dataProdDetails.getGoods_name());
        specPrice.setText("¥" + dataProdDetails.getShop_price());
        goodsNum.setText("库存:" + dataProdDetails.getGoods_number());
        initListener();

        // Each row gets its index i so ProdChooseSpecView renders group i of detailsSpecList.
        // Checking any value in any row requests the price of the new combination.
        specLayout.removeAllViews();
        for (int i = 0; i < detailsSpecList.size(); i++) {
            ProdChooseSpecView prodChooseSpecView = new ProdChooseSpecView(context);
            prodChooseSpecView.setOnCheckChangeListener(new ProdChooseSpecView.onGridCheckChangeListener() {
                @Override
                public void itemCheckChange(int position, List<ProdDetailsSpecValues> specValuelist) {
                    getProdSpecData(dataProdDetails);
                }
            });
            View itemSpec = prodChooseSpecView.initView(i, context, detailsSpecList);
            specLayout.addView(itemSpec);
        }
        // First request, made with whatever values are checked when the popup opens, so the price
        // and stock match that default selection.
        getProdSpecData(dataProdDetails);


        // Goods flagged "1" get a listener that also checks the purchase limit and end date. The
        // other branch compares the quantity with stock only.
        if (dataProdDetails.getIs_xiangou().equals("1")){
            Log.w("gg",  "---------------------限购---------------");
            numSpinCtrl.setNumListener(new EpinNumSpinCtrl.changeNumListener() {
                @Override
                public void getNum(Number number) {
                    ProdChooseSpecPopWin.this.number = number;
                    // The end date is parsed as epoch seconds and compared with the current time
                    // in seconds. With an end of 1000, a current time of 999 still passes and 1000
                    // does not.
                    int xiangouTime=Integer.valueOf(dataProdDetails.getXiangou_end_date());//秒
                    int   upTime = (int) (System.currentTimeMillis()/1000);
                    if (ProdChooseSpecPopWin.this.prodSpec != null) {
                        // For limited items, buying stays allowed only while the quantity is
                        // at most both the stock and the limit, and before the end date.
                        // With a limit of 3, quantities 1 to 3 keep the buy button, and 4 hides
                        // it.
                        if (((ProdChooseSpecPopWin.this.number.intValue() <= ProdChooseSpecPopWin.this.prodSpec.getAttr_number())
                                && (ProdChooseSpecPopWin.this.number.intValue())<=Integer.parseInt(dataProdDetails.getXiangou_num())) && upTime<xiangouTime) {
                            noGoodsLayout.setVisibility(View.GONE);
                            btnBuy.setVisibility(View.VISIBLE);
                        } else {
                            showNoProdLayout();
                        }
                    }
                }
            });
        }else{
            // Quantities above the last reply's stock show the out-of-stock label. With stock 5,
            // quantity 6 hides buy and going back to 5 restores it. For these goods this listener
            // is replaced as soon as a price reply arrives.
            numSpinCtrl.setNumListener(new EpinNumSpinCtrl.changeNumListener() {
                @Override
                public void getNum(Number number) {
                    ProdChooseSpecPopWin.this.number = number;
                    if (ProdChooseSpecPopWin.this.prodSpec != null) {
                        if (ProdChooseSpecPopWin.this.number.intValue() > ProdChooseSpecPopWin.this.prodSpec.getAttr_number()) {
                            showNoProdLayout();
                        } else {
                            noGoodsLayout.setVisibility(View.GONE);
                            btnBuy.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }


        // 获取屏幕的高宽
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The full display width and height let the content view and its mask cover the entire
        // screen.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeith = wm.getDefaultDisplay().getHeight();

        setContentView(view);
        setWidth(screenWidth);
        setHeight(screenHeith);
        // Dims the host activity while the popup is open, and the dismiss listener below sets the
        // alpha back to 1.
        backgroundAlpha(BaseActivity.getActivity(), 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(BaseActivity.getActivity(), 1f);
            }
        });
        // 设置pop动画
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // The transparent background, together with the focusable and outside-touchable settings
        // below, lets taps outside the content and the back key dismiss the popup.
        setBackgroundDrawable(dw);
        //设置好参数后要显示的话要刷新
        setFocusable(true);// 该popwindow获得焦点
        setOutsideTouchable(true);//点击外部可关闭
        update();
    }

    /**
     * Rebuilds prodSpecList from the check state and joins the ids. It then posts the goods id,
     * province, current quantity and the joined ids to goods/price, and applies the reply to the
     * header, the buttons and the quantity spinner.
     */
    private void getProdSpecData(final DataProdDetails dataProdDetails) {
        addSpecList();
        // 选中的规格值id以逗号拼接
        String attr = "";
        // Ids are joined with commas, one separator between each pair of checked ids. Ids "12"
        // and "34" give "12,34".
        for (int i = 0; i < prodSpecList.size(); i++) {
            if (i > 0) {
                attr += ",";
            }
            attr += prodSpecList.get(i);
        }
        // The server receives one form field, "json", holding the serialized object. If a put
        // throws, that field is never added and the request is still sent with an empty map.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject parames = new JSONObject();
        try {
            parames.put("goods_id", dataProdDetails.getGoods_id());
            parames.put("province_id", EpinApplication.CITY_NAME_ID);
            // The quantity at request time, which can differ from the 1 the spinner shows once the
            // reply has arrived.
            parames.put("number", number);
            parames.put("attr", attr);

            //最外面套一层json
            params.put("json", parames.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("goods/price",
                new OkHttpClientManager.ResultCallback<ProdSpecPrice>() {
                    @Override
                    public void onResponse(final ProdSpecPrice prodSpecPrice) {
                        // Stored so that the listeners installed by the constructor for limited
                        // goods compare quantities with this reply's stock.
                        prodSpec = prodSpecPrice;
                        specPrice.setText("¥" + prodSpecPrice.getShop_price());
                        goodsNum.setText("库存:" + prodSpecPrice.getAttr_number());
                        ImageLoader2.loadImage(specPic, prodSpecPrice.getAttr_img(), R.drawable.product_loading);
                        // Zero stock for the chosen combination switches to the out-of-stock
                        // label, and any other count brings the buy button back.
                        if (prodSpecPrice.getAttr_number() != 0) {
                            noGoodsLayout.setVisibility(View.GONE);
                            btnBuy.setVisibility(View.VISIBLE);
                        } else {
                            showNoProdLayout();
                        }
                        Log.w("gg","-----prodSpecPrice.getAttr_number()--------");
                        // The spinner display and the number field reset to 1 after every price
                        // response.
                        ProdChooseSpecPopWin.this.number = 1;
                        numSpinCtrl.initView(1, false);
                        // For goods without a limit, installed after each response and bound to
                        // that response's stock. Limited goods keep the listener set in the
                        // constructor.
                        if (!dataProdDetails.getIs_xiangou().equals("1"))
                        numSpinCtrl.setNumListener(new EpinNumSpinCtrl.changeNumListener() {
                            @Override
                            public void getNum(Number number) {
                                ProdChooseSpecPopWin.this.number = number;
                                // A quantity above a nonzero stock is clamped: number and the text
                                // field become the stock and a toast reports it, so stock 3 with
                                // quantity 5 gives 3. Zero stock puts the field back to 1 with the
                                // same toast. A quantity within stock only updates number.
                                if (ProdChooseSpecPopWin.this.number.intValue() > prodSpecPrice.getAttr_number()&&prodSpecPrice.getAttr_number()!=0) {
                                    noGoodsLayout.setVisibility(View.GONE);
                                    btnBuy.setVisibility(View.VISIBLE);
                                    ProdChooseSpecPopWin.this.number= prodSpecPrice.getAttr_number();
                                    numSpinCtrl.getNumEditText().setText(prodSpecPrice.getAttr_number()+"");
                                    ToastUtils.showToast(BaseActivity.getActivity(), "超出库存数量");

                                }else if( prodSpecPrice.getAttr_number()==0){
                                    numSpinCtrl.getNumEditText().setText(1+"");
                                    ToastUtils.showToast(BaseActivity.getActivity(), "超出库存数量");
                                }
                            }
                        });
                    }
                }, params);
    }

    /**
     * All four views share the same listener class, which dispatches on the view id.
     */
    public void initListener() {
        viewLayout.setOnClickListener(new onMyProdFilterOnClickListener());//遮罩层
        ivClose.setOnClickListener(new onMyProdFilterOnClickListener());//关闭按钮
        btnShopping.setOnClickListener(new onMyProdFilterOnClickListener());//加入购物车按钮
        btnBuy.setOnClickListener(new onMyProdFilterOnClickListener());//立即购买按钮
    }

    /**
     * Handles the mask, close, add-to-cart and buy taps. Cart and buy first need a stored
     * username; without one the popup closes and the login dialog opens with its message.
     */
    private final class onMyProdFilterOnClickListener implements
            View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.filter_black_view://遮罩层
                    dismiss();
                    break;
                case R.id.iv_close://关闭
                    dismiss();
                    break;
                // Rebuilds the checked ids before adding and closes the popup whether or not the
                // user is logged in. Unlike buy, this path does not require any spec value to be
                // checked.
                case R.id.btn_spec_join_shopping_cart://加入购物车
                    if (username.equals("") || username.isEmpty()) {
                        dismiss();
                        LoginDialogUtils.showLoginDialog(baseFragment, context, "请先登录...");
                    } else {
                        addSpecList();
                        SessionUtil.addToCart(
                                dataProdDetail.getGoods_id(), number + "", prodSpecList, "", "");
                    }
                    dismiss();
                    break;
                case R.id.btn_spec_quickly_buy://立即购买
                    // Both branches follow the same steps. The only difference is that the false
                    // branch also opens the cart fragment after a non-presale add for goods with
                    // specs.
                    if (isOrNotJumpCart) {//不跳转购物车
                        if (username.equals("") || username.isEmpty()) {
                            dismiss();
                            LoginDialogUtils.showLoginDialog(baseFragment, context, "请先登录...");
                        } else {
                            // Goods that have attributes and at least one spec group need a
                            // checked value. If none is checked, a toast asks for a spec and the
                            // popup stays open so the shopper can choose.
                            if (dataProdDetail.getIsHas_attr() != 0 && detailsSpecList.size() > 0 && detailsSpecList != null) {
                                addSpecList();
                                if (prodSpecList != null && prodSpecList.size() > 0) {
                                    // Presale goods with an activity id go through buyPresale
                                    // using that act id rather than the goods id. All other goods
                                    // are added to the cart with the checked ids.
                                    if (dataProdDetail.getPresale() != null && dataProdDetail.getPresale().getAct_id() != null) {
                                        SessionUtil.buyPresale(baseFragment,
                                                dataProdDetail.getPresale().getAct_id(), number + "", prodSpecList);
                                    } else {
                                        SessionUtil.addToCart(
                                                dataProdDetail.getGoods_id(), number + "", prodSpecList, "", "");
                                    }
                                    dismiss();
                                } else {
                                    ToastUtils.showToast(context, "请选择规格");
                                }
                            } else {
                                if (dataProdDetail.getPresale() != null && dataProdDetail.getPresale().getAct_id() != null) {
                                    SessionUtil.buyPresale(baseFragment,
                                            dataProdDetail.getPresale().getAct_id(), number + "", prodSpecList);
                                } else {
                                    // Without specs, the cart call receives null in place of the
                                    // id list.
                                    SessionUtil.addToCart(dataProdDetail.getGoods_id(), number + "", null, "", "");
                                }
                                dismiss();
                            }

                        }
                    } else {
                        if (username.equals("") || username.isEmpty()) {
                            dismiss();
                            LoginDialogUtils.showLoginDialog(baseFragment, context, "请先登录...");
                        } else {
                            if (dataProdDetail.getIsHas_attr() != 0 && detailsSpecList.size() > 0 && detailsSpecList != null) {
                                addSpecList();
                                if (prodSpecList != null && prodSpecList.size() > 0) {
                                    if (dataProdDetail.getPresale() != null && dataProdDetail.getPresale().getAct_id() != null) {
                                        SessionUtil.buyPresale(baseFragment,
                                                dataProdDetail.getPresale().getAct_id(), number + "", prodSpecList);
                                    } else {
                                        SessionUtil.addToCart(
                                                dataProdDetail.getGoods_id(), number + "", prodSpecList, "", "");
                                        // Only this path opens the cart. The presale path and the
                                        // no-spec path in this branch just dismiss.
                                        baseFragment.launch(true, BaseFragment.FragmentClasses.cartFragment);
                                    }
                                    dismiss();
                                } else {
                                    ToastUtils.showToast(context, "请选择规格");
                                }
                            } else {
                                if (dataProdDetail.getPresale() != null && dataProdDetail.getPresale().getAct_id() != null) {
                                    SessionUtil.buyPresale(baseFragment,
                                            dataProdDetail.getPresale().getAct_id(), number + "", prodSpecList);
                                } else {
                                    SessionUtil.addToCart(dataProdDetail.getGoods_id(), number + "", null, "", "");
                                }
                                dismiss();
                            }

                        }
                    }
                    break;
            }
        }
    }

    /**
     * Clears and refills the shared prodSpecList with the id of every checked value, in group
     * order and then value order. Null groups and groups with an empty value list add nothing, so
     * no checks at all leave the list empty.
     */
    private void addSpecList() {
        prodSpecList.clear();
        //规格
        for (int i = 0; i < detailsSpecList.size(); i++) {
            DataProdDetailsSpec detailsSpec = detailsSpecList.get(i);
            //规格值
            if (detailsSpec != null && detailsSpec.getValues().size() > 0) { // 判断是否有规格 规格里面是否有值
                for (int j = 0; j < detailsSpec.getValues().size(); j++) {
                    ProdDetailsSpecValues specValues = detailsSpec.getValues().get(j);
                    if (specValues.isCheck()) {
                        prodSpecList.add(detailsSpec.getValues().get(j).getId());
                    }
                }
            }
        }
    }
    /**
     * Shows the out-of-stock label and hides buy. For presale goods with an activity id, the label
     * text is replaced with "已抢完".
     */
    private void showNoProdLayout(){//顯示无库存的布局
        noGoodsLayout.setVisibility(View.VISIBLE);
        btnBuy.setVisibility(View.GONE);
        if( dataProdDetail.getPresale()!=null && dataProdDetail.getPresale().getAct_id()!=null){
            noGoodsLayout.setText("已抢完");
        }
    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
