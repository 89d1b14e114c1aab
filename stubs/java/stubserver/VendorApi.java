/* Part of the stand-in for the app's server (see StubServer): drugstore and salesman lookups. */
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.page;
import static stubserver.StubServer.refuse;
import static stubserver.StubServer.totalPage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Stand-in server: the drugstore and sales-staff look-ups, their figures computed from the orders. */
class VendorApi {

	static void register(Map<String, StubServer.Method> m) {
		m.put("com.braterex.vendor.queryYaoDianInfoByPage", VendorApi::drugstorePage);
		m.put("com.braterex.vendor.queryYaoDianDetailInfo", VendorApi::drugstoreDetail);
		m.put("com.braterex.vendor.querySalesmanInfoByPage", VendorApi::salesmanPage);
		m.put("com.braterex.vendor.querySalesmanDetailInfo", VendorApi::salesmanDetail);
	}

	/** Over the matching orders: counted orders this month and this year, their money this month and this year, and those waiting for review. */
	private static Object[] figures(Store store, Predicate<Store.Order> which) {
		String month = Store.today().substring(0, 7), year = Store.today().substring(0, 4);
		int monthCount = 0, yearCount = 0, pending = 0;
		BigDecimal monthMoney = BigDecimal.ZERO, yearMoney = BigDecimal.ZERO;
		for (Store.Order o : store.orders) {
			if (!which.test(o)) continue;
			if (o.orderStatusId == store.statusId("待审核")) pending++;
			if (!OrderApi.counts(store, o)) continue;
			if (o.createDate.startsWith(month)) {
				monthCount++;
				monthMoney = monthMoney.add(OrderApi.total(o));
			}
			if (o.createDate.startsWith(year)) {
				yearCount++;
				yearMoney = yearMoney.add(OrderApi.total(o));
			}
		}
		return new Object[] {String.valueOf(monthCount), String.valueOf(yearCount), Store.fmt(monthMoney), Store.fmt(yearMoney), String.valueOf(pending)};
	}

	/** The user's drugstores (all of them for a user without a list), by keyword and city ("00" = all). */
	static Object drugstorePage(StubServer.Call c) {
		Store.User u = c.user();
		List<String> scope = c.store.scope(u);
		String key = c.has("key") ? c.p("key").trim() : "";
		String city = c.has("address") && !"00".equals(c.p("address")) ? c.p("address") : "";
		List<Object> list = new ArrayList<>();
		for (Store.Drugstore d : c.store.drugstores) {
			if (!scope.isEmpty() && !scope.contains(d.drugstoreId)) continue;
			if (!d.drugstoreName.contains(key) || !d.cityCode.startsWith(city)) continue;
			list.add(map("drugstoreId", d.drugstoreId, "drugstoreName", d.drugstoreName, "drugstoreAddress", d.contactAddress, "type", d.type));
		}
		int size = c.pageSize(20);
		return map("totalCount", list.size(), "totalPage", totalPage(list.size(), size), "pageSize", size, "drugstoreList", page(list, c.pageIndex(), size));
	}

	static Object drugstoreDetail(StubServer.Call c) {
		c.user();
		Store.Drugstore d = c.store.drugstore(c.p("drugstoreId"));
		if (d == null) throw refuse("药店不存在");
		Object[] f = figures(c.store, o -> o.drugstoreId.equals(d.drugstoreId));
		return map("drugstoreId", d.drugstoreId, "login", d.login, "contactName", d.contactName, "telPhone", d.telPhone,
				"contactAddress", d.contactAddress, "registeredAddress", d.registeredAddress, "drugstoreAreaCity", c.store.cityName(d.cityCode),
				"waitAuditOrder", f[4], "drugstoreMonthOrder", f[0], "drugstoresellMoney", f[2], "dsMoneyYear", f[3], "dsOrderCountYear", f[1]);
	}

	/** The sales staff, by name, number or phone. */
	static Object salesmanPage(StubServer.Call c) {
		c.user();
		String key = c.has("key") ? c.p("key").trim() : "";
		List<Object> list = new ArrayList<>();
		for (Store.User s : c.store.users) {
			if (!s.staff || !(s.realName + " " + s.userNumber + " " + s.mobile).contains(key)) continue;
			list.add(map("userId", s.userId, "userName", s.realName, "userRoleName", s.roleName, "userPhone", s.mobile,
					"type", s.userType, "userDuty", s.userDuty, "userNumber", s.userNumber));
		}
		int size = c.pageSize(20);
		return map("totalPage", totalPage(list.size(), size), "pageSize", size, "salesmanCount", list.size(), "buyerList", page(list, c.pageIndex(), size));
	}

	/** userId here names the person looked up, not the session. */
	static Object salesmanDetail(StubServer.Call c) {
		Store.User s = c.store.user(c.p("userId"));
		if (s == null) throw refuse("人员不存在");
		Object[] f = figures(c.store, o -> o.userId.equals(s.userId));
		return map("userId", s.userId, "userLoginName", s.userName, "userName", s.realName, "userNumber", s.userNumber,
				"userDuty", s.userDuty, "userPhone", s.mobile, "userEmail", s.email, "userAreaCity", c.store.cityName(s.cityCode),
				"userAreaAddress", s.address, "waitAuditOrder", f[4], "drugstoreNumber", String.valueOf(c.store.scope(s).size()),
				"userMonthOrder", f[0], "userYearOrders", f[1], "sellMoney", f[2], "sales", f[3]);
	}
}
