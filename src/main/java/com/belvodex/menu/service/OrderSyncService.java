/*
 * Synchronizes the current user's orders between the local menu store and the push server on a
 * background thread. onStartCommand records the user, sets syncing and starts an OrderSyncRunnable
 * on a new thread. The protected step methods share the three order lists and the syncing flag.
 * downloadOrders, uploadOrders, updateOrders and downloadImages do nothing once syncing is false,
 * and a failure in any of them broadcasts "sync_failed" and calls stopSync. The load methods and
 * deleteOrders run regardless of the flag.
 */
package com.belvodex.menu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.SettingsStore;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.beans.PictureInfoBean;
import com.belvodex.menu.beans.UploadOrderResultBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.ServiceLocator;

import java.util.ArrayList;

public class OrderSyncService extends Service {
	/**
	 * Created once in the constructor and started on a fresh Thread for each sync run.
	 */
	private OrderSyncRunnable syncWorker;
	// 是否正在同步
	private boolean syncing;
	// 用户ID
	private String userId;

	// 未上传的订单
	private ArrayList<OrderBean> unuploadedOrders = new ArrayList<OrderBean>();
	// 更新的订单
	private ArrayList<OrderBean> updatedOrders = new ArrayList<OrderBean>();
	// 删除的订单
	private ArrayList<OrderBean> deletedOrders = new ArrayList<OrderBean>();

	public OrderSyncService() {
		syncWorker = new OrderSyncRunnable(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so the service can only be started, not bound.
		return null;
	}

	/**
	 * 加载订单的菜品
	 * 
	 * @param orderId 订单ID
	 */
	private ArrayList<OrderDishBean> loadDishes(long orderId) {
		return OrderDataHelper.toOrderDishes(ServiceLocator.getMenuService(this).queryOrderDishesCursor(orderId));
	}

	/**
	 * 下载单据
	 */
	protected final void downloadOrders() {
		if (syncing) {
			// extras[0] serves both as the download timestamp and as the raw_id matched below, and
			// extras[1] is the local order to update; a negative timestamp is sent as 0.
			long[] extras = ServiceLocator.getMenuService(this).getOrderIdsByUser(userId);
			long timestamp = extras[0];
			long orderId = extras[1];

			ArrayList<OrderBean> orders = ServiceLocator.getPushService().getOrdersByUser(userId,
					timestamp < 0 ? 0 : timestamp);
			if (orders != null) {
				// 为空表示无最新订单
				if (!orders.isEmpty()) {
					// Example: with extras {1200, 7}, a downloaded order whose raw_id is 1200
					// overwrites local order 7, and every other order is inserted.
					for (OrderBean order : orders) {
						order.setUploaded(true);
						order.setUser_id(userId);

						if (order.getRaw_id() == timestamp && orderId >= 0) {
							ArrayList<DishBean> dishes = new ArrayList<DishBean>();
							for (OrderDishBean orderDish : order.getDishes()) {
								dishes.add(OrderDataHelper.toDish(orderDish));
							}
							// Orders whose source is "ticket" are stored with flag 1, all others
							// with 0.
							boolean fromImg = "ticket".equals(order.getSource()) ? true
									: false;

							// The update receives both the downloaded dishes and the dishes
							// currently stored for the local order.
							ServiceLocator.getMenuService(this).updateOrder(orderId,
									order.getTotal_price(),
									order.getAverage_price(),
									OrderDataHelper.buildClassificationSummary(
											dishes, false),
									order.getDishes(),
									OrderDataHelper.toOrderDishes(ServiceLocator.getMenuService(this)
											.queryOrderDishesCursor(orderId)), order.getModity_time(), fromImg ? 1 : 0);
						} else {
							// 添加在后面
							ServiceLocator.getMenuService(this).insertOrder(order);
						}
					}
				}
				// An empty reply still counts as success; only a null reply fails.
				sendBroadcast(new Intent("download_orders_succeed"));
				Application.markDataLoaded();
			} else {
				sendBroadcast(new Intent("sync_failed"));
				stopSync();
			}
		}
	}

	/**
	 * 加载未上传的订单
	 */
	protected final void loadUnuploadedOrders() {
		// Each load method clears its list first, so a null reply leaves the list empty instead of
		// holding the previous run's orders.
		unuploadedOrders.clear();
		ArrayList<OrderBean> orders = ServiceLocator.getMenuService(this).getPendingOrders();
		if (orders != null) {
			unuploadedOrders.addAll(orders);
		}
	}

	/**
	 * 加载更新订单
	 */
	protected final void loadUpdatedOrders() {
		updatedOrders.clear();
		ArrayList<OrderBean> readUpdatedOrders = ServiceLocator.getMenuService(this)
				.getUploadedOrders();
		if (readUpdatedOrders != null) {
			updatedOrders.addAll(readUpdatedOrders);
		}
	}

	/**
	 * 加载删除的订单
	 */
	protected final void loadDeletedOrders() {
		deletedOrders.clear();
		ArrayList<OrderBean> readDeletedOrders = ServiceLocator.getMenuService(this)
				.getAllOrders();
		if (readDeletedOrders != null) {
			deletedOrders.addAll(readDeletedOrders);
		}
	}

	/**
	 * 停止同步
	 */
	protected final void stopSync() {
		// Clearing syncing makes the remaining guarded steps return at once and lets
		// onStartCommand begin a new run.
		syncing = false;
		stopSelf();
	}

	/**
	 * 上传本地生成的未上传的单据,本地单据raw_id小于0
	 */
	protected final void uploadOrders() {
		if (syncing) {
			boolean flag = true;// 上传是否成功

			for (OrderBean order : unuploadedOrders) {
				if (order.getRaw_id() < 0) {
					ArrayList<OrderDishBean> orderDishes = loadDishes(order
							.getId());
					UploadOrderResultBean uploadOrderResult = null;
					// 没有菜品的单据按上传失败处理
					if (orderDishes != null && !orderDishes.isEmpty()) {
						order.setDishes(orderDishes);
						uploadOrderResult = ServiceLocator
								.getPushService().uploadOrder(order);
					}
					// 上传成功
					if (uploadOrderResult != null) {
						// 修改原id的raw_id
						ServiceLocator.getMenuService(this).updateOrderPayment(order.getId(),
								uploadOrderResult.getOrderid(),
								uploadOrderResult.getClientaddtime());
					} else {
						// The first failure clears flag and stops the sync, and the syncing check
						// below then ends the loop.
						flag = false;
						sendBroadcast(new Intent(
								"sync_failed"));
						/** 重新恢复上传开关 */
						stopSync();
					}
				}

				if (!syncing) {
					flag = false;
					break;
				}
			}

			// With no unuploaded orders the loop is skipped and success is still broadcast.
			if (flag) {
				sendBroadcast(new Intent("upload_orders_succeed"));
			}
		}
	}

	/**
	 * 删除本地数据对应的服务器单据
	 */
	protected final void deleteOrders() {
		if (!deletedOrders.isEmpty()) {
			// nums holds server raw ids and ids the matching local ids, index for index; local
			// rows are removed only after the server confirms.
			long[] nums = new long[deletedOrders.size()];
			long[] ids = new long[deletedOrders.size()];
			for (int i = 0; i < deletedOrders.size(); i++) {
				nums[i] = deletedOrders.get(i).getRaw_id();
				ids[i] = deletedOrders.get(i).getId();
			}
			if (ServiceLocator.getPushService().deleteUploadedOrders(nums)) {
				// 清除deleted表
				ServiceLocator.getMenuService(this).deleteOrders(ids);
			}
		}
	}

	/**
	 * 下载图片到本地
	 */
	protected final void downloadImages() {
		if (syncing) {
			// The last picture timestamp is stored per user id, and each picid is parsed as a
			// timestamp, so a non-numeric picid throws NumberFormatException.
			SettingsStore prefDao = ServiceLocator.getCouponService(getApplicationContext());
			long photoTimestamp = prefDao.getLong(userId);
			ArrayList<PictureInfoBean> infoList = ServiceLocator.getPushService().getOrderPictures(Application.getCurrentUser().getUserid(),photoTimestamp);
			if (infoList != null) {
				if (!infoList.isEmpty()) {
					for (PictureInfoBean info : infoList) {
						if (ServiceLocator.getMenuService(this).updateOrderByCode(info.getDishesid(), info.getOrderid(), info.getPicname())) {
							long timestamp = Long.parseLong(info.getPicid());
							if (timestamp > photoTimestamp) {
								photoTimestamp = timestamp; // 设置全局时间戳为最新时间戳
								// Saved after each newer picture, so progress made before a later
								// exception is kept.
								prefDao.putLong(userId, photoTimestamp);
							}
						}
					}
				}
				sendBroadcast(new Intent("download_images_succeed"));
				Application.requestExit();
			} else {
				/** 重新恢复上传开关 */
				sendBroadcast(new Intent("sync_failed"));
				stopSync();
			}
		}
	}

	/* 上传更新后的单据 */
	protected final void updateOrders() {
		if (syncing) {
			// Unlike uploadOrders, an empty list sends no success broadcast.
			if (!updatedOrders.isEmpty()) {
				boolean flag = true;
				for (OrderBean order : updatedOrders) {
					// Only orders already on the server, with a non-negative raw_id, are pushed,
					// and their dishes are reloaded from the local store first.
					if (order.getRaw_id() >= 0) {
						ArrayList<OrderDishBean> orderDishes = loadDishes(order
								.getId());
						order.setDishes(orderDishes);
						if (ServiceLocator.getPushService().updateUploadedOrder(order)) {// 上传修改后的单据
							ServiceLocator.getMenuService(this).markOrderUploaded(order.getId());
						} else {
							flag=false;
							sendBroadcast(new Intent(
									"sync_failed"));
							stopSync();
						}
					}

					if (!syncing) {
						flag=false;
						break;
					}
				}
				if (flag) {
					sendBroadcast(new Intent("update_orders_succeed"));
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start request during a running sync is ignored, and userId is captured once per run.
		if (!syncing) {
			userId = Application.getCurrentUser().getUserid();
			syncing = true;
			new Thread(syncWorker).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
