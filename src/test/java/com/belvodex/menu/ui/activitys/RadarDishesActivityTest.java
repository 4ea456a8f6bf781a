package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.business.dispatch.PushHandlerFactory;
import com.belvodex.menu.business.dispatch.PushMessageHandler;
import com.belvodex.menu.testing.HostLocation;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;
import com.belvodex.menu.ui.views.listview.PagingListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadarDishesActivityTest {

    /** The radar (push type 11) locates the phone, lists the nearest dishes and loads the next page on a pull. */
    @Test
    public void radarListsNearbyDishesByPage() throws Exception {
        ApiSession.start("9001", "1", "39.914", "116.41");
        Context app = RuntimeEnvironment.getApplication();
        HostLocation.set(39.914, 116.41, "北京", "北京市东城区王府井大街");
        MessageNotifiyBean.PushMessage message = new MessageNotifiyBean.PushMessage();
        message.setMessagetype(11);
        Intent intent = ((PushMessageHandler) PushHandlerFactory.createHandler(message)).buildIntent(app, message);

        final RadarDishesActivity activity = Robolectric.buildActivity(RadarDishesActivity.class, intent).setup().get();
        Waits.until("the first page", () -> activity.adapter.getCount() > 0);
        assertEquals(20, activity.adapter.getCount());
        // nearest first: the restaurant at the fix
        assertEquals("101", activity.adapter.getFood(0).getId());

        // pull the list's end up past the footer and let go (Robolectric does not draw, so the
        // test runs the list's scroll frames)
        final PagingListView list = activity.pagingListView;
        list.setSelection(list.getCount() - 2); // the footer cannot be selected
        Waits.until("the list's end", () -> list.getLastVisiblePosition() == list.getCount() - 1);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        Waits.until("the second page", () -> {
            list.computeScroll();
            return activity.adapter.getCount() > 20;
        });
        // the last page: every dish of the seed's restaurants, the farthest (Shanghai) last
        assertEquals(30, activity.adapter.getCount());
        assertEquals("201", activity.adapter.getFood(29).getId());
    }
}
