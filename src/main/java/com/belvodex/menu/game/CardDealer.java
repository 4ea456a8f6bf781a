/*
 * Picks a random word pair from the card database, chooses distinct random seats, and sets how
 * many civilians, undercover players and blanks a game of a given size gets. The role counts are
 * static fields, so applyRoleCounts writes values that every later reader sees until the next
 * call. GameSettingActivity sets them, and GameMainActivity reads them when dealing seats.
 * drawWordPair opens and closes its own database helper on each call and also raises the stored
 * use count of the card it returns.
 */
package com.belvodex.menu.game;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 发牌器
 */
public final class CardDealer {
	private Context context;
	private int peopleCount;
	private String civilianWord = "";
	private String undercoverWord = "";
	private ArrayList<GameConfig> players = new ArrayList<GameConfig>();
	private CardDatabaseHelper dbHelper;
	private Cursor cursor;
	/**
	 * Shared by all instances; they hold the last values written by applyRoleCounts and stay 0
	 * until the first call.
	 */
	public static int civilianCount;
	public static int undercoverCount;
	public static int blankCount;

	public CardDealer(Context context, int count) {
		super();
		this.context = context;
		this.peopleCount = count;
	}

	public final WordPair drawWordPair() {
		dbHelper = new CardDatabaseHelper(context);
		cursor = dbHelper.queryRandomCard();
		// Columns are read by position: 0 is the row id, 1 and 2 are the two words, and 3 is the
		// stored play count.
		cursor.moveToFirst();
		WordPair wordPair = new WordPair(cursor.getString(1),
				cursor.getString(2), "");
		int times = cursor.getInt(3);
		int id = cursor.getInt(0);
		// Writes back the incremented count, so each draw adds one to that card's tally.
		dbHelper.updateTimes(id, times + 1);
		cursor.close();
		dbHelper.close();
		return wordPair;
	}

	/**
	 * Returns count distinct seat indices in 0..peopleCount-1, in draw order, by rejection: a seat
	 * already taken is drawn again by undoing the loop step, so count must not exceed peopleCount
	 * or the loop never ends.
	 */
	public final List<Integer> pickRandomSeats(int count) {
		List<Integer> seats = new ArrayList<Integer>();
		Random random = new Random();
		boolean[] taken = new boolean[peopleCount];
		int seat;
		for (int i = 0; i < count; i++) {
			seat = random.nextInt(peopleCount);
			if (taken[seat]) {
				i--;
				continue;
			}
			taken[seat] = true;
			Log.e("bbb", seat + "");
			seats.add(seat);
		}
		return seats;
	}

	/**
	 * Looks up fixed counts for 4 to 12 players; for example, 6 players with a blank gives 4
	 * civilians, 1 undercover and 1 blank, and without a blank gives 4 and 2. Any other total hits
	 * default and leaves the previous static values in place.
	 */
	public final void applyRoleCounts(boolean hasBlank) {
		switch (peopleCount) {
		case 4: {
			if (hasBlank) {
				civilianCount = 3;
				undercoverCount = 1;
				blankCount = 0;
			} else {
				civilianCount = 3;
				undercoverCount = 1;
				blankCount = 0;
			}
			break;
		}
		case 5: {
			if (hasBlank) {
				civilianCount = 3;
				undercoverCount = 1;
				blankCount = 1;
			} else {
				civilianCount = 4;
				undercoverCount = 1;
				blankCount = 0;
			}
			break;
		}
		case 6: {
			if (hasBlank) {
				civilianCount = 4;
				undercoverCount = 1;
				blankCount = 1;
			} else {
				civilianCount = 4;
				undercoverCount = 2;
				blankCount = 0;
			}
			break;
		}
		case 7: {
			if (hasBlank) {
				civilianCount = 5;
				undercoverCount = 1;
				blankCount = 1;
			} else {
				civilianCount = 5;
				undercoverCount = 2;
				blankCount = 0;
			}
			break;
		}
		case 8: {
			if (hasBlank) {
				civilianCount = 6;
				undercoverCount = 1;
				blankCount = 1;
			} else {
				civilianCount = 6;
				undercoverCount = 2;
				blankCount = 0;
			}
			break;
		}
		case 9: {
			if (hasBlank) {
				civilianCount = 6;
				undercoverCount = 2;
				blankCount = 1;
			} else {
				civilianCount = 6;
				undercoverCount = 3;
				blankCount = 0;
			}
			break;
		}
		case 10: {
			if (hasBlank) {
				civilianCount = 7;
				undercoverCount = 2;
				blankCount = 1;
			} else {
				civilianCount = 7;
				undercoverCount = 3;
				blankCount = 0;
			}
			break;
		}
		case 11: {
			if (hasBlank) {
				civilianCount = 8;
				undercoverCount = 2;
				blankCount = 1;
			} else {
				civilianCount = 8;
				undercoverCount = 3;
				blankCount = 0;
			}
			break;
		}
		case 12: {
			if (hasBlank) {
				civilianCount = 9;
				undercoverCount = 2;
				blankCount = 1;
			} else {
				civilianCount = 9;
				undercoverCount = 3;
				blankCount = 0;
			}
			break;
		}
		default:
			break;
		}
	}
}
