/*
 * Collects a star rating and a text note for one trade and submits them with the two ids received
 * from the caller. A success reply toasts the server message, returns result 201 and closes the
 * screen, which EvaListActivity uses to reload its list.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.view.CBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易评价
 */
public class EvaluationActivity extends Activity implements MessageExchange.OnMessageListener {

    private RatingBar mPJ;
    private EditText mSM;

    private MessageExchange mExchange;

    private String mHYID;
    private String mID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);

        new CBarView(this, null);

        mExchange = new MessageExchange(this, this);

        // Both ids come from EvaListActivity's intent extras and are sent back unchanged in the
        // submit map.
        mHYID = getIntent().getStringExtra("hyid");
        mID = getIntent().getStringExtra("id");

        mSM = (EditText) findViewById(R.id.evaluation_sm_et);
        mPJ = (RatingBar) findViewById(R.id.evaluation_pj_rb);

        findViewById(R.id.evaluation_submit_b).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String sm = mSM.getText().toString();
                // The float rating becomes text: for example, 3.5 stars gives "3.5" and 4 stars
                // gives "4.0".
                String pj = mPJ.getRating() + "";

                Map<String, String> map = new HashMap<String, String>();
                map.put("hyid", mHYID);
                map.put("id", mID);
                map.put("pjsm", sm);
                map.put("pjdj", pj);

                // Each tap sends a new request; nothing blocks a second tap before the reply
                // arrives.
                mExchange.sendMessage(Commands.evaluationTransaction(map));
            }
        });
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
            case 46:
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                setResult(201);
                finish();
                break;
            case -99:
                // Only code -100 is shown to the user; other -99 codes are ignored here.
                switch (code) {
                    case -100:
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }
}
