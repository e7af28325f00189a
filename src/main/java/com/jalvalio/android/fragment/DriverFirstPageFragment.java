/*
 * Builds the driver home screen: a slide show, a rolling notice strip, two source counters and two
 * icon grids whose items open other screens by a code string. Requests go out through a
 * MessageExchange created in onCreate, and replies come back through onMessage. registerReceiver
 * is called in onResume and unregisterReceiver in onPause. Reply 104 fills mAdBeans and starts the
 * shared Timer, whose task switches to the UI thread and calls moveNext every 4 seconds. setView
 * keeps the ViewFlipper at no more than two children and advances mCurrPos with wraparound.
 */
package com.jalvalio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.jalvalio.android.activity.SetCarLengthActivity;
import com.jalvalio.android.activity.SystemSetActivity;
import com.jalvalio.android.activity.UserCarActivity;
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

/**
 * 首页就是用来放轮播图+九宫格
 */
public class DriverFirstPageFragment extends Fragment implements View.OnClickListener, MessageExchange.OnMessageListener {

	private TextView mTotalCount;
	private TextView mYouxiaoCount;
	private GridView mGridViewOne;
	private GridView mGridViewTwo;
	private LinearLayout mFindGoods;
	private LinearLayout mSendGoods;
	private SlideShowView showView;// 轮播图

	/**
	 * Shared by both grid listeners, which only change its target class with setClass, so extras
	 * added for one launch (such as "data" and "title" for code 107) stay on the object for later
	 * launches. The notice icon listener replaces it with a new Intent.
	 */
	private Intent intent;
	private ArrayList<String> urlImagelist = new ArrayList<String>();
	private LinearLayout notice_parent_ll;
	private ViewFlipper notice_vf;
	/**
	 * Index into mAdBeans of the notice that setView shows next; setView advances it after each
	 * call.
	 */
	private int mCurrPos;
	private CContentView mContent;
	private MessageExchange mExchange;
	private ArrayList<AdImageBean> arrayList;
	/**
	 * Holds only the ads whose ctype is "2", refilled on each successful reply 104. Both the
	 * rolling strip and the notification list read it.
	 */
	private ArrayList<GetAdBean> mAdBeans = new ArrayList<GetAdBean>();
	/**
	 * A single Timer for the fragment; onDestroy cancels it, and a cancelled java.util.Timer
	 * rejects any later schedule call.
	 */
	Timer timer = new Timer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册监听
		mExchange = new MessageExchange(getActivity(), this);
		// 配置轮播图
		mExchange.sendMessage(Commands.AdHomePage());
		// 广播
		mExchange.sendMessage(Commands.GetAd());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_firstpage, container, false);
		intent = new Intent();
		// 创建布局
		FrameLayout main_notice = (FrameLayout) view.findViewById(R.id.main_notice);
		// The notice strip is inflated from its own layout and added into the main_notice frame;
		// the icon and the ViewFlipper are both looked up inside it.
		notice_parent_ll = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_notice, null);
		notice_vf = (ViewFlipper) notice_parent_ll.findViewById(R.id.homepage_notice_vf);
		main_notice.addView(notice_parent_ll);

		ImageView mIcon = (ImageView) notice_parent_ll.findViewById(R.id.homepage_notice_image);

		mIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(), MyNotificationListActivity.class);
				// Sends whatever the last reply 104 left in mAdBeans, which is an empty list
				// before that reply arrives.
				intent.putParcelableArrayListExtra("notifi", mAdBeans);
				startActivity(intent);
			}
		});

		mTotalCount = (TextView) view.findViewById(R.id.tv_totalcount); // 今日货源
		mYouxiaoCount = (TextView) view.findViewById(R.id.tv_othercount); // 有效货源

		mGridViewOne = (GridView) view.findViewById(R.id.gridview_one); // 上
		mGridViewTwo = (GridView) view.findViewById(R.id.gridview_two); // 下
		mFindGoods = (LinearLayout) view.findViewById(R.id.findgoods); // 查找货物
		mSendGoods = (LinearLayout) view.findViewById(R.id.sendgoods); // 发布货物
		showView = (SlideShowView) view.findViewById(R.id.slideShowView); // 轮播图

		mContent = new CContentView(view);

		// The counters stay blank until reply 66 fills them.
		mTotalCount.setText("");
		mYouxiaoCount.setText("");
		mFindGoods.setOnClickListener(this);
		mSendGoods.setOnClickListener(this);

		mGridViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// FirstGidAdapter stores a MyHolder as each item's tag, and the trimmed text of
				// its mBmh view selects the action. Codes not listed here do nothing. Code 110
				// does not start an activity; it checks the host activity's tab_four RadioButton
				// to switch tabs.
				FirstGidAdapter.MyHolder holder = (FirstGidAdapter.MyHolder) itemView.getTag();
				String code = holder.mBmh.getText().toString().trim();
				switch (code) {
				case "101":
					// 找车
					intent.setClass(getActivity(), LookCarActivity.class);
					startActivity(intent);
					break;
				case "102":
					// 我的车辆
					intent.setClass(getActivity(), UserCarActivity.class);
					startActivity(intent);
					break;
				case "103":
					// 长度设置
					intent.setClass(getActivity(), SetCarLengthActivity.class);
					startActivity(intent);
					break;
				case "104":
					// 黄页
					intent.setClass(getActivity(), YelloPagerActivity.class);
					startActivity(intent);
					break;
				case "105":
					// 常用路线
					intent.setClass(getActivity(), CommonLineActivity.class);
					startActivity(intent);
					break;
				case "106":
					// 公里运价维护
					intent.setClass(getActivity(), MileagePriceActivity.class);
					startActivity(intent);
					break;
				case "107":
					// 帮助
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("data", getString(R.string.help_url));
					intent.putExtra("title", "帮助说明");
					startActivity(intent);
					break;
				case "108":
					// 系统设置
					intent.setClass(getActivity(), SystemSetActivity.class);
					startActivity(intent);
					break;
				case "109":
					Toast.makeText(getActivity(), "该功能仅货主版可使用!", Toast.LENGTH_SHORT).show();
					break;
				case "110":
					// 个人中心
					RadioButton button = (RadioButton) getActivity().findViewById(R.id.tab_four);
					// 设置选中个人中心按钮
					button.setChecked(true);
					break;
				}
			}
		});
		mGridViewTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				FirstGidAdapter.MyHolder holder = (FirstGidAdapter.MyHolder) itemView.getTag();
				// The lower grid uses the same lookup with codes 201 to 206; any other code is
				// ignored.
				String code = holder.mBmh.getText().toString().trim();
				switch (code) {
				case "201":// 绑定银行卡
					intent.setClass(getActivity(), AccountActivity.class);
					startActivity(intent);
					break;
				case "202":// 我的收藏
					intent.setClass(getActivity(), CollectActivity.class);
					startActivity(intent);
					break;
				case "203":// 意见反馈
					intent.setClass(getActivity(), ContactActivity.class);
					startActivity(intent);
					break;
				case "204":// 我的申请
					intent.setClass(getActivity(), MyApplyActivity.class);
					startActivity(intent);
					break;
				case "205":// 申请给我
					intent.setClass(getActivity(), ApplyForMeActivity.class);
					startActivity(intent);
					break;
				case "206":// 交易记录
					intent.setClass(getActivity(), DealRecordActivity.class);
					startActivity(intent);
					break;
				}
			}
		});
		return view;
	}

	/**
	 * 移动到下一个滚动
	 */
	private void moveNext() {
		// setView adds the view for the current notice, and showNext then animates to it. With 3
		// beans and mCurrPos 2, setView(2, 3) wraps next to 0, shows bean 2 and sets mCurrPos to
		// 0.
		setView(mCurrPos, mCurrPos + 1);
		notice_vf.setInAnimation(getActivity(), R.anim.in_bottomtop);
		notice_vf.setOutAnimation(getActivity(), R.anim.out_bottomtop);
		notice_vf.showNext();
	}

	/**
	 * 设置View
	 */
	private void setView(int curr, int next) {
		// 获得竖滚动条中的动态view布局
		View noticeView = getActivity().getLayoutInflater().inflate(R.layout.notice_item, null);
		TextView notice_tv = (TextView) noticeView.findViewById(R.id.notice_tv);

		// A forward step past the last index wraps to 0, and a backward step below 0 wraps to the
		// last index. With 2 beans, setView(1, 2) sets next to 0.
		if (curr < next && next > mAdBeans.size() - 1) {
			next = 0;
		} else if (curr > next && next < 0) {
			next = mAdBeans.size() - 1;
		}

		// 设置显示的标题
		notice_tv.setText(mAdBeans.get(curr).getInfodesc());
		// 设置标题的点击事件
		notice_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("data", mAdBeans.get(curr).getCurl());
				intent.putExtra("title", "消息通知");
				startActivity(intent);
			}
		});

		// 子View超过一个时移除最早的一个
		if (notice_vf.getChildCount() > 1) {
			notice_vf.removeViewAt(0);
		}

		notice_vf.addView(noticeView, notice_vf.getChildCount());
		mCurrPos = next;
	}

	@Override
	public void onResume() {
		// The receiver is registered before the two requests are sent, and both requests are sent
		// again on every resume.
		mExchange.registerReceiver();
		// 获得信息头条个数
		mExchange.sendMessage(Commands.getInfoNumber());
		// 获取组件
		mExchange.sendMessage(Commands.getConmponent());
		super.onResume();
	}

	@Override
	public void onPause() {
		mExchange.unregisterReceiver();
		super.onPause();
	}

	// 当前Fragment销毁时关闭定时器
	@Override
	public void onDestroy() {
		// Cancelling stops further moveNext calls. The timer task calls getActivity(), which
		// returns null once the fragment is detached.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		case 66: {
			// The values are inserted as they come; a missing key shows as "null" in the text.
			String qbhy = data.getString("qbhy");// 全部货源 有效货源
			String yxhy = data.getString("yxhy");
			mTotalCount.setText("今日货源:" + qbhy + "条;");
			mYouxiaoCount.setText("有效货源:" + yxhy + "条");
			break;
		}
		case 98: {
			ArrayList<GetConmponentBean> list = data.getParcelableArrayList("data");
			// Items with ctype 1 go to the upper grid and all others to the lower grid. Both
			// adapters are rebuilt on every pass, so the last pass gives each grid its full list.
			// For example, ctypes [1, 2, 1] give 2 upper items and 1 lower item.
			if (list != null && list.size() != 0) {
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
			} else {
				// A null or empty list hides the loading view and shows the no-data view.
				mContent.setLoadingVisiblity(View.GONE);
				mContent.setNoDataVisiblity(View.VISIBLE);
			}
			break;
		}

		// 广播
		case 104: {
			// Only code 0 is processed. getCtype() must not be null, because equals is called on
			// it.
			if (code == 0) {
				ArrayList<GetAdBean> arrayList = data.getParcelableArrayList("data");
				mAdBeans.clear();
				for (int i = 0; i < arrayList.size(); i++) {
					if (arrayList.get(i).getCtype().equals("2")) {
						mAdBeans.add(arrayList.get(i));
					}
				}
				if (mAdBeans != null && mAdBeans.size() > 0) {
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							// 在主线程滚动到下一条
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									moveNext();
								}
							});
						}
					};

					// Delay 0 and period 4000 ms show the first notice at once, then the next one
					// every 4 seconds. The task runs on the Timer thread, which is why it posts
					// moveNext through runOnUiThread.
					timer.schedule(task, 0, 4000);
				}
			}
			break;
		}

		// Reply -99 with code 0 triggers a new request for the info count; other codes do nothing.
		case -99:
			switch (code) {
			case 0:
				// 重新获得信息头条个数
				mExchange.sendMessage(Commands.getInfoNumber());
				break;
			default:
				break;
			}
			break;
		case 63:
			// Reply 63 makes the slide show initialise with null data.
			showView.initData(null);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// findgoods switches to the second tab by checking the host's tab_two RadioButton, while
		// sendgoods only shows a toast.
		switch (v.getId()) {
		case R.id.findgoods:
			RadioButton button = (RadioButton) getActivity().findViewById(R.id.tab_two);
			button.setChecked(true);
			break;
		case R.id.sendgoods:
			Toast.makeText(getActivity(), "司机版暂不支持发货功能！", Toast.LENGTH_SHORT).show();
			break;
		}

	}
}
