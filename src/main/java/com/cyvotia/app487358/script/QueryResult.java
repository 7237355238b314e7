/*
 * Row reader for dependency checks: each getBoolean or getLong call moves on one row, and close
 * releases the underlying result.
 */
package com.cyvotia.app487358.script;

public abstract class QueryResult {
	public abstract boolean hasRow();
	public abstract boolean hasColumn(String columnName);
	public abstract boolean getBoolean();
	public abstract long getLong();
	public abstract void close();	
}
