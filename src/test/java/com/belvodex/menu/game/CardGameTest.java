/*
 * Drives the undercover word game through its settings, main and help screens. Settings map a
 * gallery position to a player count and show the civilian and undercover counts; start sends the
 * chosen count and blank flag to the main screen. flipAll has every player draw a card and records
 * the words by seat, and civilianWord and seats work out the roles from those words. eliminate
 * fakes a long press on a seat in the result grid. usedPairs reads the game's copied card.db to
 * see which word pairs have been dealt once.
 */
package com.belvodex.menu.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvodex.menu.R;
import com.belvodex.menu.testing.TestBackend;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardGameTest {

    @Before
    public void setUp() {
        // A backend is ensured for every test before any screen is built.
        TestBackend.ensureStarted();
    }

    @Test
    public void settingsKeepTheRoleRulesAndStartTheGame() {
        GameSettingActivity settings = Robolectric.buildActivity(GameSettingActivity.class).setup().get();
        // The default selection shows 3 civilians and 1 undercover, which is four players with no
        // blank.
        assertEquals("3/1", counts(settings));
        select(settings, 5); // 9 players
        assertEquals("6/3", counts(settings));
        // With nine players the split is 6/3; switching the blank on takes one undercover role
        // away, giving 6/2.
        settings.findViewById(R.id.spy_switch_blank).performClick();
        assertEquals("6/2", counts(settings));
        select(settings, 0); // 4 players: no blank
        assertFalse(((ToggleButton) settings.findViewById(R.id.spy_switch_blank)).isChecked());
        // With four players the switch refuses to turn on and shows a tip toast, and the counts
        // fall back to 3/1.
        settings.findViewById(R.id.spy_switch_blank).performClick();
        assertFalse(((ToggleButton) settings.findViewById(R.id.spy_switch_blank)).isChecked());
        assertEquals(settings.getString(R.string.game_setting_baiban_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("3/1", counts(settings));

        // Position 2 gives six players, as PeopleCount shows, and without a blank they split 4/2.
        Intent game = start(settings, 2, false);
        assertEquals(GameMainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(6, game.getIntExtra("PeopleCount", 0));
        assertFalse(game.getBooleanExtra("ishava_empty", true));
        assertEquals("4/2", counts(settings));
    }

    @Test
    public void playDealsFlipsEndsTheRoundAndDealsAgain() {
        GameSettingActivity settings = Robolectric.buildActivity(GameSettingActivity.class).setup().get();
        Intent intent = start(settings, 2, true); // 6 players with a blank: 4 civilians, 1 undercover, 1 blank
        GameMainActivity game = Robolectric.buildActivity(GameMainActivity.class, intent).setup().get();
        List<String> words = flipAll(game, 6);
        String civilian = civilianWord(words);
        // The blank player's card shows an empty word, and exactly one seat holds it.
        assertEquals(1, Collections.frequency(words, ""));
        int blankSeat = words.indexOf("");
        int undercoverSeat = -1;
        // The undercover is the only seat that is neither the blank nor a civilian, so the loop
        // settles on exactly one index.
        for (int i = 0; i < 6; i++) {
            if (i != blankSeat && !words.get(i).equals(civilian)) {
                undercoverSeat = i;
            }
        }
        String undercover = words.get(undercoverSeat);
        // Exactly one pair in card.db is marked as dealt once, and it is this round's pair.
        assertEquals(1, usedPairs(game, civilian, undercover));
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_card_op_tip).getVisibility());

        // Out go one civilian, then the undercover, then the blank; the round only ends once the
        // blank is out too, and civilians win.
        eliminate(game, words.indexOf(civilian));
        eliminate(game, undercoverSeat);
        assertEquals(View.GONE, game.findViewById(R.id.game_over_layout).getVisibility());
        eliminate(game, blankSeat);
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_over_layout).getVisibility());
        assertEquals(R.drawable.game_pingmin_word,
                shadowOf(game.findViewById(R.id.win_num_character_img).getBackground()).getCreatedFromResId());
        // Seats are shown one-based, e.g. seat index 2 shows as "3 "; the undercover number has a
        // trailing space and the blank's has none.
        assertEquals((undercoverSeat + 1) + " ", text(game, R.id.spy_no_text_view));
        assertEquals(String.valueOf(blankSeat + 1), text(game, R.id.blank_no_text_view));
        assertEquals(civilian, text(game, R.id.pingming_word));
        assertEquals(undercover, text(game, R.id.wodi_word));

        // Play again closes this screen; a new game from the same settings deals another pair, so
        // two pairs are then marked as dealt.
        game.findViewById(R.id.game_once).performClick();
        assertTrue(game.isFinishing());
        GameMainActivity next = Robolectric.buildActivity(GameMainActivity.class, start(settings, 2, true)).setup().get();
        assertEquals(6, ((CardRelativeLayout) next.findViewById(R.id.card_layout)).getChildCount());
        assertEquals(2, usedPairs(next, null, null));
    }

    @Test
    public void undercoversWinWhenTheEliminationLimitIsReached() {
        GameSettingActivity settings = Robolectric.buildActivity(GameSettingActivity.class).setup().get();
        GameMainActivity game = Robolectric.buildActivity(GameMainActivity.class, start(settings, 2, false)).setup().get();
        List<String> words = flipAll(game, 6);
        String civilian = civilianWord(words);
        // With six players and no blank, the civilian seats are the four that hold the common
        // word.
        List<Integer> civilians = seats(words, civilian, true);
        eliminate(game, civilians.get(0));
        eliminate(game, civilians.get(0)); // a seat already out only gets a toast
        assertEquals(game.getString(R.string.game_main_double_tip), ShadowToast.getTextOfLatestToast());
        eliminate(game, civilians.get(1));
        eliminate(game, civilians.get(2));
        assertEquals(View.GONE, game.findViewById(R.id.game_over_layout).getVisibility());
        eliminate(game, civilians.get(3)); // 6 players: the round ends at 4 eliminations
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_over_layout).getVisibility());
        assertEquals(R.drawable.game_wodi_word,
                shadowOf(game.findViewById(R.id.win_num_character_img).getBackground()).getCreatedFromResId());
        // This game has no blank, so the blank's seat number is hidden.
        assertEquals(View.GONE, game.findViewById(R.id.blank_no_text_view).getVisibility());
    }

    @Test
    public void everyPairIsDealtBeforeAnyComesAgain() {
        Set<String> pairs = new HashSet<String>();
        // Forty draws all differ and the forty-first repeats one of them, after which the
        // preference counter reads 1.
        for (int i = 0; i < 40; i++) {
            // A new dealer is made for each draw, so what has been dealt is remembered in storage
            // and not in the dealer object.
            WordPair pair = new CardDealer(RuntimeEnvironment.getApplication(), 4).drawWordPair();
            assertTrue(pairs.add(pair.getCivilianWord() + "/" + pair.getUndercoverWord()));
        }
        WordPair again = new CardDealer(RuntimeEnvironment.getApplication(), 4).drawWordPair();
        assertTrue(pairs.contains(again.getCivilianWord() + "/" + again.getUndercoverWord()));
        assertEquals(1, PreferenceUtil.getInt(RuntimeEnvironment.getApplication(), "game_play_dbchange_times"));
    }

    @Test
    public void helpShowsTheRules() {
        GameSettingActivity settings = Robolectric.buildActivity(GameSettingActivity.class).setup().get();
        // The title bar's right button opens the help screen.
        settings.findViewById(R.id.title_right_btn).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        GameHelpActivity activity = Robolectric.buildActivity(GameHelpActivity.class, help).setup().get();
        assertEquals(activity.getString(R.string.game_name), text(activity, R.id.title_text));
        String rules = activity.getString(R.string.game_help_content);
        assertTrue(rules.contains("卧底") && rules.contains("白板"));
        // The rules text must appear on a visible TextView in the window, not merely exist among
        // the string resources.
        assertTrue(shown(activity.getWindow().getDecorView(), rules));
    }

    @Test
    public void aPressAfterTheEndListsEachUndercoverOnce() {
        GameSettingActivity settings = Robolectric.buildActivity(GameSettingActivity.class).setup().get();
        GameMainActivity game = Robolectric.buildActivity(GameMainActivity.class, start(settings, 2, false)).setup().get();
        List<String> words = flipAll(game, 6);
        String civilian = civilianWord(words);
        List<Integer> spies = seats(words, civilian, false);
        eliminate(game, spies.get(0));
        eliminate(game, spies.get(1)); // civilians win
        eliminate(game, spies.get(1)); // a long press through the result board
        // Each undercover seat is listed once, one-based and followed by a space, even after the
        // extra press.
        assertEquals((spies.get(0) + 1) + " " + (spies.get(1) + 1) + " ", text(game, R.id.spy_no_text_view));
    }

    private static String counts(GameSettingActivity settings) {
        // The counts are updated through posted work, so the main looper is run before they are
        // read.
        ShadowLooper.idleMainLooper();
        return text(settings, R.id.game_pingmin_right_text) + "/" + text(settings, R.id.game_wodi_right_text);
    }

    private static void select(GameSettingActivity settings, int position) {
        ((Gallery) settings.findViewById(R.id.home_people_gallery)).setSelection(position);
    }

    /** Picks the player count (gallery position) and blank, then taps start: the intent it sends. */
    private static Intent start(GameSettingActivity settings, int position, boolean blank) {
        select(settings, position);
        ToggleButton blankSwitch = (ToggleButton) settings.findViewById(R.id.spy_switch_blank);
        // Clicks only when the state differs, since each click toggles the switch.
        if (blankSwitch.isChecked() != blank) {
            blankSwitch.performClick();
        }
        // Lets the count update settle before start is pressed.
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.game_begin_bg_on).performClick();
        // The start press is observed as the next started-activity intent; the activity itself is
        // not run here.
        return shadowOf(settings).getNextStartedActivity();
    }

    /** Each player in turn takes the first face-down card, reads the word and taps "remembered". */
    private static List<String> flipAll(GameMainActivity game, int players) {
        CardRelativeLayout cards = (CardRelativeLayout) game.findViewById(R.id.card_layout);
        assertEquals(players, cards.getChildCount());
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < players; i++) {
            assertEquals(String.valueOf(i + 1), text(game, R.id.choice_text));
            // Each remembered card leaves the layout, so the first child is always the next
            // face-down card, and none remain at the end.
            cards.getChildAt(0).performClick();
            // One second of looper time covers the flip before the word is shown.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(game.findViewById(R.id.keyword).isShown());
            words.add(text(game, R.id.keyword));
            game.findViewById(R.id.game_rember_bg_on).performClick();
        }
        assertEquals(0, cards.getChildCount());
        assertEquals(View.GONE, game.findViewById(R.id.game_card_select).getVisibility());
        assertEquals(players, ((GridView) game.findViewById(R.id.grid)).getAdapter().getCount());
        return words;
    }

    /** Of 6 seats, 4 hold the civilians' word. */
    private static String civilianWord(List<String> words) {
        // Expects six seats with four civilians; get() throws if no word occurs exactly four
        // times.
        return words.stream().filter(w -> Collections.frequency(words, w) == 4).findFirst().get();
    }

    /** Seats holding the civilian word (civilians true) or any other word. */
    private static List<Integer> seats(List<String> words, String civilian, boolean civilians) {
        List<Integer> seats = new ArrayList<Integer>();
        for (int i = 0; i < words.size(); i++) {
            if (words.get(i).equals(civilian) == civilians) {
                seats.add(i);
            }
        }
        return seats;
    }

    private static void eliminate(GameMainActivity game, int seat) {
        GridView grid = (GridView) game.findViewById(R.id.grid);
        // Calls the grid's long-click listener directly, with the seat as both position and id and
        // no child view.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, seat, seat);
    }

    /** Pairs of card.db (as the game copied it) dealt once; with words given, that pair must be one. */
    private static int usedPairs(GameMainActivity game, String civilian, String undercover) {
        // Opened read-only at the path the game copied it to, and closed in finally even when an
        // assertion fails.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(game.getDatabasePath("card.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // times = 1 selects the pairs dealt exactly once; when words are given, the first such row
        // must be that pair.
        try (Cursor c = db.rawQuery("SELECT civilian, undercover FROM cards_table WHERE times = 1", null)) {
            if (civilian != null) {
                assertTrue(c.moveToFirst());
                assertEquals(civilian + "/" + undercover, c.getString(0) + "/" + c.getString(1));
            }
            return c.getCount();
        } finally {
            db.close();
        }
    }

    private static boolean shown(View view, String text) {
        // A depth-first walk that succeeds on the first shown TextView whose text equals the given
        // text exactly.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shown(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
