/*
 * Holds a product's full detail: code (-1 until set), message, rows and total, and ProductDetails
 * with names, brand, packing, prices, stock, seller, text detail, images, licenses and recent
 * orders. Recent orders go two levels deep: each OrderVo holds OrderVoRecord entries with order
 * id, quantity, date and unit. Every nested class is static and Serializable, so a loaded product
 * can be passed on as a whole object graph.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailsResponse extends BaseResponse {
    
	public int code = -1;

	public String msg;
	/**
	 * rows is a String and total an int; neither is read by the classes here.
	 */
	public String rows;
	public int total;
	public ProductDetails data;

	/**
	 * Ids are ints here, while CarResponse.Product keeps skuId and pharmacySkuId as Strings, so
	 * moving values between the two needs conversion.
	 */
	static public class ProductDetails implements Serializable {
		public int id;
		public String name;
		public String code;
		public int dargWeight;
		public int brandId;
		public String brandName;
		public String delivery;
		public String manufacturers;
		/**
		 * An int flag; CarResponse.Product documents 1 as non-scattered and 0 as scattered for its
		 * own field of this name.
		 */
		public int isScattered;//散批
		public int packagingParts;
		public String drugUnit;
		public int minBuyCount;
		public String commonName;
		public String approvalNumber;
		public int pharmacySkuId;
		public int skuId;
		/**
		 * Prices are Strings, so comparing or summing them needs parsing first.
		 */
		public String supplyPrice;
		public String marketPrice;
		public String imgUrl;
		public String instruction;
		public int sellerId;
		public String sellerName;
		/**
		 * An int count, 0 until set.
		 */
		public int cartItemNum;
		public String productDetail;
		public String packageSpecifications;
		/**
		 * Three lists: plain String detail lines, then the image and license entries declared
		 * below.
		 */
		public ArrayList<String> productDetailList;
		public ArrayList<ProductImages> imageList;
		public ArrayList<ProductLicense> licenseList;
		public int inventoryQuantity;
		public int hasInventory;
		/**
		 * Declared as List rather than ArrayList, so whether it serializes depends on the list
		 * class placed in it.
		 */
		public List<OrderVo> orderList;
	}

	/**
	 * 最近下单记录*
	 */
	static public class OrderVo implements Serializable {
		/**
		 * orderNum and sumQuantity are ints; the records below hold the single orders.
		 */
		public int id;
		public int orderNum;
		public int sumQuantity;
		public ArrayList<OrderVoRecord> orderRecordList;
	}

	/**
	 * quantity is an int and drugUnit a String, so a quantity is shown together with its unit.
	 */
	static public class OrderVoRecord implements Serializable {
		public int id;
		public String orderId;
		public int quantity;
		public String createDate;
		public String drugUnit;
	}

	/**
	 * isDefault, imgOrder, type and yn are all ints here, unlike the String isDefault of an
	 * address.
	 */
	static public class ProductImages implements Serializable {
		public int id;
		public String imgUrl;
		public int productId;
		public int vendorSkuId;
		public int isDefault;
		public int vendorSkuPublishId;
		public int imgOrder;
		public int type;
		public int yn;
	}

	/**
	 * endPos is an int while startPos is a String; dates and times are Strings throughout.
	 */
	static public class ProductLicense implements Serializable {
		public int productId;
		public int vendorSkuPublishId;
		public int licenseTypeId;
		public String licenseCode;
		public String licenseTypeName;
		public String issuingAuthority;
		public String beginDate;
		public String endDate;
		public String imgUrl;
		public String imgArrs;
		public String status;
		public int id;
		public String createdBy;
		public String createdAt;
		public String changedBy;
		public String changedAt;
		public String orderString;
		public String startPos;
		public int endPos;
		public String sort;
		public String createdAtQueryBegin;
		public String createdAtQueryEnd;
		public String changedAtQueryBegin;
		public String changedAtQueryEnd;
	}
}
