/*
 * Paths outside /api/ are served as bundled assets under web/, with a content type chosen by file
 * extension. /api/ paths must carry the session token before server.service.route handles them.
 * Failures return a small JSON body with status 404 or 401.
 */
package app.http

import org.json.JSONObject
import java.util.Locale

class WebAssetHandler(
    val server: HttpServer,
    val request: HttpRequest,
) {

    suspend operator fun invoke(): HttpResponse {
        val path = request.path
        if (!path.startsWith("/api/")) {
            // A "/" request leaves a blank item, which maps to index.html; "/app.js" becomes
            // "app.js".
            val raw = path.substringAfter('/')
            val item = if (raw.isBlank()) "index.html" else raw
            // Rejects parent-directory segments and hidden files.
            if (!item.contains("..", false) && !item.startsWith(".")) {
                val assetPath = "web/".plus(item)
                // Any failure to open or read the asset, such as a missing file, becomes null and
                // so a 404.
                val bytes = try {
                    server.application.assets.open(assetPath).use { stream ->
                        stream.readBytes()
                    }
                } catch (e: Throwable) {
                    null
                }
                if (bytes == null) {
                    val errorJson = JSONObject()
                        .put("error", "No encontrado")
                        .put("status", 404)
                        .toString()
                    return HttpResponse(
                        404,
                        8,
                        "application/json; charset=utf-8",
                        errorJson.toByteArray(Charsets.UTF_8),
                    )
                }
                // Suffixes are checked in order; .json shares the manifest type with .webmanifest,
                // and anything unlisted is sent as application/octet-stream.
                val contentType = if (item.endsWith(".html")) {
                    "text/html; charset=utf-8"
                } else if (item.endsWith(".js")) {
                    "application/javascript; charset=utf-8"
                } else if (item.endsWith(".css")) {
                    "text/css; charset=utf-8"
                } else if (item.endsWith(".json") || item.endsWith(".webmanifest")) {
                    "application/manifest+json; charset=utf-8"
                } else if (item.endsWith(".svg")) {
                    "image/svg+xml"
                } else if (item.endsWith(".png")) {
                    "image/png"
                } else if (item.endsWith(".ico")) {
                    "image/x-icon"
                } else {
                    "application/octet-stream"
                }
                return HttpResponse(0, 9, contentType, bytes)
            }
            // Reached when the path contains ".." or starts with a dot, giving the same 404 as a
            // missing asset.
            val errorJson = JSONObject()
                .put("error", "No encontrado")
                .put("status", 404)
                .toString()
            return HttpResponse(
                404,
                8,
                "application/json; charset=utf-8",
                errorJson.toByteArray(Charsets.UTF_8),
            )
        } else {
            // The lookup uses the lowercase name, so it matches only a header stored under a
            // lowercase key.
            val headerName = "x-operativo-token".lowercase(Locale.ROOT)
            val headerToken = request.headers[headerName]
            // The header wins; the t query parameter is used only when the header is absent.
            val sessionToken = if (headerToken == null) request.query["t"] else headerToken
            // The comparison uses equality, so the token must match server.token exactly.
            if (!(sessionToken == server.token)) {
                val errorJson = JSONObject()
                    .put("error", "Token de sesión inválido")
                    .put("status", 401)
                    .toString()
                return HttpResponse(
                    401,
                    8,
                    "application/json; charset=utf-8",
                    errorJson.toByteArray(Charsets.UTF_8),
                )
            }
            // Only requests that passed the token check reach the router.
            return server.service.route(request)
        }
    }
}
