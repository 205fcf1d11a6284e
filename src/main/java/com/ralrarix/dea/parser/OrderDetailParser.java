/*
 * Parses a response with BaseParser.parser. Only for SUCCESS_CODE does it map the data part into a
 * single OrderDetailModel stored as the result. Other codes leave the result unset.
 */
package com.ralrarix.dea.parser;

import com.alibaba.fastjson.JSON;
import com.melvetix.model.BaseModel;
import com.melvetix.parser.BaseParser;
import com.ralrarix.dea.model.OrderDetailModel;

public class OrderDetailParser extends BaseParser {
    public static BaseModel parser(String mJson) {
        BaseModel baseModel = BaseParser.parser(mJson);
        if (baseModel.getCode()==BaseParser.SUCCESS_CODE){
            OrderDetailModel orderDetailModel = JSON.parseObject(baseModel.getData().toString(), OrderDetailModel.class);
            baseModel.setResult(orderDetailModel);
        }
        return baseModel;
    }
}
