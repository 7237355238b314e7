/*
 * Empty abstract base type, with no members for subclasses to implement.
 */
package com.cyvotia.app487358.ui;

public abstract class OnSizeChangeListener {
}
