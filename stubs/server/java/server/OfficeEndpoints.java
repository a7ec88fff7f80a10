/*
 * Part of the replacement server (see Server): the office jobs' addresses.
 */
package server;

import java.util.Map;

class OfficeEndpoints {

	static void register(Map<String, Server.Endpoint> map) {
	}
}
