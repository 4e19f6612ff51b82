/*
 * Exposes seven native string getters through one eagerly created instance, backed by the belvara
 * native library.
 */
package com.belvara.utils;

public class CBridge {

    static {
        // Runs once at class load, before instance is built, so the native methods resolve on
        // first use.
        System.loadLibrary("belvara");
    }

    private static final CBridge instance = new CBridge();

    public static CBridge getInstance() {
        return instance;
    }

    private CBridge() {
    }

    public native String getVar1();

    public native String getVar2();

    public native String getVar3();

    public native String getVar4();

    public native String getVar5();

    public native String getVar6();

    public native String getVar7();
}
