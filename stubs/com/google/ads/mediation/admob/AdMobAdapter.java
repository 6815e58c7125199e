// Stand-in for the ads SDK's AdMob adapter, which no registry serves: only what this project names.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
