/*
 * Shows an order's goods either as a compact row of thumbnails with a count label or as a detailed
 * vertical list of name, price, quantity and attributes. initView fills both containers from the
 * goods list; when fold is true, tapping the count label hides the row and shows the list, and the
 * arrow on the list's first item switches back. When fold is false the vertical list stays empty
 * and the label tap does nothing.
 */
package com.alvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.newbrach.Order_Goods;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.StringUtil;

import java.util.List;

public class FoldControl extends LinearLayout {

    private TextView rightView;
    private LinearLayout left_horizontal;
    private LinearLayout left_vertical;

    public FoldControl(Context context) {
        super(context);
    }

    public FoldControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(List<Order_Goods> goods_list ,String num ,final boolean fold ) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_fold,this);

        rightView = (TextView) view.findViewById(R.id.right);
        left_horizontal = (LinearLayout) view.findViewById(R.id.left_horizontal);
        left_vertical = (LinearLayout) view.findViewById(R.id.left_vertical);

        // num is shown as given, so "3" displays as 共3款, without being checked against the list
        // size.
        rightView.setText("共"+num+"款");

        // Both containers are emptied before refilling so they hold only the goods of this call.
        left_horizontal.removeAllViews();
        left_vertical.removeAllViews();

        for(int i=0 ;i <goods_list.size();i++){
            left_horizontal.addView(subItemView(goods_list.get(i)));
        }

        if(fold){
            for(int i=0 ;i <goods_list.size();i++){
                // Passes the last index as size; for 3 goods it is 2, so item 0 gets the collapse
                // arrow and item 2 hides its divider.
                left_vertical.addView(subItemView2(goods_list.get(i),i,goods_list.size()-1));
            }
        }


        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fold){
                    rightView.setVisibility(GONE);
                    left_horizontal.setVisibility(GONE);
                    left_vertical.setVisibility(VISIBLE);
                }

            }
        });

    }

    private View subItemView (Order_Goods goods) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_fold_img, null);
        ImageView productImg = (ImageView) view.findViewById(R.id.product_img);
        ImageLoader2.load(productImg, goods.getGoods_thumb(), R.mipmap.product_icon);
        return view;
    }

    private View subItemView2 (Order_Goods goods, int index, final int size ) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_fold_item, null);

        ImageView dowm_view =(ImageView)view.findViewById(R.id.dowm_view);
        ImageView pic =(ImageView)view.findViewById(R.id.pic);
        TextView product_name =(TextView)view.findViewById(R.id.product_name);
        TextView product_price =(TextView)view.findViewById(R.id.product_price);
        TextView product_num =(TextView)view.findViewById(R.id.product_num);
        TextView product_attr =(TextView)view.findViewById(R.id.product_attr);


        View lines = view.findViewById(R.id.lines);

        if(index ==0){
            dowm_view.setVisibility(VISIBLE);
        }else{
            dowm_view.setVisibility(INVISIBLE);
        }

        if(index ==size){
            lines.setVisibility(GONE);
        }else{
            lines.setVisibility(VISIBLE);
        }

        product_name.setText(goods.getGoods_name());
        product_price.setText("¥ "+goods.getGoods_price());
        product_num.setText("x"+goods.getGoods_number());
        if (StringUtil.isNotEmpty(goods.getGoods_attr())){
            // Strips price markup from the attribute text: "Size:L[<em>¥</em>5.00]" becomes
            // "Size:L¥5.00", and a zero-price suffix "[<em>¥</em>0.00]" is removed whole.
            String att=goods.getGoods_attr().replace("[<em>¥</em>0.00]","").replace("[<em>","").replace("]","").replace("</em>","");
            product_attr.setText(att);
        }else{
            product_attr.setText(goods.getGoods_attr());
        }



        ImageLoader2.load(pic, goods.getGoods_thumb(), R.mipmap.product_icon);

        // Every item gets this listener, but only the first item's arrow is visible; a tap
        // restores the compact row and hides the list.
        dowm_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rightView.setVisibility(VISIBLE);
                left_horizontal.setVisibility(VISIBLE);
                left_vertical.setVisibility(GONE);

            }
        });


        return view;
    }

}
