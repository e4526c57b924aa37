/*
 * Shows hot goods as a horizontally scrolling row and opens a product's detail page when one is
 * tapped. initView inflates the layout, binds a ProdDetailsHotGoodsAdapter to hotGoods and sets
 * the listeners. The tap handler indexes that same hotGoods list by the tapped position, so the
 * list must stay in step with the adapter's items. For users with a stored username, a tap first
 * records the product in browsing history through ProductHistoryDao.
 */
package com.alvovik.view.prodDetailsView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.ProdDetailsHotGoodsAdapter;
import com.alvovik.data.ProductHistoryDao;
import com.alvovik.model.Photo;
import com.alvovik.model.data.response.DataSearchProduct;
import com.alvovik.model.newbrach.ProdHotGoods;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.view.common.MyRecyclerView;

import java.util.List;

public class EpinProdDetailsHotGoodsView extends LinearLayout {

    private MyRecyclerView mRecyclerView;
    private ProdDetailsHotGoodsAdapter mAdapter;

    /**
     * Set from each scroll step: true when dx is positive, false otherwise.
     */
    private boolean isSlidingToLast = false;

    public EpinProdDetailsHotGoodsView(Context context) {
        super(context);
    }

    public EpinProdDetailsHotGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(final List<ProdHotGoods> hotGoods, final BaseFragment baseFragment) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_personal_record, this);
        mRecyclerView = (MyRecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new ProdDetailsHotGoodsAdapter(getContext(), hotGoods);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {

            }
        });
        //item管理
        mAdapter.setOnItemClickLitener(new ProdDetailsHotGoodsAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {

                // Only a non-empty username stored under the "epinUser" preferences counts as
                // signed in; other users skip the history save but still open the details.
                if (StringUtil.isNotEmpty(PrefsUtil.getInstance("epinUser").getString("username", ""))) {
                    // Copies name, id and both prices from the tapped item into the record saved
                    // to history.
                    DataSearchProduct dataSearchProduct = new DataSearchProduct();
                    dataSearchProduct.setName(hotGoods.get(position).getName());
                    dataSearchProduct.setGoods_id(hotGoods.get(position).getGoods_id());
                    dataSearchProduct.setShop_price(hotGoods.get(position).getShop_price());
                    dataSearchProduct.setPromote_price(hotGoods.get(position).getPromote_price());
                    Photo photo = new Photo(1);
                    if (hotGoods.get(position).getThumb().indexOf("http://") >= 0 || hotGoods.get(position).getThumb().indexOf("https://") >= 0) {
                        photo.setThumb(hotGoods.get(position).getThumb());
                    } else {
                        photo.setThumb("http://www.mall.example/" + hotGoods.get(position).getThumb());
                    }
                    dataSearchProduct.setImg(photo);
                    new ProductHistoryDao(BaseActivity.getActivity()).save(dataSearchProduct);
                }
                // The goods id is handed to the launched details fragment under the key goods_id.
                baseFragment.launch(true, BaseFragment.FragmentClasses.prodMainDetailsFragment);
                baseFragment.put("goods_id", hotGoods.get(position).getGoods_id());
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }
}
