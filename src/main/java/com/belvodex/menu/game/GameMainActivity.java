/*
 * Runs one round of the party game: on start it draws a word pair, gives every seat the civilian
 * word, then overwrites randomly chosen seats with undercover players and, when enabled, one
 * blank, and lays out one face-down card per player. Players take cards one by one; showKeyword
 * reveals the word for the current player, and the remember button moves that card into the grid.
 * Once everyone has seen a word, long-pressing grid items votes players out. Each vote recounts
 * eliminated roles against a threshold derived from the player count to decide whether civilians,
 * undercover players or the blank win. Role totals come from the static counts in CardDealer,
 * which the settings screen sets.
 */
package com.belvodex.menu.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.CommonDialog;
import com.dortefen.appcommons.views.IntercepterRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏主页
 */
public class GameMainActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	CardRelativeLayout cardLayout;
	ImageView animToCard;
	ImageView cardShow;
	View currentCard;
	private TextView choiceText;
	TextView keywordText;
	private ImageView cardView;
	GridView gridView;
	private SelectItemAdapter cardAdapter;
	IntercepterRelativeLayout interceptLayout;
	private ImageView rememberButton;
	RelativeLayout selectCardLayout;
	private ImageView winBoardImg;
	private TextView winWordView;
	private TextView spyNumberText;
	private TextView blankNumberText;
	private TextView pingminWordText;
	private TextView wodiWordText;
	private RelativeLayout gameOverLayout;
	private ImageView shiningLight;
	private RelativeLayout onceLayout;
	RelativeLayout cardOpTip;
	RelativeLayout cardTip;
	private GameConfig player;
	private CardDealer dealer;
	private GameConfig undercoverPlayer;
	private GameConfig blankPlayer;
	private WordPair wordPair;
	/**
	 * Roles by seat, where index 0 is seat 1; mode 0 is civilian, 1 undercover and 2 blank, and
	 * enabled false means voted out.
	 */
	List<GameConfig> players = new ArrayList<GameConfig>();
	/**
	 * Read as a 1-based count of cards taken: the current player is players.get(currentIndex - 1).
	 */
	int currentIndex = 0;
	int peopleCount;
	/**
	 * Grid images in seat order; each confirmed card is inserted at currentIndex - 1.
	 */
	private List<Integer> cardResIds = new ArrayList<Integer>();
	private boolean hasBlank;
	/**
	 * 平民翻牌次数
	 */
	private int civilianFlipped = 0;
	/**
	 * 卧底翻牌次数
	 */
	private int wodiFlipped = 0;
	/**
	 * Counts blank players voted out, alongside the two counters above.
	 */
	private int blankFlipped = 0;
	/**
	 * 1-based seat of the last blank found by collectRoleIndices; it is not reset between calls.
	 */
	private int blankIndex;
	/**
	 * 1-based seats of undercover players, refilled by collectRoleIndices.
	 */
	private List<Integer> winnerIndices = new ArrayList<Integer>();

	/**
	 * Replaces all cards with count new face-down images of the configured size, each with its own
	 * click listener, then has the layout arrange them; the cardView field ends up holding the
	 * last card created.
	 */
	private void addCardViews(int count) {
		cardLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			cardView = new ImageView(this);
			cardView.setImageResource(R.drawable.game_card_hide);
			cardView.setScaleType(ImageView.ScaleType.FIT_XY);
			android.widget.RelativeLayout.LayoutParams args = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(
							R.dimen.game_select_card_width),
					getResources().getDimensionPixelOffset(
							R.dimen.game_select_card_height));
			cardLayout.addView(cardView, args);
			cardView.setOnClickListener(new ActivityClickListener(this));
		}
		cardLayout.arrangeCards();
	}

	/**
	 * 隐藏选牌层，随后执行选牌任务
	 */
	static void postSelectCard(GameMainActivity activity, View firstView, View secondView) {
		activity.selectCardLayout.setVisibility(View.INVISIBLE);
		// Posting queues the fly-in task on the layout's message queue, behind the visibility
		// change, instead of running it inline.
		activity.selectCardLayout.post(new FlyInAnimationTask(activity, firstView, secondView));
	}

	/**
	 * 平民获胜时的处理
	 */
	private void showCivilianWin() {
		EventTracker.trackEvent(getBaseContext(), "game_end");
		gameOverLayout.setVisibility(View.VISIBLE);
		playWinAnimation();
		winBoardImg
				.setBackgroundResource(R.drawable.game_pingmin_bg_board_popuwin);
		winWordView.setBackgroundResource(R.drawable.game_pingmin_word);
		collectRoleIndices();
		StringBuffer sb = new StringBuffer("");
		// Each pass sets the text to the whole buffer so far, so the final text lists every
		// undercover seat; for modes [0,1,0,2,1], winnerIndices is [2,5] and the text ends as "2 5
		// ".
		for (int i = 0, len = winnerIndices.size(); i < len; i++) {
			spyNumberText.setText(sb.append(winnerIndices.get(i)).append(" "));
		}
		if (hasBlank) {
			blankNumberText.setText("" + blankIndex);
		} else {
			blankNumberText.setVisibility(View.GONE);
		}
		pingminWordText.setText(wordPair.getCivilianWord());
		wodiWordText.setText(wordPair.getUndercoverWord());
	}

	/**
	 * 卧底获胜时的处理
	 */
	private void showUndercoverWin() {
		EventTracker.trackEvent(getBaseContext(), "game_end");
		gameOverLayout.setVisibility(View.VISIBLE);
		playWinAnimation();
		// Same summary as the civilian win; only the board and title images differ.
		winBoardImg.setBackgroundResource(R.drawable.game_wodi_bg_board_popuwin);
		winWordView.setBackgroundResource(R.drawable.game_wodi_word);
		collectRoleIndices();
		StringBuffer sb = new StringBuffer("");
		for (int i = 0, len = winnerIndices.size(); i < len; i++) {
			spyNumberText.setText(sb.append(winnerIndices.get(i)).append(" "));
		}
		if (hasBlank) {
			blankNumberText.setText("" + blankIndex);
		} else {
			blankNumberText.setVisibility(View.GONE);
		}
		pingminWordText.setText(wordPair.getCivilianWord());
		wodiWordText.setText(wordPair.getUndercoverWord());
	}

	/**
	 * 收集角色编号
	 */
	private void collectRoleIndices() {
		// Clearing first keeps repeated calls from listing seats twice; blankIndex is simply
		// overwritten, so with several blanks the last one found is kept.
		winnerIndices.clear();
		final int len = players.size();
		for (int i = 0; i < len; i++) {
			if (players.get(i).getMode() == 1) {
				winnerIndices.add(i + 1);
			} else if (players.get(i).getMode() == 2) {
				blankIndex = i + 1;
			}
		}
	}

	/**
	 * 禁止点击翻开的牌并显示选牌层
	 */
	static void showSelectCardLayout(GameMainActivity activity) {
		activity.cardShow.setClickable(false);
		activity.selectCardLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 播放获胜动画
	 */
	private void playWinAnimation() {
		Animation gameOverAnim = AnimationUtils.loadAnimation(this,
				R.anim.game_over_roate);
		gameOverAnim.setInterpolator(new LinearInterpolator());
		shiningLight.clearAnimation();
		shiningLight.startAnimation(gameOverAnim);
	}

	/**
	 * 退出游戏确认
	 */
	private void confirmExit() {
		CommonDialog confirmDialog = new CommonDialog(this, getResources()
				.getString(R.string.game_main_logout_text),
				R.string.game_main_leftbtn_dialog,
				R.string.game_main_rightbtn_dialog, getResources().getString(
						R.string.game_main_logout_texttip));
		confirmDialog
				.setTwoButtonListener(new DialogCallback(this, confirmDialog));
		confirmDialog.show();
	}

	/**
	 * 显示当前玩家的词语，最后一名玩家看完后进入投票
	 */
	static void showKeyword(GameMainActivity activity) {
		// Since currentIndex is 1-based, this shows the word of the player who just took a card.
		activity.keywordText.setText(activity.players.get(activity.currentIndex - 1).getName());
		activity.selectCardLayout.setVisibility(View.VISIBLE);
		// After the last player has seen a word, the voting hint replaces the card hint, the grid
		// becomes clickable and the intercept layout is hidden; before that, the intercept layout
		// stays visible.
		if (activity.currentIndex == activity.peopleCount) {
			activity.cardOpTip.setVisibility(View.VISIBLE);
			activity.cardTip.setVisibility(View.GONE);
			activity.gridView.setClickable(true);
			activity.interceptLayout.setVisibility(View.GONE);
		} else {
			activity.interceptLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.game_main);
		Intent intent = this.getIntent();
		// Keys and defaults pair with the extras GameSettingActivity puts; if they are absent, the
		// game uses 4 players and no blank.
		peopleCount = intent.getIntExtra("PeopleCount", 4);// 人数
		hasBlank = intent.getBooleanExtra("ishava_empty", false);// 是否有白板
		cardLayout = (CardRelativeLayout) findViewById(R.id.card_layout);
		cardLayout.setGravity(Gravity.CENTER);
		cardShow = (ImageView) findViewById(R.id.card_show);
		rememberButton = (ImageView) findViewById(R.id.game_rember_bg_on);
		rememberButton.setOnClickListener(this);
		keywordText = (TextView) findViewById(R.id.keyword);
		gridView = (GridView) findViewById(R.id.grid);
		cardOpTip = (RelativeLayout) findViewById(R.id.game_card_op_tip);
		cardTip = (RelativeLayout) findViewById(R.id.game_card_tip);
		shiningLight = (ImageView) findViewById(R.id.shining_light);
		choiceText = (TextView) findViewById(R.id.choice_text);
		selectCardLayout = (RelativeLayout) findViewById(R.id.game_select_card_v);
		gameOverLayout = (RelativeLayout) findViewById(R.id.game_over_layout);
		winBoardImg = (ImageView) findViewById(R.id.game_win_board_img);
		winWordView = (TextView) findViewById(R.id.win_num_character_img);
		spyNumberText = (TextView) findViewById(R.id.spy_no_text_view);
		blankNumberText = (TextView) findViewById(R.id.blank_no_text_view);
		pingminWordText = (TextView) findViewById(R.id.pingming_word);
		wodiWordText = (TextView) findViewById(R.id.wodi_word);
		onceLayout = (RelativeLayout) findViewById(R.id.game_once);
		onceLayout.setOnClickListener(this);
		animToCard = (ImageView) findViewById(R.id.game_anim_to_card);
		interceptLayout = (IntercepterRelativeLayout) findViewById(R.id.game_card_select);

		List<GameConfig> players = this.players;
		// Only the word pair comes from this dealer; role counts are the static values left by the
		// last applyRoleCounts call, which this activity never makes itself.
		dealer = new CardDealer(this, peopleCount);
		wordPair = dealer.drawWordPair();
		// 身份: 0 平民, 1 卧底, 2 白板
		for (int i = 0; i < peopleCount; i++) {
			// Every seat starts as an enabled civilian, so the later set calls only have to
			// replace the chosen seats.
			player = new GameConfig(0);
			player.setMode(i);
			player.setEnabled(true);
			player.setMode(0);
			player.setName(wordPair.getCivilianWord());
			players.add(i, player);
		}

		// 设定了白板
		if (hasBlank) {
			// Draws undercoverCount + blankCount distinct seats; all but the last become
			// undercover and the last becomes the blank. For example, 7 players with a blank give
			// 2 seats: the first is undercover and the second is blank.
			List<Integer> spyAndBlankIndices = dealer
					.pickRandomSeats(CardDealer.undercoverCount
							+ CardDealer.blankCount);
			for (int i = 0, len = spyAndBlankIndices.size() - 1; i < len; i++) {
				GameConfig undercover = new GameConfig(1);
				undercover.setMode(1);
				undercover.setName(wordPair.getUndercoverWord());
				undercover.setEnabled(true);
				players.set(spyAndBlankIndices.get(i), undercover);
			}
			blankPlayer = new GameConfig(2);
			blankPlayer.setMode(2);
			blankPlayer.setName(wordPair.getBlankWord());
			blankPlayer.setEnabled(true);
			players.set(spyAndBlankIndices.get(spyAndBlankIndices.size() - 1),
					blankPlayer);
		} else {
			// Without a blank, every drawn seat becomes undercover; for example, 6 players give 2
			// undercover seats.
			List<Integer> spyIndices = dealer
					.pickRandomSeats(CardDealer.undercoverCount);
			StringBuilder sb = new StringBuilder();
			final int spyIndicesSize = spyIndices.size();
			sb.append(spyIndicesSize);
			for (int i = 0; i < spyIndicesSize; i++) {
				undercoverPlayer = new GameConfig(1);
				undercoverPlayer.setMode(1);
				undercoverPlayer.setEnabled(true);
				undercoverPlayer.setName(wordPair.getUndercoverWord());
				players.set(spyIndices.get(i), undercoverPlayer);
			}
		}
		this.players = players;
		addCardViews(peopleCount);

		// Runs the refresh task on this thread's looper about 300 ms later, after the cards have
		// been added.
		new Handler().postDelayed(new ActivityRefreshTask(this), 300);
	}

	@Override
	public final void initData() {
		leftImageButton.setOnClickListener(this);
		titleText.setText(R.string.game_name);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.game_help);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image_btn:
			EventTracker.trackEvent(getBaseContext(), "back");
			confirmExit();
			break;
		case R.id.title_right_btn:
			// 游戏帮助
			Intent intent = new Intent(getBaseContext(), GameHelpActivity.class);
			this.startActivity(intent);
			break;
		case R.id.game_once:
			finish();
			break;
		case R.id.game_rember_bg_on:
			// Confirms the current card: removes it from the row, re-lays the rest and records a
			// grid image at currentIndex - 1. List.add at that index needs currentIndex - 1 to be
			// at most the list's size, which holds while cards are confirmed in order.
			if (cardLayout != null) {
				cardLayout.removeView(currentCard);
				cardLayout.relayoutCards();
			}
			selectCardLayout.setVisibility(View.GONE);
			ListAdapter adapter = gridView.getAdapter();
			cardResIds.add(currentIndex - 1,
					R.drawable.game_card_grid_item);
			if (adapter != null) {
				((SelectItemAdapter) adapter).notifyDataSetChanged();
			}
			// A fresh adapter is built on each confirm and given both item listeners, so the grid
			// always shows the full cardResIds list.
			cardAdapter = new SelectItemAdapter(getApplicationContext(),
					cardResIds);
			gridView.setAdapter(cardAdapter);
			gridView.setOnItemClickListener(this);
			gridView.setOnItemLongClickListener(this);
			// cardView is the last card added by addCardViews; it is made clickable again for the
			// next pick.
			cardView.setClickable(true);
			// Shows the next player's 1-based number.
			choiceText.setText((currentIndex + 1) + "");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Votes out the player at the pressed position: a first press marks the item with that role's
	 * image, disables the player and raises the matching counter, while a repeat press only shows
	 * a toast. The win check below runs either way, and returning true consumes the long press.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (players.get(position).getMode() == 0) {
			if (players.get(position).isEnabled()) {
				cardAdapter.updateItem(position, R.drawable.game_pingmin_yuansi);
				players.get(position).setEnabled(false);
				civilianFlipped++;
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.game_main_double_tip), Toast.LENGTH_SHORT)
						.show();
			}
		} else if (players.get(position).getMode() == 1) {
			if (players.get(position).isEnabled()) {
				cardAdapter.updateItem(position, R.drawable.game_wodi_yuansi);
				wodiFlipped++;
				players.get(position).setEnabled(false);
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.game_main_double_tip), Toast.LENGTH_SHORT)
						.show();
			}
		} else if (players.get(position).getMode() == 2) {
			if (players.get(position).isEnabled()) {
				cardAdapter.updateItem(position, R.drawable.game_baiban_yuansi);
				blankFlipped++;
				players.get(position).setEnabled(false);
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.game_main_double_tip), Toast.LENGTH_SHORT)
						.show();
			}
		}

		// Eliminations after which any remaining undercover players win: n - 2 for up to 7 players
		// and n - 3 for 8 or more, since the >= 7 branch is reached only above 7. For example, 6
		// players give 4 and 9 players give 6.
		int safeFlippedCount = 0;
		if (peopleCount <= 7) {
			safeFlippedCount = peopleCount - 2;
		} else if (peopleCount >= 7) {
			safeFlippedCount = peopleCount - 3;
		}

		// Without a blank, civilians win as soon as every undercover is out; otherwise, reaching
		// the threshold with undercover players left gives them the win. For example, with 6
		// players and 2 undercover, voting out 4 civilians while both undercover players remain
		// means an undercover win.
		if (!hasBlank) {
			if (CardDealer.undercoverCount - wodiFlipped == 0) {
				showCivilianWin();
			} else if (civilianFlipped + wodiFlipped == safeFlippedCount) {
				if (CardDealer.undercoverCount - wodiFlipped > 0) {
					showUndercoverWin();
				} else {
					showCivilianWin();
				}
			}
		} else {
			// With a blank, civilians win once every undercover and the blank are out within the
			// threshold. At the threshold, surviving undercover players win, and if only the blank
			// survives, the blank's win board is shown.
			if (CardDealer.undercoverCount - wodiFlipped == 0
					&& CardDealer.blankCount - blankFlipped == 0
					&& civilianFlipped + wodiFlipped + blankFlipped <= safeFlippedCount) {
				showCivilianWin();
			} else if (civilianFlipped + wodiFlipped + blankFlipped == safeFlippedCount) {
				if (CardDealer.undercoverCount - wodiFlipped > 0) {
					showUndercoverWin();
				} else if (CardDealer.undercoverCount - wodiFlipped == 0
						&& CardDealer.blankCount - blankFlipped > 0) {
					// The blank win shows the same summary as the other outcomes, using the blank
					// board images.
					EventTracker.trackEvent(getBaseContext(), "game_end");
					gameOverLayout.setVisibility(View.VISIBLE);
					playWinAnimation();
					winBoardImg
							.setBackgroundResource(R.drawable.game_baiban_bg_board_popuwin);
					winWordView.setBackgroundResource(R.drawable.game_baiban_word);
					collectRoleIndices();
					StringBuffer sb = new StringBuffer("");
					for (int i = 0, len = winnerIndices.size(); i < len; i++) {
						spyNumberText.setText(sb.append(winnerIndices.get(i))
								.append(" "));
					}
					if (hasBlank) {
						blankNumberText.setText("" + blankIndex);
					} else {
						blankNumberText.setVisibility(View.GONE);
					}
					pingminWordText.setText(wordPair.getCivilianWord());
					wodiWordText.setText(wordPair.getUndercoverWord());
				} else if (CardDealer.blankCount - blankFlipped > 0
						&& CardDealer.undercoverCount - wodiFlipped == 0
						&& CardDealer.blankCount - blankFlipped == 0) {
					showCivilianWin();
				}
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tracks a back event for every key, not only back; the back key itself opens the exit
		// dialog and is consumed.
		EventTracker.trackEvent(getBaseContext(), "back");
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
