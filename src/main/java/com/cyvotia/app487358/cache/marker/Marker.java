/*
 * Empty interface with no members, so implementing it requires no methods.
 */
package com.cyvotia.app487358.cache.marker;

public interface Marker
{
}
