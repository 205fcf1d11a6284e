/*
 * Builds the string-to-string parameter maps sent with the app's network requests, with one static
 * builder for each server action. Each builder starts from getBaseRequestParams (client, v, mac),
 * stamps the current time in whole seconds, adds its own fields and often the stored customer id
 * under u, and finally puts a sign value computed by getSignNo. The sign covers only a list of
 * name-plus-value strings that the builder chooses, which is usually a subset of the map's keys:
 * v, mac and u are never in it, and some fields are added only when non-empty. The class holds no
 * mutable state; its shared inputs are its constants and whatever AppUtil and CommonUtil return at
 * call time.
 */
package com.melvetix.net;

import android.content.Context;
import android.os.Build;

import com.melvetix.util.AppUtil;
import com.melvetix.util.CommonUtil;
import com.melvetix.util.MD5;
import com.melvetix.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so no instance is needed. Each builder returns a new map, and the caller
 * may keep adding keys to it without touching other requests.
 */
public class UrlUtil {
	/**
	 * Sent as the limit parameter by each builder that takes a page, and signed there as
	 * "limit10".
	 */
	public static final int PAGE_SIZE = 10;
	/**
	 * Sent as the client value through getBaseRequestParams and also added as "clientandroid" to
	 * every signed list, so the map entry and the signed entry always agree.
	 */
	private static final String client = "android";
	/**
	 * Wrapped around both ends of the concatenated parameters in both getSignNo overloads.
	 * Changing it changes every sign this class produces.
	 */
	private static final String token = "YOUR_SIGN_TOKEN";

	/**
	 * 获取签名
	 *
	 * @param timestamp
	 */
	public static String getSign(long timestamp) {
		// Builds a sign from the timestamp alone: its decimal text followed by its last three
		// characters, hashed with MD5 twice. For 12345 the input is "12345" plus "345", giving
		// "12345345". Values with fewer than three characters, such as 0 to 99 or -9, make
		// substring throw StringIndexOutOfBoundsException. None of the builders in this class call
		// it; they use getSignNo.
		String need = "" + timestamp;
		String endStr = need.substring(need.length() - 3, need.length());
		String sign = need + endStr;
		// toLowerCase leaves digits and a minus sign unchanged, so the first hash takes the built
		// text as it is. The result is the MD5 of that first MD5 output.
		return MD5.md5(MD5.md5(sign.toLowerCase()));
	}

	/**
	 * 封装签名方法
	 *
	 * @param params
	 */
	public static String getSignNo(String[] params) {
		// Sorts the caller's array in place in natural String order, so the order in which
		// parameters were gathered does not affect the sign. The caller gets its array back
		// reordered.
		Arrays.sort(params);
		StringBuilder builder = new StringBuilder();
		// An empty array adds nothing, so the hash input is just the token written twice.
		if (params != null && params.length > 0) {
			for (String param : params) {
				builder.append(param);
			}
		}
		// The hash input is token + concatenated parameters + token. The digest text is then
		// upper-cased.
		return MD5.md5(token + builder.toString() + token).toUpperCase();
	}

	/**
	 * 封装签名方法
	 *
	 * @param params
	 */
	public static String getSignNo(List<String> params) {
		// Uses the same scheme as the array overload, and every builder below calls this one.
		// Collections.sort reorders the caller's list in place and compares whole strings, name
		// and value together. For ["timestamp100", "clientandroid"] the concatenation becomes
		// "clientandroidtimestamp100".
		Collections.sort(params);
		StringBuilder builder = new StringBuilder();
		for (String param : params) {
			builder.append(param);
		}
		// The same parameter strings in any order give the same sign. Changing, adding or dropping
		// any entry changes the concatenation and so the sign.
		return MD5.md5(token + builder.toString() + token).toUpperCase();
	}

	/**
	 * 获得请求参数基础
	 */
	public static Map<String, String> getBaseRequestParams(Context ctx) {
		// A new HashMap is made on each call, so builders can add keys without affecting one
		// another. Of these three keys, only client reappears in any signed list, through the
		// constant.
		Map<String, String> map = new HashMap<String, String>();
		map.put("client", client);// 必传:android
		// The version comes from CommonUtil.getVersionCode with 0 as its second argument. Like
		// mac, it is sent but never signed.
		map.put("v", CommonUtil.getVersionCode(ctx, 0));// 必传:版本
		map.put("mac",
				CommonUtil.getDeviceMacId(ctx));// 必传:mac
		return map;
	}

	/**
	 * 获得带时间戳和签名的请求参数基础
	 */
	public static Map<String, String> get(Context ctx) {
		// The smallest signed request. Only client and timestamp are signed, so the sign changes
		// only with the current second.
		Map<String, String> map = getBaseRequestParams(ctx);
		// Whole seconds since the epoch, truncated by integer division. The clock is read once so
		// the timestamp in the map and the one in the sign are the same value; two separate reads
		// could fall on either side of a second boundary and differ.
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		// The sign is put last, after every signed value is known. A later put of a signed key
		// with a different value would not be reflected in it.
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 日志上传
	 */
	public static Map<String, String> getLogSubmit(Context ctx,
												   String
														   content) {
		// Sends device details, the log text and the customer id. Six entries are signed; u, v and
		// mac are sent without being signed.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		// Build.MODEL and Build.BRAND are static device constants, so the copies here and the
		// copies in the signed list below are identical.
		map.put("mobileModel", Build.MODEL);
		// 必传:设备信息
		map.put("mobileBrand", Build.BRAND);
		// 必传:设备信息
		map.put("deviceIMEI", CommonUtil.getDeviceId(ctx));
		// 必传:设备信息
		map.put("content", content);
		// 必传:错误日志内容
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		// content is signed with its full text, so any change to the log body changes the sign.
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("mobileModel" + Build.MODEL);
		list.add("mobileBrand" + Build.BRAND);
		// The map value and the signed value come from two separate calls to
		// CommonUtil.getDeviceId.
		list.add("deviceIMEI" + CommonUtil.getDeviceId(ctx));
		list.add("content" + content);
		list.add("timestamp" + l);
		// The signed list is sorted inside getSignNo, so the order of the adds above does not
		// matter.
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 短信验证码
	 *
	 * @param mobileno 手机号码
	 * @param type     验证码类型
	 */
	public static Map<String, String> getSendAuthCode(Context ctx,
													  String mobileno, String type) {
		// Signs client, timestamp, mobileno and type.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("mobileno", mobileno);
		// 必传:手机号码
		map.put("type", type);
		// 必传: 普通验证码(reg) 、其他验证码(forget)、支付密码验证码(paypwd)、不分类型
		List<String> list = new ArrayList<String>();
		// Values are joined to their names by plain concatenation. A null type is signed as
		// "typenull" while the map holds null under type.
		list.add("client" + client);
		list.add("timestamp" + l);
		list.add("mobileno" + mobileno);
		list.add("type" + type);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 登录
	 *
	 * @param mobileno 手机号码
	 * @param code     短信验证码
	 */
	public static Map<String, String> getLogon(Context ctx, String mobileno,
											   String code) {
		// Both the phone number and the SMS code are part of the sign, together with client and
		// timestamp.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("mobileno", mobileno);
		map.put("code", code);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		list.add("mobileno" + mobileno);
		list.add("code" + code);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 获取用户信息
	 */
	public static Map<String, String> getU(Context ctx) {
		// u is sent, but only client and timestamp are signed, so the sign does not depend on
		// which customer id is stored.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 扣减库存
	 *
	 * @param productId 商品编号
	 * @param quantity  扣减数量
	 */
	public static Map<String, String> getReduceStock(Context ctx,
													 String productId, String quantity) {
		// productId and quantity are sent and signed as the caller's strings, so "5" and "05"
		// produce different signs.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		map.put("productId", productId);
		map.put("quantity", quantity);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		list.add("productId" + productId);
		list.add("quantity" + quantity);
		map.put("sign", getSignNo(list));
		return map;
	}


	/**
	 * 商品修改
	 *
	 * @param orignalPrice 价格
	 * @param actualPrice  售价
	 * @param isBogo       是否开启优惠
	 * @param isChoice     是否 上架下架
	 */
	public static Map<String, String> getProductUpdate(Context ctx,
													   String productId, String orignalPrice,
													   String actualPrice, boolean isBogo, boolean isChoice) {
		// Sends the stored customer id, the product id, two prices and two flags. Every field
		// except u, v, mac and safetyStockLevel is signed.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		map.put("productId", productId);
		// safetyStockLevel is always sent as an empty string and is left out of the sign.
		map.put("safetyStockLevel", "");
		// The booleans become "true" or "false" through concatenation. The signed entries use the
		// same text, for example "isBogotrue".
		map.put("isBogo", isBogo + "");
		map.put("isChoice", isChoice + "");
		// The orignalPrice argument is sent and signed under the key originalPrice.
		map.put("originalPrice", orignalPrice);
		map.put("actualPrice", actualPrice);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		list.add("productId" + productId);
		list.add("isBogo" + isBogo);
		list.add("isChoice" + isChoice);
		list.add("originalPrice" + orignalPrice);
		list.add("actualPrice" + actualPrice);
		map.put("sign", getSignNo(list));
		return map;
	}


	/**
	 * 商品导入
	 */
	public static Map<String, String> getImportProduct(Context ctx,
													   String productId) {
		// Signs client, timestamp and productId; u is sent but not signed.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		map.put("productId", productId);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		list.add("productId" + productId);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 店铺列表
	 *
	 * @param page 页码
	 */
	public static Map<String, String> getStoreList(Context ctx, String page) {
		// The caller picks only the page. limit is always PAGE_SIZE, and both page and limit are
		// signed.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("page", page);
		map.put("limit", PAGE_SIZE + "");
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("page" + page);
		list.add("limit" + PAGE_SIZE);
		list.add("timestamp" + l);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * @param payType   0面对面支付 1刷卡支付
	 * @param addressId 地址编号
	 * @param remark    备注
	 * @param items     |分割的商品数量
	 */
	public static Map<String, String> getOrderCreate(
			Context ctx, String payType, String addressId,
			String remark, String items) {
		// Sends the stored customer id and the stored near-store id along with the caller's order
		// fields.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		// fromId is read from AppUtil at call time. The same variable goes into both the map and
		// the sign, so the two always match.
		String fromId = AppUtil.getParam(
				"customer_u_near_store_id", "");
		map.put("fromId", fromId);
		map.put("payType", payType);
		map.put("addressId", addressId);
		map.put("remark", remark);
		map.put("items", items);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		list.add("fromId" + fromId);
		list.add("payType" + payType);
		list.add("addressId" + addressId);
		// remark is always put in the map but is signed only when StringUtil.isEmpty reports it
		// non-empty. An order with no remark therefore signs client, timestamp, fromId, payType,
		// addressId and items.
		if (!StringUtil.isEmpty(remark)) {
			list.add("remark" + remark);
		}
		list.add("items" + items);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 获取订单列表
	 *
	 * @param type   0 所有订单 1 已支付 2 未支付 3 已退款 4 已取消 5 待收货 6 待评价 7 已完成 8 部分退款
	 */
	public static Map<String, String> getOrderList(Context ctx, String page, String type) {
		// type is not checked here against the listed codes. Whatever string is passed is sent and
		// signed.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("page", page);
		map.put("limit", PAGE_SIZE + "");
		map.put("type", type);
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("page" + page);
		list.add("limit" + PAGE_SIZE);
		list.add("type" + type);
		list.add("timestamp" + l);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 订单取消
	 *
	 * @param orderId 订单编号
	 * @param reason  取消原因
	 */
	public static Map<String, String> cancelOrder(Context ctx, String orderId, String reason) {
		// orderId and reason are both signed in full, so the exact reason text matters to the
		// sign.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("orderId", orderId);
		map.put("reason", reason);
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("orderId" + orderId);
		list.add("reason" + reason);
		list.add("timestamp" + l);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * @param orderId 订单编号
	 * @param code    取货码
	 */
	public static Map<String, String> getSureTaken(Context ctx, String orderId, String code) {
		// The pickup code is sent under code and signed together with orderId.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("orderId", orderId);
		map.put("code", code);
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("orderId" + orderId);
		list.add("code" + code);
		list.add("timestamp" + l);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 新增意见反馈  新增留言
	 *
	 * @param message 内容
	 */
	public static Map<String, String> getMessageCreate(Context ctx, String title, String message) {
		// Signs title and message along with client and timestamp; u is sent but not signed.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		map.put("title", title);
		map.put("message", message);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		list.add("title" + title);
		list.add("message" + message);
		map.put("sign", getSignNo(list));
		return map;
	}


	/**
	 * 留言列表
	 *
	 * @param type 消息类型
	 */
	public static Map<String, String> getMessageList(Context ctx, String type, String page) {
		// Paged like the other list builders: page, the fixed limit and type are all signed.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("page", page);
		map.put("limit", PAGE_SIZE + "");
		map.put("type", type);
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("page" + page);
		list.add("limit" + PAGE_SIZE);
		list.add("type" + type);
		list.add("timestamp" + l);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 订单详情
	 *
	 * @param orderId 订单编号
	 */
	public static Map<String, String> orderDetail(Context ctx, String orderId) {
		// Signs client, orderId and timestamp; u is sent but not signed.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("orderId", orderId);
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("orderId" + orderId);
		list.add("timestamp" + l);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 商店搜索列表
	 *
	 * @param page 页码
	 */
	public static Map<String, String> getStoreSearchList(Context ctx, String page) {
		// Location is not passed in by the caller but read from stored values, latitude under x
		// and longitude under y.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("page", page);
		// 纬度
		map.put("x", AppUtil.getParam(
				"customer_u_location_lat", ""));
		// 经度
		map.put("y", AppUtil.getParam(
				"customer_u_location_lng", ""));
		map.put("limit", PAGE_SIZE + "");
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		// For the sign, each coordinate is read from AppUtil again rather than reused from the map
		// entries above.
		list.add("x" + AppUtil.getParam(
				"customer_u_location_lat", ""));
		list.add("y" + AppUtil.getParam(
				"customer_u_location_lng", ""));
		list.add("page" + page);
		list.add("limit" + PAGE_SIZE);
		list.add("timestamp" + l);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 商店取消关注 仅针对用户
	 */
	public static Map<String, String> deleteStore(Context ctx, String ids) {
		// ids is sent and signed as one string, so the caller must already have joined several ids
		// into it.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("ids", ids);
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("ids" + ids);
		list.add("timestamp" + l);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 商店关注 仅用户
	 *
	 * @param storeId 商店主键
	 */
	public static Map<String, String> createStore(Context ctx, String storeId) {
		// Signs client, storeId and timestamp; u is sent but not signed.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("storeId", storeId);
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("storeId" + storeId);
		list.add("timestamp" + l);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * @param id             地址编号
	 * @param districtid     县区id
	 * @param gender         性别
	 * @param contactPerson  联系人
	 * @param phone          联系电话
	 * @param detailAddress  详细地址
	 */
	public static Map<String, String> getAddressSubmit(
			Context ctx, String id, String districtid,
			String gender, String contactPerson,
			String phone, String detailAddress) {
		// All six address fields are signed. A null id, for example, is signed as "idnull" while
		// the map holds null.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		map.put("id", id);
		map.put("districtid", districtid);
		map.put("gender", gender);
		map.put("contactPerson", contactPerson);
		map.put("phone", phone);
		map.put("detailAddress", detailAddress);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		list.add("id" + id);
		list.add("districtid" + districtid);
		list.add("gender" + gender);
		list.add("contactPerson" + contactPerson);
		list.add("phone" + phone);
		list.add("detailAddress" + detailAddress);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 删除地址
	 *
	 * @param id 地址编号
	 */
	public static Map<String, String> deleteAddress(Context ctx, String id) {
		// Unlike getAddressSubmit, no u entry is sent.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("id", id);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		list.add("id" + id);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * @param provinceId 省份编号
	 */
	public static Map<String, String> getCityList(Context ctx, String provinceId) {
		// provinceId is always put in the map, even when empty.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("provinceId", provinceId);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		// provinceId enters the sign only when StringUtil.isEmpty reports it non-empty. With no
		// province, the sign covers just client and timestamp.
		if (!StringUtil.isEmpty(provinceId)) {
			list.add("provinceId" + provinceId);
		}
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 地区
	 *
	 * @param cityId 城市编号
	 */
	public static Map<String, String> getAcreList(Context ctx, String cityId) {
		// cityId is signed every time, unlike provinceId in getCityList.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("cityId", cityId);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		list.add("cityId" + cityId);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 附近店铺列表
	 *
	 * @param x 纬度
	 * @param y 经度
	 */
	public static Map<String, String> getNearStore(Context ctx, String x, String y) {
		// Coordinates come from the caller here, whereas getStoreSearchList reads them from stored
		// values.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		// 用户纬度
		map.put("x", x);
		// 用户经度
		map.put("y", y);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		list.add("x" + x);
		list.add("y" + y);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 首页列表
	 */
	public static Map<String, String> getProductHomeList(Context ctx) {
		// The stored near-store id is sent under the key id, not storeId, and signed as "id" plus
		// its value.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		String storeId = AppUtil.getParam(
				"customer_u_near_store_id", "");// 店铺编号
		map.put("id", storeId);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		list.add("id" + storeId);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 商品分类列表
	 */
	public static Map<String, String> getProductTypeList(Context ctx, String pid) {
		// Signs pid with client and timestamp; u is sent but not signed.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("pid", pid);
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		list.add("pid" + pid);
		map.put("sign", getSignNo(list));
		return map;
	}

	/**
	 * 商品分类下的列表  //关键字，分类，搜索
	 *
	 * @param searchKey  搜索关键字
	 * @param categoryId 商品分类编号
	 * @param page       页码
	 */
	public static Map<String, String> getProductSearch(Context ctx, String searchKey,
													   String categoryId, String page) {
		// The search key and category are sent under the short keys kw and cid.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("kw", searchKey);
		map.put("cid", categoryId);
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		map.put("page", page);
		map.put("limit", PAGE_SIZE + "");
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		// Each optional filter is signed only when non-empty. A search by category alone signs
		// client, timestamp, cid, page and limit.
		if (!StringUtil.isEmpty(searchKey)) {
			list.add("kw" + searchKey);
		}
		if (!StringUtil.isEmpty(categoryId)) {
			list.add("cid" + categoryId);
		}
		list.add("page" + page);
		list.add("limit" + PAGE_SIZE);
		map.put("sign", getSignNo(list));
		return map;
	}


	/**
	 * 购物车校验
	 */
	public static Map<String, String> getCartCheck(Context ctx, String items) {
		// Both storeId and items are always put in the map.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		String storeId = AppUtil.getParam(
				"customer_u_near_store_id", "");// 店铺编号
		map.put("storeId", storeId);
		map.put("items", items);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("timestamp" + l);
		// storeId and items are each signed only when non-empty, so an empty cart with no stored
		// store signs just client and timestamp.
		if (!StringUtil.isEmpty(storeId)) {
			list.add("storeId" + storeId);
		}
		if (!StringUtil.isEmpty(items)) {
			list.add("items" + items);
		}
		map.put("sign", getSignNo(list));
		return map;
	}


	/**
	 * Sends feedback with the stored near-store id. title, content, client and timestamp are
	 * signed, but storeId is sent without being signed.
	 */
	public static Map<String, String> sendFeedBack(Context ctx, String title, String content) {
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		// 必传:发送建议的设备用户的店铺id
		String storeId = AppUtil.getParam("customer_u_near_store_id", "");// 店铺编号
		map.put("storeId", storeId);
		map.put("title", title);
		map.put("content", content);
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("title" + title);
		list.add("timestamp" + l);
		list.add("content" + content);
		map.put("sign", getSignNo(list));
		return map;
	}


	/**
	 * 保存银行卡信息
	 *
	 * @param provinceId 省
	 * @param cityId     市
	 * @param bankId     银行id
	 * @param cardHolder 持卡人
	 * @param cardNumber 卡号
	 * @param mobile     预留手机号
	 * @param branchName 支行名称
	 */
	public static Map<String, String> setBankCardInfo(Context ctx, String provinceId,
													  String cityId, String bankId, String cardHolder, String cardNumber,
													  String mobile, String branchName) {
		// Sends the stored customer id with the caller's bank card fields.
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		map.put("provinceId", provinceId);
		map.put("cityId", cityId);
		map.put("bankId", bankId);
		map.put("cardHolder", cardHolder);
		map.put("cardNumber", cardNumber);
		map.put("mobile", mobile);
		map.put("branchName", branchName);
		// Every card field is signed, including the card number and reserved mobile, so each must
		// reach getSignNo exactly as it is sent.
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("provinceId" + provinceId);
		list.add("cityId" + cityId);
		list.add("bankId" + bankId);
		list.add("cardHolder" + cardHolder);
		list.add("cardNumber" + cardNumber);
		list.add("mobile" + mobile);
		list.add("branchName" + branchName);
		list.add("timestamp" + l);
		map.put("sign", getSignNo(list));
		return map;
	}


	/**
	 * Sends the stored customer id with the caller's opening hours and service settings.
	 */
	public static Map<String, String> setBusinessInfo(Context ctx, String opentime,
													  String closetime, String isopen, String minimum, String servicephone) {
		Map<String, String> map = getBaseRequestParams(ctx);
		long l = System.currentTimeMillis() / 1000;
		map.put("timestamp", l + "");
		map.put("u", AppUtil.getParam("customer_u_id", ""));
		map.put("opentime", opentime);
		map.put("closetime", closetime);
		map.put("isopen", isopen);
		map.put("minimum", minimum);
		map.put("servicephone", servicephone);
		// All five business fields are strings sent and signed as given. isopen, for example, is
		// signed as whatever text the caller passes rather than a converted boolean.
		List<String> list = new ArrayList<String>();
		list.add("client" + client);
		list.add("opentime" + opentime);
		list.add("closetime" + closetime);
		list.add("isopen" + isopen);
		list.add("minimum" + minimum);
		list.add("servicephone" + servicephone);
		list.add("timestamp" + l);
		map.put("sign", getSignNo(list));
		return map;
	}


}
