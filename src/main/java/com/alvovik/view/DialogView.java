/*
 * Static helpers that build and show custom dialogs: plain notices, confirmations with cancel and
 * confirm buttons, a cause list, a sex picker and a date picker. Each helper inflates its own
 * layout into a Dialog styled with dialog_activity and wires dismissal and callbacks onto the
 * inflated views. The four static invoice fields are state shared with the invoice listeners in
 * this package: InvoiceToggleListener writes the flag, and InvoiceConfirmClickListener fills the
 * other three and reports all four. The cause dialog and its row binder are instance methods, so
 * calling them needs a DialogView object.
 */
package com.alvovik.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.newbrach.ParentCause;
import com.alvovik.utility.SessionUtil;

import java.util.Calendar;
import java.util.List;

public class DialogView {

    /**
     * invoiceFlag is "1" or "0" once the invoice toggle has fired and null before that. Because
     * these fields are static, their values carry over from one dialog to the next until
     * overwritten.
     */
    static String invoiceFlag = null;
    static String invoiceContentId = null;
    static String invoicePayee = null;
    static String invoiceContentValue = null;

    /**
     * Shows the message and closes when the view with id delete is tapped; there is no callback,
     * so callers are not told when it closes.
     */
    public static void showDeleteDialog(Context mContext, String contentStr){
        final Dialog dialog = new Dialog(mContext, R.style.dialog_activity);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
        dialog.setContentView(view);
        dialog.show();

        TextView deleteView = (TextView)view.findViewById(R.id.delete);

        TextView contentView = (TextView)view.findViewById(R.id.content_view);
        contentView.setText(contentStr);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Same flow as showDeleteDialog with the success layout; the view with id delete is the close
     * control here too.
     */
    public static void showSuccessDialog(Context mContext, String contentStr){
        final Dialog dialog = new Dialog(mContext, R.style.dialog_activity);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_success, null);
        dialog.setContentView(view);
        dialog.show();

        TextView deleteView = (TextView)view.findViewById(R.id.delete);

        TextView contentView = (TextView)view.findViewById(R.id.content_view);
        contentView.setText(contentStr);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Cancel only dismisses. The now button calls dialogListener.sureButton() before dismissing,
     * so dialogListener must be non-null once that button is tapped.
     */
    public static void showRechargeDialog(Context mContext, String contentStr, String content2Str, String cancelStr,  String nowStr, final DialogListener dialogListener){
        final Dialog dialog = new Dialog(mContext, R.style.dialog_activity);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recharge, null);
        dialog.setContentView(view);
        dialog.show();

        TextView contentView = (TextView)view.findViewById(R.id.content);
        TextView content2View = (TextView)view.findViewById(R.id.content2);
        TextView cancelView = (TextView)view.findViewById(R.id.cancel);
        TextView nowView = (TextView)view.findViewById(R.id.now);

        // A null or empty second line hides its view with GONE so it takes no space; setText below
        // still runs on the hidden view.
        if(content2Str == null || content2Str.equals("")){
            content2View.setVisibility(View.GONE);
        }

        contentView.setText(contentStr);
        content2View.setText(content2Str);
        cancelView.setText(cancelStr);
        nowView.setText(nowStr);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        nowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.sureButton();
                dialog.dismiss();
            }
        });
    }

    /**
     * Single-message form of showRechargeDialog using the dialog_recharge2 layout, with the same
     * cancel and confirm behaviour.
     */
    public static void showRechargeConfirmDialog(Context mContext, String contentStr, String cancelStr, String nowStr, final DialogListener dialogListener){
        final Dialog dialog = new Dialog(mContext, R.style.dialog_activity);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recharge2, null);
        dialog.setContentView(view);
        dialog.show();

        TextView contentView = (TextView)view.findViewById(R.id.content);
        TextView cancelView = (TextView)view.findViewById(R.id.cancel);
        TextView nowView = (TextView)view.findViewById(R.id.now);

        contentView.setText(contentStr);
        cancelView.setText(cancelStr);
        nowView.setText(nowStr);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        nowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.sureButton();
                dialog.dismiss();
            }
        });
    }

    /**
     * Lists the causes in mList, with bindBecauseItem filling each row. Tapping a row reports its
     * cause to listener, writes the cause name into textView and closes the dialog.
     */
    public void showBecauseDialog(Context mContext, List<ParentCause> mList, final TextView textView, final DialogBecauseListener listener){
        final Dialog dialog = new Dialog(mContext, R.style.dialog_activity);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_beause, null);
        dialog.setContentView(view);
        dialog.show();

        ListView mListView = (ListView)view.findViewById(R.id.listview);

        EpinBaseAdapter administratorEpinBaseAdapter = new EpinBaseAdapter();
        administratorEpinBaseAdapter.setData(mList);
        administratorEpinBaseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int i, View view, ViewGroup viewGroup, Object o) {
                // The item is passed straight to bindBecauseItem, which casts it to ParentCause,
                // so mList must hold only ParentCause objects.
                return bindBecauseItem(view, o, textView, dialog, listener);
            }
        });
        mListView.setAdapter(administratorEpinBaseAdapter);

    }


    /**
     * Tapping either image swaps the selected and unselected artwork on both choices, sets
     * headerView's picture and writes the matching label into textView. Nothing is saved until
     * sure is tapped, which calls SessionUtil.saveUserSex with textView and fragment and then
     * dismisses.
     */
    public static void showSexDialog(Context mContext, final TextView textView, final ImageView headerView, final BaseFragment fragment){
        final Dialog dialog = new Dialog(mContext, R.style.dialog_activity);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_info_textctr_usersex, null);

        final ImageView nanView = (ImageView)view.findViewById(R.id.nan);
        final ImageView nvView = (ImageView)view.findViewById(R.id.nv);
        final TextView sureView = (TextView)view.findViewById(R.id.sure);

        nanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nanView.setBackgroundResource(R.mipmap.hear_select_nan);
                nvView.setBackgroundResource(R.mipmap.pic_nv);
                headerView.setBackgroundResource(R.mipmap.pic_nan);
                textView.setText("男");
            }
        });
        nvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nanView.setBackgroundResource(R.mipmap.pic_nan);
                nvView.setBackgroundResource(R.mipmap.hear_select_nv);
                headerView.setBackgroundResource(R.mipmap.pic_nv);
                textView.setText("女");
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionUtil.saveUserSex(textView, fragment);
                dialog.dismiss();
            }
        });

        // The content view is set only after all listeners are wired, and show() follows it.
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Date picker from today: a pick is shown in textView as year-month-day, then saved as the
     * birthday through SessionUtil.saveUserBirthday.
     */
    public static void showDateDialog(Context mContext, final TextView textView){
        // The shared listener writes the formatted date first, so saveUserBirthday reads the new
        // value from textView.
        final DateSetTextListener setText = new DateSetTextListener(textView);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the picker opens on today
        // without adjusting the month.
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setText.onDateSet(view, year, monthOfYear, dayOfMonth);
                SessionUtil.saveUserBirthday(textView);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }



    /**
     * View-holder binding: when view is null, a row is inflated from dialog_beause_item using the
     * application context and a holder is tagged onto it; a recycled view reuses its tagged
     * holder. The click listener is replaced on every bind, so a recycled row reports the cause it
     * shows now, not the one it first held.
     */
    public View bindBecauseItem(View view, Object obj, final TextView textView, final Dialog dialog, final DialogBecauseListener becauseListener){
        BecauseItemHolder becauseItemHolder;

        final ParentCause parentCause = (ParentCause) obj;

        if (view == null) {
            becauseItemHolder = new BecauseItemHolder();
            view = View.inflate(EpinApplication.getContext(), R.layout.dialog_beause_item, null);
            becauseItemHolder.radioButton = (RadioButton) view.findViewById(R.id.because);
            view.setTag(becauseItemHolder);
        }else {
            becauseItemHolder = (BecauseItemHolder) view.getTag();
        }

        becauseItemHolder.radioButton.setText(parentCause.getCause_name());

        becauseItemHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                becauseListener.backValue(parentCause);
                textView.setText(parentCause.getCause_name());
                dialog.dismiss();
            }
        });


        return view;
    }

    /**
     * Caches the row's radio button so recycled rows skip findViewById.
     */
    class BecauseItemHolder{
        RadioButton radioButton;
    }

    /**
     * Callback for the confirm button of the recharge dialogs; it runs before the dialog closes.
     */
    public interface DialogListener{
        void sureButton();
    }

    /**
     * Receives the cause tapped in the cause dialog, before textView is updated and the dialog
     * closes.
     */
    public interface DialogBecauseListener{
        void backValue(ParentCause parentCause);
    }

    /**
     * Receives the invoice choice from InvoiceConfirmClickListener as flag, content id, payee text
     * and content value; id and value are null when no content entry was chosen.
     */
    public interface InvoceListenner{
        void backValue(String flag, String id, String payee, String content);
    }

}
