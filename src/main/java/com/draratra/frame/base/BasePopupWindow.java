/*
 * Base for popup windows that cover the screen with a tinted mask and place a subclass layout on
 * it, centered by default. The layout constructor inflates the content, wraps it in a full-screen
 * relative layout, sets the mask and focus, then calls initView. Subclasses can change the mask
 * tint, the content's position and size, and optional show and close animations. Callers use show
 * and close rather than the PopupWindow methods, and tapping the mask closes the window.
 */
package com.draratra.frame.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * 窗口基类，可以指定好窗口显示的位置，并且窗口的大小由当前继承的子窗口布局决定，由于是继承自PopupWindow，所以如果需要
 * 显示窗口的时候使用show方法代替showAsDropDown使用即可。位置定义：如下： NO_TRANSPAREANT 不透明 ALL_TRANSPAREANT
 * 全透明
 * HALF_TRANSPAREANT
 * 半透明 POS_BOTTOM 底部 POS_CENTER 中部 POS_LEFT 左部 POS_RIGHT 右部 POS_TOP 顶部
 * 
 */
public abstract class BasePopupWindow extends PopupWindow implements OnClickListener {
	public static final int ALL_TRANSPAREANT = 0;// 全透明
	public static final int HALF_TRANSPAREANT = 1;// 半透明
	public static final int NO_TRANSPAREANT = 2;// 不透明

	public static final int POS_BOTTOM = RelativeLayout.ALIGN_PARENT_BOTTOM;// 位于页面底部
	public static final int POS_CENTER = RelativeLayout.CENTER_IN_PARENT;// 位于页面中间
	public static final int POS_LEFT = RelativeLayout.ALIGN_PARENT_LEFT;// 位于页面左边
	public static final int POS_RIGHT = RelativeLayout.ALIGN_PARENT_RIGHT;// 位于页面右边
	public static final int POS_TOP = RelativeLayout.ALIGN_PARENT_TOP;// 位于页面顶部

	/**
	 * These defaults size the content, not the window: full width and its own height.
	 */
	private int DEFAULT_WIDTH = LayoutParams.MATCH_PARENT;
	private int DEFAULT_HEIGHT = LayoutParams.WRAP_CONTENT;

	/** 默认窗口的宽高，位置为页面中部 */
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DEFAULT_WIDTH, DEFAULT_HEIGHT);

	/** 上下文引用 */
	protected Context context;
	/** 窗口的ViewRoot */
	private RelativeLayout rlRoot;
	/** 触发动画侦听 */
	private Animation.AnimationListener aniListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			dismiss();
		}
	};

	/**
	 * <p>
	 * 构造方法，初始化context
	 * </p>
	 * 
	 * @param context
	 *            上下文
	 * @param layoutId
	 *            窗口内容的布局资源id
	 */
	public BasePopupWindow(Context context, int layoutId) {
		super(context);
		this.context = context;
		// Inflated without a parent, so the content's size and position come from params rather
		// than the layout file's root attributes.
		mainView = LayoutInflater.from(context).inflate(layoutId, null);
		// The mask must exist before initView runs, so a subclass can call setBlackTransBg,
		// setPosition or setAnimation from initView.
		initWindowStyle();
		initView();
	}

	/**
	 * These constructors only pass through to PopupWindow. mainView, the root and the mask are set
	 * up only by the layout constructor, and show, close and setBlackTransBg depend on them.
	 */
	public BasePopupWindow() {
		super();
	}

	public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public BasePopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BasePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePopupWindow(int width, int height) {
		super(width, height);
	}

	public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public BasePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public BasePopupWindow(View contentView) {
		super(contentView);
	}

	/** 窗口的遮罩背景 */
	private ColorDrawable alpha;

	private void initWindowStyle() {
		rlRoot = new RelativeLayout(context);// 根布局
		// Centering is the default rule; setPosition adds more rules to the same params.
		params.addRule(POS_CENTER);// 放在中间
		rlRoot.addView(mainView, params);// 根布局添加子view
		setContentView(rlRoot);// 设置根布局

		// The window itself covers the whole screen, so the mask area around the content can be
		// tapped.
		setWidth(LayoutParams.MATCH_PARENT);// 宽度
		setHeight(LayoutParams.MATCH_PARENT);// 高度
		alpha = new ColorDrawable(0x85000000);
		// The mask drawable is kept in a field so setBlackTransBg can recolor it later.
		setBackgroundDrawable(alpha);// 设置背景颜色(不能够省略)
		setFocusable(true);// 可获得焦点

		// Only the root gets this listener, and its handler closes the window only when the root
		// itself is the clicked view.
		rlRoot.setOnClickListener(listener);
	}

	/**
	 * <p>
	 * 设置窗口显示的遮罩颜色，只需要在半对于颜色的枚举中选择好相应遮罩层的颜色
	 * </p>
	 * 
	 * @param alpha
	 *            透明度控制值，可以控制窗口显示透明或者不显示或者半透明，便于用户进行显示控制
	 */
	protected void setBlackTransBg(int alpha) {
		// Any value other than the three constants falls through to the half-transparent tint, the
		// same one set at creation.
		switch (alpha) {
		case HALF_TRANSPAREANT:
		default:
			this.alpha.setColor(0x85000000);
			break;

		case ALL_TRANSPAREANT:
			this.alpha.setColor(0x00000000);
			break;

		case NO_TRANSPAREANT:
			this.alpha.setColor(0xff000000);
			break;
		}
	}

	/**
	 * <p>
	 * 设置窗口的显示位置，见：BasePopupWindow.POS_BOTTOM BasePopupWindow.POS_CENTER
	 * BasePopupWindow.POS_LEFT BasePopupWindow.POS_RIGHT BasePopupWindow.POS_TOP
	 */
	protected void setPosition(int position) {
		// Rules only accumulate: after setPosition(POS_BOTTOM), the params hold both the center
		// rule and the bottom rule.
		params.addRule(position);
	}

	/**
	 * 设置需要展示的View以及根布局
	 */
	protected View mainView;

	/**
	 * <p>
	 * 设置mainView的宽高
	 * </p>只有清楚地指定了需要展示的view，才能够设置其大小，然后使用setPosition配合位置弹出窗口
	 * 
	 * @param width
	 *            指定的宽度
	 * @param height
	 *            指定的高度
	 */
	protected void setWidthHeight(int width, int height) {
		// Changes only the content's size; the window stays full screen.
		params.width = width;
		params.height = height;
	}

	/** 展示动画 */
	private Animation showAnimation;
	/** 关闭动画 */
	private Animation closeAnimation;

	/**
	 * <p>
	 * 设置窗口关闭、显示动画
	 * </p>
	 * 
	 * @param showAnimaId
	 *            显示动画
	 * @param closeAnimaId
	 *            关闭动画
	 */
	protected void setAnimation(int showAnimaId, int closeAnimaId) {
		showAnimation = AnimationUtils.loadAnimation(context, showAnimaId);
		closeAnimation = AnimationUtils.loadAnimation(context, closeAnimaId);
		// The close animation's end triggers dismiss through aniListener.
		closeAnimation.setAnimationListener(aniListener);
	}

	/**
	 * <p>
	 * 显示窗口
	 * </p>
	 * 
	 * @param parent
	 *            当前显示方式将会是在根视图中间，所以，随便传个不为空的viewgroup或者控件就可以了
	 */
	public void show(View parent) {
		// With a show animation, the content is made visible and animated as the window appears.
		// This also undoes the GONE set by an animated close, so the window can be shown again.
		if (showAnimation != null) {
			mainView.startAnimation(showAnimation);
			mainView.setVisibility(View.VISIBLE);
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * <p>
	 * 关闭窗口
	 * </p>
	 */
	public void close() {
		if (closeAnimation != null) {
			mainView.startAnimation(closeAnimation);
			// The window is not dismissed here; aniListener does that when the close animation
			// ends.
			mainView.setVisibility(View.GONE);
		} else {
			dismiss();
		}
	}

	/**
	 * <p>
	 * 初始化渲染控件，需要子类重写
	 * </p>
	 */
	protected abstract void initView();

	/**
	 * <p>
	 * 初始化容器的数据，需要子类重写
	 * </p>
	 */
	protected abstract void initData();

	/**
	 * <p>
	 * 初始化监听事件，需要子类重写
	 * </p>
	 */
	protected abstract void initListener();

	/** 根点击事件，点击遮罩区域时关闭窗口 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == rlRoot) {
				close();
			}
		}
	};
}
