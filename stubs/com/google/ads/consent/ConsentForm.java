// Stand-in for the consent library's consent form, which no registry serves: only the members this project calls.
// Loading it loads at once; showing it closes at once with the stored status, as for a user outside the EU.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Builder builder;

    public ConsentForm(Builder builder, Object unused) {
        this.builder = builder;
    }

    /** Loads the form. */
    public void g() {
        if (builder.listener != null) {
            builder.listener.c();
        }
    }

    /** Shows the form. */
    public void h() {
        if (builder.listener != null) {
            builder.listener.d();
            builder.listener.a(ConsentStatus.PERSONALIZED, Boolean.FALSE);
        }
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) { }

        /** Sets the listener. */
        public Builder g(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers non-personalized ads. */
        public Builder h() {
            return this;
        }

        /** Offers personalized ads. */
        public Builder i() {
            return this;
        }
    }
}
