// Stand-in for Glide's builder under the name the code uses: it holds the options a module sets,
// which com.bumptech.glide.d.a hands on to Glide 3.7.0's GlideBuilder.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class f_2 {
    /** The decode format; null keeps Glide's default. */
    public DecodeFormat g;
}
