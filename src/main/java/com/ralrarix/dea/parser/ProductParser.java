/*
 * Parses product responses into a BaseModel. Each method runs BaseParser.parser and, for an
 * accepted code, re-reads the list part as a typed ArrayList stored with setResult. Category and
 * hot-search responses become ProductTypeModel lists. Product and cart responses become
 * ProductModel lists. If the code is not accepted, the result stays unset.
 */
package com.ralrarix.dea.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.melvetix.model.BaseModel;
import com.melvetix.parser.BaseParser;
import com.ralrarix.dea.model.ProductModel;
import com.ralrarix.dea.model.ProductTypeModel;

import java.util.ArrayList;

public class ProductParser extends BaseParser {
    /**
     * 获取一级品类列表
     */
    public static BaseModel productTypeParser(String mJson){
        BaseModel baseModel = BaseParser.parser(mJson);
        if (baseModel.getCode()==BaseParser.SUCCESS_CODE){
            ArrayList<ProductTypeModel> productTypeModelList = JSON.parseObject(baseModel.getList().toString(), new TypeReference<ArrayList<ProductTypeModel>>() {});
            baseModel.setResult(productTypeModelList);
        }
        return baseModel;
    }

    /*
    商品列表解析
     */
    public static BaseModel productParser(String mJson){
        BaseModel baseModel = BaseParser.parser(mJson);
        if (baseModel.getCode()==BaseParser.SUCCESS_CODE){
            ArrayList<ProductModel> productModelList = JSON.parseObject(baseModel.getList().toString(), new TypeReference<ArrayList<ProductModel>>() {});
            baseModel.setResult(productModelList);
        }
        return baseModel;
    }



    public static BaseModel productShopCardParser(String mJson) {
        BaseModel baseModel = BaseParser.parser(mJson);
        // Unlike the other methods, this accepts a second code, SUCCESS_SHOP_CARD_CHECK_CARD_CODE,
        // as well as SUCCESS_CODE. Under either code the product list is parsed, so callers get
        // the list and can still tell the two outcomes apart by the code.
        if (baseModel.getCode() == BaseParser.SUCCESS_CODE||baseModel.getCode()==BaseParser.SUCCESS_SHOP_CARD_CHECK_CARD_CODE) {
            ArrayList<ProductModel> productModelList = JSON.parseObject(baseModel.getList().toString(), new TypeReference<ArrayList<ProductModel>>() {
            });
            baseModel.setResult(productModelList);
        }
        return baseModel;
    }

    /**
     * Hot-search results are parsed with the same element type as the category list,
     * ProductTypeModel, not ProductModel.
     */
    public static BaseModel productHotSearch(String mJson) {
        BaseModel baseModel = BaseParser.parser(mJson);
        if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
            ArrayList<ProductTypeModel> productTypeModelList = JSON.parseObject(baseModel.getList().toString(), new TypeReference<ArrayList<ProductTypeModel>>() {
            });
            baseModel.setResult(productTypeModelList);
        }
        return baseModel;
    }
}
