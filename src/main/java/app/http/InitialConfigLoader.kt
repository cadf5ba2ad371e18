/*
 * Returns lanAccess from the first settings value the database emits.
 */
package app.http

import app.database.DatabaseProvider
import kotlinx.coroutines.flow.first

object InitialConfigLoader {

    suspend fun load() = DatabaseProvider.settingsRepository().settings.first().lanAccess
}
