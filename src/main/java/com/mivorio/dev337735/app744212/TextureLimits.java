/*
 * Shares the recorded maximum bitmap size through two static fields read across the package.
 */
package com.mivorio.dev337735.app744212;

/** The largest bitmap a hardware canvas takes, as a MaxTextureSize view records it; 0 until then. */
final class TextureLimits {
    static int maxWidth = 0;
    static int maxHeight = 0;

    private TextureLimits() {
    }
}
