/*
 * Shows the signed-in user's profile and routes taps on its rows. onCreateView inflates the
 * layout, wires the clickable rows to one shared listener in initView, then posts the session to
 * user/profile/index and fills the text views and avatar from the returned UserMessage. Depending
 * on the row, the listener opens a dialog, pushes another fragment, or clears the stored login
 * fields, broadcasts and pops. The real-name row registers this fragment as the network-state
 * listener before posting, so backState picks the next screen rather than the request's own
 * callback, and backState unregisters itself first.
 */
package com.alvovik.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.newbrach.RealAuMessage;
import com.alvovik.model.newbrach.UserMessage;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.SessionUtil;
import com.alvovik.view.DialogView;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UseMessageFragment extends BaseFragment implements
		OkHttpClientManager.BackNetStateListerner {
	private Button exit_login;
	private TextView userTextView, sexTextView, phoneTextView, qqEmailTextView;
	private TextView brithdayTextView;
	private RelativeLayout sexRelativeLayout, brithdayLayout;
	private ImageView headerView;

	/**
	 * One listener serves every row; each branch compares the tapped view's id with a different
	 * resource id, so at most one branch runs per tap.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.sexlayout) {
				// The dialog is handed the same sex and avatar views that handleUserMessage fills
				// from the profile response.
				DialogView.showSexDialog(getActivity(), sexTextView,
						headerView, UseMessageFragment.this);
			}
			if (v.getId() == R.id.brithday) {
				DialogView.showDateDialog(getActivity(), brithdayTextView);
			}
			if (v.getId() == R.id.exit_login) {
				// Logging out sets each stored credential and id under epinUser to null, then
				// sends the login_success action with checkindex cartNum through
				// LocalBroadcastManager, which reaches only receivers in this process, before
				// leaving this screen.
				PrefsUtil.getPrefs("epinUser").put("username", null);
				PrefsUtil.getPrefs("epinUser").put("password", null);
				PrefsUtil.getPrefs("epinUser").put("sid", null);
				PrefsUtil.getPrefs("epinUser").put("uid", null);
				PrefsUtil.getPrefs("epinUser").put("address_id", null);
				Intent mIntent = new Intent();
				mIntent.putExtra("checkindex", "cartNum");
				mIntent.setAction("com.alvovik.login_success");
				LocalBroadcastManager.getInstance(BaseActivity.getActivity())
						.sendBroadcast(mIntent);
				popStack();
			}
			if (v.getId() == R.id.change_password) {
				launch(true, FragmentClasses.changePasswordFragment);
			}
			if (v.getId() == R.id.address_layout) {
				// The values are stored with put before launch so the next fragment can read them
				// with get, the same hand-off FindPasswordNextFragment uses for phone and uid.
				put("selectAddress", false);
				put("rec_ids", null);
				put("isBroacast", false);
				launch(true, FragmentClasses.addressManagerFragment);
			}
			if (v.getId() == R.id.real_layout) {
				// The result of the real-name request is reported through backState
				OkHttpClientManager.getInstance().setNetStateListerner(
						UseMessageFragment.this);
				// Navigation waits on backState; the request's own result handler takes no action.
				getUserMessage();
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params on the layout's root are not resolved
		// against a container.
		View view = inflater.inflate(R.layout.fragment_user_message, null);
		initView(view);
		// The profile request starts only after initView, because its callback writes straight
		// into the views bound there.
		getPersonMessage();
		return view;
	}

	private void initView(View view) {
		HeaderTopView topView = (HeaderTopView) view
				.findViewById(R.id.header_top);
		topView.initView("用户信息", null, true);
		RelativeLayout changePasswordLayout = (RelativeLayout) view
				.findViewById(R.id.change_password);
		RelativeLayout addressLayout = (RelativeLayout) view
				.findViewById(R.id.address_layout);
		RelativeLayout realLayout = (RelativeLayout) view
				.findViewById(R.id.real_layout);
		changePasswordLayout.setOnClickListener(onClickListener);
		addressLayout.setOnClickListener(onClickListener);
		realLayout.setOnClickListener(onClickListener);
		userTextView = (TextView) view.findViewById(R.id.username);
		headerView = (ImageView) view.findViewById(R.id.header);
		qqEmailTextView = (TextView) view.findViewById(R.id.qqemail);
		phoneTextView = (TextView) view.findViewById(R.id.phone);
		sexTextView = (TextView) view.findViewById(R.id.sex);
		brithdayTextView = (TextView) view.findViewById(R.id.birthday);
		exit_login = (Button) view.findViewById(R.id.exit_login);
		sexRelativeLayout = (RelativeLayout) view.findViewById(R.id.sexlayout);
		brithdayLayout = (RelativeLayout) view.findViewById(R.id.brithday);
		brithdayLayout.setOnClickListener(onClickListener);
		exit_login.setOnClickListener(onClickListener);
		sexRelativeLayout.setOnClickListener(onClickListener);
		topView.setHeaderListenter(new HeaderTopView.HeaderListenter() {

			@Override
			public void backListenter() {
				popStack();
			}

			@Override
			public void rightlistenter() {

			}
		});
	}

	private void getPersonMessage() {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		// If the JSONException is caught, params never gets a json entry and the post still goes
		// out with empty params.
		try {
			jsonObject.put("session", SessionUtil.getSession());
			params.put("json", jsonObject.toString());
			Log.w("gg", "---getPersonMessage-------------");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClientManager.postAsyn("user/profile/index",
				new OkHttpClientManager.ResultCallback<UserMessage>() {
					@Override
					public void onResponse(UserMessage response) {
						handleUserMessage(response);
					}

					public void handleUserMessage(UserMessage response) {
						userTextView.setText(response.getUser_name());
						// Sex code "0" shows 保密 and leaves the avatar alone, "1" and "2" set the
						// text and swap the avatar drawable, and any other value changes neither;
						// getSex() must not return null here.
						if (response.getSex().equals("0")) {
							sexTextView.setText("保密");
						} else if (response.getSex().equals("1")) {
							sexTextView.setText("男");
							headerView
									.setBackgroundResource(R.mipmap.pic_nan);
						} else if (response.getSex().equals("2")) {
							sexTextView.setText("女");
							headerView
									.setBackgroundResource(R.mipmap.pic_nv);

						}
						phoneTextView.setText(response.getMobile_phone());
						brithdayTextView.setText(response.getBirthday());
						qqEmailTextView.setText(response.getEmail());
					}
				}, params);

	}

	private void getUserMessage() {
		// IsShowProgressDialog is a static flag on OkHttpClientManager, so clearing it here
		// changes the setting for every later caller of postAsyn as well.
		OkHttpClientManager.IsShowProgressDialog = false;
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", SessionUtil.getSession());
			jsonObject.put("type", "0");
			params.put("json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClientManager.postAsyn("user/profile/realname",
				new OkHttpClientManager.ResultCallback<RealAuMessage>() {
					@Override
					public void onResponse(RealAuMessage response) {
						handleRealAuMessage(response);
					}

					public void handleRealAuMessage(RealAuMessage response) {


					}

				}, params);

	}

	@Override
	public void backState(int state) {
		// Unregistering before navigating means the listener fires once for each tap on the
		// real-name row.
		OkHttpClientManager.getInstance().setNetStateListerner(null);
		// State 1 launches realAuNameShowFragment; any other value launches realAuNameFragment.
		if(state==1){
			launch(true, FragmentClasses.realAuNameShowFragment);
		}else{
			launch(true, FragmentClasses.realAuNameFragment);
		}

	}

}
