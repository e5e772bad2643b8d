/*
 * Stand-in for the ad service's ad units, which are not rebuilt here: it only names where a
 * banner stands.
 */
package com.dalbenix.wallpaper.islamic.background.ads;

public final class AdUnits {

    private AdUnits() {
    }

    public enum Placement {
        CONTENT
    }
}
