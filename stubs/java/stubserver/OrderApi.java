/* Part of the stand-in for the app's server (see StubServer): order submit and price check, order lists and details, review, update, cancel and statistics. */
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.page;
import static stubserver.StubServer.refuse;
import static stubserver.StubServer.totalPage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Stand-in server: checkout, order lists and detail, review, changes, cancel and statistics. */
class OrderApi {

	static void register(Map<String, StubServer.Method> m) {
		m.put("com.braterex.orderCreat.checkPrice", OrderApi::checkPrice);
		m.put("com.braterex.orderCreat.submit", OrderApi::submit);
		m.put("com.braterex.orderVO.orderPage", OrderApi::orderPage);
		m.put("com.braterex.orderVO.OrderItem", OrderApi::orderItem);
		m.put("com.braterex.orderExamine.examineDetail", OrderApi::examineDetail);
		m.put("com.braterex.order.updateOrder", OrderApi::updateOrder);
		m.put("com.braterex.orderVO.cancelOrder", OrderApi::cancelOrder);
		m.put("com.braterex.orderExamine.examineOrder", OrderApi::examineOrder);
		m.put("com.braterex.orderStatistics.list", OrderApi::statistics);
	}

	/** Whether an order counts in the totals: not cancelled, refused or rejected. */
	static boolean counts(Store store, Store.Order o) {
		String s = store.statusName(o.orderStatusId);
		return !s.equals("已取消") && !s.equals("已拒绝") && !s.equals("未通过");
	}

	/** Goods less coupon, never below zero. */
	static BigDecimal total(Store.Order o) {
		return Store.sum(o.lines).subtract(Store.money(o.couponsMoney)).max(BigDecimal.ZERO);
	}

	private static boolean[] flags(StubServer.Call c, List<Store.Line> lines) {
		boolean[] f = new boolean[2];
		for (Store.Line l : lines) {
			Store.Product p = c.store.product(l.pharmacySkuId, l.skuId, l.productId);
			if (p == null) throw refuse("商品不存在");
			f[0] |= CartApi.isLoss(p, l);
			f[1] |= CartApi.isHigher(p, l);
		}
		return f;
	}

	static Object checkPrice(StubServer.Call c) {
		boolean[] f = flags(c, c.lines());
		return map("isLoss", f[0], "isHigher", f[1]);
	}

	private static void history(Store store, Store.Order o, Store.User by, String owner, String display, String remark) {
		Store.History h = new Store.History();
		h.id = store.newId();
		h.createdBy = by.realName;
		h.createdDate = Store.now();
		h.orderOwner = owner;
		h.throughDisplay = display;
		h.remark = remark;
		o.history.add(h);
	}

	private static void tellReviewers(Store store, Store.Order o) {
		for (Store.User r : store.users) {
			if (store.mayReview(r, o)) {
				store.message(r.userId, 2, "新订单待审核", "订单" + o.orderId + "（" + store.drugstore(o.drugstoreId).drugstoreName + "）等待审核", o.orderId);
			}
		}
	}

	/** The posted productList (one-key order), or the ticked cart lines, become an order waiting for review. */
	static Object submit(StubServer.Call c) {
		Store.User u = c.user();
		String drugstoreId = c.drugstoreId();
		boolean fromCart = !c.has("productList");
		List<Store.Line> lines = new ArrayList<>();
		for (Store.Line l : fromCart ? c.store.cartOf(u.userId, drugstoreId) : c.lines()) {
			if (fromCart ? l.isSelected == 1 : l.num > 0) lines.add(l);
		}
		if (lines.isEmpty()) throw refuse("请选择要购买的商品");
		boolean[] f = flags(c, lines);
		if ((f[0] || f[1]) && c.i("affirmSubmit", 0) != 1) throw refuse("订单中有商品低于最低价或高于国批价，请确认后再提交");
		Store.Address a = c.has("addressId") ? c.store.address(c.p("addressId")) : null;
		if (c.has("addressId") && a == null) throw refuse("收货地址不存在");
		Store.Order o = new Store.Order();
		for (Store.Line l : lines) {
			Store.Product p = c.store.product(l.pharmacySkuId, l.skuId, l.productId);
			Store.Line copy = new Store.Line();
			copy.productId = p.productId;
			copy.skuId = p.skuId;
			copy.pharmacySkuId = p.pharmacySkuId;
			copy.sellerId = p.sellerId;
			copy.num = l.num;
			copy.tradePrice = Store.fmt(Store.money(l.tradePrice));
			o.lines.add(copy);
		}
		Store.Coupon coupon = null;
		if (c.has("couponsCode")) {
			for (Store.Coupon k : c.store.coupons) {
				if (k.code.equalsIgnoreCase(c.p("couponsCode"))) coupon = k;
			}
			if (coupon == null || !CartApi.usable(coupon, drugstoreId)) throw refuse("优惠券不可用");
			if (Store.sum(o.lines).compareTo(Store.money(coupon.requireMoney)) < 0) throw refuse("订单金额未满" + coupon.requireMoney + "元，不能使用该优惠券");
			coupon.usedBy = u.userId;
			o.couponsCode = coupon.code;
			o.couponsMoney = coupon.couponsMoney;
		}
		o.orderId = c.store.newId();
		o.userId = u.userId;
		o.drugstoreId = drugstoreId;
		o.createDate = Store.now();
		o.orderStatusId = c.store.statusId("待审核");
		o.addressId = c.p("addressId");
		o.shippingType = c.has("shippingType") ? c.p("shippingType") : "2";
		o.shippingTypeName = c.p("shippingTypeName");
		o.shippingTime = c.p("shippingTime");
		for (Store.ShippingMethod m : c.store.shippingMethods) {
			if (String.valueOf(m.orders).equals(o.shippingType) && m.shippingPlace != null) o.shippingPlace = m.shippingPlace;
		}
		if (a != null) {
			if (o.shippingPlace == null) o.shippingPlace = a.detailedAddress;
			o.shippingMan = a.receivePeople;
			o.shippingPhone = a.tel;
		}
		o.remark = c.p("remark");
		o.deviceUniqueId = c.p("deviceUniqueId");
		history(c.store, o, u, "1", "提交订单", o.remark);
		c.store.orders.add(o);
		if (fromCart) c.store.cart.removeAll(lines);
		tellReviewers(c.store, o);
		c.msg = "订单提交成功";
		List<Object> rows = new ArrayList<>();
		for (Store.Line l : o.lines) {
			Store.Product p = c.store.product(l.pharmacySkuId, null, null);
			rows.add(map("productId", p.productId, "skuId", p.skuId, "pharmacySkuId", p.pharmacySkuId, "productName", p.name,
					"productImg", c.url(ProductApi.first(p.images)), "tradePrice", l.tradePrice, "num", l.num));
		}
		return map("orderId", o.orderId, "totalMoney", Store.fmt(total(o)), "productList", rows);
	}

	private static List<Store.Order> newestFirst(List<Store.Order> list) {
		list.sort(Comparator.comparing((Store.Order o) -> o.createDate).thenComparing(o -> Long.parseLong(o.orderId)).reversed());
		return list;
	}

	private static Map<String, Object> row(StubServer.Call c, Store.Order o, int belong) {
		boolean[] f = flags(c, o.lines);
		Store.Product first = c.store.product(o.lines.get(0).pharmacySkuId, null, null);
		return map("orderId", o.orderId, "createDate", o.createDate, "drugstoreName", c.store.drugstore(o.drugstoreId).drugstoreName,
				"drugstoredId", o.drugstoreId, "orderStatus", c.store.statusName(o.orderStatusId), "orderStatusId", o.orderStatusId,
				"orderBelong", belong, "totalMoney", Store.fmt(total(o)), "isLoss", f[0] ? 1 : 0, "isHigher", f[1] ? 1 : 0,
				"userId", o.userId, "num", String.valueOf(o.lines.size()), "shippingTime", o.shippingTime,
				"shippingTypeName", o.shippingTypeName, "shippingPlace", o.shippingPlace,
				"productDesc", first.name + (o.lines.size() > 1 ? " 等" + o.lines.size() + "种" : ""));
	}

	/** orderBelong 1: the user's own orders; 2: the orders it may review. */
	static Object orderPage(StubServer.Call c) {
		Store.User u = c.user();
		int belong = c.i("orderBelong", 1);
		int status = c.i("orderStatusId", -1);
		boolean all = status == -1 || status == c.store.statusId("全部");
		String key = c.has("key") ? c.p("key").trim() : "";
		List<Store.Order> list = new ArrayList<>();
		for (Store.Order o : c.store.orders) {
			if (belong == 2 ? !c.store.mayReview(u, o) : !o.userId.equals(u.userId)) continue;
			if (!all && o.orderStatusId != status) continue;
			if (o.orderId.contains(key)) list.add(o);
		}
		int size = c.pageSize(10);
		List<Object> rows = new ArrayList<>();
		for (Store.Order o : page(newestFirst(list), c.pageIndex(), size)) rows.add(row(c, o, belong));
		return map("totalPage", totalPage(list.size(), size), "totalCount", list.size(), "pageSize", String.valueOf(size), "orderList", rows);
	}

	/** The order named by orderId, and the user's relation to it: 1 made it, 2 reviews it, 0 sees it. */
	private static Store.Order order(StubServer.Call c, Store.User u, int[] belong) {
		Store.Order o = c.store.order(c.p("orderId"));
		if (o == null) throw refuse("订单不存在");
		belong[0] = o.userId.equals(u.userId) ? 1 : c.store.mayReview(u, o) ? 2 : 0;
		if (belong[0] == 0 && !c.store.scope(u).contains(o.drugstoreId)) throw refuse("无权查看该订单");
		return o;
	}

	static Object orderItem(StubServer.Call c) {
		Store.User u = c.user();
		int[] belong = new int[1];
		Store.Order o = order(c, u, belong);
		Store.User maker = c.store.user(o.userId);
		List<Object> products = new ArrayList<>();
		for (Store.Line l : o.lines) products.add(CartApi.product(c, l));
		return map("orderId", o.orderId, "orderStatus", c.store.statusName(o.orderStatusId), "orderStatusId", o.orderStatusId,
				"orderBelong", belong[0], "shippingType", o.shippingType, "shippingTypeName", o.shippingTypeName,
				"shippingPlace", o.shippingPlace, "shippingMan", o.shippingMan, "shippingPhone", o.shippingPhone,
				"shippingTime", o.shippingTime, "operatorName", maker == null ? null : maker.realName,
				"salesmanName", maker != null && maker.staff ? maker.realName : null,
				"drugstoreName", c.store.drugstore(o.drugstoreId).drugstoreName, "createDate", o.createDate,
				"orderMoney", Store.fmt(Store.sum(o.lines)), "couponsMoney", o.couponsMoney == null ? null : Store.fmt(Store.money(o.couponsMoney)),
				"totalMoney", Store.fmt(total(o)), "remark", o.remark, "examineItemRemark", o.examineItemRemark, "productList", products);
	}

	static Object examineDetail(StubServer.Call c) {
		Store.Order o = c.store.order(c.p("orderId"));
		if (o == null) throw new StubServer.Refusal(StubServer.REFUSED, "订单不存在", map("orderId", c.p("orderId"), "oEItems", List.of()));
		List<Store.History> items = new ArrayList<>(o.history);
		Collections.reverse(items);
		return map("orderId", o.orderId, "oEItems", items);
	}

	/** The posted lines become the order's lines (only its maker, only while 未通过); affirmSubmit 1 sends it for review again. */
	static Object updateOrder(StubServer.Call c) {
		Store.User u = c.user();
		int[] belong = new int[1];
		Store.Order o = order(c, u, belong);
		if (belong[0] != 1) throw refuse("只能修改自己的订单");
		if (o.orderStatusId != c.store.statusId("未通过")) throw refuse("当前状态的订单不能修改");
		List<Store.Line> lines = new ArrayList<>();
		for (Store.Line l : c.lines()) {
			Store.Product p = c.store.product(l.pharmacySkuId, l.skuId, l.productId);
			if (p == null || l.num <= 0) continue;
			l.productId = p.productId;
			l.skuId = p.skuId;
			l.pharmacySkuId = p.pharmacySkuId;
			l.sellerId = p.sellerId;
			l.tradePrice = Store.fmt(Store.money(l.tradePrice));
			lines.add(l);
		}
		if (lines.isEmpty()) throw refuse("订单中没有商品");
		o.lines = lines;
		if (c.i("affirmSubmit", 0) == 1) {
			o.orderStatusId = c.store.statusId("待审核");
			history(c.store, o, u, "1", "修改后重新提交", null);
			tellReviewers(c.store, o);
			c.msg = "订单已重新提交";
		} else {
			c.msg = "订单已修改";
		}
		List<Object> rows = new ArrayList<>();
		for (Store.Line l : o.lines) {
			Store.Product p = c.store.product(l.pharmacySkuId, null, null);
			rows.add(map("productId", p.productId, "skuId", p.skuId, "productName", p.name, "productImg", c.url(ProductApi.first(p.images)),
					"packageSpecifications", p.packageSpecifications, "tradePrice", l.tradePrice, "num", l.num,
					"retailPrice", p.retailPrice, "isLoss", CartApi.isLoss(p, l)));
		}
		return map("orderId", o.orderId, "totalMoney", Store.fmt(total(o)), "orderStatusId", o.orderStatusId,
				"orderStatus", c.store.statusName(o.orderStatusId), "productList", rows);
	}

	/** The orders of orderList; each must pass the check, else the whole call is refused. */
	private static List<Store.Order> orders(StubServer.Call c, java.util.function.Predicate<Store.Order> ok, String why) {
		List<Store.Order> list = new ArrayList<>();
		for (String id : c.orderIds()) {
			Store.Order o = c.store.order(id);
			if (o == null) throw refuse("订单" + id + "不存在");
			if (!ok.test(o)) throw refuse("订单" + id + why);
			list.add(o);
		}
		if (list.isEmpty()) throw refuse("请选择订单");
		return list;
	}

	static Object cancelOrder(StubServer.Call c) {
		Store.User u = c.user();
		int pending = c.store.statusId("待审核"), rejected = c.store.statusId("未通过");
		for (Store.Order o : orders(c, o -> o.userId.equals(u.userId) && (o.orderStatusId == pending || o.orderStatusId == rejected), "不能取消")) {
			o.orderStatusId = c.store.statusId("已取消");
			history(c.store, o, u, "1", "取消订单", null);
		}
		c.msg = "订单已取消";
		return null;
	}

	private static void review(StubServer.Call c, Store.User u, List<Store.Order> list, boolean pass, String remark) {
		for (Store.Order o : list) {
			o.orderStatusId = c.store.statusId(pass ? "待发货" : "未通过");
			o.examineItemRemark = pass ? null : remark;
			history(c.store, o, u, "0", pass ? "审核通过" : "审核不通过", remark);
			c.store.message(o.userId, 2, pass ? "订单审核通过" : "订单审核未通过",
					"您的订单" + o.orderId + (pass ? "已审核通过，等待发货" : "审核未通过" + (remark == null ? "" : "：" + remark)), o.orderId);
		}
	}

	/** through 1 approves, 2 rejects (remark = the reason): orders the user may review, waiting for review. */
	static Object examineOrder(StubServer.Call c) {
		Store.User u = c.user();
		int through = c.i("through", 0);
		if (through != 1 && through != 2) throw refuse("请选择审核结果");
		int pending = c.store.statusId("待审核");
		review(c, u, orders(c, o -> c.store.mayReview(u, o) && o.orderStatusId == pending, "不在您的待审核订单中"), through == 1, c.p("remark"));
		c.msg = through == 1 ? "审核通过" : "已驳回";
		return null;
	}

	/** Rows of all-time and this month's figures over the orders the user made or of its drugstores. */
	static Object statistics(StubServer.Call c) {
		Store.User u = c.user();
		String month = Store.today().substring(0, 7);
		int pending = c.store.statusId("待审核"), done = c.store.statusId("已完成");
		int[] count = new int[6];
		BigDecimal[] money = {BigDecimal.ZERO, BigDecimal.ZERO};
		for (Store.Order o : c.store.visibleOrders(u)) {
			int m = o.createDate.startsWith(month) ? 1 : 0;
			for (int k = 0; k <= m; k++) {
				if (counts(c.store, o)) {
					count[k]++;
					money[k] = money[k].add(total(o));
				}
				if (o.orderStatusId == pending) count[2 + k]++;
				if (o.orderStatusId == done) count[4 + k]++;
			}
		}
		List<Object> rows = new ArrayList<>();
		rows.add(map("name", "订单笔数", "stringa", "累计", "stringb", String.valueOf(count[0]), "stringc", "本月", "stringd", String.valueOf(count[1])));
		rows.add(map("name", "订单金额", "stringa", "累计", "stringb", Store.fmt(money[0]), "stringc", "本月", "stringd", Store.fmt(money[1])));
		rows.add(map("name", "待审核订单", "stringa", "累计", "stringb", String.valueOf(count[2]), "stringc", "本月", "stringd", String.valueOf(count[3])));
		rows.add(map("name", "已完成订单", "stringa", "累计", "stringb", String.valueOf(count[4]), "stringc", "本月", "stringd", String.valueOf(count[5])));
		return map("orderStatisticsList", rows);
	}
}
