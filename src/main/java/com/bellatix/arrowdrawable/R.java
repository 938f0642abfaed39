package com.bellatix.arrowdrawable;

/**
 * Automatically generated file. DO NOT MODIFY
 *
 */
public final class R {

    private R(){}

    public static final class string{

        public static final int app_name= 0x7F10002B;

        private string(){}
    }
}
