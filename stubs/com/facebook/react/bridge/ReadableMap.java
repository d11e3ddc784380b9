// Stand-in for React Native's ReadableMap: a map that JS passes in or receives.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public interface ReadableMap {
  Iterator<Map.Entry<String, Object>> getEntryIterator();

  HashMap<String, Object> toHashMap();
}
