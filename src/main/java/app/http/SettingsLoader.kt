/*
 * Operator form that returns lanAccess from the first emitted database settings value.
 */
package app.http

import app.data.DatabaseProvider
import kotlinx.coroutines.flow.first

object SettingsLoader {

    suspend operator fun invoke() = DatabaseProvider.get().settings.first().lanAccess
}
