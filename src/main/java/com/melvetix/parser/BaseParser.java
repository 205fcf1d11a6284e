/*
 * Parses a JSON response string into a BaseModel using fastjson, and holds the response codes that
 * the parsers and screens compare against.
 */
package com.melvetix.parser;

import com.alibaba.fastjson.JSON;
import com.melvetix.model.BaseModel;

public class BaseParser {
  public static final int SUCCESS_CODE = 200;
  public static final int SUCCESS_SHOP_CARD_CHECK_CARD_CODE = 1002;

  public static BaseModel parser(String jsonStr) {
    return JSON.parseObject(jsonStr, BaseModel.class);
  }

}
