/*
 * Returns lanAccess from the first settings value the database emits.
 */
package app.http

import app.data.DatabaseProvider
import kotlinx.coroutines.flow.first

object InitialConfigLoader {

    suspend fun load() = DatabaseProvider.get().settings.first().lanAccess
}
