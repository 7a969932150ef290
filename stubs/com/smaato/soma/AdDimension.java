/*
 * Stand-in for a banner ad SDK (ads are not rebuilt here): the banner sizes. Not the real SDK;
 * see README.md.
 */
package com.smaato.soma;

public enum AdDimension {
    DEFAULT
}
