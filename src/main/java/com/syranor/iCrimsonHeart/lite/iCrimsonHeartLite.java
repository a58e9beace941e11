/*
 * Lite variant that inherits all behaviour from iCrimsonHeart, adding or overriding nothing.
 */
package com.syranor.iCrimsonHeart.lite;

import com.syranor.iCrimsonHeart.iCrimsonHeart;

public class iCrimsonHeartLite extends iCrimsonHeart {
}
