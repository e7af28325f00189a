/*
 * Shows the evaluation records tied to the lxsj value from the launching intent. onCreate binds
 * HonestAdapter to mList and requests the records through MessageExchange. onMessage fills the
 * list and switches CContentView to the no-data, loading or network state. It requests again on
 * command 1, or on -99 with code 0. Each row shows names and times as text and the rating string
 * as stars.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.HonestRecordBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;

public class HonestActivity extends Activity implements MessageExchange.OnMessageListener {

    private MessageExchange mExchange;
    private CContentView mContent;
    private HonestAdapter mAdapter;
    private ArrayList<HonestRecordBean> mList;
    private String mSJHM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honest);

        // Used as the only argument of every list request; a missing extra leaves it null.
        mSJHM = getIntent().getStringExtra("lxsj");
        mList = new ArrayList<HonestRecordBean>();
        mExchange = new MessageExchange(this, this);
        mContent = new CContentView(this);

        new CBarView(this, null);

        mAdapter = new HonestAdapter();
        ListView listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(mAdapter);

        mExchange.sendMessage(Commands.getEvaluationList(mSJHM));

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
            case 51:
                ArrayList<HonestRecordBean> list = data.getParcelableArrayList("data");
                // A null or empty reply only shows the no-data view and leaves mList as it was, so
                // rows from an earlier load stay in the adapter.
                if (list == null || list.size() == 0) {
                    mContent.setNoDataVisiblity(View.VISIBLE);
                } else {
                    // Each reply replaces the rows already shown, so a reload shows every record once.
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    mContent.setAllVisiblity(View.GONE);
                }
                break;
            case -99:
                switch (code) {
                    // Both network codes lead to the same network state.
                    case -101:
                    case -100:
                        mContent.setNetVisiblity(View.VISIBLE);
                        break;
                    // Code 0 resends the request and shows loading until the next reply.
                    case 0:
                        mExchange.sendMessage(Commands.getEvaluationList(mSJHM));
                        mContent.setLoadingVisiblity(View.VISIBLE);
                        break;
                }
                break;
            // Command 1 reloads with the same mSJHM.
            case 1:
                mExchange.sendMessage(Commands.getEvaluationList(mSJHM));
                break;
        }
    }

    /**
     * Reads rows from mList by position. getItem returns null and getItemId returns 0, so neither
     * identifies a row.
     */
    class HonestAdapter extends BaseAdapter {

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
            // No holder is used, so each bind looks up all views again and overwrites every field
            // of a recycled row.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.lv_item_honest, null);
            }
            HonestRecordBean bean = mList.get(position);

            TextView xm = (TextView) convertView.findViewById(R.id.honest_xm_tv);
            xm.setText(bean.xm);
            TextView yhlx = (TextView) convertView.findViewById(R.id.honest_yhlx_tv);
            yhlx.setText(bean.type);
            float pt;
            // Text such as "4.5" gives 4.5 stars; text that is not a number, such as "abc", is
            // caught and shows 0 stars.
            try {
                pt = Float.parseFloat(bean.pjdj);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                pt = 0;
            }
            RatingBar ptxy = (RatingBar) convertView.findViewById(R.id.honest_ptxy_rb);
            ptxy.setRating(pt);

            TextView hyms = (TextView) convertView.findViewById(R.id.honest_hyms_tv);
            hyms.setText(bean.hyms);
            TextView jysj = (TextView) convertView.findViewById(R.id.honest_jysj_tv);
            jysj.setText(bean.jysj);
            TextView pjsj = (TextView) convertView.findViewById(R.id.honest_pjsj_tv);
            pjsj.setText(bean.pjsj);

            return convertView;
        }

    }

}
