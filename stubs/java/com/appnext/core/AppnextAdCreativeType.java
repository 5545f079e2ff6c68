// Stand-in for the Appnext ad SDK, which no registry here serves: the type of a loaded ad.
package com.appnext.core;

/**
 * This enum has no constants, unlike the SDK's.
 */
public enum AppnextAdCreativeType {
}
