/*
 * Sub-interface of IBaseUIView for title views, adding no further methods.
 */
package com.mirono.playerlib.interfaces;

public interface ITitleView extends IBaseUIView {

}
