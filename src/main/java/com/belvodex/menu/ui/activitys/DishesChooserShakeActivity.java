/*
 * Shows a random pick of at most four dishes from the dish map passed in the intent as
 * "shake_dishes", and draws a new pick whenever a shake is detected. onCreate reads the map and
 * calls shuffleDishes, which refills the single group in dishGroups; that same list was bound to
 * the DishChooserAdapter in initViews, so the adapter sees each new pick after
 * notifyDataSetChanged. The ShakeDetector runs only between onResume and onPause.
 * showShakeAnimation shows a translucent overlay and schedules hideAnimationTask;
 * hideShakeAnimation stops the frame animation and hides the overlay. The cart button opens the
 * order screen only when the cart has items.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ShakeDetector;
import com.belvodex.menu.ui.adapters.DishChooserAdapter;
import com.belvodex.menu.ui.adapters.DishPicListener;
import com.belvodex.menu.ui.views.RotateArrow;
import com.belvodex.menu.ui.views.ShoppingCartButton;
import com.belvodex.menu.ui.views.listview.DishListViewLayout;
import com.belvodex.menu.ui.views.listview.ExpandableListView;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 选菜摇一摇.
 */
public class DishesChooserShakeActivity extends BaseActivity implements DishPicListener {

    ExpandableListView expandableList;
    RestaurantBean restaurant;
    View shakeAnimationLayout;
    ImageView shakeAnimationView;
    Runnable hideAnimationTask;
    /**
     * Holds the dishes to pick from, keyed by Long; onCreate replaces this empty map with the
     * intent extra before the first shuffle.
     */
    private Map<Long, DishBean> shakeDishes = new HashMap<Long, DishBean>();
    private DishChooserAdapter adapter;
    private ShoppingCartButton shoppingCartButton;
    private View footerView;
    private ShakeDetector shakeDetector;
    /**
     * The adapter keeps a reference to this instance, so shuffleDishes clears and refills it
     * rather than assigning a new list.
     */
    private List<List<DishBean>> dishGroups = new ArrayList<List<DishBean>>();
    /**
     * The previous pick, which shuffleDishes compares against so that the same four dishes in the
     * same order are not shown twice in a row.
     */
    private ArrayList<DishBean> chosenDishes = new ArrayList<DishBean>();

    /**
     * Plays the shake sound and shows the shake animation with one of four texts,
     * hiding it again after 600 ms.
     */
    static void showShakeAnimation(DishesChooserShakeActivity activity) {
        activity.pageHelper.playSound(2);
        ImageView shakeText = (ImageView) activity.shakeAnimationLayout.findViewById(R.id.dishlist_chooser_shake_text);
        // A negative id gives a negative remainder, which falls to default and leaves whichever
        // text image was set before.
        switch (Application.nextId() % 4) {
            case 0:
                shakeText.setBackgroundResource(R.drawable.dishlist_chooser_shake_text1);
                break;
            case 1:
                shakeText.setBackgroundResource(R.drawable.dishlist_chooser_shake_text2);
                break;
            case 2:
                shakeText.setBackgroundResource(R.drawable.dishlist_chooser_shake_text3);
                break;
            case 3:
                shakeText.setBackgroundResource(R.drawable.dishlist_chooser_shake_text4);
                break;
            default:
                break;
        }
        activity.shakeAnimationLayout.setVisibility(View.VISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) activity.shakeAnimationView.getBackground();
        // Stopping first makes start replay from the first frame even when the animation is still
        // running from an earlier shake.
        drawable.stop();
        drawable.start();
        // Dropping the pending task means that rapid shakes push the hide back to 600 ms after the
        // last shake.
        activity.shakeAnimationLayout.removeCallbacks(activity.hideAnimationTask);
        activity.shakeAnimationLayout.postDelayed(activity.hideAnimationTask, 600L);
    }

    /**
     * Needs adapter set by initViews and shakeDishes set by onCreate. With more than four dishes
     * it draws random distinct ones until it has four; otherwise it shows every dish in the map's
     * iteration order, so the pick never changes.
     */
    final void shuffleDishes() {
        dishGroups.clear();
        final List<List<DishBean>> groups = dishGroups;
        ArrayList<DishBean> chosenDishes = new ArrayList<DishBean>();
        if (shakeDishes.size() > 4) {
            Collection<DishBean> dishValues = shakeDishes.values();
            DishBean[] dishArray = dishValues.toArray(new DishBean[dishValues.size()]);
            Random random = new Random();
            while (chosenDishes.size() < 4) {
                int index = random.nextInt(dishArray.length);
                DishBean dish = dishArray[index];
                if (chosenDishes.contains(dish)) {
                    continue;
                }
                chosenDishes.add(dish);
                // Lists are equal only when they match element by element in order, so this can
                // trigger only on the fourth dish. For example, with a previous pick of [A,B,C,D]
                // and new draws A,B,C,D, D is removed and drawing continues until another unused
                // dish is drawn, such as E.
                if (this.chosenDishes.equals(chosenDishes)) {
                    chosenDishes.remove(dish);
                }
            }
        } else {
            // A map with four or fewer entries goes here whole, including an empty map, which
            // gives one empty group.
            chosenDishes.addAll(shakeDishes.values());
        }
        this.chosenDishes = chosenDishes;
        // The save runs on the background executor, so the UI thread is not held up on each shake.
        BackgroundExecutor.getInstance().execute(new SaveHistoryRunnable(this));
        // groups aliases dishGroups, so the list shown always holds exactly this one group.
        groups.add(this.chosenDishes);
        adapter.notifyDataSetChanged();
    }

    /**
     * Method Summary init views.
     */
    @Override
    protected final void initViews() {
        setContentView(R.layout.dishes_chooser_shake);
        shoppingCartButton = (ShoppingCartButton) findViewById(R.id.dishes_chooser_shake_shoppingcart);
        shoppingCartButton.setOnClickListener(this);
        DishListViewLayout viewLayout = (DishListViewLayout) findViewById(R.id.dishes_chooser_shake_list);
        restaurant = (RestaurantBean) getIntent().getSerializableExtra("restaurant");
        viewLayout.setRestaurant(restaurant);
        viewLayout.setCartButton(shoppingCartButton);
        viewLayout.setAnchorView(findViewById(R.id.dishes_chooser_shake_cart_animation_view));
        expandableList = viewLayout.getListView();
        LayoutInflater inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(R.layout.paginglist_footer, null);
        expandableList.setFooterView(footerView);
        adapter = new DishChooserAdapter(this, expandableList, shoppingCartButton, restaurant);


        // Binds the shared dishGroups list, which is still empty at this point and is filled later
        // by shuffleDishes.
        adapter.setData(dishGroups, null, false);

        adapter.setPicClickListener(this);
        expandableList.setFooterEnabled(false);
        expandableList.setHeaderEnabled(false);
        expandableList.setAdapter(adapter);

        TextView footerText = ((TextView) footerView.findViewById(R.id.paginglist_footer_hint_textview));
        RotateArrow footerArrow = ((RotateArrow) footerView.findViewById(R.id.paginglist_footer_hint_imageview));
        ProgressBar footerProgress = ((ProgressBar) footerView.findViewById(R.id.paginglist_footer_progressbar));
        ImageView footerImage = ((ImageView) footerView.findViewById(R.id.paginglist_footer_image));
        // The paging footer is used only as a decoration: its hint text, arrow and progress bar
        // stay hidden, and only its image is shown.
        footerText.setVisibility(View.INVISIBLE);
        footerArrow.setVisibility(View.INVISIBLE);
        footerProgress.setVisibility(View.INVISIBLE);
        footerImage.setVisibility(View.VISIBLE);
        shakeAnimationView = (ImageView) findViewById(R.id.dishlist_chooser_shake_animation);
        shakeAnimationLayout = findViewById(R.id.dishlist_chooser_shake_animation_layout);
        // Translucent black, drawn behind the shake animation.
        shakeAnimationLayout.setBackgroundColor(Color.parseColor("#c0000000"));
        hideAnimationTask = new RefreshRunnable(this);
    }

    @Override
    public final void onPicClick(final DishBean dish) {
        DishDetailActivity.start(this, dish, 0);
    }

    /**
     * Method Summary init data.
     */
    @Override
    protected final void initData() {
        titleText.setText("摇摇选菜");
    }

    public final void hideShakeAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) shakeAnimationView.getBackground();
        drawable.stop();
        shakeAnimationLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for request code 1 carries the like state and dish id that are
        // passed to the adapter.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            boolean isLike = intent.getExtras().getBoolean("dish_islike");
            long dishId = intent.getExtras().getLong("dish_id");
            adapter.setLikeState(isLike, dishId);
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        if (v.getId() == R.id.dishes_chooser_shake_shoppingcart) {
            // With an empty cart the click does nothing after the base handling.
            if (!Application.getCart().isEmpty()) {
                EventTracker.trackEvent(getBaseContext(), "allmenu_shake_order");
                startActivity(new Intent(this, PreOrderDetailActivity.class));
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageHelper.loadSound(2, R.raw.change);
        // Read before shuffleDishes, which reads this map.
        shakeDishes = (HashMap<Long, DishBean>) getIntent().getSerializableExtra("shake_dishes");
        shuffleDishes();
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setListener(new ShakeListener(this));
        // Posted so that it runs after the list has been laid out.
        expandableList.post(new ShakeTextPositioner(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with start in onResume, so shakes are not detected while the activity is paused.
        shakeDetector.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int peoplenum = restaurant.getPeoplenum();
        // Recomputed on each resume, so the cart summary reflects dishes added or removed on other
        // screens.
        double avgPrice = OrderDataHelper.totalPrice(Application.getCart());
        final String summary = OrderDataHelper.buildClassificationSummary(Application.getCart(), true);
        shoppingCartButton.setSummary(peoplenum, summary, avgPrice);
        this.shakeDetector.start();
    }
}
