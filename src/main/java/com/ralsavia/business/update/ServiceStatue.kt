package com.ralsavia.business.update

/** The firmware cloud environments the app can talk to. */
enum class ServiceStatue {
    RELEASE, TEST;

    companion object {
        /**
         * Any index out of range, such as an unknown stored value, gives RELEASE.
         */
        fun getServiceStatue(index: Int): ServiceStatue = entries.getOrElse(index) { RELEASE }
    }
}
