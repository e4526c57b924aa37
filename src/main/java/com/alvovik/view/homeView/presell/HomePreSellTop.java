/*
 * Builds a home page block from one DataHomeAllProduct: a paged grid of hot brands in a ViewPager,
 * a grid of youxuan categories, and a list of topics in which each row holds a horizontal goods
 * strip. initPreSell must run first; it inflates the layout, wires the adapters and then calls
 * initListener, which depends on the views it found. Taps store arguments on the fragment through
 * put and then launch the product list, brand list or topic detail screen. The pager listener
 * keeps curIndex at the shown page, so brand taps can be turned into absolute list indices.
 */
package com.alvovik.view.homeView.presell;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.adapter.HomeHotBrandsAdapter;
import com.alvovik.model.data.response.DataHomeAllProduct;
import com.alvovik.model.data.response.DataHomeTopic;
import com.alvovik.model.data.response.DataHomeYouXuan;
import com.alvovik.model.newbrach.RecommendBrand;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.view.common.ScrollGridView;
import com.alvovik.view.common.ScrollListView;
import com.alvovik.view.homeView.BuyViewPagerAdapter;
import com.alvovik.view.homeView.EpinHomeLifeProdListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-热门品牌、优选和家居美物
 *
 */
public class HomePreSellTop extends LinearLayout {

    /**
     * Nine brands per pager page; the same value is used by the page adapters and by the click
     * offset.
     */
    private int pageSize = 9;
    private int pageCount;//viewpager的个数
    /**
     * Updated by onPageSelected and read by the click listener of every brand page, so a tap is
     * resolved against the page currently shown.
     */
    private int curIndex = 0; // viewpager的当前页
    private ViewPager preSellPager;//热门品牌viewpager
    /**
     * After the loop, brandsGridView refers to the last page created; each page keeps its own grid
     * inside mPagerList.
     */
    private ScrollGridView brandsGridView, goodChooseGridView;//热门品牌，优选
    private List<View> mPagerList;//热门品牌的分页
    private LayoutInflater inflater;
    private BaseFragment mBaseFragment;
    private DataHomeAllProduct mHomeAllProduct;
    private ScrollListView lifeListView;//家居美物
    private LinearLayout brandTitle, brandLayout, goodChooseLayout, lifeLayout;
    private EpinBaseAdapter goodAdapter, lifeAdapter;
    /**
     * Holds the adapter of the last page built, and the brand click listeners on every page
     * consult this one for the item count.
     */
    private HomeHotBrandsAdapter hotBrandsAdapter;

    public HomePreSellTop(Context context) {
        super(context);
    }

    public HomePreSellTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds three sections: the hot brand pager, the youxuan grid and the topic list. A section
     * is hidden when its list is null or empty. The layout is inflated into this view, in place
     * of the copy of an earlier call.
     */
    public void initPreSell(BaseFragment fragment, final DataHomeAllProduct homeAllProduct) {
        mBaseFragment = fragment;
        mHomeAllProduct = homeAllProduct;
        removeAllViews();
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ll_home_pre_sell_top_layout, this);

        preSellPager = (ViewPager) itemView.findViewById(R.id.ll_pre_sell_viewpager);
        brandTitle = (LinearLayout) itemView.findViewById(R.id.ll_home_brand_title);
        brandLayout = (LinearLayout) itemView.findViewById(R.id.ll_home_brand_layout);
        goodChooseGridView = (ScrollGridView) itemView.findViewById(R.id.home_gv_good_choose);
        goodChooseLayout = (LinearLayout) itemView.findViewById(R.id.ll_home_good_choose_layout);
        lifeListView = (ScrollListView) itemView.findViewById(R.id.slv_life_list_view);
        lifeLayout = (LinearLayout) itemView.findViewById(R.id.ll_home_life_list_layout);
        // A null or empty brand list hides the whole brand section, and the pager is given no
        // adapter.
        if (homeAllProduct.getHot_brands() != null && homeAllProduct.getHot_brands().size() > 0) {
            inflater = LayoutInflater.from(getContext());
            // The page count comes from the fixed size 27, so 27 / 9 = 3 pages, independent of how
            // many brands the list holds.
            int size = 27;
            pageCount = (int) Math.ceil(size * 1.0 / pageSize);
            mPagerList = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                //每个页面都是inflate出一个新实例
                brandsGridView = (ScrollGridView) inflater.inflate(R.layout.fragment_home_hot_brands_gridview, null);
                // Each page's adapter receives the whole brand list plus its page index, so it
                // shows its own slice of pageSize brands.
                hotBrandsAdapter = new HomeHotBrandsAdapter(getContext(), homeAllProduct.getHot_brands(), i, pageSize);
                brandsGridView.setAdapter(hotBrandsAdapter);
                mPagerList.add(brandsGridView);
                //每一个GridView按键点击事件监听器
                brandsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // Turns the on-page position into a list index using the shown page; on
                        // page 1, cell 4 maps to 1 * 9 + 4 = 13. Indices below the adapter's
                        // reported count open the product list filtered by that brand with an
                        // empty category, and anything else opens the brand list screen.
                        int position = curIndex * pageSize + pos;
                        if (position < hotBrandsAdapter.getItemCount(homeAllProduct.getHot_brands())) {
                            mBaseFragment.put("cat_id", "");
                            mBaseFragment.put("brand", ((RecommendBrand) homeAllProduct.getHot_brands().get(position)).getBrand_id());
                            mBaseFragment.put("IS_SEARCH_FIELD", false);
                            mBaseFragment.put("FILTER_SHOW_HINT", false);
                            mBaseFragment.put("ISORNOTCART", true);
                            mBaseFragment.put("isIntro", false);
                            mBaseFragment.launch(true, BaseFragment.FragmentClasses.productListFragment);
                        } else {
                            mBaseFragment.launch(true, BaseFragment.FragmentClasses.brandFragment);
                        }
                    }
                });
            }
            preSellPager.setAdapter(new BuyViewPagerAdapter(mPagerList));

        } else {
            brandLayout.setVisibility(GONE);
        }


        //优选
        goodAdapter = new EpinBaseAdapter();
        // The row-building listener is set before any data, so rows built after setData go through
        // getGoodChooseList.
        goodChooseGridView.setAdapter(goodAdapter);
        goodAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object obj) {
                return getGoodChooseList(position, convertView, obj);
            }
        });
        // Without youxuan entries, the adapter stays attached but empty and the section is hidden;
        // the topic list below follows the same rule.
        if (homeAllProduct.getYouXuan() != null && homeAllProduct.getYouXuan().size() > 0) {
            goodAdapter.setData(homeAllProduct.getYouXuan(), 1);
        } else {
            goodChooseLayout.setVisibility(GONE);
        }

        //家居美物
        lifeAdapter = new EpinBaseAdapter();
        lifeListView.setAdapter(lifeAdapter);
        lifeAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object obj) {
                return getLifeList(position, convertView, obj);
            }
        });
        if (homeAllProduct.getTopic() != null && homeAllProduct.getTopic().size() > 0) {
            lifeAdapter.setData(homeAllProduct.getTopic(), 1);
        } else {
            lifeLayout.setVisibility(GONE);
        }
        initListener(homeAllProduct);
    }

    /**
     * Needs the views found by initPreSell, so it only runs at the end of that method.
     */
    private void initListener(final DataHomeAllProduct homeAllProduct) {

        //品牌
        preSellPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {//当ViewPager改变页面后
                curIndex = position;//记录下切换后的页面
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {//当ViewPager页面开始改变时

            }

            @Override
            public void onPageScrollStateChanged(int state) {//当ViewPager页面改变状态发生变化时

            }
        });
        //优选
        goodChooseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes getYouXuan directly, matching the list given to
                // goodAdapter; the product list opens filtered by that category with an empty
                // brand.
                mBaseFragment.put("cat_id", ((DataHomeYouXuan) homeAllProduct.getYouXuan().get(position)).getCat_id());
                mBaseFragment.put("brand", "");
                mBaseFragment.put("IS_SEARCH_FIELD", false);
                mBaseFragment.put("FILTER_SHOW_HINT", false);
                mBaseFragment.put("ISORNOTCART", true);
                mBaseFragment.put("isIntro", false);
                mBaseFragment.launch(true, BaseFragment.FragmentClasses.productListFragment);
            }
        });

        //点击品牌标题跳转到品牌列表
        brandTitle.setOnClickListener(new onMyClickListener());
    }


    /**
     * Builds or rebinds one youxuan cell, where obj is the DataHomeYouXuan at pos, shown as its
     * goods thumbnail and its category name.
     */
    public View getGoodChooseList(final int pos, View convertView, final Object obj) {
        DataHomeYouXuan dataHomeYouXuanList = (DataHomeYouXuan) obj;
        GoodChooseHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.fragment_home_youxuan_gridview_item, null);
            holder = new GoodChooseHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_gridview_title);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_gridview_desc);
            convertView.setTag(holder);
        } else {
            holder = (GoodChooseHolder) convertView.getTag();
        }
        ImageLoader2.loadImage(holder.image, dataHomeYouXuanList.getGoods().getGoods_thumb(), R.mipmap.icon_zhanwei_pic);
        holder.desc.setText(dataHomeYouXuanList.getCat_name());
        return convertView;
    }


    /**
     * Caches the picture and name views of a youxuan cell in the cell's tag.
     */
    class GoodChooseHolder {
        ImageView image;
        TextView desc;
    }

    //初始化家居美物
    public View getLifeList(int pos, View convertView, final Object obj) {

        // Rows are recycled, so everything is set again on each bind: the image listener is
        // replaced to capture the current topic, and the goods strip is rebuilt through initView,
        // which clears whatever the earlier topic left.
        final DataHomeTopic dataHomeTopicList = (DataHomeTopic) obj;
        LifeHolder holder;
        if (convertView == null) {
            holder = new LifeHolder();
            convertView = View.inflate(getContext(), R.layout.ll_home_life_layout, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_home_life_pic);
            holder.prodListView = (EpinHomeLifeProdListView) convertView.findViewById(R.id.home_life_view);
            convertView.setTag(holder);
        } else {
            holder = (LifeHolder) convertView.getTag();
        }
        ImageLoader2.loadImage(holder.image, dataHomeTopicList.getTopic_img(), R.mipmap.icon_home_new_sell);
        //跳转到家居美物详情
        holder.image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseFragment.put("topic_id", dataHomeTopicList.getTopic_id());
                mBaseFragment.put("title", dataHomeTopicList.getTitle());
                mBaseFragment.launch(true, BaseFragment.FragmentClasses.homeSceneDetailsFragment);
            }
        });

        // A topic with no goods hides its strip, so a recycled row is made VISIBLE again after its
        // strip is rebuilt.
        if (dataHomeTopicList.getData() != null && dataHomeTopicList.getData().size() > 0) {
            holder.prodListView.initView(dataHomeTopicList, mBaseFragment);

            holder.prodListView.setVisibility(VISIBLE);
        } else {
            holder.prodListView.setVisibility(GONE);
        }


        return convertView;
    }

    /**
     * Caches the banner image and the goods strip of a topic row in the row's tag.
     */
    class LifeHolder {
        ImageView image;
        EpinHomeLifeProdListView  prodListView;
    }

    //品牌标题的点击事件处理
    private final class onMyClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // This listener is attached only to the brand title, and the switch acts on that id
            // alone, opening the brand list; clicks from any other view do nothing.
            switch (v.getId()) {
                case R.id.ll_home_brand_title:
                    mBaseFragment.launch(true, BaseFragment.FragmentClasses.brandFragment);
                    break;
            }

        }
    }
}
