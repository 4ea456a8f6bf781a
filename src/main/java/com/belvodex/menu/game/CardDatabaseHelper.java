/*
 * Keeps a card database in the app's database directory, seeded from the packaged asset
 * data/card.db, and serves random cards round by round. The constructor deletes an existing file
 * whose stored version is not 1, copies the asset only when no file exists, then loads the saved
 * round number from preferences. queryRandomCard and updateTimes reopen the raw database if it is
 * null or closed, and close releases it. The helper's create and upgrade callbacks are empty, so
 * the schema comes from the asset file.
 */
package com.belvodex.menu.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortefen.android.lib.util.commons.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class CardDatabaseHelper extends SQLiteOpenHelper {
	private String TAG = "GameDBManager";

	private Context context;

	private SQLiteDatabase database;

	private int playTimes = 0;

	private static String dbDir = "";
	private static String dbPath;

	public CardDatabaseHelper(Context context) {
		super(context, "card.db", null, 1);
		this.context = context;
		dbDir = context.getDatabasePath("card.db").getParent();
		dbPath = dbDir + "/card.db";
		File dbPathFile = new File(dbPath);
		if (dbPathFile.exists()) {
			database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			int version = database.getVersion();
			// Any version other than 1 discards the file so the copy below replaces it, while a
			// matching file stays open in database.
			if (version != 1) {
				database.close();
				dbPathFile.delete();
			}
		}
		// Copy failures are swallowed, so construction still completes when no database file could
		// be written.
		try {
			copyDatabaseFromAssets();
		} catch (Exception e) {
			e.toString();
		}
		// Round counter stored under game_play_dbchange_times, which queryRandomCard advances and
		// saves.
		playTimes = PreferenceUtil.getInt(context, "game_play_dbchange_times");

	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void copyDatabaseFromAssets() throws Exception {
		InputStream is = null;
		OutputStream os = null;
		File dbfile = new File(dbPath);
		File dbdir = new File(dbDir);
		if (!dbdir.exists()) {
			boolean success = dbdir.mkdirs();
			if (!success) {
				throw new Exception("创建失败");
			}
		}
		// The copy runs only when the file is absent, so a kept version-1 file retains the times
		// values written by updateTimes.
		if (!dbfile.exists()) {
			is = context.getResources().getAssets().open("data/card.db");
			try {
				os = new FileOutputStream(dbPath);

				byte[] buffer = new byte[1024];
				int length;
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}

				os.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				// The partial file is removed so the next construction copies again from the
				// asset.
				dbfile.delete();
			} finally {
				is.close();
				if (os != null) {
					os.close();
				}
			}
		}
	}

	/**
	 * Returns one random card from round playTimes. If no card of that round is left, the round is
	 * advanced and saved, then the query runs once more.
	 */
	public final Cursor queryRandomCard() {
		if (database == null || !database.isOpen()) {
			database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		}
		Cursor cursor = null;
		String sql = "SELECT * FROM cards_table WHERE TIMES = ? ORDER BY RANDOM() limit 1";
		cursor = database.rawQuery(sql, new String[] { String.valueOf(playTimes) });
		// Example: with playTimes 2 and no row at TIMES 2, the counter becomes 3 and is saved, and
		// the returned cursor holds a round-3 card or is empty. A call advances the round at most
		// once.
		if (cursor.getCount() == 0) {
			cursor.close();
			playTimes += 1;
			PreferenceUtil.putInt(context, "game_play_dbchange_times", playTimes);
			cursor = database.rawQuery(sql, new String[] { String.valueOf(playTimes) });
		}
		return cursor;
	}

	public final void updateTimes(int cardId, int times) {
		if (database == null || !database.isOpen()) {
			database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		}
		String where = "cards_id = ?";
		String[] whereValue = { Integer.toString(cardId) };
		ContentValues cv = new ContentValues();
		cv.put("times", times);
		database.update("cards_table", cv, where, whereValue);
	}

	@Override
	public final void close() {
		if (database != null) {
			database.close();
		}
	}

}
