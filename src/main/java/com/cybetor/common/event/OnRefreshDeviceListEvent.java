package com.cybetor.common.event;

/**
 * Empty marker class: its type alone is the signal, and it carries no data.
 */
public class OnRefreshDeviceListEvent {
}
