package com.draratra.eslc;

/**
 * @desc Auto-generated class.
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
