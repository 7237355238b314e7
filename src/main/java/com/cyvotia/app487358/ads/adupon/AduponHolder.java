/*
 * Empty final class with no members; AduponProvider keeps one instance of it.
 */
package com.cyvotia.app487358.ads.adupon;

public final class AduponHolder
{
}
