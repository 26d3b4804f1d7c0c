// Stand-in for the Facebook Audience Network ad type: the app's own plain code, no ad service.
package com.facebook.ads;

public interface Ad {
}
