/*
 * Runs in the background: it looks up a WebSocket server address over HTTP, connects to it, and
 * routes messages between that socket and the rest of the app. On creation it posts the lookup.
 * Then initData builds the thread pool, the socket, the local send receiver and the location
 * client, using either the returned ip or the configured fallback URL. Incoming socket text goes
 * through onMessage onto the pool and is parsed into a Bundle keyed by a command number. Each
 * command is then handled here, broadcast locally, or passed to the bound Messenger client.
 * Outgoing text arrives by local broadcast or Messenger, and location fixes are sent back over the
 * same socket.
 */
package com.jalvalio.android.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.model.PersonBean;
import com.jalvalio.android.utils.JSONUtils;
import com.jalvalio.android.utils.SharedPreferencesUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseService extends Service implements HBWebSocket.OnMessage {
	private static final String TAG = "BaseService";
	/**
	 * Static so other components can read it; it is set to true only by command 119 in onMessage.
	 */
	public static boolean isConnectEqy = false;



	NotificationManager notificationManager;
	Notification notification;
	@Override
	public IBinder onBind(Intent intent) {
		// Clients talk to mHandler through this binder; a client registers itself for replies by
		// sending BS_ON_BIND with its replyTo set.
		return mServer.getBinder();
	}
	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	public BaseService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The lookup is asynchronous, so the socket, pool and location client do not exist until
		// its callback has run.
		GetUrl(getString(R.string.server_lookup_url));
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
		AudioManager audioManager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
		notification = new Notification(R.drawable.ic_launcher, "示例货运", System.currentTimeMillis()); 
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		// The ringer mode is read once here: silent gives lights only, vibrate gives lights and
		// vibration, and normal adds sound.
		switch (audioManager.getRingerMode()) { 
		case AudioManager.RINGER_MODE_SILENT: 
			notification.defaults = Notification.DEFAULT_LIGHTS ; 
			break; 
		case AudioManager.RINGER_MODE_VIBRATE: 
			notification.defaults = Notification.DEFAULT_LIGHTS |
					Notification.DEFAULT_VIBRATE;
			break; 
		case AudioManager.RINGER_MODE_NORMAL: 
			notification.defaults = Notification.DEFAULT_SOUND |
					Notification.DEFAULT_VIBRATE |
					Notification.DEFAULT_LIGHTS; 
			break; 
		} 
		notification.ledARGB = Color.BLUE;//控制LED灯颜色 
		notification.ledOnMS = 5000;//闪光时间，毫秒 

	}

	// 处理由外部发送给此组件的信息
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case BS_ON_BIND:
				Log.i(TAG, "mClient-->bind");
				// The stored replyTo is the only target of sendByMessager; a later bind replaces
				// the earlier client.
				mClient = msg.replyTo;
				break;
			case BS_SEND_DATA:
				// The socket is only created after the lookup callback, so a send that arrives
				// earlier is dropped.
				if (mWebSocket != null) {
					mWebSocket.send((String) msg.obj);
				}
			}
		}
	};
	private String ip = "";
	private void GetUrl(String lookupUrl) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// After 20000 ms without a response, onFailure runs and the fallback address is used.
		httpClient.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("name", "jalvalio");
		httpClient.post(lookupUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data = new String(responseBody);
				Log.d("debug", data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					int code = jsonObject.getInt("code");
					// Only code 0 uses the server's ip; any other code falls back to the
					// configured URL and shows a toast.
					if (code == 0) {
						ip = jsonObject.getString("ip");
						Log.e("服务的ip地址", ip);
						initData(ip);
					}else {
						ip = getString(R.string.server_ws_url);
						initData(ip);
						Toast.makeText(getBaseContext(), "请求连接失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A missing code or ip field, or a body that is not JSON, ends up in onFailure
					// with the fallback address.
					e.printStackTrace();
					// 返回内容不可用时同连接失败: 用设置中的地址
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				ip = getString(R.string.server_ws_url);
				initData(ip);
				Toast.makeText(getBaseContext(), "请求连接失败！", Toast.LENGTH_SHORT).show();

			}
		});

	}
	private HBWebSocket mWebSocket; 
	public void initData(String ip) {
		mExecutors = Executors.newFixedThreadPool(3);
		//客户端与服务器的连接
		mWebSocket = new HBWebSocket(this, ip);
		IntentFilter mFilter = new IntentFilter(); 
		mFilter.addAction(ACTION_SEND_DATA); 
		LocalBroadcastManager.getInstance(this).registerReceiver(mSendMessage,
				mFilter);
		// The location client is configured but not started here; only command 37 starts it.
		initLocation();
	}
	
	// 监听由外部发送给此组件的广播的信息
	private BroadcastReceiver mSendMessage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("msg");
			Log.i(TAG, "send message:" + msg);
			// This receiver is registered in initData only after mWebSocket is assigned, so
			// mWebSocket is set when a broadcast arrives.
			mWebSocket.send(msg);
		}
	};


	private ExecutorService mExecutors;

	public static final int BS_ON_BIND = 1;
	public static final int BS_ON_DATA = 2;

	public static final int BS_SEND_DATA = 3;

	private Messenger mServer = new Messenger(mHandler);
	private Messenger mClient = null;

	private LocationClient mLocationClient;
	private BDLocationListener mListener;

	private void initLocation() {
		mLocationClient = new LocationClient(this);
		mListener = new HBBDLocationListener();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Once started, a fix is requested every 30 * 1000 = 30000 ms.
		option.setScanSpan(30 * 1000);
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(mListener);
	}


	@Override
	public void onDestroy() {
		// Each release step is guarded because the service can be destroyed before the lookup has
		// finished.
		if (mWebSocket != null) {
			mWebSocket.onDestroy();
		}
		if (mExecutors != null) {
			mExecutors.shutdown();
		}
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mListener);
			mLocationClient.stop();
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mSendMessage);

		super.onDestroy();
	}

	public static final String ACTION_RECEIVER_DATA = "com.jalvalio.android.reciver"; 
	public static final String ACTION_SEND_DATA = "com.jalvalio.android.send"; 

	public void sendByBroadcast(Bundle mBundle) {
		Intent mIntent = new Intent(); 
		mIntent.putExtras(mBundle); 
		mIntent.setAction(ACTION_RECEIVER_DATA); 
		LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
	}

	public void sendByMessager(Bundle mBundle) {
		// Without a bound client the bundle is silently discarded; send errors are only logged.
		if (mClient != null) {
			try {
				Message msg = Message.obtain();
				msg.what = BaseService.BS_ON_DATA;
				msg.setData(mBundle);
				mClient.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMessage(final String msg) {
		Log.i(TAG, "onMessage:" + msg);
		// The pool has three threads, so consecutive messages can be processed concurrently and
		// finish out of order.
		mExecutors.submit(new Runnable() {
			@Override
			public void run() {
				Bundle mBundle = new Bundle(); 
				try {
					// parse fills mBundle and returns the command number that selects the branch
					// below.
					int command = ParseMessage.parse(msg,mBundle); 
					switch (command) {
					case 0x01: // 0x1 登录
						int status = mBundle.getInt("code");
						Log.e("debug", "run: "+ command + status);
						// On a successful login the image caches are cleared and the user is
						// saved. A null user throws a RuntimeException, which the JSONException
						// handler does not catch, so that message is neither broadcast nor sent
						// through the Messenger.
						if (status == 0) {
							ImageLoader loader = ImageLoader.getInstance();
							loader.clearMemoryCache();
							loader.clearDiskCache();														
							PersonBean data = mBundle.getBundle("data").getParcelable("data");
							if (data == null) {
								throw new RuntimeException("data 不该为NULL");
							}
							data.saveToSP(BaseService.this);
						}
						sendByBroadcast(mBundle);
						break;
					case -99:
						sendByBroadcast(mBundle);
						break;
					// These four commands, like 0x01 and -99, leave the switch with break and
					// reach only the Messenger client. For example, 0x20 is never broadcast, while
					// 0x01 is both broadcast and sent.
					case 0x0e: // 注册账号 0x0e
					case 0x20: // 修改密码 0x20
					case 57:
					case 58:
						break;	

					case 30: // 停止定位
						// Command 30 stops periodic updates; command 37 starts them again.
						if (mLocationClient.isStarted()) {
							mLocationClient.stop();
						}
						return;

					case 33:
					case 115:
						return;

					case 34: // 回复在线检测
						// Command 34 answers the server's online check directly over the socket,
						// without notifying the app.
						mWebSocket.send(JSONUtils.mapToJSON(
								Commands.checkOnline())
								.toString());
						return;

					case 37: // 请求定位
						if (!mLocationClient.isStarted()) {
							mLocationClient.start();
						}
						// The fix arrives asynchronously in HBBDLocationListener, which forwards
						// it to the server.
						mLocationClient.requestLocation();
						return;

					case 54:
					case 63:
					case 64:
					case 65:
						sendByBroadcast(mBundle);
						return;

					case 55: // 获取个人信息图片
						int statusImg = mBundle.getInt("code");
						// Command 55 stores the returned value under photo_sfz only when code is
						// 0; commit writes it synchronously on this pool thread.
						if (statusImg == 0) {
							String sfz = mBundle.getBundle("data").getString(
									"data");
							SharedPreferences.Editor editor = SharedPreferencesUtils
									.getEditor(BaseService.this);
							editor.putString("photo_sfz", sfz);
							editor.commit();
						}
						return;

					     //智能硬件链接
					case 119: {

						isConnectEqy = true;
						// 打开着的主界面收到广播即显示正在连接的提示框并清除标志; 否则在主界面 onResume 时显示
						sendByBroadcast(mBundle);
					}
					return;

					default:
						sendByBroadcast(mBundle);
						return;
					}
					// 经 Messenger 回传给绑定的客户端
					sendByMessager(mBundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}


	class HBBDLocationListener implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			if (bdLocation != null) {
				double lat = bdLocation.getLatitude(); // 纬度
				double lng = bdLocation.getLongitude(); // 经度
				String wzms = bdLocation.getAddrStr(); // 位置描述
				Map<String, String> map = new HashMap<String, String>();

				// The coordinates are sent as strings built by concatenation, for example a
				// longitude of 116.4 becomes "116.4" under jd.
				map.put("jd", lng + "");
				map.put("wd", lat + "");
				map.put("wzms", wzms);
				mWebSocket.send(JSONUtils.mapToJSON(
						Commands.updateLocInfo(map)).toString());
			}
		}

	}

}
