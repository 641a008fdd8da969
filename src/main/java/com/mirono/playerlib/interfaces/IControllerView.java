/*
 * Sub-interface of IBaseUIView for controller views, adding no further methods.
 */
package com.mirono.playerlib.interfaces;

public interface IControllerView extends IBaseUIView {

}
