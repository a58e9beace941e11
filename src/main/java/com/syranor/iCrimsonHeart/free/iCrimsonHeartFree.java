/*
 * Free variant that inherits all behaviour from iCrimsonHeart, adding or overriding nothing.
 */
package com.syranor.iCrimsonHeart.free;

import com.syranor.iCrimsonHeart.iCrimsonHeart;

public class iCrimsonHeartFree extends iCrimsonHeart {
}
