/*
 * Sub-interface of IBaseUIView for status views, adding no further methods.
 */
package com.mirono.playerlib.interfaces;

public interface IStatusView extends IBaseUIView {

}
