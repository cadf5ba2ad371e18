/*
 * One parsed request as TaskRunnable builds it: upper-case method, URL-decoded path without the
 * query, decoded query parameters, lower-cased header names, the body bytes and the peer address.
 */
package app.http

class HttpRequest(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: ByteArray,
    val remoteAddress: String?,
)
