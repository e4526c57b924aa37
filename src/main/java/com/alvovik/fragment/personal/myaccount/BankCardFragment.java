/*
 * Manages the user's bank cards. onCreateView builds the view, then refresh loads the card list
 * from the server, and the response fills the adapter while showViewByBank switches between the
 * list and an empty placeholder. A long press selects a card and shows the delete bar, and delete
 * posts that card's id and reloads on success. When the screen's "isselect" value is "cash",
 * tapping a card broadcasts the choice and closes the screen. Both add buttons register the
 * refresh receiver before opening the binding screen, and onDestroy unregisters it.
 */
package com.alvovik.fragment.personal.myaccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.data.brach.DataDeleteBnak;
import com.alvovik.model.newbrach.BankCard;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡管理
 *
 */

public class BankCardFragment extends BaseFragment {
    private EpinBaseAdapter baseAdapter;
    /**
     * A plain ListView with no pull gesture; reloads come only from refresh calls.
     */
    private ListView pullToRefreshListView;

    private LinearLayout no_bankLayout;
    private LinearLayout bottomLayout;

    private ImageView addImage;

    /**
     * Id of the card last long-pressed. Only the long-press handler sets it, and getDeleteBank
     * reads it; it stays null until the first long press.
     */
    private String bank_id;


    /**
     * Shared by the cancel, delete and add-image views; separate if checks on the view id pick the
     * branch.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.cancel){
                // Cancel only hides the bar; bank_id keeps the last selected card.
                bottomLayout.setVisibility(View.GONE);

            }

            if (view.getId() == R.id.delete) {
                getDeleteBank();
            }

            if (view.getId() == R.id.add_bank) {
                // The receiver is registered before the binding screen opens, so the
                // "com.alvovik.refresh_data" broadcast it sends after a successful bind reloads this
                // list.
                registBroadCast();
                launch(true, FragmentClasses.bindingBandCardFragment);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_card, null);
        initView(view);
        // This must come after initView, because refresh uses baseAdapter, which initView creates.
        refresh();
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerView = (HeaderTopView) view.findViewById(R.id.header_top);
        // The right-hand text "添加" is the add button; its tap reaches rightlistenter below.
        headerView.initStrView("银行卡", "添加", true);
        headerView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {
                // The header's add button follows the same register-then-launch order as the add
                // image.
                registBroadCast();

                launch(true, FragmentClasses.bindingBandCardFragment);
            }
        });
        pullToRefreshListView = (ListView) view.findViewById(R.id.refreshListView);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom);

        no_bankLayout = (LinearLayout) view.findViewById(R.id.no_bank);

        addImage = (ImageView) view.findViewById(R.id.add_bank);

        TextView cancel = (TextView)view.findViewById(R.id.cancel);
        TextView delete = (TextView)view.findViewById(R.id.delete);


        cancel.setOnClickListener(onClickListener);
        delete.setOnClickListener(onClickListener);
        addImage.setOnClickListener(onClickListener);

        baseAdapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(baseAdapter);

        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object t) {
                return getBankCellView(convertView, t);
            }
        });

        // A long press shows the delete bar and remembers that card's id. Returning true consumes
        // the event, so the item click handler does not also run on release.
        pullToRefreshListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                bottomLayout.setVisibility(View.VISIBLE);
                BankCard bankCard = (BankCard) pullToRefreshListView.getAdapter().getItem(i);
                bank_id = bankCard.getId();
                return true;
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only when this value is "cash" does a tap do anything; for any other value the
                // tap has no effect.
                String isSelect = (String) get("isselect");
                if(isSelect.equals("cash")){
                    BankCard bankCard = (BankCard) baseAdapter.getItem(i);
                    Intent intent = new Intent();
                    intent.setAction("COM.EPIN.SELECT.BANK");
                    // Joins the card tail and the bank name with no separator, so "1234" and a
                    // bank name "X" give "1234X".
                    intent.putExtra("bank_card", bankCard.getBank_card() + bankCard.getBank_name());
                    intent.putExtra("bank_id", bankCard.getId());
                    // sendBroadcastSync runs the matching receivers before it returns, so they see
                    // the selection before popStack removes this screen.
                    LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcastSync(intent);
                    popStack();
                }
            }
        });


    }

    /**
     * The adapter is reset first, then the list is fetched again; every reload path goes through
     * here.
     */
    private void refresh() {
        baseAdapter.refresh();
        getBankList();

    }


    /**
     * Casts the item to BankCard and shows the stored card tail after the "尾号" prefix, for example
     * "尾号1234", along with the bank name; recycled rows reuse the holder from the tag.
     */
    public View getBankCellView(View view, Object object) {

        final BankCard card = (BankCard) object;
        BankCardHolder holder;
        if (view == null) {
            holder = new BankCardHolder();
            view = View.inflate(getContext(), R.layout.fragment_bank_card_item, null);
            holder.bankCardText = (TextView) view.findViewById(R.id.bank_card);
            holder.bankNameText = (TextView) view.findViewById(R.id.bank_name);
            view.setTag(holder);
        } else {
            holder = (BankCardHolder) view.getTag();
        }
        holder.bankCardText.setText("尾号" + card.getBank_card());
        holder.bankNameText.setText(card.getBank_name());

        return view;
    }

    class BankCardHolder {
        TextView bankCardText;
        TextView bankNameText;
    }

    /**
     * 银行卡列表
     */

    private void getBankList() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject parentJsonObject = new JSONObject();

        try {
            parentJsonObject.put("session", SessionUtil.getSession());
            params.put("json", parentJsonObject.toString());
            Log.w("ff", "-------getBankList-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpClientManager.postAsyn("user/profile/bankList", new OkHttpClientManager.ResultCallback<List<BankCard>>() {

            @Override
            public void onResponse(List<BankCard> bankCards) {
                onBankListLoaded(bankCards);
            }

            public void onBankListLoaded(List<BankCard> bankCards) {
                // Always passes page 1, because the bank list is loaded in a single request and is
                // not paged.
                baseAdapter.setData(bankCards, 1);
                showViewByBank(bankCards);
            }
        }, params);
    }

    /**
     * 删除银行卡
     */
    private void getDeleteBank() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject parentJsonObject = new JSONObject();

        try {
            parentJsonObject.put("session", SessionUtil.getSession());
            parentJsonObject.put("id", bank_id);
            params.put("json", parentJsonObject.toString());
            Log.w("ff", "-------getDeleteBank-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpClientManager.postAsyn("user/profile/bankList", new OkHttpClientManager.ResultCallback<DataDeleteBnak>() {

            @Override
            public void onResponse(DataDeleteBnak bnak) {
                onDeleteSuccess(bnak);
            }

            public void onDeleteSuccess(DataDeleteBnak bank) {
                refresh();
                ToastUtils.showToast(BaseActivity.getActivity(),"删除成功");
                bottomLayout.setVisibility(View.GONE);
            }
        }, params);
    }


    /**
     * A null or empty list shows the placeholder and hides the ListView; a list with at least one
     * card does the reverse. Both branches hide the delete bar, so a selection bar never outlasts
     * a reload.
     */
    private void showViewByBank(List<BankCard> bankCards) {
        if (bankCards != null && bankCards.size() > 0) {
            bottomLayout.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            no_bankLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.GONE);
            no_bankLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * LocalBroadcastManager adds another record each time a receiver registers, so this
     * unregisters first. That way, repeated taps on add never leave the receiver registered twice
     * and one broadcast causes only one reload.
     */
    public void registBroadCast() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("com.alvovik.refresh_data"));
    }


    /**
     * Any "com.alvovik.refresh_data" broadcast received while registered reloads the list from the
     * server.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }

    };

    /**
     * Unregistering here stops a later broadcast from calling refresh on a fragment that has been
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
    }

}
