/* Stand-in for Mob ShareSDK (share and sign-in services, not served). */
package cn.sharesdk.framework;

import java.util.HashMap;

/** The signed-in user of a platform, as its service left it. */
public class PlatformDb {
    private final HashMap<String, Object> data = new HashMap<>();

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }

    HashMap<String, Object> copy() {
        return new HashMap<>(data);
    }

    public String getUserId() {
        return (String) data.get("userID");
    }

    public String getToken() {
        return (String) data.get("token");
    }

    public String getUserName() {
        return (String) data.get("nickname");
    }

    public String getUserIcon() {
        return (String) data.get("icon");
    }
}
