/* Part of the stand-in for the app's server (see StubServer): messages. */
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.page;
import static stubserver.StubServer.refuse;
import static stubserver.StubServer.totalPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in server: the user's messages (type 2 order events, type 1 notices). */
class MessageApi {

	static void register(Map<String, StubServer.Method> m) {
		m.put("com.braterex.user.messageList", MessageApi::list);
		m.put("com.braterex.user.message", MessageApi::read);
		m.put("com.braterex.user.deleteMsg", MessageApi::delete);
		m.put("com.braterex.user.batchDeleteMsg", MessageApi::batchDelete);
		m.put("com.braterex.user.batchReadMsg", MessageApi::batchRead);
	}

	/** The user's messages of the posted type, newest first. */
	private static List<Store.Message> ofType(StubServer.Call c, Store.User u) {
		int type = c.i("type", 0);
		List<Store.Message> list = new ArrayList<>();
		for (Store.Message m : c.store.messages) {
			if (m.userId.equals(u.userId) && m.type == type) list.add(0, m);
		}
		return list;
	}

	private static Store.Message one(StubServer.Call c, Store.User u) {
		for (Store.Message m : c.store.messages) {
			if (m.userId.equals(u.userId) && m.pushId.equals(c.p("pushId"))) return m;
		}
		throw refuse("消息不存在");
	}

	static Object list(StubServer.Call c) {
		List<Store.Message> list = ofType(c, c.user());
		int size = c.pageSize(10);
		return map("totalPage", totalPage(list.size(), size), "pageSize", String.valueOf(size), "messageList", page(list, c.pageIndex(), size));
	}

	static Object read(StubServer.Call c) {
		one(c, c.user()).isRead = 1;
		return null;
	}

	static Object delete(StubServer.Call c) {
		c.store.messages.remove(one(c, c.user()));
		c.msg = "删除成功";
		return null;
	}

	static Object batchDelete(StubServer.Call c) {
		c.store.messages.removeAll(ofType(c, c.user()));
		c.msg = "已全部删除";
		return null;
	}

	static Object batchRead(StubServer.Call c) {
		for (Store.Message m : ofType(c, c.user())) m.isRead = 1;
		c.msg = "已全部标为已读";
		return null;
	}
}
