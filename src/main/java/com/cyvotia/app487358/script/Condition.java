/*
 * Comparisons a dependency check can require, matched by exact, case-sensitive name against the
 * condition attribute.
 */
package com.cyvotia.app487358.script;

public enum Condition {
		equal,
		greaterthan,
		greaterthanequal,
		lessthanequal,
		lessthan,
		notequal,
		exists,
		column_exists
}
