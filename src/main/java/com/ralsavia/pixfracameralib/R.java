package com.ralsavia.pixfracameralib;

public final class R {

    private R() {
    }
}
