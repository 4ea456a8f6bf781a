package com.belvodex.menu.service;

final class OrderSyncRunnable implements Runnable {
    final OrderSyncService service;

    OrderSyncRunnable(OrderSyncService service) { this.service = service;}

    /**
     * Runs every sync step in this fixed order on the calling thread: reads the local orders that
     * are new, changed or deleted, sends them to the server, then fetches the user's orders and
     * their pictures, and stops the service. A failed step stops the sync, and the later steps
     * that check it (all but deleteOrders) then do nothing.
     */
    @Override
    public final void run()
    {
        service.loadUnuploadedOrders();
        service.loadUpdatedOrders();
        service.loadDeletedOrders();
        service.uploadOrders();
        service.updateOrders();
        service.deleteOrders();
        service.downloadOrders();
        service.downloadImages();
        service.stopSync();
    }
}
