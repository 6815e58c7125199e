// Stand-in for the consent library's consent information, which no registry serves: only the members this
// project calls. It answers as for a user outside the EU: no consent is required.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    private ConsentStatus status = ConsentStatus.PERSONALIZED;

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    /** Same as getInstance. */
    public static ConsentInformation d(Context context) {
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.b(status);
    }

    /** Whether the user is in the EU or the location is unknown. */
    public boolean f() {
        return false;
    }

    /** Stores the user's choice. */
    public void k(ConsentStatus status, String source) {
        this.status = status;
    }
}
