// Stand-in for the consent library's form listener, which no registry serves: only the members this project calls.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    /** The form closed with the user's choice. */
    public void a(ConsentStatus status, Boolean userPrefersAdFree) { }

    /** The form failed. */
    public void b(String error) { }

    /** The form loaded. */
    public void c() { }

    /** The form opened. */
    public void d() { }
}
