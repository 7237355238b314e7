/*
 * Supplies the name that DocumentLoader passes to its downloader.
 */
package com.cyvotia.app487358.m;

public interface NameSource {
    String getName();
}
