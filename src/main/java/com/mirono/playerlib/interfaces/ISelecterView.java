/*
 * Sub-interface of IBaseUIView for selecter views, adding no further methods.
 */
package com.mirono.playerlib.interfaces;

public interface ISelecterView extends IBaseUIView {

}
