package com.belvodex.menu.service;

final class OrderSyncRunnable implements Runnable {
    final OrderSyncService service;

    OrderSyncRunnable(OrderSyncService service) { this.service = service;}

    /**
     * Runs every sync step in this fixed order on the calling thread. Each step starts only after
     * the previous one returns.
     */
    @Override
    public final void run()
    {
        service.syncOrders();
        service.syncDeletedOrders();
        service.syncOrderDishes();
        service.syncFavoriteDishes();
        service.syncDishLikes();
        service.syncRestaurants();
        service.syncComments();
        service.syncPictures();
        service.syncUserInfo();
    }
}
