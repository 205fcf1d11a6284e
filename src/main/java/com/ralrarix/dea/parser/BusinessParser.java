/*
 * Parses a response with BaseParser.parser. Only for SUCCESS_CODE does it map the data part into a
 * BusinessModel stored as the result. Other codes return the base model with no result set.
 */
package com.ralrarix.dea.parser;

import com.alibaba.fastjson.JSON;
import com.melvetix.model.BaseModel;
import com.melvetix.parser.BaseParser;
import com.ralrarix.dea.model.BusinessModel;

//营业信息解析类
public class BusinessParser extends BaseParser {
    public static BaseModel parser(String mJson) {
        BaseModel baseModel = BaseParser.parser(mJson);
        if (baseModel.getCode()==BaseParser.SUCCESS_CODE){
            BusinessModel businessModel = JSON.parseObject(baseModel.getData().toString(),BusinessModel.class);
            baseModel.setResult(businessModel);
        }
        return baseModel;
    }


}
