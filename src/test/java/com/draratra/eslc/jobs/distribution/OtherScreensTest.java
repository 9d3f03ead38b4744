/*
 * Covers screens outside the distribution flow for one member: the followed shops tab, the
 * collected goods tabs with their off-shelf page, the goods graphic details page with its collect
 * toggle, cart and outside links, and the template screens. Each action is checked twice, on
 * screen and in the member's lists kept by gateway, which of reads. The last test also registers a
 * media content provider and answers the camera and crop requests by hand, so the picture path
 * runs end to end.
 */
package com.draratra.eslc.jobs.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.style.ImageSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.common.ListActivity;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.common.TestActivity;
import com.draratra.eslc.view.activity.common.TipActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.GraphicDetailsActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.fragment.AttentionShopFragment;
import com.draratra.eslc.view.fragment.CollectGoodsFragment;
import com.draratra.frame.view.widget.RichEditText;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;

/** Jobs: tabbed followed shops and collected goods (120036-120039), GraphicDetailsActivity, the template screens. */
public class OtherScreensTest extends JobSupport {

	/**
	 * The member every test here logs in as, and whose gateway record of reads.
	 */
	private static final String ZHANGSAN = "13800000001";

	/**
	 * Reads the member's list stored under key in gateway, such as follows or favourites, to
	 * confirm a change reached the server side.
	 */
	private static List<?> of(String key) {
		return (List<?>) gateway.member(ZHANGSAN).get(key);
	}

	/**
	 * The details page is addressed by store and goods ids passed as fkStoreId and fkGoodsId
	 * extras.
	 */
	private static GraphicDetailsActivity graphicDetails(String storeId, String goodsId) {
		return open(GraphicDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), GraphicDetailsActivity.class)
				.putExtra("fkStoreId", storeId).putExtra("fkGoodsId", goodsId));
	}

	/**
	 * Compares the collect icon's source drawable resource, so the wait ends when the heart
	 * switches state.
	 */
	private static void waitForHeart(final Activity a, final int drawable) throws Exception {
		waitFor("heart", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(((ImageView) a.findViewById(R.id.imvCollect)).getDrawable()).getCreatedFromResId() == drawable;
			}
		});
	}

	@Test
	public void followedShopsTabOpensAndUnfollowsAShop() throws Exception {
		login(ZHANGSAN, "123456");
		AttentionShopFragment shops = new AttentionShopFragment(0);
		TabPageActivity tabs = tabPage(new String[] { "全部店铺" }, shops);
		waitForText(tabs.findViewById(R.id.llTitle), "全部店铺(2)");
		assertEquals("湘味特产店 | e云店旗舰店 | ", texts(shops.getView()));
		ListView list = list(shops.getView());
		// Position 1 is the second shop, store 11; tapRow adds the header offset itself.
		tapRow(list, 1);
		Intent shop = nextStarted(tabs);
		assertEquals(ShopFirstPageActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("11", shop.getStringExtra("storeId"));

		tapInRow(list, 0, R.id.imvEndIcon);
		// Unfollowing asks for confirmation first; after it, the title count and the gateway list
		// both drop from 2 to 1.
		confirm();
		waitForText(tabs.findViewById(R.id.llTitle), "全部店铺(1)");
		assertEquals("e云店旗舰店 | ", texts(shops.getView()));
		assertEquals(1, of("follows").size());
	}

	@Test
	public void collectedGoodsTabsAllAndOffShelfOpenAndUncollect() throws Exception {
		login(ZHANGSAN, "123456");
		// Collecting goods 108 of store 13 first brings the favourites to two, one of them off the
		// shelf.
		click(graphicDetails("13", "108"), R.id.imvCollect);
		waitFor("collected", new Callable<Boolean>() {
			public Boolean call() {
				return of("favourites").size() == 2;
			}
		});
		CollectGoodsFragment all = new CollectGoodsFragment(0);
		CollectGoodsFragment offShelf = new CollectGoodsFragment(1);
		TabPageActivity tabs = tabPage(new String[] { "全部商品", "已下架" }, all, offShelf);
		// The off-shelf goods counts in both tabs, hence 2 and 1.
		waitForText(tabs.findViewById(R.id.llTitle), "全部商品(2) | 已下架(1)");
		assertEquals("旧款笔记本 | ￥8.00 | 牛仔裤 | ￥159.00 | ", texts(all.getView()));
		assertEquals("旧款笔记本 | ￥8.00 | ", texts(offShelf.getView()));

		ListView list = list(all.getView());
		// Row 1 of the all tab is goods 102 of store 11.
		tapRow(list, 1);
		Intent goods = nextStarted(tabs);
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("102", goods.getStringExtra("fkGoodsId"));
		assertEquals("11", goods.getStringExtra("fkStoreId"));

		// Uncollecting that row leaves only the off-shelf goods.
		tapInRow(list, 1, R.id.imvCollect);
		confirm();
		waitForText(tabs.findViewById(R.id.llTitle), "全部商品(1)");
		assertEquals("旧款笔记本 | ￥8.00 | ", texts(all.getView()));
	}

	@Test
	public void graphicDetailsShowsAndTogglesTheCollectionAndOpensTheCart() throws Exception {
		login(ZHANGSAN, "123456");
		GraphicDetailsActivity detail = graphicDetails("11", "102");
		// Goods 102 starts out collected, so one tap un-collects it and empties the favourites
		// list.
		waitForHeart(detail, R.drawable.com_ic_collect_success);
		click(detail, R.id.imvCollect);
		waitForHeart(detail, R.drawable.com_ic_collect);
		assertTrue(of("favourites").isEmpty());

		click(detail, R.id.rlShoppingCart);
		Intent cart = nextStarted(detail);
		assertEquals(TabPageActivity.class.getName(), cart.getComponent().getClassName());
		// The cart opens the order tab page, identified by its pageTitle extra.
		assertEquals("我的订单", cart.getStringExtra("pageTitle"));

		// a link to another site opens in the system's browser, not in the page's view
		WebView web = (WebView) detail.findViewById(R.id.webContent);
		String page = shadowOf(web).getLastLoadedUrl();
		// The page's client is called directly with an outside link: the view keeps its page and
		// an intent carrying the link is started instead.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/brand");
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		assertEquals("http://www.example.com/brand", nextStarted(detail).getDataString());
	}

	@Test
	public void templateScreensTipListAndTest() throws Exception {
		TipActivity tip = open(TipActivity.class, new Intent(RuntimeEnvironment.getApplication(), TipActivity.class)
				.putExtra("title", "提示").putExtra("viewId", R.layout.activity_firstpage_pay_success));
		assertEquals("提示 | 支付结果确认中… | ", texts(tip));
		assertEquals("百度图片 | 腾讯图片 | 360图片 | ", texts(list(open(ListActivity.class, null).getWindow().getDecorView())));

		TestActivity test = open(TestActivity.class, null);
		click(test, R.id.tvGetPhoto);
		// Popup item 1 of the photo menu leads to the toast below.
		tapPopupItem(1);
		waitForToast("id=0");

		// the device's media scanner turns the camera's file:// output into a content uri
		ContentProvider media = new ContentProvider() {
			public Bundle call(String method, String path, Bundle extras) {
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
				return out;
			}

			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				return null;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = "media";
		// The provider is attached with the media authority before registering, so resolvers find
		// it under that authority.
		media.attachInfo(test, info);
		ShadowContentResolver.registerProviderInternal("media", media);
		click(test, R.id.tvTakePhoto);
		IntentForResult camera = shadowOf(test).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera answers with no data intent; the screen then starts a crop of the picture.
		shadowOf(test).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(test).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// A 50 by 50 bitmap returned as the data extra is taken as the crop result.
		Bitmap cropped = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		shadowOf(test).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		RichEditText rich = (RichEditText) test.findViewById(R.id.richEdt);
		assertEquals(1, rich.getText().getSpans(0, rich.length(), ImageSpan.class).length);
		for (char c : "<img src=/>".toCharArray()) { // a short tag-like text typed after the picture stays text
			rich.getText().append(c);
		}
		// The picture is written as an img tag in the text, and the typed characters stay literal
		// after it, still with one image span.
		assertEquals("<img src=\"defaultimg\" /><img src=/>", rich.getText().toString());
		assertEquals(1, rich.getText().getSpans(0, rich.length(), ImageSpan.class).length);
	}
}
