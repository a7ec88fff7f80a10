/*
 * Part of the replacement server (see Server): the teaching screens' addresses.
 */
package server;

import java.sql.Connection;
import java.util.Map;
import java.util.UUID;

class TeachingEndpoints {

	static void register(Map<String, Server.Endpoint> map) {
		// 发帖：新帖子，主题的帖子数加一
		map.put("appController.do?savePost", (params, conn) -> {
			inTransaction(conn, () -> {
				Server.update(conn, "insert into s_bbs_post (id, ztid, bt, nr, hts, cjry, cjsj) values (?, ?, ?, ?, 0, ?, now())",
						newId(), params.get("ztid"), params.get("bt"), params.get("nr"), params.get("cjry"));
				Server.update(conn, "update s_bss_topic set tzsl = tzsl + 1 where id = ?", params.get("ztid"));
			});
			return Server.ok("发帖成功！");
		});
		// 回帖：新回复，帖子的回帖数加一
		map.put("appController.do?saveReply", (params, conn) -> {
			inTransaction(conn, () -> {
				Server.update(conn, "insert into s_bbs_reply (id, tzid, nr, cjry, cjsj) values (?, ?, ?, ?, now())",
						newId(), params.get("tzid"), params.get("nr"), params.get("cjry"));
				Server.update(conn, "update s_bbs_post set hts = hts + 1 where id = ?", params.get("tzid"));
			});
			return Server.ok("回帖成功！");
		});
		// 约课：新预约，约课帖的回帖数加一
		map.put("appController.do?saveYuekeReply", (params, conn) -> {
			inTransaction(conn, () -> {
				Server.update(conn, "insert into S_BBS_YUEKE_REPLY (id, tzid, sj, dd, nr, cjry, cjryid, cjsj)"
						+ " values (?, ?, ?, ?, ?, ?, ?, now())", newId(), params.get("tzid"), params.get("sj"),
						params.get("dd"), params.get("nr"), params.get("cjry"), params.get("cjryid"));
				Server.update(conn, "update s_bbs_yueke set hts = hts + 1 where id = ?", params.get("tzid"));
			});
			return Server.ok("约课成功！");
		});
	}

	interface Work {
		void run() throws Exception;
	}

	static void inTransaction(Connection conn, Work work) throws Exception {
		conn.setAutoCommit(false);
		try {
			work.run();
			conn.commit();
		} catch (Exception e) {
			conn.rollback();
			throw e;
		}
	}

	static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
