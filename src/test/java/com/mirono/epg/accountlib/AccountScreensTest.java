package com.mirono.epg.accountlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.mirono.epg.accountlib.buy.PayActivity;
import com.mirono.epg.accountlib.message.MessageCenterActivity;
import com.mirono.epg.accountlib.myaccount.ChooseActivity;
import com.mirono.epg.accountlib.myaccount.ChooseZhengquanActivity;
import com.mirono.epg.accountlib.myaccount.MyAccountActivity;
import com.mirono.epg.accountlib.myaccount.OrderActivity;
import com.mirono.epg.accountlib.myaccount.OrderRecordActivity;
import com.mirono.epg.accountlib.myaccount.RechargeActivity;
import com.mirono.epg.accountlib.myaccount.RechargeRecordActivity;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.ui.view.KeyboardInputView;
import com.mirono.epg.corelib.ui.view.ProductItemView;
import com.mirono.haierstore.R;
import com.mirono.stubs.AccountStub;

/**
 * The account screens against the billing stand-in (a new account: balance 0, nothing ordered).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountScreensTest {

	@Before
	public void signIn() throws Exception {
		Screens.signIn();
	}

	@Test
	public void myAccountShowsTheUserBalanceAndServicesAndOpensRecharge() throws Exception {
		final MyAccountActivity screen = Screens.open(MyAccountActivity.class, new Intent());
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.text(screen, R.id.userId_text).length() > 0;
			}
		});
		Screens.png(screen, "myaccount");

		assertEquals("100001", Screens.text(screen, R.id.userId_text));
		assertEquals("0元", Screens.text(screen, R.id.price_text));
		assertEquals("您还未订购任何服务", Screens.text(screen, R.id.service_text));
		screen.findViewById(R.id.recharge).performClick();
		assertEquals(RechargeActivity.class.getName(),
				Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rechargeRefusesAnEmptyCardNumberItselfAndTheQrTabShowsACode() throws Exception {
		final RechargeActivity screen = Screens.open(RechargeActivity.class, new Intent());
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.find(screen.getWindow().getDecorView(), KeyboardInputView.class) != null;
			}
		});
		Screens.png(screen, "recharge-card");

		Screens.button(Screens.find(screen.getWindow().getDecorView(), KeyboardInputView.class), "OK").performClick();
		Dialog refused = Screens.waitForDialogWith(screen.getString(R.string.cs_account_recharge_card_null));
		Screens.png(screen, "recharge-card-empty");
		// No recharge was asked for: the stand-in keeps no record.
		assertTrue(AccountManager.GetInstance().getRechargeInfo().getRechargelist().isEmpty());
		refused.dismiss();

		screen.findViewById(1).performClick();
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ImageView qr = (ImageView) screen.findViewById(R.id.qr_iv);
				return qr != null && qr.getDrawable() instanceof BitmapDrawable;
			}
		});
		assertEquals("充值金额:5元", Screens.text(screen, R.id.price_desc));
		Screens.png(screen, "recharge-qr");
	}

	@Test
	public void buyingAPackageFromTheBalanceIsRefusedUnpaid() throws Exception {
		Intent pay = chooseFirstProduct(new Intent(), "影视包月", "choose");
		assertEquals("P1001", pay.getStringExtra("pid"));
		assertFalse(pay.getBooleanExtra("isDandian", true));

		payFromBalanceIsRefused(pay, "15元", "pay");
		assertEquals("0", AccountManager.GetInstance().getOrderInfo().getCount());
	}

	/** From a charged title's detail: the title itself is offered first and stays unpaid. */
	@Test
	public void buyingAChargedTitleFromTheBalanceIsRefusedUnpaid() throws Exception {
		Intent fromDetail = new Intent().putExtra("mid", "1002").putExtra("fid", "1002_1").putExtra("sid", "1")
				.putExtra("mtype", "1").putExtra("cdntype", "").putExtra("cpid", "").putExtra("filmname", "星际远航");
		Intent pay = chooseFirstProduct(fromDetail, "单片点播", "choose-title");
		assertEquals("P1002", pay.getStringExtra("pid"));
		assertTrue(pay.getBooleanExtra("isDandian", false));

		payFromBalanceIsRefused(pay, "5元", "pay-title");
	}

	/** Opens the choose screen, picks its first product and agrees: the intent of the pay screen. */
	private static Intent chooseFirstProduct(Intent intent, final String name, String png) throws Exception {
		final ChooseActivity choose = Screens.open(ChooseActivity.class, intent);
		final ProductItemView[] first = new ProductItemView[1];
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				first[0] = Screens.find(choose.getWindow().getDecorView(), ProductItemView.class);
				return first[0] != null && Screens.texts(first[0]).contains(name);
			}
		});
		Screens.png(choose, png);

		first[0].performClick();
		Dialog agreement = Screens.waitForDialogWith("订购后费用从账户余额扣除");
		agreement.findViewById(R.id.positiveButton).performClick();
		Intent pay = Shadows.shadowOf(choose).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		return pay;
	}

	private static void payFromBalanceIsRefused(Intent pay, String price, String png) throws Exception {
		final PayActivity payScreen = Screens.open(PayActivity.class, pay);
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.text(payScreen, R.id.cs_account_recharge_price_tv).length() > 0;
			}
		});
		assertEquals("0元", Screens.text(payScreen, R.id.cs_account_recharge_balance_tv));
		assertEquals(price, Screens.text(payScreen, R.id.cs_account_recharge_price_tv));
		Screens.png(payScreen, png);

		payScreen.findViewById(R.id.payBtn).performClick();
		Screens.waitForDialogWith("账户余额不足");
		Screens.png(payScreen, png + "-refused");
		assertFalse(payScreen.isFinishing());
	}

	@Test
	public void theDirectOrderScreenIsRefusedUnpaidToo() throws Exception {
		final OrderActivity screen = Screens.open(OrderActivity.class, new Intent());
		final ProductItemView[] first = new ProductItemView[1];
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				first[0] = Screens.find(screen.getWindow().getDecorView(), ProductItemView.class);
				return first[0] != null && Screens.texts(first[0]).length() > 0;
			}
		});
		Screens.png(screen, "order");

		first[0].performClick();
		Screens.waitForDialogWith("订购后费用从账户余额扣除").findViewById(R.id.positiveButton).performClick();
		Screens.waitForDialogWith("账户余额不足");
		assertEquals("0", AccountManager.GetInstance().getOrderInfo().getCount());
	}

	@Test
	public void recordAndMessageListsShowTheStandInsRecords() throws Exception {
		AccountStub.addBalance(2000);
		AccountManager am = AccountManager.GetInstance();
		assertEquals("000", am.order(am.getUserProduct().getProductList().get(0)).getStatus());

		assertEquals(1, listOf(OrderRecordActivity.class, "orderrecord").getCount());
		assertEquals(1, listOf(RechargeRecordActivity.class, "rechargerecord").getCount());
		assertEquals(2, listOf(MessageCenterActivity.class, "messagecenter").getCount());
	}

	@Test
	public void securitiesProductsScreenListsItsKindsAndThePhoneToOrder() throws Exception {
		final ActivityController<ChooseZhengquanActivity> shown =
				Robolectric.buildActivity(ChooseZhengquanActivity.class, new Intent()).setup();
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(shown.get().getWindow().getDecorView()).contains("多空策略订购电话");
			}
		});
		Screens.png(shown.get(), "zhengquan");
		// the system recreates the screen (a configuration change) with the list it showed
		final ChooseZhengquanActivity screen = shown.recreate().get();
		assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("多空策略订购电话"));
		screen.findViewById(R.id.btn3).performClick();
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(screen.getWindow().getDecorView()).contains("胜券在握订购电话");
			}
		});
	}

	private ListView listOf(Class<? extends Activity> screenClass, String png) throws Exception {
		final Activity screen = Screens.open(screenClass, new Intent());
		final ListView list = Screens.find(screen.getWindow().getDecorView(), ListView.class);
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getChildCount() > 0;
			}
		});
		Screens.png(screen, png);
		return list;
	}
}
