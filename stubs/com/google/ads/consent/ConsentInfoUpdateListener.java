// Stand-in for the consent library's update listener, which no registry serves: only the members this project calls.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    /** The consent information was updated. */
    void b(ConsentStatus status);

    /** The update failed. */
    void a(String error);
}
