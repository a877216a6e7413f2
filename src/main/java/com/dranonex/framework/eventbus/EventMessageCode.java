/*
 * Defines integer codes for event-bus messages, each an offset from one shared base so the codes
 * stay distinct.
 */
package com.dranonex.framework.eventbus;

public class EventMessageCode {
    public final static int MESSAGE_BASE_CODE = 2018;
    public final static int MESSAGE_CODE_SCAN_SUCCESS = MESSAGE_BASE_CODE + 1;
    public final static int MESSAGE_CODE_JPUSH_SUCCESS = MESSAGE_BASE_CODE + 2;
    public final static int MESSAGE_CODE_START_LOCATION = MESSAGE_BASE_CODE + 3;
}
