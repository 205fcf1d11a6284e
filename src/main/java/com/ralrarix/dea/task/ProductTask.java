package com.ralrarix.dea.task;

/**
 * 商品请求类
 */
public class ProductTask {

}
