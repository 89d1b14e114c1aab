/* Part of the stand-in for the app's server (see StubServer): login, captcha, password reset and change, drugstore choice, the home page query, feedback, invitation codes and lottery records. */
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.page;
import static stubserver.StubServer.refuse;
import static stubserver.StubServer.totalPage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Stand-in server: log in, passwords, the home page query, drugstore choice and the account screens. */
class UserApi {

	static void register(Map<String, StubServer.Method> m) {
		m.put("com.braterex.user.login", UserApi::login);
		m.put("com.braterex.user.getCaptcha", UserApi::getCaptcha);
		m.put("com.braterex.user.checkForNextStep", UserApi::checkForNextStep);
		m.put("com.braterex.user.reSetPassword", UserApi::reSetPassword);
		m.put("com.braterex.user.updatePassword", UserApi::updatePassword);
		m.put("com.braterex.public.query", UserApi::publicQuery);
		m.put("com.braterex.user.queryPharmacyByUser", UserApi::queryPharmacyByUser);
		m.put("com.braterex.user.invitationCode", UserApi::invitationCode);
		m.put("com.braterex.lottery.record", UserApi::lotteryRecord);
		m.put("com.braterex.advice.insertAdvice", UserApi::insertAdvice);
	}

	static Object login(StubServer.Call c) {
		Store.User u = c.store.userByName(c.has("userName") ? c.p("userName").trim() : "");
		// A user without a password (the guest, "anonymous") logs in with none asked.
		boolean ok = u != null && (u.password == null || u.password.equalsIgnoreCase(String.valueOf(c.p("password"))));
		if (!ok) throw refuse("用户名或密码错误");
		u.appToken = UUID.randomUUID().toString().replace("-", "");
		Store.Drugstore d = u.drugstoreId == null ? null : c.store.drugstore(u.drugstoreId);
		if (d != null) d.login = Store.now();
		c.msg = "登录成功";
		return map("userId", u.userId, "appToken", u.appToken, "userName", u.userName, "roleName", u.roleName,
				"userType", u.userType, "mobile", u.mobile, "address", u.address, "isEnabled", u.isEnabled,
				"areaCity", u.cityCode == null ? null : map("code", u.cityCode, "name", c.store.cityName(u.cityCode)),
				"drugstore", d == null ? null : map("drugstoreId", d.drugstoreId, "drugstoreName", d.drugstoreName));
	}

	/** The user named, whose mobile must be the phone given. */
	private static Store.User owner(StubServer.Call c) {
		Store.User u = c.store.userByName(String.valueOf(c.p("userName")));
		if (u == null) throw refuse("用户不存在");
		if (u.mobile == null || !u.mobile.equals(c.p("phone"))) throw refuse("手机号与用户名不匹配");
		return u;
	}

	private static void checkCaptcha(StubServer.Call c, Store.User u) {
		String issued = c.store.captchas.get(u.userName + "|" + u.mobile);
		if (issued == null || !issued.equals(c.p("captcha"))) throw refuse("验证码错误");
	}

	static Object getCaptcha(StubServer.Call c) {
		Store.User u = owner(c);
		String captcha = String.format("%06d", new Random().nextInt(1000000));
		c.store.captchas.put(u.userName + "|" + u.mobile, captcha);
		return map("captcha", captcha,
				"successMsg", "验证码已发送至手机" + u.mobile.substring(0, 3) + "****" + u.mobile.substring(7));
	}

	static Object checkForNextStep(StubServer.Call c) {
		checkCaptcha(c, owner(c));
		return null;
	}

	static Object reSetPassword(StubServer.Call c) {
		Store.User u = owner(c);
		checkCaptcha(c, u);
		if (!c.has("newPassword")) throw refuse("新密码不能为空");
		u.password = c.p("newPassword").toLowerCase();
		c.store.captchas.remove(u.userName + "|" + u.mobile);
		c.msg = "密码重置成功，请重新登录";
		return null;
	}

	static Object updatePassword(StubServer.Call c) {
		Store.User u = c.user();
		if (u.password == null || !u.password.equalsIgnoreCase(String.valueOf(c.p("oldPassword")))) throw refuse("原密码错误");
		if (!c.has("newPassword")) throw refuse("新密码不能为空");
		u.password = c.p("newPassword").toLowerCase();
		c.msg = "密码修改成功";
		return null;
	}

	static Object publicQuery(StubServer.Call c) {
		Store.User u = c.user();
		List<Object> banners = new ArrayList<>();
		for (Store.Banner b : c.store.banners) banners.add(map("imageUrl", c.url(b.imageUrl), "linkUrl", c.url(b.linkUrl)));
		List<Object> cities = new ArrayList<>();
		for (Store.City city : c.store.cities) cities.add(map("name", city.name, "code", city.code));
		BigDecimal all = BigDecimal.ZERO, month = BigDecimal.ZERO;
		String thisMonth = Store.today().substring(0, 7);
		for (Store.Order o : c.store.visibleOrders(u)) {
			if (!OrderApi.counts(c.store, o)) continue;
			BigDecimal money = OrderApi.total(o);
			all = all.add(money);
			if (o.createDate.startsWith(thisMonth)) month = month.add(money);
		}
		int unread = 0;
		for (Store.Message m : c.store.messages) {
			if (m.userId.equals(u.userId) && m.isRead == 0) unread++;
		}
		return map("imageUrList", banners, "orderStatus", c.store.orderStatus, "allAreaCity", cities,
				"monthCreateOrderMoney", Store.fmt(month), "cumulativeCreateOrderMoney", Store.fmt(all),
				"unreadPush", unread, "remainLotteryNUm", u.remainLotteryNum);
	}

	static Object queryPharmacyByUser(StubServer.Call c) {
		Store.User u = c.user();
		String wd = c.has("wd") ? c.p("wd").trim() : "";
		List<Object> list = new ArrayList<>();
		for (String id : c.store.scope(u)) {
			Store.Drugstore d = c.store.drugstore(id);
			if (d != null && d.drugstoreName.contains(wd)) {
				list.add(map("drugstoreId", d.drugstoreId, "drugstoreName", d.drugstoreName, "isSelected", 0));
			}
		}
		return map("userId", u.userId, "userType", u.userType, "userName", u.userName, "drugstore", list);
	}

	static Object invitationCode(StubServer.Call c) {
		Store.User u = c.user();
		return map("content", "我正在用手机采购药品，下载客户端并填写邀请码 " + u.invitationCode + " 即可注册。",
				"invitationCode", u.invitationCode);
	}

	static Object lotteryRecord(StubServer.Call c) {
		Store.User u = c.user();
		List<Object> list = new ArrayList<>();
		for (int i = c.store.lotteryRecords.size() - 1; i >= 0; i--) {
			Store.LotteryRecord r = c.store.lotteryRecords.get(i);
			if (r.userId.equals(u.userId)) {
				list.add(map("activityName", r.activityName, "prizeName", r.prizeName, "createdAtView", r.createdAtView));
			}
		}
		int size = c.pageSize(10);
		return map("totalPage", totalPage(list.size(), size), "totalCount", list.size(), "recordList", page(list, c.pageIndex(), size));
	}

	static Object insertAdvice(StubServer.Call c) {
		Store.User u = c.user();
		if (!c.has("text")) throw refuse("请输入反馈内容");
		Store.Note n = new Store.Note();
		n.userId = u.userId;
		n.text = c.p("text");
		n.type = c.p("type");
		n.date = Store.now();
		c.store.feedback.add(n);
		c.msg = "提交成功，感谢您的反馈";
		return null;
	}
}
