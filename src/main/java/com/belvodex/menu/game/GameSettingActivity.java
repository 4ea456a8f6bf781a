/*
 * Lets the user pick a player count and whether to include a blank, previews the civilian and
 * undercover counts, and starts GameMainActivity with those choices. Each gallery selection maps
 * its position to a player count and calls applyRoleCounts, which writes CardDealer's static
 * counts that the game screen later reads when dealing seats. Toggling the blank switch updates
 * hasBlank and sends a message to the handler; with 4 players the blank stays off.
 */
package com.belvodex.menu.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;

/**
 * 游戏设置
 */
public class GameSettingActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener,
		CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private NumberImageAdapter peopleAdapter;
	private ToggleButton blankSwitch;
	private ImageView peopleIcon;
	private Gallery peopleGallery;
	private ImageView leftArrow;
	TextView civilianRightText, undercoverRightText;

	CardDealer dealer;

	@Override
	protected final void initViews() {
		setContentView(R.layout.game_setting_main);
		peopleIcon = (ImageView) findViewById(R.id.home_people_switch);
		peopleGallery = (Gallery) findViewById(R.id.home_people_gallery);
		civilianRightText = (TextView) findViewById(R.id.game_pingmin_right_text);
		undercoverRightText = (TextView) findViewById(R.id.game_wodi_right_text);
		blankSwitch = (ToggleButton) findViewById(R.id.spy_switch_blank);
		blankSwitch.setOnCheckedChangeListener(this);
		blankSwitch.setOnClickListener(this);
		leftArrow = (ImageView) findViewById(R.id.game_people_left);
		findViewById(R.id.game_begin_bg_on).setOnClickListener(this);
		// Selecting fires onItemSelected, which uses the views above.
		peopleAdapter = new NumberImageAdapter(this);
		peopleGallery.setAdapter(peopleAdapter);
		peopleGallery.setOnItemSelectedListener(this);
		peopleGallery.setSelection(0);
	}

	@Override
	protected final void initData() {
		leftImageButton.setOnClickListener(this);
		titleText.setText(R.string.game_name);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.game_help);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 show the left arrow; a position maps to count - 4, so position 0 means
		// 4 players.
		if (position < 2) {
			leftArrow.setVisibility(View.VISIBLE);
		} else {
			leftArrow.setVisibility(View.INVISIBLE);
		}
		int resId = peopleAdapter.getBigNumber(position);
		peopleIcon.setImageResource(resId);
		peopleCount = position + 4;

		// Recomputes the shared role counts for the new size with the current blank choice; for
		// example, position 2 without a blank gives 6 players, 4 civilians and 2 undercover.
		int count = peopleCount;
		dealer = new CardDealer(getApplicationContext(), count);
		dealer.applyRoleCounts(hasBlank);

		civilianRightText.setText(CardDealer.civilianCount + "");
		undercoverRightText.setText(CardDealer.undercoverCount + "");
		// 如果游戏人数为4，不勾选白板按钮
		if (peopleCount == 4) {
			blankSwitch.setChecked(false);
		} else {
			blankSwitch.setClickable(true);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Starts at 4 to match gallery position 0; both listeners read it to keep the blank off at 4
	 * players.
	 */
	private int peopleCount = 4;
	boolean hasBlank = false;

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// At 4 players the choice is forced off and no message is sent; otherwise the new value is
		// stored and message 0 goes to the handler.
		if (peopleCount == 4) {
			hasBlank = false;
		} else {
			hasBlank = checked;
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}
		Log.e("ishave", hasBlank + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image_btn:
			EventTracker.trackEvent(getBaseContext(), "back");
			finish();
			break;
		case R.id.title_right_btn:
			// 游戏帮助
			Intent intent = new Intent(getBaseContext(), GameHelpActivity.class);
			this.startActivity(intent);
			break;
		case R.id.spy_switch_blank:
			// 如果游戏人数为4，不勾选白板按钮
			if (peopleCount == 4) {
				blankSwitch.setChecked(false);
				// Locks the switch at 4 players; onItemSelected makes it clickable again once a
				// larger count is chosen.
				blankSwitch.setClickable(false);
				Toast.makeText(
						this,
						getResources().getString(
								R.string.game_setting_baiban_tip),
						Toast.LENGTH_SHORT).show();
			} else {
				blankSwitch.setClickable(true);
			}
			break;
		case R.id.game_begin_bg_on:
			Log.e("mPeopleCount", peopleCount + "");
			Intent intentHome = new Intent();
			intentHome.setClass(this, GameMainActivity.class);
			// Extra keys must match those GameMainActivity reads.
			intentHome.putExtra("PeopleCount", peopleCount);
			intentHome.putExtra("ishava_empty", hasBlank);
			startActivity(intentHome);
			break;
		default:
			break;
		}
	}

	/**
	 * Created with this activity instance; it receives the message sent from onCheckedChanged.
	 */
	Handler handler = new SettingHandler(this);
}
