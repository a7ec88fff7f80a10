/*
 * Part of the replacement server (see Server): the portal screens' addresses.
 */
package server;

import java.util.Map;
import java.util.UUID;

class PortalEndpoints {

	static void register(Map<String, Server.Endpoint> map) {
		// 我要报名: stores one registration (name, ID number, phone, two choices of major, wishes)
		map.put("appController.do?savePlan", (params, conn) -> {
			Server.update(conn, "insert into l_plan (id, xm, fybs, sj, sbzyy, sbzye, qtyq, bmsj) values (?, ?, ?, ?, ?, ?, ?, now())",
					UUID.randomUUID().toString().replace("-", ""), params.get("xm"), params.get("fybs"), params.get("sj"),
					params.get("sbzyy"), params.get("sbzye"), params.get("qtyq"));
			return Server.ok("报名成功！");
		});
	}
}
