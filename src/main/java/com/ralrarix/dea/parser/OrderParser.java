/*
 * Parses an order list response with BaseParser.parser. Only for SUCCESS_CODE does it re-read the
 * list part as an ArrayList of OrderModel and store it as the result. Other codes leave the result
 * unset.
 */
package com.ralrarix.dea.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.melvetix.model.BaseModel;
import com.melvetix.parser.BaseParser;
import com.ralrarix.dea.model.OrderModel;

import java.util.ArrayList;

public class OrderParser extends BaseParser {
    /**
     * 获取订单列表
     */
    public static BaseModel parser(String mJson){
        BaseModel baseModel = BaseParser.parser(mJson);
        if (baseModel.getCode()==BaseParser.SUCCESS_CODE){
            ArrayList<OrderModel> orderModelList = JSON.parseObject(baseModel.getList().toString(), new TypeReference<ArrayList<OrderModel>>() {});
            baseModel.setResult(orderModelList);
        }
        return baseModel;
    }

}
