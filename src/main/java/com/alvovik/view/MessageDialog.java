/*
 * Builds a modal dialog with a title bar, a text message or a custom center view, and up to two
 * buttons, configured through chainable setters or the static factories. The setters only store
 * values in fields. When the dialog is first shown, onCreate runs initView to inflate the layout
 * and size the window, then initData to copy the stored values into the views, so every setter
 * must be called before show(). A button whose click listener was never set is hidden.
 * onConfigChange recomputes the window size and can be called again by the owner after a rotation.
 */
package com.alvovik.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.utility.StringUtil;

/**
 * 自定义提示框
 */
public class MessageDialog extends AlertDialog {


    /**
     * 标题
     */
    private String mTitleText = null;
    /**
     * 内容
     */
    private String mContentText = null;
    /**
     * 取消按钮显示内容
     */
    private String mCancelText = null;
    /**
     * 确定按钮显示内容
     */
    private String mConfirmText = null;

    /**
     * 取消按钮
     */
    private Button mCancelButton = null;
    /**
     * 确定按钮
     */
    private Button mConfirmButton = null;
    /**
     * 标题
     */
    private TextView mTitleTextView = null;
    /**
     * 内容
     */
    private TextView mContentTextView = null;

    /**
     * 标题栏
     */
    private View lytDialogTitle = null;
    /**
     * 自定义内容视图
     */
    private View mContentView = null;
    /**
     * 自定义试图层
     */
    private FrameLayout mContentViewGroup = null;
    /**
     * 取消按钮监听器
     */
    private OnClickListener mCancelClickListener = null;
    /**
     * 确定按钮监听器
     */
    private OnClickListener mConfirmClickListener = null;

    /**
     * 是否自动关闭对话框
     */
    private boolean isAutoDismiss = true;
    /**
     * 屏幕宽度
     */
    private int screenWidth = 0;
    /**
     * 屏幕高度
     */
    private int screenHeight = 0;
    /**
     * 窗口宽度
     */
    private int showWidth = 0;
    /**
     * 窗口高度
     */
    private int showHeight = 0;
    /**
     * 对话框是否可取消
     */
    private boolean cancelable = false;

    /**
     * 是否显示标题
     */
    private boolean isShowTitle = true;

    /**
     * Only stores the context and theme; no views exist until onCreate runs on first show.
     */
    public MessageDialog(Context context) {
        super(context, R.style.dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置除按钮区域以外的任意区域点击时，是否关闭对话框
        this.setCanceledOnTouchOutside(false);

        // initView must come first because initData writes into the views it looks up; reversing
        // the two would leave those fields null.
        initView();
        initData();
    }

    private void initView() {
        this.setContentView(R.layout.view_dialog_message);
        mTitleTextView = (TextView) this.findViewById(R.id.tvDialogMsgTitle);
        mCancelButton = (Button) this.findViewById(R.id.btnDialogMsgCancel);
        mConfirmButton = (Button) this.findViewById(R.id.btnDialogMsgConfirm);
        mContentTextView = (TextView) this.findViewById(R.id.tvDialogMsgContent);
        mContentViewGroup = (FrameLayout) this.findViewById(R.id.flDialogMsgContent);
        lytDialogTitle = (View) this.findViewById(R.id.lytDialogTitle);

        // The window is sized only here; nothing else in this class reacts to a configuration
        // change, so after a rotation the owner has to call onConfigChange again.
        onConfigChange();

    }

    /**
     * 监听屏幕旋转
     */
    public void onConfigChange() {
        // 屏幕宽度
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // If the orientation is neither landscape nor portrait, both branches are skipped and the
        // previous sizes are reused, which are 0 on the first call.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏方向
            screenWidth = dm.heightPixels;
            // In landscape heightPixels is the short edge, so in both branches screenWidth ends up
            // holding the shorter side of the display.
            screenHeight = dm.widthPixels;
            // Landscape height comes from the short side, giving a square window: 1920x1080 gives
            // screenWidth 1080, showHeight 918 and showWidth 918.
            showHeight = (int) (screenWidth * 0.85);
        } else if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏方向
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            // Portrait height comes from the long side: 1080x1920 gives showHeight 1632 and
            // showWidth 918.
            showHeight = (int) (screenHeight * 0.85);
        }
        // 窗口宽度
        showWidth = (int) (screenWidth * 0.85);

        // Edits the LayoutParams object returned by getAttributes in place rather than passing a
        // new one to setAttributes.
        getWindow().getAttributes().height = showHeight;
        getWindow().getAttributes().width = showWidth;
        // AlertDialog can set FLAG_ALT_FOCUSABLE_IM when its content has no focusable text field;
        // clearing it lets the soft keyboard open for editable fields placed in a custom center
        // view.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void initData() {
        // A null or empty string is skipped, so each text view keeps whatever text the layout gave
        // it.
        if (StringUtil.isNotEmpty(mTitleText)) {
            this.mTitleTextView.setText(mTitleText);
        }
        if (StringUtil.isNotEmpty(mContentText)) {
            this.mContentTextView.setText(mContentText);
        }
        if (StringUtil.isNotEmpty(mCancelText)) {
            this.mCancelButton.setText(mCancelText);
        }
        if (StringUtil.isNotEmpty(mConfirmText)) {
            this.mConfirmButton.setText(mConfirmText);
        }
        // Any existing children are removed first so only one custom view shows; the view passed
        // in must not already be attached to another parent, or addView will throw.
        if (mContentView != null) {
            mContentViewGroup.removeAllViews();
            mContentViewGroup.addView(mContentView);
        }

        lytDialogTitle.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);

        // Setting button text alone does not show the button; only a listener makes it visible.
        if (mCancelClickListener == null) {
            this.mCancelButton.setVisibility(View.GONE);
        } else {
            this.mCancelButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal happens before the listener runs. With setAutoDismiss(false) the
                    // dialog stays open and the listener has to close it itself.
                    if (isAutoDismiss) {
                        dismiss();
                    }
                    // The which argument is 0 for cancel and 1 for confirm, not the
                    // DialogInterface BUTTON_* constants.
                    mCancelClickListener.onClick(MessageDialog.this, 0);
                }
            });
        }
        if (mConfirmClickListener == null) {
            this.mConfirmButton.setVisibility(View.GONE);
        } else {
            this.mConfirmButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAutoDismiss) {
                        dismiss();
                    }
                    // Confirm reports 1, so a single listener shared by both buttons can tell them
                    // apart.
                    mConfirmClickListener.onClick(MessageDialog.this, 1);
                }
            });
        }
        // Goes through the override, so the stored flag is reapplied once the layout exists; by
        // default it is false, so the back key does not cancel.
        setCancelable(cancelable);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Storing the value lets initData reapply it; a factory call made before show() is
        // therefore kept.
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    /**
     * 设置标题
     *
     * @param titleText 标题
     * @return MessageDialog
     */
    public MessageDialog setDialogTitle(String titleText) {
        // Like the other setters, this only stores the value for initData and returns this for
        // chaining; a change made after the first show is not reflected in the views.
        this.mTitleText = titleText;
        return this;
    }

    /**
     * 设置文本内容
     *
     * @param contentText 文本内容
     * @return MessageDialog
     */
    public MessageDialog setDialogMessage(String contentText) {
        this.mContentText = contentText;
        return this;
    }

    /**
     * 设置自定义视图内容
     *
     * @param contentView 自定义视图内容
     * @return MessageDialog
     */
    public MessageDialog setCenterView(View contentView) {
        // The view is placed in flDialogMsgContent by initData; the message TextView is still set
        // if text was given.
        this.mContentView = contentView;
        return this;
    }

    /**
     * 设置取消按钮显示内容
     *
     * @param cancelText 取消按钮
     * @return MessageDialog
     */
    public MessageDialog setCancel(String cancelText) {
        this.mCancelText = cancelText;
        return this;
    }

    /**
     * Hides or shows the whole title bar lytDialogTitle, not just the title text.
     */
    public MessageDialog setShowTitile(boolean showTitle) {
        this.isShowTitle = showTitle;
        return this;
    }

    /**
     * 设置取消按钮鼠标监听事件
     *
     * @param cancelListener 取消按钮点击监听
     * @return MessageDialog
     */
    public MessageDialog setCancelClickListener(OnClickListener cancelListener) {
        // Passing null keeps the cancel button hidden.
        this.mCancelClickListener = cancelListener;
        return this;
    }

    /**
     * 设置确定按钮显示内容
     *
     * @param confirmText 确定按钮
     * @return MessageDialog
     */
    public MessageDialog setConfirm(String confirmText) {
        this.mConfirmText = confirmText;
        return this;
    }

    /**
     * 设置确定按钮鼠标监听事件
     *
     * @param confirmListener 确定按钮点击监听
     * @return MessageDialog
     */
    public MessageDialog setConfirmClickListener(OnClickListener confirmListener) {
        this.mConfirmClickListener = confirmListener;
        return this;
    }

    /**
     * 设置点击按钮后是否自动关闭对话框
     *
     * @param isAutoDismiss 是否自动关闭
     * @return MessageDialog
     */
    public MessageDialog setAutoDismiss(boolean isAutoDismiss) {
        // Defaults to true; this affects both buttons.
        this.isAutoDismiss = isAutoDismiss;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key reaches the default handling; every other key returns true, so it is
        // consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }


    /**
     * 创建自定义对话框
     *
     * @return MessageDialog
     */
    public static MessageDialog createDialogForText(Activity context, String title, String content, OnClickListener cancelListener,
                                                    OnClickListener confirmListener, String cancelText, String confirmText) {
        // The text variant of the full factory always makes the dialog non-cancelable, then chains
        // the title and button texts; null texts keep the layout defaults.
        return createDialogForText(context, content, false, cancelListener, confirmListener).setDialogTitle(title).setCancel(cancelText).setConfirm(
                confirmText);
    }

    public static MessageDialog createDialogForView(Activity context, String title, View contentView, OnClickListener cancelListener, OnClickListener confirmListener,
                                                    String cancelText, String confirmText) {
        // Same as the text variant, but puts contentView in the center frame instead of a message.
        return createDialogForView(context, contentView, false, cancelListener, confirmListener).setDialogTitle(title).setCancel(cancelText).setConfirm(confirmText);
    }

    /**
     * A null listener here leaves the matching button hidden; cancelabled is stored through the
     * setCancelable override.
     */
    public static MessageDialog createDialogForText(Activity context, String content, boolean cancelabled, OnClickListener cancelListener, OnClickListener confirmListener) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setDialogMessage(content);
        dialog.setCancelClickListener(cancelListener);
        dialog.setConfirmClickListener(confirmListener);
        dialog.setCancelable(cancelabled);
        return dialog;
    }

    /**
     * Mirrors the text factory, setting a center view instead of message text.
     */
    public static MessageDialog createDialogForView(Activity context, View centerView, boolean cancelabled, OnClickListener cancelListener, OnClickListener confirmListener) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setCenterView(centerView);
        dialog.setCancelClickListener(cancelListener);
        dialog.setConfirmClickListener(confirmListener);
        dialog.setCancelable(cancelabled);
        return dialog;
    }
}
