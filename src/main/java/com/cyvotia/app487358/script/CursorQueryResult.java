/*
 * Reads a SQLite Cursor as a QueryResult for dependency checks. It starts on the first row, and
 * each read takes one value and then moves to the next row, so hasRow always tells whether a
 * further read has a row.
 */
package com.cyvotia.app487358.script;

import android.database.Cursor;

public final class CursorQueryResult extends QueryResult {
	
	private Cursor cursor;
	private boolean hasNext = false;
	
	public CursorQueryResult(Cursor cursor) {
		super();
		this.cursor = cursor;
		// moveToFirst returns false on an empty cursor, so hasRow is false before any read.
		hasNext = cursor.moveToFirst();
	}

	public final boolean hasRow() {
		return hasNext;
	}

	public final boolean getBoolean() {
		// Reads the second column (index 1), not the first; any value other than 1, such as 0 or
		// 2, reads as false.
		boolean result = (cursor.getInt(1) == 1) ? true : false;
		hasNext = cursor.moveToNext();		
		return result;
	}

	public final long getLong() {
		long result = cursor.getLong(1);
		hasNext = cursor.moveToNext();		
		return result;
	}

	public final boolean hasColumn(String columnName) {
		boolean result = false;						
		
		// getColumnIndex gives -1 when the name is absent; this does not depend on any row being
		// present.
		int pos = cursor.getColumnIndex(columnName);
		
		if(pos >= 0) {
			result = true;
		}
		return result;
	}

	public final void close() {
		cursor.close();		
	}
}
