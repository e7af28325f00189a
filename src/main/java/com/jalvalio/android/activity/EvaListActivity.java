/*
 * Shows trade records that await evaluation and lets the user evaluate each one. onCreate sends
 * the list request through a MessageExchange, which calls onMessage back. The list branch refills
 * mList and notifies EvaAdapter, and the -99 branch retries or switches CContentView to its
 * loading or network state. Each row's buttons open MemberActivity with the counterparty's contact
 * number, or EvaluationActivity for a result, and a result of 201 under request code 200 triggers
 * a reload. The exchange listens only between onResume and onPause.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.DealRecordBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;

/**
 * 交易评价列表
 */
public class EvaListActivity extends Activity implements MessageExchange.OnMessageListener {

    private ListView mListView;
    private CContentView mContent;
    private MessageExchange mExchange;
    /**
     * Backing list for EvaAdapter. It is cleared and refilled in place, never reassigned, so the
     * adapter always reads the same object.
     */
    private ArrayList<DealRecordBean> mList;
    private EvaAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evalist);

        new CBarView(this, null);
        mList = new ArrayList<DealRecordBean>();
        mExchange = new MessageExchange(this, this);
        mContent = new CContentView(this);
        // The first load is requested here; later loads come from onMessage and onActivityResult.
        mExchange.sendMessage(Commands.getToEvaluation());
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new EvaAdapter();
        mListView.setAdapter(mAdapter);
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
    public void onMessage(int cmd, int code, String message, Bundle data) {
        switch (cmd) {
            // Command 1 asks for the list again with the same request as onCreate.
            case 1:
                mExchange.sendMessage(Commands.getToEvaluation());
                break;
            case 49:
                // The reply replaces the old rows rather than appending, so repeated loads never
                // duplicate records.
                mList.clear();
                ArrayList<DealRecordBean> list = data.getParcelableArrayList("data");
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
                // An empty reply shows the no-data state; otherwise every state view is hidden so
                // the list shows through.
                if (mList.size() == 0) {
                    mContent.setNoDataVisiblity(View.VISIBLE);
                } else {
                    mContent.setAllVisiblity(View.GONE);
                }
                break;
            case -99:
                switch (code) {
                    // Code 0 resends the request and shows the loading view until the next reply.
                    case 0:
                        mExchange.sendMessage(Commands.getToEvaluation());
                        mContent.setLoadingVisiblity(View.VISIBLE);
                        break;
                    case -100:
                    case -101:
                        mContent.setNetVisiblity(View.VISIBLE);
                        break;
                }
                break;
        }
    }

    /**
     * Renders rows straight from mList by position; getItem and getItemId carry no row data.
     */
    class EvaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
            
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
            // Rows are recycled without a holder, so each call looks up every view and sets every
            // field, leaving no text from an earlier record.
            if (convertView == null) {
                convertView = LayoutInflater.from(EvaListActivity.this).inflate(R.layout.lv_item_evalution, null);
            }
            DealRecordBean bean = mList.get(position);

            TextView hyms = (TextView) convertView.findViewById(R.id.eva_hyms_tv);
            hyms.setText(bean.HYMS);
            TextView time = (TextView) convertView.findViewById(R.id.eva_time_tv);
            time.setText(bean.JYSJ);
            TextView state = (TextView) convertView.findViewById(R.id.eva_state_tv);
            state.setText(bean.JYZT);
            TextView name = (TextView) convertView.findViewById(R.id.eva_name_tv);
            name.setText(bean.JYDX);

            TextView xxf = (TextView) convertView.findViewById(R.id.eva_xxf_tv);
            xxf.setText(bean.XXF);
            TextView yf = (TextView) convertView.findViewById(R.id.eva_yf_tv);
            yf.setText(bean.YF);
            TextView dsf = (TextView) convertView.findViewById(R.id.eva_dsf_tv);
            dsf.setText(bean.DSF);

            Button one = (Button) convertView.findViewById(R.id.eva_one_b);
            Button two = (Button) convertView.findViewById(R.id.eva_two_b);
            // A fresh ButtonClick replaces both listeners on every bind, so a recycled row's
            // buttons act on the record now shown, not the one it held before.
            new ButtonClick(bean, one, two);
            return convertView;
        }

    }

    /**
     * Click handler tied to one record. The constructor attaches it to both row buttons, and
     * onClick tells them apart by view id.
     */
    class ButtonClick implements View.OnClickListener {
        DealRecordBean bean = null;

        public ButtonClick(DealRecordBean bean, Button one, Button two) {
            this.bean = bean;
            one.setOnClickListener(ButtonClick.this);
            two.setOnClickListener(ButtonClick.this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.eva_one_b:
                    intent.setClass(EvaListActivity.this, MemberActivity.class);
                    // String concatenation turns the field into text; a null reference becomes the
                    // text "null".
                    intent.putExtra("lxsj", "" + bean.JYDXSJHM);
                    startActivity(intent);
                    break;
                case R.id.eva_two_b:
                    intent.putExtra("hyid", "" + bean.HYID);
                    intent.putExtra("id", "" + bean.ID);
                    intent.setClass(EvaListActivity.this, EvaluationActivity.class);
                    // Request code 200 is what onActivityResult checks before reloading.
                    startActivityForResult(intent, 200);
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // EvaluationActivity sets result 201 after a successful submit, so the list reloads; any
        // other result, such as going back without submitting, leaves the list as it is.
        if (requestCode == 200 && resultCode == 201) {
            mExchange.sendMessage(Commands.getToEvaluation());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
