/* Stand-in for Baidu's map SDK (a renderer and a server, not served). */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
