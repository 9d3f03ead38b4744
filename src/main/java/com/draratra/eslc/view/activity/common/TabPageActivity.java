/*
 * Shows a row of text tabs above a ViewPager whose pages come from a static list that callers set
 * with setFragments before launching. initView builds one tab per entry in the titles extra, and
 * each tab click moves the pager. Page changes call selectTab, which recolors the tabs and
 * refreshes the right button. initData replaces the page list with fragments found in the
 * FragmentManager when every tab's page is there, then sets the adapter and the starting page from
 * curIndex. The right button appears only while a ShoppingCarFragment page is current, and it
 * toggles that page's edit mode.
 */
package com.draratra.eslc.view.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.base.BaseFragmentActivity;
import com.draratra.eslc.view.adapter.TabPageAdapter;
import com.draratra.eslc.view.fragment.ShoppingCarFragment;

import java.util.ArrayList;

/**
 * 顶部标签页:标签(extra titles) + ViewPager,页面由 setFragments 事先传入;
 * extra pageTitle 为标题,curIndex 为初始页
 */
public class TabPageActivity extends BaseFragmentActivity {

	/**
	 * Static, so it is shared by every instance; setFragments replaces it and initData may replace
	 * it with restored fragments. Its order must match the titles extra.
	 */
	private static ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private ViewPager pViewPager;
	private LinearLayout llTitle;
	private int curIndex;

	/** 启动前设置各标签对应的页面 */
	public static void setFragments(ArrayList<Fragment> list) {
		fragments = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_top_tab_page);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		pViewPager = (ViewPager) findViewById(R.id.pViewPager);
		llTitle = (LinearLayout) findViewById(R.id.llTitle);
		ArrayList<String> titles = getIntent().getStringArrayListExtra("titles");
		// The titles extra must be present; its size fixes the tab count and the positions used to
		// look up restored pages.
		for (int i = 0; i < titles.size(); i++) {
			View tab = LayoutInflater.from(this).inflate(R.layout.fixed_layout_com_top_tab_page_item, llTitle, false);
			((TextView) tab.findViewById(R.id.tvText)).setText(titles.get(i));
			// Copied to a final local so each listener moves to its own page.
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pViewPager.setCurrentItem(index);
				}
			});
			llTitle.addView(tab);
		}
	}

	@Override
	protected void initListener() {
		pViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	@Override
	protected void initData() {
		tvTitle.setText(getIntent().getStringExtra("pageTitle"));
		//重建时(旋转, 或进程被回收后静态的页面表已空)改用FragmentManager按ViewPager标签恢复的各页
		ArrayList<Fragment> restored = new ArrayList<Fragment>();
		// Looks up each page by a tag built from the pager's id and the position.
		for (int i = 0; i < llTitle.getChildCount(); i++)
			restored.add(getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pViewPager + ":" + i));
		// All or nothing: a single missing page keeps the whole statically set list.
		if (!restored.contains(null))
			fragments = restored;
		TabPageAdapter adapter = new TabPageAdapter(getSupportFragmentManager());
		adapter.setFragments(fragments);
		//保留所有页面,不销毁
		pViewPager.setOffscreenPageLimit(fragments.size());
		pViewPager.setAdapter(adapter);
		int index = getIntent().getIntExtra("curIndex", 0);
		// selectTab is also called directly, because the page listener may not run when the pager
		// is already on that page.
		pViewPager.setCurrentItem(index);
		selectTab(index);
	}

	private void selectTab(int position) {
		curIndex = position;
		for (int i = 0; i < llTitle.getChildCount(); i++) {
			View tab = llTitle.getChildAt(i);
			((TextView) tab.findViewById(R.id.tvText)).setTextColor(getResources().getColor(
					i == position ? R.color.com_blue : R.color.com_gray));
			tab.findViewById(R.id.vBottomLine).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
		}
		setRightText();
	}

	/** 修改标签文字 */
	public void setTabPageTitle(Fragment fragment, String title) {
		// The tab index is the fragment's index in fragments, so the tab row and the page list
		// must stay in the same order.
		View tab = llTitle.getChildAt(fragments.indexOf(fragment));
		((TextView) tab.findViewById(R.id.tvText)).setText(title);
	}

	/** 购物车页显示 编辑/完成,其它页隐藏 */
	public void setRightText() {
		// Called from selectTab, so it runs on every page switch.
		Fragment fragment = fragments.get(curIndex);
		if (fragment instanceof ShoppingCarFragment) {
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText(((ShoppingCarFragment) fragment).isEdit() ? "完成" : "编辑");
		} else {
			btnRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnRight) {
			// The cast holds because the button is visible only while the current page is a
			// ShoppingCarFragment.
			ShoppingCarFragment fragment = (ShoppingCarFragment) fragments.get(curIndex);
			fragment.setEdit(!fragment.isEdit());
			setRightText();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//订单支付/提交后切换到对应标签
		if (resultCode == RESULT_OK && data != null)
			pViewPager.setCurrentItem(data.getIntExtra("curIndex", curIndex));
	}
}
