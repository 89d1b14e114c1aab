/* Part of the stand-in for the app's server (see StubServer): cart, addresses, shipping methods and coupons. */
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.refuse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in server: the cart, delivery addresses, shipping methods and coupons. */
class CartApi {

	static void register(Map<String, StubServer.Method> m) {
		m.put("com.braterex.cart.add", CartApi::add);
		m.put("com.braterex.cart.list", CartApi::list);
		m.put("com.braterex.cart.update", CartApi::update);
		m.put("com.braterex.address.listDeliveryAddress", CartApi::listAddress);
		m.put("com.braterex.address.saveDeliveryAddress", CartApi::saveAddress);
		m.put("com.braterex.shippingMethod.list", CartApi::shippingMethods);
		m.put("com.braterex.coupons.queryCouponsList", CartApi::couponsList);
		m.put("com.braterex.coupons.queryCouponsByCode", CartApi::couponByCode);
	}

	static boolean isLoss(Store.Product p, Store.Line l) {
		return Store.money(l.tradePrice).compareTo(Store.money(p.lowestPrice)) < 0;
	}

	static boolean isHigher(Store.Product p, Store.Line l) {
		return Store.money(l.tradePrice).compareTo(Store.money(p.approvalPrice)) > 0;
	}

	/** A cart or order line as the app's CarResponse.Product. */
	static Map<String, Object> product(StubServer.Call c, Store.Line l) {
		Store.Product p = c.store.product(l.pharmacySkuId, l.skuId, l.productId);
		return map("productId", p.productId, "skuId", p.skuId, "pharmacySkuId", p.pharmacySkuId, "sellerId", p.sellerId,
				"sellerName", p.sellerName, "productName", p.name, "productImg", c.url(ProductApi.first(p.images)),
				"manufacturers", p.manufacturers, "packaging", p.packaging, "packageSpecifications", p.packageSpecifications,
				"drugUnit", p.drugUnit, "isScattered", p.isScattered, "hasInventory", p.inventoryQuantity > 0 ? 1 : 0,
				"inventoryQuantity", p.inventoryQuantity, "accordSaleRule", 1, "minBuyCount", p.minBuyCount,
				"quotaQuantity", p.quotaQuantity, "buyUnit", p.buyUnit, "num", l.num, "tradePrice", Store.fmt(Store.money(l.tradePrice)),
				"lowestPrice", Store.money(p.lowestPrice).doubleValue(), "approvalPrice", Store.money(p.approvalPrice).doubleValue(),
				"subSumMoney", Store.fmt(Store.lineMoney(l)), "isLoss", isLoss(p, l) ? 1 : 0, "isHigher", isHigher(p, l) ? 1 : 0,
				"isSelected", l.isSelected);
	}

	/** The cart of the session's user and drugstore; totals and flags over the ticked lines. */
	static Object cart(StubServer.Call c, String userId, String drugstoreId) {
		List<Object> rows = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO;
		boolean loss = false, higher = false;
		for (Store.Line l : c.store.cartOf(userId, drugstoreId)) {
			rows.add(product(c, l));
			if (l.isSelected != 1) continue;
			Store.Product p = c.store.product(l.pharmacySkuId, l.skuId, l.productId);
			total = total.add(Store.lineMoney(l));
			loss |= isLoss(p, l);
			higher |= isHigher(p, l);
		}
		return map("isLoss", loss ? 1 : 0, "isHigher", higher ? 1 : 0, "totalMoney", Store.fmt(total), "productList", rows);
	}

	static Object add(StubServer.Call c) {
		Store.User u = c.user();
		String drugstoreId = c.drugstoreId();
		Store.Product p = c.store.product(c.p("pharmacySkuId"), c.p("skuId"), null);
		if (p == null) throw refuse("商品不存在");
		int num = c.i("num", 0);
		if (num < p.minBuyCount) throw refuse("购买数量不能少于起订量" + p.minBuyCount);
		Store.Line line = null;
		for (Store.Line l : c.store.cartOf(u.userId, drugstoreId)) {
			if (p.pharmacySkuId.equals(l.pharmacySkuId)) line = l;
		}
		int total = num + (line == null ? 0 : line.num);
		if (total > p.inventoryQuantity) throw refuse("库存不足，当前库存" + p.inventoryQuantity);
		if (line == null) {
			line = new Store.Line();
			line.userId = u.userId;
			line.drugstoreId = drugstoreId;
			line.productId = p.productId;
			line.skuId = p.skuId;
			line.pharmacySkuId = p.pharmacySkuId;
			line.sellerId = p.sellerId;
			c.store.cart.add(line);
		}
		line.num = total;
		line.tradePrice = c.has("tradePrice") ? Store.fmt(Store.money(c.p("tradePrice"))) : p.tradePrice;
		line.isSelected = 1;
		c.msg = "加入购物车成功";
		return map("sumNum", c.store.cartOf(u.userId, drugstoreId).size());
	}

	static Object list(StubServer.Call c) {
		Store.User u = c.user();
		return cart(c, u.userId, c.drugstoreId());
	}

	/** The posted list becomes the cart of the session's user and drugstore. */
	static Object update(StubServer.Call c) {
		Store.User u = c.user();
		String drugstoreId = c.drugstoreId();
		List<Store.Line> posted = c.lines();
		c.store.cart.removeAll(c.store.cartOf(u.userId, drugstoreId));
		for (Store.Line l : posted) {
			Store.Product p = c.store.product(l.pharmacySkuId, l.skuId, l.productId);
			if (p == null) continue;
			l.userId = u.userId;
			l.drugstoreId = drugstoreId;
			l.productId = p.productId;
			l.skuId = p.skuId;
			l.pharmacySkuId = p.pharmacySkuId;
			l.sellerId = p.sellerId;
			l.tradePrice = Store.fmt(Store.money(l.tradePrice));
			c.store.cart.add(l);
		}
		return cart(c, u.userId, drugstoreId);
	}

	static Map<String, Object> address(Store.Address a) {
		return map("addressId", a.addressId, "addressName", a.addressName, "receivePeople", a.receivePeople, "tel", a.tel,
				"provinceId", a.provinceId, "cityId", a.cityId, "areaId", a.areaId, "provinceName", a.provinceName,
				"cityName", a.cityName, "areaName", a.areaName, "detailedAddress", a.detailedAddress, "email", a.email,
				"isDefault", a.isDefault);
	}

	static Object listAddress(StubServer.Call c) {
		c.user();
		String drugstoreId = c.drugstoreId();
		List<Object> list = new ArrayList<>();
		for (Store.Address a : c.store.addresses) {
			if (a.drugstoreId.equals(drugstoreId)) list.add(address(a));
		}
		return list;
	}

	static Object saveAddress(StubServer.Call c) {
		c.user();
		String drugstoreId = c.drugstoreId();
		if (!c.has("receivePeople") || !c.has("tel") || !c.has("detailedAddress")) throw refuse("请填写收货人、电话和详细地址");
		Store.Address a = new Store.Address();
		a.addressId = c.store.newId();
		a.drugstoreId = drugstoreId;
		a.addressName = c.p("addressName");
		a.receivePeople = c.p("receivePeople");
		a.tel = c.p("tel");
		a.provinceId = c.p("provinceId");
		a.cityId = c.p("cityId");
		a.areaId = c.p("areaId");
		a.cityName = c.store.cityName(a.cityId);
		a.detailedAddress = c.p("detailedAddress");
		a.email = c.p("email");
		a.isDefault = "0";
		c.store.addresses.add(a);
		c.msg = "保存成功";
		return address(a);
	}

	static Object shippingMethods(StubServer.Call c) {
		return map("methodList", c.store.shippingMethods);
	}

	static boolean usable(Store.Coupon k, String drugstoreId) {
		String today = Store.today();
		return k.usedBy == null && k.liveTimeFrom.compareTo(today) <= 0 && k.liveTimeTo.compareTo(today) >= 0
				&& (k.drugstoreId == null || k.drugstoreId.equals(drugstoreId));
	}

	static Object couponsList(StubServer.Call c) {
		c.user();
		String drugstoreId = c.p("drugstoreId");
		List<Object> avail = new ArrayList<>(), invalid = new ArrayList<>();
		for (Store.Coupon k : c.store.coupons) {
			if (k.drugstoreId != null && !k.drugstoreId.equals(drugstoreId)) continue;
			boolean ok = usable(k, drugstoreId);
			(ok ? avail : invalid).add(map("code", k.code, "couponsMoney", k.couponsMoney, "requireMoney", k.requireMoney,
					"liveTimeFrom", k.liveTimeFrom, "liveTimeTo", k.liveTimeTo, "status", ok ? 1 : 2, "type", k.type));
		}
		int status = c.i("status", 1);
		return map("status", status, "number", (status == 2 ? invalid : avail).size(), "availList", avail, "invalidList", invalid);
	}

	static Object couponByCode(StubServer.Call c) {
		c.user();
		String drugstoreId = c.p("drugstoreId");
		Store.Coupon k = null;
		for (Store.Coupon each : c.store.coupons) {
			if (each.code.equalsIgnoreCase(String.valueOf(c.p("code")))) k = each;
		}
		if (k == null) return map("couponsStatus", 0, "msg", "优惠券不存在", "code", c.p("code"));
		String why = k.usedBy != null ? "优惠券已使用"
				: Store.today().compareTo(k.liveTimeTo) > 0 ? "优惠券已过期"
				: Store.today().compareTo(k.liveTimeFrom) < 0 ? "优惠券尚未生效"
				: !usable(k, drugstoreId) ? "该优惠券不适用于当前药店" : null;
		return map("couponsStatus", why == null ? 1 : 0, "msg", why == null ? "可以使用" : why, "code", k.code,
				"couponsMoney", k.couponsMoney, "requireMoney", k.requireMoney, "liveTimeFrom", k.liveTimeFrom, "liveTimeTo", k.liveTimeTo);
	}
}
