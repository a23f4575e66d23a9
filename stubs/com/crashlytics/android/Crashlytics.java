/*
 * Stand-in for Crashlytics, which no registry here serves: a kit handed to the
 * Fabric stand-in, sending nothing.
 */
package com.crashlytics.android;

/**
 * Empty here, unlike the real kit.
 */
public class Crashlytics {
}
