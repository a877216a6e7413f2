/* Stand-in for the Weex runtime (host program, not served): a component's node, with the events its page listens to. */
package com.taobao.weex.dom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WXDomObject {
    private final String ref;
    private final List<String> events;

    public WXDomObject(String ref, Collection<String> events) {
        this.ref = ref;
        this.events = new ArrayList<>(events);
    }

    public String getRef() {
        return ref;
    }

    public List<String> getEvents() {
        return events;
    }
}
