package com.braterex.service;

public final class PermissionConstants {

    public static final class JPushPermission {
        /**
         * The name starts with the application id com.braterex.service.
         */
        public static final String JPUSH_MESSAGE_PERMISSION = "com.braterex.service.permission.JPUSH_MESSAGE";
    }
}
