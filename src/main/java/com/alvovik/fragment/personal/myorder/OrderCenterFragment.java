/*
 * Hosts the order screens: a header with a back action, and a ViewPager of three order tabs (all,
 * pending payment, pending receipt) linked to a sliding tab strip. Each tab fragment gets this
 * fragment as its parent and uses its put/launch to open detail and other screens. The tab shown
 * first comes from the "viewPage" argument.
 */
package com.alvovik.fragment.personal.myorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.psts.PagerSlidingTabStrip;
import com.alvovik.view.psts.SlidingTabFragmentPagerAdapter;
import com.alvovik.view.psts.TabFragmentInfo;

import java.util.ArrayList;

public class OrderCenterFragment extends BaseFragment {
    /**
     * Cleared before it is refilled, so rebuilding the view does not add the three tabs a second
     * time.
     */
    private ArrayList<TabFragmentInfo> tabFragmentInfo = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_center, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerTopView.initView("全部订单", null, true);
        // Unboxed by setCurrentItem, so the caller must have put an Integer under "viewPage"; 0, 1
        // and 2 select the tabs in the order they are added below, and a missing value throws
        // NullPointerException.
        Integer viewPage = (Integer) get("viewPage");
        tabFragmentInfo.clear();
        tabFragmentInfo.add(new TabFragmentInfo("全部", new MyAllOrderFragment(this)));
        tabFragmentInfo.add(new TabFragmentInfo("待付款", new PendingPaymentFragment(this)));
        tabFragmentInfo.add(new TabFragmentInfo("待收货", new ReceiptGoodsFragment(this)));

        ViewPager viewPager_order = (ViewPager) view.findViewById(R.id.viewPager_order);
        // Uses the child fragment manager, so the tab fragments are nested in this fragment and
        // follow its lifecycle.
        viewPager_order.setAdapter(new SlidingTabFragmentPagerAdapter(getChildFragmentManager(), tabFragmentInfo));
        viewPager_order.setCurrentItem(viewPage);
        PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager_order);
        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                // Back pops this screen off the stack; the header's right action does nothing.
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });


    }
}
