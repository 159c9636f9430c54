/*
 * Runs under Robolectric and passes only when WorkManagerNamespaceCompat.isSupported() returns
 * true in that environment.
 */
package io.cyvivel;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkManagerNamespaceCompatTest {
    @Test
    public void namespacesAreSupportedOnSdk35() {
        assertTrue(WorkManagerNamespaceCompat.isSupported());
    }
}
