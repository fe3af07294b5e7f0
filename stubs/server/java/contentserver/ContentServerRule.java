/*
 * Content server replacement (see ContentServer): a JUnit rule that starts it before each test and stops it after.
 * In a Robolectric test use it as @Rule (it then runs inside the sandbox, like the app's code).
 */
package contentserver;

import org.junit.rules.ExternalResource;

public final class ContentServerRule extends ExternalResource {
    @Override
    protected void before() {
        ContentServer.start();
    }

    @Override
    protected void after() {
        ContentServer.stop();
    }
}
