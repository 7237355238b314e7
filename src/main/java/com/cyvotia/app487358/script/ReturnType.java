/*
 * Types the expected result attribute is read as, matched by exact name against the type
 * attribute.
 */
package com.cyvotia.app487358.script;

public enum ReturnType {
		string,
		integer,
		bool
}
