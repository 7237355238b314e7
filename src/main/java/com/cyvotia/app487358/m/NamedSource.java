/*
 * A fixed NameSource whose name is set once in the constructor and returned unchanged.
 */
package com.cyvotia.app487358.m;

public final class NamedSource implements NameSource {

    private String name;

    public NamedSource(String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return name;
    }

}
