/*
 * Binds the quick-menu dish list: each row shows one dish from a QuickMenuBean, and the adapter
 * keeps per-classify dish counts so any row can be mapped back to its classify group and its index
 * in that group. Opening a row's sliding panel records the row in openPositions, locks the bottom
 * controls through a counter and starts a ChangeDishTask; closing it undoes these steps. Add and
 * delete modes edit the classify lists in place, call setMenu to rebuild the rows and the footer
 * height, and then call insertGap or removeEntryAt for the affected row. Tapping a row toggles its
 * dish in the application cart and refreshes the cart button. setBottomViews must run before
 * setMenu, setMode or the lock methods, because they use those views without null checks.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.QuickMenuBean;
import com.belvodex.menu.beans.QuickMenuBean.DishClassify;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.PriceFormatter;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.ui.activitys.DishDetailActivity;
import com.belvodex.menu.ui.activitys.QuickMenuController;
import com.belvodex.menu.ui.views.HiddenShowRelativeLayout;
import com.belvodex.menu.ui.views.InterceptCallBackRelativeLayout;
import com.belvodex.menu.ui.views.PageChangeListener;
import com.belvodex.menu.ui.views.ShoppingCartButton;
import com.belvodex.menu.ui.views.SlidingItemDishLayout;
import com.belvodex.menu.ui.views.TopAlertBar;
import com.dortefen.android.lib.util.commons.AsyncTaskHelper;
import com.dortefen.android.lib.util.http.NetworkUtils;
import com.dortefen.appcommons.adapter.VisibleRangeAdapter;
import com.dortefen.appcommons.imagecache.ImageListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class DishAdapter extends ImageListAdapter<DishBean> implements
		PageChangeListener, VisibleRangeAdapter {

	/** 所有菜品列表和其它附加数据 */
	QuickMenuBean menu = new QuickMenuBean();
	/** 展开刷新的推荐菜品列表联接任务 */
	private ChangeDishTask pageTask;

	/** 需要显示的菜品列表 */
	List<DishBean> dishes = new ArrayList<DishBean>();
	/** 添加菜品任务 */
	RecommendAddDishTask addDishTask;
	Context context;
	// 数据变化监听
	OnDataChangedListener listener;
	// 当前的编辑显示模式(正常模式、添加模式、删除模式)
	DishEditMode mode = DishEditMode.NORMAL;
	// 是否有打开的侧滑面板
	boolean panelOpen = false;
	// 每个菜品分类的菜品数量
	private int[] classifyCounts = new int[0];
	// 已经打开的面板下标
	BlockingQueue<Integer> openPositions = new LinkedBlockingQueue<Integer>();
	// 菜品名左侧关联的分类图标资源
	private SparseIntArray classifyIcons = new SparseIntArray();
	/**
	 * Number of lockPanel calls not yet matched by unlockPanel; the bottom controls are enabled
	 * again only when it reaches zero, and it is clamped so it never goes below zero.
	 */
	private int lockCount = 0;
	private LayoutInflater inflater;
	// 无评论时的行高
	private int itemHeight;
	// 加评论的菜品的行高
	private int commentHeight;
	// 展开面板时刷新按钮的动画
	private Animation refreshAnim;
	// 删除按钮和图片的显示动画
	private Animation picAnim;
	/**
	 * Shows the no-network alert when a panel is opened or a dish is added while offline.
	 */
	TopAlertBar panelCallback;
	/**
	 * Receives the edited classify list through showTemplates after a dish is deleted.
	 */
	QuickMenuController dishCallback;
	// 底部左侧控制按钮
	private View changeButton;
	// 底部右侧控制按钮
	private View rightControl;
	// 底部栏
	private View bottomBar;
	/**
	 * Only refreshCart checks this for null; setMode uses it directly.
	 */
	private ShoppingCartButton cartButton;
	private ListView listView;
	// 当菜品不足一页时的填充 高度的footer
	private View footerView;
	// 屏蔽单个菜品左右滑动
	private InterceptCallBackRelativeLayout interceptLayout;
	// 爱心是否显示
	private boolean attention;
	// 点爱心的菜品id
	private long attentionId;
	// 内容视图在布局中的原始上边距和内边距
	private int contentTopMargin;
	/**
	 * Null until the first row is inflated. It is captured once so that a view reused after
	 * showing row 0, which changes margin and padding, gets the layout values back.
	 */
	private int[] contentPadding;

	/**
	 * The footer is added to the list only here; setMenu later changes only its height. The
	 * ListView passed in is the one findHolderByPosition scans for visible rows.
	 */
	public DishAdapter(Context context, ListView listView,
			TopAlertBar callback,
			InterceptCallBackRelativeLayout interceptLayout,
			QuickMenuController dishCallback) {
		super(context, 30, 3);
		this.context = context;
		this.panelCallback = callback;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 行高
		itemHeight = context.getResources().getDimensionPixelSize(
				R.dimen.quick_menu_item_height);
		commentHeight = context.getResources().getDimensionPixelSize(
				R.dimen.quick_menu_item_comment_height);
		refreshAnim = AnimationUtils.loadAnimation(context,
				R.anim.quick_item_refresh);
		this.listView = listView;
		// 填充菜品不足一页时的填充 高度的footer
		footerView = inflater.inflate(R.layout.quick_menu_list_footer, null);
		this.listView.addFooterView(footerView);
		picAnim = AnimationUtils.loadAnimation(context,
				R.anim.quick_menu_showpic);
		this.interceptLayout = interceptLayout;
		this.dishCallback = dishCallback;
		initClassifyIcons();
	}

	/**
	 * Must be called before setMenu, setMode, lockPanel or unlockPanel, which call these views
	 * without null checks.
	 */
	public void setBottomViews(View leftControl, View rightControl,
			View bottomBar, ShoppingCartButton cartButton) {
		this.changeButton = leftControl;
		this.rightControl = rightControl;
		this.bottomBar = bottomBar;
		this.cartButton = cartButton;
	}

	// 设置推荐单的数据
	public void setMenu(QuickMenuBean menu) {
		this.menu = menu;
		// The rows are the bean's full dish list; the classify groups below are used only to map
		// rows back to their group.
		this.dishes = this.menu.getDishAllList();
		// Both tasks were started with row indices into the previous list, so they are cancelled
		// before the rows change.
		AsyncTaskHelper.cancelTask(pageTask);
		AsyncTaskHelper.cancelTask(addDishTask);
		List<DishClassify> dishlist = this.menu.getDishlist();
		// 映射每个分类对应的菜品数量
		if (dishlist != null && dishlist.size() > 0) {
			classifyCounts = new int[dishlist.size()];
			for (int i = 0; i < dishlist.size(); i++) {
				DishClassify classBean = dishlist.get(i);
				if (classBean != null) {
					// A null group leaves a count of zero, so it takes up no rows in getView's
					// mapping.
					classifyCounts[i] = classBean.getDishesinfos().size();
				}
			}
		}

		// 累加所有行的高度，计算footer需要填充的高度
		int tempHeight = 0;
		int actualHeight = 0;
		for (DishBean dishBean : dishes) {
			if (TextUtils.isEmpty(dishBean.getComment())) {
				tempHeight += itemHeight;
			} else {
				tempHeight += commentHeight;
			}
		}
		actualHeight = itemHeight;
		// Example: itemHeight 100, commentHeight 150, three plain dishes and one with a comment
		// give 450; in an 800 pixel list, 800 - 100 > 450, so the footer becomes 350 and the rows
		// plus footer fill the list. Otherwise the footer stays one plain row high.
		if (listView.getHeight() - itemHeight > tempHeight) {
			actualHeight = listView.getHeight() - tempHeight;
		}

		// 重设footer的高度
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView
				.getLayoutParams();
		// If the footer has no layout params yet, its height is left unchanged.
		if (params != null) {
			params.height = actualHeight;
		}

		// These are re-enabled whatever lockCount currently holds.
		changeButton.setEnabled(true);
		rightControl.setEnabled(true);
		setItems(dishes);
	}

	/**
	 * Does nothing when the mode is unchanged. Add and delete modes hide the bottom bar and cart
	 * button, and normal mode shows them again. The refresh rebinds every row so getView switches
	 * the plus and delete controls.
	 */
	public void setMode(DishEditMode mode) {
		if (this.mode != mode) {
			this.mode = mode;
			if (this.mode == DishEditMode.ADD || this.mode == DishEditMode.DEL) {
				bottomBar.setVisibility(View.INVISIBLE);
				cartButton.setVisibility(View.INVISIBLE);
			} else if (this.mode == DishEditMode.NORMAL) {
				bottomBar.setVisibility(View.VISIBLE);
				cartButton.setVisibility(View.VISIBLE);
			}
			notifyDataSetChanged();
		}
	}

	public DishEditMode getMode() {
		return mode;
	}

	/** Whether a row's slide panel is open. */
	public boolean isPanelOpen() {
		return !openPositions.isEmpty();
	}

	public void setListener(OnDataChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * The dish with a matching id has its like flag overwritten in updateItemView on the next
	 * bind.
	 */
	public void setAttentionState(boolean enable, long id) {
		this.attention = enable;
		this.attentionId = id;
		notifyDataSetChanged();
	}

	/*****************************************************************************
	 * 面板控制方法集合
	 ******************************************************************************/
	/**
	 * 锁定底部控制按钮
	 */
	public void lockPanel() {
		// 记录锁定次数
		lockCount++;
		// Example: opening two panels gives lockCount 2; closing one leaves 1, so the controls
		// stay disabled until the second one closes.
		if (lockCount > 0) {
			changeButton.setEnabled(false);
			rightControl.setEnabled(false);
		}
	}

	/**
	 * 解锁底部控制按钮
	 */
	public void unlockPanel() {
		// Extra unlocks are absorbed by resetting the count to zero.
		lockCount--;
		if (lockCount <= 0) {
			lockCount = 0;
			changeButton.setEnabled(true);
			rightControl.setEnabled(true);
		}
	}

	/*****************************************************************************
	 * 图片下载监听方法集合
	 ******************************************************************************/
	/**
	 * 单个图片加载完成时的回调方法
	 */
	@Override
	public void onImageLoaded(int position, Bitmap bitmap) {
		// Without a list view, the whole list is rebound. Otherwise only the visible row for the
		// position gets the bitmap, and rows that are off screen are bound again by getView when
		// they reappear.
		if (listView == null) {
			notifyDataSetChanged();
		} else {
			String tempMessage = "updateDisplay pos=" + position;
			DishViewHolder holder = findHolderByPosition(position);
			if (holder != null && bitmap != null) {
				holder.thumbnail.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public String getImageUrl(int position) {
		// Supplies the row dish's picture address as that row's image source.
		DishBean item = (DishBean) getItem(position);
		return item.getPic();
	}

	/*****************************************************************************
	 * 面板展开关闭与状态判断方法集合
	 ******************************************************************************/
	@Override
	public void onPageSelected(int position) {
		// 锁定底部控制按钮
		lockPanel();
		// The position is recorded before the loop below, so the loop skips the new panel by
		// value, since the Integer is unboxed for the comparison.
		openPositions.add(position);
		// Opening a panel leaves add or delete mode.
		setMode(DishEditMode.NORMAL);
		// 如果当前已经存在打开的面板且不是此次打开的面板的话 关闭它并停止刷新
		for (Integer aPosition : openPositions) {
			if (aPosition != position) {
				DishViewHolder itemHolder = findHolderByPosition(aPosition);
				if (itemHolder != null) {
					itemHolder.slidingLayout.close();
					itemHolder.animating = false;
				} else {
					openPositions.remove(aPosition);
					unlockPanel();
				}
			}
		}
		// 如果当前position下的view有效，发送刷新请求
		DishViewHolder holder = findHolderByPosition(position);
		// Without a visible holder no request is sent, but the position stays recorded as open.
		if (holder != null) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				// 联接刷新单个菜品的数据
				AsyncTaskHelper.cancelTask(pageTask);
				// holder.viewType equals the adapter position, because getView sets it that way.
				pageTask = new ChangeDishTask(this, holder.viewType);
				pageTask.execute();
				// 展开刷新面板时刷新按钮转动
				holder.changeButton.startAnimation(refreshAnim);
				holder.nameText.setTextColor(context.getResources().getColor(
						R.color.quick_menu_hit));
				holder.animating = true;
			} else {
				// When offline, the panel is closed at once and an event is logged.
				EventTracker.trackEvent(context,
						"recommend_change_dish_in", "2");
				panelCallback.showNoNetworkAlert();
				holder.slidingLayout.close();
				holder.changeButton.clearAnimation();
				holder.animating = false;
			}
		}
		String tempMessage = "onPanelOpened position=" + position
				+ "|openCount=" + openPositions.size();
	}

	// panel关闭后的回调方法
	@Override
	public void onPageUnselected(int position) {
		// Each close undoes one lock taken in onPageSelected.
		unlockPanel();
		openPositions.remove((Integer) position);
		DishViewHolder holder = findHolderByPosition(position);
		if (holder != null) {
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.quick_menu_name));
			// getView clears this listener on every bind, so a listener here was set after the row
			// was last bound. In that case the layout is faded out; otherwise the refresh is
			// cancelled and the button stops spinning.
			if (holder.hiddenLayout.getListener() != null) {
				holder.hiddenLayout.fadeOut();
			} else {
				AsyncTaskHelper.cancelTask(pageTask);
				holder.changeButton.clearAnimation();
			}
			holder.animating = false;
		}
		if (openPositions.size() == 0) {
			panelOpen = false;
		}
		String tempMessage = "onPanelClosed position=" + position
				+ "|openCount=" + openPositions.size();
	}

	/*****************************************************************************
	 * 界面(adapter生成的view)显示方法集合
	 ******************************************************************************/
	/**
	 * 通过指定的position找到该下标的菜品对应的view视图中的{@link DishViewHolder}对象，
	 * 便于对holder中的组件进行属性操作
	 */
	final DishViewHolder findHolderByPosition(int position) {
		// Only attached children are searched, so rows that are off screen give null. Children
		// whose tag is not a DishViewHolder, such as the footer, are skipped. Matching uses
		// viewType, which getView sets to the adapter position.
		for (int index = 0, count = listView.getChildCount(); index < count; index++) {
			View v = listView.getChildAt(index);
			Object obj = v.getTag();
			if (obj instanceof DishViewHolder) {
				DishViewHolder holder = (DishViewHolder) obj;
				if (holder.viewType == position) {
					return holder;
				}
			}
		}
		return null;
	}

	/**
	 * Redraws a row after its dish was replaced, with the picture reloaded.
	 */
	static void refreshHolder(DishAdapter adapter, DishViewHolder holder) {
		// Passing true makes updateItemView show the loading image and call cancelEntry for the
		// row.
		adapter.updateItemView(holder, true);
	}

	/**
	 * Takes out the empty slot that AddClickListener put at position (dish dishIndex of classify
	 * classifyIndex) when no recommendation arrives for it. The classify count was not raised for
	 * the slot, so it stays.
	 */
	static void removeAddSlot(DishAdapter adapter, int position, int classifyIndex, int dishIndex) {
		// setMenu runs before removeEntryAt, so the rebuilt rows already leave out the slot.
		adapter.panelOpen = false;
		adapter.menu.getDishlist().get(classifyIndex).getDishesinfos().remove(dishIndex);
		adapter.setMenu(adapter.menu);
		adapter.removeEntryAt(position);
	}

	// adapter中的统一刷新购物车
	public final void refreshCart() {
		// The only bottom-view method that tolerates setBottomViews not having been called.
		if (cartButton != null) {
			// 刷新购物车
			int peopleCount = Application.getReservation().getPeoplenum();
			double price = OrderDataHelper.totalPrice(Application.getCart());
			String summary = OrderDataHelper.buildClassificationSummary(
					Application.getCart(), true);
			cartButton.setSummary(peopleCount, summary, price);
		}
	}

	// 点击加号时，判断是否联网
	private final class AddClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Clicks outside add mode are ignored.
			if (mode == DishEditMode.ADD) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					DishViewHolder holder = (DishViewHolder) v.getTag();
					// holder.position and holder.classifyPosition come from getView's group
					// mapping, so the blank bean is inserted into the same group just ahead of the
					// clicked dish. It carries only the group's display name; having no dish name,
					// it appears as a loading row in updateItemView until it is filled.
					DishBean tem = dishes.get(holder.viewType);
					// 将此菜品放入分组中
					DishBean newDish = new DishBean();
					newDish.setClassshowname(tem.getClassshowname());
					List<DishBean> dishinfos = menu.getDishlist()
							.get(holder.position).getDishesinfos();
					dishinfos.add(holder.classifyPosition, newDish);

					// Rebuilds the rows and the footer from the edited groups; this also cancels
					// any earlier add task before the new one starts below.
					setMenu(menu);

					// 切换回正常模式
					setMode(DishEditMode.NORMAL);
					// 在该位置插入新行
					insertGap(holder.viewType);
					notifyDataSetChanged();
					// 增加单个菜品
					AsyncTaskHelper.cancelTask(addDishTask);
					// The task receives the row, the group index and the index within the group,
					// the same three values that removeAddSlot takes.
					addDishTask = new RecommendAddDishTask(DishAdapter.this,
							holder.viewType, holder.position,
							holder.classifyPosition);
					addDishTask.execute();
				} else {
					EventTracker.trackEvent(context,
							"recommend_add_dish_in", "2");
					panelCallback.showNoNetworkAlert();
				}
			}
		}
	}

	private final class DeleteClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 删除菜
			EventTracker.trackEvent(context, "recommend_delete_dish");
			DishViewHolder holder = (DishViewHolder) v.getTag();
			setMode(DishEditMode.NORMAL);
			panelOpen = false;
			// The group's stored count and its list both shrink by one before the rows are
			// rebuilt; removeEntryAt is then called for the deleted row.
			DishClassify classify = menu.getDishlist().get(holder.position);
			classify.setDishesCount(classify.getDishesCount() - 1);
			classify.getDishesinfos().remove(holder.classifyPosition);
			// 重设后台传过来的菜品列表数据
			setMenu(menu);
			removeEntryAt(holder.viewType);
			// The controller gets the edited groups, and the data listener, if set, is told to
			// refresh.
			dishCallback.showTemplates(menu.getDishlist());
			if (listener != null) {
				listener.refresh();
			}
		}

	}

	/** 点击图片时事件监听 */
	private final class PicClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			DishBean dish = (DishBean) v.getTag();
			EventTracker.trackEvent(context,
					"recommend_detector_click");
			EventTracker.trackEvent(context,
					"disheslist_pic_click", String.valueOf(dish.getId()));
			// Picture clicks pass 0 as the last argument; comment clicks pass 1.
			DishDetailActivity.start(context, dish, 0);
		}
	}

	/** 评论点击事件监听 */
	private final class CommentClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			DishBean dish = (DishBean) v.getTag();
			EventTracker.trackEvent(context,
					"disheslist_comment_click", String.valueOf(dish.getId()));
			DishDetailActivity.start(context, dish, 1);
		}
	}

	/** 单击菜品 */
	private final class DishSelectClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			DishViewHolder dholder = (DishViewHolder) v.getTag();
			// A click on an open row only closes it and is not treated as a selection.
			if (dholder.slidingLayout.isOpen()) {
				dholder.slidingLayout.close();
				return;
			}
			// The count is reset to 1 whether the dish is being added or removed. The rebind then
			// shows the selected background and disables swiping for dishes in the cart.
			DishBean dish = dishes.get(dholder.viewType);
			dish.setCount(1);
			if (Application.getCart().contains(dish)) {
				Application.getCart().remove(dish);
			} else {
				Application.getCart().add(dish);
			}
			setMode(DishEditMode.NORMAL);
			notifyDataSetChanged();
			refreshCart();
		}
	}


	/*********************************** END ********************************/
	/**
	 * 常规列表方法集合
	 */
	@Override
	public int getCount() {
		// The footer is attached with ListView.addFooterView, so it is not counted here.
		return dishes.size();
	}

	/**
	 * The dish rows, without the footer that fills up a short list. QuickMenuListView passes the
	 * visible ones to setVisibleRange.
	 */
	@Override
	public int getDataCount() {
		return dishes.size();
	}

	@Override
	public Object getItem(int position) {
		return dishes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change when rows are inserted or removed.
		return position;
	}

	// 关联分类的图标
	private void initClassifyIcons() {
		// Keys are compared with DishBean.getClassshow in updateItemView; a value of 0 clears the
		// icon background.
		classifyIcons.put(418, 0);
		classifyIcons.put(415, R.drawable.fq_ic_cold);
		classifyIcons.put(417, 0);
		classifyIcons.put(4113, R.drawable.fq_ic_fish);
		classifyIcons.put(4114, R.drawable.fq_ic_garnish);
		classifyIcons.put(414, R.drawable.fq_ic_hot);
		classifyIcons.put(4115, R.drawable.fq_ic_bottom);
		classifyIcons.put(411, R.drawable.fq_ic_meat);
		classifyIcons.put(4116, R.drawable.fq_ic_other);
		classifyIcons.put(4112, R.drawable.fq_ic_roast);
		classifyIcons.put(4110, R.drawable.fq_ic_sashimi);
		classifyIcons.put(4111, R.drawable.fq_ic_single);
		classifyIcons.put(413, R.drawable.fq_ic_soup);
		classifyIcons.put(416, 0);
		classifyIcons.put(419, R.drawable.fq_ic_sushi);
		classifyIcons.put(412, R.drawable.fq_ic_vegetable);
		classifyIcons.put(4117, R.drawable.fq_ic_other);
		classifyIcons.put(4121, 0);
		classifyIcons.put(4120, R.drawable.fq_ic_single);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 当前position下的条目
		final DishBean dish = dishes.get(position);
		DishViewHolder reHolder = null;
		// New views are inflated and their child views are cached in a holder stored as the view's
		// tag; reused views take the holder back from that tag.
		if (convertView == null) {
			// 新创建一个视图实例
			reHolder = new DishViewHolder();
			convertView = inflater.inflate(R.layout.quick_menu_item, parent,
					false);
			reHolder.rootView = convertView;
			reHolder.nameText = (TextView) convertView
					.findViewById(R.id.dish_name);
			reHolder.restaurantText = (TextView) convertView
					.findViewById(R.id.dish_price);
			reHolder.priceText = (TextView) convertView
					.findViewById(R.id.dish_hitcount);
			reHolder.countText = (TextView) convertView
					.findViewById(R.id.dish_lable);
			reHolder.thumbnail = (ImageView) convertView
					.findViewById(R.id.dish_image);
			reHolder.dishIcon = (ImageView) convertView
					.findViewById(R.id.dish_like_image);
			reHolder.slidingLayout = (SlidingItemDishLayout) convertView
					.findViewById(R.id.quick_item_sliding);
			reHolder.changeButton = convertView
					.findViewById(R.id.quick_item_refresh_btn);
			reHolder.hiddenLayout = (HiddenShowRelativeLayout) convertView
					.findViewById(R.id.quick_item_anim_layout);

			reHolder.contentView = convertView
					.findViewById(R.id.quick_item_above_layout);
			// One listener per inflated view; it reads the holder from the content view's tag,
			// which is set again on every bind.
			reHolder.contentView.setOnClickListener(new DishSelectClickListener());
			if (contentPadding == null) {
				contentTopMargin = ((RelativeLayout.LayoutParams) reHolder.contentView.getLayoutParams()).topMargin;
				contentPadding = new int[] { reHolder.contentView.getPaddingLeft(), reHolder.contentView.getPaddingTop(),
						reHolder.contentView.getPaddingRight(), reHolder.contentView.getPaddingBottom() };
			}
			reHolder.statusView = convertView.findViewById(R.id.quick_item_backgroup);
			reHolder.spaceView = convertView.findViewById(R.id.quick_item_add_loading);
			reHolder.errorText = (TextView) convertView.findViewById(R.id.quick_item_loading_text);
			reHolder.swipeActionView = convertView.findViewById(R.id.dish_del_btn);
			reHolder.slidingLayout.setInterceptCallback(interceptLayout);
			// 推荐理由Img
			reHolder.presentIcon = (ImageView) convertView
					.findViewById(R.id.quick_menu_item_recommend_icon);
			reHolder.tipText = (TextView) convertView
					.findViewById(R.id.quick_menu_item_recommend_reason);
			reHolder.priceTipText = (TextView) convertView.findViewById(R.id.quick_menu_item_comment);
			reHolder.priceTipText.setOnClickListener(new CommentClickListener());
			// 分类图标
			reHolder.addIcon = (ImageView) convertView.findViewById(R.id.quick_item_dish_icon);
			// 已选图标
			reHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.quick_item_selected_icon);
			reHolder.countLayout = convertView.findViewById(R.id.quick_item_left);
			reHolder.sideIcon = (ImageView) convertView.findViewById(R.id.quick_menu_left_add);
			convertView.setTag(reHolder);
		} else {
			reHolder = (DishViewHolder) convertView.getTag();
		}
		// Tags are set on every bind because a reused view may now show a different dish.
		reHolder.contentView.setTag(reHolder);
		reHolder.priceTipText.setTag(dish);
		// 映射1级下标和2级下标
		int tempPosSum = 0;
		// Example: group counts {3, 2, 4} and row 4 give running sums of 3 and then 5. Since 5 >
		// 4, the group is 1 and the index in it is 4 - (5 - 2) = 1. A row beyond the last group
		// leaves the holder's earlier values.
		for (int i = 0, length = classifyCounts.length; i < length; i++) {
			tempPosSum += classifyCounts[i];
			if (tempPosSum > position) {
				reHolder.position = i;
				reHolder.classifyPosition = position - (tempPosSum - classifyCounts[i]);
				break;
			}
		}

		// 已选中的菜品
		if (Application.getCart().contains(dish)) {
			reHolder.countLayout.setBackgroundResource(R.drawable.fq_dish_chooser_item_selected);
			reHolder.contentView.setBackgroundResource(R.drawable.fq_dish_chooser_item_selected);
			reHolder.deleteIcon.setVisibility(View.VISIBLE);
			reHolder.slidingLayout.setSwipeEnabled(false);
		} else {
			reHolder.countLayout.setBackgroundResource(R.drawable.fq_public_white_gray_bg);
			reHolder.contentView.setBackgroundResource(R.drawable.fq_public_white_gray_bg);
			reHolder.deleteIcon.setVisibility(View.GONE);
			reHolder.slidingLayout.setSwipeEnabled(true);
		}

		// 设置侧滑面板的回调及位置
		reHolder.slidingLayout.setCallback(this, position);
		// 标识行位置
		reHolder.viewType = position;
		// 动画复位
		reHolder.hiddenLayout.clearAnimation();
		reHolder.changeButton.clearAnimation();
		// onPageUnselected checks this listener to choose between fading out and cancelling the
		// refresh.
		reHolder.hiddenLayout.setListener(null);
		// 恢复字体颜色
		reHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.quick_menu_name));
		// 重设侧滑面板的展开状态
		if (openPositions.contains(position)) {
			// animating tells whether this holder's panel is already shown open. It stops a
			// recycled view from being opened twice, and it lets a holder reused from another open
			// row be reset in the branch below.
			if (!reHolder.animating) {
				// 视图刚刚绘制就需要重设展开保持状态执行展开
				reHolder.slidingLayout.open();
				reHolder.animating = true;
			}
			// 保持刷新动画
			reHolder.changeButton.startAnimation(refreshAnim);
			reHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.quick_menu_hit));
		} else if (!openPositions.contains(position) && reHolder.animating) {
			// 当重复利用行的时候，如果上一个重复利用下标打开，自己未打开时执行
			// openPositions没有包含该下标且状态是展开状态
			reHolder.slidingLayout.reset();
			reHolder.animating = false;
			reHolder.changeButton.clearAnimation();
		}

		// 填写数据
		updateItemView(reHolder, false);
		// 第一行的特殊效果
		if (position == 0) {
			// The first row gets its own background, a top margin of 2 and bottom padding of 2.
			// Other rows restore the values captured from the first inflated view.
			reHolder.statusView.setBackgroundResource(R.drawable.fq_quick_left_top_bg);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reHolder.contentView.getLayoutParams();
			params.topMargin = 2;
			reHolder.contentView.setPadding(0, 0, 0, 2);

		} else {
			reHolder.statusView.setBackgroundResource(R.drawable.fq_quick_item_bg);
			((RelativeLayout.LayoutParams) reHolder.contentView.getLayoutParams()).topMargin = contentTopMargin;
			reHolder.contentView.setPadding(contentPadding[0], contentPadding[1], contentPadding[2], contentPadding[3]);
		}

		// 删除按鈕
		if (mode == DishEditMode.DEL) {
			// In delete mode, the delete button replaces the thumbnail with an animation.
			reHolder.swipeActionView.setVisibility(View.VISIBLE);
			reHolder.thumbnail.setVisibility(View.GONE);
			reHolder.swipeActionView.startAnimation(picAnim);
		} else {
			// True when the delete button was visible on the previous bind, meaning the row has
			// just left delete mode, so the returning thumbnail is animated.
			boolean refreshPicture = reHolder.swipeActionView.getVisibility() == View.VISIBLE;
			reHolder.swipeActionView.setVisibility(View.GONE);
			reHolder.thumbnail.setVisibility(View.VISIBLE);
			reHolder.thumbnail.setTag(dish);
			reHolder.thumbnail.setOnClickListener(new PicClickListener());
			if (!TextUtils.isEmpty(dish.getPic())) {
				int result = super.bindImage(position, reHolder.thumbnail);
				// For results 1 and 2 the loading drawable is shown. The bitmap then arrives
				// through onImageLoaded.
				if (result == 1 || result == 2) {
					reHolder.thumbnail.setImageResource(R.drawable.fq_public_dish_album_loading);
				}
				if (refreshPicture) {
					reHolder.thumbnail.startAnimation(picAnim);
				}
			} else {
				// 没有图片
				reHolder.thumbnail.setImageResource(R.drawable.fq_quick_menu_item_nopic);
			}
		}

		// Add mode shows the plus button in place of the classify icon.
		if (mode == DishEditMode.ADD) {
			reHolder.sideIcon.setVisibility(View.VISIBLE);
			reHolder.addIcon.setVisibility(View.GONE);
		} else {
			reHolder.sideIcon.setVisibility(View.GONE);
			reHolder.addIcon.setVisibility(View.VISIBLE);
		}

		// 加号
		reHolder.sideIcon.setTag(reHolder);
		// Listeners are created again on each bind; both read the holder from the tag set just
		// before, so they see the row's current indices.
		reHolder.sideIcon.setOnClickListener(new AddClickListener());
		// 删除
		reHolder.swipeActionView.setTag(reHolder);
		reHolder.swipeActionView.setOnClickListener(new DeleteClickListener());
		return convertView;
	}

	/**
	 * 根据行下标把对应菜品的数据显示到视图上
	 */
	private void updateItemView(DishViewHolder reHolder, boolean isChanged) {
		// The dish is read by the holder's viewType, so getView must have bound the holder first.
		DishBean tempDish = dishes.get(reHolder.viewType);
		if (reHolder != null && tempDish != null) {

			// 评论
			if (TextUtils.isEmpty(tempDish.getComment())) {
				reHolder.priceTipText.setVisibility(View.GONE);
				// The row height follows the comment, using the same rule as setMenu's footer
				// calculation, so the two stay in step.
				reHolder.rootView.getLayoutParams().height = itemHeight;
			} else {
				reHolder.rootView.getLayoutParams().height = commentHeight;
				reHolder.priceTipText.setVisibility(View.VISIBLE);
				reHolder.priceTipText.setText(tempDish.getComment());
			}

			// 爱心
			if (tempDish.getId() == attentionId) {
				tempDish.setlike(attention);
			}
			if (tempDish.islike()) {
				reHolder.dishIcon.setVisibility(View.VISIBLE);
			} else {
				reHolder.dishIcon.setVisibility(View.GONE);
			}

			// A dish without a name, such as the blank one added in add mode, shows only the
			// loading view.
			if (TextUtils.isEmpty(tempDish.getDishesname())) {
				// 名字为空时显示加载中
				reHolder.spaceView.setVisibility(View.VISIBLE);
				reHolder.errorText.setText(R.string.quick_item_loading);
			} else {
				// 显示菜品信息
				reHolder.spaceView.setVisibility(View.GONE);
				String tmpString = tempDish.getDishesname();
				// 菜品名称
				if (!TextUtils.isEmpty(tempDish.getCookingmethod())) {
					String cuisineName = tempDish.getCookingmethod();
					// Methods longer than four characters are cut to their first two characters
					// plus "..."; a method of four characters or fewer is kept whole.
					if (cuisineName.length() > 4) {
						cuisineName = cuisineName.substring(0, 2) + "...";
					}
					tmpString = tempDish.getDishesname() + "[" + cuisineName
							+ "]";
				}
				reHolder.nameText.setText(tmpString);
				// 菜品价格
				String tempPriceStr = PriceFormatter.format(tempDish.getPrice());
				if (!TextUtils.isEmpty(tempDish.getUnit())) {
					tempPriceStr = tempPriceStr + "/" + tempDish.getUnit();
				}
				String tempPriceSb = context.getString(R.string.quick_title_price, tempPriceStr);
				reHolder.restaurantText.setText(tempPriceSb);
				// 菜品标签
				if (!TextUtils.isEmpty(tempDish.getLabelshortname())) {
					reHolder.countText.setText(tempDish.getLabelshortname());
					reHolder.countText.setVisibility(View.VISIBLE);
				} else {
					reHolder.countText.setVisibility(View.GONE);
				}
				// 推荐理由或点赞数
				List<String> strings = tempDish.getRecommendlist();
				// At most two reasons are shown, joined by a comma: a list of a, b and c gives "a,
				// b". With reasons, the like count text is cleared; without reasons, the like
				// count is shown only when it is above zero.
				if (strings != null && strings.size() > 0) {
					String tmpInfo = strings.get(0);
					if (strings.size() > 1) {
						tmpInfo += ", " + strings.get(1);
					}
					reHolder.presentIcon.setBackgroundResource(R.drawable.fq_dishchooser_list_item_recommend_icon);
					reHolder.tipText.setText(tmpInfo);
					reHolder.priceText.setText("");
					// 有图片时推荐理由位于图片左侧
					RelativeLayout.LayoutParams tipTextLayoutParams = (RelativeLayout.LayoutParams) reHolder.tipText
							.getLayoutParams();
					if (TextUtils.isEmpty(tempDish.getPic())) {
						// Adding the rule with anchor 0 removes LEFT_OF, so without a picture the
						// reason is not positioned beside one.
						tipTextLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
					} else {
						tipTextLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.dishchooser_list_item_pic);
					}
					reHolder.tipText.setLayoutParams(tipTextLayoutParams);
				} else {
					reHolder.presentIcon.setBackgroundResource(0);
					reHolder.tipText.setText("");
					int clickCount = tempDish.getLikecount();
					if (clickCount > 0) {
						reHolder.presentIcon.setBackgroundResource(R.drawable.fq_quick_menu_item_like_icon);
						reHolder.priceText.setText(context.getResources().getString(R.string.quick_item_hot, clickCount));
						reHolder.priceText.setVisibility(View.VISIBLE);
					} else {
						reHolder.priceText.setVisibility(View.GONE);
					}
				}

				// 图片
				if (isChanged) {
					if (!TextUtils.isEmpty(tempDish.getPic())) {
						reHolder.thumbnail.setImageResource(R.drawable.fq_public_dish_album_loading);
						reHolder.thumbnail.setVisibility(View.VISIBLE);
					} else {
						reHolder.thumbnail.setVisibility(View.GONE);
					}
					cancelEntry(reHolder.viewType);
				}
				// 菜类型
				reHolder.addIcon.setBackgroundResource(classifyIcons.get(tempDish.getClassshow()));
			}
		}
	}

}
