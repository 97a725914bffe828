// Stand-in for the ad network SDK's Frame: the stand-in loads no frames.
package com.mintegral.msdk.out;

public class Frame {
}
