/* Part of the stand-in for the LIS backend (see StubServer): the Zform endpoints. */
package lisstub;

import java.util.Map;

class ZformApi {
    private final StubServer s;

    ZformApi(StubServer s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Handler> open, Map<String, StubServer.Handler> secured) {
    }
}
