/*
 * Holds the statements parsed from a script, a map keyed by statement id, between parsing and
 * running.
 */
package com.cyvotia.app487358.script;

import java.util.Map;

public final class ScriptResult {	
	private Map statements;
	
	public final Map getStatements() {
		return statements;
	}
	
	public final void setStatements(Map statements) {
		this.statements = statements;
	}
}
