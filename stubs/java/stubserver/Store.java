/* Part of the stand-in for the app's server (see StubServer): the in-memory state, seeded from stubs/seed.json. */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's state, kept in memory and seeded from stubs/seed.json (or the file named by
 * the system property stub.seed). Passwords are plain in the seed and held as lowercase MD5 hex.
 */
public class Store {

	public static class User {
		public String userId, userName, password, realName, roleName, mobile, email, address, cityCode;
		public String drugstoreId; // the one drugstore a drugstore-bound user is tied to
		public List<String> drugstores = new ArrayList<>(); // drugstores this user may order for
		public int userType, isEnabled = 1, remainLotteryNum;
		public boolean review, staff; // may review orders of its drugstores; listed as sales staff
		public String userNumber, userDuty, invitationCode, appToken;
	}

	public static class Drugstore {
		public String drugstoreId, drugstoreName, login /* last login time */, contactName, telPhone, contactAddress, registeredAddress, cityCode;
		public int type;
	}

	public static class City {
		public String code, name;
	}

	public static class Category {
		public int categoryId;
		public String categoryName, categoryImgUrl;
		public List<Category> categorySubArray = new ArrayList<>();
	}

	public static class Product {
		public String productId, skuId, pharmacySkuId, sellerId, sellerName, name, commonName, code, barcode;
		public String manufacturers, packaging, packageSpecifications, drugUnit, approvalNumber, saleType, delivery;
		public String tradePrice, lowestPrice, approvalPrice, supplyPrice, retailPrice;
		public String instruction, productDetail;
		public int categoryId, isScattered, minBuyCount = 1, buyUnit = 1, quotaQuantity = 9999, inventoryQuantity, packagingParts, sales;
		public List<String> images = new ArrayList<>(), licenses = new ArrayList<>(), detailImages = new ArrayList<>();
	}

	/** A cart line or an order line. */
	public static class Line {
		public String userId, drugstoreId, productId, skuId, pharmacySkuId, sellerId, tradePrice;
		public int num, isSelected;
	}

	public static class Address {
		public String addressId, drugstoreId, addressName, receivePeople, tel, provinceId, cityId, areaId;
		public String provinceName, cityName, areaName, detailedAddress, email, isDefault;
	}

	public static class ShippingMethod {
		public int id, orders;
		public String name, shippingPlace;
	}

	public static class History {
		public String id, createdBy, createdDate, orderOwner, throughDisplay, remark;
	}

	public static class Order {
		public String orderId, userId, drugstoreId, createDate, addressId, shippingType, shippingTypeName, shippingTime;
		public String shippingPlace, shippingMan, shippingPhone, remark, examineItemRemark, couponsCode, couponsMoney, deviceUniqueId;
		public int orderStatusId;
		public List<Line> lines = new ArrayList<>();
		public List<History> history = new ArrayList<>();
	}

	public static class Message {
		public String pushId, userId, sourceId, title, message, sendDate;
		public int type, isRead, redirectType;
	}

	public static class Coupon {
		public String code, couponsMoney, requireMoney, liveTimeFrom, liveTimeTo, drugstoreId, usedBy;
		public int type;
	}

	public static class OrderStatus {
		public String status;
		public int statusId;
	}

	public static class Banner {
		public String title, text, imageUrl, linkUrl;
	}

	public static class LotteryRecord {
		public String userId, activityName, prizeName, createdAtView;
	}

	/** A feedback text or a stock-out registration, as posted. */
	public static class Note {
		public String userId, pharmacySkuId, text, type, email, phone, date;
	}

	public List<User> users = new ArrayList<>();
	public List<Drugstore> drugstores = new ArrayList<>();
	public List<City> cities = new ArrayList<>();
	public List<Category> categories = new ArrayList<>();
	public List<Product> products = new ArrayList<>();
	public List<Line> cart = new ArrayList<>();
	public List<Address> addresses = new ArrayList<>();
	public List<ShippingMethod> shippingMethods = new ArrayList<>();
	public List<Order> orders = new ArrayList<>();
	public List<Message> messages = new ArrayList<>();
	public List<Coupon> coupons = new ArrayList<>();
	public List<OrderStatus> orderStatus = new ArrayList<>();
	public List<Banner> banners = new ArrayList<>();
	public List<LotteryRecord> lotteryRecords = new ArrayList<>();
	public List<Note> feedback = new ArrayList<>();
	public List<Note> registrations = new ArrayList<>();
	/** Captchas issued by user.getCaptcha, keyed "userName|phone". */
	public Map<String, String> captchas = new HashMap<>();
	public long nextId = 900000;

	public static Store load() throws IOException {
		String path = System.getProperty("stub.seed", "stubs/seed.json");
		String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		Store store = new Gson().fromJson(json, Store.class);
		for (User u : store.users) {
			if (u.password != null) {
				u.password = md5(u.password);
			}
		}
		return store;
	}

	public String newId() {
		return String.valueOf(++nextId);
	}

	// ---- look-ups ----

	public User user(String userId) {
		for (User u : users) {
			if (u.userId.equals(userId)) return u;
		}
		return null;
	}

	public User userByName(String userName) {
		for (User u : users) {
			if (u.userName.equals(userName)) return u;
		}
		return null;
	}

	public Drugstore drugstore(String drugstoreId) {
		for (Drugstore d : drugstores) {
			if (d.drugstoreId.equals(drugstoreId)) return d;
		}
		return null;
	}

	public String cityName(String code) {
		for (City c : cities) {
			if (c.code.equals(code)) return c.name;
		}
		return null;
	}

	/** By pharmacySkuId, else skuId, else productId. */
	public Product product(String pharmacySkuId, String skuId, String productId) {
		for (Product p : products) {
			if (pharmacySkuId != null && pharmacySkuId.equals(p.pharmacySkuId)) return p;
		}
		for (Product p : products) {
			if (skuId != null && skuId.equals(p.skuId)) return p;
		}
		for (Product p : products) {
			if (productId != null && productId.equals(p.productId)) return p;
		}
		return null;
	}

	public Order order(String orderId) {
		for (Order o : orders) {
			if (o.orderId.equals(orderId)) return o;
		}
		return null;
	}

	public Address address(String addressId) {
		for (Address a : addresses) {
			if (a.addressId.equals(addressId)) return a;
		}
		return null;
	}

	public int statusId(String name) {
		for (OrderStatus s : orderStatus) {
			if (s.status.equals(name)) return s.statusId;
		}
		throw new IllegalStateException("seed lacks order status " + name);
	}

	public String statusName(int id) {
		for (OrderStatus s : orderStatus) {
			if (s.statusId == id) return s.status;
		}
		return "";
	}

	/** The drugstores a user may act for: its bound drugstore and its list. */
	public List<String> scope(User u) {
		List<String> ids = new ArrayList<>(u.drugstores);
		if (u.drugstoreId != null && !ids.contains(u.drugstoreId)) ids.add(u.drugstoreId);
		return ids;
	}

	public List<Line> cartOf(String userId, String drugstoreId) {
		List<Line> lines = new ArrayList<>();
		for (Line l : cart) {
			if (l.userId.equals(userId) && l.drugstoreId.equals(drugstoreId)) lines.add(l);
		}
		return lines;
	}

	/** Orders a user made, or of a drugstore in its scope. */
	public List<Order> visibleOrders(User u) {
		List<String> scope = scope(u);
		List<Order> list = new ArrayList<>();
		for (Order o : orders) {
			if (o.userId.equals(u.userId) || scope.contains(o.drugstoreId)) list.add(o);
		}
		return list;
	}

	/** Orders waiting for, or open to, this user's review: of its drugstores, made by someone else. */
	public boolean mayReview(User u, Order o) {
		return u.review && !o.userId.equals(u.userId) && scope(u).contains(o.drugstoreId);
	}

	public void message(String userId, int type, String title, String text, String sourceId) {
		Message m = new Message();
		m.pushId = newId();
		m.userId = userId;
		m.type = type;
		m.title = title;
		m.message = text;
		m.sourceId = sourceId;
		m.sendDate = now();
		m.redirectType = sourceId == null ? 0 : 1;
		messages.add(m);
	}

	// ---- money and time ----

	public static BigDecimal money(String s) {
		if (s == null) return BigDecimal.ZERO;
		String digits = s.replaceAll("[^0-9.\\-]", "");
		return digits.isEmpty() ? BigDecimal.ZERO : new BigDecimal(digits);
	}

	public static String fmt(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static BigDecimal lineMoney(Line l) {
		return money(l.tradePrice).multiply(BigDecimal.valueOf(l.num));
	}

	public static BigDecimal sum(List<Line> lines) {
		BigDecimal total = BigDecimal.ZERO;
		for (Line l : lines) total = total.add(lineMoney(l));
		return total;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
