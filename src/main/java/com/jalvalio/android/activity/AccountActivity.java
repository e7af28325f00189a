/*
 * Screen showing the user's account state, the values mYXQ and mZHYC, and a list of records of
 * type AccountBean.RecordItemBean. Requests go out through a MessageExchange, and replies come
 * back through onMessage by action code. The exchange's receiver is registered in onResume and
 * unregistered in onPause. Action 29 fills the texts and the list. Action 60 with code 0 shows the
 * message and requests the account again. Action -99 either shows the network view or shows
 * loading and requests again. Two buttons only launch AliPayActivity and PayActivity.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.AccountBean;
import com.jalvalio.android.pay.AliPayActivity;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;

public class AccountActivity extends Activity implements MessageExchange.OnMessageListener {

    private MessageExchange mExchange;
    private CContentView mContent;

    private ListView mAccount;
    private AccountAdapter mAdapter;
    /**
     * Backing list of the adapter; it is cleared and refilled in place, so the adapter keeps
     * reading the same list object.
     */
    private ArrayList<AccountBean.RecordItemBean> mData;

    private TextView mState;
    private TextView mYXQ;
    private TextView mZHYC;
    private Button mbtnPay;
    private Button mAliPayBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        new CBarView(AccountActivity.this, null);
        mExchange = new MessageExchange(AccountActivity.this, this);
        // The first account request is sent while creating the screen, before onResume registers
        // the receiver.
        mExchange.sendMessage(Commands.getUserAccount());
        mData = new ArrayList<AccountBean.RecordItemBean>();
        mAdapter = new AccountAdapter();

        mAccount = (ListView) findViewById(R.id.account_lv);
        mState = (TextView) findViewById(R.id.account_state_tv);
        mYXQ = (TextView) findViewById(R.id.account_yxq_tv);
        mZHYC = (TextView) findViewById(R.id.account_zhyc_tv);
        mbtnPay = (Button) findViewById(R.id.btn_pay);
        mAliPayBtn = (Button) findViewById(R.id.btn_alipay);

        mAliPayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AccountActivity.this, AliPayActivity.class);
                startActivity(intent);
            }
        });

        mbtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(AccountActivity.this, PayActivity.class);
                startActivity(i);
            }
        });
        mAccount.setAdapter(mAdapter);
        // mContent is created last; onMessage uses it to switch between the loading, network and
        // content states.
        mContent = new CContentView(AccountActivity.this);
    }

    @Override
    protected void onResume() {
        mExchange.registerReceiver();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mExchange.unregisterReceiver();
        super.onPause();
    }

    @Override
    public void onMessage(int action, int code, String message, Bundle bundle) {
        switch (action) {

        case 29:// 获取指定用户账户信息
            AccountBean account = bundle.getParcelable("data");
            // convert() runs before JFJLS, ZHZT, YXQ and ZHYC are read.
            account.convert();

            mData.clear();
            mData.addAll(account.JFJLS);
            mState.setText("您的账户状态：" + account.ZHZT);
            mYXQ.setText("有效期至【" + account.YXQ + "】");
            mZHYC.setText("账户余次：" + account.ZHYC);
            // The list was replaced in place, so notifyDataSetChanged is what makes the ListView
            // redraw the new records.
            mAdapter.notifyDataSetChanged();
            // Once data has arrived, all overlay states are hidden to reveal the content.
            mContent.setAllVisiblity(View.GONE);
            break;

        case 60:

            // Only code 0 triggers the toast and a fresh account request; other codes are ignored.
            if (code == 0) {
                Toast.makeText(AccountActivity.this, message, Toast.LENGTH_SHORT).show();
                mExchange.sendMessage(Commands.getUserAccount());
            }
            break;
        case -99:
            switch (code) {
            // Codes -101 and -100 share the network-error view.
            case -101:
            case -100:
                mContent.setNetVisiblity(View.VISIBLE);
                break;
            case 0:
                // Code 0 shows loading and repeats the account request.
                mContent.setLoadingVisiblity(View.VISIBLE);
                mExchange.sendMessage(Commands.getUserAccount());
                break;
            }
            break;
        }
    }

    class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and new ones are inflated without a parent; either way both
            // text fields are rebound from the record at position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.lv_item_account, null);
            }
            AccountBean.RecordItemBean record = mData.get(position);
            TextView jfrq = (TextView) convertView.findViewById(R.id.item_jfrq_tv);
            jfrq.setText(record.JFRQ);
            TextView jfje = (TextView) convertView.findViewById(R.id.item_jfje_tv);
            jfje.setText(record.JFJE);
            return convertView;
        }

    }

}
