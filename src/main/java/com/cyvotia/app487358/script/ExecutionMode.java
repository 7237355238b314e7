/*
 * Statement modes, matched by exact name against the mode attribute; select is used as the default
 * for dependency checks.
 */
package com.cyvotia.app487358.script;

public enum ExecutionMode {
		select,
		update,
		insert
}
