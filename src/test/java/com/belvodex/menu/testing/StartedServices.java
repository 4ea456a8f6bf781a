package com.belvodex.menu.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the starts of one service that the app asked for so far, oldest first, as the system would:
 * the service created and given each start intent. Starts of other services are dropped. An
 * IntentService's work then runs on its own thread: wait for its effect.
 */
public final class StartedServices {

    private StartedServices() {
    }

    /** Returns how many starts of the service ran. */
    public static int run(Class<? extends Service> type) {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, ++count);
            }
        }
        return count;
    }

    /** Runs every start the app asked for so far, of any service (implicit ones as the manifest resolves them), oldest first. */
    @SuppressWarnings("unchecked")
    public static int runAll() throws ClassNotFoundException {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
            Robolectric.buildService(type, intent).create().startCommand(0, ++count);
        }
        return count;
    }
}
