/*
 * Holds no data; a receiver learns everything it needs from the event's type.
 */
package com.calrorel.carlink.event;

/**
 * Posted by AppBiz once LinkService is bound; AppBiz.getBinder() is then non-null.
 */
public class ServiceBinded {
    public ServiceBinded() {
    }
}
