/*
 * Parses a logon response with BaseParser.parser. Only for SUCCESS_CODE does it map the data part
 * into a UserModel stored as the result. Other codes return the model without a result.
 */
package com.ralrarix.dea.parser;

import com.alibaba.fastjson.JSON;
import com.melvetix.model.BaseModel;
import com.melvetix.parser.BaseParser;
import com.ralrarix.dea.model.UserModel;

//用户信息解析类
public class UserParser extends BaseParser {
    public static BaseModel logonParser(String mJson) {
        BaseModel baseModel = BaseParser.parser(mJson);
        if (baseModel.getCode()==BaseParser.SUCCESS_CODE){
            UserModel userModel = JSON.parseObject(baseModel.getData().toString(),UserModel.class);
            baseModel.setResult(userModel);
        }
        return baseModel;
    }


}
