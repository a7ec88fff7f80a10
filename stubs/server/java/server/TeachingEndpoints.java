/*
 * Part of the replacement server (see Server): the teaching jobs' addresses.
 */
package server;

import java.util.Map;

class TeachingEndpoints {

	static void register(Map<String, Server.Endpoint> map) {
	}
}
