package com.dranonex.framework.eventbus;

/**
 * A message posted on the EventBus: one of the codes of {@link EventMessageCode} and its payload.
 */
public class BaseEventMessage {
    public int messageCode;
    public Object message;

    public BaseEventMessage(int messageCode, Object message) {
        this.messageCode = messageCode;
        this.message = message;
    }
}
