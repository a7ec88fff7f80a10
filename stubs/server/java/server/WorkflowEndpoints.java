/*
 * Part of the replacement server (see Server): the workflow screens' addresses.
 */
package server;

import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class WorkflowEndpoints {

	static void register(Map<String, Server.Endpoint> map) {
		// ApplyFromActivity: a new application, stored as a draft of its applicant. A template
		// application takes the first approver of its type's chain (s_process_template).
		map.put("appController.do?saveProcess", (params, conn) -> {
			String sfmb = "1".equals(params.get("sfmb")) ? "1" : "0";
			String mbshry = null;
			String mbshrymc = null;
			if ("1".equals(sfmb)) {
				Map<String, String> first = step(conn, params.get("sqzt"), 1);
				mbshry = first == null ? "" : first.get("shry");
				mbshrymc = first == null ? "" : first.get("shrymc");
			}
			Server.update(conn, "insert into s_process (id, sqzt, zt, sqnr, sqry, sqryid, sqsj, shzt, sfmb, islast, mbshry, mbshrymc, mbbz, isover)"
					+ " values (?, ?, ?, ?, ?, ?, now(), '1', ?, '0', ?, ?, 0, '0')",
					newId(), params.get("sqzt"), params.get("zt"), params.get("sqnr"), params.get("sqry"), params.get("sqryid"), sfmb,
					mbshry, mbshrymc);
			return Server.ok("保存成功！");
		});
		// ApplyCommitFormActivity (oprtype 3) and AduitFormActivity (oprtype 1 with shzt 3 or 5,
		// oprtype 2): moves the application on and writes a log row.
		map.put("appController.do?toNextProcess", (params, conn) -> {
			List<Map<String, String>> found = Server.rows(conn, "select * from s_process where id = ?", params.get("id"));
			if (found.isEmpty()) {
				return Server.fail(404, "申请不存在！");
			}
			Map<String, String> p = found.get(0);
			String oprtype = params.get("oprtype");
			String shzt = params.get("shzt");
			String message;
			if ("2".equals(oprtype)) {
				// back to the applicant; a template application starts its chain again
				Map<String, String> first = "1".equals(p.get("sfmb")) ? step(conn, p.get("sqzt"), 1) : null;
				Server.update(conn, "update s_process set shzt = '4', mbbz = 0, islast = '0', mbshry = coalesce(?, mbshry),"
						+ " mbshrymc = coalesce(?, mbshrymc) where id = ?",
						first == null ? null : first.get("shry"), first == null ? null : first.get("shrymc"), p.get("id"));
				message = "已退回！";
			} else if ("1".equals(oprtype) && "5".equals(shzt)) {
				Server.update(conn, "update s_process set shzt = '5', isover = '1' where id = ?", p.get("id"));
				message = "已归档！";
			} else if ("1".equals(oprtype) || "3".equals(oprtype)) {
				String shry = params.get("shry");
				if (shry == null || shry.isEmpty() || Server.rows(conn, "select id from t_s_base_user where id = ?", shry).isEmpty()) {
					return Server.fail(400, "请选择审批人");
				}
				// the template step the new approver stands at, and the one after it
				int bz = "3".equals(oprtype) ? 1 : toInt(p.get("mbbz")) + 1;
				Map<String, String> nextStep = "1".equals(p.get("sfmb")) ? step(conn, p.get("sqzt"), bz + 1) : null;
				Server.update(conn, "update s_process set shry = ?, shrymc = ?, shzt = '2', isover = '0', mbbz = ?, islast = ?,"
						+ " mbshry = ?, mbshrymc = ? where id = ?",
						shry, realname(conn, shry, params.get("shrymc")), bz, nextStep == null ? "1" : "0",
						nextStep == null ? "" : nextStep.get("shry"), nextStep == null ? "" : nextStep.get("shrymc"), p.get("id"));
				message = "3".equals(oprtype) ? "提交成功！" : "已转交！";
			} else {
				return Server.fail(400, "未知的操作类型");
			}
			Server.update(conn, "insert into s_process_log (id, lcid, czry, czryid, czlx, czsj, jy) values (?, ?, ?, ?, ?, now(), ?)",
					newId(), p.get("id"), realname(conn, params.get("scczry"), params.get("scczrymc")), params.get("scczry"),
					oprtype, params.get("shjy"));
			return Server.ok(message);
		});
		// A meeting's QR code (meetController.do?sign&id=<meeting id>): the posted userid signs in.
		map.put("meetController.do?sign", (params, conn) -> {
			int n = Server.update(conn, "update s_meet_party set sfqd = '1', qdsj = now() where hyid = ? and qdryid = ?",
					params.get("id"), params.get("userid"));
			return n == 0 ? Server.fail(404, "您不是本次会议的参会人员！") : Server.ok("签到成功！");
		});
		// The daily sign-in QR code (signController.do?sign): one sign-in a day for the posted userid.
		map.put("signController.do?sign", (params, conn) -> {
			String userid = params.get("userid");
			if (userid == null || Server.rows(conn, "select id from t_s_base_user where id = ?", userid).isEmpty()) {
				return Server.fail(404, "用户不存在！");
			}
			if (!Server.rows(conn, "select id from s_sign where userid = ? and to_days(qdsj) = to_days(now())", userid).isEmpty()) {
				return Server.ok("今天已经签到过了！");
			}
			Server.update(conn, "insert into s_sign (id, userid, qdsj) values (?, ?, now())", newId(), userid);
			return Server.ok("签到成功！");
		});
	}

	/** The approver at step px of a type's template chain, or null. */
	static Map<String, String> step(Connection conn, String sqzt, int px) throws Exception {
		List<Map<String, String>> list = Server.rows(conn, "select shry, shrymc from s_process_template where sqzt = ? and px = ?", sqzt, px);
		return list.isEmpty() ? null : list.get(0);
	}

	static String realname(Connection conn, String id, String fallback) throws Exception {
		List<Map<String, String>> list = Server.rows(conn, "select realname from t_s_base_user where id = ?", id);
		return list.isEmpty() ? fallback : list.get(0).get("realname");
	}

	static int toInt(String s) {
		return s == null ? 0 : Integer.parseInt(s);
	}

	static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
