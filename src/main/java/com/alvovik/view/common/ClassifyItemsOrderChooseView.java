/*
 * Builds the "more filters" button for a category screen. A caller must invoke initView after
 * construction: it inflates the button layout into this LinearLayout, picks one of two icons from
 * the isOrder flag, and wires a click that opens a ClassifyOrderChooseItemsPopWin built with the
 * given fragment. The popup always drops down from the icon itself, and the anchorView argument is
 * only read for log output.
 */
package com.alvovik.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.view.ClassifyOrderChooseItemsPopWin;

/**
 * 分类下的更多筛选的选择下拉view
 */
public class ClassifyItemsOrderChooseView extends LinearLayout {


    public ClassifyItemsOrderChooseView(Context context) {
        super(context);
    }

    public ClassifyItemsOrderChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call inflates the layout again, attaching it to this view.
     */
    public void initView(boolean  isOrder, final View anchorView, final BaseFragment baseFragment) {

       View view =  LayoutInflater.from(getContext()).inflate(R.layout.include_classify_items_layout, this);
        final ImageView  itemsChoose = (ImageView) view.findViewById(R.id.iv_classify_choose_order_items);

        // isOrder only selects which icon resource is drawn.
        if (isOrder){
            itemsChoose.setImageResource(R.mipmap.icon_genduohui);
        }
        else {
            itemsChoose.setImageResource(R.mipmap.icon_genduox);
        }
        itemsChoose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup is created on every click, tied to baseFragment.
                ClassifyOrderChooseItemsPopWin classifyOrderChooseItemsPopWin = new ClassifyOrderChooseItemsPopWin(getContext(),baseFragment);
                classifyOrderChooseItemsPopWin.showAsDropDown(itemsChoose , 0 ,0);
                Log.d("获取到view的右侧距离","+++++++++++"+anchorView.getRight());
                Log.d("获取到view的底部距离","+++++++++++"+anchorView.getBottom());
            }
        });
    }
}
