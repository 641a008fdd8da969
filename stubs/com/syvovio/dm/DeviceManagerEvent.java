/*
 * Stand-in for the TV maker's device manager event (com.syvovio.dm, a hidden system API backed by
 * its DM daemon). DeviceManagerListener names it; nothing in the build reads one, so it has no
 * members.
 */
package com.syvovio.dm;

public class DeviceManagerEvent {
}
