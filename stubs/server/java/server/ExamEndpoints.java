/*
 * Part of the replacement server (see Server): the exam jobs' addresses.
 */
package server;

import java.util.Map;

class ExamEndpoints {

	static void register(Map<String, Server.Endpoint> map) {
	}
}
