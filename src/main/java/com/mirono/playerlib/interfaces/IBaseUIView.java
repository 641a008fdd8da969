/*
 * Package-private base contract giving player UI views show, hide and init.
 */
package com.mirono.playerlib.interfaces;

interface IBaseUIView {
	void show();

	void hide();

	void init();
}
