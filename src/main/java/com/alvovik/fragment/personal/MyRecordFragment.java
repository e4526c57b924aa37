/*
 * Shows browsing history read from the local ProductHistoryDao instead of the network, five
 * records per load. Pull-down calls refresh, which resets the offset to 0 and resets the adapter;
 * pull-up calls loadMoreData, which uses the adapter's current count as the next offset. Both go
 * through myRecordData, which loads synchronously, passes the rows and offset to the adapter and
 * ends the refresh indicator. The header's right button clears all history and each row's icon
 * deletes one record; each action waits for a confirm dialog and is followed by refresh.
 */
package com.alvovik.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.data.ProductHistoryDao;
import com.alvovik.model.data.response.DataSearchProduct;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.view.DialogView;
import com.alvovik.view.HeaderTopView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 我的足迹页面
 */
public class MyRecordFragment extends BaseFragment {
    private PullToRefreshListView pullToRefreshListView;
    private EpinBaseAdapter baseAdapter;
    /**
     * Row offset into the history, not a page number: 0 after refresh, and the adapter's row count
     * after a pull-up.
     */
    private int page = 0;
    /**
     * Number of rows fetched per load.
     */
    private int page_num = 5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_record, null);
        initView(root);
        return root;
    }

    private void initView(View v) {
        HeaderTopView headerTopView = (HeaderTopView) v.findViewById(R.id.header_top);
        // initStrView gives the header a right-hand text button, which rightlistenter below
        // handles.
        headerTopView.initStrView("我的足迹", "清空", true);
        pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.refreshListView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        baseAdapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(baseAdapter);
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(convertView, object);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });
        pullToRefreshListView.setRefreshing();
        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {

            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {
                // Nothing is cleared unless the dialog's confirm button fires sureButton; clearAll
                // is followed by refresh so the list empties.
                DialogView.showRechargeConfirmDialog(BaseActivity.getActivity(), "确定清空记录么?", "取消", "确定", new DialogView.DialogListener() {
                    @Override
                    public void sureButton() {
                        new ProductHistoryDao(BaseActivity.getActivity()).clearAll();
                        refresh();
                    }
                });
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position includes the pull-to-refresh header row, so position 1 selects adapter
                // index 0.
                DataSearchProduct dataSearchProduct = (DataSearchProduct) baseAdapter.getItem(position - 1);
                launch(true, FragmentClasses.prodMainDetailsFragment);
                put("goods_id", dataSearchProduct.getGoods_id());
            }
        });

    }

    private void loadMoreData() {
        // With 10 rows shown, the next load starts at offset 10 and asks for 5 more.
        page = baseAdapter.getCount();
        myRecordData(page, page_num);
    }

    private void refresh() {
        page = 0;
        baseAdapter.refresh();
        myRecordData(page, page_num);
    }

    private void myRecordData(int start, int count) {
        // Builds the start,count string passed to loadHistory, e.g. start 10 and count 5 give
        // 10,5.
        String limitStr = start + "," + count;
        List<DataSearchProduct> dataSearchProducts = new ProductHistoryDao(BaseActivity.getActivity()).loadHistory(limitStr);
        // The field page is passed rather than start; both hold the same value on every call path
        // shown here.
        baseAdapter.setData(dataSearchProducts, page);
        // The load is synchronous, so the indicator is stopped within the same call.
        pullToRefreshListView.onRefreshComplete();
    }

    public View getCellView(View v, Object obj) {
        final DataSearchProduct dataSearchProduct = (DataSearchProduct) obj;
        RecordCellHolder collectionCellHolder = null;

        if (v == null) {
            collectionCellHolder = new RecordCellHolder();
            // Reuses the collection row layout, whose cancel icon serves here as the delete
            // control.
            v = View.inflate(getContext(), R.layout.fragment_my_collection_lv_item, null);
            collectionCellHolder.productPic = (ImageView) v.findViewById(R.id.product_pic);
            collectionCellHolder.productName = (TextView) v.findViewById(R.id.product_name);
            collectionCellHolder.productPrice = (TextView) v.findViewById(R.id.product_price);
            collectionCellHolder.cancelCollection = (ImageView) v.findViewById(R.id.cancel_collection);
            collectionCellHolder.stock = (TextView) v.findViewById(R.id.stock);
            v.setTag(collectionCellHolder);
        } else {
            collectionCellHolder = (RecordCellHolder) v.getTag();
        }
        // Blanks the stock label that the shared layout contains, since history rows show no
        // stock.
        collectionCellHolder.stock.setText("");
        ImageLoader2.loadImage(collectionCellHolder.productPic, dataSearchProduct.getImg().getThumb(), R.mipmap.product_icon);
        collectionCellHolder.productName.setText(dataSearchProduct.getName());
        // Prefixes the yuan sign, e.g. 59.00 becomes ¥59.00.
        collectionCellHolder.productPrice.setText("¥" + dataSearchProduct.getShop_price());
        collectionCellHolder.cancelCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes this row's history by goods_id only after confirmation, then refresh
                // reloads from offset 0.
                DialogView.showRechargeConfirmDialog(BaseActivity.getActivity(), "确定删除该记录么?", "取消", "确定", new DialogView.DialogListener() {
                    @Override
                    public void sureButton() {
                        new ProductHistoryDao(BaseActivity.getActivity()).deleteById(dataSearchProduct.getGoods_id());
                        refresh();
                    }
                });

            }
        });
        return v;
    }

    class RecordCellHolder {
        ImageView productPic, cancelCollection;
        TextView productName, productPrice, stock;
    }
}
