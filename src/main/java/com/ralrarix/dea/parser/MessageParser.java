/*
 * Parses a response with BaseParser.parser. Only when the code is SUCCESS_CODE does it re-read the
 * list part as an ArrayList of MessageModel and store it as the result. The TypeReference keeps
 * the element type.
 */
package com.ralrarix.dea.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.melvetix.model.BaseModel;
import com.melvetix.parser.BaseParser;
import com.ralrarix.dea.model.MessageModel;

import java.util.ArrayList;

public class MessageParser extends BaseParser {
    public static BaseModel parser(String mJson) {
        BaseModel baseModel = BaseParser.parser(mJson);
        if (baseModel.getCode()==BaseParser.SUCCESS_CODE){
            ArrayList<MessageModel> messageModelList = JSON.parseObject(baseModel.getList().toString(), new TypeReference<ArrayList<MessageModel>>() {
            });
            baseModel.setResult(messageModelList);
        }
        return baseModel;
    }
}
