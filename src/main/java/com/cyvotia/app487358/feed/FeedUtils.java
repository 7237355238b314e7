/*
 * Final class with no members, so it provides no behavior.
 */
package com.cyvotia.app487358.feed;

public final class FeedUtils
{
}
