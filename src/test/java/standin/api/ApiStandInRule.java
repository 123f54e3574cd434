package standin.api;

import org.junit.rules.ExternalResource;

import java.io.IOException;

/**
 * Test support for every area: starts the API server stand-in (stubs/standin/api/ApiStandIn) once
 * per JVM and gives each test a freshly seeded Store.
 *
 *   @Rule public final ApiStandInRule api = new ApiStandInRule();
 *   ... api.store().insert("friends", row); api.server().failWith(500); api.store().expire(qid);
 *
 * The app reaches it through its own test hosts: stubs/assets/conf (server=t) makes DataFactory
 * build http://account-test.example/... urls, and target/stub-hosts (-Djdk.net.hosts.file, written
 * by the build from the maven property stub.ip) maps those hosts to stub.ip, where it listens on
 * port 80. Answer your area's paths in stubs/standin/api/<Area>Routes.java (see ApiStandIn).
 */
public class ApiStandInRule extends ExternalResource {
    private ApiStandIn server;

    @Override
    protected void before() throws IOException {
        server = ApiStandIn.start();
        server.reset();
        // each test starts outside ActivityLauncher's double-launch window (a static the last
        // test's launches set on its own clock)
        com.qihoo.litegame.home.HomeScreenTest.leaveLaunchWindow();
        // FileProvider keeps the roots it resolved (an earlier test's temporary folders) in a static
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public ApiStandIn server() {
        return server;
    }

    public Store store() {
        return server.store();
    }
}
