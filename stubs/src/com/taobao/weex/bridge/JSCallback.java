/* Stand-in for the Weex runtime (host program, not served): a page's callback; Serializable, as it travels in Intents. */
package com.taobao.weex.bridge;

import java.io.Serializable;

public interface JSCallback extends Serializable {
    void invoke(Object data);
}
