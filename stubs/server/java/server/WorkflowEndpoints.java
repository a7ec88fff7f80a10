/*
 * Part of the replacement server (see Server): the workflow jobs' addresses.
 */
package server;

import java.util.Map;

class WorkflowEndpoints {

	static void register(Map<String, Server.Endpoint> map) {
	}
}
