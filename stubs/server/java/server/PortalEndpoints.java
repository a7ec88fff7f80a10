/*
 * Part of the replacement server (see Server): the portal jobs' addresses.
 */
package server;

import java.util.Map;

class PortalEndpoints {

	static void register(Map<String, Server.Endpoint> map) {
	}
}
