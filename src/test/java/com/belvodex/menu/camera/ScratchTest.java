package com.belvodex.menu.camera;
import android.hardware.Camera;
import android.view.SurfaceView;
import com.dortefen.android.lib.camera.CameraHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
  @Test public void t() throws Exception {
    Camera c = Camera.open();
    Camera.Parameters p = c.getParameters();
    System.out.println("PARAMS " + p.flatten());
    CameraHelper.init(RuntimeEnvironment.getApplication(), null);
    SurfaceView v = new SurfaceView(RuntimeEnvironment.getApplication());
    CameraHelper.getInstance().openCamera(v.getHolder(), null, false);
  }
}
