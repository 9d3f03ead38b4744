package com.draratra.eslc;

/**
 * @desc Auto merged resource file
 */
public final class Manifest {

    public static final class permission {
        /**
         * Full permission name, prefixed with the application package name.
         */
        public static final String JPUSH_MESSAGE="com.draratra.eslc.permission.JPUSH_MESSAGE";
    }
}
