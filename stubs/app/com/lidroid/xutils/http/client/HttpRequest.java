/*
 * Stand-in for xUtils 2's HttpRequest (no registry serves xUtils 2): only the HttpMethod enum
 * that the app's tasks name is kept; CommunicationUtil does the requests itself.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only GET and POST; xUtils 2's HttpMethod also lists PUT, DELETE and other verbs.
		 */
		GET, POST
	}
}
