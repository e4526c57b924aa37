/*
 * Shows a full-screen product filter popup that collects a delivery region, a price range, three
 * on/off switches and checked brands, and hands them to a BackSelectAttrListener when the confirm
 * button is tapped. The constructor inflates the layout, binds a brand grid capped at six items
 * until expanded, and wires every control through initListener and one shared click listener.
 * Switch, price and brand state live in fields that the click handler and text watchers update and
 * that the reset button restores. showFilterPopup dims the host activity before showing, and the
 * dismiss listener undoes the dim whenever the popup closes.
 */
package com.alvovik.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.R;
import com.alvovik.adapter.FilterBrandsGridAdapter;
import com.alvovik.model.basemodel.Area;
import com.alvovik.model.basemodel.City;
import com.alvovik.model.newbrach.ProdFilterBrandsLists;
import com.alvovik.view.areaview.SelectCityAndCountyView;

import java.util.ArrayList;
import java.util.List;

public class FilterPopupWindow extends PopupWindow {

    private Context context;

    //和城市选择有关
    private SelectCityAndCountyView vSelectCity = null;
    /**
     * Region parts filled by the area picker in showSelectCityDialog; they persist between picks,
     * so a pick that lacks a parent level leaves the earlier city or province in place.
     */
    private String province;
    private String m_city;
    private String district;
    private String districtId;
    private String m_cityId;
    private String provinceId;

    private View contentView;
    private View goodsNoView;
    private ImageView popBack;

    private LinearLayout chooseAddressLayout;
    private TextView showAddressTv;
    private EditText lowInput;
    private EditText highInput;


    private TextView filterZiYing;
    private TextView filterYouHuo;
    private TextView filterSale;
    private LinearLayout brandsMoreLayout;
    private ImageView brandsMorePic;
    private GridView gridView;
    private TextView filterReset;
    private TextView filterSure;


    /**
     * Each flag is true while its switch looks unselected; a tap while true highlights the switch,
     * sets the matching tv field to "1", then flips the flag, so successive taps give "1", "0",
     * "1".
     */
    private boolean IsZiYing = true;
    private boolean IsYouHuo = true;
    private boolean IsSale = true;
    /**
     * True while the brand grid is collapsed to its first six entries; the more button expands
     * when this is true and collapses when it is false.
     */
    private boolean IsOpenBrands = true;

    /**
     * Trimmed text of the two price boxes, written by the text watchers; null until a box is first
     * edited or reset sets both to empty strings.
     */
    private String highInputPrice;
    private String lowInputPrice;
    /**
     * Values sent to the listener on confirm: "1" for selected, "0" for unselected, and null until
     * the switch is first tapped or reset runs.
     */
    private String tvZiYing;
    private String tvYouHuo;
    private String tvSale;

    /**
     * Province code of the last area pick; the only region value passed on confirm.
     */
    private String province_id;
    private RelativeLayout filterTitleLayout;


    /**
     * The caller's full brand list; the checked flag on each item is the selection state that the
     * grid listener reads and reset clears.
     */
    private List<ProdFilterBrandsLists> brandsListses;
    /**
     * Working copy bound to the grid only when there are more than six brands; it stays null
     * otherwise, which is why every use sits behind the same size check.
     */
    private ArrayList<ProdFilterBrandsLists> brandsAllLists;
    /**
     * Ids of the checked brands, rebuilt from scratch on every grid check change.
     */
    private List<String> mBrandsStr;
    private FilterBrandsGridAdapter brandsGridAdapter;

    public FilterPopupWindow(Context context, final List<ProdFilterBrandsLists> brandsListses) {
        super();
        this.context = context;
        this.brandsListses = brandsListses;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.prod_list_popwind, null);
        // Any key event reaching this layout closes the popup; returning false leaves the event
        // unconsumed for other handlers.
        android.widget.LinearLayout lv= (LinearLayout) contentView.findViewById(R.id.test);
        lv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                dismiss();
                return false;
            }
        });
        goodsNoView= contentView.findViewById(R.id.popup_no_view);
        popBack = (ImageView) contentView.findViewById(R.id.popup_back);
        chooseAddressLayout= (LinearLayout) contentView.findViewById(R.id.ll_prod_filter_choose_address);
        showAddressTv= (TextView) contentView.findViewById(R.id.tv_prod_filter_show_address);
        lowInput= (EditText) contentView.findViewById(R.id.pop_et_low_input);
        highInput= (EditText) contentView.findViewById(R.id.pop_et_high_input);
        filterZiYing= (TextView) contentView.findViewById(R.id.prod_filter_ziying_switch);
        filterYouHuo= (TextView) contentView.findViewById(R.id.prod_filter_look_youhuo);
        filterSale= (TextView) contentView.findViewById(R.id.prod_filter_sale);
        brandsMoreLayout= (LinearLayout) contentView.findViewById(R.id.ll_filter_brands_more_layout);
        brandsMorePic= (ImageView) contentView.findViewById(R.id.iv_filter_brands_more_pic);
        gridView= (GridView) contentView.findViewById(R.id.filter_window_grid_view);
        filterReset= (TextView) contentView.findViewById(R.id.filter_reset);
        filterSure= (TextView) contentView.findViewById(R.id.filter_sure);


        //品牌多于6个时先只显示前6个
        if(brandsListses.size()>6){
            // Example: with 10 brands, brands 0 to 5 go into the copy and the grid shows six until
            // the more button refills the copy with all ten.
            brandsAllLists = new ArrayList<ProdFilterBrandsLists>();
            for (int i = 0; i <6 ; i++) {
                brandsAllLists.add(brandsListses.get(i));
            }
            brandsGridAdapter = new FilterBrandsGridAdapter(context, brandsAllLists);
            gridView.setAdapter(brandsGridAdapter);
        }else{
            brandsGridAdapter = new FilterBrandsGridAdapter(context, brandsListses);
            gridView.setAdapter(brandsGridAdapter);
        }


        // Must run after the adapter is created, because initListener registers the check listener
        // on it.
        initListener();

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The activity window is dimmed to 50% each time the popup is shown. The
        // dismiss listener below restores full opacity on every close path.
        // 销毁弹出框时背景变明亮
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Uses the activity from BaseActivity rather than the constructor context, the
                // same one showFilterPopup dims, so the same window is restored.
                backgroundAlpha(BaseActivity.getActivity(), 1.0f);
            }
        });

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.myprodpopwindow_anim_style);
        // 设置一个ColorDrawable为透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // A touch outside the popup's bounds dismisses it, which also runs the dismiss listener
        // and restores the background.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();


    }
    /**
     * Creates the brand-id list before any listener can fire, then attaches the grid check
     * listener, the shared click listener on nine views, and watchers that cache the price texts.
     */
    private void initListener(){
        mBrandsStr = new ArrayList<String>();

        brandsGridAdapter.setOnCheckChangeListener(new FilterBrandsGridAdapter.onGridCheckChangeListener() {
            @Override
            public void itemCheckChange(int position, List<ProdFilterBrandsLists> checkedList) {
                // Ignores position and checkedList and rescans the full list, so checked brands
                // hidden by a collapsed grid still count; for example, checked items at indexes 2
                // and 8 give two ids.
                mBrandsStr.clear();
                for (int i = 0; i < brandsListses.size(); i++) {
                    ProdFilterBrandsLists prodFilterBrandsLists = brandsListses.get(i);
                    if(prodFilterBrandsLists!=null){
                        if(prodFilterBrandsLists.isChecked()){
                            mBrandsStr.add(prodFilterBrandsLists.getBrand_id());
                        }

                        Log.w("ww","-------mBrandsStr----------"+mBrandsStr.toString());
                        Log.w("ww","-------mBrandsStr----------"+mBrandsStr.size());
                    }
                }
            }
        });


        chooseAddressLayout.setOnClickListener(onClickListener);
        filterZiYing.setOnClickListener(onClickListener);
        filterYouHuo.setOnClickListener(onClickListener);
        filterSale.setOnClickListener(onClickListener);
        brandsMoreLayout.setOnClickListener(onClickListener);
        filterReset.setOnClickListener(onClickListener);
        filterSure.setOnClickListener(onClickListener);
        popBack.setOnClickListener(onClickListener);
        goodsNoView.setOnClickListener(onClickListener);

        lowInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable inpu) {
                // Reads the field's own text rather than the Editable argument; both hold the same
                // content at this point.
                lowInputPrice = lowInput.getText().toString().trim();
            }
        });
        highInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                highInputPrice = highInput.getText().toString().trim();
            }
        });


    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the tapped view's id; each case updates the state field and the view's
            // look together so they stay in step.
            int lID = v.getId();
            switch (lID) {
                //弹出窗隐藏指定灰色区域和关闭按钮
                case R.id.popup_no_view:
                case R.id.popup_back:
                    // The dim area outside the panel and the back icon only close the popup;
                    // nothing is sent to the listener.
                    FilterPopupWindow.this.dismiss();
                    break;

                //选择配送地址
                case R.id.ll_prod_filter_choose_address:
                    showSelectCityDialog();
                    break;

                //自营 开关
                case R.id.prod_filter_ziying_switch:
                    // Selected look is white text on the selected shape; unselected restores dark
                    // text on the unselected shape.
                    if(IsZiYing){
                        filterZiYing.setBackgroundResource(R.drawable.goods_attr_selected_shape);
                        filterZiYing.setTextColor(context.getResources().getColor(R.color.white));
                        tvZiYing="1";
                    }else{
                        filterZiYing.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
                        filterZiYing.setTextColor(context.getResources().getColor(R.color._404040));
                        tvZiYing="0";
                    }
                    IsZiYing=!IsZiYing;
                    break;
                //有货 开关
                case R.id.prod_filter_look_youhuo:
                    if(IsYouHuo){
                        filterYouHuo.setBackgroundResource(R.drawable.goods_attr_selected_shape);
                        filterYouHuo.setTextColor(context.getResources().getColor(R.color.white));
                        tvYouHuo="1";
                    }else{
                        filterYouHuo.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
                        filterYouHuo.setTextColor(context.getResources().getColor(R.color._404040));
                        tvYouHuo="0";
                    }
                    IsYouHuo=!IsYouHuo;
                    break;

                //促销 开关
                case R.id.prod_filter_sale:
                    if(IsSale){
                        filterSale.setBackgroundResource(R.drawable.goods_attr_selected_shape);
                        filterSale.setTextColor(context.getResources().getColor(R.color.white));
                        tvSale="1";
                    }else{
                        filterSale.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
                        filterSale.setTextColor(context.getResources().getColor(R.color._404040));
                        tvSale="0";
                    }
                    IsSale=!IsSale;
                    break;

                //品牌更多按钮
                case R.id.ll_filter_brands_more_layout:
                    // Spins the arrow at constant speed on every tap; the fillAfter value chosen
                    // below, before the first frame runs, keeps the final rotation after an expand
                    // and drops it after a collapse.
                    Animation circle_anim = AnimationUtils.loadAnimation(context, R.anim.filter_brands_round_anim);
                    LinearInterpolator interpolator = new LinearInterpolator();  //表示动画为匀速
                    circle_anim.setInterpolator(interpolator);
                    if (circle_anim != null) {
                        brandsMorePic.startAnimation(circle_anim);  //开始动画
                    }
                    if(IsOpenBrands){
                        circle_anim.setFillAfter(true);
                        // With six or fewer brands the grid already shows them all, so only the
                        // arrow animates and the flag still flips.
                        if(brandsListses.size()>6){
                            brandsAllLists.clear();
                            brandsAllLists.addAll(brandsListses);
                            brandsGridAdapter.notifyDataSetChanged();
                        }
                    }else{
                        circle_anim.setFillAfter(false);
                        if(brandsListses.size()>6){
                            brandsAllLists.clear();
                            // Both expand and collapse rebuild the copy in place, keeping the
                            // adapter bound to the same list object, so notifyDataSetChanged is
                            // enough to redraw.
                            for (int j =0; j<6;j++) {
                                brandsAllLists.add(brandsListses.get(j));
                            }
                            brandsGridAdapter.notifyDataSetChanged();
                        }

                    }
                    IsOpenBrands=!IsOpenBrands;
                    break;

                case R.id.filter_reset:
                    //品牌清空
                    mBrandsStr.clear();
                    // Clears the collected ids and every item's checked flag, then redraws the
                    // grid so no brand appears checked.
                    removeChooseBrandView();
                    brandsGridAdapter.notifyDataSetChanged();


                    //自营默认全部显示
                    tvZiYing="0";
                    // Reset sets each flag to true and each value to "0", matching the unselected
                    // look, so the next tap selects again.
                    IsZiYing=true;
                    filterZiYing.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
                    filterZiYing.setTextColor(context.getResources().getColor(R.color._404040));
                    //地址初始
                    showAddressTv.setText("");
                    showAddressTv.setHint("请选择配送地址");

                    //有货初始
                    filterYouHuo.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
                    filterYouHuo.setTextColor(context.getResources().getColor(R.color._404040));
                    tvYouHuo="0";
                    IsYouHuo=true;

                    //促销初始
                    filterSale.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
                    filterSale.setTextColor(context.getResources().getColor(R.color._404040));
                    tvSale="0";
                    IsSale=true;

                    //清空输入框文字
                    lowInputPrice = "";
                    highInputPrice = "";
                    lowInput.setText("");
                    lowInput.setHint("最低价");
                    highInput.setText("");
                    highInput.setHint("最高价");
                    break;

                case R.id.filter_sure:
                    // Requires setBackSelectAttrListener to have been called first. The brand list
                    // passed is this popup's own mBrandsStr, so a caller that keeps the reference
                    // sees later check changes and resets.
                    backSelectAttrListener.backData(tvZiYing,province_id,tvYouHuo,tvSale,lowInputPrice,highInputPrice,mBrandsStr);
                    FilterPopupWindow.this.dismiss();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 取消所有已选中品牌的选中状态
     */
    private void removeChooseBrandView() {
        // Walks the whole caller list rather than the visible copy, skipping null entries, so
        // brands hidden by a collapsed grid are unchecked too.
        for (int i = 0; i < brandsListses.size(); i++) {
            ProdFilterBrandsLists brandsLists = brandsListses.get(i);
            if (brandsLists != null) {
                if(brandsLists.isChecked()) {
                    brandsLists.setChecked(false);
                }
            }
        }
    }









    /*
     * 选择地区dialog
     */
    private void showSelectCityDialog() {
        // Builds and shows a fresh dialog on each call, then configures the picker to require a
        // county-level choice.
        final Dialog aDialog = new Dialog(context, R.style.TRANSDIALOG);
        View dv = View.inflate(context, R.layout.dialog_select_city, null);
        HeaderTopView headerTopView = (HeaderTopView) dv.findViewById(R.id.header_top);
        headerTopView.initView("选择区域", null, true);
        aDialog.setContentView(dv);
        aDialog.show();
        vSelectCity = (SelectCityAndCountyView) dv.findViewById(R.id.vSelectCity);
        vSelectCity.setNeedSelectCounty(true);
        vSelectCity.setOnSelectLinstener(new SelectCityAndCountyView.OnSelectLinstener() {
            @Override
            public void onSelect(Area area) {
                // The picked area is taken as the district, its parent as the city and its
                // grandparent as the province; a county under a city under a province fills all
                // six fields, and the label shows the three names joined with no separator.
                if (area != null) {
                    district = area.getName();
                    districtId = area.getCode();
                    if (area.getParent() != null) {
                        m_city = area.getParent().getName();
                        m_cityId = area.getParent().getCode();
                        if (area.getParent().getParent() != null) {
                            province = area.getParent().getParent().getName();
                            provinceId = area.getParent().getParent().getCode();
                        }
                    }
                }
                // The dialog closes even when area is null, and the region fields then keep their
                // earlier values.
                aDialog.dismiss();
                showAddressTv.setText("");
                showAddressTv.setText(province + m_city + district);
                // Only the province code is copied for confirm; the city and district codes stay
                // in their own fields.
                province_id = provinceId;
            }

            @Override
            public void onSelect(City city) {
                // A city-level pick only closes the dialog and changes no region field.
                aDialog.dismiss();
            }
        });
        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                // The header back icon closes the picker without changing the address.
                aDialog.dismiss();
            }

            @Override
            public void rightlistenter() {

            }
        });
    }


    //选择地区结束

    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the opacity of the whole activity window and turns on the dim-behind flag;
        // showFilterPopup passes 0.5 and the dismiss listener passes 1.0.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }    //设置窗口体颜色

    public boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
        // Replaces the stored context, so later color lookups and the region dialog use the one
        // passed here.
        this.context=context;
        // Only a back key on ACTION_DOWN closes the popup, yet every key is reported as handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return true;


    }    //点击返回键取消window

    /**
     * Works as a toggle: when hidden it dims the activity and shows the popup below parent,
     * otherwise it dismisses, which restores full opacity through the dismiss listener.
     */
    public void showFilterPopup(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            backgroundAlpha(BaseActivity.getActivity(), 0.5f);
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }





    /**
     * Receiver of the confirmed filter values; it must be set before the confirm button can be
     * tapped.
     */
    BackSelectAttrListener backSelectAttrListener;
    public void setBackSelectAttrListener(BackSelectAttrListener backSelectAttrListener){
        this.backSelectAttrListener=backSelectAttrListener;

    }





    /**
     * 定义一个选择之后返回选中参数的接口
     */
    public interface BackSelectAttrListener {
        /**
         * Receives the switch values ("1", "0" or null), the province code, the price texts
         * (possibly null or empty) and the checked brand ids, in that order.
         */
        public void backData(String tvZiYing, String province_id, String tvYouHuo, String tvSale, String lowInputPrice, String highInputPrice, List<String> brandIDs);
    }


}
