/*
 * Lists the goods the user has released and returns the one picked to the caller. onCreate
 * requests the list through MessageExchange and binds MyAdapter to mData. In onMessage, the list
 * branch replaces mData and switches CContentView between its no-data and hidden states, and the
 * other branches show the loading or network state or request again. Tapping a row's button puts
 * that GoodDetailBean in the result intent with RESULT_OK and closes the screen.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.GoodDetailBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;

public class HistoryActivity extends Activity implements MessageExchange.OnMessageListener {

    private MessageExchange mExchange;
    private ArrayList<GoodDetailBean> mData;
    private MyAdapter myAdapter;
    private CContentView mContent;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history);

        mExchange = new MessageExchange(this, this);
        mExchange.sendMessage(Commands.getMyReleased());
        mData = new ArrayList<GoodDetailBean>();
        mContent = new CContentView(this);
        // The bar's left button closes the screen without setting a result, so the caller gets the
        // default canceled result.
        new CBarView(this, new CBarView.OnClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.history_listview);
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
        super.onCreate(savedInstanceState);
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
            case 72:
                // The reply replaces the old rows, so reloading never duplicates entries.
                mData.clear();
                ArrayList<GoodDetailBean> list = data.getParcelableArrayList("data");
                mData.addAll(list);
                myAdapter.notifyDataSetChanged();
                if (mData.size() == 0) {
                    mContent.setNoDataVisiblity(View.VISIBLE);
                } else {
                    mContent.setAllVisiblity(View.GONE);
                }
                break;

            case -99:
                switch (code) {
                    // Unlike the other activities' -99 handling, code 0 here only shows the
                    // loading view and sends nothing.
                    case 0:
                        mContent.setLoadingVisiblity(View.VISIBLE);
                        break;
                    case -100:
                    case -101:
                        mContent.setNetVisiblity(View.VISIBLE);
                        break;
                }
                break;
            // Command 1 repeats the list request from onCreate.
            case 1:
                mExchange.sendMessage(Commands.getMyReleased());
                break;
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        /**
         * Both getItem and getItemId return the position itself; getView reads mData directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The holder is built once per inflated row and kept as the row's tag, so recycled
            // rows skip the findViewById lookups.
            MyHold myHold;
            if (convertView == null) {
                convertView = View.inflate(HistoryActivity.this, R.layout.listitem_history, null);
                myHold = new MyHold();
                myHold.message = (TextView) convertView.findViewById(R.id.message);
                myHold.bz = (TextView) convertView.findViewById(R.id.bz);
                myHold.button = (Button) convertView.findViewById(R.id.re_btn);
                myHold.sfd = (TextView) convertView.findViewById(R.id.detail_begin_tv);
                myHold.mdd = (TextView) convertView.findViewById(R.id.detail_end_tv);
                convertView.setTag(myHold);
            } else {
                myHold = (MyHold) convertView.getTag();
            }
            myHold.sfd.setText(mData.get(position).SFDMC);
            myHold.mdd.setText(mData.get(position).MDDMC);
            // Joins the fields with two spaces between groups and one space before CC, then adds
            // 米. For example, HM "a", ZL "5", DW "b", CX "c", TJ "2", TJDW "d" and CC "9" give "a
            // 5b  c  2d 9米".
            String message = mData.get(position).HM + "  " + mData.get(position).ZL + mData.get(position).DW + "  "
                    + mData.get(position).CX + "  " + mData.get(position).TJ + mData.get(position).TJDW + " " + mData.get(position).CC + "米";
            myHold.message.setText(message);
            myHold.bz.setText(mData.get(position).BZ);
            // 选中该条记录并返回
            myHold.button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    GoodDetailBean goodDetailBean = mData.get(position);
                    Log.i("hbtest", "" + goodDetailBean.CX);
                    // The bean goes in as an extra. It is Parcelable, since it came from
                    // getParcelableArrayList.
                    intent.putExtra("MyReleasedBean", goodDetailBean);
                    // The caller reads the chosen record from the "MyReleasedBean" extra.
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });

            return convertView;
        }

        /**
         * Caches one row's views; getView stores it in the row's tag.
         */
        class MyHold {
            TextView message, bz, sfd, mdd; // 货物信息，备注，始发地，目的地
            Button button; // 选中按钮
        }
    }
}
