/*
 * Lets the user review one goods item of an order. The order and goods ids come from the fragment
 * arguments; the goods name and thumbnail are loaded, and each picture the user picks is
 * Base64-encoded and uploaded at once. Submitting sends the star rating and the text. On the
 * server's reply it shows the returned message, sends a synchronous "COM.EPIN.COMMENT" local
 * broadcast and pops the screen.
 */
package com.alvovik.fragment.personal.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.brach.DataComment;
import com.alvovik.model.newbrach.CommentImage;
import com.alvovik.model.data.response.DataMsg;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.FileUtils;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.PhotoPopupWindow;
import com.alvovik.view.common.EpinPictureListControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommetFragment extends BaseFragment {

    private ImageView product_picView;
    private TextView product_nameView;
    private EditText contentEditText;
    private RatingBar ratingBar;
    private String order_id;
    private String goods_id;
    private TextView submitButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_comment, null);
        initView(view);
        // Must run after initView, because initView reads order_id and goods_id from the arguments
        // and this request sends them.
        getGoodsCommentDetail();
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        ratingBar = (RatingBar) view.findViewById(R.id.score);
        product_picView = (ImageView) view.findViewById(R.id.product_pic);
        contentEditText = (EditText) view.findViewById(R.id.content);
        product_nameView = (TextView) view.findViewById(R.id.product_name);
        // Registered as the activity's result handler, so camera or gallery results go to this
        // popup used by the picture control.
        final PhotoPopupWindow product_delete_popWindows = new PhotoPopupWindow();
        BaseActivity.getActivity().setActivityResultHandler(product_delete_popWindows);
        EpinPictureListControl pictureListControl = (EpinPictureListControl) view.findViewById(R.id.pic_ctr);
        // Every picked image path is encoded and uploaded straight away; a file that cannot be
        // read gives null and is skipped.
        pictureListControl.setBackImagPathListerner(new EpinPictureListControl.BackImagPathListerner() {
            @Override
            public void backpath(String path) {
                String base64_str = baseImage(path);
                if (base64_str != null) {
                    submitImage(base64_str);
                }

            }
        });
        pictureListControl.initView(BaseActivity.getActivity(), product_delete_popWindows, 3, view);


        headerTopView.initView("订单评论", null, true);
        // The opener must have put the ids under exactly "Order_id" and "goods_id"; if either is
        // missing, the field is null and the requests below omit that key.
        order_id = (String) get("Order_id");
        goods_id = (String) get("goods_id");
        submitButton = (TextView) view.findViewById(R.id.submit);
        submitButton.setOnClickListener(onClickListener);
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

    /**
     * Handles only the submit button. Empty comment text shows a toast and sends nothing; the
     * rating is not checked.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.submit) {
                if (StringUtil.isEmpty(contentEditText.getText().toString())) {
                    ToastUtils.showToast(BaseActivity.getActivity(), "请填写评论内容");
                } else {
                    submitComment();
                }
            }
        }
    };

    /**
     * Reads the whole file into memory and returns it Base64-encoded with DEFAULT flags, which
     * insert line breaks; returns null when the file cannot be read.
     */
    private String baseImage(String path) {
        byte[] tranfername = FileUtils.readFileBytes(path);
        if (tranfername == null) {
            return null;
        }
        return Base64.encodeToString(tranfername, android.util.Base64.DEFAULT);
    }

    /**
     * Loads the goods being reviewed so the screen can show its thumbnail and name.
     */
    private void getGoodsCommentDetail() {
        final Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("order_id", order_id);
            jsonObject.put("goods_id", goods_id);
            params.put("json", jsonObject.toString());
            Log.w("ff", "-------json-----getGoodsCommentDetail------" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();

        }
        OkHttpClientManager.postAsyn("user/order/comment", new OkHttpClientManager.ResultCallback<DataComment>() {

            @Override
            public void onResponse(DataComment response) {
                handleComment(response);
            }

            public void handleComment(DataComment data) {
                // The product icon is used as the placeholder while the thumbnail loads.
                ImageLoader2.load(product_picView, data.getGoods_info().getGoods_thumb(), R.mipmap.product_icon);
                product_nameView.setText(data.getGoods_info().getGoods_name());
            }
        }, params);
    }

    /**
     * Sends one Base64 image with the session and ids; the uploaded-image list in the response is
     * not used.
     */
    private void submitImage(String base64_path) {
        final Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("order_id", order_id);
            jsonObject.put("goods_id", goods_id);
            jsonObject.put("myfile", base64_path);
            params.put("json", jsonObject.toString());
            Log.w("gg", "---------submitImage--------" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/order/addCommentImg", new OkHttpClientManager.ResultCallback<List<CommentImage>>() {
            @Override
            public void onResponse(List<CommentImage> response) {
                hadeImageUploaded(response);
            }

            public void hadeImageUploaded(List<CommentImage> list) {

            }
        }, params);
    }

    /**
     * The rating is sent as the RatingBar's float value (for example 4.5), and the content is
     * written as the text of the Editable.
     */
    private void submitComment() {
        final Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("comment_rank", ratingBar.getRating());
            jsonObject.put("content", contentEditText.getText());
            jsonObject.put("order_id", order_id);
            jsonObject.put("goods_id", goods_id);
            params.put("json", jsonObject.toString());
            Log.w("ff", "-------json-----submitComment------" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/order/addComment", new OkHttpClientManager.ResultCallback<DataMsg>() {
            @Override
            public void onResponse(DataMsg response) {
                handleSubmitResult(response);
            }
            // sendBroadcastSync runs the "COM.EPIN.COMMENT" receivers before popStack, so they
            // react while this screen is still on the stack.
            public void handleSubmitResult(DataMsg data) {
                ToastUtils.showToast(BaseActivity.getActivity(), data.getMsg());
                Intent intent = new Intent();
                intent.setAction("COM.EPIN.COMMENT");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcastSync(intent);
                popStack();
            }

        }, params);
    }
}
