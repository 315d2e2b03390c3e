/*
 * Puts a bundled city SQLite database into a fixed directory and opens it. copyDatabase creates
 * the directory, then open copies the raw resource to the file if it is missing, and close
 * releases the handle. openDatabase opens the file in place without copying, so the copy has to
 * happen first.
 */
package com.dalvoza.lifevideo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.dalvoza.lifevideo.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDbHelper {
	private SQLiteDatabase database;

	/**
	 * Environment.getDataDirectory() is normally "/data", which gives
	 * "/data/data/com.dalvoza.lifevideo", the app's private directory.
	 */
	public static final String dbDirectory = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/com.dalvoza.lifevideo";

	private Context context;

	/**
	 * Number of bytes read from the resource in each chunk during the copy.
	 */
	private final int bufferSize = 400000;

	public static final String DB_PATH = dbDirectory;

	public CityDbHelper(Context context) {
		this.context = context;
	}

	/**
	 * Must run before the first copy; without the directory the FileOutputStream fails and nothing
	 * is written.
	 */
	public void prepareDirectory() {
		new File(DB_PATH).mkdirs();
	}

	// Copies the bundled database if it is not there yet
	public void prepareDatabase() {
		open();
		close();
	}

	public void copyDatabase() {
		prepareDirectory();
		prepareDatabase();
	}

	public void openDatabase() {
		database = SQLiteDatabase.openOrCreateDatabase(DB_PATH + "/china_city_name_new.db", null);
	}

	public void open() {
		String dbDir = dbDirectory + "/china_city_name_new.db";

		database = copyAndOpen(dbDir);

	}

	// Copies the bundled city database out of raw resources on first use
	private SQLiteDatabase copyAndOpen(String dbDir) {
		File dbFile = new File(dbDir);

		// When the file already exists, nothing is opened here: the current database field is
		// returned as it stands.
		if (!dbFile.exists()) {
			InputStream inputStream = context.getResources().openRawResource(
					R.raw.china_city_name);
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(dbDir);
				byte[] buffer = new byte[bufferSize];
				int count;
				while ((count = inputStream.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				inputStream.close();
				SQLiteDatabase sqliteDatabase = null;
				sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(dbDir,
						null);
				return sqliteDatabase;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// A partial file is deleted so that the next call copies again instead of finding
				// a truncated file.
				e.printStackTrace();
				dbFile.delete();
			}
		} else {
			return database;
		}
		return database;
	}

	public void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

}
