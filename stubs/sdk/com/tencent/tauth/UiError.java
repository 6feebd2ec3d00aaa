// Part of the stand-in for the QQ SDK (stubs/sdk).
package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error value (com.tencent.tauth.UiError). The stand-in Tencent never
 * fails, so none is ever made.
 */
public class UiError {
}
