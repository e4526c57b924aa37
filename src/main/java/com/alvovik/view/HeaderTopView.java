/*
 * Provides a title bar with an optional back icon and an optional right item, inflated into this
 * layout by one of two initializers. initView uses an image layout and takes a drawable id for the
 * right item; initStrView uses a text layout and takes a string. Both route taps through one
 * shared click listener that forwards back and right taps to the HeaderListenter, if one is set.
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

public class HeaderTopView extends LinearLayout {

    private HeaderListenter headerListenter;

    public HeaderTopView(Context context) {
        super(context);
    }

    public HeaderTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * titleResId is set as plain text, not looked up as a resource; a null rIconId hides the right
     * icon, otherwise the id becomes the icon's background.
     */
    public void initView(String titleResId, Integer rIconId, boolean isCanGoBack) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_header_top_back2,this);

        ImageView backView =(ImageView)view.findViewById(R.id.back_view);
        ImageView rightView =(ImageView)view.findViewById(R.id.right_view);
        TextView titleTv =(TextView)view.findViewById(R.id.title_view);

        backView.setOnClickListener(onClickListener);
        rightView.setOnClickListener(onClickListener);

        titleTv.setText(titleResId);
        if(!isCanGoBack){
            backView.setVisibility(GONE);
        }
        if(rIconId ==null){
            rightView.setVisibility(GONE);
        }else{
            rightView.setBackgroundResource(rIconId);
        }

    }
    public void initStrView(String titleResId, String rText, boolean isCanGoBack) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_header_top_back,this);

        ImageView backView =(ImageView)view.findViewById(R.id.back_view);
        TextView rightView =(TextView)view.findViewById(R.id.right_view);
        TextView titleTv =(TextView)view.findViewById(R.id.title_view);

        backView.setOnClickListener(onClickListener);
        rightView.setOnClickListener(onClickListener);

        titleTv.setText(titleResId);
        if(!isCanGoBack){
            backView.setVisibility(GONE);
        }
        // A null rText hides the right text; any non-null string, even an empty one, leaves it
        // shown.
        if(rText ==null){
            rightView.setVisibility(GONE);
        }else{
            rightView.setText(rText);
        }

    }
    OnClickListener onClickListener =new OnClickListener() {
        @Override
        public void onClick(View view) {

            // Taps are ignored until setHeaderListenter has been called.
            if(view.getId() ==R.id.back_view){
                if(headerListenter!=null){
                    headerListenter.backListenter();
                }
            }else if(view.getId() ==R.id.right_view){
                if(headerListenter!=null){
                    headerListenter.rightlistenter();
                }
            }else if(view.getId() ==R.id.title_view){


            }

        }
    };

    public void setHeaderListenter(HeaderListenter headerListenter){

        this.headerListenter =headerListenter;

    }

    /**
     * Callbacks for the back and right taps; the region dialog in the filter popup uses
     * backListenter to close itself.
     */
    public interface  HeaderListenter{
        public void backListenter();
        public void rightlistenter();
    }
}
