/*
 * Suspending block that returns lanAccess from the first emitted database settings value.
 * ServerController builds it as new SettingsLoader(2, null), the compiled form of a suspend
 * lambda (arity 2: scope and continuation; no completion yet), and runs it with runBlocking.
 */
package app.http

import app.database.DatabaseProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

class SettingsLoader(arity: Int, completion: Continuation<Any?>?) : suspend (CoroutineScope) -> Boolean {

    override suspend operator fun invoke(scope: CoroutineScope) = DatabaseProvider.settingsRepository().settings.first().lanAccess
}
