// Stand-in for the ad service's request: it asks for nothing.
package com.google.ads;

public class AdRequest {
}
