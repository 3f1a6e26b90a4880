/*
 * Declares an empty class with no fields or methods.
 */
package com.dornemex.xuntong.lightapp.runtime.common.hybrid;

public class WebAppManager {
}
