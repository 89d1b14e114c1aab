/* Part of the stand-in for the app's server (see StubServer): categories, product search, scan and detail, and out-of-stock registration. */
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.page;
import static stubserver.StubServer.refuse;
import static stubserver.StubServer.totalPage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in server: the category tree, product search, scan, detail and stock-out registration. */
class ProductApi {

	static void register(Map<String, StubServer.Method> m) {
		m.put("com.braterex.product.productGroupType", ProductApi::productGroupType);
		m.put("com.braterex.product.queryProductByWd", ProductApi::queryProductByWd);
		m.put("com.braterex.product.queryProductByqrCode", ProductApi::queryProductByqrCode);
		m.put("com.braterex.product.queryProductByYdProduct", ProductApi::queryProductByYdProduct);
		m.put("com.braterex.product.findByProductInfo", ProductApi::findByProductInfo);
		m.put("com.braterex.oOSRegistration.save", ProductApi::saveRegistration);
	}

	static Object productGroupType(StubServer.Call c) {
		return map("directoryList", tree(c, c.store.categories, null, 1));
	}

	private static List<Object> tree(StubServer.Call c, List<Store.Category> list, Store.Category parent, int level) {
		List<Object> out = new ArrayList<>();
		for (Store.Category cat : list) {
			Map<String, Object> m = map("categoryId", cat.categoryId, "categoryName", cat.categoryName, "categoryLevel", level,
					"categoryParentId", parent == null ? 0 : parent.categoryId, "categoryParentName", parent == null ? null : parent.categoryName);
			if (cat.categoryImgUrl != null) m.put("categoryImgUrl", c.url(cat.categoryImgUrl));
			if (level < 3) m.put("categorySubArray", tree(c, cat.categorySubArray, cat, level + 1));
			out.add(m);
		}
		return out;
	}

	private static void parents(List<Store.Category> list, Integer parent, Map<Integer, Integer> into) {
		for (Store.Category cat : list) {
			into.put(cat.categoryId, parent);
			parents(cat.categorySubArray, cat.categoryId, into);
		}
	}

	/** Whether a product's category is categoryId or lies under it. */
	private static boolean inCategory(Map<Integer, Integer> parents, int productCategory, int categoryId) {
		for (Integer id = productCategory; id != null; id = parents.get(id)) {
			if (id == categoryId) return true;
		}
		return false;
	}

	static Object queryProductByWd(StubServer.Call c) {
		c.user();
		String wd = c.has("wd") ? c.p("wd").trim().toLowerCase() : "";
		Map<Integer, Integer> parents = new HashMap<>();
		parents(c.store.categories, null, parents);
		List<Store.Product> list = new ArrayList<>();
		for (Store.Product p : c.store.products) {
			if (!wd.isEmpty() && !(p.name + " " + p.commonName + " " + p.manufacturers).toLowerCase().contains(wd)) continue;
			if (c.has("categoryId") && !inCategory(parents, p.categoryId, c.i("categoryId", -1))) continue;
			if (c.has("saleType") && !c.p("saleType").equals(p.saleType)) continue;
			list.add(p);
		}
		String drugstoreId = c.p("drugstoreId");
		if ("0".equals(c.p("saleOrder"))) list.sort(Comparator.comparingInt(p -> sales(c.store, p, null)));
		if ("1".equals(c.p("saleOrder"))) list.sort(Comparator.comparingInt(p -> -sales(c.store, p, null)));
		if ("0".equals(c.p("priceOrder"))) list.sort(Comparator.comparing(p -> Store.money(p.tradePrice)));
		if ("1".equals(c.p("priceOrder"))) list.sort(Comparator.comparing(p -> Store.money(p.tradePrice).negate()));
		if ("1".equals(c.p("purchaseOrder"))) list.sort(Comparator.comparingInt(p -> -sales(c.store, p, drugstoreId)));
		return rows(c, list);
	}

	static Object queryProductByqrCode(StubServer.Call c) {
		c.user();
		List<Store.Product> list = new ArrayList<>();
		for (Store.Product p : c.store.products) {
			if (c.has("qrCode") && c.p("qrCode").trim().equals(p.barcode)) list.add(p);
		}
		return rows(c, list);
	}

	/** The products the drugstore has ordered before. */
	static Object queryProductByYdProduct(StubServer.Call c) {
		c.user();
		List<Store.Product> list = new ArrayList<>();
		for (Store.Product p : c.store.products) {
			if (sales(c.store, p, c.p("drugstoreId")) > 0) list.add(p);
		}
		return rows(c, list);
	}

	/** The quantity ordered of a product, by one drugstore or (null) in all: plus the seed's sales for all. */
	static int sales(Store store, Store.Product p, String drugstoreId) {
		int n = drugstoreId == null ? p.sales : 0;
		for (Store.Order o : store.orders) {
			if (!OrderApi.counts(store, o) || (drugstoreId != null && !drugstoreId.equals(o.drugstoreId))) continue;
			for (Store.Line l : o.lines) {
				if (p.pharmacySkuId.equals(l.pharmacySkuId)) n += l.num;
			}
		}
		return n;
	}

	/** The cart's line count for the session's user and drugstore. */
	static int cartCount(StubServer.Call c) {
		return c.has("drugstoreId") ? c.store.cartOf(c.p("userId"), c.p("drugstoreId")).size() : 0;
	}

	private static Object rows(StubServer.Call c, List<Store.Product> list) {
		int size = c.pageSize(10);
		List<Object> rows = new ArrayList<>();
		for (Store.Product p : page(list, c.pageIndex(), size)) {
			Map<String, Object> row = map("pharmacySkuId", p.pharmacySkuId, "skuId", p.skuId, "sellerId", p.sellerId,
					"sellerName", p.sellerName, "productId", p.productId, "productName", p.name, "productImg", c.url(first(p.images)),
					"manufacturers", p.manufacturers, "packaging", p.packaging, "packageSpecifications", p.packageSpecifications,
					"drugUnit", p.drugUnit, "isScattered", p.isScattered, "minBuyCount", p.minBuyCount, "buyUnit", p.buyUnit,
					"quotaQuantity", p.quotaQuantity, "inventoryQuantity", p.inventoryQuantity,
					"hasInventory", p.inventoryQuantity > 0 ? 1 : 0,
					// two screens drop the first character of the search row's price: it carries the currency sign
					"tradePrice", "￥" + p.tradePrice, "lowestPrice", p.lowestPrice, "approvalPrice", p.approvalPrice,
					"supplyPrice", p.supplyPrice, "retailPrice", p.retailPrice, "approvalNumber", p.approvalNumber, "code", "1",
					"priceList", List.of(map("name", "零售价", "value", p.retailPrice), map("name", "供货价", "value", p.supplyPrice)),
					"num", 0);
			rows.add(row);
		}
		return map("sumNum", String.valueOf(cartCount(c)), "totalPage", totalPage(list.size(), size), "pageSize", size, "productList", rows);
	}

	static String first(List<String> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	static Object findByProductInfo(StubServer.Call c) {
		c.user();
		Store.Product p = c.store.product(c.p("pharmacySkuId"), c.p("skuId"), c.p("productId"));
		if (p == null) throw refuse("商品不存在");
		List<Object> images = new ArrayList<>();
		for (int i = 0; i < p.images.size(); i++) images.add(map("id", i + 1, "imgUrl", c.url(p.images.get(i)), "productId", p.productId));
		List<String> licenseUrls = new ArrayList<>();
		for (String l : p.licenses) licenseUrls.add(c.url(l));
		List<Object> licenses = new ArrayList<>();
		if (!licenseUrls.isEmpty()) licenses.add(map("id", 1, "productId", p.productId, "imgUrl", String.join(",", licenseUrls)));
		List<String> detailImages = new ArrayList<>();
		for (String d : p.detailImages) detailImages.add(c.url(d));
		// This drugstore's orders holding the product: count, quantity and the lines.
		int orderNum = 0, sumQuantity = 0;
		List<Object> records = new ArrayList<>();
		for (Store.Order o : c.store.orders) {
			if (!o.drugstoreId.equals(c.p("drugstoreId"))) continue;
			boolean holds = false;
			for (Store.Line l : o.lines) {
				if (!p.pharmacySkuId.equals(l.pharmacySkuId)) continue;
				holds = true;
				sumQuantity += l.num;
				records.add(map("id", records.size() + 1, "orderId", o.orderId, "quantity", l.num, "createDate", o.createDate, "drugUnit", p.drugUnit));
			}
			if (holds) orderNum++;
		}
		return map("id", p.productId, "name", p.name, "commonName", p.commonName, "code", p.code,
				"packageSpecifications", p.packageSpecifications, "manufacturers", p.manufacturers,
				"supplyPrice", p.supplyPrice, "marketPrice", p.retailPrice, "packagingParts", p.packagingParts,
				"minBuyCount", p.minBuyCount, "inventoryQuantity", p.inventoryQuantity, "hasInventory", p.inventoryQuantity > 0 ? 1 : 0,
				"approvalNumber", p.approvalNumber, "sellerId", p.sellerId, "sellerName", p.sellerName, "skuId", p.skuId,
				"pharmacySkuId", p.pharmacySkuId, "delivery", p.delivery, "isScattered", p.isScattered, "drugUnit", p.drugUnit,
				"cartItemNum", cartCount(c), "instruction", p.instruction, "productDetail", p.productDetail, "imgUrl", c.url(first(p.images)),
				"productDetailList", detailImages, "imageList", images, "licenseList", licenses,
				"orderList", List.of(map("id", 1, "orderNum", orderNum, "sumQuantity", sumQuantity, "orderRecordList", records)));
	}

	static Object saveRegistration(StubServer.Call c) {
		Store.User u = c.user();
		if (c.store.product(c.p("pharmacySkuId"), null, null) == null) throw refuse("商品不存在");
		if (!c.has("phone") && !c.has("email")) throw refuse("请填写手机号或邮箱");
		Store.Note n = new Store.Note();
		n.userId = u.userId;
		n.pharmacySkuId = c.p("pharmacySkuId");
		n.email = c.p("email");
		n.phone = c.p("phone");
		n.date = Store.now();
		c.store.registrations.add(n);
		c.msg = "登记成功，到货后将通知您";
		return null;
	}
}
