// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): the base type of what a MapView
// holds in getOverlays().
package com.baidu.mapapi.map;

public abstract class Overlay {
}
