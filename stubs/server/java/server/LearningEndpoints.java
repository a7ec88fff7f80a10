/*
 * Part of the replacement server (see Server): the learning jobs' addresses.
 */
package server;

import java.util.Map;

class LearningEndpoints {

	static void register(Map<String, Server.Endpoint> map) {
	}
}
