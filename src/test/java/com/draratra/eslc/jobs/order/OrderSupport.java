package com.draratra.eslc.jobs.order;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratra.eslc.AppTest;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.StoreOrderEntity;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.OrderEnterActivity;
import com.draratra.frame.controller.util.DESUtil;
import com.draratra.frame.controller.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Puts cart lines into the stand-in through the app's own requests and opens the order screen as the app does. */
abstract class OrderSupport extends AppTest {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Sends a request through HttpUtil and answers the raw response. */
	static String send(Hashtable<String, Object> request) throws Exception {
		// A one-slot array lets the callback hand its answer back to this method.
		final String[] out = new String[1];
		HttpUtil.request(app(), request, new HttpUtil.HttpResultListener() {
			public void success(Message msg) {
				out[0] = msg.obj.toString();
			}

			public void fail(Message msg) {
				out[0] = "fail: " + msg.obj;
			}
		});
		// Blocks until one of the listener methods has written the slot.
		waitFor("answer", () -> out[0] != null);
		// A failure answer ends the test with the gateway's message.
		if (out[0].startsWith("fail: ")) {
			fail(out[0]);
		}
		return out[0];
	}

	/** "Buy now" as GoodsDetailActivity does it: 010005 adds the cart line, 010034 answers it as stores. */
	@SuppressWarnings("unchecked")
	static ArrayList<StoreOrderEntity> buy(String storeId, String goodsId, String skuId, int num) throws Exception {
		// Clears fields left from an earlier request so they don't go out with this one.
		ParseRequest.clear();
		ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(app()));
		ParseRequest.addHashtable("fkStoreId", storeId);
		ParseRequest.addHashtable("fkGoodsId", goodsId);
		ParseRequest.addHashtable("fkSpecgdsId", skuId);
		ParseRequest.addHashtable("specgdsNum", num);
		// The 010005 answer holds DES-encoded JSON whose pkId is the new cart line.
		String cartId = new JSONObject(DESUtil.decode(ParseResponse.getJsonData(
				send(ParseRequest.getRequestByHashtable("010005"))))).getString("pkId");
		// The cart id goes into pkIds unquoted, as a number.
		String stores = send(ParseRequest.getRequestByObj1("010034", "{\"pkIds\":[" + cartId + "]}"));
		return (ArrayList<StoreOrderEntity>) ParseResponse.getRespList(stores, StoreOrderEntity.class);
	}

	/** Opens the order confirmation with the extras its callers give, and waits for the address answer. */
	static OrderEnterActivity open(ArrayList<StoreOrderEntity> stores) throws Exception {
		// The flag 1 extra matches what the callers pass.
		Intent intent = new Intent(app(), OrderEnterActivity.class).putExtra("storeList", stores).putExtra("flag", 1);
		OrderEnterActivity a = Robolectric.buildActivity(OrderEnterActivity.class, intent).setup().get();
		// The screen asks for the default address on start, so wait for that answer before using
		// it.
		settle();
		return a;
	}

	/** The orders tab page the screen opened: its page index. */
	static int tabPage(Activity a) throws Exception {
		// Returns −1 when the started intent has no curIndex extra.
		return started(a, TabPageActivity.class).getIntExtra("curIndex", -1);
	}

	/** The next started screen of the class (earlier ones are passed over), waiting for it. */
	static Intent started(final Activity a, final Class<?> cls) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor("start of " + cls.getSimpleName(), () -> {
			// Drains every pending start, so the last match wins and the earlier ones can't be
			// read again.
			for (Intent i; (i = nextStarted(a)) != null;) {
				next[0] = cls.getName().equals(i.getComponent().getClassName()) ? i : next[0];
			}
			return next[0] != null;
		});
		return next[0];
	}

	/** The member's newest order in the stand-in. */
	static Map<String, Object> lastOrder(String userId) {
		List<Map<String, Object>> orders = gateway.orders(userId);
		// Newest is last in the gateway's list. This throws when the member has no order.
		return orders.get(orders.size() - 1);
	}

	/** The first view under root that holds the text, or its ancestor with the id. */
	static View withText(View root, String text, int ancestorId) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			View v = root;
			// With ancestorId 0 the TextView itself is returned. Otherwise the id must be on an
			// ancestor, or the walk leaves the view tree.
			while (ancestorId != 0 && v.getId() != ancestorId) {
				v = (View) v.getParent();
			}
			return v;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text, ancestorId);
				if (v != null) {
					return v;
				}
			}
		}
		// Returns null when no TextView under root has the text.
		return null;
	}

	/** Waits until the loading dialog of the last request is gone. */
	static void settle() throws Exception {
		waitFor("answer", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// True once the latest dialog is hidden, and an already-hidden earlier dialog also
			// counts. Without any dialog this keeps waiting.
			return d != null && !d.isShowing();
		});
	}
}
