// Stand-in for React Native's JavaOnlyMap: a plain map that JS and native code both use.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> values = new LinkedHashMap<>();

  @Override
  public Iterator<Map.Entry<String, Object>> getEntryIterator() {
    return values.entrySet().iterator();
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    return new HashMap<>(values);
  }

  @Override
  public void putString(String key, String value) {
    values.put(key, value);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    values.put(key, value);
  }
}
