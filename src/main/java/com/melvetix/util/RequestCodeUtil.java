/*
 * Maps string keys to integer request codes for permission requests, building the table lazily on
 * the first lookup.
 */
package com.melvetix.util;

import java.util.ArrayList;

public class RequestCodeUtil {

  private static ArrayList<RequestCodeModel> requestCodeList;

  /**
   * Scans the list linearly with equals. An unknown key gives -1. A null key also gives -1,
   * because equals is called on the stored key, not on the argument.
   */
  public static int getRequestCode(String key) {
    if (requestCodeList == null || requestCodeList.isEmpty()) {
      initRequestCode();
    }
    int requestCode = -1;
    for (RequestCodeModel rk : requestCodeList) {
      if (rk.getKey().equals(key)) {
        requestCode = rk.getRequestCode();
        break;
      }
    }
    return requestCode;
  }

  /**
   * Replaces the whole list on each call. It holds one entry, which maps the fine-location key to
   * code 1.
   */
  public static void initRequestCode() {
    requestCodeList = new ArrayList<RequestCodeModel>();
    requestCodeList.add(new RequestCodeModel(1, "ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE"));
  }



  public static class RequestCodeModel {

    private int requestCode;
    private String key;

    public int getRequestCode() {
      return requestCode;
    }

    public void setRequestCode(int requestCode) {
      this.requestCode = requestCode;
    }

    public String getKey() {
      return key;
    }

    public void setKey(String key) {
      this.key = key;
    }

    public RequestCodeModel(int requestCode, String key) {
      this.requestCode = requestCode;
      this.key = key;
    }
  }
}
