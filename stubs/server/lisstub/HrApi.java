/* Part of the stand-in for the LIS backend (see StubServer): the Hr endpoints. */
package lisstub;

import java.util.Map;

class HrApi {
    private final StubServer s;

    HrApi(StubServer s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Handler> open, Map<String, StubServer.Handler> secured) {
    }
}
