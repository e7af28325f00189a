/*
 * Exercises the personal-centre and tools screens of both account kinds against the test server.
 * It covers profile load and save with the car-length range, a failed counts reply, unpaid
 * membership and the two pay screens, and invitation codes. It also covers the card QR code
 * decoded back with ZXing, the one-card pending and history lists, the card list, and screens the
 * system starts. reach switches a main-screen tab and opens a row's screen. The wait helpers check
 * the latest toast or an adapter's row count. Media is a content provider that gives the image
 * folder picker rows to group.
 */
package com.jalvalio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvalio.android.AppTest;
import com.jalvalio.android.R;
import com.jalvalio.android.model.AgreeCardPayBean;
import com.jalvalio.android.pay.AliPayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** The jobs of the personal centre and tools tabs: profile, account and payment, invitation code, QR code, cards. */
public class OfficeTest extends AppTest {

	/** Shows tab tab of the main screen and opens the screen that its row row starts. */
	private <T extends Activity> T reach(Activity main, int tab, int row) {
		((RadioButton) main.findViewById(tab)).setChecked(true);
		// The tab's fragment appears through the main looper, so the row can only be found after
		// this idle.
		idle(50);
		click(main, row);
		return next(main);
	}

	private void waitForToast(final String s) {
		waitFor(s, new Callable<Boolean>() {
			public Boolean call() {
				// Compares the latest toast only, with equals, so a null latest toast reads as
				// false and an older toast with the same text does not count once another has
				// followed.
				return s.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private void waitForRows(final ListView lv, final int n) {
		waitFor(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				// Requires an exact count, so a list that grows past n never matches.
				return lv.getAdapter().getCount() == n;
			}
		});
	}

	@Test
	public void profileShowsAndSaves() {
		Activity main = login(DRIVER, PWD);
		PersonActivity p = reach(main, R.id.tab_four, R.id.office_person_ll);
		// The name arrives with the profile reply, so the fields checked after it hold the
		// server's values.
		waitForText(p, R.id.prn_xm_tv, "张师傅");
		assertEquals(DRIVER, text(p, R.id.prn_sjhm_tv));
		assertEquals("货运司机", text(p, R.id.prn_yhlx_tv));
		assertEquals("9.6", text(p, R.id.prn_cc_b));
		type(p, R.id.prn_cc_b, "12.5");
		type(p, R.id.prn_cph_tv, "蒙A54321");
		click(p, R.id.rightBtn);
		waitForToast("保存成功");
		assertTrue(p.isFinishing());
		// Reopened from the main screen to prove that the new car length and plate were stored,
		// not just left in the old screen's fields.
		p = reach(main, R.id.tab_four, R.id.office_person_ll);
		waitForText(p, R.id.prn_cc_b, "12.5");
		assertEquals("蒙A54321", text(p, R.id.prn_cph_tv));
	}

	@Test
	public void profileCarLengthMustBeZeroToTwenty() {
		login(COMPANY, PWD);
		// saved before the profile has come: nothing is sent
		PersonActivity early = Robolectric.buildActivity(PersonActivity.class).create().get();
		type(early, R.id.prn_cc_b, "10");
		click(early, R.id.rightBtn);
		PersonActivity p = open(PersonActivity.class, null);
		waitForText(p, R.id.prn_xm_tv, "李经理");
		// Each value fails the 0 to 20 rule: 25 and -1 lie outside it, 20.5 is just over the top,
		// and the empty string and a lone dot are not numbers. Each must give the range toast and
		// leave the screen open.
		for (String cc : new String[] {"25", "-1", "20.5", "", "."}) {
			// Reset each round, so the assertion sees this round's toast and not the identical one
			// from the round before.
			ShadowToast.reset();
			type(p, R.id.prn_cc_b, cc);
			click(p, R.id.prn_submit_b);
			assertEquals("输入的车长只能在0~20范围之内！", ShadowToast.getTextOfLatestToast());
			// Even after pending messages have run, a rejected value must not finish the screen.
			idle(200);
			assertFalse(p.isFinishing());
		}
		// 20 is the top of the range and is accepted.
		type(p, R.id.prn_cc_b, "20");
		click(p, R.id.prn_submit_b);
		waitForToast("保存成功");
	}

	/** A counts reply that failed on the server leaves the personal centre as it was, for both kinds of user. */
	@Test
	public void personalCentreOutlivesAFailedCountsReply() {
		for (String phone : new String[] {AGENT, DRIVER}) {
			Activity main = login(phone, PWD);
			((RadioButton) main.findViewById(AGENT.equals(phone) ? R.id.tab_five : R.id.tab_four)).setChecked(true);
			// The agent's personal centre is on tab_five and the driver's on tab_four. The name
			// shows once the centre has loaded.
			waitForText(main, R.id.person_name, AGENT.equals(phone) ? "王女士" : "张师傅");
			String shown = text(main, R.id.office_collect_tv);
			// Hands the service a getMyBusiness reply with a nonzero code and empty data through
			// onMessage, as if the server had sent it.
			service.get().onMessage("{\"cmd\":\"getMyBusiness\",\"code\":1,\"message\":\"服务器错误\",\"data\":[]}");
			idle(300);
			// The collect text must still be the one shown before the failed reply.
			assertEquals(shown, text(main, R.id.office_collect_tv));
		}
	}

	@Test
	public void membershipPaymentStaysUnpaid() {
		Activity main = login(DRIVER, PWD);
		AccountActivity acc = reach(main, R.id.tab_four, R.id.office_account_ll);
		waitForText(acc, R.id.account_state_tv, "您的账户状态：未缴费");
		assertEquals("账户余次：0", text(acc, R.id.account_zhyc_tv));
		click(acc, R.id.btn_pay);
		PayActivity pay = next(acc);
		waitForText(pay, R.id.pay_tip_tv, "请选择缴费套餐");
		ListView lv = (ListView) pay.findViewById(R.id.pay_lv);
		assertEquals(2, lv.getAdapter().getCount());
		// Picking the second of the two packages does not complete a payment here, so the tip
		// shows the unfinished message.
		lv.performItemClick(null, 1, 1);
		assertEquals("支付未完成，未扣费", text(pay, R.id.pay_tip_tv));
		// btn_alipay is clicked on the account screen, which still exists under the pay screen.
		click(acc, R.id.btn_alipay);
		AliPayActivity ali = next(acc);
		waitForText(ali, R.id.alipay_tip_tv, "请选择支付项目");
		lv = (ListView) ali.findViewById(R.id.alipay_lv);
		lv.performItemClick(null, 0, 0);
		assertEquals("支付未完成，未扣费", text(ali, R.id.alipay_tip_tv));
		assertFalse(ali.isFinishing());
		// A freshly opened account screen still shows unpaid and an empty record list, so neither
		// pay attempt changed the account.
		final AccountActivity shown = reach(main, R.id.tab_four, R.id.office_account_ll);
		waitForText(shown, R.id.account_state_tv, "您的账户状态：未缴费");
		assertEquals(0, ((ListView) shown.findViewById(R.id.account_lv)).getAdapter().getCount());
		// After connection(-101) from AppTest, the screen must show both its common_content and
		// its tip view.
		connection(-101);
		waitFor("the network view", new Callable<Boolean>() {
			public Boolean call() {
				return shown.findViewById(R.id.common_content).getVisibility() == View.VISIBLE
						&& shown.findViewById(R.id.tip).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void invitationCode() {
		Activity main = login(DRIVER, PWD);
		InvitionCodeActivity inv = reach(main, R.id.tab_three, R.id.tools_yqm_ll);
		click(inv, R.id.submit_azrsjhm);
		assertEquals("验证码不能为空，请重新输入！", ShadowToast.getTextOfLatestToast());
		// The same code is sent twice: the first submission is accepted and the second gets the
		// already-submitted answer.
		for (String s : new String[] {"邀请码提交成功", "您已填写过邀请码"}) {
			type(inv, R.id.azrsjhm_et, COMPANY);
			click(inv, R.id.submit_azrsjhm);
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			// The negative button of the confirm dialog is the one that sends the code here; the
			// toast only follows that click.
			d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			waitForToast(s);
		}
	}

	@Test
	public void qrCodeOfTheCard() throws Exception {
		Activity main = login(COMPANY, PWD);
		final QRCodeActivity qr = reach(main, R.id.tab_five, R.id.office_qrcode_ll);
		waitFor("the QR code", new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) qr.findViewById(R.id.iv_qr_image)).getDrawable() != null;
			}
		});
		Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		// Copies the pixels row by row with stride w into an ARGB int array, the input
		// RGBLuminanceSource takes.
		b.getPixels(px, 0, w, 0, 0, w, h);
		// The QR payload is a JSON object. It decodes back to the card's remaining balance and an
		// order number starting with DD.
		JSONObject o = new JSONObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
		assertEquals("1200", o.getString("c_lastmoney"));
		assertTrue(o.getString("ddh").startsWith("DD"));
	}

	@Test
	public void noCardNoQrCode() {
		login(AGENT, PWD);
		QRCodeActivity qr = open(QRCodeActivity.class, null);
		waitForToast("您还没有一卡通");
		// With no card, the image view is never given a drawable.
		assertNull(((ImageView) qr.findViewById(R.id.iv_qr_image)).getDrawable());
	}

	/** The money text of row i (after the header) of the one-card list, once it shows part. */
	private void waitForRow(final ListView lv, final int i, final String part) {
		waitFor(part, new Callable<Boolean>() {
			public Boolean call() {
				// The row view is rebuilt from the adapter on every check, so data changes show up
				// without the list being laid out.
				View v = lv.getAdapter().getView(i + 1, null, lv);
				return ((TextView) v.findViewById(R.id.moneyInfo)).getText().toString().contains(part);
			}
		});
	}

	@Test
	public void oneCardConfirmMovesToHistory() {
		Activity main = login(DRIVER, PWD);
		OneCardPassActivity pass = reach(main, R.id.tab_four, R.id.office_onecardpass_ll);
		ListView lv = ((PullToRefreshListView) pass.findViewById(R.id.listview)).getRefreshableView();
		// The pending list holds a 20 row awaiting confirmation and, two rows further down, a
		// timed-out 15 row.
		waitForRow(lv, 0, "您总共消费: 20 元,请点击确认!");
		waitForRow(lv, 2, "确认超时,已取消该笔 15 元消费!");
		// Position 1 counts the header, so it is the first data row, the 20 payment, and its
		// dialog is confirmed.
		lv.performItemClick(null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		waitForToast("支付成功");
		// Once confirmed, the 20 row leaves the pending list and a 300 row becomes first, leaving
		// two data rows.
		waitForRow(lv, 0, "您总共消费: 300 元,请点击确认!");
		// Header and footer views are subtracted because the pull-to-refresh list adds them to the
		// adapter's count.
		assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		lv.performItemClick(null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		waitForToast("已取消支付");
		waitForRow(lv, 0, "已取消该笔 300 元消费!");
		click(pass, R.id.history);
		// The history list now opens with the confirmed 20 payment and again holds two data rows.
		waitForRow(lv, 0, "这一笔,您总共消费: 20 元!");
		assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
	}

	/** A pushed payment asks once; an empty tab drops the old rows; an answer stays with the row asked about. */
	@Test
	public void oneCardNotificationEmptyTabAndReload() {
		login(COMPANY, PWD);
		AgreeCardPayBean pushed = new AgreeCardPayBean();
		pushed.id = 5;
		pushed.jyje = 10;
		// The pushed payment's time is now, in the yyyy-MM-dd HH:mm:ss form.
		pushed.jysj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Dialogs already shown are counted, so the check below demands exactly one more.
		int dialogs = ShadowDialog.getShownDialogs().size();
		ActivityController<OneCardPassActivity> c = Robolectric.buildActivity(OneCardPassActivity.class,
				new Intent().putExtra("notification", true).putExtra("data", pushed)).setup();
		// Pausing and resuming after setup must not show the pushed payment's dialog a second
		// time.
		c.pause().resume();
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		OneCardPassActivity pass = c.get();
		final ListView lv = ((PullToRefreshListView) pass.findViewById(R.id.listview)).getRefreshableView();
		waitForRow(lv, 0, "您总共消费: 10 元,请点击确认!");
		lv.performItemClick(null, 1, 0);
		Dialog asked = ShadowDialog.getLatestDialog();
		click(pass, R.id.history); // reloads under the open dialog; this card has no history yet
		// Only once the reloaded history shows zero data rows is the old dialog answered.
		waitFor("the empty history", new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 0;
			}
		});
		// The dialog opened before the reload pays the 10 row it was opened for, which then
		// appears first in the history.
		asked.findViewById(R.id.confirm_button).performClick();
		waitForToast("支付成功");
		waitForRow(lv, 0, "这一笔,您总共消费: 10 元!");
	}

	@Test
	public void myCards() {
		Activity main = login(DRIVER, PWD);
		CardInfoActivity cards = reach(main, R.id.tab_four, R.id.office_mycard_ll);
		ListView lv = (ListView) cards.findViewById(R.id.listview);
		waitForRows(lv, 1);
		// This list has no header, so position 0 is the first card.
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("司机年卡", ((TextView) row.findViewById(R.id.cardtype)).getText().toString());
		assertEquals("NO.00010001", ((TextView) row.findViewById(R.id.cardnumber)).getText().toString());
		lv.performItemClick(row, 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		// The card dialog shows the card's totals with their units appended.
		assertEquals("500元", ((TextView) d.findViewById(R.id.zzcx)).getText().toString());
		assertEquals("12次", ((TextView) d.findViewById(R.id.zjyc)).getText().toString());
	}

	/** A media store holding images in two folders. */
	public static class Media extends ContentProvider {
		/**
		 * Reports the provider as loaded; it keeps no data of its own.
		 */
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the uri, the selection and the order, and returns the same three rows for every
		 * query. addRow needs one value per column, so only a query that projects a single column
		 * can be answered.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			// Camera appears twice and Download once; the picker groups them into two folders and
			// labels the first Camera(2).
			for (String b : new String[] {"Camera", "Download", "Camera"}) c.addRow(new Object[] {b});
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void screensAndroidStarts() {
		assertEquals("认证信息", text(open(VerifyInfoActivity.class, null), R.id.title));
		assertEquals("支付结果", text(open(PaySuccessActivity.class, null), R.id.title));
		// Registers Media under the media store authority before the picker opens, so its queries
		// reach this provider.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ImageFile f = open(ImageFile.class, null);
		GridView g = (GridView) f.findViewById(R.id.fileGridView);
		assertEquals(2, g.getAdapter().getCount());
		assertEquals("Camera(2)", ((TextView) g.getAdapter().getView(0, null, g)).getText().toString());
		click(f, R.id.cancel);
		assertTrue(f.isFinishing());
	}
}
