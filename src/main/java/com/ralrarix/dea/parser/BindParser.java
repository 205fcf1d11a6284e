/*
 * Converts raw JSON responses for the binding screens into a BaseModel. Each method first calls
 * BaseParser.parser. Only when the code equals SUCCESS_CODE does it map part of the payload into
 * typed objects and store them with setResult. Three methods read the list part into province,
 * city or bank lists, and one reads the data part into a bank card. On any other code the base
 * model comes back without a result, so callers must check the code before reading the result.
 */
package com.ralrarix.dea.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.melvetix.model.BaseModel;
import com.melvetix.parser.BaseParser;
import com.ralrarix.dea.model.BankCardModel;
import com.ralrarix.dea.model.BankModel;
import com.ralrarix.dea.model.CityModel;
import com.ralrarix.dea.model.ProvinceModel;

import java.util.ArrayList;

public class BindParser extends BaseParser {
    /**
     * 获取省级城市列表
     */
    public static BaseModel provinceParser(String mJson){
        BaseModel baseModel = BaseParser.parser(mJson);
        if (baseModel.getCode()==BaseParser.SUCCESS_CODE){
            // The list part is turned back into JSON text and parsed again. The anonymous
            // TypeReference keeps the element type, so the list holds ProvinceModel objects rather
            // than generic maps.
            ArrayList<ProvinceModel> provinceModelList = JSON.parseObject(baseModel.getList().toString(), new TypeReference<ArrayList<ProvinceModel>>() {});
            baseModel.setResult(provinceModelList);
        }
        return baseModel;
    }

    public static BaseModel cityParser(String mJson){
        BaseModel baseModel = BaseParser.parser(mJson);
        if (baseModel.getCode()== BaseParser.SUCCESS_CODE){
            ArrayList<CityModel> cityModelList = JSON.parseObject(baseModel.getList().toString(), new TypeReference<ArrayList<CityModel>>() {});
            baseModel.setResult(cityModelList);
        }
        return baseModel;
    }

    public static BaseModel bankParser(String mJson){
        BaseModel baseModel = BaseParser.parser(mJson);
        if (baseModel.getCode()==BaseParser.SUCCESS_CODE){
            ArrayList<BankModel> bankModelList = JSON.parseObject(baseModel.getList().toString(), new TypeReference<ArrayList<BankModel>>() {});
            baseModel.setResult(bankModelList);
        }
        return baseModel;
    }

    public static BaseModel bankCardParser(String mJson){
        BaseModel baseModel = BaseParser.parser(mJson);
        if (baseModel.getCode()==BaseParser.SUCCESS_CODE){
            // Here the data part is parsed, not the list part, because the response carries a
            // single bank card object.
            BankCardModel bankCardModel = JSON.parseObject(baseModel.getData().toString(), BankCardModel.class);
            baseModel.setResult(bankCardModel);
        }
        return baseModel;
    }
}
