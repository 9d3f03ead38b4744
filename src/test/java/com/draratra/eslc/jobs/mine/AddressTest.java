/*
 * Covers a member's delivery addresses: the list, adding through the region picker, editing,
 * moving the default, deleting, and the add screen's field checks. Child screens are built by
 * Robolectric from the Intent their parent started, and their results are fed back with
 * receiveResult. Each round trip therefore runs parent Intent, child screen, result to parent. At
 * the end the gateway's stored member is read to confirm what was saved.
 */
package com.draratra.eslc.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.common.SelectAreaActivity;
import com.draratra.eslc.view.activity.mine.AddAddressActivity;
import com.draratra.eslc.view.activity.mine.MyAddressListActivity;
import com.draratra.eslc.view.activity.mine.MyInforActivity;
import com.draratra.eslc.view.widget.EditItem;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job: delivery addresses (010015, 010018, 010019) with the region picker on the local address.db. */
public class AddressTest extends JobSupport {

	/** Picks province, city and district on the region screen the add screen opened, and hands the result back. */
	private static void pickArea(AddAddressActivity add, String... names) {
		// The area field starts the region screen, which is built from that same Intent so its
		// result answers the request.
		add.findViewById(R.id.ediArea).performClick();
		Intent request = nextStarted(add);
		SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class, request).setup().get();
		ListView lv = (ListView) area.findViewById(R.id.lvCommon);
		String provinces = rows(lv);
		// The province list from the local database is checked for the order of three entries and
		// the absence of one name.
		assertTrue(provinces, provinces.contains("北京市 | 湖南省 | 广东省"));
		assertFalse(provinces, provinces.contains("台湾"));
		// Each click goes one level down, so names must come as province, city, district.
		for (String name : names) {
			clickRow(lv, name);
		}
		// The region result goes back to the add screen, whose area field then holds the three
		// names joined.
		shadowOf(add).receiveResult(request, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
	}

	/** Saves the add/edit screen and hands its result to the list, which reloads. */
	private static void save(MyAddressListActivity list, Intent request, AddAddressActivity add) throws Exception {
		click(add, R.id.tvBottom);
		// Saving finishes the screen only after it is accepted, so the toast and the result are
		// read once it is finishing.
		waitFor("saved", add::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		// The result makes the list reload, and the row waits that follow depend on that reload.
		shadowOf(list).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
	}

	@Test
	public void addEditDefaultAndDelete() throws Exception {
		login("13800000001", "123456");
		MyInforActivity info = openInfo("zhangsan");
		click(info, R.id.imvAdd);
		MyAddressListActivity list = open(info, MyAddressListActivity.class);
		ListView lv = list(list);
		waitForRows(lv, "张三", true);
		assertTrue(texts(row(lv, "张三")).contains("张三 | [默认] | 13800000001 | 湖南省长沙市芙蓉区五一大道100号"));

		click(list, R.id.tvBottom);
		Intent request = nextStarted(list);
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, request).setup().get();
		typeItem(add, R.id.ediReceiver, "李四");
		typeItem(add, R.id.ediPhoneNo, "13900000005");
		pickArea(add, "广东省", "广州市", "天河区");
		assertEquals("广东省广州市天河区", ((EditItem) add.findViewById(R.id.ediArea)).getValue());
		typeItem(add, R.id.ediDetailAddress, "天河路1号");
		save(list, request, add);
		waitForRows(lv, "李四", true);
		// The new address takes the default and the old one loses the mark, so only one row
		// carries it.
		assertTrue(texts(row(lv, "李四")).contains("李四 | [默认] | 13900000005 | 广东省广州市天河区天河路1号"));
		assertFalse(texts(row(lv, "张三")).contains("[默认]"));

		// edit the first one and make it the default again
		row(lv, "张三").findViewById(R.id.imvEndIcon).performClick();
		request = nextStarted(list);
		AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, request).setup().get();
		assertTrue(texts(edit).contains("编辑收货地址"));
		assertEquals("湖南省长沙市芙蓉区", ((EditItem) edit.findViewById(R.id.ediArea)).getValue());
		// imvSelect makes this address the default again.
		click(edit, R.id.imvSelect);
		typeItem(edit, R.id.ediDetailAddress, "五一大道200号");
		save(list, request, edit);
		waitForRows(lv, "五一大道200号", true);
		assertTrue(texts(row(lv, "张三")).contains("[默认]"));

		// long press deletes
		row(lv, "李四").findViewById(R.id.llLeftItem).performLongClick();
		// confirm returns the dialog's text and accepts it, so the delete goes through.
		assertTrue(confirm().contains("确定要删除该地址？"));
		waitForToast("删除成功！");
		waitForRows(lv, "李四", false);
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> left = (List<Map<String, Object>>) gateway.member("zhangsan").get("addresses");
		// Only the edited address is left on the gateway, with its new detail line.
		assertEquals(1, left.size());
		assertEquals("五一大道200号", left.get(0).get("detailAddress"));
	}

	@Test
	public void addScreenChecksItsFields() throws Exception {
		login("13800000001", "123456");
		// Built with no Intent, so the screen is in add mode.
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		// Each save reports only the first problem, in the order receiver, phone, phone format,
		// region.
		click(add, R.id.tvBottom);
		assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
		typeItem(add, R.id.ediReceiver, "王五");
		click(add, R.id.tvBottom);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		// Seven digits fail the format check; the eleven-digit number below passes.
		typeItem(add, R.id.ediPhoneNo, "1390000");
		click(add, R.id.tvBottom);
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		typeItem(add, R.id.ediPhoneNo, "13900000006");
		click(add, R.id.tvBottom);
		assertEquals("选择所在地区", ShadowToast.getTextOfLatestToast());
		// The failed saves left the screen open and wrote nothing: the member still has one
		// address.
		assertFalse(add.isFinishing());
		assertEquals(1, ((List<?>) gateway.member("zhangsan").get("addresses")).size());
	}
}
