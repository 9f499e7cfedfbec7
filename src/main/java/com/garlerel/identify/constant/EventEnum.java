package com.garlerel.identify.constant;

/**
 * Events counted by UmengUtils.onEvent.
 */
public enum EventEnum {
    USER_CENTER_CLICK,
    IDENTIFY_BUTTON_CLICK
}
