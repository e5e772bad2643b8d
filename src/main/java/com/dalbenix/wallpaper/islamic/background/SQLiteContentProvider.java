package com.dalbenix.wallpaper.islamic.background;

import android.content.ContentProvider;

/** Base {@link ContentProvider} for SQLite-backed providers. */
public abstract class SQLiteContentProvider extends ContentProvider {

	/**
	 * Each thread keeps its own transaction flag. An unset flag reads as null.
	 */
	private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
	
}
