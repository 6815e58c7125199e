// Stand-in for the consent library's status, which no registry serves: only the members this project calls.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
