/*
 * Part of the replacement server (see Server): the office screens' addresses.
 */
package server;

import java.sql.Timestamp;
import java.util.Map;
import java.util.UUID;

class OfficeEndpoints {

	static void register(Map<String, Server.Endpoint> map) {
		// Opening a received message (MessageFormActivity adds &type=recv&id=) also marks it read.
		map.put("appController.do?commonSql", (params, conn) -> {
			String answer = Server.commonSql(params, conn);
			if ("recv".equals(params.get("type")) && params.get("id") != null) {
				Server.update(conn, "update s_message set zt = '1' where id = ?", params.get("id"));
			}
			return answer;
		});
		// Stands in for the SMS gateway: one s_message per recipient, so it shows in the message centre.
		// ids are the chooser's dept_userid keys, comma separated.
		map.put("appController.do?sendSms", (params, conn) -> {
			String ids = params.get("ids");
			String nr = params.get("nr");
			if (ids == null || ids.trim().isEmpty() || nr == null || nr.trim().isEmpty()) {
				return Server.fail(400, "收件人或内容为空");
			}
			String sender = params.get("fsrid");
			String senderName = Server.rows(conn, "select realname from t_s_base_user where id = ?", sender).stream()
					.map(r -> r.get("realname")).findFirst().orElse(params.get("fsr"));
			Timestamp now = new Timestamp(System.currentTimeMillis() / 1000 * 1000);
			int sent = 0;
			for (String key : ids.split(",")) {
				String userid = key.substring(key.indexOf('_') + 1).trim();
				for (Map<String, String> user : Server.rows(conn, "select id, realname from t_s_base_user where id = ?", userid)) {
					Server.update(conn, "insert into s_message (id, nr, fsr, fsrid, jsr, jsrid, fssj, zt) values (?, ?, ?, ?, ?, ?, ?, '0')",
							UUID.randomUUID().toString().replace("-", ""), nr, senderName, sender, user.get("realname"),
							user.get("id"), now);
					sent++;
				}
			}
			return Server.ok("短信发送成功，共" + sent + "人");
		});
	}
}
