/*
 * Declares an interface with no members, usable as a type marker.
 */
package com.dalvoza.lifevideo.view;

public interface EmptyMarker {

}
