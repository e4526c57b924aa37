/*
 * Builds the after-sales request form for one order line and handles its network round-trips. On
 * creation it reads rec_id from the fragment's stored values and fetches the return data for that
 * line. When that data arrives, it fills in the product header. The user picks one of three
 * service types, a cause from the cause dialog and an address from a region dialog, and may attach
 * photos. Each photo is Base64-encoded and uploaded at once, and the picture paths the server
 * returns collect in pics. Tapping next checks the required fields, posts everything in one
 * request, closes the screen and sends two local refresh broadcasts.
 */
package com.alvovik.fragment.personal.myorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.basemodel.Area;
import com.alvovik.model.basemodel.City;
import com.alvovik.model.data.brach.DataApplyReturn;
import com.alvovik.model.data.brach.DataDelete;
import com.alvovik.model.data.brach.DataSubmitReturn;
import com.alvovik.model.newbrach.Image;
import com.alvovik.model.newbrach.ParentCause;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.FileUtils;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.DialogView;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.PhotoPopupWindow;
import com.alvovik.view.areaview.SelectCityAndCountyView;
import com.alvovik.view.common.EpinNumSpinCtrl;
import com.alvovik.view.common.EpinPictureListControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：申请售后
 */
public class ApplySalesFragment extends BaseFragment {


    /**
     * Response of the initial load; it stays null until the response arrives, and the cause dialog
     * only opens once it is set.
     */
    private DataApplyReturn returnInfo;
    /**
     * Cause chosen in the cause dialog; its id is sent as parent_id on submit.
     */
    private ParentCause parentCause;
    /**
     * return_type is the code sent to the server (1 return, 2 exchange, 0 repair), set by the
     * three type buttons; send_type holds the matching label used in the missing-cause toast.
     */
    private String rec_id, return_type, send_type;
    private String is_tax = "";
    private EpinNumSpinCtrl epinNumSpinCtrl;
    private TextView exchangeView, repairView, returnGoodsView, productNameView, priceTextView,
            clearImageView, return_resourceView, numTextView, nextTextView;
    private CheckBox has_noButton;

    private ImageView picImageView;
    private EditText consignee, return_descText, detail_address, leaving_message, email;
    private EditText telphone;
    private TextView select_address, descView, becauseView;
    private String[] keyimag = new String[]{"myfile"};
    /**
     * Region names and codes from the last area selection; only the codes are posted, the names
     * are just shown.
     */
    private SelectCityAndCountyView vSelectCity = null;
    private String province;
    private String m_city, district;
    private String provinceId;
    private String m_cityId;
    private String districtId;
    private EpinPictureListControl listControl;
    /**
     * Server-side picture paths returned by uploads, kept in upload order; they are sent as the
     * img array and emptied by a successful clear.
     */
    private List<String> pics = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_sales, null);
        initView(view);
        // The load is asynchronous, so initView must have bound every view before the response
        // reaches showDateView.
        getSalesInfo();

        return view;
    }

    private void initView(View view) {
        HeaderTopView header_top = (HeaderTopView) view.findViewById(R.id.header_top);
        header_top.initView("申请售后", null, true);
        // Order line id placed in the base fragment's put/get store by the launching screen; every
        // request here is keyed by it.
        rec_id = (String) get("rec_id");
        picImageView = (ImageView) view.findViewById(R.id.pic);
        productNameView = (TextView) view.findViewById(R.id.product_name);
        priceTextView = (TextView) view.findViewById(R.id.product_price);
        numTextView = (TextView) view.findViewById(R.id.product_num);
        returnGoodsView = (TextView) view.findViewById(R.id.return_goods);
        exchangeView = (TextView) view.findViewById(R.id.exchange);
        repairView = (TextView) view.findViewById(R.id.repair);
        clearImageView = (TextView) view.findViewById(R.id.clear_image);
        return_resourceView = (TextView) view.findViewById(R.id.return_resource);
        return_resourceView.setOnClickListener(onClickListener);
        epinNumSpinCtrl = (EpinNumSpinCtrl) view.findViewById(R.id.num_ctr);
        return_descText = (EditText) view.findViewById(R.id.return_desc);
        has_noButton = (CheckBox) view.findViewById(R.id.has_no);
        descView = (TextView) view.findViewById(R.id.desc);
        becauseView = (TextView) view.findViewById(R.id.because);


        consignee = (EditText) view.findViewById(R.id.consignee);
        telphone = (EditText) view.findViewById(R.id.telphone);
        email = (EditText) view.findViewById(R.id.email);
        select_address = (TextView) view.findViewById(R.id.select_address);
        detail_address = (EditText) view.findViewById(R.id.detail_address);
        leaving_message = (EditText) view.findViewById(R.id.leaving_message);
        nextTextView = (TextView) view.findViewById(R.id.next);
        // The popup is registered as the activity's result handler so that a picked or captured
        // photo comes back to the picture control.
        PhotoPopupWindow photoPopupWindow = new PhotoPopupWindow();
        BaseActivity.getActivity().setActivityResultHandler(photoPopupWindow);
        listControl = (EpinPictureListControl) view.findViewById(R.id.pic_ctr);
        // Each picked path is read and Base64-encoded; an unreadable file yields null and nothing
        // is uploaded.
        listControl.setBackImagPathListerner(new EpinPictureListControl.BackImagPathListerner() {
            @Override
            public void backpath(String path) {
                String image = baseImage(path);
                if (image != null)
                    submitImage(image);
            }
        });
        listControl.initView(BaseActivity.getActivity(), photoPopupWindow, 3, view);
        returnGoodsView.setOnClickListener(onClickListener);
        exchangeView.setOnClickListener(onClickListener);
        repairView.setOnClickListener(onClickListener);
        select_address.setOnClickListener(onClickListener);
        nextTextView.setOnClickListener(onClickListener);
        clearImageView.setOnClickListener(onClickListener);
        header_top.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
        has_noButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                has_noButton.setChecked(b);
            }
        });

        // This replaces the shared listener set on clearImageView a few lines up, so tapping clear
        // first asks for confirmation and only then calls the server.
        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogView.showRechargeConfirmDialog(BaseActivity.getActivity(), "确定清空图片么?", "取消", "确定", new DialogView.DialogListener() {
                    @Override
                    public void sureButton() {
                        clearImage();
                    }
                });
            }
        });
    }


    /**
     * One listener serves every button; the branches test the view id, so only the branch for the
     * tapped view does anything.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order: service type, consignee, phone, then cause text; the first
            // missing item shows a toast and stops, so submitSalesInfo runs only when all four are
            // present.
            if (v.getId() == R.id.next) {
                if (return_type == null) {
                    ToastUtils.showToast(BaseActivity.getActivity(), "请选择申请服务");
                    return;
                }
                if (StringUtil.isEmpty(consignee.getText().toString())) {
                    ToastUtils.showToast(BaseActivity.getActivity(), "请添写收货人");
                    return;
                }
                if (StringUtil.isEmpty(telphone.getText().toString())) {
                    ToastUtils.showToast(BaseActivity.getActivity(), "请添写收货人手机号");
                    return;
                }
                // The cause check reads the displayed text, which the cause dialog fills in when a
                // cause is picked.
                if (return_resourceView.getText() == null || return_resourceView.getText().equals("")) {
                    ToastUtils.showToast(BaseActivity.getActivity(), "请添加" + send_type + "原因");
                    return;
                }

                submitSalesInfo();
            }
            // Each type button highlights itself, greys the other two, relabels the description
            // and cause titles and records its code; tapping another type simply overwrites the
            // previous choice.
            if (v.getId() == R.id.exchange) {
                send_type = "换货";
                returnGoodsView.setBackgroundResource(R.mipmap.btn_gray);
                exchangeView.setBackgroundResource(R.mipmap.btn_red_hide);
                repairView.setBackgroundResource(R.mipmap.btn_gray);
                descView.setText("换货说明");
                becauseView.setText("换货原因");
                return_type = "2";
            }
            if (v.getId() == R.id.return_goods) {
                send_type = "退货";
                returnGoodsView.setBackgroundResource(R.mipmap.btn_red_hide);
                exchangeView.setBackgroundResource(R.mipmap.btn_gray);
                repairView.setBackgroundResource(R.mipmap.btn_gray);
                descView.setText("退货说明");
                becauseView.setText("退货原因");
                return_type = "1";
            }
            if (v.getId() == R.id.repair) {
                send_type = "维修";
                returnGoodsView.setBackgroundResource(R.mipmap.btn_gray);
                exchangeView.setBackgroundResource(R.mipmap.btn_gray);
                repairView.setBackgroundResource(R.mipmap.btn_red_hide);
                descView.setText("维修说明");
                becauseView.setText("维修原因");
                return_type = "0";
            }
            // Ignored until the initial load has delivered the cause list; the dialog writes the
            // chosen text into return_resourceView and hands the cause object back here.
            if (v.getId() == R.id.return_resource && returnInfo != null) {
                DialogView dialogView = new DialogView();
                dialogView.showBecauseDialog(BaseActivity.getActivity(), returnInfo.getParent_cause(), return_resourceView, new DialogView.DialogBecauseListener() {
                    @Override
                    public void backValue(ParentCause cause) {
                        parentCause = cause;
                    }
                });
            }

            if (v.getId() == R.id.select_address) {
                showSelectCityDialog();
            }
        }
    };

    private void getSalesInfo() {

        // Every request in this class sends a single form field named json holding the serialized
        // object; a JSONException is only printed, and the post still goes out with whatever
        // params were filled.
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("order_goods_id", rec_id);
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/order/applyReturn",
                new OkHttpClientManager.ResultCallback<DataApplyReturn>() {
                    @Override
                    public void onResponse(DataApplyReturn response) {
                        onApplyReturnLoaded(response);
                    }

                    // Stores the goods data and cause list that the header and cause dialog rely
                    // on.
                    public void onApplyReturnLoaded(DataApplyReturn dataApplyReturn) {
                        returnInfo = dataApplyReturn;
                        showDateView();
                    }
                }, params);

    }

    /**
     * Reads the whole file into memory and returns it as Base64 text using the default flags,
     * which wrap long output into lines; returns null when the bytes cannot be read.
     */
    private String baseImage(String path) {
        Log.w("gg", "-------path-------" + path);
        byte[] bytes = FileUtils.readFileBytes(path);
        Log.w("gg", "-------bytes-------" + bytes);
        return (bytes != null) ? Base64.encodeToString(bytes, Base64.DEFAULT) : null;
    }

    /**
     * Uploads one encoded picture for this order line; the response lists picture records whose
     * paths are kept for the final submit.
     */
    private void submitImage(String bitmap) {

        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("rec_id", rec_id);
            jsonObject.put("myfile", bitmap);
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/order/imgReturn",
                new OkHttpClientManager.ResultCallback<List<Image>>() {
                    @Override
                    public void onResponse(List<Image> response) {
                        onImageUploaded(response);
                    }

                    public void onImageUploaded(List<Image> images) {
                        // A null or empty response adds nothing and leaves the clear option as it
                        // was.
                        if (images != null && images.size() > 0) {
                            clearImageView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < images.size(); i++) {
                                pics.add(images.get(i).getPic());
                            }
                        }

                    }
                }, params);

    }

    /**
     * Deletes all pictures for this line on the server; the local control, pics and the clear
     * option are reset only in the response callback.
     */
    private void clearImage() {

        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("rec_id", rec_id);
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/order/clearPictures",
                new OkHttpClientManager.ResultCallback<DataDelete>() {
                    @Override
                    public void onResponse(DataDelete response) {
                        onImagesCleared(response);
                    }

                    public void onImagesCleared(DataDelete dataDelete) {
                        listControl.clearImage();
                        pics.clear();
                        clearImageView.setVisibility(View.GONE);
                        ToastUtils.showToast(BaseActivity.getActivity(), "清空成功");
                    }
                }, params);

    }

    /**
     * Fills the product header from returnInfo; goods_number must parse as a decimal integer or
     * Integer.parseInt throws, and the parsed count is also passed to the quantity control.
     */
    private void showDateView() {
        productNameView.setText(returnInfo.getGoods().getGoods_name());
        priceTextView.setText("¥" + returnInfo.getGoods().getGoods_price());
        numTextView.setText("数量：x" + returnInfo.getGoods().getGoods_number());
        ImageLoader2.displayImage(picImageView, returnInfo.getGoods().getGoods_thumb(), R.mipmap.product_icon);
        epinNumSpinCtrl.initView(1, false, Integer.parseInt(returnInfo.getGoods().getGoods_number()));
    }


    /**
     * Builds the final request from the form; parentCause is read directly, so the cause dialog
     * must have returned a cause first.
     */
    private void submitSalesInfo() {

        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("return_rec_id", rec_id);
            jsonObject.put("return_type", return_type);
            // org.json removes a key whose value is null, so these null entries do not appear in
            // the sent JSON.
            jsonObject.put("return_g_id", null);
            jsonObject.put("return_g_number", null);
            jsonObject.put("parent_id", parentCause.getCause_id());
            jsonObject.put("return_number", epinNumSpinCtrl.getValue());
            jsonObject.put("return_brief", return_descText.getText());
            jsonObject.put("credentials", has_noButton.isChecked());
            // Copies pics in order into the img array; with no uploads, an empty array is still
            // sent.
            JSONArray array = new JSONArray();
            if (pics != null && pics.size() > 0) {
                for (int i = 0; i < pics.size(); i++) {
                    array.put(pics.get(i));
                }
            }
            jsonObject.put("img", array);
            jsonObject.put("textield", null);
            jsonObject.put("addressee", consignee.getText());
            jsonObject.put("mobile", telphone.getText());
            jsonObject.put("return_address", detail_address.getText().toString());
            jsonObject.put("return_back", leaving_message.getText().toString());
            // These stay null, and so are absent from the request, until an area is chosen in the
            // region dialog.
            jsonObject.put("province_region_id", provinceId);
            jsonObject.put("city_region_id", m_cityId);
            jsonObject.put("district_region_id", districtId);
            jsonObject.put("region_id", null);
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/order/submitReturn",
                new OkHttpClientManager.ResultCallback<DataSubmitReturn>() {
                    @Override
                    public void onResponse(DataSubmitReturn response) {
                        onSalesSubmitted(response);
                    }

                    // Shows the server message, leaves this screen, then sends both refresh
                    // actions through the local broadcast manager to any receivers registered for
                    // them.
                    public void onSalesSubmitted(DataSubmitReturn dsr) {
                        ToastUtils.showToast(BaseActivity.getActivity(), dsr.getMsg());
                        popStack();
                        Intent intent = new Intent();
                        intent.setAction("com.alvovik.shuaxin_tuihuanhuo");
                        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
                        Intent intent1 = new Intent();
                        intent1.setAction("com.alvovik.shuaxin_progress");
                        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent1);
                    }
                }, params);

    }

    /**
     * Opens a dialog with the region picker set to require a county-level choice; the header's
     * back action only dismisses it.
     */
    private void showSelectCityDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.TRANSDIALOG);
        View dialogView = View.inflate(getContext(), R.layout.dialog_select_city, null);
        HeaderTopView header_top = (HeaderTopView) dialogView.findViewById(R.id.header_top);
        header_top.initView("选择区域", null, true);
        dialog.setContentView(dialogView);
        dialog.show();
        vSelectCity = (SelectCityAndCountyView) dialogView.findViewById(R.id.vSelectCity);
        vSelectCity.setNeedSelectCounty(true);
        vSelectCity.setOnSelectLinstener(new SelectCityAndCountyView.OnSelectLinstener() {
            @Override
            public void onSelect(Area area) {
                // Walks the parent chain: a county whose parent is a city whose parent is a
                // province sets all six fields, and with no grandparent the province fields keep
                // their earlier values.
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
                dialog.dismiss();
                // The three names are joined with no separator between them.
                select_address.setText(province + m_city + district);
            }

            @Override
            public void onSelect(City city) {
                dialog.dismiss();
            }
        });
        header_top.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                dialog.dismiss();
            }

            @Override
            public void rightlistenter() {

            }
        });

    }

}
