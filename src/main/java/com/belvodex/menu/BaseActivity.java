/*
 * Screens subclass this and provide initViews and initData. onCreate first copies a saved
 * reservation, location and cart back into Application, then calls initViews, looks up and wires
 * the title bar, calls initData and registers the exit receiver; onDestroy unregisters it. The
 * leaving flag links onUserLeaveHint, onResume and onSaveInstanceState, and the overridden
 * startActivity methods keep it false when the app opens its own screens. loadImage, ImageLoadTask
 * and ImageLoadHandler collect loaded bitmaps in bitmapRefs, which onDestroy recycles.
 */
package com.belvodex.menu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.SoundPlayer;
import com.belvodex.menu.network.HttpCache;
import com.belvodex.menu.ui.activitys.HomeActivity;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for screens. It wires the shared title bar and saves the reservation, location and cart
 * when the user leaves the app. It finishes when the "com.belvodex.exist" local broadcast arrives.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener
{

	/**
	 * The handler is built on the calling thread and needs that thread's Looper, so call this from
	 * the UI thread; the callback then runs there.
	 */
	public final void loadImage(ImageView imageView, String url,
			ImageLoadCallback callback) {
		ImageLoadHandler handler = new ImageLoadHandler(this, callback, imageView);
		BackgroundExecutor.getInstance().execute(
				new ImageLoadTask(this, url, handler));
	}

	public TextView titleText;

	public Button rightButton;

	protected ImageButton leftImageButton;

	public ImageButton rightImageButton;

	protected TextView leftIconText;
	protected ImageView titleIcon;

	public ProgressBar rightProgressBar;

	protected Button leftButton;
	public SoundPlayer pageHelper;
	/**
	 * True from onUserLeaveHint until the next onResume; only then does onSaveInstanceState write
	 * the extra state.
	 */
	private boolean leaving = false;
	public final void setLoadingView(LoadingOverlay loadingView) {
		if (loadingView != this.loadingView) {
			this.loadingView = loadingView;
		}
	}

	public LoadingOverlay loadingView;

	private BroadcastReceiver existReceiver = new ExitReceiver(this);

	/**
	 * Set by ExitReceiver so finish does not open HomeActivity.
	 */
	boolean skipHome;
	/**
	 * Created by ImageLoadHandler on the first loaded bitmap; stays null if none was loaded.
	 */
	List<SoftReference<Bitmap>> bitmapRefs;

	@Override
	public void onClick(View v)
	{
		// Only the left image button has a case; clicks on rightButton, rightImageButton and
		// leftButton do nothing here unless a subclass overrides onClick.
		switch(v.getId()){
			case R.id.title_left_image_btn:
				onBackPressed();
		break;
	}
	}

	protected abstract void initViews();

	protected abstract void initData();

	@Override
	protected void onDestroy() {
		if (loadingView != null) {
			loadingView.unregisterNetworkListener();
		}
		if (bitmapRefs != null && bitmapRefs.size() > 0) {
			Iterator<SoftReference<Bitmap>> iter = bitmapRefs.iterator();
			while (iter.hasNext()) {
				SoftReference<Bitmap> ref = iter.next();
				// Only live, unrecycled bitmaps are removed and recycled; entries already cleared
				// by the garbage collector or recycled elsewhere stay in the list.
				if (ref != null && ref.get() != null && !ref.get().isRecycled()) {
					iter.remove();
					ref.get().recycle();
				}
			}
		}
		super.onDestroy();
		LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
		instance.unregisterReceiver(existReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Each saved value is restored only when the live one is empty (reservation without
		// ctname, location without latitude, empty cart), so state still held in the process wins
		// over the bundle.
		if(savedInstanceState != null){
			Object reserve = savedInstanceState.get("restaurant");
			if(reserve != null && Application.getReservation().getCtname() == null){
				// setReservation keeps the current people count and purpose, so the saved ones are
				// put there first.
				RestaurantBean restored = (RestaurantBean) reserve;
				Application.getReservation().setPeoplenum(restored.getPeoplenum());
				Application.getReservation().setPurpose(restored.getPurpose());
				Application.setReservation(restored);
			}
			Object location = savedInstanceState.get("location");
			if(location != null && Application.getAppServices().getLocationInfo().getLatitude() == null){
				Application.getAppServices().setLocationInfo((LocationInfo)location);
			}
			Object cart = savedInstanceState.get("cart");
			if(cart != null && Application.getCart().size()== 0){
				Application.setCart((ArrayList<DishBean>)cart);
			}
		}
		// Hardware volume keys then change the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		pageHelper = new SoundPlayer();
		pageHelper.init(this);
		// initViews runs before the findViewById calls, so a subclass must set its content view
		// there; title views missing from the layout stay null and are skipped.
		this.initViews();
		leftButton = (Button) findViewById(R.id.title_left_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		rightButton = (Button) findViewById(R.id.title_right_btn);
		leftImageButton = (ImageButton) findViewById(R.id.title_left_image_btn);
		leftIconText = (TextView) findViewById(R.id.title_left_icon);
		rightImageButton = (ImageButton) findViewById(R.id.title_right_image_btn);
		titleIcon = (ImageView) findViewById(R.id.title_icon);
		rightProgressBar = (ProgressBar) findViewById(R.id.title_right_probar);
		if (null != leftButton) {
			leftButton.setOnClickListener(this);
			leftButton.setText("返回");
		}
		if (null != titleText) {
			titleText.setText(R.string.home_title_text);
		}
		if (null != rightButton) {
			rightButton.setOnClickListener(this);
		}
		if (null != leftImageButton) {
			leftImageButton.setOnClickListener(this);
		}
		if (null != rightImageButton) {
			rightImageButton.setOnClickListener(this);
		}
		// Runs after the title bar is wired, so subclasses can change titleText and the buttons
		// here.
		this.initData();
		LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
		instance.registerReceiver(existReceiver, new IntentFilter("com.belvodex.exist"));
	}

	@Override
	public void finish()
	{
		Serializable obj = getIntent().getSerializableExtra("notifiy_message");
		// A screen opened with the notifiy_message extra, as the last activity of its task, opens
		// HomeActivity in a new task on close, unless the exit broadcast caused the close.
		if(obj!= null && isTaskRoot() && !skipHome){
			Intent intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		super.finish();
		overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
	}

	@Override
	public void onBackPressed()
	{
		EventTracker.trackEvent(getBaseContext(), "back");
		finish();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Each item is saved under the same condition it is restored on in onCreate;
		// getReservation never returns null, so only getCtname decides.
		if(leaving){
			if(Application.getReservation() != null && Application.getReservation().getCtname() != null){
				outState.putSerializable("restaurant", Application.getReservation());
			}
			LocationInfo locaitonInfo = Application.getAppServices().getLocationInfo();
			if(locaitonInfo != null && locaitonInfo.getLatitude() != null ){
				outState.putSerializable("location", locaitonInfo);
			}
			if(Application.getCart().size() > 0){
				outState.putSerializable("cart", Application.getCart());
			}
			HttpCache.getInstance(this).saveAsync();
		}
	}

	@Override
	protected void onUserLeaveHint(){
		super.onUserLeaveHint();
		leaving = true;
	}
	@Override
	protected void onResume(){
		super.onResume();
		leaving = false;

	}
	@Override
	public void startActivity(Intent intent)
	{
		if (intent != null) {
			// FLAG_ACTIVITY_NO_USER_ACTION stops Android from calling onUserLeaveHint on this
			// activity when it opens another screen, so leaving stays false.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		}
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		}
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
	}

}
