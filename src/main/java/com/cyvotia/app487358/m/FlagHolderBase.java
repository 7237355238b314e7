/*
 * Keeps the flags in a plain field, and getFlags returns 268435456 until setFlags replaces it.
 */
package com.cyvotia.app487358.m;

public abstract class FlagHolderBase implements FlagHolder {

    protected int flags = 268435456;

    @Override
    public final int getFlags() {
        return flags;
    }

    @Override
    public final void setFlags(int flags) {
        this.flags = flags;
    }

}
