/*
 * Shows a bottom popup to take a photo, pick one from the gallery or cancel. The chosen image goes
 * to the system crop activity, and the cropped file's path is passed to BackPhotoPathListener.
 * Each activity is started from BaseActivity.getActivity(), so results arrive at that activity and
 * reach this class only when it passes them to onActivityResult here. The request codes tie each
 * step to its result, and the camera and crop target URIs are held in fields between start and
 * result, so the same instance must receive the results. showPhotoDialog must run first because it
 * sets the target folder.
 */
package com.alvovik.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alvovik.BaseActivity;
import com.alvovik.R;
import com.alvovik.utility.FileUtils;
import com.alvovik.utility.IActivityResultHandler;
import com.alvovik.utility.StorageUtils;

import java.io.File;

@SuppressWarnings("deprecation")
public class PhotoPopupWindow extends PopupWindow implements IActivityResultHandler{

	/**
	 * Request codes for the three steps; they must not collide with other request codes handled by
	 * the same activity.
	 */
	public static final int TAKE_PHOTO = 1;
	public static final int XIANG_CHE = 2;
	public static final int CROP_REQUEST_CODE = 3;

	private Uri mTakePhotoUri; // 拍照图片地址
	private Uri mCropPhotoUri; // 剪切后图片地址

	/**
	 * Empty until showPhotoDialog sets it; TakePhoto and crop both build their files inside this
	 * folder.
	 */
	private String mPhotoTargetFolder = "";

	BackPhotoPathListener photoPathListener;

	public interface BackPhotoPathListener {
		void backPath(String path);
	}

	public void showPhotoDialog(Context context, View itemView) {
		View view = View.inflate(context, R.layout.dialog_select_pic, null);
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.pop_layout);
		setContentView(view);
		setOutsideTouchable(true);// 外部点击消失
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);// 可点击
		// A non-null background is what lets outside touches dismiss a PopupWindow on older
		// platform versions.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.Animation); // 添加动画
		showAtLocation(itemView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		Button btn_one = (Button) view.findViewById(R.id.btn_one);
		Button btn_two = (Button) view.findViewById(R.id.btn_two);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		btn_one.setOnClickListener(itemsOnClick);
		btn_two.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(itemsOnClick);

		mPhotoTargetFolder = new File(StorageUtils.getStoragePath(), "/DCIM/epin/").getAbsolutePath();

	}


	// 为弹出窗口实现监听类
	View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Each action is launched before dismissing the popup; the result comes back later
			// through onActivityResult.
			if (v.getId() == R.id.btn_one) {
				TakePhoto();
				dismiss();
			}
			if (v.getId() == R.id.btn_two) {
				pickPhotoAction();
				dismiss();
			}
			if (v.getId() == R.id.btn_cancel) {
				dismiss();
			}
		}
	};

	/**
	 * 选取照片
	 */
	private void pickPhotoAction() {
		Intent mIntent = new Intent(Intent.ACTION_PICK, null);
		mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		BaseActivity.getActivity().startActivityForResult(mIntent, XIANG_CHE);
	}

	/**
	 * 拍照
	 */
	private void TakePhoto() {
		File dir = new File(mPhotoTargetFolder);
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
		// If the folder cannot be created, no camera intent is sent and no result will follow.
		if (FileUtils.ensureParentDir(file)) {
			mTakePhotoUri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Because the camera writes to EXTRA_OUTPUT, the result intent may carry no data, so
			// the stored mTakePhotoUri is used afterwards.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoUri);
			try {
				BaseActivity.getActivity().startActivityForResult(intent, TAKE_PHOTO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.w("ff", "----------onActivityResult---" + mTakePhotoUri + "-----");
		// resultCode is checked for camera and crop returns; a picker return goes on to crop when it carries data.
		if (requestCode == TAKE_PHOTO) { // 拍照
			if (mTakePhotoUri != null && resultCode == Activity.RESULT_OK) {
				Log.w("ff", "----------TAKE_PHOTO---");
				crop(mTakePhotoUri);
			}
		}else if( requestCode == XIANG_CHE){ // 相册
			Log.w("ff", "----------XIANG_CHE---"+data);
			if (data != null && data.getData() != null) {
				Log.w("ff", "----------XIANG_CHE---");
				crop(data.getData());
			}
		}
		// A separate if, not an else-if, but the request codes differ, so at most one branch runs.
		if (requestCode == CROP_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK && mCropPhotoUri != null && !TextUtils.isEmpty(mCropPhotoUri.toString())) {
				Log.w("ff", "----------CROP_REQUEST_CODE---"+mCropPhotoUri.getPath());
				// For a file URI, getPath gives the filesystem path of the cropped image.
				photoPathListener.backPath(mCropPhotoUri.getPath());
			}
		}
	}


	/**
	 * 剪切
	 * @param photoUri 照片路径
	 */
	private void crop(Uri photoUri) {
		File dir = new File(mPhotoTargetFolder);
		// Each crop gets a new timestamped file; the URI is stored so the CROP_REQUEST_CODE result
		// can report it.
		mCropPhotoUri = Uri.fromFile(new File(dir, "IMG_CROP_" + System.currentTimeMillis() + ".png"));

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");

		intent.putExtra("crop", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// Requests a 1:1 crop scaled to an 800 by 800 output.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 800);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropPhotoUri);
		// With return-data false, the cropped image is written to EXTRA_OUTPUT instead of being
		// returned as a bitmap in the intent.
		intent.putExtra("return-data", false);
		// With no current activity, no crop is started and the listener is never called.
		if (BaseActivity.getActivity() != null) {
			BaseActivity.getActivity().startActivityForResult(intent, CROP_REQUEST_CODE);
		}
	}




	public void setPhotoPathListener(BackPhotoPathListener photoPathListener) {
		this.photoPathListener = photoPathListener;
	}

}
