/*
 * One response for ServerState.writeResponse. Callers pass the Kotlin default-argument mask as the
 * second argument: bit 0 leaves status at 200, bit 3 leaves headers empty (HttpResponse(0, 9, ...)
 * is a 200; HttpResponse(404, 8, ...) a 404).
 */
package app.http

class HttpResponse(
    val status: Int = 200,
    val contentType: String,
    val body: ByteArray,
    val headers: Map<String, String> = emptyMap(),
) {
    constructor(status: Int, mask: Int, contentType: String, body: ByteArray) :
        this(if (mask and 1 != 0) 200 else status, contentType, body)
}
