/*
 * Checks that each ParseRequest builder's body survives DESUtil and that each ParseResponse reader
 * gets its answer back, as plain JUnit without a Robolectric runner. plain() decodes a request's
 * plainText back into JSON. envelope() wraps JSON in the answer form the readers are fed: code
 * 200, with data DES-encoded.
 */
package com.draratra.eslc.controller.parse;

import static org.junit.Assert.assertEquals;

import com.draratra.eslc.model.enitity.request.ReqStoreGoodsEnitity;
import com.draratra.eslc.model.enitity.request.StoreGoods;
import com.draratra.eslc.model.enitity.response.ShopVipRuleEntity;
import com.draratra.frame.controller.util.DESUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Each ParseRequest form the jobs use survives DES, and each ParseResponse reader gets its answer back. */
public class RequestCodecTest {

	/**
	 * A decoded body that is not a JSON object makes the JSONObject constructor throw, which fails
	 * the test.
	 */
	private static JSONObject plain(Hashtable<String, Object> request) throws Exception {
		return new JSONObject(DESUtil.decode((String) request.get("plainText")));
	}

	private static String envelope(String json) throws Exception {
		return new JSONObject().put("code", 200).put("data", DESUtil.encode(json)).toString();
	}

	@Test
	public void requestFormsComeBackIntact() throws Exception {
		Hashtable<String, Object> r = ParseRequest.getRequest("010026");
		assertEquals("010026", r.get("requestCode"));
		// A request with no parameters carries an empty plainText rather than a coded empty
		// object.
		assertEquals("", r.get("plainText"));

		assertEquals("13800000001", plain(ParseRequest.getRequestByOne("020003", "mobile", "13800000001")).getString("mobile"));

		// clear empties the entries that addHashtable and addHashtableList gather, before
		// getRequestByHashtable codes them into one body.
		ParseRequest.clear();
		ParseRequest.addHashtable("pkId", "5");
		ParseRequest.addHashtableList("storeIds", Arrays.asList("1", "2"));
		JSONObject table = plain(ParseRequest.getRequestByHashtable("030003"));
		assertEquals("5", table.getString("pkId"));
		assertEquals("2", table.getJSONArray("storeIds").getString(1));

		ReqStoreGoodsEnitity goods = new ReqStoreGoodsEnitity();
		goods.setImei("imei-1");
		goods.setStoreGoodss(new ArrayList<StoreGoods>(Arrays.asList(new StoreGoods("g1", "s1"))));
		JSONObject obj = plain(ParseRequest.getRequestByObj("030009", goods));
		assertEquals("imei-1", obj.getString("imei"));
		assertEquals("s1", obj.getJSONArray("storeGoodss").getJSONObject(0).getString("fkStoreId"));
		// The overload given the class must code the object to exactly the same JSON as the one
		// without it.
		assertEquals(obj.toString(), plain(ParseRequest.getRequestByObj("030009", goods, ReqStoreGoodsEnitity.class)).toString());

		// getRequestByObj1 takes JSON that is already written, not an object.
		assertEquals("alipay", plain(ParseRequest.getRequestByObj1("030001", "{\"paymentCode\":\"alipay\"}")).getString("paymentCode"));
	}

	@Test
	public void responseReadersGetTheirShapes() throws Exception {
		String rows = envelope("{\"rows\":[{\"levelName\":\"金卡\",\"discount\":\"9\"},{\"levelName\":\"银卡\"}]}");
		List<ShopVipRuleEntity> list = ParseResponse.getRespList(rows, ShopVipRuleEntity.class);
		assertEquals(2, list.size());
		assertEquals("银卡", list.get(1).getLevelName());
		// An empty data field gives an empty list, not null or an exception.
		assertEquals(0, ParseResponse.getRespList("{\"code\":200,\"data\":\"\"}", ShopVipRuleEntity.class).size());
		assertEquals(Arrays.asList("11", "12"), ParseResponse.getResStringArray(envelope("{\"rows\":[\"11\",\"12\"]}")));

		String row = envelope("{\"row\":{\"levelName\":\"金卡\",\"discount\":\"9\"}}");
		// getRespObjByExplain reads the object under row. getRespObj, getRespString and getRespInt
		// below read the flat answer's fields at the top of data.
		assertEquals("9", ParseResponse.getRespObjByExplain(row, ShopVipRuleEntity.class).getDiscount());

		String flat = envelope("{\"levelName\":\"铜卡\",\"num\":3,\"flag\":\"1\"}");
		assertEquals("铜卡", ParseResponse.getRespObj(flat, ShopVipRuleEntity.class).getLevelName());
		assertEquals("1", ParseResponse.getRespString(flat, "flag"));
		assertEquals(3, ParseResponse.getRespInt(flat, "num"));
	}
}
