/*
 * Returns a base URL picked at random from the configured list, or a fixed default when the list
 * is null or empty.
 */
package com.ff.common.application;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Random;

@Keep
public class Config {
  private List<String> urls;

  public String getBaseUrl() {
    if (urls == null || urls.isEmpty()) {
      return "https://api.service.example/";
    }
    Random random = new Random();
    int index = random.nextInt(urls.size());
    return urls.get(index);
  }
}
