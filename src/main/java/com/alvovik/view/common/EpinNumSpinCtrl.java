/*
 * A quantity stepper with an edit field and plus and minus buttons that change the value by one,
 * kept within mMin..mMax (1..9999 by default). It runs in integer or decimal mode. A TextWatcher
 * clamps typed values and stores the parsed value in num. Either button writes new text, which
 * runs that watcher synchronously before the listener is told. The constructor inflates the views;
 * initView must be called before the buttons or the watcher do anything. The bounds are read on
 * each event, so setmMin and setmMax may be called at any time.
 */
package com.alvovik.view.common;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.utility.ToastUtils;

public class EpinNumSpinCtrl extends LinearLayout{

    private View mParentView;
    private EditText numEditText;
    private TextView addButton,reductionbutton;

    /**
     * Holds the last value parsed from the field; the watcher updates it whenever in-range text is
     * set.
     */
    private Number num = 1; //当前数值
    private boolean mIsDouble = false;
    private changeNumListener numListener;
    private changeShopNumListener shopNumListener;
    private int mMin = 1;
    private int mMax = 9999;

    public EpinNumSpinCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);

        mParentView = LayoutInflater.from(getContext()).inflate(R.layout.view_num_add_reduce_button, this);
        numEditText=(EditText)mParentView.findViewById(R.id.et_editText1);
        addButton=(TextView)mParentView.findViewById(R.id.addbutton);
        reductionbutton=(TextView)mParentView.findViewById(R.id.reductionbutton1);
    }

    public void setmMax(int mMax) {
        this.mMax = mMax;
    }

    /**
     * Sets the upper bound from the third argument, then does the same wiring as the two-argument
     * form.
     */
    public void initView(Number str,boolean isDouble, int num){

        mMax = num;
        initView(str, isDouble);
        }

    public void initView(Number str,boolean isDouble){

        mIsDouble = isDouble;

        num = str;
        numEditText.setText(num + "");

        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(mIsDouble){
                    num = parseDouble(numEditText.getText().toString());
                    // Decimal mode steps only from zero or above, and at the limit it returns
                    // silently with no toast. With mMax 10, "9.5" becomes "10.5", which exceeds
                    // 10, so nothing changes.
                    if(num.doubleValue() >= 0) {
                        Double dAdd = num.doubleValue() + 1;
                        if(dAdd>mMax){
                            return;
                        }
                        // Doubles print with a fraction, so "3.0" becomes "4.0".
                        numEditText.setText(dAdd + "");
                    }
                }else{
                    num = parseInteger(numEditText.getText().toString());
                    // Negative text, or unparseable text (which parses as 0), is ignored below
                    // zero. From "3" the plus writes "4".
                    if (num.intValue() >= 0) {
                        Integer iAdd = num.intValue() + 1;
                        if(iAdd>mMax){
                            ToastUtils.showToast(getContext(),"个数不能大于"+mMax);
                            return;
                        }
                        numEditText.setText(iAdd + "");

                        if(numListener != null){
                            // By this point setText has already run the watcher, which stored 4 in
                            // num. The listener therefore receives the new value, not the value
                            // read before the step.
                            numListener.getNum(num);
                        }
                    }
                }
            }
        });

        reductionbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mIsDouble){
                    num = parseDouble(numEditText.getText().toString());
                    // Steps down only while the value is above mMin. With mMin 1 and "1.5", 0.5 <
                    // 1, so the value stays.
                    if(num.doubleValue() > mMin){
                        Double dAdd = num.doubleValue() - 1;
                        if(dAdd<mMin){
                            return;
                        }
                        numEditText.setText(dAdd + "");
                    }
                }else{
                    num = parseInteger(numEditText.getText().toString());
                    if (num.intValue() > mMin) {
                        Integer iAdd = num.intValue() - 1;
                        if(iAdd<mMin){
                            return;
                        }
                        numEditText.setText(iAdd + "");

                        if(numListener != null){
                            numListener.getNum(num);
                        }
                    }

                }
            }
        });

        numEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(mIsDouble){
                    // The input type is reset on every edit: integer mode allows a sign but no
                    // decimal point.
                    numEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }else{
                    numEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if(s.toString() != null && !"".equals(s.toString())) {//如果EditText不为空
                    // Both modes compare as doubles. With mMax 10, typing "15" writes "10", which
                    // runs this watcher again; the second pass falls through and stores 10 in num.
                    if( parseDouble(s.toString()) > mMax){
                        numEditText.setText(mMax + "");
                    } else if(parseDouble(s.toString()) < mMin && (s.toString().equals("0") || parseDouble(s.toString()) < 0)){
                        numEditText.setText(mMin + "");
                        numEditText.setFocusable(true);
                        numEditText.requestFocus();
                    }else{
                        if(mIsDouble){
                            num = parseDouble(s.toString());
                            Log.w("ff","-----num--------"+String.valueOf(num));
                        }else {
                            num = parseInteger(s.toString());
                        }
                    }
                }else{
                    // Empty text leaves num unchanged and reports 1 to the shop listener.
                    if(s.toString() == null || "".equals(s.toString())){//如果EditText为空
                        if(shopNumListener != null){
                            shopNumListener.getShopNum(1);
                        }
                    }
                }

            }
        });
    }

    /**
     * Returns 0.0 for empty, blank or unparseable text; for example, "abc" prints a stack trace
     * and yields 0.0. Surrounding spaces are trimmed first.
     */
    public Double parseDouble(String str){
        Double result = 0.00;
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str.trim())) {
            try {
                result = Double.parseDouble(str.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same fallback as parseDouble, so "2.5" or "abc" yields 0.
     */
    public Integer parseInteger(String str){
        Integer result = 0;
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str.trim())) {
            try {
                result = Integer.parseInt(str.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void setUnEditable(){

        numEditText.setFocusable(false);
        numEditText.setFocusableInTouchMode(false);
        addButton.setClickable(false);
        reductionbutton.setClickable(false);
    }

    /**
     * Blocks typing and the plus button only; minus still works.
     */
    public void setUnAddEditable(){

        numEditText.setFocusable(false);
        numEditText.setFocusableInTouchMode(false);
        addButton.setClickable(false);
    }


    public interface changeNumListener{
        public void getNum(Number num);
    }

    public void setNumListener(changeNumListener numListener){
        this.numListener = numListener;
    }

    public interface changeShopNumListener{
        public void getShopNum(Number num);
    }

    public void setShopNumListener(changeShopNumListener shopNumListener) {
        this.shopNumListener = shopNumListener;
    }

    public EditText getEditView() {
        return this.numEditText;
    }

    /**
     * Returns null for blank text. In integer mode, Integer.valueOf gets the untrimmed text and
     * throws NumberFormatException for anything that is not a plain integer, unlike parseInteger.
     */
    public Number getValue(){
        if(TextUtils.isEmpty(numEditText.getText().toString().trim())){
            return null;
        }
        if(mIsDouble){
            return parseDouble(numEditText.getText().toString());
        }else{
            return Integer.valueOf(numEditText.getText().toString());
        }
    }

    /**
     * Goes through the TextWatcher, so an out-of-range value is clamped as if it had been typed.
     */
    public void setValue(Number str){
        num = str;
        numEditText.setText(num + "");
    }

    public void setmMin(int mMin) {
        this.mMin = mMin;
    }

    public EditText getNumEditText() {
        return numEditText;
    }
}
