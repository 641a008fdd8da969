/*
 * Declares static native methods for checking, launching and killing executables by path, backed
 * by the brivirel library loaded when the class initializes.
 */
package com.brivirel;

public class BriviRel {
    static{
        System.loadLibrary("brivirel");
    }

    public native static int isExeRunning(String path);
    public native  static int execute(String path);
    public native static int killExe(String path);
    public native static int killExeBySig(String path, int iSig);
}
