// Stand-in for the Tapjoy 11.8 ad network SDK (not on Maven Central): connecting succeeds, a placement's content loads
// when requested, and showing it plays the video through and dismisses.
package com.tapjoy;

public class TJError {
}
