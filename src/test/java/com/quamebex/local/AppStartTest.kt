/*
 * Checks that the manifest makes Robolectric create the application as OperativoApp.
 */
package com.quamebex.local

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun manifestStartsOperativoApp() {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is OperativoApp)
    }
}
