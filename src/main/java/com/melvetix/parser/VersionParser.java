/*
 * Parses the shared response envelope first, and only when its code equals 200 parses the data
 * field's text a second time into a VersionModel, which it stores as the model's result.
 */
package com.melvetix.parser;

import com.alibaba.fastjson.JSON;
import com.melvetix.model.BaseModel;
import com.melvetix.model.VersionModel;

public class VersionParser extends BaseParser {
  public static BaseModel parser(String jsonStr) {
    BaseModel model = BaseParser.parser(jsonStr);
    if(model.getCode()==BaseParser.SUCCESS_CODE){
      VersionModel versionModel = JSON.parseObject(model.getData().toString(), VersionModel.class);
      model.setResult(versionModel);
    }
    return model;
  }
}
