package app.http

import org.json.JSONObject

/** One JSON answer of the API: its status and body, written as UTF-8 JSON. */
class ResponseEnvelope(val status: Int, val body: JSONObject) {
    fun toResponse() = HttpResponse(status, "application/json; charset=utf-8", body.toString().toByteArray(Charsets.UTF_8))
}
