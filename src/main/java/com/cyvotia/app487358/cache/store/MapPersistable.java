/*
 * Round trip between an object and a map; both stores cast entries to String.
 */
package com.cyvotia.app487358.cache.store;

import java.util.Map;

public interface MapPersistable
{
   Map toMap();

   void restoreFrom(Map map);
}
