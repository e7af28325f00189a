/*
 * Builds a home page that shows a slide show, two grids of menu entries, today's goods counts and
 * a rotating notice strip, all filled from replies delivered through MessageExchange. Requests go
 * out in onCreate and again on each onResume. Every reply comes back to onMessage, which
 * dispatches on cmd and code to fill the grids, the counts or the notice list. Notices kept in
 * mAdBeans drive a Timer that, every 4000 ms, posts moveNext to the UI thread, and moveNext builds
 * the next notice view through setView. Grid taps are routed by the code text shown in each cell
 * rather than by position, and the receiver is registered only between onResume and onPause.
 */
package com.jalvalio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jalvalio.android.R;
import com.jalvalio.android.activity.AccountActivity;
import com.jalvalio.android.activity.ApplyForMeActivity;
import com.jalvalio.android.activity.CollectActivity;
import com.jalvalio.android.activity.CommonLineActivity;
import com.jalvalio.android.activity.DealRecordActivity;
import com.jalvalio.android.activity.LookCarActivity;
import com.jalvalio.android.activity.MileagePriceActivity;
import com.jalvalio.android.activity.MyApplyActivity;
import com.jalvalio.android.activity.MyNotificationListActivity;
import com.jalvalio.android.activity.PublishGoodsActivity;
import com.jalvalio.android.activity.SetCarLengthActivity;
import com.jalvalio.android.activity.SystemSetActivity;
import com.jalvalio.android.activity.WebActivity;
import com.jalvalio.android.activity.YelloPagerActivity;
import com.jalvalio.android.adapter.FirstGidAdapter;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.AdImageBean;
import com.jalvalio.android.model.GetAdBean;
import com.jalvalio.android.model.GetConmponentBean;
import com.jalvalio.android.utils.SlideShowView;
import com.jalvalio.android.view.CContentView;
import com.umeng.fb.ContactActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AgentFirstPageFragment extends Fragment implements View.OnClickListener, MessageExchange.OnMessageListener {
    private SlideShowView showView;
    private CContentView mContent;
    private TextView mTotalCount, mYouxiaoCount;
    private LinearLayout mFindGoods, mSendGoods;

    private ArrayList<String> urlImagelist = new ArrayList<String>();
    private ArrayList<AdImageBean> arrayList;
    private LinearLayout notice_parent_ll;
    /**
     * Shared Intent reused by the grid and button handlers, each of which sets its own target with
     * setClass before starting it; the notice icon replaces it with a fresh Intent instead.
     */
    private Intent intent;
    /**
     * Notices kept from the last cmd 104 reply with code 0, holding only entries whose ctype is
     * "2"; setView indexes straight into this list.
     */
    private ArrayList<GetAdBean> mAdBeans = new ArrayList<GetAdBean>();
    private ViewFlipper notice_vf;
    /**
     * One Timer for the fragment's lifetime; every notice task scheduled in onMessage runs on it
     * until onDestroy cancels it.
     */
    Timer timer = new Timer();
    /**
     * Index into mAdBeans of the notice the next setView call displays; setView advances it and
     * wraps it to 0 after the last entry.
     */
    private int mCurrPos;
    private GridView mGridViewOne;
    private GridView mGridViewTwo;
    private MessageExchange mExchange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment passes itself as the listener, so replies to these and all later requests
        // arrive in onMessage.
        mExchange = new MessageExchange(getActivity(), this);
        mExchange.sendMessage(Commands.AdHomePage());
        mExchange.sendMessage(Commands.GetAd());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_firstpage, container, false);
        intent = new Intent();
        FrameLayout main_notice = (FrameLayout) view.findViewById(R.id.main_notice);
        // The notice strip is inflated on its own and added into the main_notice frame, so its
        // ViewFlipper and icon are looked up in notice_parent_ll rather than in view.
        notice_parent_ll = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_notice, null);
        notice_vf = (ViewFlipper) notice_parent_ll.findViewById(R.id.homepage_notice_vf);
        main_notice.addView(notice_parent_ll);
        ImageView mIcon = (ImageView) notice_parent_ll.findViewById(R.id.homepage_notice_image);
        mIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // A fresh Intent replaces the shared one here, and the current mAdBeans list goes
                // along as the "notifi" extra.
                intent = new Intent(getActivity(), MyNotificationListActivity.class);
                intent.putParcelableArrayListExtra("notifi", mAdBeans);
                startActivity(intent);
            }
        });
        mTotalCount = (TextView) view.findViewById(R.id.tv_totalcount);
        mYouxiaoCount = (TextView) view.findViewById(R.id.tv_othercount);
        mGridViewOne = (GridView) view.findViewById(R.id.gridview_one);
        mGridViewTwo = (GridView) view.findViewById(R.id.gridview_two);
        mFindGoods = (LinearLayout) view.findViewById(R.id.findgoods);
        mSendGoods = (LinearLayout) view.findViewById(R.id.sendgoods);
        showView = (SlideShowView) view.findViewById(R.id.slideShowView);


        // mContent switches between the loading and no-data states once the cmd 98 reply arrives.
        mContent = new CContentView(view);

        // Both counts stay blank until a cmd 66 reply fills them.
        mTotalCount.setText("");
        mYouxiaoCount.setText("");
        mFindGoods.setOnClickListener(this);
        mSendGoods.setOnClickListener(this);
        mGridViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The action is chosen from the trimmed text of the cell holder's mBmh view, so it
                // follows the cell's code, not its position. Codes "102" and "110" only show a
                // toast, "109" does nothing, and any code not listed is ignored.
                FirstGidAdapter.MyHolder holder = (FirstGidAdapter.MyHolder) itemView.getTag();
                String code = holder.mBmh.getText().toString().trim();
                switch (code) {
                    case "101"://找车
                        intent.setClass(getActivity(), LookCarActivity.class);
                        startActivity(intent);
                        break;
                    case "102":
                        Toast.makeText(getActivity(), "货主不可用，只支持司机版本！", Toast.LENGTH_SHORT).show();
                        break;
                    case "103":
                        intent.setClass(getActivity(), SetCarLengthActivity.class);
                        startActivity(intent);
                        break;
                    case "104":
                        intent.setClass(getActivity(), YelloPagerActivity.class);
                        startActivity(intent);
                        break;
                    case "105"://常规线路
                        intent.setClass(getActivity(), CommonLineActivity.class);
                        startActivity(intent);
                        break;
                    case "106":
                        intent.setClass(getActivity(), MileagePriceActivity.class);
                        startActivity(intent);
                        break;
                    case "107"://帮助说明
                        intent.setClass(getActivity(), WebActivity.class);
                        // The help page opens in WebActivity with the help_url string as "data"
                        // and a fixed title.
                        intent.putExtra("data", getString(R.string.help_url));
                        intent.putExtra("title", "帮助说明");
                        startActivity(intent);
                        break;
                    case "108"://系统设置
                        intent.setClass(getActivity(), SystemSetActivity.class);
                        startActivity(intent);
                        break;
                    case "110":
                        Toast.makeText(getActivity(), "货主不可用，只支持司机版本！", Toast.LENGTH_SHORT).show();
                        break;
                    case "109":
                        break;
                }
            }
        });
        mGridViewTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Same code-based dispatch as the first grid, for the 2xx codes; any other code is
                // ignored.
                FirstGidAdapter.MyHolder holder = (FirstGidAdapter.MyHolder) itemView.getTag();
                String code = holder.mBmh.getText().toString().trim();
                switch (code) {
                    case "201":
                        intent.setClass(getActivity(), AccountActivity.class);
                        startActivity(intent);
                        break;
                    case "202"://我的收藏
                        intent.setClass(getActivity(), CollectActivity.class);
                        startActivity(intent);
                        break;
                    case "203"://联系客服
                        intent.setClass(getActivity(), ContactActivity.class);
                        startActivity(intent);
                        break;
                    case "204"://我的申请
                        intent.setClass(getActivity(), MyApplyActivity.class);
                        startActivity(intent);
                        break;
                    case "205":
                        intent.setClass(getActivity(), ApplyForMeActivity.class);
                        startActivity(intent);
                        break;
                    case "206"://成交记录
                        intent.setClass(getActivity(), DealRecordActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        return view;
    }


    private void moveNext() {
        // mCurrPos is shown now; mCurrPos + 1 may run one past the end and is wrapped inside setView.
        setView(mCurrPos, mCurrPos + 1);
        // The animations are set before showNext so the new notice slides in from the bottom while
        // the old one slides out.
        notice_vf.setInAnimation(getActivity(), R.anim.in_bottomtop);
        notice_vf.setOutAnimation(getActivity(), R.anim.out_bottomtop);
        notice_vf.showNext();
    }

    //显示第 curr 条通知，并把 mCurrPos 移到下一条（到头后循环）
    private void setView(final int curr, int next) {
        View noticeView = getActivity().getLayoutInflater().inflate(R.layout.notice_item, null);
        TextView notice_tv = (TextView) noticeView.findViewById(R.id.notice_tv);
        // Only next is wrapped. Moving forward, a next past the last index becomes 0: with 3
        // notices, setView(2, 3) shows item 2 and leaves mCurrPos at 0. Moving backward, a
        // negative next becomes the last index. curr is used as given, so it must already be in
        // range.
        if (curr < next) {
            if (next > (mAdBeans.size() - 1)) {
                next = 0;
            }
        } else if (curr > next) {
            if (next < 0) {
                next = mAdBeans.size() - 1;
            }
        }
        notice_tv.setText(mAdBeans.get(curr).getInfodesc());
        // The handler captures curr, so tapping this view opens the URL of the notice it shows
        // even after mCurrPos has moved on.
        notice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("data", mAdBeans.get(curr).getCurl());
                intent.putExtra("title", "消息通知");
                startActivity(intent);
            }
        });
        // If more than one child is present, the oldest is dropped before the new view is
        // appended, so the flipper never holds more than two notice views after this call.
        if (notice_vf.getChildCount() > 1) {
            notice_vf.removeViewAt(0);
        }
        notice_vf.addView(noticeView, notice_vf.getChildCount());
        mCurrPos = next;
    }

    @Override
    public void onResume() {
        // The receiver is registered before the requests go out. The counts and grid components
        // are requested again on every resume, so they refresh each time this page comes back.
        mExchange.registerReceiver();
        mExchange.sendMessage(Commands.getInfoNumber());
        mExchange.sendMessage(Commands.getConmponent());
        super.onResume();
    }

    @Override
    public void onPause() {
        mExchange.unregisterReceiver();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancelling the Timer ends every notice task scheduled in onMessage.
        timer.cancel();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMessage(int cmd, int code, String message, Bundle data) {
        Log.e("AgentFirstPage", "首页数据" + code + "===" + message);
        switch (cmd) {
            case 98:
                // For cmd 98, components with ctype 1 go to the first grid and all others to the
                // second. A missing or empty list hides the loading view and shows the no-data
                // view instead.
                ArrayList<GetConmponentBean> list = data.getParcelableArrayList("data");
                if (list == null || list.size() == 0) {
                    mContent.setLoadingVisiblity(View.GONE);
                    mContent.setNoDataVisiblity(View.VISIBLE);
                } else {
                    mContent.setLoadingVisiblity(View.GONE);
                    mContent.setNoDataVisiblity(View.GONE);
                    ArrayList<GetConmponentBean> arrayListone = new ArrayList<GetConmponentBean>();
                    ArrayList<GetConmponentBean> arrayListtwo = new ArrayList<GetConmponentBean>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).ctype == 1) {
                            arrayListone.add(list.get(i));
                        } else {
                            arrayListtwo.add(list.get(i));
                        }
                        mGridViewOne.setAdapter(new FirstGidAdapter(getActivity(), arrayListone));
                        mGridViewTwo.setAdapter(new FirstGidAdapter(getActivity(), arrayListtwo));
                    }
                }
                break;
            case 63:
                // For cmd 63, the slide show is only reinitialised, with null data.
                showView.initData(null);
                break;
            case 66:
                // cmd 66 carries both counts as strings under "qbhy" and "yxhy"; a qbhy of "12"
                // shows as 今日货源:12条;.
                String qbhy = data.getString("qbhy");
                String yxhy = data.getString("yxhy");
                mTotalCount.setText("今日货源:" + qbhy + "条;");
                mYouxiaoCount.setText("有效货源:" + yxhy + "条");
                break;
            case -99:
                switch (code) {
                    // For cmd -99 with code 0, the info-count request is sent again; other codes
                    // are ignored.
                    case 0:
                        mExchange.sendMessage(Commands.getInfoNumber());
                        break;
                }

                break;
            case 104://消息通知
                switch (code) {
                    case 0:
                        // mAdBeans is cleared first, so each reply replaces the previous notices,
                        // and only entries whose ctype is "2" are kept.
                        ArrayList<GetAdBean> arrayList = data.getParcelableArrayList("data");
                        mAdBeans.clear();
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (arrayList.get(i).getCtype().equals("2")) {
                                mAdBeans.add(arrayList.get(i));
                            }
                        }
                        if (null != mAdBeans && mAdBeans.size() > 0) {
                            // When at least one notice is kept, a task runs at once and then every
                            // 4000 ms. It posts moveNext to the UI thread, because Timer tasks run
                            // on the Timer's own thread and views may be changed only from the UI
                            // thread.
                            TimerTask task = new TimerTask() {
                                public void run() {
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            moveNext();
                                        }
                                    });
                                }
                            };
                            timer.schedule(task, 0, 4000);

                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findgoods:
                // Find goods checks the host activity's tab_two radio button, so that button must
                // exist in the activity's layout.
                RadioButton button = (RadioButton) getActivity().findViewById(R.id.tab_two);
                button.setChecked(true);
                break;
            case R.id.sendgoods:
                // Send goods starts the publish screen and also checks tab_three in the host
                // activity.
                intent.setClass(getActivity(), PublishGoodsActivity.class);
                startActivity(intent);
                RadioButton button1 = (RadioButton) getActivity().findViewById(R.id.tab_three);
                button1.setChecked(true);
                break;
        }
    }

}
