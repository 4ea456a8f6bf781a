/*
 * Checks shake-to-draw. An accelerometer is registered on the shadow SensorManager, restaurant 103
 * is set, and the menu's whole list is loaded. The sensitivity SeekBar on MoreActivity is then
 * driven to 0 to show that a shake is ignored, and to 100 to show that a shake opens
 * DishesChooserShakeActivity. That screen must show four dishes of restaurant 103, and a further
 * shake must replace them. shake() sends timed, alternating readings to every registered listener.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class DishesChooserShakeActivityTest {

    /** Shaking the all-menu opens the shake chooser with random dishes; shaking there draws again. */
    @Test
    public void shakeDrawsRandomDishes() throws Exception {
        ApiSession.start("9001", "1", "39.914", "116.41");
        Application.getAppServices().getLocationInfo().setCityName("北京"); // the settings screen shows it
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added to the shadow manager so that listeners registered by the screens receive the
        // events shake() sends.
        shadowOf(sensors).addSensor(accelerometer);
        Application.setRestaurant(ServiceLocator.getCacheService().getRestaurant("103", "1"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MenuActivity.start(host, 2);
        final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Restaurant 103's whole menu has six dishes, and the test waits until all six are indexed
        // by id.
        Waits.until("the whole menu", () -> menu.recommendView.dishById.size() == 6);

        // the settings screen's sensitivity at 0 lets no shake through
        SeekBar sensitivity = (SeekBar) Robolectric.buildActivity(MoreActivity.class).setup().get().findViewById(R.id.rate_control_bar);
        shadowOf(sensitivity).getOnSeekBarChangeListener().onProgressChanged(sensitivity, 0, true);
        shake(sensors, accelerometer);
        // A second of looper time gives a shake every chance to start an activity before the test
        // asserts that none did.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(menu).peekNextStartedActivity());

        shadowOf(sensitivity).getOnSeekBarChangeListener().onProgressChanged(sensitivity, 100, true);
        shake(sensors, accelerometer);
        Waits.until("the shake chooser", () -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(DishesChooserShakeActivity.class.getName(), intent.getComponent().getClassName());
        menu.finish();

        final DishesChooserShakeActivity chooser = Robolectric.buildActivity(DishesChooserShakeActivity.class, intent).setup().get();
        List<Long> first = shownDishes(chooser);
        assertEquals(4, first.size());
        for (long id : first) {
            // Dividing by 100 must give the restaurant. For example, id 10305 / 100 = 103.
            assertEquals(103, id / 100);
        }
        shake(sensors, accelerometer);
        // The draw is random, so the test waits for any list that differs from the first draw,
        // which must still hold four dishes.
        Waits.until("another draw", () -> !shownDishes(chooser).equals(first));
        assertEquals(4, shownDishes(chooser).size());
    }

    /** Four samples, each over 100 ms after the last and far from it: three peaks within the check period. */
    private static void shake(SensorManager sensors, Sensor accelerometer) throws InterruptedException {
        // Five readings, each sent after a 120 ms sleep, alternate between +15 and -15 on all
        // three axes.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(120);
            float v = i % 2 == 0 ? 15f : -15f;
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {v, v, v}).build());
        }
    }

    /**
     * Collects ids only for DishBean items, skipping adapter items of other types.
     */
    private static List<Long> shownDishes(DishesChooserShakeActivity chooser) {
        ListAdapter adapter = chooser.expandableList.getAdapter();
        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof DishBean) {
                ids.add(((DishBean) adapter.getItem(i)).getId());
            }
        }
        return ids;
    }
}
