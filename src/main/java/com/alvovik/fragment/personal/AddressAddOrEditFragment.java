/*
 * Lets the user create a new delivery address or edit an existing one, as chosen by the isEdit
 * value passed to the fragment. In edit mode the passed User_Address fills the form and supplies
 * the region ids. In either mode the region dialog can overwrite the province, city and district
 * fields that the request later sends. On save the form is checked, a JSON body is built from the
 * fields and ids and posted asynchronously. On response the fragment pops itself, broadcasts a
 * local refresh action and shows a toast.
 */
package com.alvovik.fragment.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.basemodel.Area;
import com.alvovik.model.basemodel.City;
import com.alvovik.model.newbrach.User_Address;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.areaview.SelectCityAndCountyView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAddOrEditFragment extends BaseFragment {
    /**
     * Set once in initView from the arguments; it picks the header title, whether the form is
     * prefilled, and which save path runs.
     */
    private boolean isEdit;

    private EditText nameTextView;
    private EditText phoneTextView;
    private TextView regionTextView;
    private EditText detailTextView;
    private TextView saveView;
    private RelativeLayout select_cityLayout;
    private SelectCityAndCountyView vSelectCity = null;

    /**
     * Region names and ids for the three levels; the ids are sent to the server and the names only
     * build the region text. In edit mode only the ids are preloaded from the saved address.
     */
    private String province;
    private String provinceId;
    private String m_city;
    private String m_cityId;
    private String district;
    private String districtId;
    /**
     * Only set in edit mode; its id is what the edit request sends as address_id.
     */
    private User_Address addressDetail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_add_edit, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        // The cast unboxes whatever get returns, so the caller must have stored a Boolean under
        // isEdit.
        isEdit = (Boolean) get("isEdit");
        headerTopView.initView(isEdit ? "地址编辑" : "添加地址", null, true);

        nameTextView = (EditText) view.findViewById(R.id.name);
        phoneTextView = (EditText) view.findViewById(R.id.phone);
        regionTextView = (TextView) view.findViewById(R.id.region);
        select_cityLayout = (RelativeLayout) view.findViewById(R.id.select_city);
        detailTextView = (EditText) view.findViewById(R.id.detail);
        saveView = (TextView) view.findViewById(R.id.save);

        saveView.setOnClickListener(onClickListener);
        select_cityLayout.setOnClickListener(onClickListener);

        // Prefill must come after the views are found above, since getDefailAddress writes into
        // them.
        if (isEdit) {
            addressDetail = (User_Address) get("address");
            getDefailAddress(addressDetail);
        }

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

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.save) {
                // Validation runs before either request, so no request is sent while a field is
                // empty.
                if (isEdit) {
                    if (cheakMesssage())
                        editAddress(addressDetail.getAddress_id());
                } else {
                    if (cheakMesssage())
                        addAddress();
                }
            }
            if (v.getId() == R.id.select_city) {
                showSelectCityDialog();
            }
        }
    };

    /**
     * Checks the fields in the order name, phone, region, detail and stops at the first empty one,
     * so at most one toast is shown per tap. It returns true only when all four fields have text.
     */
    private Boolean cheakMesssage() {
        Boolean isValid = true;
        if (StringUtil.isEmpty(nameTextView.getText())) {
            ToastUtils.showToast(BaseActivity.getActivity(), "收件人不能为空");
            isValid = false;
        } else if (StringUtil.isEmpty(phoneTextView.getText())) {
            ToastUtils.showToast(BaseActivity.getActivity(), "手机号不能为空");
            isValid = false;
        } else if (StringUtil.isEmpty(regionTextView.getText())) {
            ToastUtils.showToast(BaseActivity.getActivity(), "请选择所在地区");
            isValid = false;
        } else if (StringUtil.isEmpty(detailTextView.getText())) {
            ToastUtils.showToast(BaseActivity.getActivity(), "请填写详细地址");
            isValid = false;
        }
        return isValid;
    }


    private void showSelectCityDialog() {
        // A new dialog is created on each tap, and the selection view inside it reports back
        // through the listener set below.
        final Dialog dialogCancel = new Dialog(getContext(), R.style.TRANSDIALOG);
        View view = View.inflate(getContext(), R.layout.dialog_select_city, null);
        HeaderTopView headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerTopView.initView("选择区域", null, true);
        dialogCancel.setContentView(view);
        dialogCancel.show();

        vSelectCity = (SelectCityAndCountyView) view.findViewById(R.id.vSelectCity);
        // With county selection on, the county callback carries the full choice, while the city
        // callback here only closes the dialog and keeps the previous region.
        vSelectCity.setNeedSelectCounty(true);
        vSelectCity.setOnSelectLinstener(new SelectCityAndCountyView.OnSelectLinstener() {

            @Override
            public void onSelect(City city) {
                dialogCancel.dismiss();
            }

            @Override
            public void onSelect(Area county) {
                // The county's parent gives the city and that parent's parent gives the province.
                // A missing link leaves those fields as they were from an earlier pick or from the
                // loaded address.
                if (county != null) {
                    district = county.getName();
                    districtId = county.getCode();
                    if (county.getParent() != null) {
                        m_city = county.getParent().getName();
                        m_cityId = county.getParent().getCode();
                        if (county.getParent().getParent() != null) {
                            province = county.getParent().getParent().getName();
                            provinceId = county.getParent().getParent().getCode();
                        }
                    }
                }
                dialogCancel.dismiss();
                // Example: with province, city and district names A, B and C, the text becomes
                // ABC, with no separator.
                regionTextView.setText(province + m_city + district);
            }
        });
        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                dialogCancel.dismiss();
            }

            @Override
            public void rightlistenter() {

            }
        });
    }

    private void addAddress() {
        Map<String, String> paramsMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            // In org.json, putting a null value removes the key, so the add request carries no
            // address_id.
            jsonObject.put("address_id", null);
            jsonObject.put("province_region_id",provinceId); //省
            jsonObject.put("city_region_id",m_cityId);//市
            jsonObject.put("district_region_id", districtId);//区
            jsonObject.put("address", detailTextView.getText());
            jsonObject.put("consignee",nameTextView.getText());//收货人
            jsonObject.put("mobile", phoneTextView.getText());
            // The whole body is sent as one form parameter named json.
            paramsMap.put("json", jsonObject.toString());
            Log.w("ff", "-------getAddressList-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // onResponse only ever calls handleResponse, and the response text is not read. The
        // refresh broadcast lets any local receiver for that action reload its data.
        OkHttpClientManager.postAsyn("user/profile/addAddress", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String resultString) {
                handleResponse(resultString);
            }

            public void handleResponse(String response) {
                // The pop runs before the broadcast and the toast, which both use BaseActivity's
                // activity rather than this fragment's context.
                popStack();
                Intent it = new Intent();
                it.setAction("com.alvovik.refresh_data");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(it);
                Log.w("gg", "-----------sendBroadcast---------");
                ToastUtils.showToast(BaseActivity.getActivity(), "添加成功");
            }
        }, paramsMap);
    }

    private void editAddress(String address_id) {
        Map<String, String> paramsMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            // Unlike the add request, this body sets address_id to the saved address's id; both
            // requests are posted to the same path.
            jsonObject.put("address_id",address_id );
            jsonObject.put("province_region_id",provinceId); //省
            jsonObject.put("city_region_id",m_cityId);//市
            jsonObject.put("district_region_id", districtId);//区
            jsonObject.put("address", detailTextView.getText());
            jsonObject.put("consignee",nameTextView.getText());//收货人
            jsonObject.put("mobile", phoneTextView.getText());
            paramsMap.put("json", jsonObject.toString());
            Log.w("ff", "-------getAddressList-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("user/profile/addAddress", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String resultString) {
                handleResponse(resultString);
            }

            public void handleResponse(String response) {
                popStack();
                Intent it = new Intent();
                it.setAction("com.alvovik.refresh_data");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(it);
                ToastUtils.showToast(BaseActivity.getActivity(), "修改成功");
            }
        }, paramsMap);
    }

    /**
     * Fills the form from a saved address: the region ids go to the fields the request reads,
     * while the region text joins the three saved names, so X, Y and Z show as XYZ.
     */
    private void getDefailAddress(User_Address address) {
        provinceId = address.getProvince();
        m_cityId = address.getCity();
        districtId = address.getDistrict();
        nameTextView.setText(address.getConsignee());
        phoneTextView.setText(address.getMobile());
        regionTextView.setText(address.getProvince_name() + address.getCity_name() + address.getDistrict_name());
        detailTextView.setText(address.getAddress());
    }
}
