package com.mirono.epg.corelib.model.account;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirono.stubs.AccountStub;
import com.mirono.stubs.StubServers;
import com.mirono.tvutils.LocalManager;

/**
 * AccountManager against the auth daemon stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

	@BeforeClass
	public static void startStandIns() throws Exception {
		StubServers.startAll();
	}

	@Before
	public void newAccount() throws Exception {
		AccountStub.reset();
	}

	@Test
	public void listsTheProductsOfAChargedFilm() {
		ProductListInfo info = AccountManager.GetInstance().getFilmProduct("1002", "1", "f1", "1");

		assertEquals("0", info.getStatus());
		Product film = info.getProductList().get(0);
		assertEquals("P1002", film.getPid());
		assertEquals("500", film.getFee());
		assertEquals("0", film.getIsOrder());
	}

	@Test
	public void refusesAnOrderTheBalanceDoesNotCoverAndTakesItAfterATopUp() {
		AccountManager am = AccountManager.GetInstance();
		Product month = am.getUserProduct().getProductList().get(0);

		assertEquals("002", am.order(month).getStatus());
		assertEquals("0", am.getOrderInfo().getCount());

		AccountStub.addBalance(2000);
		assertEquals("000", am.order(month).getStatus());

		OrderListInfo account = am.getOrderInfo();
		assertEquals("500", account.getBalance());
		assertEquals(month.getName(), account.getOrderList().get(0).getName());
		assertEquals("1", am.getUserProduct().getProductList().get(0).getIsOrder());
		assertEquals(month.getFee(), am.getConsumeInfo().getConsumeList().get(0).getPrice());
	}

	@Test
	public void readingTheMessagesMarksThemRead() {
		LocalManager.GetInstance().saveLocal("msgId", "");
		AccountManager am = AccountManager.GetInstance();

		List<MessageInfo> messages = am.getMessageInfo().getList();

		assertEquals(2, messages.size());
		String msgId = LocalManager.GetInstance().getLocal("msgId", "");
		assertEquals(messages.get(0).getId(), msgId);
		assertEquals("0", am.getUnReadMessage(msgId).getCount());
	}
}
