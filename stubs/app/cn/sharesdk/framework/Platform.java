/*
 * Stand-in for the share service's Platform (the share SDK is not rebuilt): the app only
 * receives it in PlatformActionListener callbacks.
 */
package cn.sharesdk.framework;

/**
 * This class has no members here, unlike the SDK's Platform, which offers getName and sharing
 * calls.
 */
public class Platform {
}
