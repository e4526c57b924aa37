/*
 * Builds a full-width popup holding a scrolling grid, two thirds of the screen tall, and dims the
 * host activity's window while it exists. The constructor inflates the layout, sizes and styles
 * the popup, and dims the activity returned by BaseActivity.getActivity() right away. The dimming
 * therefore starts when the popup is constructed, not when it is shown. The dismiss listener
 * restores full opacity through the same backgroundAlpha helper.
 */
package com.alvovik.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alvovik.BaseActivity;
import com.alvovik.R;
import com.alvovik.view.common.ScrollGridView;

public class ArticleCategoryTitlePopWin extends PopupWindow {

    Context context;

    private ScrollGridView categoryGView;

    public ArticleCategoryTitlePopWin(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.article_category_title_popwindow, null);

        categoryGView = (ScrollGridView)view.findViewById(R.id.gv_article_category_view);

        // The integer division runs before the multiply, so a 1000 px tall screen gives 1000/3 =
        // 333, times 2 = 666 px rather than 667.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //屏幕宽度
        int width = wm.getDefaultDisplay().getWidth();
        //屏幕高度的三分之二
        int height = wm.getDefaultDisplay().getHeight()/3*2;

        setContentView(view);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));

        backgroundAlpha(BaseActivity.getActivity(), 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(BaseActivity.getActivity(), 1.0f);
            }
        });
        setAnimationStyle(R.style.myArticleCategoryWindow);

        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }
    /**
     * Sets the given activity's window alpha (0.0 to 1.0), adds FLAG_DIM_BEHIND and writes the
     * attributes back so the change takes effect.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

}
