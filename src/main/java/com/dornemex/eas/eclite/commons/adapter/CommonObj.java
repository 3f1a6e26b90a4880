/*
 * Declares no members, so implementing it only adds a type tag.
 */
package com.dornemex.eas.eclite.commons.adapter;

public interface CommonObj {
}
