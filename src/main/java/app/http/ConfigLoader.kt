/*
 * Returns the first settings value emitted by context.repo, suspending until one arrives.
 */
package app.http

import kotlinx.coroutines.flow.first

class ConfigLoader(
    val context: ApiRouter,
) {

    suspend operator fun invoke() = context.repo.settings.first()
}
