// The start's host (README "Start"): what Android and a launcher do for the app, under Robolectric.
// It starts the backend stand-in on 127.0.0.1:8089, sets the device location the Baidu location
// stand-in reports (system property start.location = "lat,lng,city", network provider; none = no fix),
// gives the device its external storage (mounted, with the free space of the real directory behind
// it: start.storage, kept between starts, or a new one), starts the launcher activity with the
// launcher's intent, runs the main looper while the app's background threads work (bounded time) and
// draws its frames, runs each service start the app asks for (one line each), does the user's steps
// (a setting: taps on shown texts or views, drags), follows each activity the app starts and goes back
// to the one below (with its result) when it finishes, and prints each screen's class name and
// visible text. It holds none of the app's logic. Run by stubs/start.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // the device's storage is there before the app starts
public class StartHost {

    static final int SCREENS = 10;
    static final long SETTLE_MS = Long.getLong("start.settle", 4000);
    static final long STEP_MS = 1000;

    final PrintStream out = System.out;
    /** The services running (created, not stopped), and the id of each one's last start. */
    final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    final Map<String, Integer> lastStart = new HashMap<String, Integer>();
    /** The activity starts that asked for a result, by intent. */
    final Set<Intent.FilterComparison> requests = new HashSet<Intent.FilterComparison>();
    int starts;

    @Test
    public void start() throws Exception {
        try {
            BackendServer.start(8089);
        } catch (BindException running) {
            out.println("(backend stand-in already running on 127.0.0.1:8089)");
        }
        mountStorage(System.getProperty("start.storage", ""));
        Application app = RuntimeEnvironment.getApplication();
        setLocation(app, System.getProperty("start.location", ""));
        Deque<String> user = steps(System.getProperty("start.user", ""));

        // the back stack of the screens' controllers
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 0; n < SCREENS && (intent != null || !stack.isEmpty()); n++) {
            Activity activity;
            if (intent != null) {
                ActivityController<? extends Activity> below = stack.peek();
                if (below != null && below.get().isFinishing()) {
                    stack.pop().pause().stop().destroy();
                } else if (below != null) {
                    below.pause().stop();
                }
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                stack.push(Robolectric.buildActivity(type, intent).setup());
                activity = stack.peek().get();
                out.println("== " + type.getName());
            } else {
                // the screen on top finished: the one below comes back, with the result when it asked for one
                ActivityController<? extends Activity> done = stack.pop().pause().stop();
                if (stack.isEmpty()) {
                    break;
                }
                activity = stack.peek().get();
                out.println("== back to " + activity.getClass().getName());
                stack.peek().restart().start();
                if (requests.contains(new Intent.FilterComparison(done.getIntent()))) {
                    shadowOf(activity).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                }
                stack.peek().resume();
                done.destroy();
            }
            intent = settle(app, activity, SETTLE_MS);
            show(activity);
            while (intent == null && !user.isEmpty() && !activity.isFinishing()) {
                String step = user.poll();
                out.println("   > " + step);
                act(activity, step);
                intent = settle(app, activity, STEP_MS);
                show(activity);
            }
            if (intent == null && !activity.isFinishing()) {
                break;
            }
        }
    }

    /** The user's steps: "text" taps the shown view with that text, "tap:id" taps view id, "swipe:id" drags across it; "x*3" repeats. */
    static Deque<String> steps(String setting) {
        Deque<String> steps = new ArrayDeque<String>();
        for (String step : setting.split(",")) {
            String[] repeat = step.trim().split("\\*");
            for (int i = 0; !repeat[0].isEmpty() && i < (repeat.length > 1 ? Integer.parseInt(repeat[1]) : 1); i++) {
                steps.add(repeat[0]);
            }
        }
        return steps;
    }

    /** A finger on the screen: a tap on the shown view with the text or id, or a left-to-right drag across the view with the id. */
    static void act(Activity activity, String step) {
        View root = activity.getWindow().getDecorView();
        boolean swipe = step.startsWith("swipe:");
        String id = step.startsWith("tap:") || swipe ? step.substring(step.indexOf(':') + 1) : null;
        View view = id != null ? activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()))
                : find(root, step);
        if (view == null || !view.isShown()) {
            throw new IllegalStateException("nothing shown for \"" + step + "\"");
        }
        // the user scrolls it into sight first
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + (swipe ? 1 : view.getWidth() / 2f);
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; swipe && i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (view.getWidth() - 1) * i / 10f, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                swipe ? at[0] + view.getWidth() : x, y, 0));
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's external storage: mounted, with the size and free space of the real directory behind it (dir, or a new one when empty). */
    static void mountStorage(String dir) throws IOException {
        if (!dir.isEmpty()) {
            ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(Paths.get(dir).toAbsolutePath()));
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(sd, blocks(sd.getTotalSpace()), blocks(sd.getFreeSpace()), blocks(sd.getUsableSpace()));
    }

    static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }

    /** The device's network fix ("lat,lng,city" — the city is what Baidu's service names), or none when empty. */
    static void setLocation(Context context, String setting) {
        if (setting.isEmpty()) {
            return;
        }
        String[] parts = setting.split(",");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(Double.parseDouble(parts[0].trim()));
        fix.setLongitude(Double.parseDouble(parts[1].trim()));
        fix.setTime(System.currentTimeMillis());
        if (parts.length > 2) {
            Bundle extras = new Bundle();
            extras.putString("city", parts[2].trim());
            fix.setExtras(extras);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /**
     * Runs the main looper (its clock along with real time) while background threads work, drawing
     * the screen each frame as the display would (Robolectric draws nothing itself), until the app
     * starts another activity or ms pass; runs each service start the app asked for meanwhile.
     * Returns the started activity's intent or null.
     */
    Intent settle(Application app, Activity screen, long ms) throws InterruptedException, ClassNotFoundException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runServices(app);
            View root = screen.getWindow().getDecorView();
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
            if (forResult != null && forResult.requestCode >= 0) {
                requests.add(new Intent.FilterComparison(forResult.intent));
            }
            if (next != null) {
                shadowOf(Looper.getMainLooper()).idle();
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Runs the service starts the app asked for, oldest first, as the system does (implicit intents
     * resolved through the manifest): the service is created unless it runs, and given the start
     * intent; once it stopped itself (stopSelf(), or stopSelf(id) of its last start) it is destroyed.
     * An IntentService's work goes on on its own thread.
     */
    void runServices(Application app) throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            out.println("   * service " + name);
            ServiceController<? extends Service> service = services.get(name);
            if (service != null && shadowOf(service.get()).isStoppedBySelf()
                    && (shadowOf(service.get()).getStopSelfId() == 0 || shadowOf(service.get()).getStopSelfId() == lastStart.get(name))) {
                service.destroy();
                service = null;
            }
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            lastStart.put(name, ++starts);
            service.withIntent(intent).startCommand(0, starts);
        }
    }

    void show(Activity activity) {
        for (String line : texts(activity.getWindow().getDecorView())) {
            out.println("   " + line);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            out.println("   -- dialog");
            for (String line : texts(dialog.getWindow().getDecorView())) {
                out.println("   " + line);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            out.println("   -- toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    /** Visible text of the view tree, in layout order; buttons in brackets. */
    static List<String> texts(View root) {
        List<String> lines = new ArrayList<String>();
        collect(root, lines);
        return lines;
    }

    static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim().replace('\n', ' ');
            if (!text.isEmpty()) {
                lines.add(view instanceof Button ? "[" + text + "]" : text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }
}
