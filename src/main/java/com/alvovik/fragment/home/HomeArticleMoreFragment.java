/*
 * Shows a paged article list that can be filtered by category or searched by keyword, with a like
 * toggle on each row. onCreateView builds the views, requests the categories (the first becomes
 * cat_id), wires listeners and registers a local broadcast receiver. The fields page, cat_id and
 * keyword are shared state: pull-down, pull-up, category taps and search set them, then call
 * getArticleLists, which passes the results and their page to the adapter. Like taps flip a row's
 * flag at once and post to the server; broadcasts on com.alvovik.back.like adjust a row by
 * position.
 */
package com.alvovik.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.ArticleTitleListAdapter;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.HomeArticleTitle;
import com.alvovik.model.data.response.DataHomeArticleLike;
import com.alvovik.model.data.response.DataHomeArticleList;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.TimestampFormatter;
import com.alvovik.view.ArticleCategoryTitlePopWin;
import com.alvovik.view.common.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**文章更多
 */
public class HomeArticleMoreFragment extends BaseFragment {
    /**
     * The hosting activity, set first in onCreateView; used for inflating rows, toasts and
     * adapters.
     */
    private Context context;
    /**
     * inputStr is the last trimmed search text; cat_id is the category sent with each list
     * request, set to the empty string while a keyword search is active.
     */
    String inputStr,cat_id;
    /**
     * Keyword sent with every page request, so pull-up after a search keeps paging the search;
     * category taps reset it to empty.
     */
    private String keyword="";
    private LinearLayout homeAreaLayout;
    private ImageView searchBack,ivMessage,articlePopWin;
    private EditText inputSearch;
    private HorizontalListView articleTitle;
    private PullToRefreshListView articleLayout;
    private TextView tvSure;
    private boolean isItemClick;
    /**
     * 1-based page of the list being shown; reset to 1 by refresh, category tap and search, and
     * increased by pull-up.
     */
    private int page=1;
    private int page_count=12;
    private ArticleTitleListAdapter articleTitleListAdapter;
    List<HomeArticleTitle> dataHomeArticleTitleList;
    List<DataHomeArticleList> homeArticleLists;
    DataHomeArticleLike dataHomeArticleListLike;
    private EpinBaseAdapter articleListAdapter;
    private View articleView;
    /**
     * "0" or "1", the value last sent as islike by a row's like tap.
     */
    private String isLike;
    String article_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {//创建对象               初始化
        context = getActivity();
        View view = initView();
        initArticleData();
        initListener();
        registBroadCastLikeCity();
        return view;
    }

    private View initView() {
        articleView = View.inflate(context, R.layout.fragment_home_advice_more, null);
        homeAreaLayout= (LinearLayout) articleView.findViewById(R.id.ll_home_area);
        searchBack= (ImageView) articleView.findViewById(R.id.iv_search_back);
        inputSearch= (EditText) articleView.findViewById(R.id.et_input_search);
        ivMessage= (ImageView) articleView.findViewById(R.id.iv_message);
        tvSure= (TextView) articleView.findViewById(R.id.search_sure);
        articleTitle= (HorizontalListView) articleView.findViewById(R.id.hlv_article_title_layout);
        articleLayout= (PullToRefreshListView) articleView.findViewById(R.id.article_list_view);
        articlePopWin= (ImageView) articleView.findViewById(R.id.iv_article_category_popwin);
        //设置适配器
        articleLayout.setMode(PullToRefreshBase.Mode.BOTH);
        homeAreaLayout.setVisibility(View.GONE);
        searchBack.setVisibility(View.VISIBLE);
        ivMessage.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
        inputSearch.setHint("搜索关键字");
        // The adapter delegates row building to getArticleList through the listener below.
        articleListAdapter=new EpinBaseAdapter();
        articleLayout.setAdapter(articleListAdapter);
        articleListAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object item) {
                return getArticleList(position,convertView,item);
            }
        });
        articleLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });
        articleLayout.setRefreshing();
        return articleView;
    }

    /**
     * 初始化咨询列表
     */
    public void initArticleData(){
         getArticleTitle();//获取咨询标题
    }

    /**
     * 下拉刷新
     */
    private void refresh(){
        // page is reset before the request so the callback passes page 1 to setData.
        page=1;
        articleListAdapter.refresh();
        getArticleLists(page,page_count,keyword);//获取咨询列表
    }
    /**
     * 上拉更多
     */
    private void loadMoreData(){
        // Each pull-up asks for the next page; after two pull-ups from a fresh list, page is 3.
        page++;
        getArticleLists(page,page_count,keyword);
        Log.e("下拉获取到文章分类id","====================="+cat_id);
    }
    /**
     * 获取标题分类
     */
    public void getArticleTitle() {
        // Posts without parameters; on reply the first category becomes the current one and the
        // title strip gets a new adapter.
        OkHttpClientManager.postAsyn("article/index/category",new OkHttpClientManager.ResultCallback<List<HomeArticleTitle>>() {
            @Override
            public void onResponse(List<HomeArticleTitle> response) {
                setArticleTitles(response);
            }
            public void setArticleTitles(List<HomeArticleTitle> param){
                // An empty category list makes get(0) throw IndexOutOfBoundsException.
                cat_id = param.get(0).getCat_id();
                dataHomeArticleTitleList = param;
                /**设置适配器**/
                articleTitleListAdapter = new ArticleTitleListAdapter(context, dataHomeArticleTitleList);
                articleTitle.setAdapter(articleTitleListAdapter);
            }
        });
    }

    /**
     * 获取详细列表
     */
    public void getArticleLists(final int page,int page_count,String keyword) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            // Until the category reply arrives cat_id is null, and org.json's put with a null
            // value leaves the key out.
            json.put("cat_id", cat_id);
            Log.e("gg","---------文章分类id----------"+cat_id);
            json.put("page", page);
            json.put("keyword", keyword);
            // The body is one form field "json" holding the JSON text, e.g.
            // {"cat_id":"3","page":2,"keyword":""}.
            params.put("json", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("article/index/list", new OkHttpClientManager.ResultCallback<List<DataHomeArticleList>>() {
            @Override
            public void onResponse(List<DataHomeArticleList> response) {
                setArticleLists(response);
            }
            public void setArticleLists(List<DataHomeArticleList> listParam){
                homeArticleLists = listParam;
                articleListAdapter.setData(listParam,page);
                // Stops the pull indicator after either a pull-down or a pull-up load.
                articleLayout.onRefreshComplete();
            }
        },params);
    }

    /**
     * 给相应控件添加事件
     */
    public void initListener() {
        // One listener class serves all three buttons, dispatching on the view id.
        searchBack.setOnClickListener(new onMyClickListener());
        tvSure.setOnClickListener(new onMyClickListener());
        articlePopWin.setOnClickListener(new onMyClickListener());
        /**给分类listItem添加事件**/
        articleTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {//最外层list 类别
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // A category tap restarts at page 1, highlights the tapped title, empties the list
                // and clears any search keyword so later pulls stay in this category.
                page = 1;
                articleTitleListAdapter.selectIndex = i;
                articleTitleListAdapter.notifyDataSetChanged();  //动态添加条目，动态定位在点击的条目上
                Log.e("点击的条目位置item+i", "+++++++++++++++++" + i);
                articleListAdapter.clearAllItems();//清空item所有条目
                cat_id = dataHomeArticleTitleList.get(i).getCat_id();
                keyword="";

                Log.e("点击获取到文章分类id","----------------------"+cat_id);

                getArticleLists(page,page_count,"");//获取列表
                }
        });
        /**给文章listItem添加点击事件**/
        articleLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The list position counts the pull-to-refresh header row, so i-1 is the adapter
                // index; tapping the third row reads item 2.
                DataHomeArticleList item = (DataHomeArticleList) articleListAdapter.getItem(i-1);
                article_id=item.getArticle_id();
                // These values are stored through put for the detail fragment launched next.
                put("article_id",article_id);
                put("isItemLike",((DataHomeArticleList) (articleListAdapter.getItem(i - 1))).isOrNotLike());
                put("position",i-1);
                launch(true, BaseFragment.FragmentClasses.myArticleDetailFragment);
            }
        });

    }

     /**
      * Builds one article row using the holder pattern, binds text, divider and like icon, and
      * attaches a like tap handler bound to this row's item.
      */
     public View getArticleList(final int position, View convertView, Object item){

        final DataHomeArticleList dataHomeArticleList = (DataHomeArticleList)item;
        final ListItemHolder holder;

        // A new row is inflated once and its holder kept in the tag; recycled rows reuse it, so
        // every bound value, including visibility, must be set on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home_advice_more_list_item, null);
            holder = new ListItemHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_article_list_item_title);
            holder.addTime= (TextView) convertView.findViewById(R.id.tv_article_list_item_add_time);
            holder.author= (TextView) convertView.findViewById(R.id.tv_article_list_item_author);
            holder.itemView= convertView.findViewById(R.id.article_list_item_view);
            holder.likeLayout= (LinearLayout) convertView.findViewById(R.id.ll_article_list_like_layout);
            holder.commentLayout= (LinearLayout) convertView.findViewById(R.id.ll_article_list_comment_layout);
            holder.likeIcon= (ImageView) convertView.findViewById(R.id.iv_article_list_like);
            holder.likeCount= (TextView) convertView.findViewById(R.id.tv_article_list_like);
            holder.commentCount= (TextView) convertView.findViewById(R.id.tv_article_list_comment);
            holder.clickCount= (TextView) convertView.findViewById(R.id.tv_article_list_click);

            convertView.setTag(holder);
        }else{
            /**取出holder**/
            holder = (ListItemHolder) convertView.getTag();
        }
        holder.title.setText(dataHomeArticleList.getTitle());
        holder.addTime.setText(TimestampFormatter.formatTimestamp(dataHomeArticleList.getAdd_time()));
        holder.author.setText(dataHomeArticleList.getAuthor());
        holder.likeCount.setText(dataHomeArticleList.getLikenum());
        holder.commentCount.setText(dataHomeArticleList.getComment_count());
        holder.clickCount.setText(dataHomeArticleList.getClick());
        // The row divider is hidden on the last row in the adapter.
        if (position == articleListAdapter.getCount()-1){
            holder.itemView.setVisibility(View.GONE);
        }else{
            // Recycled rows may have had the divider hidden, so it is shown again here.
            holder.itemView.setVisibility(View.VISIBLE);

        }
        // The icon follows the item's own like flag, so it stays right after toggles and
        // broadcasts once the adapter is notified.
        if (dataHomeArticleList.isOrNotLike()) {
            Log.d("---------gg---------","+++++获取到的点赞标记++++"+dataHomeArticleList.isOrNotLike());
            holder.likeIcon.setImageResource(R.mipmap.icon_like_select);
        } else {
            Log.d("---------gg---------","+++++获取到的点赞标记++++"+dataHomeArticleList.isOrNotLike());
            holder.likeIcon.setImageResource(R.mipmap.icon_zan);
        }
        // A new listener is set on each bind so it captures this row's item and holder rather than
        // those of a recycled row.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean orNotLike = dataHomeArticleList.isOrNotLike();
                Log.d("-------gg-----","点击了第"+position+"个");
                // islike carries the state before the tap: an unliked item sends "0", a liked one
                // sends "1".
                if (!orNotLike){
                    isLike="0";
                    Log.d("gg","--------点赞标记----------"+dataHomeArticleList.isOrNotLike());
                    getArticleListsLike(holder,dataHomeArticleList,isLike);
                }else {
                    isLike="1";
                    Log.d("gg","--------点赞标记111111----------"+dataHomeArticleList.isOrNotLike());
                    getArticleListsLike(holder,dataHomeArticleList,isLike);
                }

                // The flag is flipped locally without waiting for the server; the like count is
                // updated later by setLikeResult.
                dataHomeArticleList.setOrNotLike(!orNotLike);
                articleListAdapter.notifyAdapter();
            }
        });
        return convertView;
    }
    /**
     * Posts article_id and islike; the reply's like count replaces the item's count and the list
     * is redrawn.
     */
    public void getArticleListsLike(final ListItemHolder holder, final DataHomeArticleList dataHomeArticleList, final String isLike){
        Map<String,String> params=new HashMap<String, String>();
        JSONObject json =new JSONObject();
        try {
            json.put("article_id",dataHomeArticleList.getArticle_id());
            json.put("islike",isLike);
            params.put("json",json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("article/index/like", new OkHttpClientManager.ResultCallback<DataHomeArticleLike>() {
            @Override
            public void onResponse(DataHomeArticleLike response) {
                setLikeResult(response);
            }

            public void setLikeResult(DataHomeArticleLike like){
               dataHomeArticleListLike=like;
                Log.e("获取到不同id对应的列表数据","++++++++++++++++"+dataHomeArticleListLike.toString());
                Log.e("获取点赞的判断字段","++++++++++++++++"+ isLike.toString());
                // The server's count overwrites the local one, so the row shows the value the
                // server returned.
                dataHomeArticleList.setLikenum(dataHomeArticleListLike.getLikenum());
                articleListAdapter.notifyAdapter();
            }
        },params);
    }
    /**
     * Unregistering first keeps a repeated call, such as a second onCreateView, from registering
     * the receiver twice.
     */
    public void registBroadCastLikeCity() {
        if (likeBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(likeBroadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(likeBroadcastReceiver, new IntentFilter("com.alvovik.back.like"));
    }

    /**
     * Applies a like change made on another screen: isClickLike defaults to true and posit to 0,
     * and the row at posit gets its count moved by one and its flag set.
     */
    public BroadcastReceiver likeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isLike = intent.getBooleanExtra("isClickLike", true);
            Log.e("获取点赞的判断字段", "+++++++++itemLike+++++++" + isLike);
            int posit = intent.getIntExtra("posit",0);//获取返回的位置
            // likenum is a string, so it is parsed and rewritten; "7" becomes "8" when liked and
            // "6" when unliked, and a non-numeric count throws NumberFormatException.
            if (isLike){
                ((DataHomeArticleList)articleListAdapter.getItem(posit)).setLikenum((Integer.parseInt(((DataHomeArticleList)articleListAdapter.getItem(posit)).getLikenum()) + 1)+"");
            }else {
                ((DataHomeArticleList)articleListAdapter.getItem(posit)).setLikenum((Integer.parseInt(((DataHomeArticleList)articleListAdapter.getItem(posit)).getLikenum()) - 1)+"");
            }
            ((DataHomeArticleList) (articleListAdapter.getItem(posit))).setOrNotLike(isLike);
            articleListAdapter.notifyAdapter();
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreateView so it stops receiving broadcasts
        // once the fragment is destroyed.
        if (likeBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(likeBroadcastReceiver);
        }
    }
    /**
     * Views of one article row, looked up once when the row is inflated and kept in its tag.
     */
    class ListItemHolder {
        TextView title,addTime,author,likeCount,commentCount,clickCount;
        View itemView ;
        LinearLayout likeLayout,commentLayout;
        ImageView likeIcon;
    }


    private final class onMyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_search_back://返回按钮
                    popStack();
                    break;
                case R.id.search_sure://点击搜索确定
                    // Input is trimmed, so whitespace-only text counts as empty and only shows the
                    // toast.
                    inputStr = inputSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(inputStr)) {
                        Toast.makeText(context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                    } else {
                        // The category is blanked and the keyword stored, so this request and
                        // later pulls send the keyword with an empty cat_id from page 1.
                        cat_id="";
                        keyword=inputStr;
                        page=1;
                        getArticleLists(page,page_count,inputStr);
                        articleListAdapter.refresh();
                    }
                    break;
                case R.id.iv_article_category_popwin://分类
                    // The category popup is shown centered on the activity's article_view with
                    // offsets 10, 10.
                    ArticleCategoryTitlePopWin popWin = new ArticleCategoryTitlePopWin(context);
                    popWin.showAtLocation((View) getActivity().findViewById(R.id.article_view), Gravity.CENTER, 10, 10);
                    popWin.isShowing();
                    break;
                default:
                    break;
            }
        }
    }
}
